package com.ericsson.mlne.im.fa.security.aaa_policy;

import javax.swing.JOptionPane;

import com.ericsson.mlcraft.common.license.FormSaveCallback;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;

/**
 * Implementation of form callback for AAA Policy.
 * 
 */
public class AAAPolicyCallback extends FormSaveCallback
{
    /** Old admin login value.*/
    private final String OLD_ADMIN_LOGIN_AUTH       = "OldAdminLoginAuth";            
    /** Admin login value.*/
    private final String ADMIN_LOGIN_AUTH           = "AdminLoginAuth"; 
    /** Security variant supported by NE.*/
    private final String SECURITY_VARIANT           = "SecurityVariant";              
    /** CLI protocol used by NE.*/
    private final String PROTOCOL_SETTINGS_CLI_PROTOCOL = "ProtocolSettingsCLIProtocol";  
    /** local user*/
    private final String ENABLE_LOCAL_USERS         = "EnableLocalUsers";             
    private final String ENABLE_LOCAL_USERS_GUI     = "EnableLocalUsers_GUI";         

    private Logger log                              = Logger.getLogger(getClass());
    
    /**
     * The %s receives the SSH version text chosen in checkCliProtocol.
     */
    private final String WARNING_MESSAGE            = "MINI LINK Craft suggests to change CLI protocol to %s in centralized logon mode.\nDo you agree?";
    private final int STRONG_SSH2_SBL_VARIANT       = 4;
    private final int WEAK_SSH1_SBL_VARIANT         = 3;
    private final int CLI_PROTOCOL_SSH              = 1;
    private final int AAA_POLICY_RADIUS             = 1;
    private final int AAA_POLICY_TACACS_PLUS        = 2;

    private final String AAA_TITLE                  = "AAA POLICY";
    
    /**
     * This stays -1 until checkCliProtocol runs and is never reset, so a later validate on the
     * same instance can reuse the SSH value.
     */
    private int cliProtocolNewValue                 = -1;
    private MOID neMOID;
    private MOID aaaMOID;
    /**
     * It defaults to true, so postSave does nothing unless preSave saw an unchecked box.
     */
    private boolean enableLocalUsersValue           = true;

    /** 
     * Remembers the value of the EnableLocalUsers checkbox.
     * If it is unchecked, the GUI attribute is removed from the save
     * and EnableLocalUsers is set to disabled in postSave instead.
     */
    @Override
    public void preSave(ApplicationContext appContext, MoAttributeList[] list)
    {
        for (MoAttributeList moAtt : list)
        {
            Attribute att = moAtt.getAttribute(ENABLE_LOCAL_USERS_GUI);
            if (att == null)
                continue;

            enableLocalUsersValue = att.getBooleanValue();
            // The MOID is kept so that postSave can write to the same object after the main save.
            aaaMOID = moAtt.getMOID();

            // An unchecked box is removed from the save and written as 2 in postSave instead, so
            // the value that is set never comes from the GUI boolean.
            if (!enableLocalUsersValue) // checkbox unchecked, disabled in postSave
                moAtt.removeAttribute(ENABLE_LOCAL_USERS_GUI);

            // The loop stops at the first list that carries the checkbox; later lists are not
            // inspected.
            break; // only 1 attribute
        }
    }

