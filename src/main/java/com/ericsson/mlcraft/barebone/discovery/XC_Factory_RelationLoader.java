/*
 * Places XC_Factory under its NE and links it to one SNCP_Protection per row of the SNCP table and
 * one Traffic_Routing per row of the cross-connect table. The ids "SNCP:<idx>" and "XC:<idx>" use
 * the same row indexes as the instance loaders. The index lists are kept in fields and re-read
 * only when the corresponding table has rows.
 */
package com.ericsson.mlcraft.barebone.discovery;

import com.ericsson.mlcraft.common.discovery.MLNE_RelationLoader;
import com.ericsson.mlcraft.common.util.cache.CrossConnectCacheManager;
import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class XC_Factory_RelationLoader extends MLNE_RelationLoader {

	private static final String XF_SNCP_TABLE = "xfSncpTable";
	private static final String XF_SNCP_UNRELIABLE_INTERFACE_1 = "xfSncpUnreliableInterface1";
	private static final String SNCP_MOC = "SNCP";

	private List<?> sncpIdxs = null;

	private static final String XF_XC_TABLE = "xfCrossConnectTable";
	private static final String XC_MOC = "XC";
	private static final String XF_XC_INTERFACE_1 = "xfCrossConnectIf1";

	private List<?> xcIdxs = null;

	public XC_Factory_RelationLoader() {
		this.init();
	}

	public void init() {
		this.registerPattern("com.ericsson.mlne.im.barebone.misc.XC_Factory", null);
	}

	protected MOID getParent(MOID node) {
		// The parent of the factory is the NE that IMUtil resolves for the node.
		MOID parent = IMUtil.getInstance().getNe(node);
		return parent;
	}

	protected MOIDList getChildren(MOID parent) {
		RID rid = parent.getResourceId();

		MOIDList m = new MOIDList();

		if (rid == null) {
			rid = this.resource.getRID();
		}

		// load SNCP rows
		SnmpTable xfSncpTable = SncpCacheManager.getInstance().getSNCPTable();
		// The stored index list is replaced only when the table has rows. If the table is empty,
		// the list read on an earlier call is used again, and with no earlier read no SNCP
		// children are added.
		if (xfSncpTable.getRowCount() > 0) {
			sncpIdxs = xfSncpTable.getIndexTable().getColumn(0);
		}
		if (sncpIdxs != null) {

			Iterator<?> it = sncpIdxs.iterator();
			while (it.hasNext()) {
				String idx = (String) it.next();
				MOID sncpMoid = new MOID("com.ericsson.mlne.im.barebone.misc.SNCP_Protection", SNCP_MOC + ':' + idx, this.resource.getRID());
				m.addAll(this.addParentChild(parent, sncpMoid));
			}
		}

		// load cross-connect rows
		SnmpTable xfXcTable = CrossConnectCacheManager.getInstance().getCrossConnectTable();
		// The cross-connect list follows the same rule: it is refreshed only from a non-empty
		// table.
		if (xfXcTable.getRowCount() > 0) {
			xcIdxs = xfXcTable.getIndexTable().getColumn(0);
		}
		if (xcIdxs != null) {
			Iterator<?> it = xcIdxs.iterator();
			while (it.hasNext()) {
				String idx = (String) it.next();
				// The "XC:<idx>" id matches the ids that Traffic_Routing_InstanceLoader produces
				// for the same rows.
				MOID xcMoid = new MOID("com.ericsson.mlne.im.barebone.misc.Traffic_Routing", XC_MOC + ':' + idx, this.resource.getRID());
				m.addAll(this.addParentChild(parent, xcMoid));
			}
		}
		return m;
	}
}
