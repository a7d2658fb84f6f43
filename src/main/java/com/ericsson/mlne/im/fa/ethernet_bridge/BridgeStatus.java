/*
 * Management bean that adds nothing to MrBean beyond passing the bean info to the superclass.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class BridgeStatus extends MrBean
{
    private static final long serialVersionUID = 6442481464149934543L;

	
    public BridgeStatus(MBeanInfo mbInfo)
    {
        super(mbInfo);
    }



}
