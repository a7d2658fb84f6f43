package com.ericsson.mlcraft;

public interface IMC {

    //  Enum data types
    

    public static final int EV_LINE_OPER_STATUS__NO_LINE_SELECTED        = 1;

    public static final int EV_LINE_PROTECTION__UNPROTECTED              = 2;
    public static final int EV_LINE_PROTECTION__SINGLE_IF_LOW_SLOT       = 3;
    public static final int EV_LINE_PROTECTION__SINGLE_IF_HIGH_SLOT      = 4;
    public static final int EV_LINE_PROTECTION__EEP                      = 5;
    public static final int EV_LINE_PROTECTION__ELP                      = 6;

    public static final int EV_LINE_RXTX__NONE                           = 1;
    public static final int EV_LINE_RXTX__RXTX                           = 2;
    public static final int EV_LINE_RXTX__RX                             = 3;

    public static final int EV_LINKTRACE_PORT_ID_TYPE__UNDEFINED         = 0;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__INTERFACE_ALIAS   = 1;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__PORT_COMPONENT    = 2;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__MAC_ADDRESS       = 3;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__NETWORK_ADDRESS   = 4;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__INTERFACE_NAME    = 5;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__AGENT_CIRCUIT_ID  = 6;
    public static final int EV_LINKTRACE_PORT_ID_TYPE__LOCAL             = 7;

    public static final int EV_LOCAL_CTRL_CAPABILITY__OTHER              = 1;
    public static final int EV_LOCAL_CTRL_CAPABILITY__NO_LOCAL_CONTROL_SUPPORT           = 2;
    public static final int EV_LOCAL_CTRL_CAPABILITY__SUPPORTS_LOCAL_CONTROL           = 3;

    public static final int EV_LOOPBACK_CONFIG__NO_LOOP                  = 1;
    public static final int EV_LOOPBACK_CONFIG__PAYLOAD_LOOP             = 2;
    public static final int EV_LOOPBACK_CONFIG__LINE_LOOP                = 3;
    public static final int EV_LOOPBACK_CONFIG__OTHER_LOOP               = 4;
    public static final int EV_LOOPBACK_CONFIG__INWARD_LOOP              = 5;
    public static final int EV_LOOPBACK_CONFIG__DUAL_LOOP                = 6;

    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC            = 1;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_DISABLE    = 2;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_MC            = 3;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_MC_RX_DISABLE = 4;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_MC_DISABLE    = 5;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_MC_VIEW       = 6;
    public static final int EV_LOOPS_MODULE_TYPE__RAU_NEAR               = 7;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_MC_VIEW        = 8;
    public static final int EV_LOOPS_MODULE_TYPE__RAU_FAR                = 9;
    public static final int EV_LOOPS_MODULE_TYPE__RAU_FAR_DISABLE        = 10;
    public static final int EV_LOOPS_MODULE_TYPE__RAU_NEAR_DISABLE       = 11;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_PTP_DISABLE= 12;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_PTP        = 13;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_HC_PTP         = 14;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_HC_PTP_DISABLE = 15;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_HC             = 16;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_HC_DISABLE     = 17;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_MC             = 20;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_FAR_MC_DISABLE     = 18;
    public static final int EV_LOOPS_MODULE_TYPE__RAU_NEAR_VIEW          = 19;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_MC_IF_DISABLE = 21;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_IF_ENABLE  = 22;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_ALL_DISABLE= 23;
    public static final int EV_LOOPS_MODULE_TYPE__MMU_NEAR_HC_IF_DISABLE = 24;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC = 25;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_DISABLE = 26;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_VIEW = 27;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC = 28;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_VIEW = 29;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_RX_DISABLE = 30;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_RX_DISABLE = 31;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC = 32;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_DISABLE = 33;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_VIEW = 34;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_RX_DISABLE = 35;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC = 36;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_VIEW = 37;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_RX_DISABLE = 38;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_EQP = 39;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_VIEW_EQP = 40;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_RX_DISABLE_EQP = 41;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_EQP_PASSIVE = 42;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_DISABLE_EQP_PASSIVE = 43;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_RX_DISABLE_EQP_PASSIVE = 44;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_NEAR_MC_VIEW_EQP_PASSIVE = 45;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_EQP = 46;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_VIEW_EQP = 47;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_RX_DISABLE_EQP = 48;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_PASSIVE = 49;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_FAR_MC_EQP_PASSIVE = 50;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_PASSIVE = 51;
    public static final int EV_LOOPS_MODULE_TYPE__SINGLE_CARRIER_MMU_FAR_MC_EQP_PASSIVE = 52;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_EQP_PASSIVE = 53;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_DISABLE_EQP_PASSIVE = 54;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_RX_DISABLE_EQP_PASSIVE = 55;
    public static final int EV_LOOPS_MODULE_TYPE__DUAL_CARRIER_MMU_NEAR_MC_VIEW_EQP_PASSIVE = 56;


