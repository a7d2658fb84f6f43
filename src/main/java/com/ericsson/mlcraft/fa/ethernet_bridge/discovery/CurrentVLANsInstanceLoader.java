package com.ericsson.mlcraft.fa.ethernet_bridge.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Makes one CurrentVLANs per row of the dot1qVlanStaticEntry index table (object id
 * "dot1qVlanStaticEntry:<VLAN id>"); a search with an object id finds that VLAN only. The cache
 * is off so that every search reads the table again (the wizards make and remove VLANs).
 */
public class CurrentVLANsInstanceLoader extends MLNE_InstanceLoader implements
		MLCraftConstants, IMC {

	public CurrentVLANsInstanceLoader() {
		super();
		setUseCache(false);
		init();
	}

	private void init() {
		registerPattern(CN_MLNE_CURRENTVLANS);
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();

		// Without a search MOID or a resource id, the list stays empty.
		if (searchMoid != null && searchMoid.getResourceId() != null) {
			SnmpTable table = snmpAdapter.getIndexTable("dot1qVlanStaticEntry", null);

			// A null table gives an empty list.
			for (int i = 0; table != null && i < table.getRowCount(); i++) {
				// Example: row index "10" gives object id "dot1qVlanStaticEntry:10".
				MOID vlanMoid = new MOID(CN_MLNE_CURRENTVLANS,
					"dot1qVlanStaticEntry:" + Long.parseLong((String) table.getValueAt(i, 0)), searchMoid.getResourceId());
				// A search without an object id takes every VLAN. Because of parseLong, an index
				// such as "010" matches "dot1qVlanStaticEntry:10", and a non-numeric index throws
				// NumberFormatException.
				if (searchMoid.getObjectId() == null || searchMoid.getObjectId().equals(vlanMoid.getObjectId())) {
					m.addAll(addInstance(vlanMoid));
				}
			}
		}
		return m;
	}
}
