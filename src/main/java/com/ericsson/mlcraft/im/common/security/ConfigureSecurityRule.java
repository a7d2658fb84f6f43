/*
 * Sets the visibility, enabled state and values of the security configuration form: SNMPv3
 * protocol choices, per-user groups, reset-password buttons, the ping test button and the
 * node-dependent setting groups. evaluate first stores the active form viewer in a field, which
 * GetFormNode reads later, so the helpers that inspect form nodes depend on evaluate having run.
 * The SNMPv3 protocol lists are rebuilt in protocolRule only when the node reports SHA support.
 * Whether each local user is active comes from the node's SNMP usmUserEntry table, fetched through
 * the resource's SNMP adapter. Exceptions in the main block are logged, and the remaining steps
 * are skipped.
 */
package com.ericsson.mlcraft.im.common.security;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.common.util.UserRoleUtil;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class ConfigureSecurityRule extends EnhancedAbstractDefaultRule {

    private final Logger     log                      = Logger.getLogger();
    private final String     ATTR_CLI_ENABLED         = "CliEnabled";
    private final String     OTHER_SETTINGS_ID        = "OtherSettingsGroup";
    private final String     SNMP_PERM_ID             = "SNMPPermGroup";
    private final String     ADMIN_USER_GROUP_ID      = "ADMIN_USER_GROUP";
    private final String     OPER_USER_GROUP_ID       = "OPER_USER_GROUP";
    private final String     CONTROL_USER_GROUP_ID    = "CONTROL_USER_GROUP";
    private final String     VIEW_USER_GROUP_ID       = "VIEW_USER_GROUP";
    private final String     RESET_CTRL_USER_PWD_ID   = "ResetControlUserPassword";
    private final String     RESET_VIEW_USER_PWD_ID   = "ResetViewUserPassword";
    private final String     RESET_OPER_USER_PWD_ID   = "ResetOperatingUserPassword";
    private final String     PRIVACY_SETTING          = "ProtocolSettingsSNMPv3Privacy";
    private final String     IS_SHA_SUPPORTED         = "IsSHASupported";
    private final String     PRIVACY_PROTOCOL         = "SNMPv3PrivacyProtocol";
    private final String     AUTHENTICATION_PROTOCAL  = "SNMPv3AuthenticationProtocol";
    /**
     * 2 is SHA2-512 in the authentication enum and AES-256 in the privacy enum, so these two
     * constants share a number. DES is 0 in the privacy enum. Because the numbers match, checks
     * with SHA2_512 against the privacy constraint test for the AES-256 entry.
     */
    private final int        SHA2_512                 = 2;
    private final int        AES_256                  = 2;
    private final int        DES                      = 0;
    private final String     AES_256_STRING           = "AES256";
    /**
     * LOCAL_USERS and USER_GROUPS are parallel arrays: entry i of one names the SNMP user whose
     * form group is entry i of the other. Reordering one requires reordering the other.
     */
    private final String[]   LOCAL_USERS              = { "admin_user", "control_user", "oper_user", "view_user" };
    private final String[]   USER_GROUPS              = { ADMIN_USER_GROUP_ID, CONTROL_USER_GROUP_ID, OPER_USER_GROUP_ID, VIEW_USER_GROUP_ID };
    /**
     * This is null until the first evaluate, which replaces it on every call.
     */
    private MLCraftFormViewer formViewer               = null;

    public ConfigureSecurityRule() {
        super();
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList sourceAttributes, IContextProvider contextProvider, Object userData) {
        if (!(sourceContext instanceof MOID)) {
            return null;
        }

        // The viewer is found by the name of the last source attribute, so the list must not be
        // empty.
        formViewer = UIUtils.getActiveFormViewer(sourceAttributes.get(sourceAttributes.size() - 1).getName());
        MOID moid = (MOID) sourceContext;
        MOID neMoid = MgtUtil.getInstance().getNe(moid);
        Attribute isSHASupportedAttr = sourceAttributes.getAttribute(IS_SHA_SUPPORTED);
        // A missing IsSHASupported attribute counts as unsupported, which hides both protocol
        // selectors.
        if (isSHASupportedAttr != null && isSHASupportedAttr.getBooleanValue()) {
            protocolRule(sourceContext, sourceAttributes);
        } else {
            changeAttributesVisibility(sourceContext, false, PRIVACY_PROTOCOL);
            changeAttributesVisibility(sourceContext, false, AUTHENTICATION_PROTOCAL);
        }
        boolean isAdminUserSupported = UserRoleUtil.isAdminUserSupported(neMoid);
        boolean isOperUserSupported = UserRoleUtil.isOperUserSupported(neMoid);
        // Here the operator group follows admin support. On non-CN pages it is set again from
        // operator support further down.
        changeAttributesVisibility(sourceContext, isAdminUserSupported, ADMIN_USER_GROUP_ID, OPER_USER_GROUP_ID);
        Attribute isIPv6Supported = sourceAttributes.getAttribute("IsIPv6Supported");
        if (isIPv6Supported != null) {
            // The ping button stays disabled while the host field for the node's IP version is in
            // an edited state.
            if (IsTargetHostAddressChanged(isIPv6Supported)) {
                disableAttributes(sourceContext, "TestPingHostButton");
            } else {
                enableAttributes(sourceContext, "TestPingHostButton");
            }
        }
        try {
            // CN nodes take this branch unless they are CN710, CN810 or CN810_R2, which use the
            // same page as other nodes.
            if (isCNSecurityPage(neMoid)) {
                // disable non-CN supported feature for CN
                boolean isCNX10 = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCNX10");
                changeAttributesVisibility(sourceContext, isCNX10, OTHER_SETTINGS_ID, SNMP_PERM_ID);
            } else {
                changeAttributesVisibility(sourceContext, true, OTHER_SETTINGS_ID, SNMP_PERM_ID);

                // disable user name field for non-admin
                if (isAdminUserSupported) {
                    // Write access on SecurityFeature decides whether the admin group and the
                    // three reset buttons stay editable.
                    boolean configureSecurityAuthorized = UserRoleUtil.hasWriteAccess(moid, "SecurityFeature");
                    changeAttributesVisibility(sourceContext, isOperUserSupported, OPER_USER_GROUP_ID);
                    if (!configureSecurityAuthorized) {
                        // admin user
                        AttributeEditedStateChangeEvent event = new AttributeEditedStateChangeEvent(sourceContext, ADMIN_USER_GROUP_ID, null, false);
                        event.setUserData(userData);
                        firePropertyChange(event);

                        changeAttributesState(sourceContext, false, RESET_CTRL_USER_PWD_ID, RESET_OPER_USER_PWD_ID, RESET_VIEW_USER_PWD_ID);
                    }
                }

                // some nodes have no ResetPasswordCommand attribute, so its presence has to be checked too
                Attribute resetPwd = sourceAttributes.getAttribute("ResetPasswordCommand");
                boolean resetPwdSupported = true;
                if (resetPwd != null) {
                    resetPwdSupported = resetPwd.getValue() instanceof AxxEnum;
                }
                if (!resetPwdSupported) {
                    changeAttributesVisibility(sourceContext, false, RESET_CTRL_USER_PWD_ID, RESET_VIEW_USER_PWD_ID, RESET_OPER_USER_PWD_ID);
                }
            }

            // This runs for CN and non-CN pages alike. Each user is checked with a separate SNMP
            // table read, so every evaluate does four reads. A user without an active row has its
            // group disabled.
            for (int i = 0; i < LOCAL_USERS.length; i++) {
                if (!isUserActive(LOCAL_USERS[i], moid.getResourceId())) {
                    changeAttributesState(sourceContext, false, USER_GROUPS[i]);
                }
            }

        } catch (Exception e) {
            // Because one catch covers the whole block, an early failure such as reading IsCNX10
            // also skips the per-user checks.
            log.error(e);
        }
        return null;
    }

    /**
     * It picks PingTargetGenericHost when IPv6 is supported and PingTargetHost otherwise. A
     * missing node counts as not edited.
     */
    private boolean IsTargetHostAddressChanged(Attribute ipv6) {
        AxxFormNode node;
        node = (IsIPv6Supported(ipv6)) ? GetFormNode("PingTargetGenericHost") : GetFormNode("PingTargetHost");
        if (node != null) {
            return node.isEdited();
        }

        return false;
    }

    public boolean IsIPv6Supported(Attribute ipv6) {
        boolean ip_v6_Supported = false;
        if (ipv6 != null) {
            if (ipv6.getBooleanValue() == true) {
                ip_v6_Supported = true;
            }
        }
        return ip_v6_Supported;
    }

    /**
     * This relies on the formViewer stored by evaluate.
     */
    private AxxFormNode GetFormNode(String node) {
        AxxFormModel fm = formViewer.getModel();
        return fm.getNode(node);
    }

    /**
     * Column 0 of usmUserEntry is the security name and column 1 the status. The user is active if
     * any row matches the name with status 1, which is active in the SNMP RowStatus convention. A
     * null adapter from getAdapter makes this throw, and evaluate's catch logs it.
     */
    private boolean isUserActive(String user, RID resourceId) {
        boolean isActive = false;
        SnmpAdapter adapter = getAdapter(resourceId);
        SnmpTable table = adapter.getTable("usmUserEntry", new String[] { "usmUserSecurityName", "usmUserStatus" }, -1, null);
        for (int i = 0; i < table.getRowCount(); i++) {
            if (table.getValueAt(i, 0).equals(user) && ((Integer) table.getValueAt(i, 1)).intValue() == 1) {
                isActive = true;
            }
        }

        return isActive;
    }

    /**
     * The result is null when the resource is not an SnmpResource or the lookup throws.
     */
    private SnmpAdapter getAdapter(RID resourceId) {
        ServiceLocator locator = ServiceLocator.getInstance();
        MBeanContainer cont = (MBeanContainer) locator.lookup("MBeanContainer", true);
        SnmpAdapter adapter = null;
        try {
            ManagedResource res = cont.getMResource(resourceId);
            if (res instanceof SnmpResource) {
                SnmpResource snmpRes = (SnmpResource) res;
                adapter = snmpRes.getAdapter();
            }
        } catch (Exception e) {
            Logger.getLogger().error(e);
        }
        return adapter;
    }

    /**
     * It applies four rules in order. Each of the two protocol lists is built on a clone of its
     * constraint and written back as a new AxxEnum through setAttributeValue.
     */
    private void protocolRule(Object sourceContext, AttributeList sourceAttributes) {

        // With secure protocols off, the privacy protocol selector is enabled.
        boolean protocolSettingsSecureProtocols = sourceAttributes.getAttribute("ProtocolSettingsSecureProtocols").getBooleanValue();
        if (!protocolSettingsSecureProtocols) {
            changeAttributesState(sourceContext, true, PRIVACY_PROTOCOL);
        }

        Integer oldProtocolSettingsSNMPv3Privacy = sourceAttributes.getAttribute("OldProtocolSettingsSNMPv3Privacy").getIntValue();
        AxxEnum protocolSettingsSNMPv3Privacy = (AxxEnum) sourceAttributes.getAttribute("ProtocolSettingsSNMPv3Privacy").getValue();
        AxxEnum authenticationProtocol = (AxxEnum) sourceAttributes.getAttribute(AUTHENTICATION_PROTOCAL).getValue();
        AxxEnum privacyProtocol = (AxxEnum) sourceAttributes.getAttribute(PRIVACY_PROTOCOL).getValue();

        AxxEnumConstraint privacyProtocolConstraint = (AxxEnumConstraint) privacyProtocol.getConstraint().clone();
        AxxEnumConstraint authenticationProtocolConstraint = (AxxEnumConstraint) authenticationProtocol.getConstraint().clone();
        // rule 1: privacy protocol AES 256 take authentication protocol SHA2 512 as Mandatory, modify available authentication protocols
        if (((Integer) privacyProtocol.getValue()).intValue() == AES_256) {
            authenticationProtocolConstraint.removeAllBut(new int[] { SHA2_512 });
        } else {
            authenticationProtocolConstraint.addValue(0, "MD5", "");
            authenticationProtocolConstraint.addValue(1, "SHA1", "");
        }
        setAttributeValue(sourceContext, AUTHENTICATION_PROTOCAL, null, new AxxEnum(authenticationProtocol.value(), authenticationProtocolConstraint));

        // rule 2: authentication protocol SHA2 512 take privacy protocol AES 256 as Mandatory, modify available privacy protocols
        if ((((Integer) authenticationProtocol.getValue()).intValue() != SHA2_512) && (privacyProtocolConstraint.containsValue(SHA2_512))) {
            if (((Integer) privacyProtocol.getValue()).intValue() == AES_256) {
                privacyProtocol.setValue(DES);
                changeAttributesEditedState(sourceContext, true, PRIVACY_PROTOCOL);
            }
            privacyProtocolConstraint.removeValue(SHA2_512);
            setAttributeValue(sourceContext, PRIVACY_PROTOCOL, null, new AxxEnum(privacyProtocol.value(), privacyProtocolConstraint));
        } else if (!(privacyProtocolConstraint.containsValue(SHA2_512)) && (((Integer) authenticationProtocol.getValue()).intValue() == SHA2_512)) {
            privacyProtocolConstraint.addValue(AES_256, AES_256_STRING, null);
            setAttributeValue(sourceContext, PRIVACY_PROTOCOL, null, new AxxEnum(privacyProtocol.value(), privacyProtocolConstraint));
        }

        // rule 3, if privacy setting is disabled hide privacy protocol
        if ((protocolSettingsSNMPv3Privacy == null) || (((Integer) protocolSettingsSNMPv3Privacy.getValue()).intValue() != 1)) {
            changeAttributesVisibility(sourceContext, false, PRIVACY_PROTOCOL);
            changeAttributesEditedState(sourceContext, false, PRIVACY_PROTOCOL);
        } else {
            // have to check if the CBA is edited by user or by system init
            if (checkIsEdited(PRIVACY_SETTING)) {
                // old privacy is DES selected as default
                if ((oldProtocolSettingsSNMPv3Privacy.intValue() == DES)) {
                    privacyProtocol.setValue(0);
                }
                changeAttributesVisibility(sourceContext, true, PRIVACY_PROTOCOL);
                setAttributeValue(sourceContext, PRIVACY_PROTOCOL, null, new AxxEnum(privacyProtocol.value(), privacyProtocolConstraint));
            }
        }

        // rule 4: only one of the 3 attributes can be in edit state, once one is edited the others are disabled
        String[] attributeIDs = { PRIVACY_PROTOCOL, PRIVACY_SETTING, AUTHENTICATION_PROTOCAL };
        String editedattributeID = null;
        // Rule 4 checks privacy protocol, privacy setting and authentication protocol, in that
        // order. The first edited one stays enabled and the other two are disabled. If none is
        // edited, no state changes.
        for (String attributeID : attributeIDs) {
            if (checkIsEdited(attributeID)) {
                editedattributeID = attributeID;
                break;
            }
        }
        if (editedattributeID != null) {
            for (String attributeID : attributeIDs) {
                if (!attributeID.equals(editedattributeID)) {
                    changeAttributesState(sourceContext, false, attributeID);
                }
            }
        }
    }

    @Override
    public String getDestinationAttributeName() {
        return ATTR_CLI_ENABLED;
    }

    @Override
    public String[] getSourceAttributeNames() {
        String[] attributes = new String[] { ATTR_CLI_ENABLED };
        return attributes;
    }

    private boolean isSpecialCNTypeUsingTNSecurityPage(MOID neMoid) {
        boolean isSpecialCNType = false;
        try {
            // The checks short-circuit at the first true flag. A read that throws, or a null flag,
            // makes the node count as not special.
            isSpecialCNType = (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN710") || (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810") || (Boolean) MgtUtil.getInstance().getAttribute(neMoid, "IsCN810_R2");
        } catch (Exception e) {
            isSpecialCNType = false;
        }
        return isSpecialCNType;
    }

    private boolean isCNSecurityPage(MOID neMoid) {
        boolean isCN = MgtUtil.getInstance().getMgtService().isInstanceOf(neMoid, "com.ericsson.mlcn.im.MLCN");
        return isCN && !isSpecialCNTypeUsingTNSecurityPage(neMoid);
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList sourceAttributes) {
        return true;
    }

    private boolean checkIsEdited(String attribute) {
        // Only the first form node with the name is consulted, and at least one must exist.
        AxxFormNode[] nodes = UIUtils.getFormNodesByName(attribute);
        return nodes[0].isEdited();
    }

}
