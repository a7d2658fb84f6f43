/*
 * Discovers switch ports: getInstances reads the index table xfBridgePortEntry and creates one
 * EthernetSwitchPort MOID per row on the search MOID's resource.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class EthernetSwitchPortInstanceLoader extends MLNE_InstanceLoader implements
		MLCraftConstants, IMC {

	public EthernetSwitchPortInstanceLoader() {
		super();
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort");
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		MOID SwitchPortMoid = null;
		SnmpTable table = null;

		// A null search MOID or resource ID returns an empty list without reading SNMP.
		if (searchMoid != null && searchMoid.getResourceId() != null) {
			
			table = snmpAdapter.getIndexTable("xfBridgePortEntry", null); 		

			for (int i = 0; i < table.getRowCount(); i++) {
				String idx = (String) table.getValueAt(i, 0);
				// Column 0 holds the port index; a row with index "3" becomes the object ID
				// "Switch Port:3". A non-numeric index throws NumberFormatException.
				long index = Long.parseLong(idx);
				
				SwitchPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",
					"Switch Port:" + index, searchMoid.getResourceId());

				m.addAll(addInstance(SwitchPortMoid));
			}			
		}
		return m;
	}
}
