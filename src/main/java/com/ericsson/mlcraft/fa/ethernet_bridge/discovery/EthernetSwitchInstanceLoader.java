/*
 * Discovers the single EthernetSwitch object of a network element. getInstances reads the SNMP
 * attribute xfBridgeMode and, only when a value comes back, adds one EthernetSwitch MOID on the
 * search MOID's resource; otherwise it returns an empty list.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetSwitchInstanceLoader extends MLNE_InstanceLoader{

	public EthernetSwitchInstanceLoader(){
		super();
		init();
	}
	
	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch");
	}
	
	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		
		Object obj = snmpAdapter.getAttribute("xfBridgeMode", null);
		
		if (obj != null) {
			m.addAll(addInstance(new MOID(	"com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",
					chopString("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", '.'), 
					searchMoid.getResourceId())));
		}
		
		return m;

	}
}
