/*
 * Links a Protection_Factory parent to one LTU155_Protection child per row of the
 * xfSDHApsInterfaceTable SNMP table. getParent resolves the network element above any node through
 * IMUtil. getChildren reads the table, turns each row index into a child MOID and collects what
 * addParentChild returns for each pair.
 */
package com.ericsson.mlcraft.common.discovery;

import com.ericsson.mlcraft.common.util.MLCraftConstants;

import java.util.Iterator;
import java.util.List;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * This class contains methods to generate relations between the class
 * com.ericsson.mlne.im.common.misc.Protection_Factory and the class:
 * 
 * com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection
 * 
 */
public class Protection_Factory_RelationLoader extends MLNE_RelationLoader implements MLCraftConstants {

	private static final String XF_SDH_APS_IFC_TABLE = "xfSDHApsInterfaceTable";
	private static final String XF_SDH_APS_IFC_UNPROTECTED_IFC_1 = "xfSDHApsInterfaceUnprotectedInterface1";

	public Protection_Factory_RelationLoader() {
		super();
		init();
	}

	public void init() {
		registerPattern("com.ericsson.mlne.im.common.misc.Protection_Factory", null);
	}

	@Override
	protected MOID getParent(final MOID node) {
		final MOID parent = IMUtil.getInstance().getNe(node);
		return parent;
	}

	@Override
	protected MOIDList getChildren(final MOID parent) {
		RID rid = parent.getResourceId();
		final MOIDList m = new MOIDList();
		if (rid == null) {
			rid = resource.getRID();
		}
		// Only this one column is fetched, and its values are never read; the table is used just
		// for its row indexes.
		final String[] protLtu155Cols = {XF_SDH_APS_IFC_UNPROTECTED_IFC_1};
		final SnmpTable protLtu155Table = snmpAdapter.getTable(XF_SDH_APS_IFC_TABLE, protLtu155Cols, -1, null);
		// An empty table gives a null index list, so the loop is skipped and no children are
		// returned.
		final List<String> protLtu155Idxs = protLtu155Table.getRowCount() > 0 ? protLtu155Table.getIndexTable().getColumn(0) : null;
		if (protLtu155Idxs != null) {
			for (final Iterator<String> it = protLtu155Idxs.iterator(); it.hasNext();) {
				final String idx = it.next();
				// Row index "2" gives object id LTU155_Protection:2, always under the loader's own
				// resource id.
				final MOID protLtu155Moid = new MOID("com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection", "LTU155_Protection:" + idx,
						resource.getRID());
				m.addAll(addParentChild(parent, protLtu155Moid));
			}
		}
		return m;
	}
}
