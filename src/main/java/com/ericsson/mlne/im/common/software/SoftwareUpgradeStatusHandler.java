/*
 * Form handler for a software upgrade view. On install it reads the equipment's SoftwareUpgrade
 * object, its SwGlobalState and its ActivationType, then either opens another form (a chassis view
 * or the confirm-upgrade form) or starts background polling. Two SwingWorkers poll every two
 * seconds and copy per-row Progress, OperStatus and TrafficDisturbance into the SwModuleTable or
 * SwLmUpgradeTable JTable; a third waits for the global state to leave 7, 8 or 9. All workers read
 * suMoid and form, which installHandler sets, so installHandler must run first. The desktop-wide
 * context entries IS_UPGRADE_ACTIVED and enableRefreshAction are shared with other code, and
 * uninstallHandler cancels the held worker and turns refresh back on.
 */
package com.ericsson.mlne.im.common.software;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgradeUtil;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ProgressEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class SoftwareUpgradeStatusHandler implements IFormHandler {

	protected AxxFormContainer form = null;

	protected ApplicationContext appContext = null;

	/**
	 * MOID of the SoftwareUpgrade object, set in installHandler; every worker polls through it,
	 * and no worker is started while it is unresolved.
	 */
	private MOID suMoid = null;

	/**
	 * Holds only the most recently started worker; installHandler can start more than one, and
	 * each start replaces this reference.
	 */
	private SwingWorker<?, ?> worker = null;

	private static final Logger log = Logger
			.getLogger("com.ericsson.mlne.im.common.software.SoftwareUpgradeStatusHandler");

	private static String FORM_PROTOCOL = "form://";
	
	private static String CONFIRM_SOFTWARE_UPGRADE = "../res/forms/su/Confirm_Software_Upgrade.form";

	private static String NE_CHASSIS_FORM = "../res/forms/mltn_ne_chassis.form";
	
	private static String CN_CHASSIS_FORM = "../res/forms/MLCN/NE_Overview.form";

	/**
	 * SwGlobalState values that end the progress workers: 2 or 0 ends the SBL worker, and 5 ends
	 * the module worker.
	 */
	private static int SBL_WAIT_FOR_ACTIVATE = 2;

	private static int NO_UPGRADE = 0;
	
	private static int MANUAL_WAIT_FOR_ACTIVATE = 5;

	// constant see enum ActivationType
	private static final int UPGRADE_TO_OTHER_SBL = 2;

	private static final String SWMODULETABLE = "SwModuleTable";
	
	private static final String SWLMUPGRADETABLE = "SwLmUpgradeTable";
	
	private final String IS_UPGRADE_ACTIVED = "IS_UPGRADE_ACTIVED";
	
	private final String ENABLE_REFRESH_ACTION = "enableRefreshAction";
	
	/**
	 * Desktop-wide context shared across forms, unlike appContext, which belongs to this form.
	 */
	private ApplicationContext globalAc = Desktop.getInstance()
			.getApplicationContext();

	public void installHandler(final ApplicationContext appContext,
			final AxxFormContainer form) {
		this.form = form;
		this.appContext = appContext;

		AxxEnum isActived = (AxxEnum) globalAc
				.get(IS_UPGRADE_ACTIVED);
		// A global flag of 2 is consumed here by setting it to -1, so only this one install
		// returns early with refresh disabled, and the next install runs normally.
		if (isActived != null && isActived.value() == UPGRADE_TO_OTHER_SBL) {
			isActived.setValue(-1);

			globalAc.add(ENABLE_REFRESH_ACTION,
					Boolean.valueOf(false));
			return;
		}

		globalAc.add(ENABLE_REFRESH_ACTION,
				Boolean.valueOf(true));
		// The selected network element; the release, load-module and LM-upgrade checks below all
		// take this MOID, not suMoid.
		MOID moid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
		AxxEnum commitType = null;
		try {
			Object value = MgtUtil.getInstance().getMgtService().getAttribute(
					moid, "SoftwareUpgrade");
			if (value == null) {
				log.error("Could not find MOID SoftwareUpgrade");
				return;
			}
			if (value != null && value instanceof AttRef) {
				suMoid = ((AttRef) value).getMoid();

				AxxEnum state;
				try {

					state = (AxxEnum) MgtUtil.getInstance().getMgtService()
							.getAttribute(suMoid, "SwGlobalState");
					// A null state gets one retry after a 10 second sleep, which blocks the
					// calling thread for that time.
					if( state == null){
						Thread.sleep(10*1000);
						state = (AxxEnum) MgtUtil.getInstance().getMgtService()
								.getAttribute(suMoid, "SwGlobalState");
					}

					commitType = (AxxEnum) MgtUtil
							.getInstance()
							.getMgtService()
							.getAttribute(suMoid, "ActivationType");
				} catch (Exception e) {
					
					// Any failure reading state or ActivationType ends setup without a log entry,
					// navigation or worker.
					return;
				}

				// Redirects only when state is 0, checkReleaseStatus and checkLmUpgradeOperStatus
				// are both false, and either the upgrade was aborted or checkLoadModuleStatus is
				// false.
				if (state.value() == 0
						&& !SoftwareUpgradeUtil.checkReleaseStatus(moid)
						&& !SoftwareUpgradeUtil.checkLmUpgradeOperStatus(moid)
						&& (SoftwareUpgradeUtil.checkIfSwUpgradeAborted(moid) ||
								!SoftwareUpgradeUtil.checkLoadModuleStatus(moid))) {
					// Go to chassis view
					
					if("com.ericsson.mlcn.im.MLCN".equals(moid.getClassname())) {
						String cmd = "Viewer.Open(address:'" + FORM_PROTOCOL
						+ CN_CHASSIS_FORM + "?moid=\\'MOID["
						+ moid.getClassname() + "," + moid.getObjectId().toString()
						+ "," + moid.getResourceId().toString() + "]\\',help_id="
						+ "help_id" + "')";
	
				CommandManager.getInstance().execute(
						cmd,
						ApplicationManager.getInstance()
								.getContext());
					}else {
						String cmd = "Viewer.Open(address:'" + FORM_PROTOCOL
						+ NE_CHASSIS_FORM + "?moid=\\'MOID["
						+ moid.getClassname() + "," + moid.getObjectId().toString()
						+ "," + moid.getResourceId().toString() + "]\\',help_id="
						+ "help_id" + "')";
	
				CommandManager.getInstance().execute(
						cmd,
						ApplicationManager.getInstance()
								.getContext());
					}
				} else if(SoftwareUpgradeUtil.checkConfirmGloabState(moid) && commitType.value() == 1) {
					
					// Open the confirm software upgrade form
					String cmd = "Viewer.Open(address:'" + FORM_PROTOCOL
							+ CONFIRM_SOFTWARE_UPGRADE + "?moid=\\'MOID["
							+ moid.getClassname() + "," + moid.getObjectId().toString()
							+ "," + moid.getResourceId().toString() + "]\\',help_id="
							+ "help_id" + "')";

					// The confirm form opens only when checkConfirmGloabState holds and
					// ActivationType is 1; the worker checks below still run after either branch.
					CommandManager.getInstance().execute(
							cmd,
							ApplicationManager.getInstance()
									.getContext());
					
				} 

				// These three checks are independent ifs, so one install can start several workers
				// at once.
				if (state.value() == 1 || SoftwareUpgradeUtil.checkLoadModuleStatus(moid) || SoftwareUpgradeUtil.checkReleaseStatus(moid)) {
					worker = new FetchSBLProgressWorker();
					worker.execute();
				}
				
				if (state.value() == 4 || SoftwareUpgradeUtil.checkLmUpgradeOperStatus(moid) ) {
					worker = new FetchModuleProgressWorker();
					worker.execute();
				}

				// The auto-upgrade bar and warning appear for states 7, 8 or 9, or for states 3
				// and 6 when ActivationType is 2.
				if ((commitType.value() == UPGRADE_TO_OTHER_SBL && (state
						.value() == 3 || state.value() == 6))
						|| state.value() == 7 || state.value() == 8
						|| state.value() == 9) {

					// If auto upgrade add the progress bar
					addProgressBar(form);

					form.getModel().getNode("AutoUpgradeWarning").setProperty(
							"visible", Boolean.TRUE);

					worker = new FetchGlobalStateWorker();
					worker.execute();

				}

			}
		} catch (Exception e) {
			log.error(e);

		}

	}

	/**
	 * Casts the component behind the ActivateProgressBar node to a JPanel and adds an
	 * indeterminate bar with default GridBagConstraints; the bar shows activity only, not a
	 * percentage.
	 */
	private void addProgressBar(AxxFormContainer formContainer) {

		AxxFormModel formModel = formContainer.getModel();
		JPanel progressPanel = (JPanel) formContainer.getComponent(formModel
				.getNode("ActivateProgressBar"));
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		GridBagConstraints cons = new GridBagConstraints();
		progressPanel.add(progressBar, cons);

	}

	public void uninstallHandler(final ApplicationContext appContext,
			final AxxFormContainer form) {

		if (worker != null) {
			// cancel(false) marks the worker cancelled without interrupting its sleep.
			worker.cancel(false);
			worker = null;
		}

		// Refresh is turned back on whichever path installHandler took.
		globalAc.add(ENABLE_REFRESH_ACTION,
				Boolean.valueOf(true));

	}

	private class FetchGlobalStateWorker extends SwingWorker<Object, Object> {

		@Override
		protected Object doInBackground() throws Exception {

			ManagementServer server = MgtUtil.getInstance().getMgtService();
			AxxEnum state;

			// Waits 6 seconds, then polls every 2 seconds while the state is 7, 8 or 9; for
			// example, reads of 8, 8 and then 3 end the loop about 12 seconds after start.
			Thread.sleep(6 * 1000);

			do {
				Thread.sleep(1000 * 2);
				state = (AxxEnum) server.getAttribute(suMoid, "SwGlobalState");

			} while (state.value() == 7 || state.value() == 8
					|| state.value() == 9);

			return null;
		}

		@Override
		protected void done() {
			MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
			// A full viewer refresh reloads the form so it shows the state reached after
			// activation.
			formViewer.refresh();

		}

	}

	private class FetchSBLProgressWorker extends SwingWorker<Object, Object> {

		ManagementServer server = MgtUtil.getInstance().getMgtService();
		/**
		 * Progress of the last row read, null until a row is read; doInBackground uses it as proof
		 * that at least one row was read.
		 */
		ProgressEnum progressEnum = null;

		/**
		 * Sleeps 2 seconds, then writes each row's values into the JTable row at the same
		 * position, so table rows must follow the MOID array order. Returns true when every
		 * OperStatus is 3 or more (also for an empty array) or when any read throws, and false
		 * while any row is below 3.
		 */
		private boolean refreshModuleTable(JTable table, MOID[] moduleRowMoid) {
			try {
				Thread.sleep(1000 * 2);			
				boolean boo = false;
				for(int m=0; m<moduleRowMoid.length; m++){
					MOID row = moduleRowMoid[m];
					progressEnum = (ProgressEnum) server.getAttribute(row,
							"Progress");
					AxxEnum statusEnum = (AxxEnum) server.getAttribute(row,
							"OperStatus");
					// Status 3 forces the shown progress to 100; for example, a row reporting 97
					// with status 3 displays 100.
					if (statusEnum.value() == 3)
						progressEnum.getProgressContext().setProgressStatus(100);

					AxxEnum trafficEnum = (AxxEnum) server.getAttribute(row,
							"TrafficDisturbance");

					table.setValueAt(progressEnum, m,
							getColumn(SWMODULETABLE, "Progress"));
					table.setValueAt(statusEnum, m,
							getColumn(SWMODULETABLE, "OperStatus"));
					table.setValueAt(trafficEnum, m,
							getColumn(SWMODULETABLE, "TrafficDisturbance"));
					if(((Integer)statusEnum.getValue()) < 3) boo = true;
				}	
				if(!boo) return true;
			} catch (Exception e) {
				return true;
			}
			
			return false;
		}
		
		/**
		 * Checks every release row except the active one. Status 5 shows a generic failure text,
		 * and 50 or more shows the status label, for example "Software Upgrade failed. <label>.
		 * Please correct...". A later failing row overwrites the text, and exceptions are dropped
		 * so polling goes on.
		 */
		private void refreshSBLOperStatus(){
			try {
				Integer activeRelease = (Integer) server.getAttribute(suMoid,
						"ActiveRelease");
				TableRef tableRef = (TableRef) MgtUtil.getInstance()
						.getMgtService().getAttribute(suMoid, "SwReleaseTable");
				AxxMBTableMBean releaseTable = (AxxMBTableMBean) MBeanProxy
						.createInstance(tableRef.getMoid(), server);
				for (MOID row : releaseTable.getRows()) {
					Integer releaseIndex = (Integer) server.getAttribute(row,
							"Index");
					if (activeRelease.intValue() != releaseIndex.intValue()) {
						AxxEnum operStatusEnum = (AxxEnum) server
								.getAttribute(row, "OperStatus");
						if (operStatusEnum.value() == 5
								|| operStatusEnum.value() >= 50) {
							String errorMessage = "";
							if (operStatusEnum.value() == 5) {
								errorMessage = "Software Upgrade failed for an unknown reason. Please try again later.";
							} else {
								errorMessage = "Software Upgrade failed. "+ operStatusEnum.getLabel() + ". Please correct the error and try again later.";
							}
							form
									.getModel()
									.getNode("SBLUpgradeWarning")
									.setProperty(
											"text",
											errorMessage);
							form
									.getModel()
									.getNode("SBLUpgradeWarning")
									.setProperty("visible",
											true);
						}
					}
				}
			} catch (Exception e) {

			}
		}

		@Override
		protected Object doInBackground() throws Exception {

			// Row MOIDs are read once before the loop, so rows added later are not shown.
			TableRef tableRef = (TableRef) MgtUtil.getInstance()
					.getMgtService().getAttribute(suMoid, SWMODULETABLE);
			AxxMBTableMBean moduleTable = (AxxMBTableMBean) MBeanProxy
					.createInstance(tableRef.getMoid(), server);

			AxxFormNode node = form.getModel().getNode(SWMODULETABLE);
			Table comp = (Table) form.getComponent(node);
			JTable table = comp.getTable();
			MOID[] moduleRowMoid = moduleTable.getRows();

			boolean refresh = false;
			do {

				refreshSBLOperStatus();
				refresh = refreshModuleTable(table, moduleRowMoid);
				// SwGlobalState is read only once the rows report finished. Exit needs a row to
				// have been read, or an empty table, and state 2 or 0; otherwise the loop repeats,
				// with another 2 second sleep each time.
				if(refresh){
					AxxEnum state = (AxxEnum) server.getAttribute(suMoid, "SwGlobalState");
					// progressEnum holds the last row read; an empty table has no row to read, so
					// it ends the wait on the state alone.
					if ((progressEnum != null || moduleRowMoid.length == 0) && ( (state.value() == SBL_WAIT_FOR_ACTIVATE 
							|| state.value() == NO_UPGRADE) || moduleTable == null)) {
						break;
					}
				}
				
			} while (true);

			return null;
		}

		@Override
		protected void done() {
			MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
			// Re-evaluates the form rules instead of reloading, so rule-driven nodes react to the
			// final state.
			formViewer.getModel().evaluateRules();

		}
	}
	
	/**
	 * Same polling as the SBL worker but over SwLmUpgradeTable, without the release-table warning
	 * step, and it ends when the state reaches 5.
	 */
	private class FetchModuleProgressWorker extends SwingWorker<Object, Object> {

		ManagementServer server = MgtUtil.getInstance().getMgtService();
		ProgressEnum progressEnum = null;

		/**
		 * Same contract as refreshModuleTable: true when all rows reach status 3 or more or a read
		 * throws, false while any row is below 3.
		 */
		private boolean refreshLmUpgradeTable(JTable table, MOID[] lmUpgradeRowMoid) {
			try {
				Thread.sleep(1000 * 2);			
				boolean boo = false;
				for(int n=0; n<lmUpgradeRowMoid.length; n++){
					MOID row = lmUpgradeRowMoid[n];
					progressEnum = (ProgressEnum) server.getAttribute(row,
							"Progress");
					AxxEnum statusEnum = (AxxEnum) server.getAttribute(row,
							"OperStatus");
					if (statusEnum.value() == 3)
						progressEnum.getProgressContext().setProgressStatus(100);

					AxxEnum trafficEnum = (AxxEnum) server.getAttribute(row,
							"TrafficDisturbance");

					table.setValueAt(progressEnum, n,
							getColumn(SWLMUPGRADETABLE, "Progress"));
					table.setValueAt(statusEnum, n,
							getColumn(SWLMUPGRADETABLE, "OperStatus"));
					table.setValueAt(trafficEnum, n,
							getColumn(SWLMUPGRADETABLE, "TrafficDisturbance"));
					if(((Integer)statusEnum.getValue()) < 3) boo = true;
				}	
				if(!boo) return true;
			} catch (Exception e) {
				return true;
			}
			
			return false;
		}
		

		@Override
		protected Object doInBackground() throws Exception {

			TableRef tableRef = (TableRef) MgtUtil.getInstance()
					.getMgtService().getAttribute(suMoid, SWLMUPGRADETABLE);
			AxxMBTableMBean lmUpgradeTable = (AxxMBTableMBean) MBeanProxy
					.createInstance(tableRef.getMoid(), server);

			AxxFormNode node = form.getModel().getNode(SWLMUPGRADETABLE);
			Table comp = (Table) form.getComponent(node);
			JTable table = comp.getTable();
			MOID[] lmUpgradeRowMoid = lmUpgradeTable.getRows();

			boolean refresh = false;
			do {
				refresh = refreshLmUpgradeTable(table, lmUpgradeRowMoid);
				// Leaves only after rows are finished, a row was read or the table is empty, and
				// state is 5.
				if (refresh) {
					AxxEnum state = (AxxEnum) server.getAttribute(suMoid,
							"SwGlobalState");
					// An empty table has no row to read, so it ends the wait on the state alone.
					if ((progressEnum != null || lmUpgradeRowMoid.length == 0)
							&& ((state.value() == MANUAL_WAIT_FOR_ACTIVATE) || lmUpgradeTable == null)) {
						break;
					}
				}
			} while (true);

			return null;
		}

		@Override
		protected void done() {
			MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
			formViewer.getModel().evaluateRules();

		}
	}

	/**
	 * Finds a column index by its header name, scanning every column so the last match wins, or
	 * returns -1 if none matches; for example, headers Name, Progress and OperStatus give 2 for
	 * "OperStatus".
	 */
	private int getColumn(String id, String name) {
		AxxFormNode node = form.getModel().getNode(id);
		Table comp = (Table) form.getComponent(node);
		JTable table = comp.getTable();
		int columnNum = -1;

		int columnCount = table.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			if (name.equals(table.getColumnName(i))) {
				columnNum = i;
			}
		}
		return columnNum;
	}
	
	/**
	 * Returns the IsCN710 attribute only for MLCN equipment; other classes yield false, as do
	 * OperationException and MBeanException, which are logged.
	 */
	private boolean isCN710() {
		boolean isCN710 = false;
		
		try {
			MOID selectedNEMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
			if(selectedNEMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN"))
				isCN710 = (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(selectedNEMoid, "IsCN710");
		} catch (OperationException e) {
			Logger.getLogger().error("Error when getting isCN710", e);
		} catch (MBeanException e) {
			Logger.getLogger().error("Error when getting isCN710", e);
		}
		
		return isCN710;
	}
	
}
