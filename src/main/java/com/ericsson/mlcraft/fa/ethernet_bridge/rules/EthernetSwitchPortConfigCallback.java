/*
 * Validates a save of the Ethernet switch-port configuration form and returns false to block it.
 * validate finds the SwitchPortsConfigAndStatus and EthernetConfigTable entries among the saved
 * attribute lists. It reads the stored PortRole from the management service to see whether the
 * role is being changed. It then checks each saved entry by type: UNI entries go through
 * isUniValid, and the port-status entry goes through VLAN untagged-port and static
 * forwarding-table lookups. The private helpers query the management service for the MTU, C-VLAN
 * registrations, the VLAN variant, whitelist sizes and the SNMP error variant. Each failed check
 * shows a dialog and returns false; only when every check passes is super.validate called.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.UIUtils;

import java.util.Arrays;
import java.util.Iterator;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

/**
 * Class
 * com.ericsson.mlcraft.fa.ethernet_bridge.rules.EthernetSwitchPortConfigCallback
 * is the class that will handle the validation of a save action for the forms
 * that represent EthernetSwitchPort configuration items.
 */
public class EthernetSwitchPortConfigCallback extends FormSaveCallback {

    /**
     * Shared management-service helper used by every lookup below; being static, it is shared by
     * all instances.
     */
    private static MgtUtil mgtUtil = MgtUtil.getInstance();
    private static TranslationManager tm = TranslationManager.getInstance();
    private static Logger log = Logger.getLogger();
    /**
     * Id part of the VlanConfigAndStatus MOID that validate builds for both the untagged-port
     * check and the forwarding-table check.
     */
    private static final String VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH = "VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch";
    /**
     * Attribute names on VlanConfigAndStatus whose values are TableRefs to the static forwarding
     * tables searched in validate.
     */
    private static final String UNICAST_FORWARDING_TABLE = "StaticUnicastForwardingTable";
    private static final String MULTICAST_FORWARDING_TABLE = "StaticMulticastForwardingTable";
    /**
     * Only the text after the last dot, CVlanIDRegistrationTable, is used, as the attribute name
     * read in isPvidInCvlanRegistrationTable.
     */
    private static final String PROVIDERBRIDGING_CVLANIDREGISTRATIONTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIDRegistrationTable";
    /**
     * Attribute names followed in checkNoSourceAddressWhiteListMacAddresses from the LAN switch to
     * its whitelist table.
     */
    private static String ATTR_BRIDGE_CONFIG_AND_STATUS = "BridgeConfigAndStatus";
    private static String ATTR_SRC_ADDRESS_WHITE_LIST_TABLE = "SourceAddressWhitelistTable";
    /**
     * Form node ids checked in this order by getStormProtectionSwitchChanged, so the first edited
     * one in the array is the one reported.
     */
    private static final String[] StormProtectionSwitches = { "MulticastStormProtectionStatus",
            "BroadcastStormProtectionStatus", "DlfStormProtectionStatus" };

    /**
     * Return the name of a storm protection node if it is edited and null
     * otherwise
     *
     * @param model
     * @return node name
     */
    private String getStormProtectionSwitchChanged(AxxFormModel model) {
        // When several switches are edited, the earliest in StormProtectionSwitches is returned,
        // e.g. multicast before broadcast.
        for (String stormProtectionSwitch : StormProtectionSwitches) {
            if (model.getNode(stormProtectionSwitch).isEdited()) {
                return stormProtectionSwitch;
            }
        }
        // Null tells validate that no storm protection node was edited, so a role change is
        // allowed to proceed.
        return null;
    }

