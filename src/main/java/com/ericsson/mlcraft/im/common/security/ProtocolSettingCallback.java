/*
 * Form callback that makes the user confirm security protocol changes before saving and adjusts
 * what is saved. validate finds the ConfigureSecurity list, NTP authentication support, the
 * lockout threshold and status, then runs validateProtocolSettings, whose warning dialogs let the
 * user veto the save, and checks the threshold range when status is on. The fields validate fills
 * (ntpMOID, currentAuth, currentPriv, isExpectedDisconnection) are read by preSave and postSave,
 * so validate must run first on the same instance. preSave may write the NTP protocol type
 * directly and marks SNMPv3 changes; postSave rewrites the stored login entry and records the
 * restart.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.session.connectionlost.ConnectionLostHelper;
import com.ericsson.mlcraft.common.session.connectionlost.IExpectedDisconnection;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormCallback;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.prefs.LoginPreferenceUtils;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;

/**
 * Validates the protocol settings and ensures the brute force field is within a valid range.
 */
public class ProtocolSettingCallback implements IFormCallback, IExpectedDisconnection {
    /** status attribute */
    private final String STATUS = "Status";

    /** Threshold of attribute name. */
    final private String DEFENSE_THRESHOLD_GUI = "DefenseThreshold_GUI";
    private final String PROTOCOL_TYPE = "ProtocolType";
    private final String NTP_AUTH_SUPPORTED = "NTPAuthSupported";
    /**
     * Set in validate when any list reports NTPAuthSupported as true and never cleared, so it
     * stays true for later saves on this instance.
     */
    private boolean ntp_auth_supported = false;
    /**
     * The managed object whose list carried NTPAuthSupported; preSave writes ProtocolType to it.
     */
    private MOID ntpMOID;
    /**
     * Reset at the start of validate, set when the user accepts a restart warning, and read in
     * postSave.
     */
    private boolean isExpectedDisconnection;

    private final String ATTR_CONFIGURESECURITY_SNMPV3PRIVACY = "SNMPv3PrivacyProtocol";
    private final String ATTR_CONFIGURESECURITY_SNMPV3AUTHENTICATION = "SNMPv3AuthenticationProtocol";
    private final String IS_SHA_SUPPORTED = "IsSHASupported";
    /**
     * Auth and privacy labels computed in validateProtocolSettings and written into the login
     * entry by updateLoginProperty.
     */
    private String currentAuth = null;
    private String currentPriv = null;

    private Logger log = Logger.getLogger();

    /**
     * Set in preSave when a ConfigureSecurity list carries any SNMPv3 auth or privacy attribute;
     * nothing resets it afterwards.
     */
    private boolean isAuthOrPrivChanged = false;

    private boolean isSHASupported = false;

    /**
     * represents the current SNMPv3Privacy protocol.
     */
    private int protocolSettingsSNMPv3Privacy = 0;

    @Override
    public boolean validate(final ApplicationContext appContext, final MoAttributeList[] definedValues) {
        // Cleared on every validation; only a restart accepted during this run sets it again.
        isExpectedDisconnection = false;
        AttributeList attrList = null;
        Attribute thresholdAtt = null;
        Attribute statusAtt = null;
        // Only the ConfigureSecurity list supplies attrList, while the NTP flag, threshold and
        // status may come from any list; the null checks keep the first threshold and status
        // found.
        for (MoAttributeList mCat : definedValues) {
            if (mCat.getMOID().getClassname().equals("com.ericsson.mlcraft.im.common.security.ConfigureSecurity")) {
                attrList = mCat.getAttributeList();
            }
            Attribute ntpAtt = mCat.getAttribute(NTP_AUTH_SUPPORTED);
            if (ntpAtt != null && ntpAtt.getBooleanValue()) {
                ntp_auth_supported = true;
                ntpMOID = mCat.getMOID();
            }
            if (thresholdAtt == null) {
                thresholdAtt = mCat.getAttribute(DEFENSE_THRESHOLD_GUI);
            }
            if(statusAtt == null){
                statusAtt = mCat.getAttribute(STATUS);
            }
        }

        // Without a ConfigureSecurity list every check is skipped and the save is allowed.
        if (attrList == null) {
            // Should not happen but best to be on the safe side.
            return true;
        }

        // -- Validate protocol settings
        if (!validateProtocolSettings(appContext, definedValues, attrList)) {
            return false;
        }

        // -- If bruteforce is enabled validate the threshold value
        if (statusAtt.getBooleanValue() && !validateBruteForceThreshold(thresholdAtt, appContext)) {
            // The threshold range is enforced only when the brute force Status is on; statusAtt
            // must have been found in one of the lists.
            return false;
        }
        return true;
    }

