/*
 * Checks a security configuration form before it is saved and, after the save, stores the
 * logged-in user's new password in the user preferences. validate picks the ConfigureSecurity
 * attribute list out of the saved lists and asks the user to confirm before any interface is
 * disabled. It then checks the old, new and confirm password fields of each user role, followed by
 * the protocol settings and the brute-force threshold; the first false aborts the save. When the
 * logged-in user's password passes, validate leaves it in loginCurrentPWD for postSave to persist,
 * so validate must run on the same instance before postSave.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.PasswordString;
import no.dravivio.im.NeDiscovery;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

public class ValidatePasswordCallback extends FormSaveCallback {

    /**
     * New password of the logged-in user, set by validate and consumed by postSave; null or ""
     * means there is nothing to store.
     */
    private String loginCurrentPWD;
    /**
     * Read from the SNMP resource's "User" property at the start of each validate pass and
     * compared with built names such as "control_user".
     */
    private String loginUser;
    /**
     * Upper bound on old password length, enforced first in validatePasswords.
     */
    private static final int PASSWORDMAXLEN = 64;

    /**
     * Reason codes found in the list returned by ConfigureSecurity.getPassFulfilledConditions;
     * each code is also a key in PWD_REJECTED_REASONS.
     */
    private interface INDEX_PASSWORD_INVALID {
        int LESS_THAN_8 = 1;
        int NO_LOWER_CASE = 2;
        int NO_UPPER_CASE = 3;
        int NO_NON_ALPHANUMERIC = 4;
        int NO_NUMERAL = 5;
        int MORE_THAN_PASSWORDMAXLEN = 6;
        int INVALID_PASSWD_NO_INTERNATIONAL = 7;
        int EXCEED_REPEATING_CHAR_LIMIT = 8;
        int NO_USERNAME = 9;
    }

    /**
     * Maps each reason code to a translation key, so every unmet rule can be shown as one
     * translated line in the warning built by validatePasswords.
     */
    private static final HashMap<Integer, String> PWD_REJECTED_REASONS = new HashMap<Integer, String>();
    static {
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.LESS_THAN_8, "$MLCraftCommon.NEW_PASSWORD_TOO_SHORT");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.NO_LOWER_CASE, "$MLCraftCommon.NEW_PASSWORD_NO_LOWERCASE");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.NO_UPPER_CASE, "$MLCraftCommon.NEW_PASSWORD_NO_UPPERCASE");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.NO_NON_ALPHANUMERIC, "$MLCraftCommon.NO_NON_ALPHANUMERIC");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.NO_NUMERAL, "$MLCraftCommon.NO_NUMERAL");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.MORE_THAN_PASSWORDMAXLEN, "$MLCraftCommon.NEW_PASSWORD_TOO_LONG");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.INVALID_PASSWD_NO_INTERNATIONAL, "$MLCraftCommon.INVALID_NEW_PASSWORD");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.EXCEED_REPEATING_CHAR_LIMIT, "$MLCraftCommon.NO_REPEATING_CHARS");
        PWD_REJECTED_REASONS.put(INDEX_PASSWORD_INVALID.NO_USERNAME, "$MLCraftCommon.NO_CONTAIN_USERNAME");
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
        // The base save handling runs first, and the password is stored only after it.
        super.postSave(appContext, list);
        // Runs only when validate recorded a non-empty new password for the logged-in user.
        if (loginCurrentPWD != null && !"".equals(loginCurrentPWD)) {
            String newPassword = loginCurrentPWD;
            // The field is reset before writing, so a later postSave without a new validate does
            // not store the value again.
            loginCurrentPWD = "";
            Preferences userRoot = Preferences.userRoot();
            Preferences loginNode = userRoot.node("Login"); //$NON-NLS-1$
            // Stored under the key "CRAFT.PASSWORD.DEFAULT" in the "Login" node below the user
            // preferences root.
            loginNode.put("CRAFT.PASSWORD.DEFAULT", newPassword); //$NON-NLS-1$
            try {
                // flush pushes the node to its backing store; a failure is only logged and does
                // not undo the save.
                loginNode.flush();
            } catch (BackingStoreException e) {
                Logger.getLogger().warn(e);
            }
        }
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        AttributeList attributes = null;
        String ip = null;
        MOID confSecMoid = null;
        // Only the first ConfigureSecurity entry is used; its resource id gives the address for
        // discovery, and its MOID drives the role-support checks.
        for (int i = 0; i < list.length; i++) {
            if (list[i].getMOID().getClassname().equals("com.ericsson.mlcraft.im.common.security.ConfigureSecurity")) { //$NON-NLS-1$
                attributes = list[i].getAttributeList();
                ip = list[i].getResourceId().getId();
                confSecMoid = list[i].getMOID();
                break;
            }
        }
        // Without a security entry there is nothing to check, so the save goes ahead.
        if (attributes == null) {
            return true;
        }

        MLCraftFormViewer mlcfv = (MLCraftFormViewer) appContext.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();
        Attribute attr = attributes.getAttribute("USBEnabled");
        Attribute targetAttr = attributes.getAttribute("PingTargetHost");
        if (attr != null && targetAttr != null && mdl.getNode("USBEnabled").isEdited() && !attr.getBooleanValue()
                && targetAttr.getValue().toString().compareTo("0.0.0.0") != 0) {
            if (appContext.showWarningDialog(
                    "Disabling the USB interface will terminate any connected management sessions.\nDo you want to continue?",
                    "Security warning", ApplicationContext.TYPE_YES_NO) != 0) {
                return false;
            }
        }
        attr = attributes.getAttribute("LANEnabled");
        // Same confirmation for turning the site LAN off, but with no ping-target condition.
        if (attr != null && mdl.getNode("LANEnabled").isEdited() && !attr.getBooleanValue()) {
            if (appContext.showWarningDialog(
                    "Disabling the SITE-LAN interface will terminate any connected management sessions.\nDo you want to continue?",
                    "Security warning", ApplicationContext.TYPE_YES_NO) != 0) {
                return false;
            }
        }
        // Roles are checked in the order Admin, Control, Oper, View, and Admin and Oper appear
        // only when the MOID supports them; this order decides which users come after the
        // logged-in user in the loop below.
        ArrayList<String> userList = new ArrayList<String>();
        if (UserRoleUtil.isAdminUserSupported(confSecMoid)) {
            userList.add("Admin");
        }
        userList.add("Control");
        if (UserRoleUtil.isOperUserSupported(confSecMoid)) {
            userList.add("Oper");
        }
        userList.add("View");
        // Attribute names are the role plus a suffix, e.g. "Control" + "UserOldPassword" gives
        // "ControlUserOldPassword", and the user name is the lowercase role plus "_user", e.g.
        // "control_user".
        String login = "_user";
        String oldPassText = "UserOldPassword";
        String newPassText = "UserPassword";
        String confirmPassText = "UserConfirmPassword";
        Object pwdVal = null;
        loginUser = SnmpUtil.getSnmpResource().getProperties().getProperty("User");
        Boolean isAddtionalConnectionNeeded = false;
        String loginUserPassword = null;
        for (String user : userList) {
            pwdVal = attributes.getAttribute(user + oldPassText).getValue();
            // A field value may arrive either as a plain String or wrapped in a PasswordString,
            // and both forms become a String here.
            String oldPassword = pwdVal instanceof String ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();

            pwdVal = attributes.getAttribute(user + newPassText).getValue();
            String newPassword = pwdVal instanceof String ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();
            pwdVal = attributes.getAttribute(user + confirmPassText).getValue();
            String confirmPassword = pwdVal instanceof String ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();
            String userName = user.toLowerCase() + login;

            Object[] params = { userName };
            TranslationManager tm = TranslationManager.getInstance();
            // An emptied field that the user touched is rejected at once; untouched empty fields
            // go on to validatePasswords, which treats three empty fields as no change.
            if (mdl.getNode(user + oldPassText).isEdited() && oldPassword.equals("")) {
                appContext
                        .showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                return false;
            }
            if (mdl.getNode(user + newPassText).isEdited() && newPassword.equals("")) {
                appContext
                        .showErrorDialog(tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_TOO_SHORT", params));
                return false;
            }
            if (mdl.getNode(user + confirmPassText).isEdited() && confirmPassword.equals("")) {
                appContext
                        .showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
                return false;
            }

            // A failed check stops the loop, so the roles that follow are not checked.
            if (!validatePasswords(oldPassword, newPassword, confirmPassword, userName, ip, appContext)) {
                return false;
            }

            // For the logged-in user the new password is kept for postSave and the old one is kept
            // for reconnecting below.
            if (userName.equals(loginUser)) {
                loginCurrentPWD = newPassword;
                loginUserPassword = oldPassword;
            }

            // True for any role handled after the logged-in user once that user's new password has
            // been captured, whether or not this role's own fields were filled in.
            if (!userName.equals(loginUser) && loginCurrentPWD != null && !"".equals(loginCurrentPWD)) {
                isAddtionalConnectionNeeded = true;
            }
        }

        // Reconnect with default user right
        if (isAddtionalConnectionNeeded && loginUserPassword != null) {
            // validatePasswords ran discovery with other users' credentials, so the logged-in
            // user's old password is used here, in both password positions, because the change has
            // not been applied yet.
            NeDiscovery.getInstance().discover(ip, loginUserPassword, loginUser, loginUserPassword);
        }

        // Protocol and threshold checks run only after every role's passwords have passed.
        if (!validateProtocolSettings(appContext, list, attributes)) {
            return false;
        }

        Attribute bruteForceThreshold = attributes.getAttribute("BruteForceThreshold");

        if (!validateBruteForceThreshold(bruteForceThreshold, appContext)) {
            return false;
        }

        return true;
    }

    /**
     * Passes when the attribute is missing or is not an AxxInteger; otherwise isLegal decides, and
     * the error shows the allowed minimum and maximum.
     */
    private boolean validateBruteForceThreshold(Attribute bruteForceThreshold, ApplicationContext appContext) {
        if (bruteForceThreshold != null && bruteForceThreshold.getValue() instanceof AxxInteger) {
            AxxInteger value = (AxxInteger) bruteForceThreshold.getValue();

            if (!value.isLegal()) {
                appContext.showErrorDialog("Security", "Authentication Error Limitation must be between "
                        + value.getMinValue() + " and " + value.getMaxValue());
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false only when the user answers 1 to one of the warnings; any exception is printed
     * and the method returns true, so a missing node or attribute never blocks the save.
     */
    private boolean validateProtocolSettings(ApplicationContext appContext, MoAttributeList[] list, AttributeList attributes) {
        int result = 0;
        // Validate Protocol Settings
        AxxEnum newFtp = null;
        AxxEnum oldFtp = null;
        Boolean newPS = null;
        Boolean oldPS = null;
        AxxEnum newCli = null;
        AxxEnum oldCli = null;
        AxxEnum newSNMPv3 = null;
        AxxEnum oldSNMPv3 = null;
        MLCraftFormViewer mlcFormViewer = (MLCraftFormViewer) appContext.instantiateApplication();
        AxxFormModel formModel = mlcFormViewer.getModel();

        try {
            AxxFormNode formNodeSnmp = formModel.getNode("ProtocolSettingsSNMPv3Privacy");
            AxxFormNode formNodePS = formModel.getNode("ProtocolSettingsSecureProtocols");
            AxxFormNode formNodeCli = formModel.getNode("ProtocolSettingsCLIProtocol");
            AxxFormNode formNodeFtp = formModel.getNode("ProtocolSettingsDefaultFTP");

            // Logic for ChangeProtocolSettingsOfFTP
            newFtp = (AxxEnum) attributes.getAttribute("ProtocolSettingsDefaultFTP").getValue();
            // Current values come from MgtUtil for a form node's MOID, while new values come from
            // the attribute list being saved.
            oldFtp = (AxxEnum) MgtUtil.getInstance().getAttributes(formNodeSnmp.getMOID()).get("ProtocolSettingsDefaultFTP");

            newPS = (Boolean) attributes.getAttribute("ProtocolSettingsSecureProtocols").getValue();
            oldPS = (Boolean) MgtUtil.getInstance().getAttributes(formNodeSnmp.getMOID()).get("ProtocolSettingsSecureProtocols");

            newCli = (AxxEnum) attributes.getAttribute("ProtocolSettingsCLIProtocol").getValue();
            oldCli = (AxxEnum) MgtUtil.getInstance().getAttributes(formNodePS.getMOID()).get("ProtocolSettingsCLIProtocol");

            newSNMPv3 = (AxxEnum) attributes.getAttribute("ProtocolSettingsSNMPv3Privacy").getValue();
            oldSNMPv3 = (AxxEnum) MgtUtil.getInstance().getAttributes(formNodePS.getMOID()).get("ProtocolSettingsSNMPv3Privacy");

            // An edited flag is cleared whenever the new value equals the current one, so the
            // warnings below fire only for real changes; the cleared flags stay on the shared form
            // model.
            if (oldFtp.getValue().equals(newFtp.getValue())) {
                formNodeFtp.setEdited(false);
            }
            if (oldSNMPv3.getValue().equals(newSNMPv3.getValue())) {
                formNodeSnmp.setEdited(false);
            }
            if (newPS.equals(oldPS)) {
                formNodePS.setEdited(false);
            }
            if (oldCli.getValue().equals(newCli.getValue())) {
                formNodeCli.setEdited(false);
            }
            // Change Protocols Settings.
            Boolean snmpEdited = formNodeSnmp.isEdited();
            Boolean cliEdited = formNodeCli.isEdited();

            // ChangeProtocolSetings
            if (cliEdited || snmpEdited) {
                // One of three messages is chosen by which of SNMPv3 privacy and CLI protocol
                // changed; the SNMPv3 variants also warn that the element will restart.
                if (snmpEdited && !cliEdited) {
                    result = appContext
                            .showWarningDialog(
                                    "The network element will restart.\n\n" +
                                            "To apply the changes for SNMPv3 Privacy Protocol you will need to manually shut down and restart Craft\n"
                                            +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                } else if (!snmpEdited && cliEdited) {

                    result = appContext
                            .showWarningDialog(
                                    "To apply the changes for CLI Protocol you will need to restart Craft\n" +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                } else if (snmpEdited && cliEdited) {
                    result = appContext
                            .showWarningDialog(
                                    "The network element will restart.\n\n" +
                                            "To apply the changes for SNMPv3 Privacy Protocol and CLI Protocol you will need to manually shut down and restart Craft\n"
                                            +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                }
                // Only a result of 1 cancels the save here; with no dialog the result stays 0.
                if (result == 1) {
                    return false;
                }

            }

            // DisableProtocolsWarning.
            AxxEnum snmpVal = (AxxEnum) formNodeSnmp.getValue();
            // The SNMPv3 and CLI form values are checked for 0; the results pick the message shown
            // when secure protocols are switched on.
            Boolean snmpLowProt = (((Integer) snmpVal.getValue()) == 0);
            AxxEnum cliVal = (AxxEnum) formNodeCli.getValue();
            Boolean cliLowProt = (((Integer) cliVal.getValue()) == 0);

            // Applies only when the secure-protocols flag is now true and was really changed. If
            // neither value is 0 no dialog appears, and the result keeps its earlier value, which
            // cannot be 1.
            if (newPS && formNodePS.isEdited()) {

                if (snmpLowProt && cliLowProt) {

                    result = appContext
                            .showWarningDialog(
                                    "The network element will restart\n\n" +
                                            "To apply the changes for SNMPv3 Privacy Protocol and CLI Protocol you will need to manually shut down and restart Craft\n"
                                            +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                } else if (snmpLowProt && !cliLowProt) {

                    result = appContext
                            .showWarningDialog(
                                    "The network element will restart\n\n" +
                                            "To apply the changes for SNMPv3 Privacy Protocol you will need to manually shut down and restart Craft\n"
                                            +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                } else if (!snmpLowProt && cliLowProt) {

                    result = appContext
                            .showWarningDialog(
                                    "To apply the changes for CLI Protocol you will need to restart Craft\n" +
                                            "Do you want to continue?", ApplicationContext.TYPE_YES_NO);
                }
                if (result == 1) {
                    return false;
                }

            }

            // A warning appears when compatbileFtp rejects the chosen FTP value for this node's
            // security variant.
            if (!compatbileFtp(newFtp.getValue(), formNodeFtp.isEdited())) {
                result = appContext
                        .showWarningDialog(
                                "Changing the Ftp Protocol to SFTP for this node software will disable \n" +
                                        "FTP functionality for the following pages:\n" +
                                        "Audit Log\n" +
                                        "Bug Report\n" +
                                        "File Integrity Report\n" +
                                        "Configuration Report\n"
                                        +
                                        "\n" +
                                        "Do you want to continue?", "Configure Security Warning", ApplicationContext.TYPE_YES_NO);
            }
            // The result may come from this dialog or from an earlier one; only 1 cancels the
            // save.
            if (result == 1) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * Returns false only when the FTP value equals 1, was edited, and the node's "SecurityVariant"
     * is 3; e.g. (1, true, 3) gives false, while (1, false, 3) gives true.
     */
    private boolean compatbileFtp(Object ftp, boolean edited) {
        ManagedResource resource = SnmpUtil.getSnmpResource();
        Integer version = 0;
        try {
            // The variant is read from the "eqroot" MOID of the current SNMP resource; if the read
            // fails, version stays 0 and the method returns true.
            MOID neMoid = new MOID("com.ericsson.mlne.im.MLNE", "eqroot", resource.getRID());
            version = (Integer) resource.getAttribute(neMoid, "SecurityVariant");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (ftp.equals(1) && edited && version == 3) {
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order: old password length, then the all-empty case, then each empty
     * field, then new equals old, then confirmation, then the old password against the element,
     * and finally the password rules. The first failure shows its error and returns false.
     */
    private boolean validatePasswords(String oldPassword, String newPassword, String confirmPassword, String userName,
            String ip, ApplicationContext context) {
        TranslationManager tm = TranslationManager.getInstance();
        Object[] params = {userName};
        // Check old Password which should be no more than 64
        if (oldPassword.length() > PASSWORDMAXLEN) {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.OLD_PASSWORD_TOO_LONG", params));
            return false;
        }

        // All three fields empty means this role is left unchanged.
        if ("".equals(oldPassword) && "".equals(newPassword) && "".equals(confirmPassword)) {
            // ignore
            return true;
        } else {
            if ("".equals(oldPassword)) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_OLD_PASSWORD", params));
                return false;
            }
            if ("".equals(newPassword)) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_NEW_PASSWORD", params));
                return false;
            }
            if ("".equals(confirmPassword)) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_CONFIRM_PASSWORD", params));
                return false;
            }
            if (newPassword.equals(oldPassword)) {
                context.showErrorDialog(
                        tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_CANNOT_SAME_WITH_OLD_PASSWORD", params));
                return false;
            }
            if (!newPassword.equals(confirmPassword)) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
                return false;
            }

            // For other users, the old password is proven by discovering the element at ip with
            // that user name and the old password; a null result or any exception counts as wrong.
            if (!userName.equals(loginUser)) {
                // Check old password
                try {
                    EquipmentDiscovery d =
                            NeDiscovery.getInstance().discover(ip, oldPassword, userName,
                                            oldPassword);
                    if (d == null) {
                        context.showErrorDialog(
                                tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                        return false;
                    }
                } catch (Exception e) {
                    context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                    return false;
                }
            } else {
                // Check login user
                String currentPass = SnmpUtil.getSnmpResource().getProperties().getProperty("Password");
                if (!currentPass.equals(oldPassword)) {
                    context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                    return false;
                }

            }

            // Validate if new password fulfill conditions
            ArrayList<Integer> invalidReasons = ConfigureSecurity.getPassFulfilledConditions(newPassword, userName);
            StringBuilder sb = new StringBuilder();
            Boolean notAscii = invalidReasons.contains(INDEX_PASSWORD_INVALID.INVALID_PASSWD_NO_INTERNATIONAL);
            Boolean toShort = invalidReasons.contains(INDEX_PASSWORD_INVALID.LESS_THAN_8);

            // Too short and non-ASCII are hard failures; all other unmet rules only lead to the
            // confirmation below.
            if (toShort) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_TOO_SHORT", params));
                return false;
            }

            if (notAscii) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_NEW_PASSWORD", params));
                return false;
            }

            if (!newPassword.equals(confirmPassword)) {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
                return false;
            }

            // Each code adds one translated line, e.g. codes [2, 5] list the lowercase and numeral
            // messages, and the user then confirms the save; any result other than 0 cancels it.
            if (invalidReasons.size() > 0) {
                for (int i = 0; i < invalidReasons.size(); i++) {
                    sb.append(tm.getFormattedString(PWD_REJECTED_REASONS.get(invalidReasons.get(i)), params) + "\n");
                }

                int result = context.showWarningDialog(sb.toString() + "\nAre you sure you want to continue with the save?",
                        ApplicationContext.TYPE_YES_NO);
                if (result != 0) {
                    return false;
                }
            }

            return true;
        }
    }

    // Returns false if the password consists of one sub-string repeated
    public boolean validateRepeatSubSequence(String password) {
        int length = password.length();
        int size = length / 2;
        boolean result = true;
        // Each divisor i of the length, up to half of it, is tried as a piece size. For example,
        // "abab" fails at i=1 ("a","b","a","b") and matches at i=2 ("ab","ab"), giving false;
        // "abc" and any string of zero or one character give true.
        for (int i = 1; i <= size; i++) {
            if (length % i == 0) {
                // Asking for length / i pieces makes each piece exactly i characters long.
                String[] tmpArray = stringToArray(password, length / i);
                int j = 0;
                for (; j < tmpArray.length; j++) {
                    if (!tmpArray[0].equals(tmpArray[j])) {
                        break;
                    }
                }

                // Reaching the end without a break means every piece equals the first one.
                if (j == tmpArray.length) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    private String[] stringToArray(String str, int length) {
        // The piece size is the string length divided by the piece count, and the caller passes
        // only counts that divide the length exactly; e.g. "abcabc" with 2 pieces gives "abc" and
        // "abc".
        int step = str.length() / length;
        String[] strArray = new String[length];
        int j = 0;
        for (int i = 0; i < length; i++) {
            strArray[i] = str.substring(j, j + step);
            j = j + step;
        }
        return strArray;
    }
}
