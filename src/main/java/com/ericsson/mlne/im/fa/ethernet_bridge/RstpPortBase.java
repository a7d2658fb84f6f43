/*
 * RSTP port MBean that adds nothing to StpPortBase beyond a constructor that passes the MBean info
 * through.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import no.dravivio.mgt.MBeanInfo;

/**
 * Implementation of 'RstpPortBase'
 * 
 * 
 */
public class RstpPortBase extends StpPortBase {

    private static final long serialVersionUID = 2204634113962953712L;

    /**
     * Constructor.
     */
    public RstpPortBase(MBeanInfo info) {
        super(info);
    }

}
