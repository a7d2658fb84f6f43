/*
 * Discovers LAG objects: getInstances reads the xfLagEntry index table and adds one LAG MOID per
 * row on the search MOID's resource.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class LAGInstanceLoader extends MLNE_InstanceLoader implements
		MLCraftConstants {

	public LAGInstanceLoader() {
		super();
		// Caching is turned off for this loader before its pattern is registered.
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.ethernet_bridge.LAG");
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		MOID lagMoid = null;
		SnmpTable table = null;

		if (searchMoid != null && searchMoid.getResourceId() != null) {
			
				table = snmpAdapter.getIndexTable("xfLagEntry", null);

				for (int i = 0; i < table.getRowCount(); i++) {
					String idx = (String) table.getValueAt(i, 0);
					long index = Long.parseLong(idx);

					// Column 0 is parsed as a long, so index "2" gives the object ID "LAG:2". A
					// null search MOID or resource ID yields an empty list.
					lagMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.LAG",
							("LAG:" + index), searchMoid.getResourceId());
					
					m.addAll(addInstance(lagMoid));
				}
		}
		return m;
	}
}
