/*
 * Builds the list of status fields shown for one Ethernet switch port. The fields are chosen by
 * four things: a type string fixed at construction, the port's PortRole attribute, the auto
 * switch-port assignment setting and the isML66xx device check. From the port's MOID it derives
 * the MOIDs of related bridge objects and reads PortRole once, then appends FieldInfo entries in a
 * fixed order. The plain, OLD and UNDEFINED types share a leading block, after which the plain and
 * OLD types add discard counters and role-specific fields, while a fourth type adds only the
 * connected interface address. An exception from an attribute read or cast is logged and ends the
 * method.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * Attribute group whose field list depends on the type passed in; the constructor without a type
 * uses the plain common layout.
 */
public class EthernetSwitchPortStatusCommonGroup extends AttributeGroupHelper implements IEthernetLang {

    private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON = "ETHERNET_SWITCH_PORT_STATUS_COMMON";
    private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD = "ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD";
    private static final String ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED = "ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED";

    /**
     * Serves both as the attribute name for the connected interface address and as a type value
     * that selects a group holding just that one field.
     */
    private static final String ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS = "ConnectedInterfaceAddress";

    /**
     * Selects which branch of addFieldInfo runs; a value matching none of the four known strings
     * leaves the field list untouched.
     */
    private String type = "";

    /**
     * Defaults the type to the plain common layout.
     */
    public EthernetSwitchPortStatusCommonGroup(final String id, final String title, final MOIDList moids, final MBeanContext context) {
        super(id, title, moids, context);
        this.type = ETHERNET_SWITCH_PORT_STATUS_COMMON;

    }
    
    /**
     * The type is stored as given, with no check that it is one of the known values.
     */
    public EthernetSwitchPortStatusCommonGroup(final String id, final String title, final MOIDList moids, final MBeanContext context, final String type) {
        super(id, title, moids, context);
        this.type = type;
    }

