/*
 * A row bean for an IP address entry, named after the interface it points to: getName reads
 * IfIndex through validateResponse, builds that Interface MOID on the same resource and joins its
 * Moc and Moi with a space.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class IPAddressTable extends MrBean {
	private static final long serialVersionUID = -6275797984899147254L;

	public IPAddressTable(MBeanInfo info) {
		super(info);
	}

	public String getName() {
		int ifIndex = (Integer)validateResponse(resource.getAttribute(moid, "IfIndex"));
		MOID ifMoid = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "Interface:" + ifIndex,
		        moid.getResourceId());
		return resource.getAttribute(ifMoid, "Moc") + " " + resource.getAttribute(ifMoid, "Moi");
	}
}
