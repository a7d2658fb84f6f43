/*
 * Performance configuration bean that adds nothing to MrBean beyond its MBeanInfo constructor.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class PwPerformanceConfig extends MrBean {
    private static final long serialVersionUID = 392613809161333438L;

    public PwPerformanceConfig(MBeanInfo info) {
        super(info);
    }
}
