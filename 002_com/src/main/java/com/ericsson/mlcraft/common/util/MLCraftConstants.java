package com.ericsson.mlcraft.common.util;

public interface MLCraftConstants
{
    /** Radio link hops label for ETSI CM */
    String                   MLC_LABEL_RADIO_LINK_HOPS_ETSI            = "Radio Links";
    /** Radio link hops label for ANSI CM */
    String                   MLC_LABEL_RADIO_LINK_HOPS_ANSI            = "SDH Radio Links";

    /** user id for view user */
    final String             MLC_VIEW_USER                             = "view_user";

    /** user id for control user */
    final String             MLC_CONTROL_USER                          = "control_user";

    /** user id for admin user */
    final String             MLC_ADMIN_USER                            = "admin_user";

    /** user id for oper user */
    final String             MLC_OPER_USER                             = "oper_user";

    /** user id for view_only_user */
    final String             MLC_VIEW_USER_FEATURE                     = "view_only_user";

    /** Default FTP file transfer path */
    final String             MLC_DEFAULT_FTP_HOME                      = "C:\\tn_ftp_home";

    /** Class name for radio terminal configuration dialog tab of radio link form */
    final String             MLC_CN_RADIO_TERMINAL                     = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RadioTerminal";

    /** Class name for radio link transmission report */
    final String             MLC_CN_RLT                                = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.RLT";

    /** Class name for radio link configuration settings dialog */
    final String             MLC_CN_CONFIG_RADIO_LINK                  = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink";

    /** Class name for RLT configuration settings dialog */
    final String             MLC_CN_CONFIG_RLT                         = "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRLT";

    /** Class name for alarm status dialog */
    final String             MLC_CN_ALARMS_STATUS                      = "com.ericsson.mlcraft.im.app.rl.common.status.alarmsAndStatus.AlarmsAndStatus";

    /** Class name for radio link Basic Configuration dialog */
    final String             MLC_CN_CONF_RL_BASIC_CONF                 = "com.ericsson.mlcraft.im.app.rl.common.config.RLBasicConfig";

    /** Class name for radio link Control Protection Dialog */
    final String             MLC_CN_CONTROLPROTECTIONFORM              = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtectionForm";

    /** Class name for radio link Control Protection Dialog */
    final String             MLC_CN_CONTROLPROTECTION                  = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlProtection.ControlProtection";

    /** Class name for radio link TERM ATPC Information Dialog */
    final String             MLC_CN_TERM_ATPC                          = "com.ericsson.mlcraft.im.app.rl.common.status.atpcInfo.TerminalATPCInfo";

    /** Class name for radio link Setup CS Information Dialog */
    final String             MLC_CN_SETUP_CS                           = "com.ericsson.mlcraft.im.app.rl.common.config.setup.SetupCS";
    
    /** Class name for radio link Adaptive Modulation configuration settings dialog */
    final String             MLC_CN_CONTROLADAPTIVEMODULATION          = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulation";

    /** Class name for radio link Adaptive Modulation configuration settings dialog */
    final String             MLC_CN_CONTROLADAPTIVEMODULATIONFORM      = "com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation.ControlAdaptiveModulationForm";
    
    /**
     * Class name for the MLTN trap log.
     */
    final String             MLC_CN_MLTN_TRAP_LOG                      = "com.ericsson.mlcraft.common.trap.MLTN_TrapLog";
            
    /** MOC for trunk A mark */
    final String             MLC_TRMA                                  = "TRMA";

    /** MOC for trunk B mark */
    final String             MLC_TRMB                                  = "TRMB";

    /** MOC for SMB A mark */
    final String             MLC_SMMA                                  = "SMMA";

    /** MOC for SMB B mark */
    final String             MLC_SMMB                                  = "SMMB";

    /** MOC for BPU A mark */
    final String             MLC_AAAA                                  = "AAAA";

    /** MOC for BPUB mark */
    final String             MLC_BBBB                                  = "BBBB";

    /** MLTN MOC for Microwave Hop & Sections */
    final String             MLC_RL_HOP                                = "Radio_Link_Hop";

    /** MLTN MOC for terminal */
    final String             MLC_TERMINAL_MOC                          = "TERMINAL";

    /** MLTN MOC of protection factory. */
    final String             MLC_PROTECTION_FACTORY_MOC                = "Protection_Factory";

    /** MLTN MOC of LTU155_Protection factory. */
    final String             MLC_LTU155_P_MOC                          = "LTU155_Protection";

