/*
 * Lets a user pick a configuration file from the FTP directory of a network element and writes the
 * chosen name into a form node. selectRestoreFile first sets the shared static
 * isConfigValidationDataShown flag from the element type. It then hides the configuration groups,
 * shows status text with an indeterminate progress bar, disables a mode-specific set of controls
 * and the Save action, and starts a FileListWorker. In the background, the worker calls
 * getFileList, which writes FTP settings and a directory, triggers an update, polls until it ends
 * and reads the file names from an SNMP table. The worker's done method then restores the controls
 * and either shows the fetch error or offers the names in a selection dialog.
 */
package no.dravivio.client.appl.backuprestoreconfig;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;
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

/**
 * This BackupRestoreUtil class is designed for Backup & Restore operations.
 * <ul>
 * <li>Methods for changing nodes properties of Form Model</li>
 * <li>Method for showing Progress Bar of FileList Fetching Operation</li>
 * <li>Methods for creating FileListWorker thread</li>
 * </ul>
 */

public class BackupRestoreUtil {
    /**
     * Button and title texts for the file selection dialog that done opens.
     */
    private static String fileListDialogSelect = "Select";

    private static String fileListDialogCancel = "Cancel";

    private static String fileListDialogTitle = "Select Configuration File";

    /**
     * Shown both in the error dialog, followed by the status label, and as the status text when
     * the fetch fails.
     */
    private static String fileListFetchError = "Can't fetch the file list from the FTP server. ";

    private static String FETCH_CONFIGURATION_TEXT = "Fetching File List...";

    /**
     * Node names in the form model that the progress and status handling looks up; a name with no
     * node is skipped by changeNodesStatus.
     */
    private static String PROGRESS_GROUP = "ProgressGroup";

    private static String PROGRESS_ATTRIBUTE_GROUP = "ProgressAttributeGroup";

    private static String STATUS_GROUP = "StatusGroup";

    private static String RESTORE_BROSWER_BUTTON = "RestoreButtonBrowser";

    private static String BACKUP_BROSWER_BUTTON = "ButtonBrowser";

    private static String RESET_BUTTON = "Reset";

    private static String APPLY_BUTTON = "FetchConfigData";

    /**
     * Built once and shared by every worker whose fetch fails.
     */
    private static AxxResult ERROR = AxxResult.error("Error");

    private static AxxResult OK = AxxResult.OK;

    private static String No_CONFIGURATION_INFO_GROUP = "Configuration_1";

    private static String CONFIGURATION_GROUP = "Configuration";

    private static TranslationManager tm = TranslationManager.getInstance();

    /**
     * Looked up once per instance; both selectRestoreFile and done use it to switch the Save
     * action off and on.
     */
    private ApplicationContext applicationContext = ApplicationManager.getInstance().getApplicationContext(
            "MLCraftFormViewer");

    /**
     * Static, so it is shared by every instance and by any worker still running; it chooses the
     * directory, the FTP source and the set of controls to toggle.
     */
    private static boolean isConfigValidationDataShown = false;

    private static final Logger log = Logger.getLogger();

    private static BackupRestoreUtil backupRestoreUtil = null;

    private BackupRestoreUtil() {
    }

    /**
     * 
     * @return BackupRestoreUtil
     */
    public static BackupRestoreUtil getBackupRestoreInstanse() {

        // A new instance is built on each call while the static field is null, since nothing in
        // this class assigns it.
        if (backupRestoreUtil == null) {
            return new BackupRestoreUtil();
        } else {
            return backupRestoreUtil;
        }

    }

    /**
     * This method changes property of multiple nodes
     * 
     * @param formModel
     * @param attributes
     * @param property
     * @param value
     */
    public void changeNodesStatus(final AxxFormModel formModel, final String[] attributes, final String property,
            final Object value) {

        // Sets the same property to the same value on each named node, silently skipping names the
        // model does not contain.
        for (final String attr : attributes) {
            final AxxFormNode node = formModel.getNode(attr);
            if (node != null) {
                node.setProperty(property, value);
            }
        }
    }

    /**
     * This method shows Progress Bar
     * 
     * @param formContainer
     * @param formModel
     * @param group
     * @param attrGroup
     */
    public void showProgressBar(final AxxFormContainer formContainer, final AxxFormModel formModel, final String group,
            final String attrGroup) {

        // The attribute group is looked up through its model node and cast to AttributeGroup, so
        // attrGroup must name a node whose component is one.
        final AttributeGroup progressGroup = (AttributeGroup) formContainer.getComponent(formModel.getNode(attrGroup));
        final JProgressBar suProgressBar = new JProgressBar();
        // Clearing the group first means a repeated call replaces the previous bar rather than
        // adding a second one.
        progressGroup.removeAll();
        progressGroup.add(suProgressBar, 0);
        // Indeterminate, because the fetch reports no progress fraction, only when it has
        // finished.
        suProgressBar.setIndeterminate(true);
        formModel.getNode(group).setProperty("visible", true);
    }