    @Override
    public void postSave(final ApplicationContext appContext, final MoAttributeList[] list) {
        // The login entry is rewritten only when preSave saw an SNMPv3 change, using the labels
        // computed in validate.
        if (isAuthOrPrivChanged) {
            updateLoginProperty();
        }
        if (isExpectedDisconnection) {
            // Records the restart reason only when the user accepted a disconnection during
            // validate.
            ConnectionLostHelper.setRestartReasonAndType(10, 3);
        }
    }

    @Override
    public void preSave(final ApplicationContext appContext, final MoAttributeList[] list) {

        MoAttributeList ntpMoAtt = null;
        boolean securities = false;
        // The last list carrying ProtocolSettingsSecureProtocols decides the flag, and the last
        // list carrying ProtocolType is the one trimmed below.
        for (MoAttributeList mCat : list) {
            Attribute att = mCat.getAttribute("ProtocolSettingsSecureProtocols");
            if (att != null) {
                securities = att.getBooleanValue();
            }
            att = mCat.getAttribute(PROTOCOL_TYPE);
            if (att != null) {
                ntpMoAtt = mCat;
            }
        }
        if (securities) {
            if (ntp_auth_supported) {
                try {
                    // With secure protocols on and NTP authentication supported, ProtocolType is
                    // set to 1 directly on the NTP object; a failure is only logged.
                    MgtUtil.getInstance().getMgtService().setAttribute(ntpMOID, new Attribute(PROTOCOL_TYPE, 1));

                } catch (Exception ex) {
                    Logger.getLogger().warn(ex);
                }
                if (ntpMoAtt != null) {
                    // ProtocolType is then removed from the list, so the normal save does not
                    // write the form's own value over it.
                    ntpMoAtt.removeAttribute(PROTOCOL_TYPE);
                }
            }
        }

        for (MoAttributeList moAttList : list) {
            // Any of the three SNMPv3 attributes in a ConfigureSecurity list being saved marks the
            // auth or privacy settings as changed.
            if (moAttList.getMOID().getClassname().equals("com.ericsson.mlcraft.im.common.security.ConfigureSecurity")
                    && ((moAttList.getAttribute(ATTR_CONFIGURESECURITY_SNMPV3PRIVACY) != null)
                        || (moAttList.getAttribute(ATTR_CONFIGURESECURITY_SNMPV3AUTHENTICATION) != null)
                        || (moAttList.getAttribute("ProtocolSettingsSNMPv3Privacy") != null))) {
                isAuthOrPrivChanged = true;
            }
        }
    }

