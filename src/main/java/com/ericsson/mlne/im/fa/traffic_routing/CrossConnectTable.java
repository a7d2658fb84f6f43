/*
 * Bean for a cross-connect table row that turns its two interface index attributes into GUI
 * references to X1 overview objects on the same resource. Each reference carries that object's
 * MocMoi value as "LinkName". The object id names DS1 or E1 depending on whether the node's
 * telecom standard is ANSI. The row's RowStatus attribute is reported as tied to the license
 * attribute xfCrossConnectStatus.
 */
package com.ericsson.mlne.im.fa.traffic_routing;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class CrossConnectTable extends MrBean {

	private static final long serialVersionUID = -8136352679076959793L;

	private static final String CROSS_CONNECT_TABLE_LICENSE_OID = "xfCrossConnectStatus";
	/**
	 * Maps an attribute name to the license attribute names it depends on. It is filled once in
	 * the constructor and returned as is.
	 */
	private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
	
	public CrossConnectTable(MBeanInfo aInfo) {
		super(aInfo);
		ArrayList<String> at = new ArrayList<String>();
		at.add(CROSS_CONNECT_TABLE_LICENSE_OID);
		licensedAttributes.put("RowStatus",at);
	}

	@SuppressWarnings("unchecked")
	public GUIAttRef getInterface1() {
		// The index attribute must hold an Integer, since it is cast and unboxed.
		int ifIndex = ((Integer)getAttribute("Interface1Index")).intValue();
		MOID interfaceMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", buildStandardX1OID( ifIndex ), moid.getResourceId());
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}
	
	private String buildStandardX1OID( final int ifIndex ) {
		// telecom standard 2 is ANSI
		final boolean isAnsi = MLNEUtil.isTelecomStandard( 2 );
		// Index 5 gives "X1_Overview.DS1:5" on an ANSI node and "X1_Overview.E1:5" otherwise.
		return "X1_Overview." + ( isAnsi ? "DS1" : "E1" ) + ":" + ifIndex;
	}

	@SuppressWarnings("unchecked")
	public GUIAttRef getInterface2() {
		int ifIndex = ((Integer)getAttribute("Interface2Index")).intValue();
		MOID interfaceMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.X1_Overview", buildStandardX1OID( ifIndex ), moid.getResourceId());
		GUIAttRef interfaceGuiAttRef = new GUIAttRef(new AttRef(interfaceMoid));
		interfaceGuiAttRef.add("LinkName", getAttribute(interfaceMoid, "MocMoi"));
		return interfaceGuiAttRef;
	}
	
	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		return licensedAttributes;
	}
}