    /**
     * This method checks for the validation data to be displayed or not
     * 
     * 
     * @param moid
     * @return boolean
     */
    private boolean isConfigValidationDataShown(final MOID moid) {

        // True for an element of the MLTN class, or for an MLCN element where any of four model
        // flags is true; false when no element is found or for any other class.
        boolean isCN510_R2 = false;
        boolean isCN810_R2 = false;
        boolean isCN810 = false;
        boolean isML6651 = false;

        final MOID neMoid = IMUtil.getInstance().getNe(moid);
        if (neMoid == null) {
            // MBean does not exist
            return false;
        }
        if (neMoid.getClassname().equals("com.ericsson.mltn.im.MLTN")) {
            return true;
        }

        if (neMoid.getClassname().equals("com.ericsson.mlcn.im.MLCN")) {

            try {
                // The flags are read in order, and an exception stops the reads: flags read before
                // it keep their value and the rest stay false, so if reading IsCN810 throws,
                // IsCN510_R2 and IsCN810_R2 still count.
                isCN510_R2 = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN510_R2")).booleanValue();
                isCN810_R2 = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2")).booleanValue();
                isCN810 = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810")).booleanValue();
                isML6651 = ((Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsML6651")).booleanValue();
            } catch (final Exception e) {
                log.warn(e.getMessage());
            }

            return isCN510_R2 || isCN810_R2 || isCN810 || isML6651;
        }
        return false;

    }

    /**
     * This method fetches the FileList
     * 
     * @param parent
     * @param moid
     * @param view
     * @return the file names, or null if the FTP directory update failed
     */
    private Vector<String> getFileList(final JComponent parent, final MOID moid, final MLCraftFormViewer view) {
        // Default directory, used as is in validation mode; otherwise it is replaced by the
        // trimmed translated directory name.
        String restoreBackupDirectory = "tn_backup_configuration";
        try {
            final String AT_NAME = "FTPDirectory";
            final String FTP_DIRECTORY = "com.ericsson.mlne.im.fa.dcn." + AT_NAME;
            // The text after the last dot of FTP_DIRECTORY is just AT_NAME, so the attribute read
            // here is FTPDirectory, a reference whose MOID holds the directory settings.
            final AttRef ftpDirectoryRef = (AttRef) MgtUtil.getInstance().getAttribute(moid,
                    FTP_DIRECTORY.substring(FTP_DIRECTORY.lastIndexOf(".") + 1));
            final MOID ftpDirectoryMOID = ftpDirectoryRef.getMoid();

            // Without validation data, the FTP fields edited in the form are saved before the
            // directory is used; with it, only the server chosen in ConfigFileFTP is written.
            if (!isConfigValidationDataShown) {
                restoreBackupDirectory = tm.getString("$MLCN.RESTORE_BACKUP_DIRECTORY").trim();
                saveFTPSettings(view, moid);
            } else {
                final AxxEnum configFileFTP = (AxxEnum) view.getModel().getNode("ConfigFileFTP").getValue();
                MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "FTPServer", configFileFTP.value());

            }

            // Directory and server are written before UpdateCommand is set to 1, so the update the
            // element runs uses them.
            MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "DirectoryPath", restoreBackupDirectory);
            MgtUtil.getInstance().setAttribute(ftpDirectoryMOID, "UpdateCommand", 1);
            Integer ftpCommand = null;
            Integer ftpStatus = null;
            // Polls at least every 200 ms with no timeout, so the worker blocks for as long as the
            // command stays at 1; an interrupt ends the fetch as a failure.
            do {
                try {
                    Util.sleepAtLeast(200);
                } catch (final InterruptedException e) {
                    Logger.getLogger().warn(e);
                    return null;
                }
                ftpCommand = (Integer) MgtUtil.getInstance().getAttribute(ftpDirectoryMOID, "UpdateCommand");
            } while (ftpCommand.intValue() == 1);
            ftpStatus = (Integer) MgtUtil.getInstance().getAttribute(ftpDirectoryMOID, "UpdateStatus");
            // Only status 2 counts as success; any other status is shown with its label from the
            // FTP_STATUS constraint, and null tells the worker the fetch failed.
            if (ftpStatus.intValue() != 2) {
                // update not successful
                // Error mgs to be displayed
                final AxxEnumConstraint constr = (AxxEnumConstraint) (Object) SnmpUtil.getSnmpResource()
                        .getConstraintRepository().getConstraint("FTP_STATUS");
                JOptionPane.showMessageDialog(null, fileListFetchError + constr.getLabel(ftpStatus.intValue()),
                        "Restore/Backup Configuration", JOptionPane.ERROR_MESSAGE);
                return null;
            }
        } catch (final Exception e) {
            // Any exception in the update step is logged and reported to the caller as a failed
            // fetch.
            Logger.getLogger().warn(e);
            return null;
        }

        // The names are read from the element's MBean through its SNMP adapter, one row per file,
        // in column xfDcnFTPDirectoryName.
        final Vector<String> list = new Vector<String>();
        final MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
                .lookup("MBeanContainer", false);
        final ManagedResource mr = mc.getMResource(moid.getResourceId());
        final SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
        final SnmpTable ftpDirectoryTable = adapter.getTable("xfDcnFTPDirectoryEntry", new String[] {
            "xfDcnFTPDirectoryName"
        }, 1, null);
        // With no table or no rows, an empty list comes back; done then opens no dialog and
        // changes no value.
        if (ftpDirectoryTable != null) {
            for (int i = 0; i < ftpDirectoryTable.getRowCount(); i++) {
                // Newline characters are removed from each name, so a row value of "cfg1\n"
                // becomes "cfg1".
                list.add(ftpDirectoryTable.getValueAt(i, 0).toString().replaceAll("\n", ""));
            }
        }
        return list;

    }