    /**
     * Compare the current FTP protocol with the FTP of NE via SNMP, if is SFTP
     * and then show a warning dialog that some functions of craft will be
     * disabled.
     *
     * @param appContext
     *            Application context
     * @param defVals
     *            Defined values which the user has entered.
     * @param attrList
     *            list of atts
     * @return <code>true</code> if validation was ok otherwise return false
     */
    private boolean validateProtocolSettings(final ApplicationContext appContext,
            final MoAttributeList[] defVals,
            final AttributeList attrList) {
        MLCraftFormViewer mlcFormViewer = (MLCraftFormViewer) (Object) appContext.instantiateApplication();
        AxxFormModel formModel = mlcFormViewer.getModel();
        try {
            AxxFormNode formNodeSnmp = formModel.getNode("ProtocolSettingsSNMPv3Privacy");
            AxxFormNode formNodeSNMPv3Privacy = formModel.getNode(ATTR_CONFIGURESECURITY_SNMPV3PRIVACY);
            AxxFormNode formNodeSNMPv3Authentication = formModel.getNode(ATTR_CONFIGURESECURITY_SNMPV3AUTHENTICATION);
            AxxFormNode formNodePS = formModel.getNode("ProtocolSettingsSecureProtocols");
            AxxFormNode formNodeFtp = formModel.getNode("ProtocolSettingsDefaultFTP");

            // The stored values of the three protocol settings are read from the object behind the
            // SNMPv3 privacy node, for comparison with the entered values in attrList.
            AttributeList attsFromNode = MgtUtil.getInstance().getMgtService().getAttributes(formNodeSnmp.getMOID(),
                    new String[] { "ProtocolSettingsDefaultFTP", "ProtocolSettingsSecureProtocols", "ProtocolSettingsSNMPv3Privacy" });
            AxxEnum newFtp = ((AxxEnum) attrList.getAttribute("ProtocolSettingsDefaultFTP").getValue());
            AxxEnum oldFtp = ((AxxEnum) attsFromNode.getAttribute("ProtocolSettingsDefaultFTP").getValue());
            Boolean newPS = ((Boolean) attrList.getAttribute("ProtocolSettingsSecureProtocols").getValue());
            Boolean oldPS = ((Boolean) attsFromNode.getAttribute("ProtocolSettingsSecureProtocols").getValue());
            AxxEnum newSNMPv3 = ((AxxEnum) attrList.getAttribute("ProtocolSettingsSNMPv3Privacy").getValue());
            AxxEnum oldSNMPv3 = ((AxxEnum) attsFromNode.getAttribute("ProtocolSettingsSNMPv3Privacy").getValue());
            // IsSHASupported must be present in attrList; it selects the dialog texts and how the
            // labels below are built.
            isSHASupported = attrList.getAttribute(IS_SHA_SUPPORTED).getBooleanValue();
            protocolSettingsSNMPv3Privacy = ((Integer) newSNMPv3.getValue()).intValue();
            // Nodes whose entered value equals the stored one are marked unedited, so the isEdited
            // checks below react only to real changes.
            if (oldFtp.getValue().equals(newFtp.getValue())) {
                formNodeFtp.setEdited(false);
            }
            if (oldSNMPv3.getValue().equals(newSNMPv3.getValue())) {
                formNodeSnmp.setEdited(false);
            }
            if (newPS.equals(oldPS)) {
                formNodePS.setEdited(false);
            }
            Boolean snmpEdited = formNodeSnmp.isEdited();
            boolean snmpv3PrivacyEdited = false;
            boolean snmpv3AuthenticationEdited = false;
            if (formNodeSNMPv3Privacy != null) {
                snmpv3PrivacyEdited = formNodeSNMPv3Privacy.isEdited();
            }
            if (formNodeSNMPv3Authentication != null) {
                snmpv3AuthenticationEdited = formNodeSNMPv3Authentication.isEdited();
            }
            int withPriv = JOptionPane.NO_OPTION;

            // Example: without SHA support and privacy value 1 the labels are MD5 and DES; with
            // SHA support they are the labels of the authentication and privacy nodes, which must
            // then exist; any privacy value other than 1 gives None.
            currentAuth = isSHASupported ? ((AxxEnum) formNodeSNMPv3Authentication.getValue()).getLabel() : "MD5";
            currentPriv = protocolSettingsSNMPv3Privacy == 1
                    ? (isSHASupported ? ((AxxEnum) formNodeSNMPv3Privacy.getValue()).getLabel()
                            : "DES")
                    : "None";
            String msg = "";
            // Each dialog treats No, Cancel or closing as a veto and returns false to stop the
            // save; Yes flags an expected disconnection.
            if (snmpEdited || snmpv3PrivacyEdited) {
                msg = isSHASupported ? "To apply the changes for SNMPv3 Privacy Protocol you will need to manually shut down and restart Craft\n"
                        + "Do you want to continue?"
                        : "The network element will restart.\n\n" + "To apply the changes for SNMPv3 Privacy Protocol you will need to manually shut down and restart Craft\n"
                        + "Do you want to continue?";
                withPriv = appContext.showWarningDialog(msg,
                        JOptionPane.YES_NO_OPTION);
                if (withPriv == JOptionPane.NO_OPTION || withPriv == JOptionPane.CLOSED_OPTION || withPriv == JOptionPane.CANCEL_OPTION) {
                    return false;
                } else {
                    isExpectedDisconnection = true;
                }
            }
            // The separate authentication prompt appears only with SHA support.
            if (isSHASupported) {
                if (snmpv3AuthenticationEdited) {
                    msg = "To apply the changes for SNMPv3 Authentication Protocol you will need to manually shut down and restart Craft\n"
                            + "Do you want to continue?";
                    withPriv = appContext.showWarningDialog(msg, JOptionPane.YES_NO_OPTION);
                    if (withPriv == JOptionPane.NO_OPTION || withPriv == JOptionPane.CLOSED_OPTION || withPriv == JOptionPane.CANCEL_OPTION) {
                        return false;
                    } else {
                        isExpectedDisconnection = true;
                    }
                }

            }
            AxxEnum snmpVal = (AxxEnum) formNodeSnmp.getValue();
            // Privacy value 0 is the low protection case.
            Boolean snmpLowProt = ((Integer) snmpVal.getValue()).intValue() == 0;
            // Turning secure protocols on always flags a disconnection, but asks first only when
            // privacy is at value 0; otherwise withPriv stays Yes.
            if (newPS) {
                if (formNodePS.isEdited()) {
                    withPriv = JOptionPane.YES_OPTION;
                    if (snmpLowProt) {
                        msg = "The network element will restart\n\n"
                                + "To apply the changes for SNMPv3 Privacy Protocol you will need to manually shut down and restart Craft\n" + "Do you want to continue?";
                        withPriv = appContext.showWarningDialog(msg, JOptionPane.YES_NO_OPTION);
                    }
                    if (withPriv == JOptionPane.NO_OPTION || withPriv == JOptionPane.CLOSED_OPTION || withPriv == JOptionPane.CANCEL_OPTION) {
                        return false;
                    }
                    isExpectedDisconnection = true;
                }
            }
            // Reset to Yes so an earlier accepted dialog does not decide the FTP step; only a
            // refused FTP warning can veto here.
            withPriv = JOptionPane.YES_OPTION;
            if (!compatbileFtp(newFtp.getValue(), formNodeFtp.isEdited())) {
                msg = "Changing the Ftp Protocol to SFTP for this node software will disable \n"
                        + "FTP functionality for the following pages:\n"
                        + "Audit Log\n"
                        + "Bug Report\n"
                        + "File Integrity Report\n"
                        + "Configuration Report\n\n"
                        + "Do you want to continue?";
                withPriv = appContext.showWarningDialog(msg, "Configure Security Warning", JOptionPane.YES_NO_OPTION);
            }

            if (withPriv == JOptionPane.NO_OPTION || withPriv == JOptionPane.CLOSED_OPTION || withPriv == JOptionPane.CANCEL_OPTION) {
                return false;
            }

        } catch (Exception e) {
            // Any exception, such as a missing node or attribute, ends the checks and the method
            // returns true, letting the save go ahead.
            e.printStackTrace();
            // If something goes wrong, simply send
            // all configure
            // security attributes
        }
        return true;

    }

