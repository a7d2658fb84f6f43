/*
 * Resets the dual-carrier RF performance counters by finding the RAU interface that belongs to
 * this RF and writing ResetCounters on an object addressed with that interface's object id.
 * getRelatedRAUIFMoid finds the near-end RF, then its MMU and the MMU's RAU interfaces, and picks
 * the interface whose interface number matches the subslot number of the near-end RAU.
 * setResetCounters uses the result, or logs a warning when nothing matches.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformanceData;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

/**
 * <code>DualCarrierRFPerformanceData</code> creates instance and can get the
 * <code>RadioPerformance.DualCarrier.RFPerf.String</code> attributes and <code>ResetCounter</code> operation
 * <p>
 */
public class DualCarrierRFPerformanceData extends RFPerformanceData {

    /** serialVersionUID */
    private static final long serialVersionUID = 3382761310156681136L;

    /**
     * Default Constructor
     * 
     * @param info <code>MBeanInfo</code>
     */
    public DualCarrierRFPerformanceData(MBeanInfo info) {
        super(info);
    }

    /**
     * Reset the performance data set on the related RAU IF
     * 
     * @param value Integer
     */
    public void setResetCounters(Integer value) {

        MOID rauIfMoid = getRelatedRAUIFMoid();
        if (rauIfMoid != null) {
            // Keeps this bean's class name and resource id but puts in the RAU interface's object
            // id, so the write goes to the dual-carrier object of that interface rather than to
            // this one.
            MOID dualCarrierMoid = new MOID(moid.getClassname(), rauIfMoid.getObjectId().getId(), moid.getResourceId());
            resource.setAttribute(dualCarrierMoid, "ResetCounters", value);
        } else {
            log.warn("No rauIf is found for this RF, ResetCounters failed.");
        }

    }

    /**
     * Get the relatedRAUIF MOID
     * 
     * @return the MOID of RAUIF
     */
    private MOID getRelatedRAUIFMoid() {
        // Uses this bean's object id and resource id with the near-end RF class, so the query
        // finds the RF that this performance data belongs to.
        MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End", moid.getObjectId()
                .getId(), moid.getResourceId());

        MOIDList ml = context.getManagementServer().queryMBeans(searchMoid);
        MOID lsRFMoid = ml.get(0);

        MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU", 4);
        MOIDList rauIfs = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",
                4);

        MOID rauMoid = RelationSearchUtil.getParent(searchMoid,
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", 2);
        String rauIndex = MOIDUtil.getIndexPart(rauMoid);
        long rauSubSlotNr = StaticSnmpIdxHelper.instance().getSubSlotNo(Long.parseLong(rauIndex));

        for (MOID rauIfMoid : rauIfs) {
            String rauIfIndex = MOIDUtil.getIndexPart(rauIfMoid);
            long rauIfSlotNr = StaticSnmpIdxHelper.instance().getIfNr(Long.parseLong(rauIfIndex));
            // Matches a RAU with subslot number 2 to the RAU interface whose interface number is
            // 2. The first match in the children list is returned, and null is returned when none
            // matches.
            if (rauSubSlotNr == rauIfSlotNr) {
                return rauIfMoid;
            }
        }
        return null;

    }
}