    // Called when the switch port configuration form is saved.
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        // Collects the outcome; once false, the remaining checks and super.validate are skipped.
        boolean retVal = true;
        // The container's model is read later for edited nodes and node titles.
        AxxFormContainer axxFormContainer = (AxxFormContainer) appContext.get(AxxFormContainer.class);
        MoAttributeList switchAlarmAndStatus = null;
        MOID switchAlarmAndStatusMoid = null;
        MoAttributeList ethConfigTable = null;
        // Looks up the attribute list for the listed object base on the mgts mbean with the object
        // identifier com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus.
        // Also looks up the attribute list for the listed object base on the mgts mbean with the
        // object identifier com.ericsson.mlne.im.EthernetConfigTable
        for (int i = 0; i < list.length; i++) {
            // If several entries match, the last one in the array is kept.
            if (mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus")) {
                switchAlarmAndStatus = list[i];
                switchAlarmAndStatusMoid = list[i].getMOID();

            }
            // Exact class-name match, unlike the isInstanceOf test above, which also accepts
            // subclasses.
            if ("com.ericsson.mlne.im.EthernetConfigTable".equals(list[i].getMOID().getClassname())) {
                ethConfigTable = list[i];
            }
        }
        // Without the port-status entry there is no role to compare, so the save is rejected with
        // no dialog and super.validate is not called.
        if (switchAlarmAndStatus == null || switchAlarmAndStatusMoid == null) {
        	retVal = false;
        } else {

            // Role as edited on the form; compared by numeric value with the stored role read
            // below.
            AxxEnum role = (AxxEnum) switchAlarmAndStatus.getAttribute("PortRole").getValue();

            // in order to check if role has been changed, we need too fetch data from MIB
            AxxEnum oldRole = new AxxEnum(3); // Default that will always work
            try {
                // Reads the stored role from the management service so that a role change can be
                // told apart from an unchanged save.
                oldRole = (AxxEnum) mgtUtil.getMgtService().getAttribute(switchAlarmAndStatusMoid, "PortRole");
            } catch (MBeanException e) {
                retVal = false;
                log.error(e);
            } catch (OperationException e) {
                retVal = false;
                log.error(e);
            }
        // Reached only when the stored role was read successfully.
        if (retVal) {
            if (role.value() != oldRole.value()) {
                // If the role has been changed and a storm protection parameter has been edited, show error
                String editedStormProtectionName = getStormProtectionSwitchChanged(axxFormContainer.getModel());
                if(editedStormProtectionName != null){
                    AxxFormNode editedStormProtectionNode = axxFormContainer.getModel().getNode(editedStormProtectionName);
                    // The node's title property is passed to the translation manager before it is
                    // put in the error message.
                    String stormProtectionTitle = editedStormProtectionNode.getProperties().get("title").toString();
                    appContext.showErrorDialog(tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"), tm.getFormattedString("$ETHERNET.ERROR_NOT_SAVE_STORM_PTOTECTION", new Object[]{tm.getString(stormProtectionTitle)}));
                    return false;
                }
            }

            // Loops through all editable items.
            for (int i = 0; i < list.length; i++) {
                // check for MaxNumOfSupportedMacAddresses
                if (mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortSecurity")) {
                    Object obj = null;
                    AttributeList attr = list[i].getAttributeList();
                    for (int j = 0; j < attr.size(); j++) {
                        obj = (Object) attr.get(j);
                        Attribute att = ((Attribute) obj);
                        if (att.getValue() != null && att.getName().equals("MaxNumOfSupportedMacAddresses")) {
                            obj = att.getValue();
                            break;
                        }
                    }
                } else if (mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI")) {
                    // Passing whether the role changed lets isUniValid skip its PVID, MTU and
                    // priority checks during a role change.
                    if(!isUniValid(list[i],appContext,switchAlarmAndStatusMoid, role.value() != oldRole.value(), role, ethConfigTable)) {
                        return false;
                    }

                } else if (mgtUtil.getMgtService().isInstanceOf(list[i].getMOID(), "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus")
                        && (getSNMPErrConfigVariant(list[i].getResourceId()) < 1)) {
                    // Only a move from stored role 1 to role 2 or 6 is checked against the
                    // untagged VLAN membership.
                    if (oldRole.value() == 1) {
                        if (role.value() == 2 || role.value() == 6) {
                            // Changing the role away from role 1 is not permitted while the port is in an untagged VLAN
                            try {
                                // PortID is compared as text against the port ids in each row's
                                // StaticUntaggedPorts value.
                                Integer currPortId = (Integer) list[i].getAttribute("PortID").getValue();
                                MOID currVlansMoid = new MOID(
                                        "com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus",
                                        VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH,
                                        list[i].getMOID().getResourceId());
                                // CurrentVLANs is a TableRef; a proxy built on its MOID gives
                                // row-by-row access.
                                TableRef currVlans = (TableRef) mgtUtil.getMgtService().getAttribute(currVlansMoid, "CurrentVLANs");
                                AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(currVlans.getMoid(),
                                        mgtUtil.getMgtService());
                                String[] cols = new String[] { "StaticUntaggedPorts" };
                                AxxIterator<?> iter = entries.getRowIterator(cols);
                                while (iter.hasNext()) {
                                    // next_n(1) returns at most one row; an empty result is
                                    // skipped.
                                    Object[] o = iter.next_n(1);
                                    iter.hasNext();
                                    if (o.length <= 0) {
                                        continue;
                                    }
                                    MoAttributeList atts = (MoAttributeList) o[0];
                                    Attribute attr = atts.getAttribute("StaticUntaggedPorts");
                                    AxxBitInteger bitInteger = (AxxBitInteger) attr.getValue();
                                    // The bit integer's text is split on commas as port ids: for
                                    // text "1,3" and PortID 3, the second item matches and the
                                    // save is blocked.
                                    for (String s : bitInteger.toString().split(",")) {
                                        if (s.equals(currPortId.toString())) {
                                            // The message key depends on the target role: role 2
                                            // gets one key and role 6 the other.
                                            appContext.showErrorDialog(
                                                    tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                                                    tm.getString(role.value() == 2 ? "$ETHERNET.ERROR_SWITCH_PORT_FAILED_TO_CHANGE_PORT_ROLE" :
                                                        "$ETHERNET.ERROR_SWITCH_PORT_FAILED_TO_CHANGE_PORT_ROLE_TO_LAYER1"));
                                            return false;
                                        }
                                    }
                                }
                            } catch (OperationException e) {
                                log.error(e);
                            } catch (MBeanException e) {
                                log.error(e);
                            } catch (ClassNotFoundException e) {
                                log.error(e);
                            }

                        }
                    }

                    // Runs for any real role change unless the stored role is 0.
                    if (oldRole.value() != 0 && oldRole.value() != role.value()) {
                        // Checks if any rows in the static unicast/multicast forwarding tables
                        // use the port whose role is being changed.
                        int listnr = 0;
                        // Picks the last UNI config entry in the list; if there is none, index 0
                        // is used.
                        for (int j = 0; j < list.length; j++) {
                            if (mgtUtil.getMgtService().isInstanceOf(list[j].getMOID(),
                                    "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI")) {
                                listnr = j;
                            }
                        }
                        // The object id ends in ":<port>", so for an id ending in ":7" the port
                        // number is 7.
                        String portIdString = list[listnr].getObjectId().getId();
                        // The index of the current port is stored in a string which we need
                        // to remove all characters from except the index of the port beyond the ':'
                        // with following oneliner:
                        int portnumber = Integer.parseInt(portIdString.substring(portIdString.lastIndexOf(':') + 1));
                        MOID currVlansMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus",
                                VLANCONFIGANDSTATUS_BRIDGECONFIGANDSTATUS_ETHERNETSWITCH,
                                list[listnr].getMOID().getResourceId());
                        // filter and tn name the table being searched; both go into the error
                        // messages, so they are switched before the multicast read to name the
                        // right table on failure.
                        String filter = "Unicast";
                        String tn = "unicasts";
                        try {
                            TableRef forwardingTable = (TableRef) mgtUtil.getMgtService().getAttribute(currVlansMoid,
                                    UNICAST_FORWARDING_TABLE);
                            AxxMBTableMBean entries = (AxxMBTableMBean) MBeanProxy.createInstance(forwardingTable.getMoid(),
                                    mgtUtil.getMgtService());
                            String[] cols = new String[] { "AllowedToGoToEgressPort" };
                            AxxIterator<?> iter = entries.getRowIterator(cols);
                            while (iter.hasNext()) {
                                Object[] o = iter.next_n(1);
                                if (o.length <= 0) {
                                    continue;
                                }
                                MoAttributeList atts = (MoAttributeList) o[0];
                                Attribute attr = atts.getAttribute("AllowedToGoToEgressPort");
                                AxxBitInteger allowedToGoTo = (AxxBitInteger) attr.getValue();
                                // A unicast row matches only when its whole egress text equals the
                                // port number: "4" matches port 4, but "4,5" does not.
                                if (allowedToGoTo.toString().equals(Integer.toString(portnumber))) {
                                    retVal = false;
                                    break;
                                }
                            }
                            // The multicast table is read only when no unicast row uses the port.
                            if (retVal) {
                                // Didn't find any usage of unicasts, check multicasts
                                filter = "Multicast";
                                tn = "multicasts";
                                forwardingTable = (TableRef) mgtUtil.getMgtService().getAttribute(currVlansMoid, MULTICAST_FORWARDING_TABLE);
                                entries = (AxxMBTableMBean) MBeanProxy.createInstance(forwardingTable.getMoid(),
                                        mgtUtil.getMgtService());
                                cols = new String[] { "EgressPorts" };
                                iter = entries.getRowIterator(cols);
                                while (iter.hasNext()) {
                                    Object[] o = iter.next_n(1);
                                    if (o.length <= 0) {
                                        continue;
                                    }
                                    MoAttributeList atts = (MoAttributeList) o[0];
                                    Attribute attr = atts.getAttribute("EgressPorts");
                                    AxxBitInteger allowedToGoTo = (AxxBitInteger) attr.getValue();
                                    // A multicast row matches when the port number equals one
                                    // of the comma separated ids in the EgressPorts text.
                                    if (Arrays.asList(allowedToGoTo.toString().split(",")).contains(String.valueOf(portnumber))) {
                                        retVal = false;
                                        break;
                                    }
                                }
                            }
                        } catch (MBeanException e) {
                            log.error(e);
                            appContext.showErrorDialog(
                                    tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                                    tm.getFormattedString("$ETHERNET.ERROR_SWITCH_PORT_FAILED_TO_GET_UNICASTS",
                                                          new Object[] { tn }));
                            return false;

                        } catch (OperationException e) {
                            log.error(e);
                            appContext.showErrorDialog(
                                    tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                                    tm.getFormattedString("$ETHERNET.ERROR_SWITCH_PORT_FAILED_TO_GET_UNICASTS",
                                                          new Object[] { tn }));
                            return false;
                        } catch (ClassNotFoundException e) {
                            log.error(e);
                            return false;
                        }

                        // A forwarding entry uses this port, so the role change is reported and
                        // refused.
                        if (retVal == false) {

                            String portrole = "";
                            // Maps the new role to a label for the message; every value other than
                            // 1 and 2 is shown as "Not Used".
                            switch (role.value()) {
                            case 1:
                                portrole = "UNI";
                                break;
                            case 2:
                                portrole = "I-NNI";
                                break;
                            case 3:
                            case 4:
                            case 5:
                            default:
                                portrole = "Not Used";
                                break;
                            }

                            // Message arguments: the port number, the new role label and the
                            // matching table kind (Unicast or Multicast).
                            appContext.showErrorDialog(
                                    tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                                    tm.getFormattedString("$ETHERNET.ERROR_NOT_CHANGE_FROM_UNI_WITH_UNICAST_FILTER",
                                                          new Object[] { portnumber, portrole, filter }));
                            // Leaves the loop over list, so later entries are not checked; retVal
                            // is false, so super.validate is skipped too.
                            break;
                        } else {
                            // No static unicast/multicast entry uses the port, so clear the
                            // edited state of all nodes except PortRole
                            if (retVal) {
                                // After this loop, PortRole is the only node still flagged as
                                // edited in the form model.
                                AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();
                                for (AxxFormNode node : edited) {
                                    if (!"PortRole".equals(node.getId())) {
                                        node.setEdited(false);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        }
        // Early returns above exit with false directly and never reach super.validate.
        if (retVal) {
            // if previous validation succeeded we validate with super as well
            retVal = super.validate(appContext, list);
        }
        return retVal;
    }

    /**
     * @param list
     * @param isRoleEdited {@code true} if the user is editing the role for the port, {@code false} otherwise
     * @param appContext
     */
    private boolean isUniValid(MoAttributeList list, ApplicationContext appContext,
            MOID switchAlarmAndStatusMoid, boolean isRoleEdited,
            AxxEnum role, MoAttributeList ethConfigTable) {
        // Title used for the warning dialogs below; error dialogs use translated titles instead.
        String WARNING_BOX_TITLE = "Warning";
        boolean retVal = true;
        // Checks if pvid is selected
        Object obj = list.getAttribute("PVidForUntaggedFramesNotAutomaticallySet").getValue();
        if (obj != null) {
            // Skipped when the VLAN variant is above 3 and whenever the role is being changed.
            if(!isVLANVersion4_3OrLater(list.getMOID().getResourceId()) && !isRoleEdited){
                long vlanInt = 0;
                boolean vlanFound = false;
                // The value may arrive as an AxxInteger or a Long; any other type leaves vlanInt
                // at 0.
                if (obj instanceof AxxInteger) {
                    AxxInteger vlanId = (AxxInteger) obj;
                    if (vlanId!=null) {
                        vlanInt = vlanId.value();
                    }
                } else if (obj instanceof Long) {
                    Long vlanId = (Long) obj;
                    vlanInt = vlanId;
                }
                // Gets all rows in currentvlans table.
                MOID vlanMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs", null,
                        list.getMOID().getResourceId());
                MOIDList vlans = mgtUtil.getMgtService().queryMBeans(vlanMoid);
                // Checks if selected Vlan id is same as vlan id of all rows in
                // current vlan table.
                for (Iterator<?> iterator = vlans.iterator(); iterator.hasNext();) {
                    MOID vlan = (MOID) iterator.next();
                    String indexPart = MOIDUtil.getIndexPart(vlan);
                    // For example, index part "100" matches a PVID of 100.
                    if (Integer.parseInt(indexPart) == vlanInt) {
                        vlanFound = true;
                        break;
                    }
                }
                // If no VLAN matches, an error dialog shows the rejected id and the save stops.
                retVal = vlanFound;
                if (!retVal) {
                    // Show an error so the user can fix the pvid
                        appContext.showErrorDialog(
                                tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                                tm.getFormattedString("$ETHERNET.ERROR_PVID_FOR_UNTAGGED_FRAMES__ILLEGAL_VLAN_ID",
                                                      new Long[] { new Long(vlanInt) }));
                        return false;
                }

            }
        }

        // Get the model of the form being edited.
        AxxFormModel fm = ((MLCraftFormViewer) (Object) appContext.getDesktopWindow()).getModel();
        // Checked only for role 4, when the role is unchanged and the untagged-frames node was
        // edited.
        if (role.value() == 4 && !isRoleEdited && fm.getNode("UntaggedFramesCEUNI").isEdited()) {
            // Obtain the value of the item 'VLAN ID for Untagged Frames' on the Form.
            AxxEnum pValue = (AxxEnum) list.getValue("UntaggedFramesCEUNI");
            // The enum's value is turned into an AxxInteger through its text.
            AxxInteger pvid = new AxxInteger(pValue.getValue().toString());
            // Obtain the original value of this item ( before editing it) obtain it again from mib ?
            AxxInteger oldPvid;
            try {
                // If the stored value cannot be read, the old value is set to the new one, so the
                // check below compares the new value only.
                AxxEnum oValue = (AxxEnum) mgtUtil.getAttribute(list.getMOID(), "UntaggedFramesCEUNI");
                oldPvid = new AxxInteger(oValue.getValue().toString());
            } catch (Exception e) {
                log.error(e);
                oldPvid = pvid;
            }
            // Verify if the new value is a valid value.
            String attributeName = "VLAN ID for Untagged Frames";
            // A value of 0 is always accepted; any other value must be legal and present in the
            // C-VLAN table. Because the table lookup returns true when it cannot be read, an
            // unreadable table lets a legal nonzero value through.
            if (pvid.value() != 0 && (!pvid.isLegal() || !isPvidInCvlanRegistrationTable(list.getMOID(), pvid.value()))) {
                appContext.showErrorDialog("Error",
                                           String.format("'%d' is not a valid value for %s. Please input 0 or an existing C-VLAN ID",
                                                         pvid.value(), attributeName));
                return false;
            }
            // If the original or the new value is in the C-VLAN registration table, let the user confirm the change.
            else if (isPvidInCvlanRegistrationTable(list.getMOID(), pvid.value()) || isPvidInCvlanRegistrationTable(list.getMOID(), oldPvid.value()))
            {
                if (appContext.showWarningDialog(String.format("If you change %s the corresponding entry will be updated in the Provider Edge Ports table", attributeName),
                         WARNING_BOX_TITLE, ApplicationContext.TYPE_OK_CANCEL) == 1) {
                        // Cancel button has been pressed, thus we let user edit the value.
                        return false;
                }
            }

        }
        // Warn the user if the MTU size is larger than the maximum frame size.
        // Only done when the form has an MTUSize node.
        if(UIUtils.getFormNodeByName("MTUSize") != null ) {
            // We need to verify that we have edited...
            AxxFormNode[] editedNodes = UIUtils.getMLCraftFormContainer().getModel().getEditedNodes();
            // Edited node ids are searched for in the list's string form as the text id="MTUSize"
            // or id="MaxFrameSizeConfig".
            String editedNodeNames = Arrays.asList(editedNodes).toString();
            if ((editedNodeNames.contains("id=\"MTUSize\"")
                    || editedNodeNames.contains("id=\"MaxFrameSizeConfig\""))) {
                AxxInteger maxFrameSize = null;

                AttributeList attrList = list.getAttributeList();
                for (int i = 0; i < list.size(); i++) {
                    Attribute att = attrList.get(i);
                    if (att.getValue() != null && att.getName().equals("MaxFrameSizeConfig")) {
                        maxFrameSize = (AxxInteger) att.getValue();
                        break;
                    }
                }
                if (maxFrameSize != null) {
                    if (!isRoleEdited) {
                        if(retVal == false) {
                            return retVal;
                        }
                        // The MTU comes from the EthernetConfigTable entry if it was saved,
                        // otherwise from the connected interface.
                        Integer mtuSize2Int = getMtuSize(ethConfigTable, switchAlarmAndStatusMoid);
                        // Only a warning, not a block: for example, MTU 2000 with a max frame size
                        // of 1522 warns and the save continues.
                        if (mtuSize2Int != null && mtuSize2Int.intValue() > maxFrameSize.value()) {
                            appContext.showWarningDialog(
                                    tm.getFormattedString(
                                            "$ETHERNET.WARNING_MAX_FRAME_SIZE__MTU_EXCEEDED",
                                            new Integer[] { mtuSize2Int, new Integer(maxFrameSize.value()) }),
                                    WARNING_BOX_TITLE, 3);
                        }
                    }
                }
            }
        }
        // Show an error if the selected Source Address White List has no MAC addresses.
        if (!checkNoSourceAddressWhiteListMacAddresses(list)) {
            appContext.showErrorDialog(tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                    "The selected MAC White List is empty\nPlease select another MAC White List");
            retVal = false;
            return false;
        }
        // Checks if value of 'Default User Priority' is within its legal range.
        Object dup = list.getAttribute("DefaultUserPriority").getValue();
        // Checked only when the role is not being changed.
        if (dup != null && !isRoleEdited) {
            AxxInteger defaultUserPriority = (AxxInteger) dup;
            // Legality is judged by the value's own constraint; the message states the range 0-7.
            if (!((AxxIntConstraint) defaultUserPriority.getConstraint()).isLegal(defaultUserPriority.value())) {
                appContext.showErrorDialog(tm.getString("$ETHERNET.CONFIG_SWITCH_PORT_TITLE"),
                    "Default User Priority must be in the interval 0-7");
                retVal = false;
                return false;
            }
        }

        return retVal;
    }

    /**
     * Takes the first non-null MTUSize from the saved EthernetConfigTable entry. Only when that
     * entry is absent does it read the MTU of the port's connected interface.
     */
    private Integer getMtuSize(MoAttributeList ethConfigTable, MOID switchAlarmAndStatusMoid) {
        if (ethConfigTable != null) {
            for (int i = 0; i < ethConfigTable.size(); i++) {
                Attribute att = ethConfigTable.get(i);
                if (att.getValue() != null && att.getName().equals("MTUSize")) {
                    return ((AxxInteger) att.getValue()).value();
                }
            }
        } else if (switchAlarmAndStatusMoid != null) {
            // find the MTU of the connected interface
            try {
                // The connected interface index builds a wildcard id: index 12 gives "*:12", and
                // the first matching Interface's Mtu is returned.
                Integer connectedIfcIdx = (Integer) mgtUtil.getMgtService().getAttribute(switchAlarmAndStatusMoid,
                        "ConnectedInterfaceIndex");
                MOIDList mList = mgtUtil.getMgtService().queryMBeans(
                        new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + connectedIfcIdx,
                                switchAlarmAndStatusMoid.getResourceId()));
                if (mList != null && mList.size() != 0 && mList.get(0) != null) {
                    return (Integer) mgtUtil.getMgtService().getAttribute(mList.get(0),"Mtu");
                }
            } catch (MBeanException e) {
                return null;
            }
        }
        // Also returns null when the table entry has no MTUSize value or no interface matches.
        return null;
    }

    /**
     * Checks if the given 'Vlan ID for Untagged Frames' is present in the C-VLAN ID registration table.
     * Returns true if the table cannot be read.
     *
     * @param uniMoid
     * @param pvidValue
     * @return true if the value is found in the table
     */
    private boolean isPvidInCvlanRegistrationTable(MOID uniMoid, int pvidValue) {

        AxxMBTableMBean pvidEntrys = null;
        TableRef pvidTable = null;
        try {
            // The attribute name is the last dotted segment of the constant.
            pvidTable = (TableRef) mgtUtil.getAttribute(
                    uniMoid,
                    PROVIDERBRIDGING_CVLANIDREGISTRATIONTABLE.substring(PROVIDERBRIDGING_CVLANIDREGISTRATIONTABLE.lastIndexOf(".") + 1));
            pvidEntrys = (AxxMBTableMBean) MBeanProxy.createInstance(pvidTable.getMoid(), mgtUtil.getMgtService());
        } catch (Exception e) {
            log.error(e);
            return true;
        }

        // Scans only the CVlanID column and returns true on the first equal value.
        AxxIterator<?> iter = pvidEntrys.getRowIterator(new String[] { "CVlanID" });
        while (iter.hasNext()) {
            Object[] ojbs = iter.next_n(1);
            if (ojbs.length > 0) {
                MoAttributeList atts = (MoAttributeList) ojbs[0];
                if(((AxxInteger) atts.getAttribute("CVlanID").getValue()).value() == pvidValue) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the Variant of the first VlanConfigAndStatus on the resource is greater
     * than 3. Any exception in that read is logged and gives false, which keeps the older PVID
     * check active.
     */
    private boolean isVLANVersion4_3OrLater(RID resourceId) {
        MOIDList lst = mgtUtil.getMgtService().queryMBeans(
                new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus", null, resourceId));
        try {
            return (Integer) mgtUtil.getAttribute(lst.get(0), "Variant") > 3;
        } catch (Exception e) {
            log.error(e);
        }
        return false;
    }
    /**
     * Returns false only when the selected whitelist is found with Size 0. It returns true when no
     * whitelist is selected, when the number of LAN switches is not exactly one, or when a lookup
     * fails.
     */
    private boolean checkNoSourceAddressWhiteListMacAddresses(MoAttributeList list) {
        boolean macAddressExists = true;
        for (Attribute a : list) {
            if (a.getName().equals("SourceAddressWhiteList") && a.getValue() != null) {
                TableRef table = null;

                // The managed resource is used to read the switch's BridgeConfigAndStatus
                // attribute, which holds a MOID.
                MBeanContainer cont = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", true);
                ManagedResource res = cont.getMResource(list.getMOID().getResourceId());

                MOIDList switches = mgtUtil.getMgtService().queryMBeans(
                        new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "LAN:*", list.getMOID().getResourceId()));

                // The check runs only when exactly one LAN switch exists on the resource.
                if (switches.size() == 1) {
                    MOID config = (MOID) res.getAttribute(switches.get(0), ATTR_BRIDGE_CONFIG_AND_STATUS);

                    try {
                        table = (TableRef) mgtUtil.getMgtService().getAttribute(config, ATTR_SRC_ADDRESS_WHITE_LIST_TABLE);
                    } catch (OperationException e) {
                        log.error(e);
                    } catch (MBeanException e) {
                        log.error(e);
                    }

                    if (table != null) {
                        try {
                            MOID[] moids = (MOID[]) mgtUtil.getMgtService().getAttribute(table.getMoid(), "Rows");
                            if (moids != null) {
                                for (MOID m : moids) {
                                    String name = (String) mgtUtil.getMgtService().getAttribute(m, "Name");
                                    String fetchedName = a.getValue().toString();
                                    // selected whitelist name
                                    fetchedName = fetchedName.substring(0, fetchedName.indexOf("("));
                                    if (fetchedName.equals(name)) {
                                        Integer numberMacAddObj = (Integer) mgtUtil.getMgtService().getAttribute(m, "Size");
                                        // A Size of 0 marks the whitelist as empty; scanning
                                        // continues but cannot reset this back to true.
                                        if (numberMacAddObj.intValue() == 0) {
                                            macAddressExists = false;
                                        }
                                    }
                                }
                            }
                        } catch (MBeanException e) {
                            log.error(e);
                        } catch (OperationException e) {
                            log.error(e);
                        }
                    }
                }
            }
        }
        return macAddressExists;
    }

    /*
     * Returns the SNMPErrStatusVariant of the NE. If it is >= 1, the port role
     * change validation is not done.
     */
    private Integer getSNMPErrConfigVariant(RID rid){
        // Defaults to 0, so a failed read keeps the role-change checks enabled.
        Integer variant = 0;
        // Resolves the NE root MOID for the resource, where SNMPErrStatusVariant is read.
        MOID rootMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", rid));
        try {
            variant = (Integer) mgtUtil.getMgtService().getAttribute(rootMoid, "SNMPErrStatusVariant");
        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return variant;
    }
}
