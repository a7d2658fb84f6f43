/*
 * Sends an error log command to a managed object by writing its ErrorLogCommand attribute, with
 * dialogs around it. Command 1 (start upload) is sent at once and confirmed by a message. Command
 * 2 (delete) first asks for confirmation and is sent only if the user agrees. Remote failures for
 * command 1 are sorted by the SNMP error text they carry into FTP-specific messages or a generic
 * one; any other exception gives a generic error dialog and ERROR.
 */
package no.dravivio.client.appl.licenses;

import javax.swing.JOptionPane;

import no.dravivio.client.appl.errorlog.SetErrorLogCommandAction;
import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

public class CreateLicenseRequestAction extends SetAttributesAction {

    private static final long serialVersionUID = 4082022885213923689L;
    /**
     * Tokens searched for in a remote exception's message to recognise the node's FTP failures.
     */
    private static String SNMP_NO_ACCESS = "noAccess";
    private static String SNMP_AUTHORIZATION_ERROR = "authorizationError";
    private static String TITLE_FTP_FAILURE = "FTP Failure";
    private static String MSG_START_UPLOAD_SENT = "Command to start uploading log(s) have been sent.";
    private static String MSG_DELETE_SENT = "Command to delete error log(s) have been sent.";
    private static String MSG_DELETE_WARNING = "Error Log(s) will be deleted from the Network Element.";
    private static String MSG_FTP_NO_ACCESS = "The node failed to contact the FTP server.\n"
            + "Make sure the FTP server address is correct.";
    private static String MSG_FTP_AUTHORIZATION_ERROR = "The node failed to login to FTP server.\n"
            + "Make sure the FTP user name and password is correct.";
    private static String MSG_UNABLE_TO_SET_COMMAND = "Unable to set Error Log Command!";

    public CreateLicenseRequestAction() {
        super("SetErrorLogCommand", "Set Error Log Command Attribute", "Set Error Log Command with the appropriate Dialogs.");
    }

    public AxxResult execute(AxxParam param) {
        SetErrorLogCommandAction.SetErrorLogCommandActionParam p = (SetErrorLogCommandAction.SetErrorLogCommandActionParam) param;
        MOID moid = MOID.createMOID(p.moid.value());
        // Parsing happens before the try, so a non-numeric command throws NumberFormatException
        // out of execute instead of showing a dialog.
        int command = Integer.parseInt(p.command.value());
        try {
            // Only 1 and 2 are handled; any other number writes nothing and returns OK.
            if (command == 1) {
                try {
                    MgtUtil.getInstance()
                            .setAttribute(moid, "ErrorLogCommand", new Integer(command));
                    JOptionPane.showMessageDialog(appContext.getDialogParent(),
                            MSG_START_UPLOAD_SENT,
                            "Error Log Message",
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (RemoteException e) {
                    // The token counts only when found after the start of the message, since the
                    // test is > 0. After either FTP dialog, execution falls through and returns
                    // OK.
                    if (e.getMessage().indexOf(SNMP_NO_ACCESS) > 0) {
                        appContext.showErrorDialog(TITLE_FTP_FAILURE,
                                MSG_FTP_NO_ACCESS);
                    } else if (e.getMessage().indexOf(SNMP_AUTHORIZATION_ERROR) > 0) {
                        appContext.showErrorDialog(TITLE_FTP_FAILURE,
                                MSG_FTP_AUTHORIZATION_ERROR);
                    } else {
                        // unknown exception
                        String error = MSG_UNABLE_TO_SET_COMMAND;
                        // Only unrecognised remote errors are logged and end in ERROR.
                        appContext.showErrorDialog(error + "\n" + e.getMessage());
                        appContext.error(error, e);
                        return ERROR;
                    }
                }
            } else if (command == 2) {
                Object[] options2 = {"OK", "Cancel"};
                // The options array replaces the Yes/No buttons, so "OK" returns index 0, which
                // equals YES_OPTION; "Cancel" returns 1 and closing the dialog returns
                // CLOSED_OPTION, and both of those skip the delete.
                int res = AxxJOptionPane.showOptionDialog(null,
                        MSG_DELETE_WARNING,
                        "Error Log Message",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options2,
                        options2[0]);
                if (res == JOptionPane.YES_OPTION) {
                    MgtUtil.getInstance()
                            .setAttribute(moid, "ErrorLogCommand", new Integer(command));
                    JOptionPane.showMessageDialog(appContext.getDialogParent(),
                            MSG_DELETE_SENT,
                            "Error Log Message",
                            JOptionPane.INFORMATION_MESSAGE);
                }

            }
        } catch (Exception e) {
            // Catches failures from the delete path and any non-remote exception from the upload
            // path.
            String error = MSG_UNABLE_TO_SET_COMMAND;
            appContext.showErrorDialog(error + "\n" + e.getMessage());
            appContext.error(error, e);
            return ERROR;
        }

        return OK;
    }

    /**
     * Adds the command number, as text, to the attribute-setting parameters; execute reads it
     * through the error log parameter type.
     */
    public static class SetCreateLicenseRequestActionParam extends SetAttributesAction.SetAttributesParam {

        public AxxString command = AxxString.create(null, null, "Error Log Command");

    }
}
