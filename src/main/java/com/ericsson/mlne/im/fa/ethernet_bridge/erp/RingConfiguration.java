/*
 * Gives references to the two PortConfiguration objects of a ring, whose ids are the ring's id
 * with '.2' appended for the west port and '.1' for the east port, e.g. ring '4' gives '4.2' and
 * '4.1'.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class RingConfiguration extends MrBean {

    public RingConfiguration(MBeanInfo info) {
        super(info);
    }

	public AttRef getWestPort() {
		return getAppendOIDPortConfMoid(this.moid.getObjectId().toString() + "." + 2);
	}
	
	private AttRef getAppendOIDPortConfMoid(String oid) {
		MOID portMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.erp.PortConfiguration",
				oid, this.moid.getResourceId());
		return new AttRef(portMoid);
	}

	public AttRef getEastPort() {
		return getAppendOIDPortConfMoid(this.moid.getObjectId().toString() + "." + 1);
	}
    
}
