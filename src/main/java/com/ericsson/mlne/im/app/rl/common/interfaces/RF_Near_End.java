/*
 * An RF subclass for near-end objects that turns on AVC when it is built. It resolves its help
 * context from the class of the MMU above it and reads availability from the RAU above it. It
 * writes RF loop settings as plain integers, and it uses the same ATPC fallback test as the far
 * end.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.AC;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RF_Near_End extends RF implements AC, IMC {

    private static final long serialVersionUID = -708156855975483968L;

    public RF_Near_End(MBeanInfo info) {
        super(info);
        enableAVC();
    }

    @Override
    public String getHelpContext() {

        // Checks in order: the high-capacity modem test first, then substring matches on the MMU
        // class name. A class name matching none of them gives null.
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        if (MMUUtil.isHCmodem(mmuMoid)) {
            return "MMU2E";
        } else if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A")) {
            return "MMU3A";
        } else if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B")) {
            return "MMU3B";
        } else if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A")) {
            return "MMU4A";
        } else if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002")) {
            return "MMU1002";
        } else if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001")) {
            return "MMU1001";
        }

        return null;
    }

    public Integer getIsAttenuatorValid() {
        // A constant; the attenuator is always reported as valid.
        return new Integer(1);
    }

    public void setRFLoop(AxxEnum val) {
        // Stores the enum's integer value rather than the enum object.
        resource.setAttribute(moid, "RFLoop", new Integer(val.value()));
    }

    public Boolean getIsAvailable() {
        MOID rauMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU", 2);
        // The availability value lives on the parent RAU, found with search argument 2, and is
        // cast directly to Boolean.
        return (Boolean) getAttribute(rauMoid, "IsAvailable");
    }

    public Boolean getATPCFallbackSupported() {
        MOID termMoid = null;
        MOID mmuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        termMoid = RelationSearchUtil.getTerminal(mmuMoid);
        // As in RF_Far_End, only the value 6 gives true, and an unreadable value gives false.
        AxxEnum result = (AxxEnum) getAttribute(termMoid, "AtpcCapability");
        if (result != null) {
            return result.value() == 6;
        }
        return false;
    }

}
