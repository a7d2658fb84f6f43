/*
 * Status-table MBean whose name is the Moc and Moi of the Interface object selected by its IfIndex
 * attribute.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class NDPStatusTable extends MrBean {

    private static final long serialVersionUID = -7296389677111263420L;

    public NDPStatusTable(MBeanInfo info) {
	super(info);
    }

    public String getName() {
	int ifIndex = (Integer)validateResponse(resource.getAttribute(moid, "IfIndex"));
	// An IfIndex of 4 gives the MOID "Interface:4" on this object's resource.
	MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + ifIndex, moid.getResourceId());
	
	return resource.getAttribute(ifMoid, "Moc") + " " + resource.getAttribute(ifMoid, "Moi");
    }
}