    public static final int EV_MANUAL_RESTART__NONE                      = 0;
    public static final int EV_MANUAL_RESTART__RESTART                   = 5;
    public static final int EV_MANUAL_RESTART__RESTART_FOR_TEST          = 6;
    public static final int EV_MANUAL_RESTART__RESTART_RL_SPECIFIC       = 7;

    public static final int EV_MCR_CAPACITY__OTHER                       = 1;
    public static final int EV_MCR_CAPACITY__TWO_E1                      = 2;
    public static final int EV_MCR_CAPACITY__ONE_E2                      = 3;
    public static final int EV_MCR_CAPACITY__TWO_E2                      = 4;
    public static final int EV_MCR_CAPACITY__ONE_E1_ONE_E3               = 5;

    public static final int EV_MDI_MDIX__AUTO                            = 1;
    public static final int EV_MDI_MDIX__MANUAL_NORMAL                   = 2;
    public static final int EV_MDI_MDIX__MANUAL_SWITCHED                 = 3;

    public static final int EV_MEP_FNG_STATE__RESET                      = 1;
    public static final int EV_MEP_FNG_STATE__DEFECT                     = 2;
    public static final int EV_MEP_FNG_STATE__REPORTDEFECT               = 3;
    public static final int EV_MEP_FNG_STATE__DEFECTREPORTED             = 4;
    public static final int EV_MEP_FNG_STATE__DEFECTCLEARING             = 5;

    public static final int EV_MEP_LOCATION__NOTSET                      = 0;
    public static final int EV_MEP_LOCATION__REMOTE                      = 1;
    public static final int EV_MEP_LOCATION__LOCAL                       = 2;

    public static final int EV_MEP_PRIORITY_DEFECT__NONE                 = 0;
    public static final int EV_MEP_PRIORITY_DEFECT__DEFRDICCM            = 1;
    public static final int EV_MEP_PRIORITY_DEFECT__DEFMACSTATUS         = 2;
    public static final int EV_MEP_PRIORITY_DEFECT__DEFREMOTECCM         = 3;
    public static final int EV_MEP_PRIORITY_DEFECT__DEFERRORCCM          = 4;
    public static final int EV_MEP_PRIORITY_DEFECT__DEFXCONCCM           = 5;

    public static final int EV_MLCRAFT_SEVERITY_CONF__INDETERMINATE      = 0;
    public static final int EV_MLCRAFT_SEVERITY_CONF__CRITICAL           = 1;
    public static final int EV_MLCRAFT_SEVERITY_CONF__MAJOR              = 2;
    public static final int EV_MLCRAFT_SEVERITY_CONF__MINOR              = 3;
    public static final int EV_MLCRAFT_SEVERITY_CONF__WARNING            = 4;
    public static final int EV_MLCRAFT_SEVERITY_CONF__CLEARED            = 5;

    public static final int EV_MLCRAFT_SEVERITY__INDETERMINATE           = 0;
    public static final int EV_MLCRAFT_SEVERITY__CRITICAL                = 1;
    public static final int EV_MLCRAFT_SEVERITY__MAJOR                   = 2;
    public static final int EV_MLCRAFT_SEVERITY__MINOR                   = 3;
    public static final int EV_MLCRAFT_SEVERITY__WARNING                 = 4;
    public static final int EV_MLCRAFT_SEVERITY__CLEARED                 = 5;
    public static final int EV_MLCRAFT_SEVERITY__NA					= 6;

