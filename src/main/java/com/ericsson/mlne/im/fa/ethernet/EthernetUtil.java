package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.EnumSet;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

/**
 * Utility class with methods for Ethernet FAs.<BR>
 * 
 */
public final class EthernetUtil {

    /** Logger for this class */
    private static final Logger log = Logger.getLogger();


    /**
     * Help method to get the RID of the current resource.
     * 
     * @return The RID of the current resource
     */
    private static RID getRID() {
        // The equipment MOID is read from the shared Env under "EQUIPMENT.MOID"; a missing entry
        // makes this throw NullPointerException, and callers that wrap it in try/catch turn that
        // into a false result.
        return ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    }


    /**
     * Checks if Qinq is supported in the current MNE version.
     * 
     * @return true if Qinq is supported.
     */
    public static boolean isQinQSupported() {
        // Each isXxxSupported method reads one bit position of BridgeCapabilityBits; the position
        // numbers must match the bit layout the element reports.
        return getBooleanValFromBridgeCapaByPos(1);
    }


    /**
     * Checks if ERP is supported in the current MNE version.
     * 
     * @return true if ERP is supported.
     */
    public static boolean isErpSupported() {
        return getBooleanValFromBridgeCapaByPos(13);
    }


    /**
     * Checks if ERP Sub Ring is supported in the current MNE version,
     * 
     * @return true if ERP Sub Ring is supported
     */
    public static boolean isErpSubringSupported() {
        return getBooleanValFromBridgeCapaByPos(15);
    }


    /**
     * Returns the boolean value from BridgeCapabilityBits by position
     * 
     * @param bitsPos position of the bit to read
     * @return the bit value, or false if the bits could not be read.
     * 
     */
    private static boolean getBooleanValFromBridgeCapaByPos(int bitsPos) {
        ByteArray bc = getBridgeCapabilityBits();
        // A null or unreadable attribute yields false, so every capability check answers "not
        // supported" when the bridge scalar cannot be reached.
        return (bc == null) ? false : BitsWrap.getBitValue(bc.byteValue(), bitsPos);
    }


    /**
     * Get BridgeCapabilityBits
     * 
     * @return ByteArray containing the bits from BridgeCapabilityBits-attribute
     */
    private static ByteArray getBridgeCapabilityBits() {
        Object bits = null;
        try {
            // Any failure here is logged at debug level only and treated as absent bits, so a
            // missing BridgeTpScalar never reaches the caller as an exception.
            bits = MgtUtil.getInstance().getAttribute(getBridgeTpScalarMoid(), "BridgeCapabilityBits");
        } catch (Exception e) {
            log.debug(e);
        }
        // A value of any other type is treated the same as a failed read.
        return (bits instanceof ByteArray) ? (ByteArray) bits : null;
    }


    /**
     * Help method to get the BridgeTpScalar Moid in the current resource
     * 
     * @return The BridgeTpScalar moid in the current resource
     */
    private static MOID getBridgeTpScalarMoid() {
        return new MOID(
                "com.ericsson.mlne.im.fa.ethernet_bridge.BridgeTpScalar",
                "BridgeTpScalar.VlanConfigAndStatus.BridgeConfigAndStatus.EthernetSwitch",
                getRID());

    }


    /**
     * Checks if LAG Hashing is supported in the current MNE version.
     * 
     * @return true if LAG Hashing is supported.
     */
    public static boolean isLAGHashingSupported() {
        return getBooleanValFromBridgeCapaByPos(3);
    }


    /**
     * Checks if LACP is supported in the current MNE version.
     * 
     * @return true if LACP is supported.
     */
    public static boolean isLACPSupported() {
        return getBooleanValFromBridgeCapaByPos(4);
    }


    /**
     * Checks if LACP OnePlusOne is supported in the current MNE version.
     * 
     * @return true if LACP OnePlusOne is supported.
     */
    public static boolean isLACPOnePlusOneSupported() {
        return getBooleanValFromBridgeCapaByPos(14);
    }


    /**
     * Checks if Loop detection is supported in the current MNE version.
     * 
     * @return true if Loop detection is supported.
     */
    public static boolean isLoopDetectionSupported() {
        return getBooleanValFromBridgeCapaByPos(5);
    }


    /**
     * Checks if Qinq Many to One Mapping is supported in the current MNE version.
     * 
     * @return true if Qinq Many to One Mapping is supported.
     */
    public static boolean isQinQManyToOneMappingSupported() {
        return getBooleanValFromBridgeCapaByPos(6);
    }


