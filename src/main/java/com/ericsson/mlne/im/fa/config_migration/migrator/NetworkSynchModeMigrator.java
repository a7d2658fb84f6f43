/*
 * Migrates the equipment-wide SyncSwitchMode setting on the NetworkSync MBean instead of
 * individual table rows. It reuses the parent's getMoid() only to check whether any synch sources
 * would be exported. Modes 0 and 0x64 are exported whenever something is, while a mode whose label
 * names a forced source is exported only if that source's slot is among the exported slots.
 * Teardown sets the mode back to enum value 0, and restore writes the saved attributes onto the
 * single NetworkSync MOID.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.HashSet;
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

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class NetworkSynchModeMigrator extends NetworkSynchMigrator
										implements IMoidProvider<MOID>, ISourceProvider {

	private static final String MODE = "com.ericsson.mltn.im.fa.network_sync.NetworkSync";

	public NetworkSynchModeMigrator(MigratorManager manager) {
		super(manager);
	}
	@Override
	public String doTeardown(String[] slots) throws Exception {
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID synch = new MOID(NetworkSynchModeMigrator.MODE, "*", neRID);
		// Builds the enum from value 0 alone, with no label or other data.
		AxxEnum mode = new AxxEnum(0,null, null);
		MGT_UTIL.setAttribute(synch, "SyncSwitchMode", mode);
		return "network synch source";
	}

	@Override
	protected void cleanFilter(MigratorManager.RemainAndFiltered holder) {
		holder.clearSessionFilter();
	}

	@Override
	public boolean isCacheClearRequired() {
		return true;
	}

	@Override
	public AxxMBTableMBean getTable() throws Exception {
		ManagementServer server = MGT_UTIL.getMgtService();
		TableRef tableRef = null;
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID searchMoid = new MOID(NetworkSynchModeMigrator.MODE, "*", neRID);
		MOIDList mList = server.queryMBeans(searchMoid);
		tableRef = (TableRef) server.getAttribute(mList.get(0), "SyncSourceTable");
		return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
	}

	@Override
	public String[] usedInService(String x1MocMoi, Env dataset) {
		return null;
	}

	@Override
	public Map<String, Set<Env>> getSource(String[] filter, ResolveContext context) {
		// Takes the single mode entry stored under the tag, ignoring the slot filter.
		Env mode = context.getDataSet().getEnv(getTag());
		Set<Env> set = new HashSet<Env>();
		set.add(mode);
		Map<String, Set<Env>> map = new HashMap<String, Set<Env>>();
		map.put(getTag(), set);
		return map;
	}

	@Override
	public Map<MOID, MOID> getMoid(String[] exported, Set<String> faults) throws Exception {
		Map<MOID, MOID> networkSync = new HashMap<MOID, MOID>();
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		MOID synch = new MOID(NetworkSynchModeMigrator.MODE, "*", neRID);
		AxxEnum mode = (AxxEnum) MGT_UTIL.getAttribute(synch, "SyncSwitchMode");
		// Calling the parent with null faults keeps its row messages out of this migrator's fault
		// list.
		Map<MOID, MOID> networkSyncSource = super.getMoid(exported, null);
		// For example, with no exportable source rows and mode 0 the result is empty; with mode 0
		// and at least one kept row, the mode is still exported by the branch below.
		if (networkSyncSource.isEmpty() && mode.value() == 0x0) {
			return networkSync;
		}
		// Messages already in the caller's set are discarded, so only this migrator's message can
		// be reported.
		faults.clear();
		if (mode.value() == 0x0 || mode.value() == 0x64) {
			networkSync.put(synch, synch);
		} else {
			// For any mode other than 0 or 0x64, the text after "Forced To " in the label is
			// turned into a slot name.
			String label = StringUtils.substringAfter(mode.getLabel(), "Forced To ");
			String slot = Util.getSlot(label);
			// An exact match against the exported slot names.
			if (!ArrayUtils.contains(exported, slot)) {
				if (faults != null) {
					faults.add(mode.getLabel() + " is ignored.");
				}
			} else {
				networkSync.put(synch, synch);
			}
		}
		return networkSync;
	}

	@Override
	public MoAttributeList preEnvCreation(MOID moid, MOID data) {
		return new MoAttributeList(moid);
	}

	@Override
	String getValidationSummaryLine() {
		return null;
	}

	@Override
	protected IMoidProvider<MOID> getExportsProvider() {
		return this;
	}

	@Override
	protected Callable<Exception> createRestoreTask(final Logger eventLogger, List<MigrationData> entities) throws Exception {
		// Only the first entity is restored; its attributes are written onto its own MOID in one
		// call.
		final AttributeList list = entities.get(0).getData().getAttributeList();
		final MOID synch = entities.get(0).getData().getMOID();
		return new Callable<Exception>() {
			@Override
			public Exception call() throws Exception {
				try {
					MGT_UTIL.setAttributes(synch, list);
					return null;
				} catch (EquipmentCommunicationException e) {
					return e;
				} catch (Exception e) {
					Logger.getLogger().warn(e);
					eventLogger.error(String.format("Restoring Network Sync Mode failed."), e);
					return e;
				}
			}

		};
	}

	@Override
	public ISourceProvider getImportsProvider() {
		return this;
	}

	@Override
	public String getId() {
		return NetworkSynchModeMigrator.MODE;
	}

	@Override
	protected boolean hasItem(Env content) {
		// The dataset counts as having an item only when it holds a SyncSwitchMode value under
		// this migrator's tag.
		Object data = content.getObject(getTag() + "." + "SyncSwitchMode");
		return data != null;
	}

}
