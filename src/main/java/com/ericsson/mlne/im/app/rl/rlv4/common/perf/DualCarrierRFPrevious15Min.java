package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * <code>DualCarrierRFPrevious15Min</code> creates instance and can get the
 * <code>RadioPerformance.DualCarrier.Previous.RFIntervalPerf15m</code> attributes
 * <p>
 */
public class DualCarrierRFPrevious15Min extends DualCarrierRFPMInterval15min {

    /** serialVersionUID */
    private static final long serialVersionUID = 1586179875906237873L;

    /**
     * Default Constructor
     * 
     * @param info <code>MBeanInfo</code>
     */
    public DualCarrierRFPrevious15Min(MBeanInfo info) {
        super(info);
    }

    /** Points the moid at the previous 15 min interval. **/
    @Override
    public void onCreate() {
        // The base setup must run first, because the moid it leaves is the one extended below.
        super.onCreate();
        // it should be the previous 15 min interval value for ObjectId part
        moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId());
    }

    /** @return validity of performance data in readable type */
    public Boolean getValidData() {
        Integer test = (Integer) resource.getAttribute(moid, "ValidData");
        // A missing or non-integer ValidData reads as invalid; only 1 counts as valid.
        return test instanceof Integer ? (test.intValue() == 1) : false;
    }

    /**
     * Get the attribute list and transfer the value for invalid performance data
     * 
     * @param attributes String[]
     * @return AttributeList
     */
    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList attList = super.getAttributes(attributes);
        // Invalid intervals have their values transformed in place before they are returned.
        if (!getValidData()) {
            PerformanceUtil.transInValidAttForPreviousData(attList);
        }
        return attList;
    }
}