    /**
     * Checks if Provider Many to One Mapping is supported in the current MNE version.
     * 
     * @return true if Provider Many to One Mapping is supported.
     */
    public static boolean isProvidManyToOneMappingSupported() {
        return getBooleanValFromBridgeCapaByPos(2);
    }


    /**
     * Checks if ImprovedL1 is supported in the current MNE version.
     * 
     * @return true if ImprovedL1 is supported.
     */
    public static boolean isImprovedL1Supported() {
        return getBooleanValFromBridgeCapaByPos(8);
    }


    /**
     * Checks if PQoS is supported in the current MNE version.
     * 
     * @return true if PQoS is supported.
     */
    public static boolean isPQoSSupported() {
        return getBooleanValFromBridgeCapaByPos(10);
    }


    /**
     * Checks if a speed is supported or not
     * 
     * @param bits capability bits
     * @param speed speed to check
     * @param syncMode current sync mode
     * @return true if the speed is supported
     */
    public static boolean IsSpeedSupported(ByteArray bits, int speed, int syncMode) {

        // Defaults to supported: only ML669x nodes in sync mode 1 or 3 restrict speeds, every
        // other combination accepts any speed.
        boolean speedSupported = true;

        if (!MLNEUtil.isML669x()) {
            return speedSupported;
        }
        // speeds are only restricted in sync modes 1 and 3
        if (syncMode == 1 || syncMode == 3)
        switch (speed) {
            case 2:// LanSpeed.SPEED_1_G
                // The speed codes 2, 12 and 13 map to capability bit positions 12, 18 and 20;
                // other speeds are never restricted.
                speedSupported = SpeedSupported(bits, 12);
                break;
            case 12:// LanSpeed.SPEED_10_G

                speedSupported = SpeedSupported(bits, 18);

                break;
            case 13:// LanSpeed.SPEED_10_G_WIS
                speedSupported = SpeedSupported(bits, 20);
                break;
            default:
                break;
        }

        return speedSupported;
    }


    /**
     * Checks if the bit for a speed is set in the capability bits.
     * 
     * @param bits: ByteArray is returned when EphAutoNegotiationCapability queried
     * @param speed bit position of the speed
     * @return true if the bit is set
     */
    public static boolean SpeedSupported(ByteArray bits, int speed) {

        boolean result = false;

        // The length guard per case keeps the read inside the array: bit positions 0-7 need one
        // byte, 8-15 two and 16-20 three, for example bit 18 needs at least 3 bytes.
        switch (speed) {

            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // bits must not be null; a null array throws NullPointerException here.
                result = bits.length() >= 1 && BitsWrap.getBitValue(bits.byteValue(), speed);
                break;

            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                result = bits.length() >= 2 && BitsWrap.getBitValue(bits.byteValue(), speed);
                break;

            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                result = bits.length() >= 3 && BitsWrap.getBitValue(bits.byteValue(), speed);
                break;

            default:
                // Positions above 20 or below 0 are always reported as unsupported.
                result = false;

        }
        return result;
    }

    public static boolean isAutoSwPortAssignmentSupported() {
        // Both port-assignment checks read the same bit 11, so they always return the same answer.
        return getBooleanValFromBridgeCapaByPos(11);
    }

    public static boolean isAutoBridgePortAssignmentSupported() {
        return getBooleanValFromBridgeCapaByPos(11);
    }

    public static boolean isEthernetProbeUnsupported() {
        return getBooleanValFromBridgeCapaByPos(12);
    }

    public enum PTPSupportedType {
        NOT_SUPPORT,
        CLI_ONLY,
        SNMP_SUPPORT,
        G82751_SUPPORT
    };

    /**
     * Checks if PTP support type, CLI only or fsSnmp.
     * 
     * @return local ptp support type
     */
    public static EnumSet<PTPSupportedType> getPTPSupportedType() {

        // NOT_SUPPORT is the result whenever the read fails or PTPVariant is 0 or below.
        EnumSet<PTPSupportedType> result = EnumSet.of(PTPSupportedType.NOT_SUPPORT);
        try {
            AxxEnum ptpVarint = (AxxEnum) MgtUtil.getInstance().getAttribute(
                    (MOID) Env.getInstance().getObject(
                            "EQUIPMENT.MOID"),
                    "PTPVariant");
            int val = ptpVarint.value();
            // The levels are cumulative: for example PTPVariant 3 yields CLI_ONLY, SNMP_SUPPORT
            // and G82751_SUPPORT, and NOT_SUPPORT is removed once the value is at least 1.
            if (val >= 1) {
                result.remove(PTPSupportedType.NOT_SUPPORT);
                result.add(PTPSupportedType.CLI_ONLY);
            }
            if (val >= 2) {
                result.add(PTPSupportedType.SNMP_SUPPORT);
            }
            if (val >= 3) {
                result.add(PTPSupportedType.G82751_SUPPORT);
            }
        } catch (Exception e) {
            log.error(e);
        }

        return result;
    }