    /** MLTN MOC of MSP. */
    final String             MLC_MSP_MOC                               = "MSP";

    /** MLTN MOC of SNCP. */
    final String             MLC_SNCP_MOC                              = "SNCP";

    /** MLTN MOC of XC. */
    final String             MLC_XC_MOC                                = "XC";

    /** MLTN MOC of Slot. */
    final String             MLC_SLOT_MOC                              = "Slot";

    /** MLTN MOC/Index Seperator. */
    final String             MLC_MOC_IDX_SEPERATOR                     = ":";

    /** MLTN Double Index Seperator **/
    final String             MLC_DOBBLE_IDX_SEPERATOR                  = ".";

    /** MOID separator **/
    final String             MLC_MOID_COMPONENT_SEPARATOR              = ",";

    /** Comma string for identifying of input is list separated by comma **/
    final String             MLC_COMMA                                 = ",";

    /** colon denotes multiple values string **/
    final String             MLC_COLON                                 = ":";

    /** dot denotes multiple values string **/
    final String             MLC_DOT                                   = ".";

    /** Hyphen denotes range of string **/
    final String             MLC_HYPHEN                                = "-";

    /** single space string **/
    final String             MLC_SPACE                                 = " ";

    /** MLTN WildCard used for MOID **/
    final String             MLC_WILDCARD                              = "*";

    /** MLTN MOC of SMU2 **/
    final String             MLC_SMU2_MOC                              = "SMU2";

    /** MLTN MOC of MMU2 **/
    final String             MLC_MMU2_MOC                              = "MMU2";

    /** MLTN MOC of ETU3 **/
    final String             MLC_ETU3_MOC                              = "ETU3";

    /** MLTN MOC of LAN CN 710 **/
    final String             MLC_LAN_CN_710_MOC                        = "LAN CN 710";

    /** MLTN MOC of E1 **/
    final String             MLC_E1_MOC                                = "E1";

    /** MLTN MOC of E2 **/
    final String             MLC_E2_MOC                                = "E2";

    /** MLTN MOC of E3 **/
    final String             MLC_E3_MOC                                = "E3";

    /** MLTN MOC for DS1. **/
    final String             MLC_DS1_MOC                               = "DS1";

    /** MLTN MOC for DS2. **/
    final String             MLC_DS2_MOC                               = "DS2";

    /** MLTN MOC for DS3. **/
    final String             MLC_DS3_MOC                               = "DS3";

    /** MLTN MOC of MS/RS. **/
    final String             MLC_MS_RS_MOC                             = "MS/RS";

    /** MLTN MOC of MS. **/
    final String             MLC_MS_MOC                                = "MS";

    /** MS/RS 'linesection' layer rate as unique key. */
    final String             MLC_LINE_SECTION_MOC                      = "Line/Section";

    /** MLTN MOC of SWITCH_PORT. **/
    final String             MLC_SWITCH_PORT_MOC                       = "Switch Port";

    /** MLTN MOC of L3_VLAN. **/
    final String             MLC_L3_VLAN_MOC                           = "L3 VLAN";

    /** MLTN MOC of LAN */
    final String             MLC_LAN_MOC                               = "LAN";

    /** MLTN MOC of WAN */
    final String             MLC_WAN_MOC                               = "WAN";

    /** MLTN MOC of Ethernet Traffic/O&M */
    final String             MLC_ETH_OM_MOC                            = "Ethernet Traffic/O&M";

    /** MLTN MOC of LAN-DCN */
    final String             MLC_LAN_DCN_MOC                           = "LAN-DCN";

    /** MLTN MOC of EPL */
    final String             MLC_EPL_MOC                               = "EPL";

    /** MLTN OID of Ethernet switch */
    final String             MLC_ETHERNET_SWITCH_OID                   = "EthernetSwitch";

    /** MLTN MOC of BridgeConfigAndStatus Ethernet */
    final String             MLC_BRIDGE_CFG_STATUS_OID                 = "BridgeConfigAndStatusEthernetSwitch";

    /** MLTN MOC of LAG moc */
    final String             MLC_LAG_MOC                               = "LAG";

    /** MLTN MOC of LAG moc capacity bit position to validate */
    final int                MLC_LAG_CAPACITY_BIT_POS                  = 1;
    
    /** MLTN Relation Service Name. */
    final String             MLC_RELATION_SERVICE                      = "RelationService";

    /** MLTN Management Server Name. */
    final String             MLC_MANAGEMENT_SERVER                     = "ManagementServer";

    /** MLTN Notification Handler Name. */
    final String             MLC_NOTIFICATION_HANDLER                  = "NotificationHandler";

