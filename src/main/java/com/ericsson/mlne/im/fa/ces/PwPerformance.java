/*
 * Pseudo-wire performance bean that adds nothing to MrBean beyond its MBeanInfo constructor.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class PwPerformance extends MrBean {
    private static final long serialVersionUID = -3572043572181101596L;

    public PwPerformance(MBeanInfo info) {
        super(info);
    }
}
