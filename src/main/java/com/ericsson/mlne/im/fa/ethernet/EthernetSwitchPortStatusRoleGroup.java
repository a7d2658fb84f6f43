/*
 * Builds the role-specific status fields for one Ethernet switch port, with the role chosen by a
 * type string given at construction rather than read from the device. From the port's MOID it
 * derives the same chain of bridge object MOIDs as the common group and appends FieldInfo entries
 * that point at their attributes. UNI adds MAC learning limits and two discard counters, INNI only
 * the MAC learning fields, and MTP the mirroring settings. It makes no getAttribute calls and has
 * no device or auto-assignment checks.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.ethernet.IEthernetLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

public class EthernetSwitchPortStatusRoleGroup extends AttributeGroupHelper implements IEthernetLang {

    private static final String ETHERNET_SWITCH_PORT_STATUS_UNI = "ETHERNET_SWITCH_PORT_STATUS_UNI";
    private static final String ETHERNET_SWITCH_PORT_STATUS_INNI = "ETHERNET_SWITCH_PORT_STATUS_INNI";
    private static final String ETHERNET_SWITCH_PORT_STATUS_MTP = "ETHERNET_SWITCH_PORT_STATUS_MTP";
    /**
     * A type matching none of the three role strings adds no fields.
     */
    private String type = "";

    /**
     * Defaults to the UNI layout.
     */
    public EthernetSwitchPortStatusRoleGroup(final String id, final String title, final MOIDList moids, final MBeanContext context) {
        super(id, title, moids, context);
        this.type = ETHERNET_SWITCH_PORT_STATUS_UNI;
    }

    /**
     * The given type is stored unchecked.
     */
    public EthernetSwitchPortStatusRoleGroup(final String id, final String title, final MOIDList moids, final MBeanContext context, final String type) {
        super(id, title, moids, context);
        this.type = type;

    }

    /**
     * Adds nothing when moids is empty and uses only the first MOID otherwise; fields are appended
     * in the order written.
     */
    @Override
    protected void addFieldInfo(final List<FieldInfo> fieldInfo) {
        if (!moids.isEmpty()) {
            final MOID ethernetSwitchPortMoid = moids.get(0);
            final RID rid = ethernetSwitchPortMoid.getResourceId();
            // The config-and-status MOID is only used to build the ids of the mirror port and UNI
            // config objects, and no field points at it directly. For port id 7 the security
            // object id becomes
            // SwitchPortSecurity.SwitchPortConfig_UNI.SwitchportsConfigAndStatus.7.
            final MOID switchportsConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", "SwitchportsConfigAndStatus."
                    + ethernetSwitchPortMoid.getObjectId().getId(), rid);
            final MOID switchportStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortStatus", "SwitchportStatus."
                    + ethernetSwitchPortMoid.getObjectId().getId(), rid);
            final MOID switchportConfigMirrotPortMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_MirrorPort", "SwitchPortConfig_MirrorPort."
                    + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
            final MOID switchportConfigUNIMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI", "SwitchPortConfig_UNI."
                    + switchportsConfigAndStatusMoid.getObjectId().getId(), rid);
            final MOID switchPortSecurityMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortSecurity", "SwitchPortSecurity."
                    + switchportConfigUNIMoid.getObjectId().getId(), rid);
            // Shared label and value styles for every field added below.
            final LabelOptions headerOptions = new LabelOptions(true, 4, 1.0, null);
            final ValueOptions valueOptions = new ValueOptions(false, 2, 1.0, null);
            // UNI gets three MAC learning fields from the security object, then the whitelist and
            // frame type discard counters from the port status object.
            if (ETHERNET_SWITCH_PORT_STATUS_UNI.equals(type)) {
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                        headerOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null, headerOptions,
                        valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting",
                        null, headerOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAC_WHITE_LISTS_DISCARDS_LABEL", switchportStatusMoid, "FramesDiscards_NotInWhiteList", null,
                        headerOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_FRAME_TYPE_DISCARDS_LABEL", switchportStatusMoid, "FrameDiscards_NotAcceptedFrames", null,
                        headerOptions, valueOptions));
            } else if (ETHERNET_SWITCH_PORT_STATUS_INNI.equals(type)) {
                // INNI shows the same three security fields as UNI but no discard counters.
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MAX_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "MaxNumOfSupportedMacAddresses", null,
                        headerOptions, valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_LEARNED_ADDRESSES_LABEL", switchPortSecurityMOID, "NumberOfMacAddressesLearned", null, headerOptions,
                        valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_ADDRESS_LIMIT_DISCARDS_LABEL", switchPortSecurityMOID, "NumberOfPacketsDroppedDuetoMacLimiting",
                        null, headerOptions, valueOptions));
            } else if (ETHERNET_SWITCH_PORT_STATUS_MTP.equals(type)) {
                // MTP reads all three of its fields from the mirror port config object.
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "MirrorFromPort", null, headerOptions,
                        valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_MIRRORING_MODE_LABEL", switchportConfigMirrotPortMoid, "PortMirroringMode", null, headerOptions,
                        valueOptions));
                fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "$ETHERNET.STATUS_EGRESS_CVID_ON_MIRRORED_PORT_LABEL", switchportConfigMirrotPortMoid, "EgressCvidOnMirroredPort",
                        null, headerOptions, valueOptions));
            }

        }
    }
}