    /**
     * FTP protocol compatible
     *
     * @param ftp
     * @param edited
     * @return
     */
    private boolean compatbileFtp(final Object ftp, final boolean edited) {
        // The security variant is the SecurityVariant attribute of the network element root object
        // on the current SNMP resource; on failure it stays 0.
        ManagedResource resource = SnmpUtil.getSnmpResource();
        Integer version = 0;
        try {
            MOID neMoid = new MOID("com.ericsson.mlne.im.MLNE", "eqroot", resource.getRID());
            version = ((Integer) resource.getAttribute(neMoid, "SecurityVariant"));
        } catch (Exception e) {
            e.printStackTrace();
            // If something fails, can simply send
            // all configure
            // security attributes
        }
        // Returns false only when the FTP value equals Integer 1, the FTP node was edited and the
        // variant is 3; for example value 1 with variant 4 returns true.
        if (ftp.equals(1) && edited) {
            if (version == 3) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Validates the threshold. If it fails an error dialog is shown and false
     * is returned.
     *
     * @param thresholdAtt
     *            the threshold att
     * @param context
     *            the context
     * @return true if evaluate was successfull
     */
    private boolean validateBruteForceThreshold(final Attribute thresholdAtt, final ApplicationContext context) {
        // A missing threshold, or a value that is not an AxxInteger, passes unchecked.
        if (thresholdAtt != null && thresholdAtt.getValue() instanceof AxxInteger) {
            AxxInteger value = (AxxInteger) thresholdAtt.getValue();
            if (!value.isLegal()) {
                // The message takes its bounds from the value's own minimum and maximum.
                String msg = "Authentication Lockout Threshold must be between " + value.getMinValue() + " and " + value.getMaxValue();
                context.showErrorDialog("Security", msg);

                return false;
            }
        }
        return true;
    }
    
    private void updateLoginProperty(){
        final String DEFAUL_IP = "CRAFT.IP.0"; //NON-NLS    
        // The stored entry must hold at least four parts separated by " - "; parts 2 and 3 are
        // replaced with the current auth and privacy labels.
        String val = LoginPreferenceUtils.get(DEFAUL_IP, null);
        String[] valArray = val.split(" - ");
        
        final int INDEX_AUTH = 2;
        final int INDEX_PRIV = 3;
        
        valArray[INDEX_AUTH] = currentAuth;
        valArray[INDEX_PRIV] = currentPriv;
        LoginPreferenceUtils.setDefaultAuthProtocol(currentAuth);
        LoginPreferenceUtils.setDefaultPrivProtocol(currentPriv);

        // Only the first four parts are written back in the same separator format, and the
        // preferences are then flushed.
        LoginPreferenceUtils.set(DEFAUL_IP, String.format("%s - %s - %s - %s", valArray));
        
        LoginPreferenceUtils.flush();
    }
}
