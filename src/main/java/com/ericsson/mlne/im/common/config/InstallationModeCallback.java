/*
 * Validates and applies the operator's choice of how to restore node configuration while the node
 * is in installation mode. validate checks SFTP compatibility, requires a file for FTP restores,
 * asks the user to confirm, and records the chosen load type in loadCommand. preSave locks the
 * selection fields. postSave writes the matching ConfigAccept event and FinishInstallation to the
 * node; for RMM and FTP restores it first runs two SwingWorkers that drive the upgrade and
 * config-download progress bars and waits for both. loadCommand and isExpectedDisconnection are
 * set by validate and read by postSave, so validate has to run first.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

public class InstallationModeCallback implements IFormCallback, IExpectedDisconnection {

	/**
	 * Values of the ConfigLoadType enum that the form can select; validate and postSave compare
	 * loadCommand.value() against them.
	 */
	private static final int CURRENT_CONFIGURATION = 4;
	private static final int FROM_RMM = 5;
	private static final int FROM_FTP_SERVER = 6;
	private static final int FACTORY_SETTINGS = 7;

	/**
	 * Event codes written to the node's ConfigAccept attribute in postSave, one for each accepted
	 * load type.
	 */
	private static final int EV_ACCEPT_FACTORY_SETTINGS = 1;
	private static final int EV_ACCEPT_FTP = 2;
	private static final int EV_ACCEPT_FLASH = 3;
	private static final int EV_ACCEPT_RMM = 4;

	/**
	 * Not final: validate overwrites it with MSG_TITLE_CN when the node is a compatible CN, and
	 * being static the change applies to every instance afterwards.
	 */
	private static String MSG_TITLE = "Restore NPU Configuration";
	private static String MSG_TITLE_CN = "Restore Compact Node Configuration";
	private static String INSTALLATIOIN_CONFIG_FILEName = "InstallationConfigFileName";
	private static String FILTERED_LOCAL_FTP_SERVER_LIST = "FiteredLocalFtpServerList";

	/**
	 * Load type chosen in the last successful validate; postSave branches on its value.
	 */
	private AxxEnum loadCommand = null;

	/**
	 * Static, so it is shared by all instances; it is only assigned when the node class is MLCN,
	 * and when true every attribute list is processed regardless of its MOID class.
	 */
	private static boolean isCompatibleCN = false;

	/**
	 * True only after the user confirms a load type; postSave then passes a restart reason and
	 * type to ConnectionLostHelper.
	 */
	private boolean isExpectedDisconnection;

	@Override
	public boolean validate(final ApplicationContext appContext, MoAttributeList[] moList) {
		// Reset at the start of each validation so a cancelled or rejected attempt leaves it
		// false.
		isExpectedDisconnection = false;
		if (moList.length > 0) {
			// The node class comes from MLNEUtil's global MOID, not from moList, and is only
			// checked when the form supplied at least one list.
			if (MLNEUtil.getMoid().getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
				isCompatibleCN = MLNEUtil.getType().contains(MLNE.NodeType.CN_R2)
						|| MLNEUtil.getType().contains(MLNE.NodeType.CN_810);
			}

			MSG_TITLE = isCompatibleCN ? MSG_TITLE_CN : MSG_TITLE;
		}

		for (final MoAttributeList formAttributesList : moList) {
			
			// Only MLTN lists, or every list on a compatible CN, are validated; any other list
			// passes unchecked.
			if(formAttributesList.getMOID().getClassname().equals("com.ericsson.mltn.im.MLTN") || isCompatibleCN){
				final Attribute configLoadAttribute = formAttributesList.getAttribute("ConfigLoadType");
				final Attribute selectFileAttribute = formAttributesList.getAttribute(INSTALLATIOIN_CONFIG_FILEName);
				if (configLoadAttribute != null) {
					// The SFTP check runs before the load type is read, so a mismatch rejects the
					// save for every load type.
					final boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
					if (!compatible) {
						appContext.showErrorDialog(
								MSG_TITLE,
								"Sftp version mismatch between Network Element and Craft\nChange Default FTP Protocol to Restore NPU Configuration using Local FTP server");

						return false;
					}

					loadCommand = (AxxEnum) configLoadAttribute.getValue();
					if (loadCommand.value() == FROM_FTP_SERVER && selectFileAttribute != null) {
						// A file enum value of 0 is treated as no file selected, which blocks an
						// FTP restore.
						if (((AxxEnum) selectFileAttribute.getValue()).value() == 0) {
							appContext.showErrorDialog(MSG_TITLE, "The configuration file must be selected.");
							return false;
						}
					}
					// Stays -1 when the load type matches none of the four constants, so the check
					// below rejects it; for example a value of 3 shows no dialog and returns
					// false.
					int res = -1;
					if (loadCommand.value() == FACTORY_SETTINGS) {
						res = appContext
								.showWarningDialog(
										"Revert to Factory Settings will delete the configuration file.\nThe Network Element will make a warm restart.\nDo you want to continue?",
										MSG_TITLE, ApplicationContext.TYPE_OK_CANCEL);
					} else if (loadCommand.value() == CURRENT_CONFIGURATION) {
						res = appContext.showWarningDialog(
								"Use current configuration and exit installation mode?", MSG_TITLE,
								ApplicationContext.TYPE_OK_CANCEL);
					} else if (loadCommand.value() == FROM_RMM) {
						res = appContext.showWarningDialog(
								"Use RMM stored configuration and exit installation mode?", MSG_TITLE,
								ApplicationContext.TYPE_OK_CANCEL);
					} else if (loadCommand.value() == FROM_FTP_SERVER) {
						res = appContext
								.showWarningDialog("Use the selected configuration and exit installation mode?",
										MSG_TITLE, ApplicationContext.TYPE_OK_CANCEL);
					}
					// Only a result of 0 from the OK/Cancel dialog lets validation continue; any
					// other result aborts the save.
					if (res != 0) {
						return false;
					}
					isExpectedDisconnection = true;
				}
			}
		}
		
		// Also returned when no list carries ConfigLoadType, in which case loadCommand keeps its
		// earlier value.
		return true;
	}

	@Override
	public void preSave(final ApplicationContext appContext, MoAttributeList[] list) {
		// Clears the edited flags of the load type, file and filtered FTP server list nodes so the
		// saved choice is no longer treated as a pending edit.
		final MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
				MLCraftFormViewer.class);

		viewer.getModel().getNode("ConfigLoadType").setEdited(false);
		viewer.getModel().getNode(INSTALLATIOIN_CONFIG_FILEName).setEdited(false);

		/*
		 * disabling the fields once the form is saved.
		 */
		viewer.getModel().getNode("ConfigLoadType").setProperty("enabled", false);
		viewer.getModel().getNode(INSTALLATIOIN_CONFIG_FILEName).setProperty("enabled", false);
		viewer.getModel().getNode(FILTERED_LOCAL_FTP_SERVER_LIST).setProperty("enabled", false);
		viewer.getModel().getNode(FILTERED_LOCAL_FTP_SERVER_LIST).setEdited(false);
	}

	/**
	 * SwingWorker: this worker task thread handle the software upgrading progress
	 */
	private class SoftwareUpgradeWorker extends SwingWorker<Object, Object> {

		/**
		 * Fields are set once in the constructor and then read from the worker thread.
		 */
		private MOID moid = null;
		private JProgressBar progressBar = null;
		private SnmpTable boardIfTable = null;
		private ManagedResource mr = null;

		/**
		 * The managed resource is resolved here, on the thread that creates the worker, before
		 * doInBackground uses it.
		 */
		public SoftwareUpgradeWorker(final MOID moid, final JProgressBar progressBar) {
			this.moid = moid;
			this.progressBar = progressBar;
			MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
					.lookup("MBeanContainer", false);
			mr = mc.getMResource(moid.getResourceId());
		}

		@Override
		protected Object doInBackground() throws Exception {
			// Waits up to 30 polls of 200 ms, about 6 seconds, for at least one board in the
			// upgrade state to appear.
			final int TOTAL_WAIT_COUNTS = 30;
			final int SLEEP_TIME_IN_MILLIS = 200;
			int waitCounts = 0;

			SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
			boardIfTable = adapter.getIndexTable("xfSwBoardEntry", adapter);

			MOIDList mList = getUpgradeBoardList();
			while (mList.isEmpty() && waitCounts < TOTAL_WAIT_COUNTS) {
				try {
					Thread.sleep(SLEEP_TIME_IN_MILLIS);
					mList = getUpgradeBoardList();
					waitCounts++;
				} catch (InterruptedException e) {

				}
			}
			// With no upgrading boards the progress group stays hidden and the worker ends.
			if (mList.isEmpty()) {
				return null;
			}
			MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
					MLCraftFormViewer.class);
			final AxxFormModel formModel = view.getModel();
			// Swaps the form over to the upgrade progress view by showing its group and hiding the
			// selection, config progress, validation and factory setting groups.
			formModel.getNode("SoftwareUpgradePregressGroup").setProperty("visible", true);
			formModel.getNode("FetchingDataStatusText").setProperty("text", "Software upgrading...");
			formModel.getNode("ConfigLoadType").setProperty("visible", false);
			formModel.getNode("ftpFileSelectionGroup").setProperty("visible", false);
			formModel.getNode("ConfigStatusProgressGroup").setProperty("visible", false);
			formModel.getNode("ConfigValidationDataGroup").setProperty("visible", false);
			formModel.getNode("factorySettingGroup").setProperty("visible", false);
			MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			// Starting at 7, outside the exit values 0 and 2, makes the loop below run at least
			// once.
			AxxEnum suStatus = new AxxEnum(7, "SW_GLOBAL_STATE");
			int progress = 0;
			int totalProgress = 0;
			// && binds tighter than ||, so polling continues while the global state is neither 2
			// nor 0, or while average progress is below 100; state 2 with progress 60 keeps
			// looping, as does state 5 with progress 100.
			while (suStatus.value() != 2 && suStatus.value() != 0 || progress < 100) {
				try {
					suStatus=(AxxEnum) MgtUtil.getInstance().getAttribute(neMoid, "SwGlobalState");
				} catch (Exception ex) {
					// A failed read falls back to 7 so the worker keeps polling rather than
					// exiting.
					suStatus = new AxxEnum(7, "SW_GLOBAL_STATE");
				}
				// Progress is the integer average over the upgrading boards; boards at 80 and 100
				// give 90.
				for (int i = 0; i < mList.size(); i++) {
					totalProgress += (Integer) mr.getAttribute(mList.get(i), "SoftwareUpgradeProgress");
				}
				progress = totalProgress / mList.size();
				totalProgress = 0;
				progressBar.setValue(progress);
			}
			return null;
		}

		/**
		 * Builds a BoardSoftwareTable MOID from the first column of each xfSwBoardEntry row and
		 * keeps those whose Status is the Integer 3.
		 */
		private MOIDList getUpgradeBoardList() {
			MOIDList mList = new MOIDList();
			// Without the index table the list is empty, which makes doInBackground wait and then
			// give up.
			if (boardIfTable != null) {
				for (int i = 0; i < boardIfTable.getRowCount(); i++) {
					MOID boardTableMoid = new MOID(
							"com.ericsson.mlne.im.common.software.BoardSoftwareTable",
							"BoardSoftwareTable:" + boardIfTable.getValueAt(i, 0), moid.getResourceId());
					Object status = mr.getAttribute(boardTableMoid, "Status");
					if (status instanceof Integer && (Integer) status == 3) {
						mList.add(boardTableMoid);
					}

				}
			}
			return mList;

		}

		@Override
		protected void done() {

		}
	}

	/**
	 * SwingWorker: this worker task thread handle the config file download progress bar
	 */
	private class ConfigDownloadWorker extends SwingWorker<Object, Object> {

		private MOID moid = null;
		private JProgressBar progressBar = null;

		public ConfigDownloadWorker(final MOID moid, final JProgressBar progressBar) {
			this.moid = moid;
			this.progressBar = progressBar;

		}

		@Override
		protected Object doInBackground() throws Exception {
			MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
					.lookup("MBeanContainer", false);
			ManagedResource mr = mc.getMResource(moid.getResourceId());

			SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
			MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
					MLCraftFormViewer.class);
			final AxxFormModel formModel = view.getModel();
			// Read once up front: null or exactly 100 means no download is running, so the config
			// progress group is never shown.
			Integer progress = (Integer) adapter.getAttribute("xfConfigProgress", adapter);
			if (progress != null && progress != 100) {
				formModel.getNode("ConfigStatusProgressGroup").setProperty("visible", true);
				progressBar.setMaximum(100);
				// Polls every 2.5 seconds or more until the reported progress reaches 100 or
				// higher.
				while (true) {

					// poll the config download progress periodically
					Util.sleepAtLeast(2500L);
					progress = (Integer) adapter.getAttribute("xfConfigProgress", adapter);
					progressBar.setValue(progress);
					if (progress >= 100)
						break;
				}
			}
			return null;
		}

		@Override
		protected void done() {

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void postSave(final ApplicationContext appContext, MoAttributeList[] list) {
		// Lets ConnectionLostHelper treat the coming restart as expected rather than as a lost
		// connection.
		if (isExpectedDisconnection) {
			ConnectionLostHelper.setRestartReasonAndType(12, 2);
		}
		for (final MoAttributeList formAttributesList : list) {
			if(formAttributesList.getMOID().getClassname().equals("com.ericsson.mltn.im.MLTN") || isCompatibleCN){
				final MOID moid = formAttributesList.getMOID();
				MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
						.lookup("MBeanContainer", false);
				ManagedResource mr = mc.getMResource(moid.getResourceId());
				// Current configuration: accepts the flash copy and finishes installation at once;
				// the return stops after the first matching list.
				if (loadCommand.value() == CURRENT_CONFIGURATION) {
					try {
						mr.setAttribute(moid, "ConfigAccept", EV_ACCEPT_FLASH);
						mr.setAttribute(moid, "FinishInstallation", 1);
					} catch (Exception ex) {

					}
					return;
				}
				// Factory settings follow the same accept-then-finish sequence with its own event
				// code.
				if (loadCommand.value() == FACTORY_SETTINGS) {
					try {
						mr.setAttribute(moid, "ConfigAccept", EV_ACCEPT_FACTORY_SETTINGS);
						mr.setAttribute(moid, "FinishInstallation", 1);
					} catch (Exception ex) {

					}
					return;
				}

				// RMM and FTP restores send the accept event first, then track the node's upgrade
				// and download before finishing.
				if (loadCommand.value() == FROM_RMM || loadCommand.value() == FROM_FTP_SERVER) {
					try {
						if (loadCommand.value() == FROM_RMM) {
							mr.setAttribute(moid, "ConfigAccept", EV_ACCEPT_RMM);
						} else {
							mr.setAttribute(moid, "ConfigAccept", EV_ACCEPT_FTP);
						}

					} catch (Exception e) {
						Logger.getLogger().warn(e);
					}
					MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(
							MLCraftFormViewer.class);
					AxxFormContainer formContainer = view.getFormContainer();
					AxxFormModel formModel = view.getModel();
					Container progressGroup = (Container) formContainer.getComponent(formModel
							.getNode("SoftwareUpgradePregressGroup"));
					JProgressBar progressBar = null;

					// The last JProgressBar found in the group is the one passed to the worker.
					for (Component bar : progressGroup.getComponents()) {
						if (bar instanceof JProgressBar) {
							progressBar = (JProgressBar) bar;
						}
					}

					Container configGroup = (Container) formContainer.getComponent(formModel
							.getNode("ConfigStatusProgressGroup"));
					JProgressBar configProgress = null;

					for (Component bar : configGroup.getComponents()) {
						if (bar instanceof JProgressBar) {
							configProgress = (JProgressBar) bar;
						}
					}
					// Both workers run concurrently, and this method polls every 5 seconds or more
					// until both are done, blocking its calling thread meanwhile.
					SwingWorker upgradeWorker = new SoftwareUpgradeWorker(moid, progressBar);
					upgradeWorker.execute();
					SwingWorker configWorker = new ConfigDownloadWorker(moid, configProgress);
					configWorker.execute();
					while (true) {
						if (upgradeWorker.isDone() && configWorker.isDone()) {
							break;
						} else {
							try {
								Util.sleepAtLeast(5000);
							} catch (InterruptedException e) {
								Logger.getLogger().warn(e);
							}
						}
					}
					try {
						// FinishInstallation is sent only after both workers have finished,
						// including when either one ended early without showing progress.
						mr.setAttribute(moid, "FinishInstallation", 1);
					} catch (Exception e) {
						Logger.getLogger().warn(e);
					}

				}
			}
		}
	}
}