    public static final int EV_MLCRAFT_USER_ROLES__viewGroup = 1;
    public static final int EV_MLCRAFT_USER_ROLES__operGroup = 2;
    public static final int EV_MLCRAFT_USER_ROLES__controlGroup = 3;
    public static final int EV_MLCRAFT_USER_ROLES__adminGroup = 4;

    public static final int EV_MMU_TRAFFIC_TYPE__Unknown = 0;
    public static final int EV_MMU_TRAFFIC_TYPE__Pdh = 1;
    public static final int EV_MMU_TRAFFIC_TYPE__Sdh = 2;

    public static final int EV_MODULATION__CQPSK     = 2;
    public static final int EV_MODULATION__QAM_16    = 3;
    public static final int EV_MODULATION__QAM_128   = 4;
    public static final int EV_MODULATION__QAM_32    = 5;
    public static final int EV_MODULATION__QAM_64    = 6;
    public static final int EV_MODULATION__QAM_4     = 7;
    public static final int EV_MODULATION__QAM_16_4_AdMod = 8;

    public static final int EV_MODULE_RESTART__Cold = 0x1;

    public static final int EV_MSP_PROTECTION_OPER_STATUS__PROTECTED                     = 1;
    public static final int EV_MSP_PROTECTION_OPER_STATUS__UNPROTECTED_SF                = 2;
    public static final int EV_MSP_PROTECTION_OPER_STATUS__UNPROTECTED_ONE_PORT_CONFIG_ONLY = 3;
    public static final int EV_MSP_PROTECTION_OPER_STATUS__UNPROTECTED_MANUAL            = 4;
    public static final int EV_MSP_PROTECTION_OPER_STATUS__UNPROTECTED_EQUIP_FAIL        = 5;
    public static final int EV_MSP_PROTECTION_OPER_STATUS__COMPLETE_FAIL                 = 6;

    public static final int EV_MSRS_STATUS__ACTIVE                       = 1;
    public static final int EV_MSRS_STATUS__PASSIVE                      = 2;
    public static final int EV_MSRS_STATUS__NA                           = 3;

    public static final int EV_MSTI_PORT_ROLE__DISABLED                  = 1;
    public static final int EV_MSTI_PORT_ROLE__ALTERNATE                 = 2;
    public static final int EV_MSTI_PORT_ROLE__BACKUP                    = 3;
    public static final int EV_MSTI_PORT_ROLE__DESIGNATED                = 4;
    public static final int EV_MSTI_PORT_ROLE__ROOT                      = 5;
    public static final int EV_MSTI_PORT_ROLE__MASTER                    = 6;
    public static final int EV_MSTI_PORT_ROLE__NA                    = 7;
    
    

    public static final int EV_MSTI_PORT_STATE__DISABLED                 = 1;
    public static final int EV_MSTI_PORT_STATE__BLOCKING                 = 2;
    public static final int EV_MSTI_PORT_STATE__LISTENING                = 3;
    public static final int EV_MSTI_PORT_STATE__LEARNING                 = 4;
    public static final int EV_MSTI_PORT_STATE__FORWARDING               = 5;
    public static final int EV_MSTI_PORT_STATE__BROKEN                   = 6;
    
    public static final int EV_MSTP_FORCE_VERSION__STP                   = 0;
    public static final int EV_MSTP_FORCE_VERSION__RSTP                  = 2;
    public static final int EV_MSTP_FORCE_VERSION__MSTP                  = 3;

    public static final int EV_MSTP_RESET_TO_DEFAULT__RESET_TO_DEFAULT   = 1;
    public static final int EV_MSTP_RESET_TO_DEFAULT__NO_CMD             = 2;

    public static final int EV_MUX_VIEW__PDH                             = 2;
    public static final int EV_MUX_VIEW__FLAT                            = 3;

    public static final int EV_NA_ENUM__NOT_APPLICABLE                   = 999;

    public static final int EV_NETWORK_PRIORITY__0 = 0;

    public static final int EV_NETWORK_PRIORITY__1 = 1;

    public static final int EV_NETWORK_PRIORITY__2 = 2;

    public static final int EV_NETWORK_PRIORITY__3 = 3;

    public static final int EV_NETWORK_PRIORITY__4 = 4;

