package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlcraft.im.common.performance.PerformanceDataThreshold;

import no.dravivio.mgt.MBeanInfo;

/**
 * 
 * <code>PMDataSetThreshold15Min</code> supports the
 * <code>RadioPerformance.RFPerf15mThreshold.String</code> attribute and no operation provided here
 * <p>
 */
public class PMDataSetThreshold15Min extends PerformanceDataThreshold {

    /** serialVersionUID */
    private static final long serialVersionUID = -4254278352257791577L;

    /**
     * Default Constructor
     * 
     * @param info MBeanInfo
     */
    public PMDataSetThreshold15Min(MBeanInfo info) {
        // All behaviour comes from PerformanceDataThreshold; this class only binds the 15 minute
        // threshold bean type.
        super(info);
    }
}
