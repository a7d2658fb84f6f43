/*
 * Management bean whose only member is a constructor passing the MBean metadata to MrBean; all
 * behaviour comes from MrBean.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class PriorityToTCMappingTable extends MrBean {

	/** @see java.io.Serializable */
	private static final long serialVersionUID = -4638236845675687848L;
	
    public PriorityToTCMappingTable(MBeanInfo info) {
        super(info);
    }

    
    
}
