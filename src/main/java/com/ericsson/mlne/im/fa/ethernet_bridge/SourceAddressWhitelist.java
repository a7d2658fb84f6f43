/*
 * MBean for a source address whitelist, with no behaviour of its own beyond what MrBean provides.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Implementation of 'SourceAddressWhitelist'
 * 
 */
public class SourceAddressWhitelist extends MrBean {

    private static final long serialVersionUID = 6852781809999657559L;

    /**
     * Constructor.
     */
    public SourceAddressWhitelist(MBeanInfo info) {
        super(info);
    }

}