    /** Common Standard Relation Name. */
    final String             MLC_STANDARD_RELATION                     = "AXXRelation";

    /** Common Cross Relation Name. */
    final String             MLC_CROSS_RELATION                        = "MLCCrossRelation";

    /** Role parent name common for all relations */
    final String             MLC_PARENT                                = "parent";

    /** Role child name common for all relations */
    final String             MLC_CHILD                                 = "child";

    /** Role xc. This constant is used as role_name attribute for relation between xc and slot_h */
    final String             MLC_XC_ROLE                               = "xc_role";

    /** Role if. This constant is used as role_name attribute for relation between interface and parent */
    final String             MLC_IF_ROLE                               = "if_role";

    /**
     * Role if. This constant is used as role_name attribute for relation between interface and parent. Also used only
     * for EPSM
     **/
    final String             MLC_IF_ROLE_1                             = "if_role_1";
    
    /**
     * Second interface role, paired with MLC_IF_ROLE_1.
     */
    final String             MLC_IF_ROLE_2                             = "if_role_2";
    
    /**
     * Role p. This constant is used as role_name attribute for relation between Protection Factory and Interface. Also
     * used only for EPSM
     **/
    final String             MLC_IF_ROLE_P                             = "if_role_p";

    /** Logical role. This constant is used as role_name attribute for relation between xc_port and e3 */
    final String             MLC_LOGICAL_ROLE                          = "log_role";

    /** Physical role. This constant is used as role_name attribute for relation between xc_port and if */
    final String             MLC_PHYSICAL_ROLE                         = "phys_role";
    
    /**
     * First of two physical roles, paired with MLC_PHYSICAL_ROLE_2.
     */
    final String             MLC_PHYSICAL_ROLE_1                       = "phys_role_1";
    
    /**
     * Second physical role, paired with MLC_PHYSICAL_ROLE_1.
     */
    final String             MLC_PHYSICAL_ROLE_2                       = "phys_role_2";
    
    /**
     * MLTN Roles CONST used to identify child protection object Physical role. This constant is used to identify
     * protection cross relation role
     */
    final String             MLC_PROTECTION_ROLE                       = "prot_role";

    /** NA Constant used to display the GUI as N/A for unspecified parameters */
    final String             MLC_VALUE_NA                              = "N/A".length() == 0 ? null : "NAEnum";

    /** MLTN MOC of root - EQROOT for Standard Relations */
    final String             MLC_EQROOT                                = "eqroot";

    /** Degree Celsius symbol notation */
    final String             MLC_ETSI_TEMP_NOTATION                    = " " + Character.toString((char)176) + "C";
    
    /** Degree Fahrenheit symbol notation */
    final String             MLC_ANSI_TEMP_NOTATION                    = " " + Character.toString((char)176) + "F";

    /** Common Error Dialog title for Mini-Link Craft **/
    final String             COMMON_ERROR_DIALOG_TITLE                 = "MINI-LINK Craft Error";

    /** Common Warning Dialog title for Mini-Link Craft **/
    final String             COMMON_WARNING_DIALOG_TITLE               = "MINI-LINK Craft Warning";

    /** Font Size **/
    final int                MLC_FONT_SZ                               = 11;
    
    /** Invalid MLTN VLAN ID **/
    final int                MLC_INVALID_VLAN_ID                       = 4095;
    
    /** Maximum Java Int Value **/
    public static final int  MLC_MAXIMUM_JAVA_INT_VALUE                = 2147483647;
    
    /** Capacity of a E1 **/
    public static final float     MLC_E1_CAPACITY      = (float) 2.048;
    
    /** Capacity of a DS1 **/
    public static final float     MLC_DS1_CAPACITY      = (float) 1.544;
            
    /** MLNE Magic Number **/
    public static final String MLC_MLNE = "MLNE";
    /** MLTN Magic Number **/
    public static final String MLC_MLTN = "MLTN";
    /** MLCS Magic Number **/
    public static final String MLC_MLCS = "MLCS";
    /** MLCN Magic Number **/
    public static final String MLC_MLCN = "MLCN";
    /** POD (Plain Old Data) **/
    public static final String MLC_POD = "POD";
    /** RTC Licensing Gui label */
    public static final String RTC_LIC_REQUIRED="licRequired";
    /** RTC Licensing Missing Heading */
    public static final String RTC_LICENSING=" - License missing, supported via CLI";    
    /** RTC Feature Name */
    public static final String MLC_FEAT_RTC="rtc";
}
