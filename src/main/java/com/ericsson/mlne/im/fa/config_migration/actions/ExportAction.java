/*
 * Exports the configuration of the chosen modules to an XML file. On the calling thread it saves
 * an edited form, checks the software status, filters the export list, asks for a target file,
 * confirms any overwrite and clears the entity cache. The export itself then runs on the pool:
 * each migrator contributes per-MOID settings, which are merged, grouped and saved together with
 * the node's identity. The static running flag links calls, so a call with stop other than 1 while
 * an export runs is treated as a disconnection and stops the work.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlne.im.fa.config_migration.DisconnectionException;
import com.ericsson.mlne.im.fa.config_migration.ExportableModuleTable;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.HighLightFormLog;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class ExportAction extends MigrationConfigurationAction {
	private static final long serialVersionUID = -4985200828523723787L;
	private static final JFileChooser FILE_CHOOSER = ActionUtil.getFileChooser();
	/**
	 * ClearReservationAction logs through this same logger.
	 */
	static Logger FORM_LOGGER = Logger.getLogger(ExportableModuleTable.class);

	private static volatile boolean running = false;

	public static class ExportActionParam extends AxxParam {
		public AxxInteger stop = AxxInteger.create(1, null, "running");
	}

	public static void disconnected() {
		FORM_LOGGER
				.error("Recovery terminates due to network disconnection. Node status is not consistent.\nPlease import again when network is stable.");
	}

	@Override
	public AxxResult execute(AxxParam p) {
		MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
				MLCraftFormViewer.class);
		AxxFormModel formModel = view.getModel();
		if (formModel.isEdited()) {
			view.saveInCurrentThread();
		}
		
		// Only stop == 1 starts an export. stop != 1 while running cancels. stop != 1 while idle
		// falls through both branches and returns null, so the second test effectively reduces to
		// shouldRun == 1.
		final int shouldRun= ((ExportActionParam) p).stop.value();
		if(shouldRun!=1 && running) {
			try {
				closeModal();
				running = false;
				//Disconnection
				HighLightFormLog log = (HighLightFormLog) Env.getInstance().getObject(HighLightFormLog.class.getSimpleName());
				if(null != log){
					log.clear();
					disconnected();
				}
	
				// An EquipmentCommunicationException here is swallowed, and any other error is
				// only logged; either way the call returns null.
				stopTasks();
			} catch (EquipmentCommunicationException ece) {

			} catch (Throwable e1) {
				e1.printStackTrace();
				Logger.getLogger().error("Disconnection Close Block Windows", e1);

			}
			return null;
		}
		
		if(shouldRun==1 || running ){
			try {
				running = true;
				((HighLightFormLog) Env.getInstance().getObject(HighLightFormLog.class.getSimpleName())).clear();
				String[] slots = ActionUtil.getMigratingSlots(MC_MOID, "ExportList");
				if (!ActionUtil.isSwNoUpgrade("Exporting configuration is not allowed when sw status is %s!", appContext)) {
					FORM_LOGGER.error("The operation has been aborted due to sw upgrading.");
					return null;
				}
				String[] modules = ActionUtil.filterRemoved(slots, "exporting", FORM_LOGGER, appContext);
				if (null == modules || modules.length == 0) {
					return null;
				}
				modules = ActionUtil.filterNoE1(modules, "exporting", FORM_LOGGER, appContext);
				if (null == modules || modules.length ==0){
					return null;
				}
				int result = showSaveDialog();
				if (JFileChooser.APPROVE_OPTION == result) {
					// The extension check is case-sensitive, so "a.XML" becomes "a.XML.xml".
					String filePath = FILE_CHOOSER.getSelectedFile().getCanonicalPath();
		
					if (!filePath.endsWith(".xml")) { 
						filePath += ".xml";
					}
					File file = new File(filePath);
					if (file.exists()) {
						Object[] options = { "Yes", "No" };
						int res = AxxJOptionPane.showOptionDialog(null, filePath
								+ " already exists.\n  Do you want to replace it?", "Warning Message",
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options,
								options[0]);
						// Proceeds only on OK_OPTION (0), the index of "Yes"; choosing "No" or
						// closing the dialog aborts.
						if (res != JOptionPane.OK_OPTION) {
							FORM_LOGGER.info("The operation has been aborted by user.");
							return null;
						}
					}
					FORM_LOGGER.fatal(String.format("Saving configuration to \"%s\"", filePath));
					final String envFile = filePath;
					RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
					// entity_clear returns a fresh cache whose adapter is registered under the
					// node's RID, replacing the cached entities before the migrators read them.
					MLNE_EntityCacheIf cache = MLNE_EntityCache.instance(neRID);
					cache = cache.entity_clear();
					MLNE_EntityCache.instance(neRID, cache.getAdapter());
					exportInThread(modules, envFile);
				}
				return null;
			} catch (EquipmentCommunicationException ece) {
				// aborted by disconnection
			} catch (DisconnectionException e) {
				// aborted by disconnection
			} catch (Throwable e) {
				// The disconnection exceptions above end the call silently; anything else is
				// logged and rethrown wrapped in a RuntimeException.
				Logger.getLogger().warn(e);
				FORM_LOGGER.error("Exporting configuration failed.", e);
				Logger.getLogger().error(e);
				throw new RuntimeException(e);
			}
		}
		return null;		
	}

	private int showSaveDialog() throws Exception {
		FILE_CHOOSER.setSelectedFile(ActionUtil.PLACEHOLDER_FILE);
		return FILE_CHOOSER.showSaveDialog(ApplicationManager.getInstance().getApplication("Desktop").getContentPane());
	}

	/**
	 * Runs on POOL. The finally block clears running and closes the modal whether the export
	 * succeeds or fails, so a later call can start again.
	 */
	private void exportInThread(final String[] modules, final String envFile) {
		POOL.submit(new Runnable() {
			@Override
			public void run() {
				try {
					showModal("Exporting", "Exporting configurations, please be patient.");

					Map<MOID, Env> map = new HashMap<MOID, Env>();
					migratorManager = MigratorManager.instance(FORM_LOGGER, appContext);

					Set<String> actualUsage = new HashSet<String>();
					Iterator<IMigrator> iter = migratorManager.iterator();
					while (iter.hasNext()) {
						IMigrator m = iter.next();
						Map<MOID, Env> export = m.doExport(modules);
						mergeMap(actualUsage, map, export);
					}

					// Envs carrying an "item" value are appended to the list under that tag, e.g.
					// two Envs tagged "x" become a two-element list "x"; untagged Envs are copied
					// straight into config. "support_type_msg" is stripped because it only feeds
					// actualUsage.
					Collection<Env> res = map.values();
					Env config = new Env();
					for (Env e : res) {
						String tag = (String) e.remove("item");
						e.remove("support_type_msg");
						if (!StringUtils.isEmpty(tag)) {
							if (config.getList(tag) == null) {
								config.set(tag, new ArrayList<Env>());
							}
							ArrayList<Env> items = config.getEnvList(tag);
							items.add(e);
						} else {
							config.copy(e);
						}

					}
					// The node address and the telecom standard (ANSI or ETSI) are added to the
					// saved document.
					RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
					Env node = new Env();
					node.set("node.ip", neRID);
					node.set("telecom.standard", InterfaceUtil.isAnsi() ? "ANSI" : "ETSI");
					config.copy(node);
					FORM_LOGGER.fatal("Saving ...");
					config.save(envFile);
					// The saved path is recorded in the managed object's ConfigurationFile
					// attribute.
					MGTUTIL.setAttribute(MC_MOID, "ConfigurationFile", envFile);

					Map<String, Set<String>> messages = InterfaceUtil.createX1Util().findUsages();
					Set<String> usages = new HashSet<String>();
					for (String m : modules) {
						if (messages.get(m) != null) {
							usages.addAll(messages.get(m));
						}
					}

					// Usages found on the exported slots minus those reported by a migrator are
					// the ones no migrator covers; they are listed for manual teardown.
					usages.removeAll(actualUsage);
					if (usages.size() > 0) {
						String msg = StringUtils.join(usages.iterator(), "\n");
						msg += "\n\nPlease tear down manually before remove the module,\nand note that the unsupported configuration will be lost.";
						Object[] options = { "OK" };
						AxxJOptionPane.showOptionDialog(null, msg, "Warning Message", JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options, options[0]);
					}

				} catch (Throwable e) {
					Logger.getLogger().warn(e);
					FORM_LOGGER.error("Exporting configuration failed.", e);
					Logger.getLogger().error(e);
				} finally {
					running = false;
					closeModal();
					FORM_LOGGER.fatal("Exporting ends.");
				}
			}
		});
	}

	/**
	 * A null source is ignored. Each source Env's "support_type_msg" goes into usage. An Env for a
	 * MOID already present is copied into the existing one; otherwise the source Env itself is
	 * stored.
	 */
	private void mergeMap(Set<String> usage, Map<MOID, Env> target, Map<MOID, Env> source) {
		if (null == source) {
			return;
		}
		for (MOID m : source.keySet()) {
			Env entity = source.get(m);
			usage.add(entity.getString("support_type_msg"));
			if (target.containsKey(m)) {
				target.get(m).copy(source.get(m));
			} else {
				target.put(m, source.get(m));
			}
		}
	}
}
