/*
 * A near-end RF subclass that adds capability flags for particular MMU models and system types,
 * together with gating for the RF performance counters. HOT, WORK and SD are Protection enum
 * values. When the parent is an MMU3_B carrying traffic type 2, any of these three protection
 * modes hides the counters. Read failures are logged and turned into a fixed default.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 *
 * Extension file for RF_Near_End_MC mbean
 * 
 */
public class RF_Near_End_MC extends RF_Near_End implements IMC {

    private static final long serialVersionUID = -465289724087015520L;
    private static final int HOT = 3;
    private static final int WORK = 4;
    private static final int SD = 5;

    public RF_Near_End_MC(MBeanInfo info) {

        super(info);

    }

    public boolean getMMU2_H_ANSI() {
        AxxEnum systemType = getSystemType();
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        // Because && binds tighter than ||, an MMU2_K parent returns true for any system type,
        // while MMU2_H also needs system type 2.
        if (systemType.value() == 2 && mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H") || mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K")) {
            return true;

        }
        return false;
    }

    public Object getConfigureRFsPerformance() {
        // Always null.
        return null;
    }

    public boolean getMMU3_B_ANSI() {
        AxxEnum systemType = getSystemType();
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        // True only when the system type is 2 and the parent MMU class name contains MMU3_B.
        if (systemType.value() == 2 && mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            return true;

        }
        return false;
    }

    public boolean getMMU3_A_ANSI() {
        AxxEnum systemType = getSystemType();
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        // Same test as getMMU3_B_ANSI, but for the MMU3_A class name.
        if (systemType.value() == 2 && mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
            return true;

        }
        return false;
    }

    public boolean getIsRFPerformanceCountersSupportedOnNode() {
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        boolean isRFPerformanceCountersSupported = false;
        // The protection check applies only to MMU3_B parents; every other parent goes straight to
        // the node's own flag.
        if (mmuMoid != null && mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            try {
                Integer trafficInt = (Integer) resource.getAttribute(mmuMoid, "TrafficType");
                if (trafficInt != null && trafficInt.equals(2)) {
                    MOID termMoid = RelationSearchUtil.getTerminal(mmuMoid);
                    AxxEnum protectionMode = (AxxEnum) context.getManagementServer().getAttribute(termMoid, "Protection");
                    // With traffic type 2, protection modes 3, 4 and 5 return false at once
                    // without reading the node's flag.
                    if (protectionMode.value() == WORK || protectionMode.value() == HOT || protectionMode.value() == SD) {
                        return false;
                    }
                }

            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }
        try {
            // If the read fails, or returns null so that unboxing throws, the error is logged and
            // the result stays false.
            isRFPerformanceCountersSupported = (Boolean) MgtUtil.getInstance().getAttribute(moid, "IsRFPerformanceCountersSupported");
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
        return isRFPerformanceCountersSupported;

    }

    public Boolean getViewPerformance() {
        try {
            // Reads the AttRef stored under RFPerformanceConfig, then reads ViewPerformance on the
            // object it points to.
            AttRef configurePerformance = (AttRef) MgtUtil.getInstance().getAttribute(moid, "RFPerformanceConfig");
            return (Boolean) getAttribute(configurePerformance.getMoid(), "ViewPerformance");
        } catch (Exception e) {
            // Any failure, including a missing reference, makes the view available by default.
            return true;
        }
    }

}