    @Override
    public void postSave(ApplicationContext appContext, MoAttributeList[] moList)
    {
        if (!enableLocalUsersValue)
        {
            // set EnableLocalUsers to disabled (2)
            try
            {
                // 2 is the disabled value, matching DISABLE_LOCAL_USRES in AAAPolicy. A failure is
                // only logged, so the form save still counts as done.
                MgtUtil.getInstance().setAttribute(aaaMOID, ENABLE_LOCAL_USERS, 2);
            }
            catch (Exception e)
            {
                log.error("fail to disable Local Users", e);
            }
        }
    }

    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list)
    {
        if (!super.validate(appContext, list))
            return false;

        Attribute secVariant = null;
        Attribute cliProtocol = null;
        Attribute aaaPolicy = null;
        Attribute oldAaaPolicy = null;
        
        // Each attribute is taken from the first list that has it, since the attributes may be
        // spread over several MOs.
        for (MoAttributeList moAtt : list)
        {
            AttributeList attList = moAtt.getAttributeList();
            
            // Data Gathering
            if (secVariant == null)
                secVariant = attList.getAttribute(SECURITY_VARIANT);

            if (cliProtocol == null)
                cliProtocol = attList.getAttribute(PROTOCOL_SETTINGS_CLI_PROTOCOL);

            // Pick up new value of AAA Policy
            if (aaaPolicy == null)
                aaaPolicy = attList.getAttribute(ADMIN_LOGIN_AUTH);
            
            if (oldAaaPolicy == null)
                oldAaaPolicy = attList.getAttribute(OLD_ADMIN_LOGIN_AUTH);

            // neMOID is only filled once per callback instance and keeps the first NE found.
            if (neMOID == null)
                neMOID = MgtUtil.getInstance().getNe(moAtt.getMOID());
        }

        /** 
         * Check the CLI protocol only when the AAA policy was modified
         * and is set to RADIUS or TACACS Plus.
         */
        try
        {
            // if not RADIUS not TACACS PLUS, then no need to check CLI protocol
            if (secVariant != null && cliProtocol != null && aaaPolicy != null && 
                    // TODO: check for the remote admin login auth si it also will work or not
                    !(oldAaaPolicy.getValue().equals(aaaPolicy.getValue())))
            {
                AxxEnum aaaValue = (AxxEnum)aaaPolicy.getValue();
                Integer secVariantValue = (Integer) secVariant.getValue();
                AxxEnum cliProtocolValue = (AxxEnum) cliProtocol.getValue();
                
                // Local-user login, value 0, never needs SSH, so only RADIUS (1) and TACACS+ (2)
                // are checked.
                if (aaaValue.value() == AAA_POLICY_RADIUS || aaaValue.value() == AAA_POLICY_TACACS_PLUS) // is RADIUS or TACACS
                    checkCliProtocol(secVariantValue, cliProtocolValue.value());
            }
        }
        catch (Exception e)
        {
            // checkCliProtocol reports the need for SSH by throwing, so any other exception in the
            // try block also reaches this dialog, with its own message.
            int result = appContext.showWarningDialog(e.getMessage(), AAA_TITLE, JOptionPane.YES_NO_OPTION);
            // NO: keep the current CLI protocol
            if (result == JOptionPane.NO_OPTION)
            {
                // Answering No still lets the save go ahead with the CLI protocol unchanged.
                return true;
            }
            else if (result == JOptionPane.YES_OPTION) // user agrees to change the CLI protocol
            {
                if (cliProtocolNewValue != -1)
                {
                    try
                    {
                        // switch the NE's CLI protocol to SSH
                        MgtUtil.getInstance().setAttribute(neMOID, PROTOCOL_SETTINGS_CLI_PROTOCOL, cliProtocolNewValue);
                    }
                    catch (Exception ex)
                    {
                        log.error("fail to update CLI protocol", ex);
                    }
                }
                return true;
            }
            else 
            {
                // dialog closed without an answer
                return false;
            }

        }
        return true;
    }

    /**
     *  
     * For strong variants (SSHv2) and weak variants (SSHv1),
     *      if ssh is not selected then show warning login.
     * @throws Exception 
     */
    private void checkCliProtocol(int secVariant, int cliProtocol) throws Exception
    {
        // standard, medium variant can do with any CLI PROTOCOL
        if (secVariant < WEAK_SSH1_SBL_VARIANT)
            return;
        
        if (cliProtocol != CLI_PROTOCOL_SSH) // not SSH, and security is not standard or medium
        {
            String sshVersion = ""; // SSHv2 or SSHv1
            if (secVariant == STRONG_SSH2_SBL_VARIANT)
                sshVersion = "SSHv2 (strong encryption)";
            else if (secVariant == WEAK_SSH1_SBL_VARIANT)
                sshVersion = "SSHv1 (weak encryption)";
            cliProtocolNewValue = CLI_PROTOCOL_SSH; // setting cliProtocolNewValue to SSH 
            // The exception carries the question for the user; validate turns it into a Yes/No
            // dialog.
            throw new Exception(String.format(WARNING_MESSAGE, sshVersion));
        }
    }
}
