/*
 * Traffic class mapping bean with no accessors of its own; the constructor just passes the
 * MBeanInfo to MrBean.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Bean for the traffic class mapping.
 */
public class TrafficClassMapping extends MrBean {
    private static final long serialVersionUID = 8616873383855270841L;
    
    public TrafficClassMapping(MBeanInfo info) {
        super(info);
    }
}
