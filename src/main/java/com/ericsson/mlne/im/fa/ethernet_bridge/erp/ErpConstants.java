/*
 * Holds the attribute names, application context keys and fixed enum values shared by the ERP ring
 * classes, so reads and writes of one attribute use one spelling.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

public class ErpConstants {
    public static final String SELECTED_ERP_RING_ID = "ERP_SELECTED_RING_ID";
    /**
     * Key under which RingTable looks up the allowed traffic VLAN constraint in the desktop
     * application context.
     */
    public static final String TRAFFIC_VLAN_CONSTRAINT = "TV_Cons";

    public static final String LINK_LOSS = "LinkLoss";
    public static final String UNABLE_TO_PROTECT = "UnableToProtect";
    public static final String PROTOCOL_ERROR = "ProtocolError";
    public static final String ALARM_BITS = "AlarmBits";
    public static final String RAPS_VLAN = "RapsVlan";
    public static final String RING_ID = "RingId";
    public static final String RING_TABLE = "RingTable";
    public static final String RING_DETAIL_CONF_ID = "RingConfGroup";
    public static final String RING_ENABLED = "Enabled";
    public static final String ADMIN_STATUS = "AdminStatus";
    public static final String INTERFACE = "Interface";
    public static final String ROLE = "Role";
    public static final String RING_STATUS = "RingStatus";
    public static final String MANUAL_SWITCH = "ManualSwitch";
    public static final String FORCED_SWITCH = "ForcedSwitch";
    public static final String OPER_STATUS = "OperStatus";
    public static final String PROTECTION_MODE = "ProtectionMode";
    /**
     * RingTable sets this as the only attribute of each traffic channel row it adds.
     */
    public static final String TRAFFIC_CHANNEL_NO = "TrafficChannelNo";
    public static final String DESCRIPTION = "Description";
    public static final String TRAFFIC_VLANS = "TrafficVlans";
    public static final String PRIORITY = "Priority";
    public static final String MDL = "MDL";

    public static final String RING_CONFIGURATION = "RingConfiguration";
    public static final String WEST_PORT_ROLE = "WestPort.Role";
    public static final String EAST_PORT_ROLE = "EastPort.Role";
    public static final String WEST_PORT_INTERFACE = "WestPort.Interface";
    public static final String EAST_PORT_INTERFACE = "EastPort.Interface";
    public static final String WAIT_TO_RESTORE_TIME = "WaitToRestoreTime";
    public static final String WAIT_TO_BLOCK_TIME = "WaitToBlockTime";
    /**
     * Same attribute name that PortConfiguration writes through its own constant to clear or
     * request a switch-over.
     */
    public static final String CLEAR_RING = "ClearRing";
    public static final String RMEP_ID = "RmepId";
    public static final String PROPAGATE_TC = "PropagateTopologyChange";
    /**
     * Enum value of the subring endpoint choice in ERPPortInterfaceConstraintFactory, whose
     * placeholder entry uses -1 instead.
     */
    public static final int    SUBRING_ENDPOINT = 0;
    public static final int    RPL_OWNER = 3;
    /**
     * Dotted paths into the ring configuration, e.g. 'RingConfiguration.WestPort.Interface'.
     */
    public static final String RING_CONFIG_WEST_PORT_INTERFACE = RING_CONFIGURATION + '.' + WEST_PORT_INTERFACE;
    public static final String RING_CONFIG_EAST_PORT_INTERFACE = RING_CONFIGURATION + '.' + EAST_PORT_INTERFACE;
    public static final String SUBRING_VRAPS = "SubringVraps";

}
