package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.fa.ethernet_im.ConnectToX1;

import no.dravivio.mgt.MBeanInfo;

/**
 * Implementation of ConnectToX1 for Ethernet bridge link connections.
 * 
 * 
 */
public class EBridgeLinkConnectionTable extends ConnectToX1 {

	private static final long serialVersionUID = 4681160385950797582L;

	public EBridgeLinkConnectionTable(MBeanInfo info) {
		super(info);
	}
	
	// The interface index is the part of the instance id between ':' and the first '.'
	public String getIfIndex() {
		String idx = moid.getObjectId().getId();
		idx = idx.substring(idx.indexOf(":")+1);
		idx = idx.substring(0, idx.indexOf("."));
		return idx;
	}

}