    /**
     * This method creates a worker thread to select FileList
     * 
     * @param view
     * @param moduleField
     * @param moid
     */
    public void selectRestoreFile(final MLCraftFormViewer view, final AxxString moduleField, final AxxString moid,
            final AxxResult result) {

        final AxxFormModel formModel = view.getModel();
        // Must be set before the controls are chosen below and before the worker starts, since
        // getFileList and done read the same static flag.
        isConfigValidationDataShown = isConfigValidationDataShown(formModel.getMOID());
        changeNodesStatus(formModel, new String[] {
            No_CONFIGURATION_INFO_GROUP, CONFIGURATION_GROUP
        }, "visible", false);
        changeNodesStatus(formModel, new String[] {
            STATUS_GROUP
        }, "visible", true);
        formModel.getNode("StatusText").setProperty("text", FETCH_CONFIGURATION_TEXT);

        // Both groups are hidden and the status text is set first, so during the fetch only the
        // status group with the progress bar is shown.
        showProgressBar(view.getFormContainer(), formModel, PROGRESS_GROUP, PROGRESS_ATTRIBUTE_GROUP);
        if (isConfigValidationDataShown) {

            // The control set depends on the mode; done re-enables exactly the same list for the
            // same flag value.
            changeNodesStatus(view.getModel(), new String[] {
                "ConfigLoadCommand", "ConfigFileFTP", "ConfigFileName", "ConfigFileNameText", APPLY_BUTTON,
                RESET_BUTTON, RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON
            }, "enabled", false);
        } else {

            changeNodesStatus(view.getModel(), new String[] {
                "ConfigLoadCommand", "BackupConfigFileName", "ConfigFileName", "ftpsettings", RESTORE_BROSWER_BUTTON,
                BACKUP_BROSWER_BUTTON
            }, "enabled", false);
        }
        // Disabling Save is queued on the event dispatch thread, so the user cannot save while the
        // file list is being fetched.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applicationContext.getAction("Save").setEnabled(false);

            }
        });
        final FileListWorker fetchFileWorker = new FileListWorker(view, moduleField, moid, result);
        // Runs doInBackground on a worker thread, then done on the event dispatch thread.
        fetchFileWorker.execute();

    }

    /**
     * This method saves FTP Setings
     * 
     * @param view
     * @param moid
     * @throws Exception
     */
    private void saveFTPSettings(final MLCraftFormViewer view, final MOID moid) throws Exception {

        // Only nodes flagged as edited are written, and each flag is cleared right after its
        // write; if a write throws, the exception reaches getFileList's catch and later fields
        // keep their flag.
        final MOID ftpConfigMoid = new MOID("com.ericsson.mlne.im.FtpConfig", "ftpconfig", moid.getResourceId());
        // Get atribut node
        if (view.getModel().getNode("FTPActive").isEdited()) {
            final AxxEnum ftpActive = (AxxEnum) view.getModel().getNode("FTPActive").getValue();
            MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPActive", ftpActive);
            view.getModel().getNode("FTPActive").setEdited(false);
        }
        if (view.getModel().getNode("FTPAddress2").isEdited()) {
            MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPAddress2",
                    view.getModel().getNode("FTPAddress2").getValue());
            view.getModel().getNode("FTPAddress2").setEdited(false);

        }
        if (view.getModel().getNode("FTPUserName2").isEdited()) {
            MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPUserName2",
                    view.getModel().getNode("FTPUserName2").getValue());
            view.getModel().getNode("FTPUserName2").setEdited(false);
        }
        if (view.getModel().getNode("FTPPassword2").isEdited()) {
            String password2StringValue = "";
            final Object password2Value = view.getModel().getNode("FTPPassword2").getValue();
            // An AxxValue is unwrapped to the string form of its inner value, and any other value
            // is cast to String; a null password is neither written nor cleared.
            if (password2Value != null) {
                if (password2Value instanceof AxxValue) {
                    password2StringValue = ((AxxValue) password2Value).getValue().toString();
                } else {
                    password2StringValue = (String) password2Value;
                }
                MgtUtil.getInstance().setAttribute(ftpConfigMoid, "FTPPassword2", password2StringValue);
                view.getModel().getNode("FTPPassword2").setEdited(false);
            }

        }
    }

    /**
     * FileListWorker Thread fetches the filelist and displays it
     * 
     */
    private class FileListWorker extends SwingWorker {
        /**
         * Filled by doInBackground and read by done, after the background step has ended.
         */
        String selectedFile = null;

        MLCraftFormViewer view = null;

        AxxString moduleField = null;

        AxxString moidValue = null;

        Vector<String> files = null;

        Attribute moduleTableNode = null;

        private AxxResult result = null;

        public FileListWorker(final MLCraftFormViewer view, final AxxString moduleField, final AxxString moidValue,
                final AxxResult result) {
            this.view = view;
            this.moduleField = moduleField;
            this.moidValue = moidValue;
            this.result = result;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // moidValue holds the MOID as text and moduleField holds the name of the node that
            // receives the chosen file.
            final MOID moid = MOID.createMOID(moidValue.value());
            moduleTableNode = (Attribute) (Object) view.getModel().getNode(moduleField.value());
            // A null result means the fetch failed; an empty list means it succeeded with no
            // files.
            files = getFileList(view.getFormContainer(), moid, view);
            return null;
        }

        @Override
        protected void done() {
            // Re-enables the same controls that selectRestoreFile disabled, chosen by the same
            // shared flag.
            if (isConfigValidationDataShown) {

                changeNodesStatus(view.getModel(), new String[] {
                    "ConfigLoadCommand", "ConfigFileFTP", "ConfigFileName", "ConfigFileNameText", APPLY_BUTTON,
                    RESET_BUTTON, RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON
                }, "enabled", true);

            } else {

                changeNodesStatus(view.getModel(), new String[] {
                    "ConfigLoadCommand", "BackupConfigFileName", "ConfigFileName", "ftpsettings",
                    RESTORE_BROSWER_BUTTON, BACKUP_BROSWER_BUTTON
                }, "enabled", true);
            }
            applicationContext.getAction("Save").setEnabled(true);
            // On failure, the status group stays visible, showing the error text without the
            // progress bar.
            if (files == null) {
                changeNodesStatus(view.getModel(), new String[] {
                    PROGRESS_GROUP
                }, "visible", false);
                view.getModel().getNode("StatusText").setProperty("text", fileListFetchError);
                result = ERROR;
                return;
            }

            // On success, both the status text and the progress bar are hidden before the dialog
            // opens.
            changeNodesStatus(view.getModel(), new String[] {
                STATUS_GROUP, PROGRESS_GROUP
            }, "visible", false);
            if (files != null) {
                if (files != null && files.size() > 0) {
                    selectedFile = new FilteredListSelectionDialog(view.getFormContainer())
                            .showFilteredListSelectionDialog(files, fileListDialogSelect, fileListDialogCancel,
                                    fileListDialogTitle, null, true);
                }

                // A null selection, from cancelling the dialog or from an empty list, leaves the
                // node unchanged.
                if (selectedFile != null) {
                    // The node is marked as edited before its value is set, so the new file name
                    // counts as a user change.
                    moduleTableNode.setEdited(true);
                    moduleTableNode.setValue(new AxxString(selectedFile, "STRING_0_64"));
                }
            }

            result = OK;

        }
    }
}
