/*
 * Traffic class bean that passes its MBeanInfo to MrBean and adds no accessors, relying on
 * inherited attribute handling.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Bean for a traffic class.
 */
public class TrafficClass extends MrBean {
    private static final long serialVersionUID = -1828646979191135355L;
    
    public TrafficClass(MBeanInfo info) {
        super(info);
    }
}
