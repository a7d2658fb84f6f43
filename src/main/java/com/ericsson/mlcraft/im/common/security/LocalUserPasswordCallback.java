/*
 * Checks the old, new and confirm password fields for each local user on the ConfigureSecurity
 * form before saving. For every user in the list, it checks the old password against the logged-in
 * session and against the element via a discovery attempt. It then checks the new and confirm
 * values, using reason codes from ConfigureSecurity.getPassFulfilledConditions. Empty, mismatched,
 * too-short or non-ASCII values are hard errors. Any other reason code is listed in a warning that
 * the user may accept. The first failing check shows a dialog, and validate returns false at once.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.PasswordString;
import no.dravivio.im.NeDiscovery;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.EquipmentDiscovery;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * <p>
 * Validates the passwords set by user.
 * <p>
 * Conditions are checked in "UserPassword" node if a password change is requested by user.
 * 
 */
public class LocalUserPasswordCallback implements IFormCallback
{
    /**
     * Max length allowed for a password.
     */
    private static final int PASSWORDMAXLEN = 64;
    /**
     * Maps each reason code from INDEX_PASSWORD_INVALID to the translation key of its message.
     * Only the warning list uses this map to build its text.
     */
    private static final HashMap<Integer, String> PWD_REJECTED_REASONS = new HashMap<Integer, String>();

    /**
     * Reason codes 1 to 9, compared against the integers returned by
     * ConfigureSecurity.getPassFulfilledConditions.
     */
    private static interface INDEX_PASSWORD_INVALID
    {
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

