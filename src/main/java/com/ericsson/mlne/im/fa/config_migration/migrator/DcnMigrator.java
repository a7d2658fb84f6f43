/*
 * Migrates the rows of whichever DCN E1 table the node's DCNOverTraffic object points at, choosing
 * rows for export by the slot of their unit and restoring them by replacing the whole table.
 * getTable reads E1Mode from the DCNOverTraffic MBean to pick the dedicated or the channelized
 * table. getMoid, the restore task and doTeardown all call it, so each follows the mode the node
 * is in at that moment. On import, getSource groups the dataset entries under getTag() by the slot
 * parsed from their E1 value, and keeps the whole groups whose slot is in the filter. Interface
 * resolution goes to the first entry of the inherited resolvers array.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.ArrayUtils;

public class DcnMigrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider {

	/**
	 * Identifier returned by getId; it is the same whichever of the two tables getTable selects,
	 * and DcnModeMigrator replaces it with its own.
	 */
	protected static final String DCN = "com.ericsson.mlne.im.fa.dcn.DedicatedE1Table";

	/**
	 * Attribute names on the DCNOverTraffic object whose TableRef values point to the two possible
	 * E1 tables.
	 */
	private static final String DCN_DEDICATED_TABLE = "DedicatedE1Table";
	private static final String DCN_CHANNELIZED_TABLE = "OverChanE1Table";


	public DcnMigrator(MigratorManager context) {
		super(context);
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> filtered) throws Exception {
		Map<MOID, MOID> selectedDcn = new HashMap<MOID, MOID>();
		ManagementServer server = MGT_UTIL.getMgtService();
		AxxMBTableMBean dcnTable = getTable();
		if(null == dcnTable){
			return new HashMap<MOID, MOID>();
		}
		MOIDList mList = new MOIDList(dcnTable.getRows());
		for (MOID m : mList) {
			AxxEnum unit = (AxxEnum) server.getAttribute(m, "UnitWithE1");
			AxxEnum e1 = (AxxEnum) server.getAttribute(m, "E1");

		    // The unit enum's integer value is the index from which the static helper derives the
		    // slot number.
		    Integer index = (Integer) unit.value();
		    long slot = StaticSnmpIdxHelper.instance().getSlotNo(index.longValue());
		    if (validSlot(exported,slot))
		    	selectedDcn.put(m, m);
		    else if (filtered != null)
		    	filtered.add(e1.getLabel() + " is ignored.");
		}

		return selectedDcn;
	}

	@Override
	protected void cleanFilter(MigratorManager.RemainAndFiltered holder) {
		// Only the session filter is cleared; DcnModeMigrator overrides this with a no-op.
		holder.clearSessionFilter();
	}

	@Override
	public boolean isCacheClearRequired() {
		return true;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data) {
	    // Starts from an empty attribute list for the row; the data argument is the same row MOID
	    // and is not needed.
	    return new MoAttributeList(moid);
	}

	@Override
	public ISourceProvider getImportsProvider() {
		return this;
	}
	@Override
	public Map<String, Set<Env>> getSource(String[] filter, ResolveContext context) {

		// LinkedHashSet keeps each added group's entries in dataset order and drops duplicate Env
		// objects.
		Set<Env> source = new LinkedHashSet<Env>();
		Map<String, ArrayList<Env>> dcnMap = new HashMap<String, ArrayList<Env>>();
		ArrayList<Env> dcnEnvList = context.getDataSet().getEnvList(getTag());
		if (dcnEnvList != null) {
			// group the entries by slot
			for (Env e : dcnEnvList) {
				String e1 = e.getString("E1");
				String slot = Util.getSlot(e1);
				// Example: entries whose E1 values give slots "1", "1" and "3", with filter {"1"},
				// leave the two slot-1 entries in source.
				closure(slot, e, dcnMap);
			}

			// keep the groups whose slot is in the filter
			for (String k : dcnMap.keySet()) {
				// Slots are matched exactly against the filter entries, so "1" does not match "11".
				if (ArrayUtils.contains(filter, k))
					source.addAll(dcnMap.get(k));
			}
		}
		Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();
		// The tag key is always added, so callers get an entry even when the dataset has no list
		// for the tag or no slot matched.
		entities.put(getTag(), source);	//source might be empty
		return entities;
	}

	/**
	 * Appends e to the list for slot, creating and registering that list the first time the slot
	 * is seen; a null slot is a legal HashMap key and forms its own group.
	 */
	protected void closure(String slot, Env e, Map<String, ArrayList<Env>> map) {
		ArrayList<Env> el = map.get(slot);
		if (null == el){
			el = new ArrayList<Env>();
			map.put(slot, el);
		}
		map.get(slot).add(e);
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider() {
		return this;
	}

	@Override
	public AxxMBTableMBean getTable() throws Exception{
		TableRef tableRef = null;
		ManagementServer server = MGT_UTIL.getMgtService();
    	// The equipment MOID comes from the global Env under EQUIPMENT.MOID; its resource id
    	// limits the search to this node.
    	RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    	MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.dcn.DCNOverTraffic", "*", neRID);
    	AxxEnum e1Mode = (AxxEnum) server.getAttribute(searchMoid, "E1Mode");
    	int e1ModeValue = (Integer) e1Mode.getValue();
    	switch(e1ModeValue){
    		case 3:
    			tableRef = (TableRef) server.getAttribute(searchMoid, DCN_DEDICATED_TABLE);
    			break;
    		case 4:
    			tableRef = (TableRef) server.getAttribute(searchMoid, DCN_CHANNELIZED_TABLE);
    			break;
    		default:
    			break;
    	}
    	if(tableRef==null) return null;
    	return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
	}

	@Override
	String getValidationSummaryLine() {
		return null;
	}

	@Override
	protected Callable<Exception> createRestoreTask(final Logger eventLogger,
			final List<MigrationData> entities) throws Exception {
		// Builds one task that restores all entities together: each entity's attribute list
		// becomes a table row, and each MocMoi is kept for the overwrite warnings.
		return new Callable<Exception>() {
			@Override
			public Exception call() throws Exception {
				try {
					List<AttributeList> ala = new ArrayList<AttributeList>(entities.size());
					List<String> x1s = new ArrayList<String>(entities.size());
					List<MoAttributeList> x1MoAttributeList = new ArrayList<MoAttributeList>();
					Iterator<MigrationData> iter = entities.iterator();
					while (iter.hasNext()) {
						MigrationData e = iter.next();
						ala.add(e.getData().getAttributeList());
						x1s.add(e.getOrig().getString("MocMoi"));
						// The notification settings are written only when the original holds all
						// three keys. Each stored integer is rebuilt as a NOTIFICATION_STATUS enum
						// and aimed at the MOID parsed from E1MOID.
						if(e.getOrig().getKeySet().contains("LOFNotificationConf") && 
								e.getOrig().getKeySet().contains("LOMFNotificationConf") && 
								e.getOrig().getKeySet().contains("RAINotificationConf")){			
			                AttributeList attributeList = new AttributeList();
			                attributeList.add(new Attribute("LOFNotificationConf", new AxxEnum(e.getOrig().getInt("LOFNotificationConf"), "NOTIFICATION_STATUS")));
			                attributeList.add(new Attribute("LOMFNotificationConf", new AxxEnum(e.getOrig().getInt("LOMFNotificationConf"), "NOTIFICATION_STATUS")));
			                attributeList.add(new Attribute("RAINotificationConf", new AxxEnum(e.getOrig().getInt("RAINotificationConf"), "NOTIFICATION_STATUS")));
			                MOID x1Moid = MOID.createMOID(e.getOrig().getString("E1MOID"));
			                MoAttributeList mal = new MoAttributeList(x1Moid, attributeList);
			                x1MoAttributeList.add(mal);
						}
					}
					
					if (ala.size() > 0) {
						AxxMBTableMBean dcnTable = getTable();
						// Existing rows are cleared before the add, so the table ends up holding
						// exactly the restored rows. One warning is logged per restored MocMoi,
						// not per removed row.
						if (dcnTable.getRows().length > 0){
							dcnTable.clear();
							for (String x : x1s)
								eventLogger.warn("Overwrite " + x + " in DCN.");
						}
						dcnTable.addRows(ala.toArray(new AttributeList[0]));
					}
					// These writes run after the rows are added, with one setAttributes call per
					// E1 object through the management service.
					for (MoAttributeList mo : x1MoAttributeList) {
						MgtUtil.getInstance().getMgtService().setAttributes(mo.getMOID(), mo.getAttributeList());
					}
					// A null result marks success for whoever runs the Callable.
					return null;
				} catch (EquipmentCommunicationException e) {
					// Communication errors are returned without being logged here; other
					// exceptions are logged to both the general log and the event logger before
					// being returned.
					return e;
				} catch (Exception e) {
					Logger.getLogger().warn(e);
					eventLogger.error(String.format("Restoring DCN failed."),	e);
					return e;
				}
			}
		};
	}


	@Override
	public String[] usedInService(String x1MocMoi, Env dataset) {
		throw new RuntimeException("Not implemented.");
	}

	@Override
	public String doTeardown(String[] slots) throws Exception
	{
		// Deletes no rows itself: when the current table exists and is empty, E1Mode is set to 2
		// on the DCNOverTraffic object. Returns "dcn" whenever it completes.
		AxxMBTableMBean dcnTable = getTable();
		if(dcnTable != null){
			int total = dcnTable.getRows().length;
			System.out.println("dcn table:" + total);
			if( total == 0 ){
					RID neRID = ((MOID)Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
					// Unlike getTable's wildcard lookup, this write targets a fixed instance name.
					MOID moid = new MOID("com.ericsson.mlne.im.fa.dcn.DCNOverTraffic", "DCNOverTraffic.DCN.eqroot", neRID);
					MGT_UTIL.setAttribute(moid, "E1Mode", new AxxEnum(2));
			}
		}
		return "dcn";
	}
	
	@Override
	public String getId() {
		return DCN;
	}

	@Override
	public IRestoreTaskFactory getTaskFactory() {
		return new SingleTaskFactory();
	}

	@Override
	public void initContext(Env env, String[] imported) {
		// Every resolver method in this class uses only resolvers[0].
		resolvers[0].init(env, imported);
	}

	@Override
	public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
		return resolvers[0].getInterfaceInFileMap();
	}

	@Override
	public Map<String, MOID> getInterfaceMap() {
		return resolvers[0].getInterfaceMap();
	}

	@Override
	public Map<String, MOIDList> getInterfaceOnNodeMap() {
		return resolvers[0].getInterfaceOnNodeMap();
	}
	
	

}
