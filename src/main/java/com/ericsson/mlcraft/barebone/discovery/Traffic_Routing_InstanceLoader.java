/*
 * Lists one Traffic_Routing instance for each row of the cross-connect table held by
 * CrossConnectCacheManager, with object id "XC:<row index>". The row indexes are read once per
 * loader instance and reused on every later call.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class Traffic_Routing_InstanceLoader extends MLNE_InstanceLoader {

	private static final String XF_XC_TABLE = "xfCrossConnectTable";
	private static final String XC_MOC = "XC";
	private static final String XF_XC_INTERFACE_1 = "xfCrossConnectIf1";
	private List<?> xcIdxs = null;

	public Traffic_Routing_InstanceLoader() {
		this.init();
	}

	private void init() {
		this.registerPattern("com.ericsson.mlne.im.barebone.misc.Traffic_Routing");
	}

	protected MOIDList getInstances(MOID parent) {
		MOIDList m = new MOIDList();

		// The first column of the index table is read only on the first call, so rows added to or
		// removed from the table later are not reflected here.
		if (xcIdxs == null) {
			SnmpTable xfXcTable = CrossConnectCacheManager.getInstance().getCrossConnectTable();
			xcIdxs = xfXcTable.getIndexTable().getColumn(0);
		}

		Iterator<?> it = xcIdxs.iterator();
		while (it.hasNext()) {
			// Each index entry must be a String; an index of "7" yields "XC:7".
			String idx = (String) it.next();
			MOID xcMoid = new MOID("com.ericsson.mlne.im.barebone.misc.Traffic_Routing", XC_MOC + ':' + idx, this.resource.getRID());
			m.add(xcMoid);
		}

		return m;
	}
}
