/*
 * Sends an error-log command to a managed object by writing the ErrorLogCommand attribute, with
 * confirmation dialogs around it: 1 uploads and 2 deletes. Upload does all of its work on a new
 * thread. When FtpVersion is not 1, it starts a connection test on the active FTP table row,
 * waits, then reads the result and warns with a result-specific message unless the test passed.
 * Otherwise it goes through sendCommand's generic warning. Delete asks on the calling thread and
 * puts only the attribute write on a new thread. Failures are reported in dialogs, chosen by
 * searching the exception text for known SNMP error names. Other command values do nothing, and
 * execute returns OK in every case.
 */
package no.dravivio.client.appl.errorlog;

import com.ericsson.mlcraft.common.util.Util;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.formviewer.exception.ISnmpToMbeanExceptionMsg;
import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class SetErrorLogCommandAction extends SetAttributesAction {

    private static final long serialVersionUID = 4082022885213923689L;

    /**
     * These two names are searched for inside RemoteException messages to pick a specific FTP
     * failure dialog.
     */
    private static String SNMP_NO_ACCESS = "noAccess"; // Identifies a failed FTP session.
    private static String SNMP_AUTHORIZATION_ERROR = "authorizationError"; // Identifies an FTP authorization problem.
    private static String TITLE_FTP_FAILURE = "FTP Failure";
    private static String MSG_START_UPLOAD_SENT = "Command to start uploading log(s) has been sent."; // Command to start uploading has been sent.
    private static String MSG_DELETE_SENT = "Command to delete error log(s) has been sent."; // Command to delete error has been sent.
    private static String MSG_START_UPLOAD_WARNING = "Incorrect FTP configuration might lead to an uploading failure.\n" + "Do you want to continue? "; // Incorrect FTP configuration
    private static String MSG_WARNING_FTP = "Incorrect FTP configuration might lead to an uploading failure.\n" +
            "The selected FTP Server is not reachable, please check FTP status in FTP Manager.." +
            "\nDo you want to continue to send the Error Log Command? ";
    private static String MSG_WARNING_FTP_REASON_A = "Incorrect FTP configuration might lead to an uploading failure.\n" +
            "The selected FTP Server is not reachable with failure reason: ";
    private static String MSG_WARNING_FTP_REASON_B = ".\nDo you want to continue to send the Error Log Command? ";
    private static String MSG_DELETE_WARNING = "Error Log(s) will be deleted from the Network Element."; // Error logs will be deleted.
    private static String MSG_FTP_NO_ACCESS = "The node failed to contact the FTP server.\nMake sure the FTP server address is correct.";
    private static String MSG_FTP_AUTHORIZATION_ERROR = "The node failed to login to FTP server.\nMake sure the FTP user name and password is correct.";
    private static String MSG_UNABLE_TO_SET_COMMAND = "Unable to set Error Log Command!";

    /**
     * Used as search text in exception messages, like the SNMP names above, not shown to the user.
     */
    private static String SNMP_ERRORSTATUS_UNDOFAILED = "No validation errors occurred. Some variables were updated " +
            "because it was not possible to undo their assignment.";
    /**
     * The dialog shown when the undo-failed status text is found in an upload failure.
     */
    private static String MSG_WARING_UPLOAD_WAIT_TO_DELETE = "Uploading should be waiting for at least 5 seconds after deleting. Please try again later.";
    private static String TITLE_ACTIONS_FAILURE = "Actions Failure";

    public SetErrorLogCommandAction() {
        super("SetErrorLogCommand", "Set Error Log Command Attribute", "Set Error Log Command with the appropriate Dialogs.");
    }

    public AxxResult execute(AxxParam param) {

        SetErrorLogCommandActionParam p = (SetErrorLogCommandActionParam) param;

        final MOID moid = MOID.createMOID(p.moid.value());

        // A non-numeric value throws NumberFormatException out of execute before any dialog or
        // thread starts.
        final int command = Integer.parseInt(p.command.value());

        if (command == 1) // UPLOAD
        {
            // Remote calls and dialogs run off the caller's thread, so execute returns OK at once
            // and results reach the user only through dialogs.
            new Thread() {
                public void run() {

                    try {
                        // A FtpVersion value of 1 skips the connection test and goes straight to
                        // the generic upload warning.
                        Integer version = ((AxxEnum) MgtUtil.getInstance().getAttribute(moid, "FtpVersion")).value();
                        if (version.intValue() != 1) {
                            AxxEnum activeFTPindex = (AxxEnum) MgtUtil.getInstance().getAttribute(moid,
                                    "NEErrorLogActiveFTP");

                            // The row is addressed by the index read from NEErrorLogActiveFTP and
                            // uses the same resource id as the target object.
                            MOID ftpRowMoid = new MOID("com.ericsson.mlne.im.fa.dcn.FTPManagerTable", "xfDcnFTPConfigEntry:" + activeFTPindex.getValue(), moid.getResourceId());
                            MgtUtil.getInstance().setAttribute(ftpRowMoid, "TestCon", 1);// TEST CONNECTION

                            // Gives the node time to run the test before RealTestResult is read;
                            // reading too early is likely to return 0 or 1, which only produces
                            // the generic warning.
                            Util.sleepAtLeast(1000);

                            AxxColorEnum testResult = (AxxColorEnum) MgtUtil.getInstance().getAttribute(ftpRowMoid, "RealTestResult");

                            // 2 means the connection test succeeded; any other result asks the user before sending

                            if (testResult.value() != 2) {
                                String warningMsg = "";

                                // Values 0 and 1 carry no failure reason, so the generic text is
                                // used. Any other non-2 value puts its enum label into the
                                // message, for example label X gives "...failure reason: X.\nDo
                                // you want to continue...".
                                if (testResult.value() == 0 || testResult.value() == 1) // no test has been done; testing;
                                {
                                    warningMsg = MSG_WARNING_FTP;
                                } else {
                                    String reason = testResult.getLabel();
                                    warningMsg = MSG_WARNING_FTP_REASON_A + reason + MSG_WARNING_FTP_REASON_B;
                                }

                                Object[] options = {"OK", "Cancel"};
                                int result = AxxJOptionPane.showOptionDialog(null,
                                        warningMsg,
                                        "Error Log Message", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

                                // The user has already confirmed here, so the attribute is written
                                // directly instead of through sendCommand, which would ask a
                                // second time.
                                if (result == 0) {
                                    MgtUtil.getInstance().setAttribute(moid, "ErrorLogCommand", new Integer(command));
                                    JOptionPane.showMessageDialog(appContext.getDialogParent(), MSG_START_UPLOAD_SENT, "Error Log Message", JOptionPane.INFORMATION_MESSAGE);
                                }
                            } else {
                                sendCommand(command, moid);
                            }

                        } else {
                            sendCommand(command, moid);
                        }
                    } catch (RemoteException e) {

                        // Checks run in order and the first matching name decides the dialog.
                        if (e.getMessage().indexOf(SNMP_NO_ACCESS) > 0) {
                            appContext.showErrorDialog(TITLE_FTP_FAILURE, MSG_FTP_NO_ACCESS);
                        } else if (e.getMessage().indexOf(SNMP_AUTHORIZATION_ERROR) > 0) {
                            appContext.showErrorDialog(TITLE_FTP_FAILURE, MSG_FTP_AUTHORIZATION_ERROR);
                        } else if (e.getMessage().indexOf(SNMP_ERRORSTATUS_UNDOFAILED) > 0) {
                            appContext.showErrorDialog(TITLE_ACTIONS_FAILURE, MSG_WARING_UPLOAD_WAIT_TO_DELETE);
                        } else {
                            // Unrecognised remote failures show the raw message and are also
                            // logged.
                            String error = MSG_UNABLE_TO_SET_COMMAND;
                            appContext.showErrorDialog(error + "\n" + e.getMessage());
                            appContext.error(error, e);
                        }
                    } catch (Exception e) {
                        String error = MSG_UNABLE_TO_SET_COMMAND;
                        appContext.showErrorDialog(error + "\n" + e.getMessage());
                        appContext.error(error, e);
                    }
                }
            }.start();
        } else if (command == 2) // DELETE
        {
            // Confirmation for delete is asked before any thread starts; cancelling sends nothing.
            Object[] options = { "OK", "Cancel" };
            int result = AxxJOptionPane.showOptionDialog(null,
                    MSG_DELETE_WARNING,
                    "Error Log Message", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

            if (result == 0) {

                new Thread() {
                    public void run() {
                        try {
                            MgtUtil.getInstance().setAttribute(moid, "ErrorLogCommand", new Integer(command));
                            JOptionPane.showMessageDialog(appContext.getDialogParent(), MSG_DELETE_SENT, "Error Log Message", JOptionPane.INFORMATION_MESSAGE);
                        } catch (Exception e) {

                            // When the current view is a FormViewer, its exception translator
                            // rewrites and reports the error; otherwise the generic dialog and log
                            // are used.
                            Viewer viewer = (Viewer) ApplicationManager.getInstance().getApplication(Viewer.class);

                            if (viewer != null && viewer.getCurrent() instanceof FormViewer) {
                                FormViewer formViewer = (FormViewer) viewer.getCurrent();

                                ISnmpToMbeanExceptionMsg snmpToMbeanException = formViewer.getSnmpToMbeanException();

                                snmpToMbeanException.handleSaveException(snmpToMbeanException.changeExceptionMsg(e), appContext);

                            } else {
                                String error = MSG_UNABLE_TO_SET_COMMAND;
                                appContext.showErrorDialog(error + "\n" + e.getMessage());
                                appContext.error(error, e);
                            }
                        }
                    }
                }.start();
            }
        }
        return OK;
    }

    /**
     * Used by both upload paths that showed no test-result warning; exceptions go to the caller's
     * catch blocks in the upload thread.
     */
    private void sendCommand(int command, MOID moid) throws Exception {
        Object[] options = {"OK", "Cancel"};
        int result = AxxJOptionPane.showOptionDialog(null,
                MSG_START_UPLOAD_WARNING,
                "Error Log Message", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

        if (result == 0) {
            MgtUtil.getInstance().setAttribute(moid, "ErrorLogCommand", new Integer(command));
            JOptionPane.showMessageDialog(appContext.getDialogParent(), MSG_START_UPLOAD_SENT, "Error Log Message", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public static class SetErrorLogCommandActionParam extends SetAttributesAction.SetAttributesParam {

        /**
         * Parsed as an integer in execute: "1" uploads and "2" deletes; other numbers do nothing.
         */
        public AxxString command = AxxString.create(null, null, "Error Log Command");
    }
}