    public static final int EV_NETWORK_PRIORITY__5 = 5;

    public static final int EV_NETWORK_PRIORITY__6 = 6;

    public static final int EV_NETWORK_PRIORITY__7 = 7;

    public static final int EV_NETWORK_SYNC_CONFIGURATION_POD__Chain_Eth_pref = 0x5;
    public static final int EV_NETWORK_SYNC_CONFIGURATION_POD__Chain_Rau_pref = 0x6;
    public static final int EV_NETWORK_SYNC_CONFIGURATION_POD__Disabled = 0x2;
    public static final int EV_NETWORK_SYNC_CONFIGURATION_POD__Ring_Eth_pref = 0x3;
    public static final int EV_NETWORK_SYNC_CONFIGURATION_POD__Ring_Rau_pref = 0x4;

    public static final int EV_NODE_SYNC_MODE__BASIC = 0x1;

    public static final int EV_NODE_SYNC_MODE__ENHANCED = 0x2;

    public static final int EV_NOTIFICATION_STATUS__ENABLED              = 1;
    public static final int EV_NOTIFICATION_STATUS__DISABLED             = 2;
    public static final int EV_NOTIFICATION_STATUS__NA             = 6;
    
    public static final int EV_NOTIF_STATUS__ON                            = 1;
    public static final int EV_NOTIF_STATUS__OFF                            = 2;
    public static final int EV_NOTIF_STATUS__NA                            = 3;
    
    public static final int EV_NOTIF_SUMMARY__ON                            = 0;
    public static final int EV_NOTIF_SUMMARY__OFF                            = 1;
    public static final int EV_NOTIF_SUMMARY__MIXED                            = 2;
    public static final int EV_NOTIF_SUMMARY__NA                            = 3;
    

    public static final int EV_NPU_1002_PROTECTION_SLOT__9               = 1;
    public static final int EV_NPU_1002_PROTECTION_SLOT__10              = 2;

    public static final int EV_NPU_BOUND_STATUS__UNKNOWN                                     = 1;
    public static final int EV_NPU_BOUND_STATUS__NPU_CORRECTLY_BOUND_TO_THIS_AMM             = 2;
    public static final int EV_NPU_BOUND_STATUS__NPU_IS_BOUND_TO_ANOTHER_AMM_BACKPLANE_ID_MISMATCH  = 3;
    public static final int EV_NPU_BOUND_STATUS__NPU_IS_NOT_BOUND_TO_ANY_AMM                 = 4;
    public static final int EV_NPU_BOUND_STATUS__NPU_IS_BOUND_TO_A_NON_BACKPLANE_ID_CAPABABLE_AMM = 5;

    public static final int EV_NPU_INSTALL_CAUSE__UNKNOWN                                    = 1;
    public static final int EV_NPU_INSTALL_CAUSE__NOT_IN_NPU_INSTALLATION_MODE               = 2;
    public static final int EV_NPU_INSTALL_CAUSE__BR_BUTTON_PRESSED                          = 3;
    public static final int EV_NPU_INSTALL_CAUSE__EMPTY_CONFIGURATION_FILE                   = 4;
    public static final int EV_NPU_INSTALL_CAUSE__NPU_RMM_BINDING_INVALID                    = 5;
    public static final int EV_NPU_INSTALL_CAUSE__UNSUPPORTED_AMM                            = 6;
    public static final int EV_NPU_INSTALL_CAUSE__SOFTWARE_UPGRADE_FAILURE                   = 7;

    public static final int EV_NPU_PROTECTION_STATUS__DISABLED           = 0;
    public static final int EV_NPU_PROTECTION_STATUS__UNPROTECTED        = 1;
    public static final int EV_NPU_PROTECTION_STATUS__PROTECTED          = 2;

    public static final int EV_NPU_SWITCH_MODE__AUTOMATIC                = 1;
    public static final int EV_NPU_SWITCH_MODE__MANUAL                   = 2;

    public static final int EV_NTP_AUTH_TYPE__NO_AUTH                    = 0;
    public static final int EV_NTP_AUTH_TYPE__V4_AUTH                    = 1;

