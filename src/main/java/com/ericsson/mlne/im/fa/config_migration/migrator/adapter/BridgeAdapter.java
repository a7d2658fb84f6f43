/*
 * Maps bridge entries onto the IM link connection table of the network element. Before resolving,
 * each entry's MocMoi is replaced by the resolved interface name and its IfIndex is recorded. All
 * entries are then grouped under a single wildcard table MOID. On export, MocMoi is taken back
 * from the X1 object whose index matches IfIndex.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class BridgeAdapter extends AbstractMoidEnvAdapter {

	public BridgeAdapter(MigratorManager manager) {
		super(manager);
	}

	@Override
	protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
		// The network element's resource id comes from the global Env entry EQUIPMENT.MOID; it
		// scopes the table MOID.
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID imTable = null;
		Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
		Set<Env> imSet = new HashSet<Env>();
		for (Env e : entities) {
			// The same wildcard MOID is built on every pass; an empty set leaves it null and adds
			// no map entry, so an empty map is returned.
			imTable = MOID.createMOID("MOID["+IMLinkConnectionTable.class.getName()+",xfBridgeIMLinkEntry:*,"+neRID.toString()+"]");
			imSet.add(e);
		}
		if (imSet.size() > 0) {
			map.put(imTable, imSet);
		}
		return map;
	}

	@Override
	protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
		for (Env e : entities) {
			String mocMoi = e.getString("MocMoi");
			// Both lookups use the name from the file, so MocMoi must be read before it is
			// overwritten below.
			MOID x1Moid = context.resolveInterfaceMoid(mocMoi);
			e.set("IfIndex", MOIDUtil.getIndexPart(x1Moid));
			String x1MocMoi = context.resolveInterfaceName(mocMoi);
			e.set("MocMoi", x1MocMoi);
		}
		return entities;
	}

	@Override
	protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
		String ifIdx = e.getString("IfIndex");
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		RID rid = context.getMOID().getResourceId();
		// The object id "*:" plus the index matches any X1 object with that index part on the same
		// resource; only the first match's MocMoi is used.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "*:" + ifIdx,rid);
		MOIDList moidList=server.queryMBeans(searchMoid);

		String mocMoi = (String)server.getAttribute(moidList.get(0),"MocMoi");
		e.set("MocMoi",mocMoi);
	}

	@Override
	protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
		return attrs;
	}

	@Override
	protected MOID resolveMoid(MOID moid) {
		return moid;
	}
}
