/*
 * Holds the PTP string constants and the name-to-bit-position tables that other PTP beans use to
 * read and write packed flag attributes. The LANG_ constants are message and title keys, each a
 * string starting with "$PTP.", grouped by the table or screen they belong to, while the ATTR_
 * constants are plain attribute names. Five static maps are filled once by static initializers
 * when the class loads and are not modified elsewhere in this class. PtpEventConfig and
 * PtpInterfaceTable look up a position here and pass it to BitsWrap to get or set one bit of a
 * ByteArray attribute.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PtpConstants implements IMC
{
     // PTPCfg messages
    public static final String LANG_TITLE_PTP_CFG = "$PTP.PTP_CFG_HEADER";
    public static final String LANG_ERROR_PTP_CFG_INTEGER_RANGE = "$PTP.PTP_CFG_INTEGER_RANGE_ERROR";
    public static final String LANG_ERROR_PTP_CFG_TRANSPORT_MODE_WHEN_PROFILE_DISABLED = "$PTP.PTP_CFG_TRANSPORT_MODE_WHEN_PROFILE_DISABLED_ERROR";
    public static final String LANG_ERROR_PTP_CFG_TRANSPORT_MODE_WHEN_G82651 = "$PTP.PTP_CFG_TRANSPORT_MODE_WHEN_G82651_ERROR";
    public static final String LANG_ERROR_PTP_CFG_DISABLE_TRANSPORT_MODE_WHEN_PROFILE_ENABLED = "$PTP.PTP_CFG_DISABLE_TRANSPORT_MODE_WHEN_PROFILE_ENABLED_ERROR";
    public static final String LANG_ERROR_PTP_CFG_DOMAIN_RANGE = "$PTP.PTP_CFG_DOMAIN_RANGE_ERROR";
    public static final String LANG_ERROR_PTP_CFG_DUPLICATED_IP_ADDRESS = "$PTP.PTP_CFG_DUPLICATED_IP_ADDRESS";
    public static final String LANG_ERROR_PTP_CFG_G82751_NOT_ALLOWED = "$PTP.PTP_CFG_G82751_NOT_ALLOWED";
    public static final String LANG_WARN_PTP_CFG_UNABLE_SET_PRIORITY1 = "$PTP.PTP_CFG_UNABLE_SET_PRIORITY1";
    public static final String LANG_WARN_PTP_CFG_UNABLE_SET_LOCAL_PRIORITY = "$PTP.PTP_CFG_UNABLE_SET_LOCAL_PRIORITY";
    public static final String LANG_ERROR_PTP_CFG_UNABLE_SET_TIMEOUT_STATUS = "$PTP.PTP_CFG_UNABLE_SET_TIMEOUT_STATUS";

    //PtpPort messages
    public static final String LANG_TITLE_PTP_PORTS_CFG = "$PTP.PTP_PORTS_CFG_HEADER";
    /**
     * Several string values in this group do not match their constant names word for word (the
     * DOT1Q constant's value lacks "BE", for instance), so when tracing a key, search for the
     * string value rather than the constant name.
     */
    public static final String LANG_ERROR_PTP_PORT_EMPTY_NAME = "$PTP.PTP_PORT_ERROR_EMPTY_NAME";
    public static final String LANG_ERROR_PTP_PORT_DUPLICATED_NAME = "$PTP.PTP_PORT_ERRPR_DUPLICATED_NAME";
    public static final String LANG_ERROR_PTP_PORT_OC_ONE_PORT = "$PTP.PTP_PORT_ERROR_OC_ONE_PORT";
    public static final String LANG_ERROR_PTP_PORT_TC_NO_PORT = "$PTP.PTP_PORT_ERROR_TC_NO_PORT";
    public static final String LANG_ERROR_PTP_PORT_MASK = "$PTP.PTP_PORT_ERROR_MASK";
    public static final String LANG_ERROR_PTP_PORT_VLANID = "$PTP.PTP_PORT_ERROR_VLANID";
    public static final String LANG_ERROR_PTP_PORT_DISABLED_PROFILE = "$PTP.PTP_PORT_ERROR_DISABLED_PROFILE";
    public static final String LANG_ERROR_PTP_PORT_BRIDGE_PORT_NOT_BC = "$PTP.PTP_PORT_ERROR_BRIDGE_PORT_NOT_BC";
    public static final String LANG_ERROR_PTP_PORT_TAGGING = "$PTP.PTP_PORT_ERROR_TAGGING";
    public static final String LANG_ERROR_PTP_PORT_HAS_ASSIGNNED_BRIDGE_PORT = "$PTP.PTP_PORT_ERRPR_HAS_ASSIGNNED_BRIDGE_PORT";
    public static final String LANG_ERROR_PTP_PORT_HAS_ASSIGNNED_INTERFACE = "$PTP.PTP_PORT_ERRPR_HAS_ASSIGNNED_INTERFACE";
    public static final String LANG_ERROR_PTP_PORT_DUPLICATED_BRIDGE_PORT = "$PTP.PTP_PORT_ERRPR_DUPLICATED_BRIDGE_PORT";
    public static final String LANG_ERROR_PTP_PORT_NOT_EXISTED_BRIDGE_PORT_IN_VLAN = "$PTP.PTP_PORT_ERRPR_NOT_EXISTED_BRIDGE_PORT_IN_VLAN";
    public static final String LANG_ERROR_PTP_INTERFACE_NOT_EXISTED_BRIDGE_PORT_IN_VLAN = "$PTP.PTP_INTERFACE_ERRPR_NOT_EXISTED_BRIDGE_PORT_IN_VLAN";
    public static final String LANG_ERROR_PTP_PORT_DOT1Q_TAGGING_MUST_BE_ENABLED = "$PTP.PTP_PORT_ERROR_DOT1Q_TAGGING_MUST_ENABLED";
    public static final String LANG_ERROR_PTP_PORT_NOT_ALLOWED_CHANGE_VLAN_ID = "$PTP.PTP_PORT_ERROR_NOT_ALLOWED_CHANGE_VLAN_ID";

       // Unicast master messages
    public static final String LANG_ERROR_PTP_UNICASTMASTER_DUPLICATED_NAME = "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_NAME";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_EMPTY_NAME = "$PTP.PTP_UNICASTMASTER_ERROR_EMPTY_NAME";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_DUPLICATED_IPADDRESS = "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_NODEFAULT_IPADDRESS = "$PTP.PTP_UNICASTMASTER_ERROR_NODEFAULT_IPADDRESS";
   
    
    /**
     * Gateway and MAC address keys for unicast master rows share the PTP_UNICASTMASTER_ERROR_
     * prefix with the name and IP address keys above.
     */
    public static final String LANG_ERROR_PTP_UNICASTMASTER_NEED_GATEWAY = "$PTP.PTP_UNICASTMASTER_ERROR_NEED_GATEWAY";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_NOT_NEEDED_GATEWAY = "$PTP.PTP_UNICASTMASTER_ERROR_NOT_NEEDED_GATEWAY";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_DUPLICATED_MACADDRESS = "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_MACADDRESS";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_INVALID_MACADDRESS = "$PTP.PTP_UNICASTMASTER_ERROR_INVALID_MACADDRESS";

    /**
     * These two keys are not named for a port, but their values use the PTP_PORT_ERROR_ prefix.
     */
    public static final String LANG_ERROR_PTP_SET_BRIDGE_PORT_FIRST = "$PTP.PTP_PORT_ERROR_SET_BRIDGE_PORT_FIRST";
    public static final String LANG_ERROR_PTP_SET_CONNECTED_INTERFACE_FIRST = "$PTP.PTP_PORT_ERROR_SET_CONNECTED_INTERFACE_FIRST";

    /**
     * Unlike the LANG_ constants, these are bare attribute or table names with no "$PTP." prefix.
     */
    public static final String ATTR_PTPINTERFACETABLE = "PtpInterfaceTable";
    public static final String ATTR_PTPLINKDELAYTABLE = "LinkDelayTable";
    
    /**
     * These constant names start with LANG_PTP_ rather than LANG_ERROR_, but their values still
     * contain UNICASTMASTER_ERROR_.
     */
    public static final String LANG_PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS_BELONGING = "$PTP.PTP_UNICASTMASTER_ERROR_DUPLICATED_IPADDRESS_BELONGING";
    public static final String LANG_PTP_UNICASTMASTER_ERROR_MAX_ROWS = "$PTP.PTP_UNICASTMASTER_ERROR_MAX_ROWS";
    public static final String LANG_ERROR_PTP_UNICASTMASTER_GATEWAY_NOT_SAMENET= "$PTP.PTP_UNICASTMASTER_ERROR_GATEWAY_NOT_SAMENET";


    
    /**
     * Maps each alarm status name to its bit position, 0 to 6, in the packed alarm status value.
     * The map is created at declaration and filled by the static block below, which runs once when
     * the class loads.
     */
    private static Map<String, Integer> _ptpAlarmStatusToPosMapper = new HashMap<String, Integer>();
    static
    {
        _ptpAlarmStatusToPosMapper.put("FreeRunningMode", new Integer(0));
        _ptpAlarmStatusToPosMapper.put("TraceAbilityLost", new Integer(1));
        _ptpAlarmStatusToPosMapper.put("HoldOverEntered", new Integer(2));
        _ptpAlarmStatusToPosMapper.put("ClockProtectionLost", new Integer(3));
        _ptpAlarmStatusToPosMapper.put("PeerDown", new Integer(4));
        _ptpAlarmStatusToPosMapper.put("Los1PPSSource", new Integer(5));
        _ptpAlarmStatusToPosMapper.put("IncompatibleHardware", new Integer(6));        
    }
    

    /**
     * Uses the same positions as the status map, with "Enable" added to each name, so an alarm's
     * status bit and its enable bit share an index: "PeerDown" and "PeerDownEnable" both map to 4.
     */
    private static Map<String, Integer> _ptpAlarmEnableToPosMapper;
    static
    {
        _ptpAlarmEnableToPosMapper = new HashMap<String, Integer>();
        _ptpAlarmEnableToPosMapper.put("FreeRunningModeEnable", new Integer(0));
        _ptpAlarmEnableToPosMapper.put("TraceAbilityLostEnable", new Integer(1));
        _ptpAlarmEnableToPosMapper.put("HoldOverEnteredEnable", new Integer(2));
        _ptpAlarmEnableToPosMapper.put("ClockProtectionLostEnable", new Integer(3));
        _ptpAlarmEnableToPosMapper.put("PeerDownEnable", new Integer(4));
        _ptpAlarmEnableToPosMapper.put("Los1PPSSourceEnable", new Integer(5));
        _ptpAlarmEnableToPosMapper.put("IncompatibleHardwareEnable", new Integer(6));
    }
        
  
    /**
     * Holds a single entry, so PtpEventConfig treats only "SwitchParentClockEnable" as a bit of
     * EventEnableBits, at bit 0. Any other requested name goes through the plain attribute path.
     */
    private static Map<String, Integer> _ptpEventEnableToPosMapper;
    static
    {
        _ptpEventEnableToPosMapper = new HashMap<String, Integer>();
        _ptpEventEnableToPosMapper.put("SwitchParentClockEnable", new Integer(0));
    }  

    
    /**
     * Positions within the interface Capabilities bits: PtpInterfaceTable reads bit 0 as the
     * capable flag and bit 1 as the supported flag through this map.
     */
    private static Map<String, Integer> _ptpInterfaceCapabilityToPosMapper;
    static
    {
        _ptpInterfaceCapabilityToPosMapper = new HashMap<String, Integer>();
        _ptpInterfaceCapabilityToPosMapper.put("PtpCapable", new Integer(0));
        _ptpInterfaceCapabilityToPosMapper.put("PtpSupported", new Integer(1));
    }  

    /**
     * Servo flag positions 0 to 7, one per condition. Unlike the other maps, this one is declared
     * as HashMap, and its getter returns it as that type.
     */
    private static HashMap<String, Integer> _ptpClockServoFlagsToPosMapper;
    static {
        _ptpClockServoFlagsToPosMapper = new HashMap<>();
        _ptpClockServoFlagsToPosMapper.put("NotEnoughSamples", new Integer(0));
        _ptpClockServoFlagsToPosMapper.put("ClockInstable", new Integer(1));
        _ptpClockServoFlagsToPosMapper.put("ExcessivePdvForward", new Integer(2));
        _ptpClockServoFlagsToPosMapper.put("ExcessivePdvBackward", new Integer(3));
        _ptpClockServoFlagsToPosMapper.put("AsymmetricPdv", new Integer(4));
        _ptpClockServoFlagsToPosMapper.put("ExcessivePacketLossForward", new Integer(5));
        _ptpClockServoFlagsToPosMapper.put("ExcessivePacketLossBackward", new Integer(6));
        _ptpClockServoFlagsToPosMapper.put("PhaseShift", new Integer(7));
    }

    /**
     * Each call wraps the map in a new read-only view, so callers can look up positions but any
     * put or remove on the result throws UnsupportedOperationException. A get on an unknown name
     * returns null, which throws NullPointerException if the caller unboxes it to int.
     */
    public static Map<String, Integer> getPtpAlarmStatusToPosMapper()
    {        
        return Collections.unmodifiableMap(_ptpAlarmStatusToPosMapper);   
    }

    /**
     * Read-only view with the same rules as the alarm status getter.
     */
    public static Map<String, Integer> getPtpAlarmEnableToPosMapper()
    {        
        return Collections.unmodifiableMap(_ptpAlarmEnableToPosMapper);  
    } 
    
    public static Map<String, Integer> getPtpEventEnableToPosMapper()
    {        
        return Collections.unmodifiableMap(_ptpEventEnableToPosMapper);  
    } 
    
    public static Map<String, Integer> getPtpInterfaceCapabilityToPosMapper()
    {        
        return Collections.unmodifiableMap(_ptpInterfaceCapabilityToPosMapper);  
    }
    
    /**
     * Returns the stored map itself rather than a read-only view, so every caller shares one
     * mutable instance and any change made through it is seen by all later callers.
     */
    public static HashMap<String, Integer> getPtpClockServoFlagsToPosMapper() {
        return _ptpClockServoFlagsToPosMapper;
    }
}
