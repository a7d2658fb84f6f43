/*
 * Restores the attributes of the node's single DCNOverTraffic object, building on DcnMigrator's
 * slot-based row selection. It takes part in export and import only when the superclass selection
 * finds a matching slot, and then swaps in the one DCNOverTraffic MBean or the dataset's single
 * Env for this tag. On restore it writes that object's attributes and logs the mode label.
 * Teardown deletes the selected slots' table rows and polls until the table has shrunk.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.dcn.DCNOverTraffic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.ArrayUtils;

public class DcnModeMigrator extends DcnMigrator{

	/**
	 * Dataset key whose presence hasItem checks to decide that content carries a DCN mode.
	 */
	public static final String DCN_MODE_E1_MODE = "dcn_mode.E1Mode";
	private static final String DCN_MODE = "com.ericsson.mlne.im.fa.dcn.DCNOverTraffic";

	public DcnModeMigrator(MigratorManager context) {
		super(context);
	}

	@Override
	protected void cleanFilter(MigratorManager.RemainAndFiltered holder) {
		//no filter is needed for DCN Mode
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> filtered) throws Exception {
		// The row selection only shows whether any row's slot was exported. If one was, the result
		// is replaced by the first DCNOverTraffic MBean on the node; if not, the empty map is
		// returned. The row selection's filter messages are discarded.
		Map<MOID, MOID> selectedDcn = super.getMoid(exported, filtered);
		filtered.clear();	//no filter needed for Dcn Mode
		ManagementServer server = MGT_UTIL.getMgtService();
		if(!selectedDcn.isEmpty()){
			selectedDcn.clear();
			RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
	    	MOID searchMoid = new MOID(DCNOverTraffic.class.getName(),"*", neRID);
	    	MOIDList mst = server.queryMBeans(searchMoid);
			selectedDcn.put(mst.get(0), mst.get(0));
		}
		return selectedDcn;
	}
	@Override
	public Map<String, Set<Env>> getSource(String[] filter, ResolveContext context) {
		Set<Env> source = new LinkedHashSet<Env>();
		Map<String, ArrayList<Env>> dcnMap = new HashMap<String, ArrayList<Env>>();
		// Repeats the superclass grouping, but reads the dataset list tagged "dcn" rather than
		// getTag().
		ArrayList<Env> dcnEnvList = context.getDataSet().getEnvList("dcn");
		if (dcnEnvList != null) {
			// group the entries by slot
			for (Env e : dcnEnvList) {
				String e1 = e.getString("E1");
				String slot = Util.getSlot(e1);
				closure(slot, e, dcnMap);
			}

			// keep the groups whose slot is in the filter
			for (String k : dcnMap.keySet()) {
				if (ArrayUtils.contains(filter, k))
					source.addAll(dcnMap.get(k));
			}
			
		}
		Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();
		// When any entry matched, the result is the single Env stored under getTag(). Otherwise
		// the map is empty with no tag entry, unlike the superclass, which always adds one.
		if(!source.isEmpty()){	//dcn has content
			Env env = context.getDataSet().getEnv(getTag());
			if(env != null){
				entities = new HashMap<String, Set<Env>>();
				source = new HashSet<Env>(1);
				source.add(env);
				entities.put(getTag(), source);
			}
		}
		return entities;
	}
	
	@Override
	public String getId() {
		return DCN_MODE;
	}

	@Override
	protected Callable<Exception> createRestoreTask(final Logger eventLogger,
			final List<MigrationData> entities) throws Exception {
		return new Callable<Exception>() {
			@Override
			public Exception call() throws Exception {
				try {
					List<AttributeList> ala = new ArrayList<AttributeList>();
					MoAttributeList traffic = null;
					String mode = null;
					Iterator<MigrationData> iter = entities.iterator();
					while (iter.hasNext()) {
						MigrationData e = iter.next();
						// An entity whose MOID string contains the DCNOverTraffic class name is
						// taken as the mode object; if several match, the last one wins.
						if(e.getData().getMOID().toString().indexOf(DCNOverTraffic.class.getName()) < 0){
							ala.add(e.getData().getAttributeList());
						}else{
							//preserve DCN Mode
							traffic = e.getData();
							mode = e.getOrig().getString("E1Mode");
						}
					}
					MGT_UTIL.setAttributes(traffic.getMOID(), traffic.getAttributeList());
					// The stored E1Mode string is parsed as an integer and logged through the
					// DCN_E1_MODE enum label.
					eventLogger.info("DCN Mode is set to " + (new AxxEnum(Integer.valueOf(mode).intValue(), "DCN_E1_MODE")).getLabel());
					return null;
				} catch (EquipmentCommunicationException e) {
					return e;
				} catch (Exception e) {
					Logger.getLogger().warn(e);
					eventLogger.error(String.format("Restoring DCN Mode failed."),	e);
					return e;
				}
			}
		};
	}

	@Override
	protected boolean hasItem(Env content) {
		Object e = content.getObject(DCN_MODE_E1_MODE);
		return e != null;
	}

	@Override
	public String doTeardown(String[] slots) throws Exception
	{
		// Deletes the rows whose slots are in slots, using super.getMoid with a null filtered so
		// no messages are collected. It then polls once a second until the row count falls to
		// total minus deleted. Example: with 5 rows and 2 deleted, it waits until at most 3
		// remain.
		AxxMBTableMBean dcnTable = getTable();
		if(dcnTable != null){
			int total = dcnTable.getRows().length;
			int deleted = 0;

			Map<MOID, MOID> rows = super.getMoid(slots,null);
			for(MOID r : rows.keySet()){
				dcnTable.deleteRow(r);
				deleted++;
			}
			// wait until the deletions show up in the table
			while(dcnTable.getRows().length > (total - deleted)){
				TimeUnit.SECONDS.sleep(1);
			}
		}
		return "dcn";
	}
}
