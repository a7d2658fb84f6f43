package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataThreshold;

import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * <code>PMDateResetThreshold15Min</code> supports the
 * <code>RadioPerformance.RFPerf15mThreshold.String</code> attribute and no operation provided here
 * <p>
 */
public class PMDateResetThreshold15Min extends PerformanceDataThreshold {

    /** for serialization **/
    private static final long serialVersionUID = 7249476792543962362L;

    /**
     * Default Constructor
     * 
     * @param info MBeanInfo
     */
    public PMDateResetThreshold15Min(MBeanInfo info) {
        // All behaviour is inherited from PerformanceDataThreshold; this class only names a
        // separate bean type.
        super(info);
    }
}