    static
    {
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

    /**
     * The session user and password come from the SNMP resource properties and are refreshed on
     * each validate call. validatePasswords compares against them.
     */
    private String currentUser;
    private String currentPassword;

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] ml)
    {
        AttributeList attributes = null;
        String ip = null;
        MOID confSecMoid = null;
        // Searching the configure security MOID.
        for (int i = 0; i < ml.length; i++)
        {
            if (ml[i].getMOID().getClassname().equals("com.ericsson.mlcraft.im.common.security.ConfigureSecurity"))
            {
                attributes = ml[i].getAttributeList();
                // The resource id of the list is the address later passed to NeDiscovery when
                // checking an old password.
                ip = ml[i].getResourceId().getId();
                confSecMoid = ml[i].getMOID();
                break;
            }
        }

        if (attributes == null)
        {
            // Unlike missing user data, a save without a ConfigureSecurity list is allowed
            // through.
            return true;
        }

        MLCraftFormViewer mlcfv = (MLCraftFormViewer) appContext.getDesktopWindow();
        AxxFormModel mdl = mlcfv.getModel();
        ArrayList<String> userList = new ArrayList<String> ();

        // Control and View are always checked, and Admin and Oper are added only when UserRoleUtil
        // reports the MOID supports them. The list order is the order in which errors are
        // reported.
        userList.add("Control");
        userList.add("View");

        if (UserRoleUtil.isAdminUserSupported(confSecMoid))
        {
            userList.add("Admin");
        }

        if (UserRoleUtil.isOperUserSupported(confSecMoid))
        {
            userList.add("Oper");
        }

        String login = "_user";
        String oldPassText = "UserOldPassword";
        String newPassText = "UserPassword";
        String confirmPassText = "UserConfirmPassword";
        Object pwdVal = null;

        currentUser = SnmpUtil.getSnmpResource().getProperties().getProperty("User");
        currentPassword = SnmpUtil.getSnmpResource().getProperties().getProperty("Password");
        MOID userPolicyMoid = new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserPolicy","UserPolicy", confSecMoid.getResourceId());
        AxxEnum userRole = null;
        try
        {
            AttRef currentUserRolesRef = (AttRef)MgtUtil.getInstance().getAttribute(userPolicyMoid, "SecurityUserRole");
            // The role of the logged-in user is read by following the SecurityUserRole reference
            // from the UserPolicy object to its UserRole attribute.
            userRole = (AxxEnum)MgtUtil.getInstance().getAttribute(currentUserRolesRef.getMoid(), "UserRole");
        }
        catch (Exception e)
        {
            //In case of failing to get the user role(eg. feature not supported), we set a negative value, so userRole cannot equal to any normal one
            userRole = new AxxEnum(-1);
        }
        TranslationManager tm = TranslationManager.getInstance();
        String userName = null;
        // Attribute names come from user plus suffix, for example "Control" gives
        // ControlOldPassword, ControlPassword and ControlConfirmPassword. Each attribute must be
        // in the list, because getAttribute results are used directly.
        for (String user : userList)
        {
            pwdVal = attributes.getAttribute(user + oldPassText).getValue();
            // A field value may be a plain String or a PasswordString, and both are turned into a
            // String.
            String oldPassword = (pwdVal instanceof String) ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();

            pwdVal = attributes.getAttribute(user + newPassText).getValue();
            String newPassword = (pwdVal instanceof String) ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();

            pwdVal = attributes.getAttribute(user + confirmPassText).getValue();
            String confirmPassword = (pwdVal instanceof String) ? (String) pwdVal : (String) ((PasswordString) pwdVal).getValue();

            // The user name is the lower-cased label plus "_user", for example "Oper" becomes
            // "oper_user". It is used both as the message parameter and for matching the session
            // user.
            userName = user.toLowerCase()+login;
            Object[] params = new Object[]{userName};
            // operator (user role 4) cannot change the passwords which are not belonging to self
            // in this case old password needn't be validated
            if (userRole.value() == 4 && !user.equals("Admin"))
            {
                // When the role lookup failed, the role value is -1, so this branch is never taken
                // and the old password is always required.
                if (!validatePasswords(newPassword, confirmPassword, userName, ip, appContext))
                    return false;
            }
            else
            {
                // An old password field that was touched but left empty is rejected here, before
                // validatePasswords would treat all-empty fields as no change.
                if(mdl.getNode(user + oldPassText).isEdited() && oldPassword.equals(""))
                {
                    appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                    return false;
                }
                if (!validatePasswords(oldPassword, newPassword, confirmPassword, userName, ip, appContext))
                    return false;
            }
            // This runs even when the earlier check passed on all-empty fields. For example,
            // typing a new password and then clearing it leaves the node edited, and this call
            // reports it.
            if (!validatePasswordsInCommon(newPassword, confirmPassword, userName, user, newPassText, confirmPassText, ip, params, appContext, tm, mdl))
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] ma)
    {   
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] ma)
    {
    }

    /**
     * The order of checks is: all three empty means no change and passes, then old password over
     * 64 characters, then an empty old password, then new equal to old. After that, the logged-in
     * user's old password must match the session password, then the element must accept it, and
     * only then is the new password format checked.
     */
    private boolean validatePasswords(String oldPassword, String newPassword, String confirmPassword, String userName, String ip, ApplicationContext context)
    {

        if ("".equals(oldPassword) && "".equals(newPassword) && "".equals(confirmPassword))
            return true;
        TranslationManager tm = TranslationManager.getInstance();
        Object[] params = new Object[]{userName};
        // A 65-character old password is rejected here, before any comparison or network call.
        if(oldPassword.length() > PASSWORDMAXLEN)
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.OLD_PASSWORD_TOO_LONG", params));
            return false;
        }

        if ("".equals(oldPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_OLD_PASSWORD", params));
            return false;
        }
        if (newPassword.equals(oldPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_CANNOT_SAME_WITH_OLD_PASSWORD", params));
            return false;
        }
        // This only applies when the edited account is the one this session is logged in as. For
        // other accounts, only the discovery attempt checks the old password.
        if (currentUser.equals(userName) && !currentPassword.equals(oldPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
            return false;
        }

        EquipmentDiscovery discovery;
        try
        {
            // The old password is checked by trying to discover the element at ip with this user
            // name. A null result and any exception are both reported as an invalid old password.
            discovery = NeDiscovery.getInstance().discover(ip, oldPassword, userName, oldPassword);
            if (discovery == null)
            {
                context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
                return false;
            }
        }
        catch (Exception e)
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_OLD_PASSWORD", params));
            return false;
        }
        
        return validateNewandConfirmPasswordsFormat(newPassword, confirmPassword, userName,context, tm, params);
    }
    
    /**
     * Variant used for an operator changing another user's password, where no old password is
     * asked for. Empty new and confirm fields mean no change.
     */
    private boolean validatePasswords(String newPassword, String confirmPassword, String userName, String ip, ApplicationContext context)
    {

        if ("".equals(newPassword) && "".equals(confirmPassword))
            return true;

        TranslationManager tm = TranslationManager.getInstance();
        Object[] params = new Object[]{userName};
        return validateNewandConfirmPasswordsFormat(newPassword, confirmPassword, userName,context, tm, params);
    }

    /**
     * Only the first failing hard check shows an error. Too short and non-ASCII are hard errors,
     * while any other reason code in the list only leads to a combined warning the user may
     * accept.
     */
    private boolean validateNewandConfirmPasswordsFormat(String newPassword, String confirmPassword, String userName, ApplicationContext context, TranslationManager tm, Object[] params)
    {
        boolean flag = true;
        ArrayList<Integer> invalidReasons = ConfigureSecurity.getPassFulfilledConditions(newPassword, userName);
        StringBuilder sb = new StringBuilder();
        Boolean notAscii = invalidReasons.contains(INDEX_PASSWORD_INVALID.INVALID_PASSWD_NO_INTERNATIONAL);
        Boolean toShort = invalidReasons.contains(INDEX_PASSWORD_INVALID.LESS_THAN_8);
        if ("".equals(newPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_NEW_PASSWORD", params));
            flag = false;
        }
        else if ("".equals(confirmPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NO_CONFIRM_PASSWORD", params));
            flag = false;
        }
        else if (!newPassword.equals(confirmPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
            flag = false;
        }
        // check about the length requirements firstly.
        else if (toShort)
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_TOO_SHORT", params));
            flag = false;
        }
        else if (notAscii)
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_NEW_PASSWORD", params));
            flag = false;
        }
        else if (!newPassword.equals(confirmPassword))
        {
            context.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
            flag = false;
        }
        else if (invalidReasons.size()>0 )
        {
            for(int i=0; i<invalidReasons.size(); i++)
            {
                // Each reason code is translated through PWD_REJECTED_REASONS with the user name
                // as parameter, and the messages are joined with line breaks.
                sb.append(tm.getFormattedString(PWD_REJECTED_REASONS.get(invalidReasons.get(i)), params) + "\n");
            }
            // Any answer other than OK_OPTION turns the accepted warnings into a refused save.
            int result = context.showWarningDialog(sb.toString() + "\nAre you sure you want to continue with the save?", JOptionPane.YES_NO_OPTION);
            if(result != JOptionPane.OK_OPTION)
            {
                flag = false;
            }
        }
        return flag;        
    }
    
    /**
     * Catches fields marked edited whose value is empty. The new password is checked first, so at
     * most one error is shown.
     */
    private boolean validatePasswordsInCommon(String newPassword, String confirmPassword, String userName, String user, String newPassText, String confirmPassText, String ip, Object[] params, ApplicationContext appContext, TranslationManager tm, AxxFormModel mdl)
    {
        boolean flag = true;
        // If New password has been edited, but there is no input.
        if (mdl.getNode(user + newPassText).isEdited() && newPassword.equals(""))
        {
            appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.NEW_PASSWORD_TOO_SHORT", params));
            flag = false;
        }
        // If Confirm Password has been edited, but there is no input.
        else if(mdl.getNode(user + confirmPassText).isEdited() && confirmPassword.equals(""))
        {
            appContext.showErrorDialog(tm.getFormattedString("$MLCraftCommon.INVALID_CONFIRM_PASSWORD", params));
            flag = false;
        }
        return flag;
    }
}
