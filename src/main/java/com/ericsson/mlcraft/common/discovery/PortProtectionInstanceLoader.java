/*
 * Lists PortProtection objects by reading the row indexes of the xfPortProtectionEntry SNMP table
 * and building one MOID per row under the search MOID's resource id, each passed through
 * addInstance.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * This class contains methods to generate instances of
 * com.ericsson.mlne.im.common.physical.PortProtection
 * 
 * Proprietary table: xfPortProtectionEntry
 *
 */
public class PortProtectionInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants {


	public PortProtectionInstanceLoader() {
		super();
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.common.physical.PortProtection");
	}

	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();
		MOID moid = null;
		// Without a search MOID or a resource id, nothing is read and the list stays empty.
		if (searchMoid != null && searchMoid.getResourceId() != null) {
			SnmpTable table = snmpAdapter.getIndexTable("xfPortProtectionEntry", null);
			for (int i=0; i<table.getRowCount(); i++) {
				String idx = (String)table.getValueAt(i, 0);
				// A non-numeric index makes parseLong throw, while an index "007" gives object id
				// PortProtection:7.
				long index = Long.parseLong(idx);
				moid = new MOID("com.ericsson.mlne.im.common.physical.PortProtection", "PortProtection:" + index, searchMoid.getResourceId());
				m.addAll(addInstance(moid));
			}	
		}
		return m;
	}
}
