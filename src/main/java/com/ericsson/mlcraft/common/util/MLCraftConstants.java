/*
 * Defines shared constants for the craft client: display labels, user feature keys, fully
 * qualified class names kept as strings, managed object class names, separators, relation and role
 * names for relation searches, capability keys and a few numeric limits. All fields are implicitly
 * public, static and final, so a class can read them through the interface or by implementing it.
 * Every field except MLC_FONT_SZ has a literal or constant initializer, so it is a compile-time
 * constant that Java copies into each class using it. After changing such a value, recompile every
 * user, not just this interface.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.common.Env;

public interface MLCraftConstants {
    
    /**
     * The ETSI and ANSI labels name the same radio link hop concept, so a caller picks one by
     * standard; they are not interchangeable strings.
     */
    public static final String MLC_LABEL_RADIO_LINK_HOPS_ETSI = "Radio Links";
    public static final String MLC_LABEL_RADIO_LINK_HOPS_ANSI = "SDH Radio Links";
    
    //User Features
    public final static String MLC_VIEW_USER = "view_user";
    public final static String MLC_CONTROL_USER = "control_user";
    public final static String MLC_ADMIN_USER = "admin_user";    
    public final static String MLC_OPER_USER = "oper_user";    
    /**
     * Keep this value distinct from MLC_VIEW_USER: "view_only_user" and "view_user" are separate
     * keys, and making them equal would merge two features.
     */
    public final static String MLC_VIEW_USER_FEATURE = "view_only_user";    
    
    /**
     * The doubled backslash is a Java escape, so the runtime value is the Windows path
     * C:\tn_ftp_home with one backslash.
     */
    public final static String MLC_DEFAULT_FTP_HOME = "C:\\tn_ftp_home";
    
    /**
     * These fully qualified class names are plain strings, so the compiler does not check them;
     * renaming or moving a referenced class leaves a stale name here. MLC_CN_CONTROL_RLP and
     * MLC_CN_PROTECTION_MODE point into the mlne package, while the others point into mlcraft.
     */
    public static final String MLC_CN_RADIO_TERMINAL = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal";
    public static final String MLC_CN_RLT = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RLT";
    public static final String MLC_CN_CONTROL_RLP = "com.ericsson.mlne.im.app.rl.rlv4.logical.protection.ControlRLTProtection";
    public static final String MLC_CN_CONFIG_RADIO_LINK = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";
    public static final String MLC_CN_CONFIG_RLT = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRLT";
    public static final String MLC_CN_ALARMS_STATUS = "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus";
    public static final String MLC_CN_CONF_RL_BASIC_CONF = "com.ericsson.mlcraft.im.app.rl.common.config.RLBasicConfig";
    public static final String MLC_CN_CONTROLPROTECTIONFORM = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtectionForm";
    public static final String MLC_CN_CONTROLPROTECTION = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection";
    public static final String MLC_CN_TERM_ATPC = "com.ericsson.mlcraft.im.app.rl.common.status.atpcInfo.TerminalATPCInfo";
    public static final String MLC_CN_SETUP_CS = "com.ericsson.mlcraft.im.app.rl.common.config.setup.SetupCS";
    public static final String MLC_CN_CONTROLADAPTIVEMODULATION = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulation";
    public static final String MLC_CN_CONTROLADAPTIVEMODULATIONFORM = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationForm";
    public static final String MLC_CN_PROTECTION_MODE = "com.ericsson.mlne.im.app.rl.rlv4.logical.ProtectionMode";
    public static final String MLC_CN_MLTN_TRAP_LOG = "com.ericsson.mlcraft.common.trap.MLTN_TrapLog";

    public static final String MLC_TRMA = "TRMA";
    public static final String MLC_TRMB = "TRMB";
    public static final String MLC_SMMA = "SMMA";
    public static final String MLC_SMMB = "SMMB";
    public static final String MLC_AAAA = "AAAA";
    public static final String MLC_BBBB = "BBBB";
    
    public final static String MLC_RL_HOP = "Radio_Link_Hop";
    public final static String MLC_TERMINAL_MOC = "TERMINAL";
    public final static String MLC_PROTECTION_FACTORY_MOC = "Protection_Factory";
    public final static String MLC_LTU155_P_MOC = "LTU155_Protection";
    public final static String MLC_MSP_MOC = "MSP";
    public final static String MLC_SNCP_MOC = "SNCP";
    public final static String MLC_XC_MOC = "XC";
    public final static String MLC_SLOT_MOC = "Slot";
    /**
     * Several names share a value: the index separator and MLC_COLON are both ":", and the MOID
     * component separator and MLC_COMMA are both ",". Because each is its own constant, editing
     * one does not change the other.
     */
    public final static String MLC_MOC_IDX_SEPERATOR = ":";
    public final static String MLC_DOBBLE_IDX_SEPERATOR = ".";
    public final static String MLC_MOID_COMPONENT_SEPARATOR = ",";
    public final static String MLC_COMMA = ",";
    public final static String MLC_COLON = ":";
    public final static String MLC_DOT = ".";
    public final static String MLC_HYPHEN = "-";
    public final static String MLC_SPACE = " ";
    /**
     * RelationSearchUtil.getWorkingNPU passes this "*" as the relation name, and other searches
     * there use a literal "*". Changing this constant affects only the code that refers to it by
     * name.
     */
    public final static String MLC_WILDCARD = "*";
    public final static String MLC_SMU2_MOC = "SMU2";
    public final static String MLC_MMU2_MOC = "MMU2";
    public final static String MLC_ETU3_MOC = "ETU3";
    public final static String MLC_LAN_CN_710_MOC = "LAN CN 710";
    public final static String MLC_E1_MOC = "E1";
    public final static String MLC_E2_MOC = "E2";
    public final static String MLC_E3_MOC = "E3";
    public final static String MLC_DS1_MOC = "DS1";
    public final static String MLC_DS2_MOC = "DS2";
    public final static String MLC_DS3_MOC = "DS3";
    public final static String MLC_MS_RS_MOC = "MS/RS";
    public final static String MLC_MS_MOC = "MS";
    public final static String MLC_LINE_SECTION_MOC = "Line/Section";
    public final static String MLC_SWITCH_PORT_MOC = "Switch Port";
    public final static String MLC_L3_VLAN_MOC = "L3 VLAN";
    public final static String MLC_LAN_MOC = "LAN";    
    public final static String MLC_WAN_MOC = "WAN";    
    public final static String MLC_ETH_OM_MOC = "Ethernet Traffic/O&M";    
    public final static String MLC_LAN_DCN_MOC = "LAN-DCN";    
    public final static String MLC_EPL_MOC = "EPL";
    public final static String MLC_ETHERNET_SWITCH_OID = "EthernetSwitch";
    public final static String MLC_BRIDGE_CFG_STATUS_OID = "BridgeConfigAndStatusEthernetSwitch";
    public final static String MLC_LAG_MOC = "LAG";
    /**
     * This is an int, unlike the string constants around it.
     */
    public final static int MLC_LAG_CAPACITY_BIT_POS = 1;


    //
    // ================== Relation constants ===========================
    public final static String MLC_RELATION_SERVICE = "RelationService";
    /**
     * MLC_CROSS_RELATION is the relation name RelationSearchUtil uses for physical-to-logical
     * terminal lookups and SNCP member lookups; its parent and child searches use "*" instead.
     */
    public final static String MLC_MANAGEMENT_SERVER = "ManagementServer";
    public final static String MLC_NOTIFICATION_HANDLER = "NotificationHandler";
    public final static String MLC_STANDARD_RELATION = "AXXRelation";
    public final static String MLC_CROSS_RELATION = "MLCCrossRelation";
    // Roles
    public final static String MLC_PARENT = "parent";
    /**
     * RelationSearchUtil finds ancestors by searching from MLC_CHILD to MLC_PARENT, and
     * descendants in the reverse direction. Swapping these values would reverse every search that
     * uses them.
     */
    public final static String MLC_CHILD = "child";
    public final static String MLC_XC_ROLE = "xc_role";
    public final static String MLC_IF_ROLE = "if_role";
    public final static String MLC_IF_ROLE_1 = "if_role_1";
    public final static String MLC_IF_ROLE_2 = "if_role_2";
    public final static String MLC_IF_ROLE_P = "if_role_p";
    /**
     * The logical and physical roles are the two ends of the cross-relation search that maps a
     * physical unit to its radio link terminals.
     */
    public final static String MLC_LOGICAL_ROLE = "log_role";
    public final static String MLC_PHYSICAL_ROLE = "phys_role";
    public final static String MLC_PHYSICAL_ROLE_1 = "phys_role_1";
    public final static String MLC_PHYSICAL_ROLE_2 = "phys_role_2";
    public final static String MLC_PROTECTION_ROLE = "prot_role";
    // ================= MISC =========================
    public final static String MLC_NA = "N/A";
    public static final String MLC_VALUE_NA = "NAEnum";
    public final static String MLC_EQROOT = "eqroot";
    /**
     * Character 0x0B0 is the degree sign. The leading space lets the string be appended straight
     * to a number, so 25 plus this notation gives "25 °C".
     */
    public final static String MLC_ETSI_TEMP_NOTATION= " " + Character.toString((char) 0x0B0) + "C"; //ETSI notation, degrees Celsius
    public final static String MLC_ANSI_TEMP_NOTATION= " " + Character.toString((char) 0x0B0) + "F"; //ANSI notation, degrees Fahrenheit
    
    public static final String COMMON_ERROR_DIALOG_TITLE = "MINI-LINK Craft Error";
    public static final String COMMON_WARNING_DIALOG_TITLE = "MINI-LINK Craft Warning";
    
    /**
     * This is not a compile-time constant: it is read from the gui.font.size setting when the
     * interface is first initialized. A later change to that setting does not change this value.
     */
    public static final int MLC_FONT_SZ = Env.getInstance().getInt("gui.font.size");
    
    /**
     * VLAN ID 4095 is reserved by IEEE 802.1Q, so it can mark a VLAN value as not valid.
     */
    public static final int MLC_INVALID_VLAN_ID = 4095;
    /**
     * This equals Integer.MAX_VALUE, 2147483647.
     */
    public final static int MLC_MAXIMUM_JAVA_INT_VALUE = Integer.MAX_VALUE;

    //E1, DS1 capacity values
    public static final float MLC_E1_CAPACITY = 2.048f;//deriving from Mbps value 
    /**
     * These are per-circuit rates in Mbps. Multiplying by a count gives a total, so 4 E1 circuits
     * come to 4 × 2.048 = 8.192 and 4 DS1 circuits to 4 × 1.544 = 6.176, subject to float
     * rounding.
     */
    public static final float MLC_DS1_CAPACITY = 1.544f;//deriving from Mbps value

    //  Protocols
    public final static String MLC_MLNE = "MLNE";
    public final static String MLC_MLTN = "MLTN";
    public final static String MLC_MLCS = "MLCS";
    public final static String MLC_MLCN = "MLCN";
    public final static String MLC_POD = "POD";

    public static final String RTC_LIC_REQUIRED = "licRequired";
    /**
     * The suffix starts with " - " so it can be appended to an existing label.
     */
    public static final String RTC_LICENSING = " - License missing, supported via CLI";    
    
    public final static String MLC_FEAT_RTC = "rtc";

    /**
     * These strings are capability keys, so each value must match its capability name exactly. The
     * padding only aligns the source and does not change any value.
     */
    public static final String MLC_DCN_PPP_SERIAL_SUPP_CAPABILITY                     = "DcnPPPSerialSupp";
    public static final String MLC_DCN_LOOPBACK_SUPP_CAPABILITY                       = "DcnLoopbackSupp";
    public static final String MLC_IPV6_HOST_ON_LANDCN_CAPABILITY                     = "IPv6HostOnLanDcnSup";
    public static final String MLC_DCN_OSPF_SUPP_CAPABILITY                           = "DcnOSPFSupported";
    public static final String MLC_SITE_SWITCH_MODE_SUPP_CAPABILITY                   = "SiteSwitchModeSupp";
    public static final String MLC_LLDP_SUPP_CAPABILITY                               = "LLDPSupported";

}
