/*
 * Maps cross-connect entries onto the cross-connect table of the network element. Before
 * resolving, both interface names of each entry are resolved to X1 MOIDs and indexes. Entries with
 * an interface the user filtered out are removed. Every kept entry is given a CrossConnectId read
 * from the device's next-index attribute. On export, the index and id attributes are replaced by
 * the side-A labels of the two interfaces.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class CrossConnectAdapter extends AbstractMoidEnvAdapter {

    /**
     * Obtained the same way as the inherited MGT_UTIL, and hides it inside this class.
     */
    private static final MgtUtil MGT_UTIL = MgtUtil.getInstance();

	public CrossConnectAdapter(MigratorManager manager) {
		super(manager);
	}

	@Override
	protected void postEnvCreation(MoAttributeList context, Env e)
			throws Exception {
		
	    MOID moid = context.getMOID();
		// The labels are read from the live object, not from the Env, so the export carries
		// interface names instead of indexes.
		String interface1 = MGT_UTIL.getAttribute(moid, "Interface1.InterfaceSideALabel").toString();
		String interface2 = MGT_UTIL.getAttribute(moid, "Interface2.InterfaceSideALabel").toString();
		logger.info("["+interface1+" X "+interface2+"] is exported.");
		e.set("Interface1", interface1);
		e.set("Interface2", interface2);
		// The index and id keys are removed so that only the names identify the cross-connect in
		// the exported Env.
		e.remove("Interface1Index");
		e.remove("Interface2Index");
		e.remove("CrossConnectId");
	}

	@Override
	protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
		return attrs;
	}

	@Override
	protected MOID resolveMoid(MOID moid) {
		return moid;
	}

	@Override
	protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) {
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		// A single wildcard MOID covers every cross-connect on the element, and all entries are
		// mapped to it; the base class has already returned early for an empty set.
		MOID ccTable = MOID.createMOID("MOID["+CrossConnectTable.class.getName()+",*,"+neRID.toString()+"]");
		Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
		map.put(ccTable, entities);
		return map;
	}

	@Override
	protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {
		// Starts at MIN_VALUE so the first index the device reports is accepted.
		Integer nextIndex = Integer.MIN_VALUE;
		Iterator<Env> iter = entities.iterator();
		while(iter.hasNext()) {
			String filtered = null;
			Env entity = iter.next();
			String interface1 = entity.getString("Interface1");
			if (!setMoidAndIndex(context, entity, interface1, "Interface1", "Interface1Index", holder)) {
				filtered = interface1;
				iter.remove();
			}
			String interface2 = entity.getString("Interface2");
			if (!setMoidAndIndex(context, entity, interface2, "Interface2", "Interface2Index", holder)) {
				// The entity is removed only once: if interface1 already removed it, a second
				// iter.remove() would throw IllegalStateException, so only the log label is
				// widened.
				if (filtered == null) {
					filtered = interface2;
					iter.remove();
				} else {
					filtered = interface1 + "&" + interface2;
				}
			}
			if (filtered != null) {
				logger.warn("["+interface1+" + "+interface2+"] is ignored due to your choice.");
				continue;
			}
			// wait until the device reports an index newer than the last one used; a failed read
			// (MIN_VALUE) stops the import
			while (nextIndex.intValue() >= (nextIndex = getNextIndex()).intValue()) {
				if (nextIndex.intValue() == Integer.MIN_VALUE) {
					throw new Exception("Unable to get next cross-connect index");
				}
				// Each poll waits 200 ms; with a previous index of 7 and the device still
				// reporting 7, the loop sleeps and reads again, and it leaves once 8 is reported.
				// Exceptions from the sleep are swallowed.
				try {TimeUnit.MILLISECONDS.sleep(200);} catch (Exception e) {}
			}
			entity.set("CrossConnectId", nextIndex);
			logger.info("["+interface1+" X "+interface2+"] is found.");
		}
		return entities;
	}

	/**
	 * Returns false only when the name resolves and the holder has filtered that interface; a name
	 * that does not resolve returns true and leaves the entity unchanged.
	 */
	private boolean setMoidAndIndex(ResolveContext context, Env cc, String x1Name, String x1Ref, String x1Index,
			MigratorManager.RemainAndFiltered holder) throws Exception {
		MOID x1 = context.resolveInterfaceMoid(x1Name);
		if (x1 != null) {
			if (holder.filtered(x1))
				return false;
			// Keys are derived from x1Ref, e.g. Interface1Name for the name, Interface1 for the
			// MOID and the x1Index key for its index part.
			cc.set(x1Ref+"Name", x1Name);
			cc.set(x1Ref, x1);
			cc.set(x1Index, MOIDUtil.getIndexPart(x1));
		}
		return true;
	}

	/**
	 * Reads CrossConnectTableNextIndex from the first CrossConnect object on the element; any
	 * failure is logged and returns MIN_VALUE, which the caller treats as an error.
	 */
	private Integer getNextIndex() {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",neRID);
		MOIDList mList = server.queryMBeans(searchMoid);
		Integer nextInd = Integer.MIN_VALUE;
		try {
			nextInd = (Integer)server.getAttribute(mList.get(0), "CrossConnectTableNextIndex");
		} catch (Exception e) {
			logger.error("Unable to get next index",e);
		}
		return nextInd;
	}

}
