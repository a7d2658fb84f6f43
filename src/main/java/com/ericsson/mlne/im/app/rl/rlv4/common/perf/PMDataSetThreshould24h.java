package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataThreshold;

import no.dravivio.mgt.MBeanInfo;

/**
 * <code>PMDataSetThreshould24h</code> supports the 24h performance data threshold attribute
 * and no operation provided here
 * <p>
 */
public class PMDataSetThreshould24h extends PerformanceDataThreshold {

    /** for serialization **/
    private static final long serialVersionUID = 9097899968234304247L;

    /**
     * Default Constructor
     * 
     * @param info MBeanInfo
     */
    public PMDataSetThreshould24h(MBeanInfo info) {
        // All behaviour is inherited from PerformanceDataThreshold; this class only gives the 24h
        // threshold its own bean type.
        super(info);
    }

}
