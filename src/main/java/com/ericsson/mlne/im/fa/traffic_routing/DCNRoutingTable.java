/*
 * Bean for a DCN routing row that turns its two interface index attributes into GUI references to
 * X1 overview objects on the same resource. Each reference is labelled with the object's MocMoi
 * value. Unlike the cross-connect table, the id has no E1 or DS1 part and is just "X1:" plus the
 * index, for example "X1:7".
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class DCNRoutingTable extends MrBean {

	private static final long serialVersionUID = -8736777802188019473L;

	public DCNRoutingTable(MBeanInfo aInfo) {
		super(aInfo);
	}
	
	@SuppressWarnings("unchecked")
	public GUIAttRef getInterface1() {
		int ifIndex = ((Integer)getAttribute("Interface1Index")).intValue();
		MOID interfaceMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", "X1:" + ifIndex, moid.getResourceId());
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}

	@SuppressWarnings("unchecked")
	public GUIAttRef getInterface2() {
		int ifIndex = ((Integer)getAttribute("Interface2Index")).intValue();
		MOID interfaceMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", "X1:" + ifIndex, moid.getResourceId());
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}
}
