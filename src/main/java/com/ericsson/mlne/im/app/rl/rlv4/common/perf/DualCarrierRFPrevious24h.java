package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.app.rl.rlv4.common.util.PerformanceUtil;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

/**
 * <code>DualCarrierRFPrevious24h</code> creates instance and can get the
 * <code>RadioPerformance.DualCarrier.Previous.RFIntervalPerf24h</code> attributes
 * <p>
 */
public class DualCarrierRFPrevious24h extends DualCarrierRFPMInterval24h {

    /** serialVersionUID */
    private static final long serialVersionUID = 4639619667473835546L;

    /**
     * Default Constructor
     * 
     * @param info <code>MBeanInfo</code>
     */
    public DualCarrierRFPrevious24h(MBeanInfo info) {
        super(info);
    }

    /** @return validity of performance data in readable type */
    public Boolean getValidData() {
        // A missing ValidData reads as invalid, and only the value 1 counts as valid.
        Integer test = (Integer) resource.getAttribute(moid, "ValidData");
        return test instanceof Integer ? (test.intValue() == 1) : false;
    }

    /**
     * Get the attribute list and transfer the value for performance data
     * 
     * @param attributes String[]
     * @return AttributeList
     */
    @Override
    public AttributeList getAttributes(String[] attributes) {
        AttributeList temp = super.getAttributes(attributes);
        // Unlike the 15 minute variant, this class does not change the moid, so it reads from the
        // moid it was created with.
        if (!getValidData()) {
            // reuse the code in PM Previous 24h and 15min
            PerformanceUtil.transInValidAttForPreviousData(temp);
        }
        return temp;

    }
}
