/*
 * Traffic class configuration table bean; its constructor only hands the MBeanInfo to MrBean, so
 * all attribute access is inherited.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Bean for the traffic class configuration table.
 */
public class TrafficClassConfigTable extends MrBean {
    private static final long serialVersionUID = -3242013259179682423L;
    
    public TrafficClassConfigTable(MBeanInfo info) {
        super(info);
    }
}
