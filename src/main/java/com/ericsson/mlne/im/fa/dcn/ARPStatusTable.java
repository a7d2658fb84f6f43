/*
 * Bean for an ARP status row whose display name comes from the interface it points at: getName
 * reads the row's IfIndex, builds that Interface's MOID on the same resource, and joins the
 * interface's Moc and Moi.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class ARPStatusTable extends MrBean{
	private static final long serialVersionUID = -7296389677111263420L;

	public ARPStatusTable(MBeanInfo info){
		super(info);
	}

	public String getName() {
		int ifIndex = (Integer)validateResponse(resource.getAttribute(moid, "IfIndex"));
		MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + ifIndex, moid.getResourceId());
		return resource.getAttribute(ifMoid, "Moc") + " " + resource.getAttribute(ifMoid, "Moi");
	}

}
