/*
 * Drives the restore-configuration form. When the load type or the chosen installation file
 * changes, it acts only while the NE's second alarm byte is 8 or 6; it then writes commands to the
 * managed resource and shows, hides, enables or disables form groups. Slow device operations run
 * in SwingWorkers that poll an attribute every 1.5 seconds until it leaves a busy value, then
 * update the form in done(). Shared fields hold the viewer's form model and container, the
 * resource and MOID set by evaluate, and the previous load type, file name and FTP server choice,
 * which evaluate compares against to detect changes. Current configuration or RMM starts
 * FetchConfigDataWorker directly; picking a local FTP site runs FetchFileListWorker; picking a
 * file runs FTPConfigFileDownloadWorker, which on status 5 chains into FetchConfigDataWorker with
 * index 3.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.MLNE;

import java.util.EnumSet;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

import no.dravivio.client.appl.backuprestoreconfig.BackupRestoreUtil;
import no.dravivio.client.appl.backuprestoreconfig.BoardTableModel;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Form rule for ConfigLoadType and the installation file name; the three workers are inner
 * classes, so they read and update the same outer fields after evaluate has returned.
 */
public class ConfigLoadTypeRule extends EnhancedAbstractDefaultRule {
    /**
     * ConfigLoadType enum values that evaluate branches on.
     */
    private static final int CURRENT_CONFIGURATION = 4;
    private static final int RMM = 5;
    private static final int FROM_FTP_SERVER_IPV4 = 6;
    /**
     * Alias of FROM_FTP_SERVER_IPV4, so both names select the same branch.
     */
    private static final int FROM_LOCAL_FTP_SERVER = FROM_FTP_SERVER_IPV4;
    private static final int FACTORY_SETTINGS = 7;
    private static final int FROM_FTP_SERVER_IPV6 = 8;

    /**
     * Value 0 is the "<Select>" placeholder entry in every drop-down built here.
     */
    private static final int SELECT_DEFAULT = 0;
    // swing worker
    public SwingWorker<?, ?> worker = null;

    // store the old value of ConfigLoadType Type
    private AxxEnum oldConfigType = null;

    // store the model of the mltnControl object
    private AxxFormModel formModel = null;

    // store the form container of the mltnControl object
    private AxxFormContainer formContainer = null;

    // the resource of the NE
    private ManagedResource resource = null;

    // the mltnControl moid
    private MOID mltnMOID = null;

    /**
     * Not final: evaluate replaces it with MSG_TITLE_CN on compact nodes. Every dialog then uses
     * whichever title is current, and because the field is static the replacement lasts for the
     * class, not one rule instance.
     */
    private static String MSG_TITLE = "Restore NPU Configuration";
    private static String MSG_TITLE_CN = "Restore Compact Node Configuration";

    /**
     * Names both the form node holding the file drop-down and the resource attribute written
     * before a download.
     */
    private static String INSTALLATIOIN_CONFIG_FILEName = "InstallationConfigFileName";
    private String FILTERED_FTPSERVER_LIST_GROUP = "FiteredLocalFtpServerList";
    private String FILTERED_FTPSERVER_LIST_MSG = "localFtpServerFilteredMsg";
    private String FILE_SELECTION_GROUP = "ftpFileSelectionGroup";
    private String FACTORY_SETTING_GROUP = "factorySettingGroup";
    private String CONFIGURE_VALIDATION_DATA_GROUP = "ConfigValidationDataGroup";
    private String CONFIG_STATUS_PROGRESSBAR_GROUP = "ConfigStatusProgressGroup";
    private String LOCAL_FTP_FAIL_STATUS_TEXT_GROUP = "LocalFTPServerGroup";
    private String FETCH_DATA_STATUS_TEXT_LABEL = "FetchingDataStatusText";

    // store the old value of Installation Config File's name
    private AxxEnum oldFileName = null;
    /**
     * Set in evaluate; setButtonIsEnabled and enableRefreshBtn use it to reach the Save and
     * Refresh actions.
     */
    private ApplicationContext applicationContext = null;
    /**
     * Label of the last matching local site, used in the login-failure message of
     * FetchFileListWorker.
     */
    private String localFtpSiteName = null;
    /**
     * A configured FTP site counts as local only when its Address matches this constant or
     * LOCAL_FTP_IPV6_ADDR.
     */
    private static final String LOCAL_FTP_IPV4_ADDR = "10.0.0.2";
    private static final String LOCAL_FTP_IPV6_ADDR = "2001:db8::1";
    /**
     * Previous FTP server choice. evaluate compares against it so the directory update is only
     * requested when the selection changes.
     */
    private AxxEnum oldFilteredLocalFtpServerValue = null;
    /**
     * Kept so the worker callbacks, which run after evaluate returns, can show and hide groups on
     * the same form.
     */
    private Object sourceContext = null;