    /**
     * Checks if Provider Bridge is supported in the current MNE version.
     * 
     * @return true if Provider Bridge is supported.
     */
    public static boolean isProviderBridgeSupported() {
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // Looks up the service entry whose xfEthernetServiceVariant index column holds "2", then
        // reads its variant; an empty table makes getValueAt throw, which the catch turns into
        // false.
        SnmpTable table = snmpAdapter.getIndexTable("xfEthernetServiceEntry", "xfEthernetServiceVariant", "2", null);
        try {
            String index = (String) table.getValueAt(0, 0);
            Integer variant = (Integer) snmpAdapter.getAttribute("xfEthernetServiceVariant." + index, null);
            // Variant 6 or higher means Provider Bridge is supported.
            return variant.intValue() >= 6;
        } catch (Exception e) {
            log.error("Couldn't get Bridge variant!", e);
        }
        return false;

    }

    /**
     * Checks if extended buffer is supported on any LAN interface.
     * 
     * @return true if extended buffer is supported.
     */
    public static boolean isExtendedBufferSupported() {
        MOIDList children =
                RelationSearchUtil.getChildren(new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan", "ConnectedLan", getRID()),
                        "com.ericsson.mlne.im.fa.ethernet.LanInterface", 1);
        ByteArray capability = null;
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        // Returns on the first LAN interface whose ExtendedEgressCapability has bit 1 set;
        // interfaces whose read fails are skipped.
        for (Iterator<MOID> iter = children.iterator(); iter.hasNext();) {
            MOID lan = iter.next();
            if ("com.ericsson.mlne.im.fa.ethernet.LanInterface".equals(lan.getClassname())) {
                try {
                    MOID m =
                            new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LanStatusAndConfig."
                                    + lan.getObjectId().toString(), lan.getResourceId());
                    // capability is not reset between iterations, so after a failed read the
                    // previous interface's value is checked again.
                    capability = (ByteArray) resource.getAttribute(m, "ExtendedEgressCapability");
                } catch (SystemException se) {
                    log.error(se);
                }
                if (capability != null && BitsWrap.getBitValue(capability.byteValue(), 1)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets the menu items to display for the switch port the interface is connected to.
     * 
     * @param interfaceMoid the interface
     * @return the display conditions for the menu items
     */
    public static EnumSet<EthernetInterface.EthIfMenuItemDisplayConditions> getSwitchPortMenuItems(MOID interfaceMoid) {
        // EMPTY is always in the result, so callers get a non-empty set even when no menu applies
        // or a read fails.
        EnumSet<EthernetInterface.EthIfMenuItemDisplayConditions> conditions = EnumSet.of(EthernetInterface.EthIfMenuItemDisplayConditions.EMPTY);
        if (interfaceMoid != null) {
            MOID statusAndConfigMoid = null;
            boolean isLanDcn = false;
            RID rid = interfaceMoid.getResourceId();

            // Only WAN, LAN and LanDcn interfaces have a status-and-config object; any other class
            // returns just EMPTY.
            if ("com.ericsson.mlne.im.fa.ethernet.WanInterface".equals(interfaceMoid.getClassname())) {
                statusAndConfigMoid =
                        new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig", "WanStatusAndConfig."
                                + interfaceMoid.getObjectId().getId(), rid);
            } else if ("com.ericsson.mlne.im.fa.ethernet.LanInterface".equals(interfaceMoid.getClassname())) {
                statusAndConfigMoid =
                        new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig", "LanStatusAndConfig."
                                + interfaceMoid.getObjectId().getId(), rid);
            } else if ("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface".equals(interfaceMoid.getClassname())) {
                statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig",
                        "EthInterfaceStatusAndConfig."
                        + interfaceMoid.getObjectId().getId(), rid);
                isLanDcn = true;
            }
            if (statusAndConfigMoid != null) {
                try {
                    AxxEnum pullDownNodeInterfaceUsage =
                            (AxxEnum) MgtUtil.getInstance().getAttribute(statusAndConfigMoid, "PullDownInterfaceUsage");
                    boolean landcnConnecedToPort = false;
                    boolean wanOrLanConnectedToPort = false;

                    //judge the Pull-Down-Node is a switch port
                    if (isLanDcn) {
                        // for LanDcn, check what the interface is connected to
                        AxxEnum connectTo = (AxxEnum) MgtUtil.getInstance().getAttribute(interfaceMoid, "ConnectTo");

                        // The values 513 and 514 mean the interface is not connected to a switch
                        // port; any other value counts as a port.
                        landcnConnecedToPort =
                                connectTo.value() != 514 && connectTo.value() != 513
                                        && connectTo.value() != 514;
                    } else {
                        // for WAN or LAN, check its pull-down node usage
                        wanOrLanConnectedToPort =
                                pullDownNodeInterfaceUsage.value() != 513
                                        && pullDownNodeInterfaceUsage.value() != 514;
                    }

                    Boolean isAutoSwPortAssignmentSupported = MLNEUtil.isAutoSwPortAssignmentSupported();

                    boolean connectedToPort = wanOrLanConnectedToPort || landcnConnecedToPort;
                    //Connected to a port
                    if (connectedToPort) {
                        // For a connected interface the PullDownInterfaceUsage value is used as
                        // the switch port number, for example 5 gives "Switch Port:5".
                        Integer portId = pullDownNodeInterfaceUsage.value();
                        MOID ethernetSwitchPort =
                                new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + portId, rid);
                        MOID switchPortsConfigAndStatus =
                                ((AttRef) MgtUtil.getInstance()
                                        .getAttribute(ethernetSwitchPort,
                                                "SwitchPortsConfigAndStatus")).getMoid();
                        Boolean configurationsAllowed =
                                (Boolean) MgtUtil.getInstance().getAttribute(switchPortsConfigAndStatus, "ConfigurationsAllowed");

                        AxxEnum portRole = (AxxEnum) MgtUtil.getInstance().getAttribute(switchPortsConfigAndStatus, "PortRole");
                        // No menus are added unless configuration is allowed on the port.
                        if (configurationsAllowed) {

                            Boolean inniStormProtectionSupported =
                                    (Boolean) MgtUtil.getInstance()
                                            .getAttribute(switchPortsConfigAndStatus,
                                                    "INNIStormProtectionSupported");
                            // The MAC white list menu is shown for roles other than 6 and 3 when
                            // the port supports INNI storm protection or has role 1, 4 or 5.
                            if ((portRole.value() != 6) && (portRole.value() != 3)
                                    && (inniStormProtectionSupported || portRole.value() == 4
                                            || portRole.value() == 5
                                            || portRole.value() == 1)) {
                                conditions.add(EthernetInterface.EthIfMenuItemDisplayConditions.CONFIG_MAC_WHITE_LISTS_MENU);
                            }

                            Boolean qosSupported = (Boolean) MgtUtil.getInstance().getAttribute(switchPortsConfigAndStatus, "QoSSupported");
                            if (((portRole.value() != 2) && (portRole.value() != 2)
                                    && (portRole.value() != 3) && qosSupported)) {
                                // Which QoS menu is added depends on whether automatic switch port
                                // assignment is supported.
                                if (isAutoSwPortAssignmentSupported) {
                                    conditions.add(EthernetInterface.EthIfMenuItemDisplayConditions.CONFIG_INTERFACE_QOS_MENU);
                                } else {
                                    conditions.add(EthernetInterface.EthIfMenuItemDisplayConditions.CONFIG_PORT_QOS_MENU);
                                }
                            } else if (((portRole.value() == 2) || (portRole.value() == 2))) {

                                MOID switchPortConfigureQoS =
                                        ((AttRef) MgtUtil.getInstance().getAttribute(ethernetSwitchPort, "SwitchPortConfigureQoS")).getMoid();
                                Boolean isExtendedBufferSupportedOnAnyLAN =
                                        (Boolean) MgtUtil
                                                .getInstance().getAttribute(
                                                        switchPortConfigureQoS,
                                                        "IsExtendedBufferSupportedOnAnyLAN");
                                //extended buffers OR QoS supported
                                if (qosSupported || isExtendedBufferSupportedOnAnyLAN) {
                                    if (isAutoSwPortAssignmentSupported) {
                                        conditions.add(EthernetInterface.EthIfMenuItemDisplayConditions.CONFIG_INTERFACE_QOS_MENU);
                                    } else {
                                        conditions.add(EthernetInterface.EthIfMenuItemDisplayConditions.CONFIG_PORT_QOS_MENU);
                                    }
                                }
                            }
                        }
                    }
                }

                catch (Exception e) {
                    // Any failed read stops adding menus; conditions added before the failure are
                    // kept.
                    log.error(e);
                }

            }
        }
        return conditions;
    }


    /**
     * Return a proper configandstatusrole constraint by a port role value.
     * 
     */
    public static AxxEnumConstraint getConfigAndStatusPortRoleConstraint(int portRoleValue) throws Exception {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        MOIDList switches = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "*", resource.getRID()));
        MOID bridgeConfigAndStatusMoid = null;
        // When no BridgeConfigAndStatus instance is found, a wildcard MOID is used for the
        // attribute reads.
        if (switches.size() == 0) {
            bridgeConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                    "*", resource.getRID());
        } else {
            bridgeConfigAndStatusMoid = switches.get(0);
        }
        Integer bridgeMode = (Integer) resource.getAttribute(bridgeConfigAndStatusMoid, "BridgeMode");
        AxxEnum oldEnum = new AxxEnum(portRoleValue, "SWITCH_PORT_ROLE");
        AxxEnumConstraint constraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();
        AxxEnumConstraint newConstraint = new AxxEnumConstraint();

        // In provider bridge mode (BridgeMode 3) roles other than 3 take the provider bridge role
        // set minus 3 and 0; otherwise the set is only 1 and 2, or only 3 when the current role is
        // 3.
        if (bridgeMode.intValue() == 3 && portRoleValue != 3) {
            //Provider Bridge
            oldEnum = new AxxEnum(portRoleValue, "SWITCH_PORT_ROLE_PROVIDER_BRIDGE");
            newConstraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();
            newConstraint.removeValue(3);
            newConstraint.removeValue(0);

        } else if (portRoleValue != 3) {
            newConstraint.addValue(2,
                    constraint.getLabel(2),
                    constraint.getDescription(2));
            newConstraint.addValue(1,
                    constraint.getLabel(1),
                    constraint.getDescription(1));
        } else {
            newConstraint.addValue(3,
                    constraint.getLabel(3),
                    constraint.getDescription(3));
        }

        Boolean isFromTN4_4_FP = (Boolean) MgtUtil.getInstance().getAttribute(bridgeConfigAndStatusMoid, "ProviderBridgeSupported");
        // Role 0 is added back whenever the bridge does not report ProviderBridgeSupported, even
        // in the provider bridge branch.
        if (!isFromTN4_4_FP) {
            newConstraint.addValue(0,
                    constraint.getLabel(0),
                    constraint.getDescription(0));
        }

        // Role 6 is offered only when ImprovedL1 is supported.
        if (EthernetUtil.isImprovedL1Supported()) {
            newConstraint.addValue(6,
                    constraint.getLabel(6),
                    constraint.getDescription(6));
        }
        return newConstraint;
    }

    /**
     * Return a proper interface type constraint by a port role value.
     * 
     */
    public static AxxEnumConstraint getEtherTypeTpidConstraint(int portRoleValue) throws Exception {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        MOIDList switches = resource.queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                "*", resource.getRID()));
        MOID bridgeConfigAndStatusMoid = null;
        if (switches.size() == 0) {
            bridgeConfigAndStatusMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus",
                    "*", resource.getRID());
        } else {
            bridgeConfigAndStatusMoid = switches.get(0);
        }
        Integer bridgeMode = (Integer) resource.getAttribute(bridgeConfigAndStatusMoid, "BridgeMode");
        // The constraint is cloned so removing values does not change the shared ETHER_TYPE_TPID
        // constraint in the repository.
        AxxEnumConstraint newConstraint =
                (AxxEnumConstraint) resource.getConstraintRepository().getConstraint("ETHER_TYPE_TPID").clone();
        // Only role 2 keeps a tagged type: value 1 in BridgeMode 3, value 2 in BridgeMode 2; every
        // other case removes both 1 and 2.
        if (bridgeMode.intValue() == 3 && portRoleValue == 2)
        {
            // removes qinq interface type
            newConstraint.removeValue(2);
        } else if (bridgeMode.intValue() == 2 && portRoleValue == 2) {
            // removes dot1q interface type
            newConstraint.removeValue(1);
        } else {
            // removes dot1q and qinq interface types
            newConstraint.removeValue(1);
            newConstraint.removeValue(2);
        }
        return newConstraint;
    }

}