    public static final int EV_NTP_SERVICE_STATUS__NTP_SERVICE_UP        = 0;
    public static final int EV_NTP_SERVICE_STATUS__NTP_CONNECTING_TO_NTP_SERVER = 1;
    public static final int EV_NTP_SERVICE_STATUS__NTP_SERVICE_DOWN      = 3;
    public static final int EV_NTP_SERVICE_STATUS__NTP_SERVICE_NOT_CONFIGURED = 4;

    public static final int EV_NUM_TRAFFICCLASSES__ONE = 1;
    public static final int EV_NUM_TRAFFICCLASSES__TWO = 2;
    public static final int EV_NUM_TRAFFICCLASSES__THREE = 3;
    public static final int EV_NUM_TRAFFICCLASSES__FOUR = 4;
    public static final int EV_NUM_TRAFFICCLASSES__FIVE = 5;
    public static final int EV_NUM_TRAFFICCLASSES__SIX = 6;
    public static final int EV_NUM_TRAFFICCLASSES__SEVEN = 7;
    public static final int EV_NUM_TRAFFICCLASSES__EIGHT = 8;

    public static final int EV_OAM_LOOPBACK_CMD__NO_CMD = 0;
    public static final int EV_OAM_LOOPBACK_CMD__INITIATE_LOOPBACK = 2;
    public static final int EV_OAM_LOOPBACK_CMD__TERMINATE_LOOPBACK = 4;
    
    public static final int EV_OAM_LOOPBACK_STATUS__NO_LOOPBACK = 1;
    public static final int EV_OAM_LOOPBACK_STATUS__INITIATING_LOOPBACK = 2;	
    public static final int EV_OAM_LOOPBACK_STATUS__REMOTE_LOOPBACK = 3;
    public static final int EV_OAM_LOOPBACK_STATUS__TERMINATING_LOOPBACK = 4;
    public static final int EV_OAM_LOOPBACK_STATUS__LOCAL_LOOPBACK = 5;
    public static final int EV_OAM_LOOPBACK_STATUS__UNKNOWN = 6;
    
    public static final int EV_OAM_OPER_STATUS__DISABLED = 1;
    public static final int EV_OAM_OPER_STATUS__LINK_FAULT = 2;
    public static final int EV_OAM_OPER_STATUS__PASSIVE_WAIT = 3;
    public static final int EV_OAM_OPER_STATUS__ACTIVE_SEND_LOCAL = 4;
    public static final int EV_OAM_OPER_STATUS__SEND_LOCAL_AND_REMOTE = 5;
    public static final int EV_OAM_OPER_STATUS__SEND_LOCAL_AND_REMOTE_OK = 6;
    public static final int EV_OAM_OPER_STATUS__OAM_PEERING_LOCALLY_REJECTED = 7;
    public static final int EV_OAM_OPER_STATUS__OAM_PEERING_REMOTELY_REJECTED = 8;
    public static final int EV_OAM_OPER_STATUS__OPERATIONAL = 9;
    public static final int EV_OAM_OPER_STATUS__NON_OPER_HALF_DUPLEX = 10;

    public static final int EV_ON_OFF__ON                                = 1;
    public static final int EV_ON_OFF__OFF                               = 2;

    public static final int EV_OPER_STATUS__IN_SERVICE                   = 1;
    public static final int EV_OPER_STATUS__REDUCED_SERVICE              = 2;
    public static final int EV_OPER_STATUS__OUT_OF_SERVICE               = 3;


    public static final int EV_OSPF_AREA_TYPE__NO_STUB                   = 0;
    public static final int EV_OSPF_AREA_TYPE__STUB                      = 1;
    public static final int EV_OSPF_AREA_TYPE__TOTALLY_STUB              = 2;
    
    public static final int EV_OSPFV3_LSDB_TYPE__INTERAREA_PREFIX_LSA =0x2003;
    public static final int EV_OSPFV3_LSDB_TYPE__NSSA_EXTERNAL_LSA =0x2007;
    
    public static final int EV_OPER_STATUS_IGMP_MLD_SNOOPING__UP = 1;
    public static final int EV_OPER_STATUS_IGMP_MLD_SNOOPING__DOWN = 2;
    public static final int EV_OPER_STATUS_IGMP_MLD_SNOOPING__DOWN_LICENSE_MISSING = 3;

}