    /**
     * Called by the form engine when a source attribute changes. It always returns null, so all
     * effects come from show, hide, enable and disable calls, node setters, resource writes and
     * one fired property change.
     */
    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback,
                                  Object userData) {
        this.sourceContext = sourceContext;

        // The check runs on every call, even for contexts that are not a MOID.
        if (MLNEUtil.getType().contains(MLNE.NodeType.CN)) {
            MSG_TITLE = MSG_TITLE_CN;
        }

        // Any other kind of context skips all handling and returns null.
        if (sourceContext instanceof MOID) {
            mltnMOID = (MOID) sourceContext;
            // get resource from given moid
            MBeanContainer mc = (MBeanContainer) MgtUtil.getInstance().getServiceLocator()
                    .lookup("MBeanContainer", false);
            // Every later getAttribute and setAttribute call, including those in the workers, goes
            // through this resource.
            resource = mc.getMResource(((MOID) sourceContext).getResourceId());

            /**
             * Only if NE alarm is an "NeMismatch" or Required nodes "RequiredNodeMissing" alarm: 1) enable the factory setting group.
             * 2) override the load type constraint and delete "Select" type.
             */
            AttRef neStatus = (AttRef) list.getAttribute("NEAlarmStatus").getValue();
            // The alarm bits are read live from the resource through the MOID referenced by
            // NEAlarmStatus, not taken from the changed list.
            ByteArray neAlarmBits = (ByteArray) resource.getAttribute(neStatus.getMoid(),
                    "AlarmStatusBits");

            // Only byte index 1 is inspected, so the array must hold at least two bytes.
            int alarmValue = neAlarmBits.byteValue()[1];
            // alarmValue=8->NeMismatch; alarmValue=6->RequiredNodeMissing
            if (alarmValue == 8 || alarmValue == 6) {
                // do nothing
            } else {
                // Any other alarm value leaves the form untouched and keeps the stored old values,
                // so a later qualifying call still sees the change.
                return null;
            }

            // get application context
            applicationContext = ApplicationManager.getInstance().getApplicationContext(
                    "MLCraftFormViewer");

            // Form container and model are taken from the running viewer each time and cached for
            // the workers.
            MLCraftFormViewer viewer = (MLCraftFormViewer) ApplicationManager.getInstance()
                    .getApplication(MLCraftFormViewer.class);

            formContainer = viewer.getFormContainer();

            formModel = viewer.getModel();

            // get current load command type from the changed attribute list
            Attribute loadCommand = list.getAttribute("ConfigLoadType");

            // Get ConfigLoadType Type object
            AxxEnum configLoadType = (AxxEnum) loadCommand.getValue();
            AxxEnum fileName = (AxxEnum) list.getAttribute(INSTALLATIOIN_CONFIG_FILEName)
                    .getValue();
            // The server choice is read from the form node, because only ConfigLoadType and the
            // file name are in the changed list.
            AxxEnum fiteredLocalFtpServerValue = (AxxEnum) formModel.getNode(
                    FILTERED_FTPSERVER_LIST_GROUP).getValue();

            int loadCommandValue = configLoadType.value();

            // On the first qualifying call both old values are seeded from the current ones. The
            // load-type and file-name change tests then see no change, so nothing is triggered
            // yet.
            if (oldConfigType == null) {
                oldConfigType = configLoadType;
            }

            if (oldFileName == null) {
                oldFileName = fileName;
            }

            AxxEnumConstraint loadCommandConstOld = (AxxEnumConstraint) configLoadType
                    .getConstraint();

            // Once a real type is chosen, the "<Select>" entry is dropped. A cloned constraint
            // without 0 is built and the same value is pushed back through a property change
            // event. Example: choosing 4 from {0,4,5,6,7} yields an enum with value 4 over
            // {4,5,6,7}.
            if (loadCommandConstOld.containsValue(0) && loadCommandValue != 0) {
                AxxEnumConstraint loadCommandConstNew = (AxxEnumConstraint) loadCommandConstOld
                        .clone();
                loadCommandConstNew.removeValue(0);
                AxxEnum loadTypeNew = new AxxEnum(loadCommandValue, loadCommandConstNew);
                AttributeValueChangeEvent event = new AttributeValueChangeEvent(sourceContext,
                        "ConfigLoadType", null, loadTypeNew);
                firePropertyChange(event);
            }

            // if have Type object's state changed
            if (oldConfigType.compareTo(configLoadType) != 0) {
                // factory setting group
                hideAttributes(sourceContext, FACTORY_SETTING_GROUP);

                // Every type except factory settings locks the selector first. The local FTP
                // branch re-enables it at once, and the fetch branch leaves that to
                // FetchConfigDataWorker.
                if (loadCommandValue != FACTORY_SETTINGS) {
                    disableAttributes(sourceContext, "ConfigLoadType");
                }

                if (loadCommandValue == CURRENT_CONFIGURATION || loadCommandValue == RMM) {
                    {
                        // The chosen type, 4 or 5, is written to ConfigLoadCommand before
                        // fetchConfigData starts the worker that polls ConfigStatus.
                        resource.setAttribute(mltnMOID, "ConfigLoadCommand", loadCommandValue);
                    }

                    formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text",
                            "Fetching Configuration Data...");

                    showAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);
                    hideAttributes(sourceContext, FILE_SELECTION_GROUP, FACTORY_SETTING_GROUP,
                            FILTERED_FTPSERVER_LIST_GROUP, FILTERED_FTPSERVER_LIST_MSG,
                            CONFIGURE_VALIDATION_DATA_GROUP, LOCAL_FTP_FAIL_STATUS_TEXT_GROUP);

                    // These inputs stay disabled while the fetch runs; handleBoardTable re-enables
                    // them.
                    disableAttributes(sourceContext, "ConfigLoadType",
                            FILTERED_FTPSERVER_LIST_GROUP, INSTALLATIOIN_CONFIG_FILEName);

                    // Maps 4 to validation index 2 and 5 to index 1.
                    fetchConfigData(loadCommandValue);

                } else if (loadCommandValue == FACTORY_SETTINGS) {
                    hideAttributes(sourceContext, FILE_SELECTION_GROUP,
                            CONFIGURE_VALIDATION_DATA_GROUP, LOCAL_FTP_FAIL_STATUS_TEXT_GROUP,
                            FILTERED_FTPSERVER_LIST_GROUP, FILTERED_FTPSERVER_LIST_MSG);

                    showAttributes(sourceContext, FACTORY_SETTING_GROUP);

                } else {
                    // Any other type, such as FROM_FTP_SERVER_IPV6, gets only the earlier hide and
                    // disable.
                    if (loadCommandValue == FROM_LOCAL_FTP_SERVER) {
                        showAttributes(sourceContext, FILTERED_FTPSERVER_LIST_GROUP,
                                FILTERED_FTPSERVER_LIST_MSG);
                        enableAttributes(sourceContext, "ConfigLoadType");
                        // Rebuilds the server drop-down from the local sites and resets it to
                        // "<Select>".
                        addFiteriedLocalFtpServer(fiteredLocalFtpServerValue);
                    }
                }
            }

            // if field is changed but if it was set to default value or the
            // value is not changed, then return
            if (configLoadType.value() == FROM_FTP_SERVER_IPV4
                    && fiteredLocalFtpServerValue.value() != SELECT_DEFAULT
                    && oldFilteredLocalFtpServerValue.value() != fiteredLocalFtpServerValue
                            .value()) {
                // put selected ftp directory id into xfDcnFTPDirectory Table
                // first row
                MOID ftpDirectory = (MOID) resource.getAttribute(mltnMOID, "FTPDirectory");
                // Runs only for type 6 with a real server that differs from the previous choice.
                // It points the row referenced by FTPDirectory at that server and a fixed path,
                // then writes UpdateCommand 1. FetchFileListWorker waits while UpdateCommand still
                // reads 1.
                resource.setAttribute(ftpDirectory, "FTPServer", fiteredLocalFtpServerValue.value());
                resource.setAttribute(ftpDirectory, "DirectoryPath", "tn_backup_configuration");
                resource.setAttribute(ftpDirectory, "UpdateCommand", 1);

                // Puts the form into its busy state and starts FetchFileListWorker.
                handleLocalFTP(sourceContext);
            }

            // A different file name starts a download unless it is the "<Select>" placeholder.
            if (oldFileName.compareTo(fileName) != 0) {
                // Validation data from an earlier file is hidden whenever the file name changes.
                formModel.getNode(CONFIGURE_VALIDATION_DATA_GROUP).setProperty("visible", false);

                if (!fileName.getLabel().equals("<Select>")) {
                    // The server index and file label are written first, then ConfigLoadCommand 2.
                    resource.setAttribute((MOID) sourceContext, "ConfigFileFTP",
                            fiteredLocalFtpServerValue.value());
                    resource.setAttribute((MOID) sourceContext, INSTALLATIOIN_CONFIG_FILEName,
                            fileName.getLabel());
                    resource.setAttribute((MOID) sourceContext, "ConfigLoadCommand", 2);
                    // disable the installationconfigfile name, and the
                    // fiteredlocalftpserverlist
                    // group
                    disableAttributes(sourceContext, INSTALLATIOIN_CONFIG_FILEName, "ConfigLoadType",
                            FILTERED_FTPSERVER_LIST_GROUP);

                    // set label
                    formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text",
                            "Downloading Config File...");

                    showAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);

                    // hiding the fail status text
                    // label
                    hideAttributes(sourceContext, LOCAL_FTP_FAIL_STATUS_TEXT_GROUP);
                    // FTPConfigFileDownloadWorker then polls ConfigStatus and, on status 5, loads
                    // the validation data.
                    downloadConfigFile();
                }
            }

            // The old values are stored only at the end, so each change is acted on once. An
            // exception earlier in this method leaves them unchanged, and the next call sees the
            // same change again.
            oldFileName = fileName;
            oldConfigType = configLoadType;
            oldFilteredLocalFtpServerValue = fiteredLocalFtpServerValue;
        }
        return null;
    }

    /**
     * Only FTP sites with a local address are kept. Their FtpUtil indexes become the enum values,
     * so the chosen value can be written straight into FTPServer.
     */
    private void addFiteriedLocalFtpServer(AxxEnum localFtpServerList) {
        // add the local FTP sites into the filtered localFTPServers dropdown
        // list
        AxxEnumConstraint enumConstraint = new AxxEnumConstraint();
        // Entry 0 is the "<Select>" placeholder ahead of the sites.
        enumConstraint.addValue(0, "<Select>", null);
        AxxEnum[] ftpIdxNameMappingValue = FtpUtil.getInstance().getFtpList().getAxxValueSet();
        for (int i = 0; i < ftpIdxNameMappingValue.length; i++) {
            // Each site's row in the FTP manager table is addressed by its index, under the same
            // resource id as the control MOID.
            MOID ftpManagerTableMoid = new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable",
                    "xfDcnFTPConfigEntry:" + ftpIdxNameMappingValue[i].value(), mltnMOID.getResourceId());
            String ftpAddress = (String) resource.getAttribute(ftpManagerTableMoid, "Address");

            // The IPv6 constant is compared against IPv6Address's string form, ignoring case; the
            // IPv4 constant is compared with the raw text.
            if (new IPv6Address(ftpAddress).toString().equalsIgnoreCase(LOCAL_FTP_IPV6_ADDR)
                    || ftpAddress.equals(LOCAL_FTP_IPV4_ADDR)) {
                // When several sites match, the last one's label is kept.
                localFtpSiteName = ftpIdxNameMappingValue[i].getLabel();
                enumConstraint.addValue(ftpIdxNameMappingValue[i].value(),
                        ftpIdxNameMappingValue[i].getLabel(), ftpIdxNameMappingValue[i].getLabel());
            }
        }
        // Value 0 preselects "<Select>", so the FTP block in evaluate does not fire until the user
        // picks a site.
        formModel.getNode(FILTERED_FTPSERVER_LIST_GROUP).setValue(
                new AxxEnum(SELECT_DEFAULT, enumConstraint));
    }

    /**
     * Shows the progress group with its label and locks the selectors before starting the worker;
     * FetchFileListWorker.done undoes all three.
     */
    private void handleLocalFTP(Object sourceContext) {
        // set label
        formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text",
                "Fetching File List...");

        showAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);

        // hiding the fail status text label
        hideAttributes(sourceContext, LOCAL_FTP_FAIL_STATUS_TEXT_GROUP);

        // disable the combo box
        disableAttributes(sourceContext, "ConfigLoadType", FILTERED_FTPSERVER_LIST_GROUP,
                INSTALLATIOIN_CONFIG_FILEName);

        fetchFileList();
    }

    /**
     * Polls ConfigStatus after a download was requested, then reports an error, resets the file
     * choice or hands over to FetchConfigDataWorker.
     */
    private class FTPConfigFileDownloadWorker extends SwingWorker<Object, Object> {

        private ManagedResource mr;
        /**
         * Stays -1 if doInBackground throws. done() then matches none of the status branches and
         * only resets the form.
         */
        private Integer status = -1;

        public FTPConfigFileDownloadWorker(ManagedResource mr) {
            this.mr = mr;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Save and Refresh stay disabled until done() re-enables them.
            setButtonIsEnabled(false);
            Integer value = null;

            do {
                // Waits at least 1.5 seconds before every read, the first one included.
                Util.sleepAtLeast(1500);

                value = null;
                Object ob = mr.getAttribute(mltnMOID, "ConfigStatus");

                if (ob instanceof Integer) {
                    value = (Integer) ob;
                } else {
                    // A non-Integer reading ends the loop with an exception; SwingWorker still
                    // calls done().
                    throw new Exception("Can't get value from xfConfigStatus");
                }
            }
            while (value == 4);

            // Status is the first ConfigStatus value other than 4.
            status = value;
            return null;
        }

        @Override
        protected void done() {
            setButtonIsEnabled(true);

            // Status 6 shows a fixed error, and 50 or above shows its label from the FTP_STATUS
            // constraint. Status 5 hands over to FetchConfigDataWorker and returns, so the form
            // stays busy until that worker finishes. Any other status, including both error cases,
            // falls through to the reset.
            if (status == 6) {
                JOptionPane.showMessageDialog(null, "fail to download the configuration file!",
                        MSG_TITLE, JOptionPane.ERROR_MESSAGE);
            } else if (status >= 50) {
                AxxEnumConstraint constr = (AxxEnumConstraint) mr.getConstraintRepository()
                        .getConstraint("FTP_STATUS");
                JOptionPane.showMessageDialog(null, constr.getLabel(status.intValue()), MSG_TITLE,
                        JOptionPane.ERROR_MESSAGE);
            } else if (status == 5) {
                // Index 3 is the same one fetchConfigData uses for the FTP-server types.
                SwingWorker<Object, Object> worker = new FetchConfigDataWorker(3, resource);
                worker.execute();
                return;
            }

            // Returning the drop-down to "<Select>" lets the same file be picked again as a new
            // change.
            AxxEnum fileName = (AxxEnum) formModel.getNode(INSTALLATIOIN_CONFIG_FILEName)
                    .getValue();
            // The current enum is changed in place and then set again, so the node registers the
            // new value.
            fileName.setValue(SELECT_DEFAULT);
            formModel.getNode(INSTALLATIOIN_CONFIG_FILEName).setValue(fileName);

            enableAttributes(sourceContext, INSTALLATIOIN_CONFIG_FILEName,
                    FILTERED_FTPSERVER_LIST_GROUP, "ConfigLoadType");

            // The progress group and its label are cleared last, after the inputs are unlocked.
            hideAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);
            formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text", "");
        }
    }

    /**
     * The worker keeps its own reference to the current resource.
     */
    private void downloadConfigFile() {
        SwingWorker<Object, Object> worker = new FTPConfigFileDownloadWorker(resource);
        worker.execute();
    }

    /**
     * Queued on the event thread. Called after setButtonIsEnabled(true) in the same callback, it
     * leaves Refresh on and Save off.
     */
    private void enableRefreshBtn() {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applicationContext.getAction("Save").setEnabled(false);
                applicationContext.getAction("Refresh").setEnabled(true);
            }
        });
    }

    /**
     * Posted with invokeLater because the workers call it from doInBackground, off the event
     * thread. Queued calls run in order, which enableRefreshBtn relies on.
     */
    private void setButtonIsEnabled(final boolean isEnabled) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                applicationContext.getAction("Save").setEnabled(isEnabled);
                applicationContext.getAction("Refresh").setEnabled(isEnabled);
            }
        });
    }

    /**
     * The worker reads the result of the directory update that evaluate requested.
     */
    private void fetchFileList() {
        SwingWorker<Object, Object> worker = new FetchFileListWorker(resource);
        worker.execute();
    }

    /**
     * Waits for the directory update requested in evaluate, then fills the file drop-down or
     * reports the FTP error.
     */
    private class FetchFileListWorker extends SwingWorker<Object, Object> {
        private ManagedResource mr = null;
        private Integer status = null;

        public FetchFileListWorker(ManagedResource mr) {
            this.mr = mr;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // The Save and Refresh buttons are locked before polling and unlocked first thing in
            // done().
            setButtonIsEnabled(false);

            // The FTPDirectory MOID is read through the outer resource field, then polled through
            // mr.
            MOID ftpDirectory = (MOID) resource.getAttribute(mltnMOID, "FTPDirectory");

            Integer value = null;
            // Loops while UpdateCommand still reads 1, the value evaluate wrote to start the
            // update.
            do {
                Util.sleepAtLeast(1500);

                value = null;
                Object ob = mr.getAttribute(ftpDirectory, "UpdateCommand");

                if (ob instanceof Integer) {
                    value = (Integer) ob;
                } else {
                    throw new Exception("Can't get value from xfDcnFTPDirectoryUpdateCommand");
                }
            }
            while (value == 1);

            // UpdateStatus is read once, after the command value has changed.
            Object obj = mr.getAttribute(ftpDirectory, "UpdateStatus");

            if (obj instanceof Integer) {
                status = (Integer) obj;
            } else {
                throw new Exception("Can't get value from xfDcnFTPDirectoryUpdateStatus");
            }
            return null;
        }

        @Override
        protected void done() {
            // The inputs and progress group are restored before any dialog is shown, whatever the
            // status.
            setButtonIsEnabled(true);

            // activating the combo box
            enableAttributes(sourceContext, "ConfigLoadType", FILTERED_FTPSERVER_LIST_GROUP,
                    INSTALLATIOIN_CONFIG_FILEName);

            formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text", "");

            hideAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);

            // Status 3 and 50 or above are errors, and status 2 loads the list. Any other value
            // only leaves the busy state cleared.
            if (status == 3) {
                JOptionPane.showMessageDialog(null, "Can't fetch file list, downloading aborted!",
                        MSG_TITLE, JOptionPane.ERROR_MESSAGE);
            } else if (status >= 50) {
                // Code 530 gets a login message naming the site kept by addFiteriedLocalFtpServer;
                // other codes show their FTP_STATUS label.
                final int FTP_STATUS_USERNAME_PWD_REJECTED = 530;

                // Queued after setButtonIsEnabled(true), so after a login or FTP error the final
                // state is Save disabled and Refresh enabled.
                enableRefreshBtn();
                AxxEnumConstraint constr = (AxxEnumConstraint) mr.getConstraintRepository()
                        .getConstraint("FTP_STATUS");

                final String userNameOrPwdRejectedMsg =
                        "Failed to login site '"
                                + localFtpSiteName
                                + "'. Your 'User Name' or/and 'Password' is/are rejected. Please contact the site administrator.";

                String ftpStatusErrorMsg = constr.getLabel(status);
                JOptionPane.showMessageDialog(null,
                        (status == FTP_STATUS_USERNAME_PWD_REJECTED) ? userNameOrPwdRejectedMsg
                                : ftpStatusErrorMsg, MSG_TITLE, JOptionPane.ERROR_MESSAGE);
            } else if (status == 2) {
                // Calls the overload that reads directory entries over SNMP; value 0 preselects
                // "<Select>".
                AxxEnumConstraint cons = fetchFileList(mr);
                AxxEnum fileList = new AxxEnum(0, cons);
                formModel.getNode(INSTALLATIOIN_CONFIG_FILEName).setValue(fileList);
                // The file group is shown only after a list has been loaded.
                showAttributes(sourceContext, FILE_SELECTION_GROUP);
            }
        }
    }

    /**
     * Waits for ConfigStatus to leave 4, then fills the DCN settings and the board table from the
     * ConfigValidation set chosen by type.
     */
    private class FetchConfigDataWorker extends SwingWorker<Object, Object> {
        private static final String BACKPLANE_POSITION = "1";
        /**
         * Validation index: 1, 2 or 3, or -1 from fetchConfigData's default. It forms the "*:"
         * instance suffix of ConfigValidation MOIDs and the prefix that board rows must start
         * with.
         */
        private int type = SELECT_DEFAULT;
        private ManagedResource mr = null;
        private String createTime = "";
        private String dcnIPAddress = "";
        private String subnetMask = "";
        private String neName = "";
        private String dcnIPv6HostAddress = "";
        private String dcnIPv6PfxLen = "";
        private String backplaneProductNumber = "";
        private String backplaneRevision = "";
        private AxxMBTableModel tableModel = null;

        public FetchConfigDataWorker(int type, ManagedResource mr) {
            this.type = type;
            this.mr = mr;
        }

        @Override
        protected Object doInBackground() throws Exception {
            setButtonIsEnabled(false);

            Integer value = null;

            do {
                Util.sleepAtLeast(1500);

                value = null;
                // Unlike the download worker, the final status is not kept; done() reads whatever
                // validation data is present.
                Object ob = mr.getAttribute(mltnMOID, "ConfigStatus");

                if (ob instanceof Integer) {
                    value = (Integer) ob;
                } else {
                    throw new Exception("Can't get value from xfConfigStatus");
                }
            }
            while (value == 4);

            return null;
        }

        @Override
        protected void done() {
            setButtonIsEnabled(true);

            // DCN fields are filled before the board table, whose method ends by re-enabling the
            // form.
            handleDCNSetting();

            handleBoardTable();
        }

        private void handleDCNSetting() {
            // The NE resource id comes from the EQUIPMENT.MOID entry in Env, not from mltnMOID.
            RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
                    .getResourceId();

            // Example: type 2 gives the instance "*:2".
            MOID configValidation = new MOID(
                    "com.ericsson.mlne.im.common.config.ConfigValidation", "*:" + type, neRID);

            Object ob = mr.getAttribute(configValidation, "CreationTime");
            // A null value becomes "", so the text field is blanked rather than left with an old
            // value.
            createTime = (ob == null) ? "" : ob.toString();

            ob = mr.getAttribute(configValidation, "DcnIPAddress");
            dcnIPAddress = (ob == null) ? "" : ob.toString();

            ob = mr.getAttribute(configValidation, "DcnSubnetMask");
            subnetMask = (ob == null) ? "" : ob.toString();

            // These three reads go through getStrValueInMoid, so a failed or null read yields null
            // and the field is hidden instead of set.
            neName = getStrValueInMoid(configValidation, "SysName");

            String tempDcnIPv6HostAddr = getStrValueInMoid(configValidation, "DcnIPv6HostAddress");
            // The address "::" counts as not set. That hides the host field and, below, the whole
            // IPv6 group.
            dcnIPv6HostAddress = (tempDcnIPv6HostAddr != null && tempDcnIPv6HostAddr.equals("::")) ? null
                    : tempDcnIPv6HostAddr;

            dcnIPv6PfxLen = getStrValueInMoid(configValidation, "DcnIPv6PfxLen");

            // set the values
            formModel.getNode("CreationTime").setValue(createTime);
            formModel.getNode("DcnIPAddress").setValue(dcnIPAddress);
            formModel.getNode("DcnSubnetMask").setValue(subnetMask);
            setValueAndVisibility("SysName", neName);
            setValueAndVisibility("DcnIPv6HostAddress", dcnIPv6HostAddress);
            setValueAndVisibility("DcnIPv6PfxLen", dcnIPv6PfxLen);

            // The IPv6 group is visible only when a host address was found.
            formModel.getNode("DCNSettingIPv6Group").setProperty("visible",
                    dcnIPv6HostAddress != null);
        }

        /**
         * Returns null for a null value, for an AttributesNullValueException returned as the
         * value, or for any exception thrown by the read.
         */
        private String getStrValueInMoid(MOID configValidation, String attrName) {
            try {
                Object obj = mr.getAttribute(configValidation, attrName);
                return obj == null || obj instanceof AttributesNullValueException ? null : obj
                        .toString();
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A null value hides the node and leaves its old value; otherwise the value is set and the
         * node shown.
         */
        private void setValueAndVisibility(String attriName, String attrValue) {
            if (attrValue == null) {
                formModel.getNode(attriName).setProperty("visible", false);
            } else {
                formModel.getNode(attriName).setValue(attrValue);
                formModel.getNode(attriName).setProperty("visible", true);
            }
        }

        /**
         * Builds the board table for the chosen validation set, then ends the busy state started
         * by evaluate.
         */
        private void handleBoardTable() {
            RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
                    .getResourceId();

            boolean containValueFlag = false;
            MOIDList mList = new MOIDList();
            SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();

            // Reads the index column of the validation board entries; a null table leaves the list
            // empty.
            SnmpTable boardIfTable = adapter.getIndexTable("xfConfigValidationBoardEntry", adapter);

            if (boardIfTable != null) {
                for (int i = 0; i < boardIfTable.getRowCount(); i++) {
                    // Rows whose index text starts with the type digit belong to this set; with
                    // type 3, an index beginning with "3" is kept.
                    if (boardIfTable.getValueAt(i, 0).toString().startsWith(String.valueOf(type))) {
                        containValueFlag = true;
                        mList.add(new MOID("com.ericsson.mlne.im.common.config.BoardTable",
                                "BoardTable:" + boardIfTable.getValueAt(i, 0), neRID));
                    }
                }
            }

            BoardTableModel tableModel = new BoardTableModel();

            EnumSet<MLNE.NodeType> neType = MLNEUtil.getType();
            // True for CN_R2 nodes that are not also ML6651; only then do the config and slot
            // filters below apply.
            boolean isCNR2 = MLNEUtil.isType(MLNE.NodeType.CN_R2)
                    && !MLNEUtil.isType(MLNE.NodeType.ML6651);
            // Numbers the rows in insertion order and continues into the backplane row.
            int counter = 0;

            if (containValueFlag) {
                for (int i = 0; i < mList.size(); i++) {
                    String productNumber = mr.getAttribute(mList.get(i), "ProductNumber")
                            .toString();
                    String release = mr.getAttribute(mList.get(i), "Release").toString();
                    // On such nodes, boards that BackupRestoreUtil reports as a valid config are
                    // left out.
                    if (!(isCNR2 && BackupRestoreUtil.getBackupRestoreInstanse().isValidConfig(
                            productNumber, release))) {
                        String position = mr.getAttribute(mList.get(i), "Position").toString();

                        // isFilterOutNE may drop slots 0 and 2 on CN_R2 nodes.
                        if (!isCNR2 || !isFilterOutNE(Integer.valueOf(position), neType)) {
                            // Position is shown as the backplane position, a slash, and the
                            // board's slot.
                            tableModel.addRow(BACKPLANE_POSITION + "/" + position, productNumber,
                                    release, "", counter++);
                        }
                    }
                }
            } else {
                // With no matching rows, one blank row is added instead.
                tableModel.addRow("", "", "", "", 0);
            }

            MOID configValidation = new MOID(
                    "com.ericsson.mlne.im.common.config.ConfigValidation", "*:" + type, neRID);

            // The backplane product number and revision are trimmed, and null becomes "".
            String backplaneProductNumber = (String) mr.getAttribute(configValidation,
                    "BackplaneProductNumber");

            backplaneProductNumber = (backplaneProductNumber == null) ? ""
                    : backplaneProductNumber.toString().trim();

            String backplaneRevision = (String) mr.getAttribute(configValidation, "BackplaneRevision");

            backplaneRevision = (backplaneRevision == null) ? "" : backplaneRevision.toString()
                    .trim();

            // The backplane row is added only when the node is neither isCNR2 nor ML6651.
            boolean notCompactNode = !isCNR2 && !MLNEUtil.isType(MLNE.NodeType.ML6651);
            if (notCompactNode) {
                tableModel.addRow(BACKPLANE_POSITION, backplaneProductNumber, backplaneRevision, "",
                        counter);
            }

            // show the other attributes in the saved card
            showAttributes(sourceContext, CONFIGURE_VALIDATION_DATA_GROUP);

            // Re-enables the selectors that evaluate disabled before the fetch.
            enableAttributes(sourceContext, "ConfigLoadType", INSTALLATIOIN_CONFIG_FILEName,
                    FILTERED_FTPSERVER_LIST_GROUP, CONFIGURE_VALIDATION_DATA_GROUP);

            hideAttributes(sourceContext, CONFIG_STATUS_PROGRESSBAR_GROUP);

            formModel.getNode(FETCH_DATA_STATUS_TEXT_LABEL).setProperty("text", "");

            // The board table component is found in the container through its form node and given
            // the new model directly.
            Table boardTable = (Table) formContainer.getComponent(formModel.getNode("BoardTable"));

            AxxTable axxBoardTable = boardTable.getTable();
            axxBoardTable.setModel(tableModel);
            // Rows are sorted by Position after the model is set.
            tableModel.setSortColumn("Position", true);

            // Module is removed from the view only; the model keeps the column.
            hideColumnInTable("BoardTable", "Module");

        }
    }

    /**
     * Slot 0 is dropped on any CN_R2 node, and slot 2 on CN_R2 nodes that are neither CN_810 nor
     * CN_810_R2; all other slots are kept. Node types are checked through MLNEUtil.
     */
    private boolean isFilterOutNE(int slotPosition, EnumSet<MLNE.NodeType> neType) {
        boolean fiterOUT = false;
        switch (slotPosition) {
        case 0:
            fiterOUT = MLNEUtil.isType(MLNE.NodeType.CN_R2);
            break;
        case 2:
            fiterOUT = MLNEUtil.isType(MLNE.NodeType.CN_R2)
                    && !MLNEUtil.isType(MLNE.NodeType.CN_810, MLNE.NodeType.CN_810_R2);
            break;
        }
        return fiterOUT;
    }

    /**
     * Slot 1 maps to the chassis name, slots 2 and 3 to the MMU name, and any other slot to "".
     */
    private String getModuleDistinguishName(int slotPosition, EnumSet<MLNE.NodeType> neType) {
        String moduleName = "";
        switch (slotPosition) {
        case 1:
            moduleName = getChassisDistinguishName(neType);
            break;
        case 2:
        case 3:
            moduleName = getMMUDistinguishName(neType);
            break;
        }

        return moduleName;
    }

    /**
     * The first matching node type wins; "" when none match.
     */
    private String getMMUDistinguishName(EnumSet<MLNE.NodeType> neType) {
        String mmuMoudle = "";

        if (MLNEUtil.isType(MLNE.NodeType.CN_710)) {
            mmuMoudle = "MMU CN 710";
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_810, MLNE.NodeType.CN_810_R2)) {
            mmuMoudle = "MMU CN 810";
        }
        return mmuMoudle;
    }

    /**
     * Checked in the order listed, so the first matching type gives the name; "" when none match.
     */
    private String getChassisDistinguishName(EnumSet<MLNE.NodeType> neType) {
        String chassisMoudle = "";

        if (MLNEUtil.isType(MLNE.NodeType.ML6651_1)) {
            chassisMoudle = "MINI-LINK 6651/1";
        } else if (MLNEUtil.isType(MLNE.NodeType.ML6651_2)) {
            chassisMoudle = "MINI-LINK 6651/2";
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_710)) {
            chassisMoudle = "CN 710";
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_810)) {
            chassisMoudle = "CN 810";
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_810_R2)) {
            chassisMoudle = "CN 810 R2";
        } else if (MLNEUtil.isType(MLNE.NodeType.CN_R2)) {
            chassisMoudle = "CN 510 R2";
        }

        return chassisMoudle;
    }

    /**
     * Maps the load type to a ConfigValidation index: 4 to 2, 5 to 1, and 6 or 8 to 3. Any other
     * value keeps -1, which the worker still uses as the instance suffix.
     */
    private void fetchConfigData(int type) {
        int index = -1;
        switch (type) {
        case CURRENT_CONFIGURATION:
            index = 2;
            break;
        case RMM:
            index = 1;
            break;
        case FROM_FTP_SERVER_IPV4:
        case FROM_FTP_SERVER_IPV6:
            index = 3;
            break;
        default:
            break;
        }
        SwingWorker<Object, Object> worker = new FetchConfigDataWorker(index, resource);
        worker.execute();
    }

    /**
     * Entry 0 is "<Select>" and directory row i becomes value i+1; e.g. the third row gets value
     * 3.
     */
    private AxxEnumConstraint fetchFileList(ManagedResource mr) {
        AxxEnumConstraint selectFileConstraint = new AxxEnumConstraint();
        selectFileConstraint.addValue(0, "<Select>", null);

        // get the ftp directory table
        SnmpAdapter adapter = ((SnmpResource) mr).getAdapter();
        // A SimplifiedCachedSNMPAdapter is unwrapped so the table is read through its inner
        // adapter.
        if (adapter instanceof SimplifiedCachedSNMPAdapter) {
            adapter = ((SimplifiedCachedSNMPAdapter) adapter).getAdapter();
        }

        SnmpTable ftpDirectoryTable = adapter.getTable("xfDcnFTPDirectoryEntry",
                new String[] { "xfDcnFTPDirectoryName" }, 1, null);

        if (ftpDirectoryTable != null) {
            for (int i = 0; i < ftpDirectoryTable.getRowCount(); i++) {
                // Newlines inside each directory name are removed before it becomes a label.
                selectFileConstraint.addValue(i + 1, ftpDirectoryTable.getValueAt(i, 0).toString()
                        .replaceAll("\n", ""), "");
            }
        }

        return selectFileConstraint;
    }

    @Override
    public String[] getSourceAttributeNames() {
        // Changes to either attribute trigger evaluate.
        return new String[] { "ConfigLoadType", INSTALLATIOIN_CONFIG_FILEName };
    }

    // form engine uses this function to update the gui attribute
    @Override
    public String getDestinationAttributeName() {
        // The attribute the engine updates from this rule's result.
        return "ConfigLoadType";
    }

    /**
     * Removes every column whose identifier matches one of the names from the view's column model;
     * the table model data stays.
     */
    private void hideColumnInTable(String tableName, String... columnNames) {
        AxxTableColumnModel columnModel = getTableColumnModel(tableName);
        for (String columnName : columnNames) {
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn tableColumn = columnModel.getColumn(i);
                if (tableColumn.getIdentifier().equals(columnName)) {
                    columnModel.removeColumn(tableColumn);
                }
            }
        }
    }

    /**
     * Resolves the table component fresh through the viewer instead of the cached formContainer.
     */
    private AxxTableColumnModel getTableColumnModel(String tableName) {
        Table comp = (Table) getMLCraftFormContainer().getComponent(getFormNodeByName(tableName));
        AxxTable axxTable = comp.getTable();
        return (AxxTableColumnModel) axxTable.getColumnModel();
    }

    /**
     * Looks up the running viewer on each call.
     */
    private AxxFormContainer getMLCraftFormContainer() {
        MLCraftFormViewer formViewer = (MLCraftFormViewer) ApplicationManager.getInstance()
                .getApplication(MLCraftFormViewer.class);
        return formViewer.getFormContainer();
    }

    /**
     * Uses the container's own model, not the formModel field.
     */
    private AxxFormNode getFormNodeByName(String nodeName) {
        AxxFormModel formModel = getMLCraftFormContainer().getModel();
        return formModel.getNode(nodeName);
    }
}
