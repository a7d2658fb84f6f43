/*
 * Migrates the rows of the equipment's network synch source table. getMoid() reads the live table,
 * drops rows whose module slot is not exported or whose module is not an MMU, and adds the RAU IF
 * or Switch interface each kept row refers to. Teardown deletes the matching live rows,
 * getSource() selects dataset rows by slot, and the restore task writes all entities back in one
 * addRows call. The class serves as its own exports and imports provider and reads interface maps
 * from its first resolver.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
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

public class NetworkSynchMigrator
		extends AbstractMigrator<MOID>
		implements IMoidProvider<MOID>, ISourceProvider {

	private static final String NW_SYNCH = "com.ericsson.mltn.im.fa.network_sync.SyncSourceTable";

	public NetworkSynchMigrator(MigratorManager manager) {
		super(manager);
	}

	@Override
	public String doTeardown(String[] slots) throws Exception {
		// Passing null faults means skipped rows are not reported during teardown.
		Map<MOID, MOID> rows = getMoid(slots, null);
		if (!rows.isEmpty()) {
			AxxMBTableMBean synchTable = getTable();
			// The map from getMoid() also holds interface MOIDs, which are not table rows;
			// checking against the live rows restricts deletion to real table entries.
			Set<MOID> tableRows = new HashSet<MOID>(Arrays.asList(synchTable.getRows()));
			for (MOID moid : rows.keySet()) {
				if (tableRows.contains(moid)) {
					synchTable.deleteRow(moid);
				}
			}
		}
		return "network synch source";
	}

	@Override
	public boolean isCacheClearRequired() {
		return false;
	}

	@Override
	public AxxMBTableMBean getTable() throws Exception {
		ManagementServer server = MGT_UTIL.getMgtService();
		TableRef tableRef = null;
		// The equipment MOID comes from the process-wide Env, and only its resource id is used to
		// scope the query.
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID searchMoid = new MOID("com.ericsson.mltn.im.fa.network_sync.NetworkSync", "*", neRID);
		MOIDList mList = server.queryMBeans(searchMoid);
		// Takes the first NetworkSync MBean found and follows its SyncSourceTable reference to the
		// table proxy.
		tableRef = (TableRef) server.getAttribute(mList.get(0), "SyncSourceTable");
		return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
	}

	@Override
	public String[] usedInService(String x1MocMoi, Env dataset) {
		// Returns a one-element label array as soon as any dataset entry's Interface equals the
		// given name, and null when none does.
		ArrayList<?> sncp = dataset.getList(getTag());
		for (Object o : sncp) {
			Env e = (Env) o;
			String interfaceName = e.getString("Interface");
			if (interfaceName.equals(x1MocMoi)) {
				return new String[] {"Network Synch"};
			}
		}
		return null;
	}

	@Override
	String getValidationSummaryLine() {
		return "Network Sync source can't be restored\n";
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider() {
		return this;
	}

	@Override
	public ISourceProvider getImportsProvider() {
		return this;
	}

	@Override
	public IRestoreTaskFactory getTaskFactory() {
		return new SingleTaskFactory();
	}

	@Override
	protected Callable<Exception> createRestoreTask(final Logger eventLogger, final List<MigrationData> entities)
			throws Exception {
		// The table proxy is resolved when the task is created, not when it runs.
		final AxxMBTableMBean syncTable = getTable();
		return new Callable<Exception>() {
			@Override
			public Exception call() throws Exception {
				try {
					// All entities go into a single addRows batch, in list order.
					AttributeList[] ala = new AttributeList[entities.size()];
					int i = 0;
					for (MigrationData e : entities) {
						ala[i++] = e.getData().getAttributeList();
					}
					syncTable.addRows(ala);
					return null;
				} catch (EquipmentCommunicationException e) {
					return e;
				} catch (Exception e) {
					Logger.getLogger().warn(e);
					eventLogger.error(String.format("Restoring Network Sync failed."), e);
					return e;
				}
			}
		};
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> faults) throws Exception {
		AxxMBTableMBean syncTable = getTable();
		MOIDList mList = new MOIDList(syncTable.getRows());
		Map<MOID, MOID> ifs = new HashMap<MOID, MOID>();
		// Rows are removed through the iterator, so mList holds only the kept rows once the loop
		// ends.
		for (Iterator<MOID> iter = mList.iterator(); iter.hasNext(); ) {
			MOID m = iter.next();
			AxxEnum module = (AxxEnum) MGT_UTIL.getAttribute(m, "Module");
			AxxEnum inter = (AxxEnum) MGT_UTIL.getAttribute(m, "Interface");
			// Converts the row's module index to a slot number, which validSlot() then checks
			// against the exported slot names.
			long slot = StaticSnmpIdxHelper.instance().getSlotNo(module.value());
			if (!validSlot(exported, slot)) {
				if (faults != null) {
					faults.add(inter.getLabel() + " is ignored.");
				}
				iter.remove();
				continue;
			}
			MOID mm = MGT_UTIL.getMgtService().queryMBeans(
					new MOID("com.ericsson.mlne.im.common.physical.Module",
							"*:" + module.value(),
							m.getResourceId())).get(0);
			// Only modules whose MBean is an MMU are supported; other modules are dropped with a
			// fault message.
			if (!MGT_UTIL.getMgtService().isInstanceOf(mm, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU")) {
				if (faults != null) {
					faults.add(module.getLabel() + " is not supported now.");
				}
				iter.remove();
				continue;
			}

			// The interface kind is found by a case-insensitive search of the label for "rau if"
			// or "switch". Any other interface adds no extra MOID, but its row is still kept.
			if (inter.getLabel().toLowerCase().contains("rau if")) {
				MOID rm = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF",
						"*:" + inter.value(),
						m.getResourceId());
				ifs.put(rm, rm);
			} else if (inter.getLabel().toLowerCase().contains("switch")) {
				MOID sm = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.Switch", "*:" + inter.value(),
						m.getResourceId());
				ifs.put(sm, sm);
			}
		}
		// The result maps each MOID to itself: every kept table row plus the RAU IF or Switch
		// interface MOIDs gathered above.
		Map<MOID, MOID> selectedSync = new HashMap<MOID, MOID>();
		for (MOID m : mList) {
			selectedSync.put(m, m);
		}
		selectedSync.putAll(ifs);
		return selectedSync;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data) {
		return new MoAttributeList(moid);
	}

	@Override
	public Map<String, Set<Env>> getSource(String[] filter, ResolveContext context) {
		// Only the dataset list under this migrator's tag is scanned, and each entry's slot is
		// taken from its Module value.
		ArrayList<?> nwsList = context.getDataSet().getList(getTag());
		Map<String, Set<Env>> source = new HashMap<String, Set<Env>>();
		Set<String> slots = new HashSet<String>();
		slots.addAll(Arrays.asList(filter));
		for (Object o : nwsList) {
			Env nws = (Env) o;
			String slot = Util.getSlot(nws.getString("Module"));
			if (slots.contains(slot)) {
				// The map gets the tag key only once a row matches, so if no slot matches the map
				// is empty.
				if (source.get(getTag()) == null) {
					source.put(getTag(), new HashSet<Env>());
				}
				source.get(getTag()).add(nws);
			}
		}
		return source;
	}

	@Override
	public String getId() {
		return NetworkSynchMigrator.NW_SYNCH;
	}

	@Override
	public void initContext(Env env, String[] imported) {
		// Every resolver is set up with the same dataset and imported slots, although the
		// interface maps below come only from the first resolver.
		for (IInterfaceResolver r : resolvers) {
			r.init(env, imported);
		}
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