    /**
     * Only appends to the supplied list and never removes anything; with an empty moids list it
     * adds nothing, and with several MOIDs only the first is used.
     */
    @Override
    protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
        if (!moids.isEmpty()) {
            final MOID ethernetSwitchPortMoid = moids.get(0);
            final RID rid = ethernetSwitchPortMoid.getResourceId();
            // Object ids are chained from the port id: for a port id of 7 this gives
            // SwitchportsConfigAndStatus.7, the UNI config becomes
            // SwitchPortConfig_UNI.SwitchportsConfigAndStatus.7 and the security object
            // SwitchPortSecurity.SwitchPortConfig_UNI.SwitchportsConfigAndStatus.7, all on the
            // port's resource id.
            final MOID switchportsConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "SwitchportsConfigAndStatus."
                    + ethernetSwitchPortMoid.getObjectId().getId(), rid);
            final MOID switchportStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortStatus", "SwitchportStatus."
                    + ethernetSwitchPortMoid.getObjectId().getId(), rid);
            final MOID switchportConfigUNIMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", "SwitchPortConfig_UNI."
                    + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
            final MOID switchportConfigMirrotPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_MirrorPort", "SwitchPortConfig_MirrorPort."
                    + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
            final MOID switchPortSecurityMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortSecurity", "SwitchPortSecurity."
                    + switchportConfigUNIMoid.getObjectId().getId(), rid);
            try {
                // This is the only remote read before any field is added, so a null or non-AxxEnum
                // PortRole throws here, the catch logs it and the list is left unchanged.
                final AxxEnum bridgePortRole = (AxxEnum) MgtUtil.getInstance().getAttribute(switchportsConfigAndStatusMoid, "PortRole");
                // PortRole values 1, 4 and 5 count as UIN, 2 as INNI and 3 as MTP, so at most one
                // flag is true; any other value sets none and only role-independent fields appear.
                // For example a value of 3 makes isMTP true and, on an isML66xx device, adds the
                // three mirror port fields.
                final boolean isUIN = bridgePortRole.value() == 4 || bridgePortRole.value() == 5 || bridgePortRole.value() == 1;
                final boolean isINNI = bridgePortRole.value() == 2 || bridgePortRole.value() == 2;
                final boolean isMTP = bridgePortRole.value() == 3 || bridgePortRole.value() == 3;
                // One label style and one value style are shared by every text field built in this
                // call.
                final LabelOptions headerOptions = new LabelOptions(true, 4, 1.0, null);
                final ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
                
                final boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
                // With auto switch-port assignment the label keys switch to their
                // _AUTO_SWPORT_ASSIGN variants; the attribute shown stays the same.
                final String COMMON_PORT_ROLE_LABEL = isAutoSwPortAssignmentSupported ? "$ETHERNET.COMMON_PORT_ROLE_LABEL_AUTO_SWPORT_ASSIGN"
                        : "$ETHERNET.COMMON_PORT_ROLE_LABEL";
                final String COMMON_CONNECTED_IF_ADDRESS = isAutoSwPortAssignmentSupported ? "$ETHERNET.COMMON_CONNECTED_IF_ADDRESS_AUTO_SWPORT_ASSIGN"
                        : "$ETHERNET.COMMON_CONNECTED_IF_ADDRESS";
               
                // Leading block shared by the plain, OLD and UNDEFINED types, placed before any
                // type-specific fields.
                if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(type) || ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(type) || ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(type)) {
                    // The connected interface address is left out on isML66xx devices.
                    if (!MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, COMMON_CONNECTED_IF_ADDRESS, switchportsConfigAndStatusMoid, ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS,
                                null, headerOptions, valueOptions));
                    }
                    // Connected interface name and port role are shown only when auto switch-port
                    // assignment is off.
                    if (!isAutoSwPortAssignmentSupported) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.COMMON_CONNECTED_IF_NAME_LABEL", switchportsConfigAndStatusMoid, "ConnectedInterfaceName", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, COMMON_PORT_ROLE_LABEL, switchportsConfigAndStatusMoid, "PortRole", null, headerOptions,
                                valueOptions));
                    }
                }
                if (ETHERNET_SWITCH_PORT_STATUS_COMMON.equals(type)) {
                    // On isML66xx devices, which skip the connected address above, two spacer
                    // entries go in ahead of the counters.
                    if (MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                    }
                    if (!isAutoSwPortAssignmentSupported) {
                        // Max frame size comes from the UNI config object and is skipped under
                        // auto switch-port assignment.
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.CONFIG_MAX_FRAME_SIZE", switchportConfigUNIMoid, "MaxFrameSize", null, headerOptions, valueOptions));
                    }
                    // Both discard counters are added for every role, including when no role flag
                    // is set.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_DELAY_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "DelayExcedeedDiscards", null, headerOptions,
                            valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MTU_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "MTUExcedeedDiscards", null, headerOptions,
                            valueOptions));
                    // Role fields appear only on isML66xx devices. UIN ports get the three MAC
                    // learning fields from the security object plus two discard counters from the
                    // port status object.
                    if (isUIN && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID,
                                "NumberOfPacketsDroppedDuetoMacLimiting", null, headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAC_WHITE_LISTS_DISCARDS_LABEL", switchportStatusMoid, "FramesDiscards_NotInWhiteList", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_FRAME_TYPE_DISCARDS_LABEL", switchportStatusMoid, "FrameDiscards_NotAcceptedFrames", null,
                                headerOptions, valueOptions));
                    }
                    // INNI ports get the same three MAC learning fields without the two extra
                    // discard counters.
                    if (isINNI && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID,
                                "NumberOfPacketsDroppedDuetoMacLimiting", null, headerOptions, valueOptions));
                    }
                    // MTP ports show mirroring settings read from the mirror port config object.
                    if (isMTP && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "MirrorFromPort", null, headerOptions,
                                valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORING_MODE_LABEL", switchportConfigMirrotPortMoid, "PortMirroringMode", null, headerOptions,
                                valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_EGRESS_CVID_ON_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid,
                                "EgressCvidOnMirroredPort", null, headerOptions, valueOptions));
                    }
                } else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_OLD.equals(type)) {
                    // The OLD layout matches the plain one except for the rule that decides
                    // whether max frame size is shown.
                    if (MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                        fieldInfo.add(new FieldInfo(FieldInfo.SPACE));
                    }
                    // Here max frame size needs an INNI role, auto assignment off and a
                    // BridgeVariant of at least 5 from the node's Ethernet object: a value of 4
                    // skips it, 5 or more adds it, and a null attribute also skips it.
                    if (isINNI && !isAutoSwPortAssignmentSupported) {
                        final MOID ethernetMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.Ethernet", "Ethernet", rid);
                        // A second remote read that happens after fields are already in the list;
                        // if it throws, those entries stay and everything after this point is not
                        // added.
                        final Object bridgeVariantAttr = MgtUtil.getInstance().getAttribute(ethernetMoid, "BridgeVariant");
                        if (bridgeVariantAttr != null) {
                            // A non-null value that is not an Integer throws ClassCastException,
                            // which the catch below logs.
                            final Integer bridgeVariant = (Integer) bridgeVariantAttr;
                            if (bridgeVariant >= 5) {
                                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.CONFIG_MAX_FRAME_SIZE", switchportConfigUNIMoid, "MaxFrameSize", null, headerOptions, valueOptions));
                            }
                        }
                    }
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_DELAY_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "DelayExcedeedDiscards", null, headerOptions,
                            valueOptions));
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MTU_EXCEEDED_DISCARDS_LABEL", switchportStatusMoid, "MTUExcedeedDiscards", null, headerOptions,
                            valueOptions));
                    // The same role-gated blocks as in the plain layout follow, in the same order.
                    if (isUIN && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID,
                                "NumberOfPacketsDroppedDuetoMacLimiting", null, headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAC_WHITE_LISTS_DISCARDS_LABEL", switchportStatusMoid, "FramesDiscards_NotInWhiteList", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_FRAME_TYPE_DISCARDS_LABEL", switchportStatusMoid, "FrameDiscards_NotAcceptedFrames", null,
                                headerOptions, valueOptions));
                    }
                    if (isINNI && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null,
                                headerOptions, valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID,
                                "NumberOfPacketsDroppedDuetoMacLimiting", null, headerOptions, valueOptions));
                    }
                    if (isMTP && MLNEUtil.isML66xx()) {
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "MirrorFromPort", null, headerOptions,
                                valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORING_MODE_LABEL", switchportConfigMirrotPortMoid, "PortMirroringMode", null, headerOptions,
                                valueOptions));
                        fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_EGRESS_CVID_ON_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid,
                                "EgressCvidOnMirroredPort", null, headerOptions, valueOptions));
                    }
                } else if (ETHERNET_SWITCH_PORT_STATUS_COMMON_UNDEFINED.equals(type)) {
                    // An undefined port role adds no fields beyond the common ones above
                } else if (ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS.equals(type)) {
                    // This group holds only the connected address and has no isML66xx check, so
                    // the field is added whatever the device.
                    fieldInfo.add(new FieldInfo(FieldInfo.TEXT, COMMON_CONNECTED_IF_ADDRESS, switchportsConfigAndStatusMoid, ETHERNET_SWITCH_PORT_CONNECTEDINTERFACEADDRESS,
                            null, headerOptions, valueOptions));
                }
            } catch (final Exception e) {
                // Any exception from either attribute read or from a cast is logged as a warning
                // and not rethrown, leaving the field list empty or partly filled.
                Logger.getLogger().warn(e);
            }

        }
    }
}
