/*
 * Drives the restore-file picker of a backup/restore configuration form and offers helpers to
 * check inventory units. selectRestoreFile decides the NE variant and stores it in the static
 * isConfigValidationDataShown flag, then shows a progress bar, disables controls and Save, and
 * starts a FileListWorker. Off the event thread, the worker's getFileList writes FTP settings,
 * asks the NE to refresh a directory listing, polls until done and reads the names from an SNMP
 * table. Back on the event thread, done() restores the controls and, on success, lets the user
 * pick a file into the module field.
 */
package no.dravivio.client.appl.backuprestoreconfig;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.cache.EntPhysicalCacheManager;
import com.ericsson.mltn.im.common.software.upgrade.FilteredListSelectionDialog;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValue;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class BackupRestoreUtil {

	/**
	 * entPhysicalClass values that getUnitInformation skips, so a matching name on a chassis or
	 * container row never decides the result.
	 */
	private final static int TYPE_OF_CHASSIS = 3;
	private final static int TYPE_OF_CONTAINER = 5;

	/**
	 * Button and title labels passed to FilteredListSelectionDialog in FileListWorker.done().
	 */
	private static String fileListDialogSelect = "Select";
	private static String fileListDialogCancel = "Cancel";
	private static String fileListDialogTitle = "Select Configuration File";

	/**
	 * Shown in a dialog by getFileList with the NE's FTP status label appended, and alone in the
	 * StatusText node when the worker gets no list.
	 */
	private static String fileListFetchError = "Can't fetch the file list from the FTP server. ";

	private static String FETCH_CONFIGURATION_TEXT = "Fetching File List...";

	/**
	 * Form node names; PROGRESS_ATTRIBUTE_GROUP must resolve to an AttributeGroup component for
	 * the cast in showProgressBar.
	 */
	private static String PROGRESS_GROUP = "ProgressGroup";
	private static String PROGRESS_ATTRIBUTE_GROUP = "ProgressAttributeGroup";
	private static String STATUS_GROUP = "StatusGroup";
	private static String RESTORE_BROSWER_BUTTON = "RestoreButtonBrowser";
	private static String BACKUP_BROSWER_BUTTON = "ButtonBrowser";
	private static String RESET_BUTTON = "Reset";
	private static String APPLY_BUTTON = "FetchConfigData";

	/**
	 * Values the worker assigns to its result field at the end of done(): ERROR when no list was
	 * fetched, OK otherwise.
	 */
	private static AxxResult ERROR = AxxResult.error("Error");
	private static AxxResult OK = AxxResult.OK;
	private static String No_CONFIGURATION_INFO_GROUP = "Configuration_1";
	private static String CONFIGURATION_GROUP = "Configuration";
	private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Looked up once per instance; its Save action is disabled in selectRestoreFile and re-enabled
	 * in done().
	 */
	private ApplicationContext applicationContext = ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer");
	/**
	 * Shared by all instances; written by selectRestoreFile before the worker starts and read by
	 * getFileList and done(), so it chooses both the FTP path and which controls are toggled.
	 */
	private static boolean isConfigValidationDataShown = false;

	private static final Logger log = Logger.getLogger();

	private static BackupRestoreUtil backupRestoreUtil = null;

	private BackupRestoreUtil() {

	}

	/**
	 * Returns the stored instance when backupRestoreUtil is set, otherwise a newly built one.
	 */
	public static BackupRestoreUtil getBackupRestoreInstanse() {
		if (backupRestoreUtil == null)
			return new BackupRestoreUtil();
		return backupRestoreUtil;
	}

	/**
	 * Sets one property on each named node; names with no node in the model are skipped, so one
	 * list can cover forms that lack some of the nodes.
	 */
	public void changeNodesStatus(AxxFormModel formModel, String[] attributes, String property, Object value) {
		for (String attr : attributes) {
			AxxFormNode node = formModel.getNode(attr);
			if (node != null)
				node.setProperty(property, value);
		}
	}

	/**
	 * Replaces every child of the attrGroup component with a single indeterminate bar, so repeated
	 * calls never stack bars, then makes the group node visible. Both names must exist in the
	 * model, or a NullPointerException or ClassCastException follows.
	 */
	public void showProgressBar(AxxFormContainer formContainer, AxxFormModel formModel, String group, String attrGroup) {
		AttributeGroup progressGroup = (AttributeGroup) formContainer.getComponent(formModel.getNode(attrGroup));
		JProgressBar suProgressBar = new JProgressBar();
		progressGroup.removeAll();
		progressGroup.add(suProgressBar, 0);
		suProgressBar.setIndeterminate(true);
		formModel.getNode(group).setProperty("visible", true);
	}

	/**
	 * Identifies the type of the NE that the given MO belongs to.
	 * 
	 * @param moid
	 * @return true for MLTN, or for MLCN when it is a CN510 R2, CN810 R2,
	 *         CN810 or ML6651
	 */
	private boolean isConfigValidationDataShown(MOID moid) {

		boolean isCN510_R2 = false, isCN810_R2 = false, isCN810 = false, isML6651 = false;

		MOID neMoid = IMUtil.getInstance().getNe(moid);
		if (neMoid == null)
			return false;

		if (neMoid.getClassname().equals("com.ericsson.mltn.im.MLTN")) {
			return true;
		} else if (neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {
			// If any read throws, including a null unboxed into boolean, the flags read before it
			// keep their values and the rest stay false; e.g. IsCN510_R2 true followed by a
			// failing IsCN810_R2 still returns true.
			try {
				isCN510_R2 = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN510_R2");
				isCN810_R2 = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2");
				isCN810 = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810");
				isML6651 = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsML6651");
			} catch (Exception e) {
				log.warn(e.getMessage());
			}

			return isCN510_R2 || isCN810_R2 || isCN810 || isML6651;
		}

		return false;
	}

	private Vector<String> getFileList(JComponent parent, MOID moid, MLCraftFormViewer view) {

		// Used as-is only for the validation-data variant; the other variant replaces it with the
		// trimmed translated directory.
		String restoreBackupDirectory = "tn_backup_configuration";

		try {
			// The attribute name is the text after the last dot: lastIndexOf finds the dot before
			// "FTPDirectory", and substring from one past it yields "FTPDirectory".
			AttRef ftpDirectoryRef = (AttRef) MgtUtil.getInstance().getAttribute(moid, "com.ericsson.mlne.im.fa.dcn.FTPDirectory".substring("com.ericsson.mlne.im.fa.dcn.FTPDirectory".lastIndexOf(".") + 1));
			MOID ftpDirectoryMOID = ftpDirectoryRef.getMoid();

			if (!isConfigValidationDataShown) {
				restoreBackupDirectory = tm.getString("$MLCN.RESTORE_BACKUP_DIRECTORY");
				restoreBackupDirectory = restoreBackupDirectory.trim();
				// Pushes edited FTP settings before the directory fetch, so the listing uses what
				// the user just entered; a failure here aborts the fetch through the outer catch.
				saveFTPSettings(view, moid);
			} else {
				// The validation-data variant instead sends the FTP server chosen in the
				// ConfigFileFTP enum node.
				AxxEnum configFileFTP = ((AxxEnum) view.getModel().getNode("ConfigFileFTP").getValue());
				MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "FTPServer", configFileFTP.value());
			}

			// Setting UpdateCommand to 1 asks the NE to refresh the directory listing; the loop
			// below polls every 200 ms or more until the command value is no longer 1, with no
			// upper bound on waiting; an interrupt ends the fetch as a failure.
			MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "DirectoryPath", restoreBackupDirectory);
			MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", 1);
			Integer ftpCommand = null;
			do {
				try {
					Util.sleepAtLeast(200);
				} catch (InterruptedException e) {
					Logger.getLogger().warn(e);
					return null;
				}
				ftpCommand = (Integer) MgtUtil.getInstance().getAttribute(ftpDirectoryMOID, "UpdateCommand");
			} while (ftpCommand == 1);

			// Only UpdateStatus 2 counts as success; any other value is shown to the user with its
			// FTP_STATUS constraint label, and null is returned.
			Integer ftpStatus = (Integer) MgtUtil.getInstance().getAttribute(ftpDirectoryMOID, "UpdateStatus");
			if (ftpStatus != 2) {
				AxxEnumConstraint constr = (AxxEnumConstraint) SnmpUtil.getSnmpResource().getConstraintRepository().getConstraint("FTP_STATUS");
				JOptionPane.showMessageDialog(null, fileListFetchError + constr.getLabel(ftpStatus.intValue()), "Restore/Backup Configuration", JOptionPane.ERROR_MESSAGE);
				return null;
			}

		} catch (Exception e) {
			Logger.getLogger().warn(e);
			return null;
		}

		// Unlike the failure paths, a missing table gives an empty list rather than null, so
		// done() still opens the selection dialog.
		Vector<String> list = new Vector<String>();
		MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator().lookup("MBeanContainer", false);
		ManagedResource mr = mc.getMResource(moid.getResourceId());
		SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
		SnmpTable ftpDirectoryTable = adapter.getTable("xfDcnFTPDirectoryEntry", new String[] { "xfDcnFTPDirectoryName" }, 1, null);
		if (ftpDirectoryTable != null) {
			for (int i = 0; i < ftpDirectoryTable.getRowCount(); i++) {
				// Names come from column 0, the only requested column, with embedded newlines
				// removed.
				list.add(ftpDirectoryTable.getValueAt(i, 0).toString().replaceAll("\n", ""));
			}
		}

		return list;
	}

	public void selectRestoreFile(MLCraftFormViewer view, AxxString moduleField, AxxString moid, AxxResult result) {

		AxxFormModel formModel = view.getModel();
		// Must be set before FileListWorker starts, since the worker's getFileList and done() both
		// read it.
		isConfigValidationDataShown = isConfigValidationDataShown(formModel.getMOID());

		changeNodesStatus(formModel, new String[] { No_CONFIGURATION_INFO_GROUP, CONFIGURATION_GROUP }, "visible", false);
		changeNodesStatus(formModel, new String[] { STATUS_GROUP }, "visible", true);
		formModel.getNode("StatusText").setProperty("text", FETCH_CONFIGURATION_TEXT);
		showProgressBar(view.getFormContainer(), formModel, PROGRESS_GROUP, PROGRESS_ATTRIBUTE_GROUP);

		if (isConfigValidationDataShown) {
			changeNodesStatus(view.getModel(), new String[] { "ConfigLoadCommand", "ConfigFileFTP", "ConfigFileName", "ConfigFileNameText", APPLY_BUTTON, RESET_BUTTON, RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON }, "enabled", false);
		} else {
			changeNodesStatus(view.getModel(), new String[] { "ConfigLoadCommand", "BackupConfigFileName", "ConfigFileName", "ftpsettings", RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON }, "enabled", false);
		}

		// Save is disabled on the event thread through invokeLater; done() later re-enables it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				applicationContext.getAction("Save").setEnabled(false);
			}
		});

		// Runs getFileList in the background so polling the NE does not block the form.
		FileListWorker fetchFileWorker = new FileListWorker(view, moduleField, moid, result);
		fetchFileWorker.execute();
	}

	/**
	 * Writes each FTP field to the ftpconfig MO only when its node is edited, then clears the flag
	 * so a later fetch does not resend it. If one write throws, earlier writes stay applied and
	 * the exception reaches getFileList.
	 */
	private void saveFTPSettings(MLCraftFormViewer view, MOID moid) throws Exception {
		MOID ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig", "ftpconfig", moid.getResourceId());
		if (view.getModel().getNode("FTPActive").isEdited()) {
			AxxEnum ftpActive = (AxxEnum) view.getModel().getNode("FTPActive").getValue();
			MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPActive", ftpActive);
			view.getModel().getNode("FTPActive").setEdited(false);
		}
		if (view.getModel().getNode("FTPAddress2").isEdited()) {
			MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPAddress2", view.getModel().getNode("FTPAddress2").getValue());
			view.getModel().getNode("FTPAddress2").setEdited(false);
		}
		if (view.getModel().getNode("FTPUserName2").isEdited()) {
			MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPUserName2", view.getModel().getNode("FTPUserName2").getValue());
			view.getModel().getNode("FTPUserName2").setEdited(false);
		}
		if (view.getModel().getNode("FTPPassword2").isEdited()) {
			// A password node whose value is null stays edited and nothing is written; an AxxValue
			// is unwrapped to the string of its inner value.
			String password2StringValue = "";
			Object password2Value = view.getModel().getNode("FTPPassword2").getValue();
			if (password2Value != null) {
				if (password2Value instanceof AxxValue)
					password2StringValue = ((AxxValue) password2Value).getValue().toString();
				else {
					password2StringValue = (String) password2Value;
				}
				MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPPassword2", password2StringValue);
				view.getModel().getNode("FTPPassword2").setEdited(false);
			}
		}

	}

	/**
	 * Carries the request from selectRestoreFile into the background fetch; doInBackground fills
	 * files and moduleTableNode, which done() reads on the event thread once the background step
	 * has finished.
	 */
	private class FileListWorker extends SwingWorker {

		String selectedFile = null;
		MLCraftFormViewer view = null;
		AxxString moduleField = null;
		AxxString moidValue = null;
		Vector<String> files = null;
		Attribute moduleTableNode = null;
		private AxxResult result = null;

		public FileListWorker(MLCraftFormViewer view, AxxString moduleField, AxxString moidValue, AxxResult result) {
			this.view = view;
			this.moduleField = moduleField;
			this.moidValue = moidValue;
			this.result = result;
		}

		/**
		 * If anything here throws, files stays null and done() takes the error path.
		 */
		protected Object doInBackground() throws Exception {
			MOID moid = MOID.createMOID(moidValue.value());
			moduleTableNode = (Attribute) view.getModel().getNode(moduleField.value());
			files = getFileList(view.getFormContainer(), moid, view);
			return null;
		}

		@Override
		protected void done() {

			// Re-enables the same node list that selectRestoreFile disabled for the same variant,
			// and Save after it.
			if (isConfigValidationDataShown)
				changeNodesStatus(view.getModel(), new String[] { "ConfigLoadCommand", "ConfigFileFTP", "ConfigFileName", "ConfigFileNameText", APPLY_BUTTON, RESET_BUTTON, RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON }, "enabled", true);

			else
				changeNodesStatus(view.getModel(), new String[] { "ConfigLoadCommand", "BackupConfigFileName", "ConfigFileName", "ftpsettings", RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON }, "enabled", true);

			applicationContext.getAction("Save").setEnabled(true);

			// On failure the progress bar is hidden but the status group stays visible, showing
			// the error text.
			if (files == null) {
				changeNodesStatus(view.getModel(), new String[] { PROGRESS_GROUP }, "visible", false);
				view.getModel().getNode("StatusText").setProperty("text", fileListFetchError);
				result = ERROR;
				return;
			}
			changeNodesStatus(view.getModel(), new String[] { STATUS_GROUP, PROGRESS_GROUP }, "visible", false);

			if (files != null) {
				selectedFile = new FilteredListSelectionDialog(view.getFormContainer()).showFilteredListSelectionDialog(files, fileListDialogSelect, fileListDialogCancel, fileListDialogTitle, null, true);
			}
			// A null selection means the dialog was left without a choice, and the module field
			// keeps its value.
			if (selectedFile != null) {
				moduleTableNode.setEdited(true);
				// The node is marked edited and given the chosen name as an AxxString with
				// constraint name STRING_0_64.
				moduleTableNode.setValue(new AxxString(selectedFile, "STRING_0_64"));
			}
			result = OK;
		}

	}

	public String getUnitInformation(String positionLabel, String productNr, String release) {
		/*
		 * Check in inventory table whether the position label matches with the
		 * desired unit or else show the error message
		 */

		SnmpTable entPhysicalTable = EntPhysicalCacheManager.getInstance().getEntPhysicalTable();
		int rowCount = entPhysicalTable.getRowCount();
		if (rowCount > 0) {
			for (int idx = 0; idx < rowCount; idx++) {
				if (positionLabel.equals(entPhysicalTable.getValueAt(idx, "entPhysicalName"))) {
					// The first row whose name matches and whose class is neither container nor
					// chassis decides the answer; e.g. a label that matches only a container row
					// falls through to the missing message.
					if (Integer.parseInt(entPhysicalTable.getValueAt(idx, "entPhysicalClass").toString()) != TYPE_OF_CONTAINER && Integer.parseInt(entPhysicalTable.getValueAt(idx, "entPhysicalClass").toString()) != TYPE_OF_CHASSIS) {
						// Model name and hardware revision are compared after trimming both sides,
						// so padding in the table or the arguments does not cause a mismatch.
						if (productNr.trim().equals(entPhysicalTable.getValueAt(idx, "entPhysicalModelName").toString().trim()) && release.trim().equals(entPhysicalTable.getValueAt(idx, "entPhysicalHardwareRev").toString().trim())) {
							return "OK -  " + entPhysicalTable.getValueAt(idx, "entPhysicalDescr");
						} else
							return "Unit differs in this position.";
					}
				}
			}
		}

		return "Unit is missing in this position.";
	}

	/**
	 * True only when both strings are non-empty; whitespace-only input such as " " passes, and a
	 * null argument throws NullPointerException.
	 */
	public boolean isValidConfig(String productNumber, String revision) {
		return !revision.isEmpty() && !productNumber.isEmpty();
	}

}
