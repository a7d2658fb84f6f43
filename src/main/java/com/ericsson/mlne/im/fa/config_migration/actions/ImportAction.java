/*
 * Runs a configuration import as a background job. When the parameter's stop value is not 1,
 * execute cancels a job in progress instead of starting one. A single static running flag stops a
 * second import from starting, and every path that ends a job clears it. The worker checks a copy
 * of the IMPORTABLE environment against the node's telecom standard and address. It then narrows
 * the selected slots through a chain of filters that may each prompt the user, and stops with
 * Importable set to false once nothing is left. The remaining slots go to each migrator that has
 * data, in MigratorManager iteration order, and one RemainAndFiltered result is passed along from
 * migrator to migrator.
 */
package com.ericsson.mlne.im.fa.config_migration.actions;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU;
import com.ericsson.mlne.im.fa.config_migration.DisconnectionException;
import com.ericsson.mlne.im.fa.config_migration.ImportableModuleTable;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.elements.HighLightFormLog;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class ImportAction extends MigrationConfigurationAction {
	private static final long serialVersionUID = 2529206974464860162L;
	/**
	 * The logger is keyed to ImportableModuleTable rather than this class, so every message here
	 * is written under that logger's name.
	 */
	private static final Logger FORM_LOGGER = Logger.getLogger(ImportableModuleTable.class);

	public static class ImportActionParam extends AxxParam {
		/**
		 * A value of 1 asks for an import to start; any other value asks for a running import to
		 * be cancelled (see execute).
		 */
		public AxxInteger stop = AxxInteger.create(1L, null, "running");
	}

	private RID neRID = null;
	/**
	 * Static, so the flag is shared by every instance of the action; volatile because the calling
	 * thread sets it and the pool worker resets it.
	 */
	private static volatile boolean running = false;

	/**
	 * Only logs the disconnection message to the form logger; it has no other effect.
	 */
	public static void disconnected() {
		FORM_LOGGER
				.error("Recovery terminates due to network disconnection. Node status is not consistent.\nPlease import again when network is stable.");

	}

	@Override
	public AxxResult execute(AxxParam param) {
		MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager
				.getInstance().getApplication(MLCraftFormViewer.class);
		AxxFormModel formModel = view.getModel();
		// Pending form edits are saved synchronously before anything reads migration state, so
		// later steps see the saved values.
		if (formModel.isEdited()) {
			view.saveInCurrentThread();
		}
		int shouldRun = ((ImportActionParam) param).stop.value();
		// Cancel path: close the blocking dialog, clear the flag and the form log, then stopTasks
		// interrupts the pool threads and migrator tasks, so the worker's migrator loop ends with
		// a DisconnectionException.
		if (shouldRun != 1 && running) {
			try {
				closeModal();
				running = false;
				((HighLightFormLog) Env.getInstance().getObject(
						HighLightFormLog.class.getSimpleName())).clear();
				disconnected();
				stopTasks();
			} catch (EquipmentCommunicationException e) {
				// log has been shown
			} catch (Throwable t) {
				t.printStackTrace();
				Logger.getLogger().error("Disconnection Close Block Windows", t);
			}
			return null;
		} else if (shouldRun != 1 && !running) {
			return null;
		}
		// A start request while a job is still running only logs a wait message; the running job
		// is left alone.
		if (running) {
			FORM_LOGGER.error("Please be patient, Starting...");
			return null;
		}
		try {
			// Set before the slot lookup and submit; if either of those throws, the catch blocks
			// below reset it, otherwise the worker's finally block does.
			running = true;
			((HighLightFormLog) Env.getInstance().getObject(
					HighLightFormLog.class.getSimpleName())).clear();
			// The slots come from the ImportList attribute of the migration container.
			String[] slots = ActionUtil.getMigratingSlots(MC_MOID,
					"ImportList");
			// Returns at once; everything after this point runs on a POOL thread.
			runInThread(slots);
		} catch (EquipmentCommunicationException e) {
			// log has been shown
			running = false;
		} catch (Throwable e) {
			running = false;
			Logger.getLogger().warn(e);
			Logger.getLogger().error(e);
		}
		return null;
	}

	private void runInThread(final String[] slots) {
		POOL.submit(new Runnable() {
			public void run() {
				try {
					// The dialog shown here is closed in both finally blocks below, so it never
					// outlives the job.
					showModal("Importing",
							"Importing configurations, please be patient.");
					// Read again on each run and kept in an instance field, because the two check
					// dialogs below use it in their titles.
					neRID = ((MOID) Env.getInstance().getObject(
							"EQUIPMENT.MOID")).getResourceId();

					// The checks read a private copy, so nothing they do can change the shared
					// IMPORTABLE environment.
					Env content = deepCopyEnv();
					if (!checkTelecomStandard(content)) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						FORM_LOGGER
								.info("The operation has been aborted due to wrong Telecom Standard.");
						return;
					}
					if (!checkSourceNode(content)) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						FORM_LOGGER
								.info("The operation has been aborted by user.");
						return;
					}
					if (!ActionUtil
							.isSwNoUpgrade(
									"Importing configuration is not allowed when sw status is %s!",
									appContext)) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						FORM_LOGGER
								.info("The operation has been aborted due to sw upgrading.");
						return;
					}
					// The filters run in this order: removed modules, units in repair, BR pressed,
					// out of service, no E1. A null or empty result from any of them means abort,
					// whether the user declined or no module qualifies.
					String[] modules = ActionUtil
							.filterRemoved(slots, "importing", FORM_LOGGER,
									appContext);
					if (null == modules || modules.length == 0) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						return;
					}
					modules = filterInRepair(modules);
					if (null == modules || modules.length == 0) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						return;
					}
					modules = filterBrPressed(modules);
					if (null == modules || modules.length == 0) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						return;
					}

					modules = filterOutOfService(modules);
					if (null == modules || modules.length == 0) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						return;
					}
					modules = ActionUtil
							.filterNoE1(modules, "importing", FORM_LOGGER,
									appContext);

					if (null == modules || modules.length == 0) {
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
						return;
					}

					// This inner finally clears the query cache, closes the dialog and refreshes
					// the form even if a migrator throws; the outer finally repeats the close,
					// which then returns at once because BLOCKER is already null.
					try {
						FORM_LOGGER.fatal("Importing starts.");
						runMigrators(modules);
						MGTUTIL.setAttribute(MC_MOID, "Importable", false);
					} finally {
						MLNE_Loader.clearQueryMBeansCache();
						FORM_LOGGER.debug("clear cache");
						closeModal();
						((IRefreshOperations) ApplicationManager.getInstance()
								.getApplicationContext("MLCraftFormViewer")
								.get(IRefreshOperations.class)).refresh();
					}
				} catch (EquipmentCommunicationException e) {
					// log has been shown
				} catch (DisconnectionException e) {
				} catch (Throwable e) {
					// Other failures are logged and rethrown; POOL.submit keeps the
					// RuntimeException in the Future, so it does not reach the UI thread.
					Logger.getLogger().warn(e);
					Logger.getLogger().error(e);
					throw new RuntimeException(e);
				} finally {
					// Reset on every exit path, including the early returns above, so a new import
					// can start.
					running = false;
					closeModal();
					((IRefreshOperations) ApplicationManager.getInstance()
							.getApplicationContext("MLCraftFormViewer").get(
									IRefreshOperations.class)).refresh();
					FORM_LOGGER.fatal("Importing ends.");
				}
			}

			// Each migrator is given a fresh deep copy just to test hasData, and is skipped when
			// it has none. The same raf object is threaded through the loop: each doImport
			// receives the previous result and returns the next one. Failures from equipment or
			// disconnection end the loop, while any other Throwable is logged and the loop moves
			// on to the next migrator.
			private void runMigrators(String[] module)
					throws InterruptedException {
				Iterator<IMigrator> iter;
				Env content;
				migratorManager = MigratorManager.instance(FORM_LOGGER,
						appContext);
				MigratorManager.RemainAndFiltered raf = migratorManager.new RemainAndFiltered();
				iter = migratorManager.iterator();
				while (iter.hasNext()) {
					try {
						IMigrator m = iter.next();
						content = deepCopyEnv();
						if (!m.hasData(content)) {
							continue;
						}
						FORM_LOGGER.info("Session:Import - " + m.getDisplay());
						raf = m.doImport(module, m.getData(), raf);
						FORM_LOGGER.info("Session: done");
					} catch (EquipmentCommunicationException e) {
						// log has been shown
						throw e;
					} catch (DisconnectionException e) {
						// log has been shown
						throw e;
					} catch (InterruptedException e) {
						// Interruption and a rejected submission occur once stopTasks has shut the
						// pools down; both are turned into a DisconnectionException so the whole
						// import stops.
						throw new DisconnectionException(e);
					} catch (RejectedExecutionException e) {
						throw new DisconnectionException(e);
					} catch (Throwable e) {
						Logger.getLogger().warn(e);
						Logger.getLogger().error(e);
						FORM_LOGGER.error("Importing configuration failed.", e);
					}
				}
			}

			// Returns true with no dialog when node.ip in the file matches this node's RID text.
			// Otherwise the user must choose "Yes" (index 0); "No" or any other result from the
			// dialog returns false.
			private boolean checkSourceNode(Env content) {
				String node = content.getString("node.ip");
				int res = 0;
				if (!StringUtils.equals(neRID.toString(), node)) {
					Object[] options = { "Yes", "No" };
					res = AxxJOptionPane.showOptionDialog(null,
							"The configuration file has been exported from Network element(" + node
									+ ").\nDo you want to continue?",
							neRID +" - "+"warning",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options,
							options[0]);
				}

				return res == 0;
			}

			// An empty or missing standard in the file lets the user decide. A present standard
			// must match this node's standard, ignoring case; for example, a file value of "etsi"
			// on a non-ANSI node compares equal to "ETSI" and passes.
			private boolean checkTelecomStandard(Env content) {
				String standard = content.getString("telecom.standard");
				String telecom = InterfaceUtil.isAnsi() ? "ANSI" : "ETSI";
				if (StringUtils.isEmpty(standard)) {
					Object[] options = { "Yes", "No" };
					int res = AxxJOptionPane.showOptionDialog(null,
							"Telecom Standard is not specified in the file.\nDo you want to continue?",
							neRID +" - "+"warning",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE, null, options,
							options[0]);
					return res == 0;
				}
				boolean same =  telecom.equalsIgnoreCase(standard);
				if(!same) appContext.showErrorDialog("Telecom Standard is expected as "+ standard);
				return same;
			}
		});
	}

	/**
	 * Makes an independent copy of the IMPORTABLE Env by a serialization round trip, so each call
	 * returns a new object graph. Every object the Env holds must be Serializable; if one is not,
	 * an IOException is thrown here.
	 */
	private Env deepCopyEnv() throws IOException, ClassNotFoundException {
		// Write the object out to a byte array
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(Env.getInstance().getEnv("IMPORTABLE"));
		oos.flush();
		oos.close();
		// Retrieve an input stream from the byte array and read
		// a copy of the object back in.
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		Env env = (Env) ois.readObject();
		ois.close();
		return env;
	}

	/**
	 * Sorts slots into available and in repair using each module's UnitInRepair attribute. A slot
	 * that is not numeric, a null attribute (which fails on unboxing) or any lookup error becomes
	 * a DisconnectionException; equipment errors are rethrown unchanged. If the user declines the
	 * warning, the method returns null; an empty available list is logged and returned as an empty
	 * array.
	 */
	private String[] filterInRepair(String[] modules) throws Exception {
		List<String> available = new ArrayList<String>();
		List<String> repaired = new ArrayList<String>();
		for (String m : modules) {
			try {
				long slot = Long.parseLong(m);
				MOID moid = Util.lookupModuleMOID(slot);
				Boolean isInRepair = false;
				isInRepair = ((Boolean) MgtUtil.getInstance().getMgtService()
						.getAttribute(moid, "UnitInRepair"));
				if (isInRepair) {
					repaired.add(m);
				} else {
					available.add(m);
				}
			} catch (EquipmentCommunicationException e) {
				throw e;
			} catch (Exception e) {
				Logger.getLogger().warn(e);
				Logger.getLogger().error(e);
				throw new DisconnectionException("UnitInRepair", null, e);
			}
		}

		if (repaired.size() > 0) {
			// The sort is on the String values, so "10" sorts before "9".
			Collections.sort(repaired);
			int res = ActionUtil.showWarning(appContext, true,
					"in Repair Mode", "importing", repaired, available);
			if (res != 0) {
				FORM_LOGGER
						.info("The operation has been aborted by user.");
				return null;
			}
		}
		if (available.size() == 0) {
			FORM_LOGGER
					.error("No modules are in applicable state,the operation has been aborted.");
		}
		return available.toArray(new String[0]);
	}

	/**
	 * Same pattern as filterInRepair, driven by the BrPressed enum: only the value 5 counts as
	 * available, and any other value goes to the pressed list. The initial 6 is always overwritten
	 * by the attribute read.
	 */
	private String[] filterBrPressed(String[] modules) throws Exception {
		List<String> available = new ArrayList<String>();
		List<String> pressed = new ArrayList<String>();
		for (String m : modules) {
			try {
				long slot = Long.parseLong(m);
				MOID moid = Util.lookupModuleMOID(slot);
				int isBrPressed = 6;
				isBrPressed = ((AxxEnum) MgtUtil.getInstance().getMgtService()
							.getAttribute(moid, "BrPressed")).value();
				if (5 != isBrPressed) {
					pressed.add(m);
				} else {
					available.add(m);
				}

			} catch (EquipmentCommunicationException e) {
				throw e;
			} catch (Exception e) {
				Logger.getLogger().warn(e);
				Logger.getLogger().error(e);
				throw new DisconnectionException("BrPressed", null, e);
			}
		}

		if (pressed.size() > 0) {
			Collections.sort(pressed);
			int res = ActionUtil.showBRWarning(appContext, true,
					"BR button", "importing", pressed, available);
			if (res != 0) {
				FORM_LOGGER
						.info("The operation has been aborted by user.");
				return null;
			}
		}
		if (available.size() == 0) {
			FORM_LOGGER
					.error("No modules are in applicable state, the operation has been aborted.");
		}
		return available.toArray(new String[0]);
	}

	/**
	 * Keeps only modules whose OperStatus is 1. For an MMU it also reads the first RAU_Near_End
	 * child; for example, an MMU with status 1 whose RAU has status 2 and is in repair puts the
	 * RAU name in rauRepairList and leaves the module out. Slot parsing and lookup are outside the
	 * try, so their exceptions propagate unwrapped.
	 */
	private String[] filterOutOfService(String[] modules) throws Exception {
		List<String> moduleAvailable = new ArrayList<String>();
		List<String> rauAvailable = new ArrayList<String>();
		List<String> slotList = new ArrayList<String>();
		List<String> rauList = new ArrayList<String>();
		List<String> rauRepairList = new ArrayList<String>();
		MgtUtil mu = MgtUtil.getInstance();
		for (String m : modules) {
			long slot = Long.parseLong(m);
			MOID moid = Util.lookupModuleMOID(slot);
			int moduleStatus = -1;
			try {
				AxxEnum moduleOperStatus = (AxxEnum) mu.getMgtService()
						.getAttribute(moid, "OperStatus");
				moduleStatus = moduleOperStatus.value();
				// Stays -1 for modules that are not MMUs, which selects the module-only branch
				// below.
				int rauStatus = -1;
				String rauName = null;
				Boolean inRepair = false;
				if (mu.getMgtService().isInstanceOf(moid,
						MMU.class.getName())) {
					MOIDList moidList = RelationSearchUtil
							.getChildren(
									moid,
									"com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End",
									8);
					AxxEnum rauOperStatus = (AxxEnum) MgtUtil.getInstance()
							.getMgtService()
							.getAttribute(moidList.get(0), "OperStatus");
					rauStatus = rauOperStatus.value();
					rauName = (String) MgtUtil
							.getInstance()
							.getMgtService()
							.getAttribute(moidList.get(0),
									"MocMoi");
					inRepair = (Boolean) MgtUtil.getInstance()
							.getMgtService()
							.getAttribute(moidList.get(0),
									"UnitInRepair");
				}
				if (rauStatus == -1) {
					if (moduleStatus != 1) {
						slotList.add(m);
					} else {
						moduleAvailable.add(m);
					}
				} else {
					if (moduleStatus != 1) {
						slotList.add(m);
					} else {
						if (rauStatus != 1) {
							if (inRepair) {
								rauRepairList.add(rauName);
							} else {
								rauList.add(rauName);
							}
						} else {
							moduleAvailable.add(m);
							rauAvailable.add(rauName);
						}
					}
				}
			} catch (EquipmentCommunicationException e) {
				throw e;
			} catch (Exception e) {
				Logger.getLogger().warn(e);
				Logger.getLogger().error(e);
				throw new DisconnectionException("", null, e);
			}

		}
		if (slotList.size() > 0) {
			int res = ActionUtil.showWarning(appContext, true,
					"not in service", "importing", slotList, moduleAvailable);
			if (res != 0) {
				FORM_LOGGER
						.info("The operation has been aborted by user.");
				// Declining here returns an empty array, while the two prompts below return null;
				// the caller aborts on either one.
				return new String[0];
			}
		}
		if (rauList.size() > 0) {
			int res = ActionUtil.showWarning(appContext, true,
					"not in service", "importing", rauList, rauAvailable);
			if (res != 0) {
				FORM_LOGGER
						.info("The operation has been aborted by user.");
				return null;
			}
		}
		if (rauRepairList.size() > 0) {
			int res = ActionUtil.showWarning(appContext, true,
					"in Repair Mode", "importing", rauRepairList,
					rauAvailable);
			if (res != 0) {
				FORM_LOGGER
						.info("The operation has been aborted by user.");
				return null;
			}
		}
		if (moduleAvailable.size() == 0) {
			FORM_LOGGER
					.error("No modules are in applicable state, the operation has been aborted.");
		}
		return moduleAvailable.toArray(new String[0]);
	}

}
