/*
 * Maps DCN E1 entries onto the dedicated or over-channel E1 table, chosen from the device's DCN E1
 * mode. Before resolving, each entry's E1 name is resolved to an X1 MOID and index, its time slots
 * become a hex bit mask, and entries are dropped when the DCN mode or the interface was filtered.
 * resolveMoid then picks the table and copies notification settings from the data set's matching
 * x1 entries. On export, the E1 index is turned back into an X1 MocMoi.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.adapter;

import com.ericsson.mlne.im.common.interfaces.X1;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.dcn.DCNOverTraffic;
import com.ericsson.mlne.im.fa.dcn.DedicatedE1Table;
import com.ericsson.mlne.im.fa.dcn.OverChanE1Table;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

public class DcnAdapter extends AbstractMoidEnvAdapter {

	private static final String E1_MODE = "E1Mode";
	private static final Map<Integer, String> map = new HashMap<Integer, String>();
	static {
		map.put(new Integer(3), "DedicatedE1Table");
		map.put(new Integer(4), "OverChanE1Table");
	}

	public DcnAdapter(MigratorManager manager) {
		super(manager);
	}

	@Override
	protected Map<MOID, Set<Env>> resolveMoid(ResolveContext context, Set<Env> entities) throws Exception {
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		// The fixed object id selects the element's DCNOverTraffic object, whose E1Mode decides
		// the target table.
		MOID searchMoid = new MOID(DCNOverTraffic.class.getName(), "DCNOverTraffic.DCN.eqroot",neRID);
		MOIDList mList = server.queryMBeans(searchMoid);

		String desiredMode = context.getDataSet().getString("dcn_mode."+E1_MODE);
		int e1Mode = 0;

		// The mode is an AxxEnum whose value is an Integer; only the first object the query
		// returns is read.
		e1Mode = ((Integer)((AxxEnum)server.getAttribute(mList.get(0),E1_MODE)).getValue()).intValue();

		// mode 2 leaves the choice to the value stored in the data set
		if (e1Mode == 2) {
			// Here the mode comes from the data set string dcn_mode.E1Mode, which must parse as an
			// integer.
			e1Mode = Integer.valueOf(desiredMode).intValue();
		}

		MOID dcnTable = null;
		// Mode 3 selects the dedicated E1 table and mode 4 the over-channel E1 table.
		if (e1Mode == 3) {
			dcnTable = MOID.createMOID("MOID["+DedicatedE1Table.class.getName()+",xfDcnE1Entry:*,"+neRID.toString()+"]");
		} else if (e1Mode == 4) {
			dcnTable = MOID.createMOID("MOID["+OverChanE1Table.class.getName()+",xfDcnE1Entry:*,"+neRID.toString()+"]");
		}
		Map<MOID, Set<Env>> map = new HashMap<MOID, Set<Env>>();
		map.put(dcnTable, entities);

		// Runs after preAtrributeListCreation, so E1NAME is already set; it changes the same Env
		// objects that the map holds.
		handleX1Attribute(entities, context);

		return map;
	}

	@Override
	protected Set<Env> preAtrributeListCreation(ResolveContext context, Set<Env> entities, MigratorManager.RemainAndFiltered holder) throws Exception {

		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		// This wildcard DCNOverTraffic MOID is used only to ask the holder whether the user
		// filtered out the DCN mode; if so, every entry with a resolved interface is dropped.
		MOID dcnMode = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCNOverTraffic,*,"+neRID.toString()+"]");
		Iterator<Env> iter = entities.iterator();
		while(iter.hasNext()) {
			Env dcn = iter.next();
			String e1 = dcn.getString("E1");
			// Both lookups use the name from the file, before E1 is replaced by its index below.
			MOID x1 = context.resolveInterfaceMoid(e1);
			String mocMoi = context.resolveInterfaceName(e1);
			if (x1 != null) {
				if (holder.filtered(dcnMode)) {
					iter.remove();
					logger.warn("DCN: " + e1 + " is ignored due to DCN Mode conflict.");
					continue;
				}
				if (holder.filtered(x1)) {
					logger.warn("DCN: " + e1 + " is ignored due to your choice.");
					iter.remove();
					continue;
				}
				// A resolved entry has E1 set to the index part and E1MOID set to the MOID; an
				// unresolved one keeps its E1 and gets the name string as E1MOID.
				dcn.set("E1", MOIDUtil.getIndexPart(x1));
				dcn.set("E1MOID", x1);
			} else {
				dcn.set("E1MOID", e1);
			}
			// E1NAME keeps the name from the file, and handleX1Attribute matches on it later.
			dcn.set("E1NAME", e1);
			dcn.set("MocMoi", mocMoi);
			String timeSlots = dcn.getString("Timeslots");
			dcn.set("Timeslots", convertTimeSlots(timeSlots));
			logger.info("DCN "+e1+" is found.");
		}
		return entities;
	}

	@Override
	protected void postEnvCreation(MoAttributeList context, Env e) throws Exception {
		// E1 read from the device holds the X1 index, which is looked up as "*:" plus the index on
		// the element; only the first match's MocMoi replaces it.
		String e1Index= e.getString("E1");
		RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		MOID searchMoid = new MOID(X1.class.getName(), "*:" + e1Index,neRID);
		MOIDList moidList=server.queryMBeans(searchMoid);

		String e1MocMoi = (String)server.getAttribute(moidList.get(0),"MocMoi");
		e.set("E1",e1MocMoi);
		logger.info(e1MocMoi+" is assigned.");
	}

	@Override
	protected Map<String, Object> preEnvCreation(MOID moid, Map<String, Object> attrs) {
		return attrs;
	}

	@Override
	protected MOID resolveMoid(MOID moid) {
		return moid;
	}

	// turns a slot list such as "1,3-5" into a 32-bit mask written in hex
	private String convertTimeSlots(String timeSlots) {
		// The marker --none-- means no slots and gives "0".
		if (timeSlots.equals("--none--")) {
			return "0";
		}
		String[] strs = timeSlots.split(",");
		StringBuilder sb = new StringBuilder();
		char[] chs = new char[32];
		for (int i = 0; i < 32; i ++) {
			chs[i] = '0';
		}
		for (String timeSlot : strs) {
			if (timeSlot.indexOf("-") > -1) {
				// Ranges include both ends; slot numbers index chs directly, so a number outside 0
				// to 31 throws ArrayIndexOutOfBoundsException.
				for (int i = Integer.valueOf(timeSlot.split("-")[0]); i < Integer.valueOf(timeSlot.split("-")[1]) + 1; i++) {
					chs[i] = '1';
				}
			} else {
				chs[Integer.valueOf(timeSlot)] = '1';
			}
		}
		for (int i = 0; i < 32; i++) {
			sb.append(chs[i]);
		}
		// Slot 0 is the most significant bit: for 1,3-5 the first eight bits are 01011100, giving
		// "5c000000"; leading zeros are dropped, so slot 31 alone gives "1".
		BigInteger bigInt = new BigInteger(sb.toString(), 2);

		return bigInt.toString(16);
	}

	/**
	 * For each entity, finds the data set's x1 entries whose MocMoi equals E1NAME and copies the
	 * three notification settings, but only when all three are present; if several entries match,
	 * the last one wins.
	 */
	private void handleX1Attribute(Set<Env> entities, ResolveContext context) {
		for(Env entity : entities) {
			String e1MocMoi = entity.getString("E1NAME");
			List<Env> x1EnvList = context.getDataSet().getEnvList("x1");
			for (Env e : x1EnvList) {
				String x1MocMoi = e.getString("MocMoi");
				if (x1MocMoi.equals(e1MocMoi)) {
					if (e.getKeySet().contains("LOFNotificationConf") && e.getKeySet().contains("LOMFNotificationConf") && e.getKeySet().contains("RAINotificationConf")) {
						entity.set("LOFNotificationConf", e.getString("LOFNotificationConf"));
						entity.set("LOMFNotificationConf", e.getString("LOMFNotificationConf"));
						entity.set("RAINotificationConf", e.getString("RAINotificationConf"));
					}
				}
			}
		}
	}

}
