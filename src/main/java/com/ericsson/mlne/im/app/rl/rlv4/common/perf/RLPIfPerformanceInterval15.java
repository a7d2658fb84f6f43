package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * MBean with no behaviour of its own.
 */
public class RLPIfPerformanceInterval15 extends MrBean {

    /**
     * Constructor
     * 
     * @param info as the mbean info
     */
    public RLPIfPerformanceInterval15(MBeanInfo info) {
        // All behaviour is inherited from MrBean.
        super(info);
    }

}
