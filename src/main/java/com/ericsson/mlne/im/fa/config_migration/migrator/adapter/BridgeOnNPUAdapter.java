/*
 * Maps bridge-on-NPU entries onto the Ethernet bridge link connection table of the network
 * element. Before resolving, entries whose interface cannot be resolved are dropped; the others
 * get an IfIndex and the resolved interface name as MocMoi. All remaining entries share one
 * wildcard table MOID. On export, IfIndex is taken from the object id in preEnvCreation, and
 * postEnvCreation turns it back into an X1 MocMoi.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.ethernet_bridge.EBridgeLinkConnectionTable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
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

public class BridgeOnNPUAdapter extends AbstractMoidEnvAdapter {

	public BridgeOnNPUAdapter(MigratorManager manager) {
		super(manager);
	}

	@Override
	protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID bridgeTable = null;
		Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
		Set<Env> bridgeSet = new HashSet<Env>();
		for (Env e : entities) {
			// The MOID is the same on every pass; an empty set gives an empty map.
			bridgeTable = MOID.createMOID("MOID["+EBridgeLinkConnectionTable.class.getName()+",xfBridgeConnectionEntry:*,"+neRID.toString()+"]");
			bridgeSet.add(e);
		}
		if (bridgeSet.size() > 0) {
			map.put(bridgeTable, bridgeSet);
		}
		return map;
	}

	@Override
	protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
		// The original MocMoi is read before it is overwritten with the resolved interface name.
		// Entries whose interface does not resolve are left out of the returned set.
		Set<Env> resolved = new LinkedHashSet<Env>();
		for (Env e : entities) {
			String mocMoi = e.getString("MocMoi");
			MOID x1Moid = context.resolveInterfaceMoid(mocMoi);
			if (x1Moid == null) {
				continue;
			}
			e.set("IfIndex", MOIDUtil.getIndexPart(x1Moid));
			String x1MocMoi = context.resolveInterfaceName(mocMoi);
			e.set("MocMoi", x1MocMoi);
			resolved.add(e);
		}
		return resolved;
	}

	@Override
	protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
		// IfIndex was put into the attributes by preEnvCreation and copied into this Env before
		// this hook runs.
		String ifIdx = e.getString("IfIndex");
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		RID rid = context.getMOID().getResourceId();
		// The object id "*:" plus the index matches any X1 object with that index on the same
		// resource; only the first match is read.
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", "*:" + ifIdx,rid);
		MOIDList moidList=server.queryMBeans(searchMoid);
		String mocMoi = (String)server.getAttribute(moidList.get(0),"MocMoi");
		e.set("MocMoi",mocMoi);
	}

	@Override
	protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
		// IfIndex is the part after the first colon and then after the first dot, e.g.
		// xfBridgeConnectionEntry:5.12 gives 5.12 and then 12; with no dot, indexOf returns -1, so
		// the whole part after the colon is kept.
		if (moid.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.EBridgeLinkConnectionTable")) {
			String id = moid.getObjectId().getId();
			String index1 = id.substring(id.indexOf(":")+1);
			String index2 = index1.substring(index1.indexOf(".")+1);
			attrs.put("IfIndex", index2);
		}
		return attrs;
	}

	@Override
	protected MOID resolveMoid(MOID moid) {
		return moid;
	}
}
