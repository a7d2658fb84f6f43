package com.ericsson.mlcraft;

public interface IMC {

  public static final int EV_RL4_XPIC_MIMO_STATUS__LOCKED                 = 2;

  public static final int EV_RL4_XPIC_MIMO_STATUS__MUTE                   = 4;

  public static final int EV_RL4_XPIC_MIMO_STATUS__NOT_APPLICABLE         = 5;

  public static final int EV_RL4_XPIC_MIMO_STATUS__OTHER                  = 1;

  public static final int EV_RL4_XPIC_MIMO_STATUS__UNLOCKED               = 3;

  public static final int EV_RL4_TX_OPER_STATUS__TX_STANDBY               = 4;

  public static final int EV_RL4_TX_SWITCH_FE__OFF                        = 1;

  public static final int EV_RL4_TX_SWITCH_FE__TX_RADIO_HIGH              = 3;

  public static final int EV_RL4_TX_SWITCH_FE__TX_RADIO_LOW               = 2;

  public static final int EV_RLIME_PACKET_LINK_STATUS__LOF                = 3;

  public static final int EV_RLIME_PACKET_LINK_STATUS__LOWER_LAYER_DOWN   = 4;

  public static final int EV_RLIME_PACKET_LINK_STATUS__OK                 = 1;

  public static final int EV_RLIME_PACKET_LINK_STATUS__RDI                = 2;

  public static final int EV_RLIME_SEGMENTATION_STATUS__ACTIVE           = 1;

  public static final int EV_RLIME_SEGMENTATION_STATUS__INACTIVE          = 2;

  public static final int EV_RLIME_SEGMENTATION_STATUS__NOT_SUPPORTED    = 4;

  public static final int EV_RLIME_SEGMENTATION_STATUS__UNKNOWN           = 3;

  public static final int EV_RMEP_INTERFACE_STATUS__Dormant               = 5;

  public static final int EV_RMEP_INTERFACE_STATUS__Down                  = 2;

  public static final int EV_RMEP_INTERFACE_STATUS__LowerLayerDown        = 7;

  public static final int EV_RMEP_INTERFACE_STATUS__NoInterfaceStatusTLV  = 0;

  public static final int EV_RMEP_INTERFACE_STATUS__Not_Present           = 6;

  public static final int EV_RMEP_INTERFACE_STATUS__Testing               = 3;

  public static final int EV_RMEP_INTERFACE_STATUS__Unknown               = 4;

  public static final int EV_RMEP_INTERFACE_STATUS__Up                    = 1;

  public static final int EV_RMEP_PORT_STATUS__Blocked                    = 1;

  public static final int EV_RMEP_PORT_STATUS__NoPortStateTLV             = 0;

  public static final int EV_RMEP_PORT_STATUS__Up                         = 2;

  public static final int EV_RMEP_RDI_STATUS__NO                          = 0;

  public static final int EV_RMEP_RDI_STATUS__YES                         = 1;

  public static final int EV_RMEP_STATE__FAILED                           = 3;

  public static final int EV_RMEP_STATE__IDLE                             = 1;

  public static final int EV_RMEP_STATE__OK                               = 4;

  public static final int EV_RMEP_STATE__START                            = 2;

  public static final int EV_RMM_BOUND_STATUS__NO_RMM_PRESENT             = 6;

  public static final int EV_RMM_BOUND_STATUS__RMM_CORRECTLY_BOUND_TO_THIS_AMM = 2;

  public static final int EV_RMM_BOUND_STATUS__RMM_IS_BOUND_TO_ANOTHER_AMM_BACKPLANE_ID_MISMATCH = 3;

  public static final int EV_RMM_BOUND_STATUS__RMM_IS_BOUND_TO_A_NON_BACKPLANE_ID_CAPABLE_AMM = 5;

  public static final int EV_RMM_BOUND_STATUS__RMM_IS_NOT_BOUND_TO_ANY_AMM = 4;

  public static final int EV_RMM_BOUND_STATUS__UNKNOWN                    = 1;

  public static final int EV_RMM_BINDING_CN_710__NO_RMM_PRESENT           = 6;

  public static final int EV_RMM_BINDING_CN_710__RMM_CORRECTLY_BOUND_TO_THIS_NE = 2;

  public static final int EV_RMM_BINDING_CN_710__RMM_IS_BOUND_TO_ANOTHER_AMM_BACKPLANE_ID_MISMATCH = 3;

  public static final int EV_RMM_BINDING_CN_710__RMM_IS_BOUND_TO_A_NON_BACKPLANE_ID_CAPABLE_AMM = 5;

  public static final int EV_RMM_BINDING_CN_710__RMM_IS_NOT_BOUND_TO_ANY_AMM = 4;

  public static final int EV_RMM_BINDING_CN_710__UNKNOWN                  = 1;

  public static final int EV_ROUTE_PROTO__BBNSPFLGP                       = 12;

  public static final int EV_ROUTE_PROTO__BGP                             = 14;

  public static final int EV_ROUTE_PROTO__CISCOEIGRP                      = 16;

  public static final int EV_ROUTE_PROTO__CISCOIGRP                       = 11;

  public static final int EV_ROUTE_PROTO__EGP                             = 5;

  public static final int EV_ROUTE_PROTO__ESIS                            = 10;

  public static final int EV_ROUTE_PROTO__GGP                             = 6;

  public static final int EV_ROUTE_PROTO__HELLO                           = 7;

  public static final int EV_ROUTE_PROTO__ICMP                            = 4;

  public static final int EV_ROUTE_PROTO__IDPR                            = 15;

  public static final int EV_ROUTE_PROTO__ISIS                            = 9;

  public static final int EV_ROUTE_PROTO__LOCAL                           = 2;

  public static final int EV_ROUTE_PROTO__NETMGMT                         = 3;

  public static final int EV_ROUTE_PROTO__OSPF                            = 13;

  public static final int EV_ROUTE_PROTO__OTHER                           = 1;

  public static final int EV_ROUTE_PROTO__RIP                             = 8;

  public static final int EV_ROW_STATUS__ACTIVE                           = 1;

  public static final int EV_ROW_STATUS__CREATE_AND_GO                    = 4;

  public static final int EV_ROW_STATUS__CREATE_AND_WAIT                  = 5;

  public static final int EV_ROW_STATUS__DESTROY                          = 6;

  public static final int EV_ROW_STATUS__NOT_IN_SERVICE                   = 2;

  public static final int EV_ROW_STATUS__NOT_READY                        = 3;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__EARLY_WARNING   = 7;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__FORCED_LOCK     = 1;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__FORCED_SWITCH   = 2;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__HIGH_BER        = 5;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__LOOSE_OT        = 9;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__LOW_BER         = 6;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__MANUAL          = 8;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__NONE            = 10;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__OUT_OF_SERVICE  = 3;

  public static final int EV_RPS_CHANNEL_CURRENT_REQUEST__SIGNAL_FAIL     = 4;

  public static final int EV_RPS_OPERATING_MODE__Commisioning             = 2;

  public static final int EV_RPS_OPERATING_MODE__Operative                = 1;

  public static final int EV_RPS_OP_CHANNEL_PRIORITY__High                = 2;

  public static final int EV_RPS_OP_CHANNEL_PRIORITY__Low                 = 1;

  public static final int EV_RPS_OP_OPERATING_MODE__Automatic             = 1;

  public static final int EV_RPS_OP_OPERATING_MODE__Forced_Switched       = 3;

  public static final int EV_RPS_OP_OPERATING_MODE__Locked                = 2;

  public static final int EV_RPS_OP_OPERATING_MODE__Manual_Switched       = 4;

  public static final int EV_RPS_OP_PREFERRED__notPreferred               = 2;

  public static final int EV_RPS_OP_PREFERRED__other                      = 0;

  public static final int EV_RPS_OP_PREFERRED__preferred                  = 1;

  public static final int EV_RPS_PR_CHANNEL_PRIORITY__NA                  = 0;

  public static final int EV_RPS_PR_OPERATING_MODE_LOOSE__Loose_Occasional_Ethernet = 8;

  public static final int EV_RPS_PR_OPERATING_MODE_LOOSE__Loose_Occasional_STM1 = 6;

  public static final int EV_RPS_PR_OPERATING_MODE_LOOSE__No_Occasional   = 5;

  public static final int EV_RPS_PR_OPERATING_MODE__Fixed_Occasional_Ethernet = 9;

  public static final int EV_RPS_PR_OPERATING_MODE__Fixed_Occasional_STM1 = 7;

  public static final int EV_RPS_PR_OPERATING_MODE__Locked                = 2;

  public static final int EV_RPS_PR_OPERATING_MODE__Loose_Occasional_Ethernet = 8;

  public static final int EV_RPS_PR_OPERATING_MODE__Loose_Occasional_STM1 = 6;

  public static final int EV_RPS_PR_OPERATING_MODE__No_Occasional         = 5;

  public static final int EV_RSTP_FORCE_VERSION__RSTP                     = 2;

  public static final int EV_RSTP_FORCE_VERSION__STP                      = 0;

  public static final int EV_RST_SINK__NA                                 = 0;

  public static final int EV_RST_SINK__OP_Sink                            = 1;

  public static final int EV_RST_SINK__PR_Sink                            = 2;

  public static final int EV_RST_SOURCE__NA                               = 0;

  public static final int EV_RST_SOURCE__OP_Source                        = 1;

  public static final int EV_RST_SOURCE__PR_OP_Source                     = 2;

  public static final int EV_SAU_EDGE_MODE__EDGE_NEGATIVE                 = 2;

  public static final int EV_SAU_EDGE_MODE__EDGE_POSITIVE                 = 1;

  public static final int EV_SAU_LOS__CLEAR                               = 0;

  public static final int EV_SAU_LOS__CRITICAL                            = 5;

  public static final int EV_SAU_LOS__MAJOR                               = 4;

  public static final int EV_SAU_LOS__MINOR                               = 3;

  public static final int EV_SAU_LOS__UNDETERMINED                        = 1;

  public static final int EV_SAU_LOS__WARNING                             = 2;

  public static final int EV_SAU_OPERATIONAL_MODE__MLE_ACCESS             = 4;

  public static final int EV_SAU_OPERATIONAL_MODE__NOT_CONFIGURED         = 5;

  public static final int EV_SAU_OPERATIONAL_MODE__PPP_MODE               = 1;

  public static final int EV_SAU_OPERATIONAL_MODE__TERMINAL_SERVER        = 3;

  public static final int EV_SAU_OPERATIONAL_MODE__TRANSPARENT_SERVICE_MODE = 2;

  public static final int EV_SAU_PHY_MODE__SAU_G703                       = 66;

  public static final int EV_SAU_PHY_MODE__SAU_V11                        = 64;

  public static final int EV_SAU_PHY_MODE__SAU_V28                        = 33;

  public static final int EV_SAU_SYNC_MODE__ASYNC                         = 2;

  public static final int EV_SAU_SYNC_MODE__SYNC                          = 1;

  public static final int EV_SBL_TYPE__DEFINED_BY_ERICSSON                = 1;

  public static final int EV_SBL_TYPE__DEFINED_BY_OPERATOR                = 2;

  public static final int EV_SCHEDULER_TYPE__DWRR                         = 3;

  public static final int EV_SCHEDULER_TYPE__SP                           = 1;

  public static final int EV_SCHEDULER_TYPE__WFQ                          = 2;

  public static final int EV_SDC_DADE_STATUS__CALIBRATED                  = 2;

  public static final int EV_SDC_DADE_STATUS__CALIBRATION_IN_PROGRESS     = 4;

  public static final int EV_SDC_DADE_STATUS__CALIBRATION_MISMATCH        = 5;

  public static final int EV_SDC_DADE_STATUS__NOT_CALIBRATED              = 3;

  public static final int EV_SDC_DADE_STATUS__OTHER                       = 1;

  public static final int EV_SDC_OPER_STATUS__DISABLED                    = 3;

  public static final int EV_SDC_OPER_STATUS__ENABLED                     = 2;

  public static final int EV_SDC_OPER_STATUS__FAILED                      = 5;

  public static final int EV_SDC_OPER_STATUS__IN_PROGRESS                 = 4;

  public static final int EV_SDC_OPER_STATUS__OTHER                       = 1;

  public static final int EV_SDC_PATH__AUTO                               = 2;

  public static final int EV_SDC_PATH__DIV                                = 4;

  public static final int EV_SDC_PATH__MAIN                               = 3;

  public static final int EV_SDC_PATH__OTHER                              = 1;

  public static final int EV_SDH_APS_INTERFACE_MODE__AUTOMATIC            = 2;

  public static final int EV_SDH_APS_INTERFACE_MODE__MANUAL               = 1;

  public static final int EV_SD_MODE__BURSTY                              = 2;

  public static final int EV_SD_MODE__POISSON                             = 1;

  public static final int EV_SD_MODE__UNKNOWN                             = 0;

  public static final int EV_SD_THRESHOLD__1E_5                           = -5;

  public static final int EV_SD_THRESHOLD__1E_6                           = -6;

  public static final int EV_SD_THRESHOLD__1E_7                           = -7;

  public static final int EV_SD_THRESHOLD__1E_8                           = -8;

  public static final int EV_SD_THRESHOLD__1E_9                           = -9;

  public static final int EV_SELECT__SELECT                               = 1;

  public static final int EV_SERVICE_CATEGORY__CBR                        = 1;

  public static final int EV_SERVICE_CATEGORY__NRT_VBR_1                  = 3;

  public static final int EV_SERVICE_CATEGORY__NRT_VBR_2                  = 4;

  public static final int EV_SERVICE_CATEGORY__NRT_VBR_3                  = 5;

  public static final int EV_SERVICE_CATEGORY__RT_VBR                     = 2;

  public static final int EV_SERVICE_CATEGORY__UBR                        = 6;

  public static final int EV_SERVICE_CATEGORY__UBR_MDCR                   = 7;

  public static final int EV_SEVERITY__CLEARED                            = 5;

  public static final int EV_SEVERITY__CRITICAL                           = 1;

  public static final int EV_SEVERITY__INDETERMINATE                      = 0;

  public static final int EV_SEVERITY__MAJOR                              = 2;

  public static final int EV_SEVERITY__MINOR                              = 3;

  public static final int EV_SEVERITY__WARNING                            = 4;

  public static final int EV_SFP_APPLICATION_SUPPORT__MODULE              = 2;

  public static final int EV_SFP_APPLICATION_SUPPORT__SUBSLOT_AND_MODULE  = 3;

  public static final int EV_SFP_APPLICATION_SUPPORT__SUBSLOT_SUPPORT     = 1;

  public static final int EV_SITE_LAN_SPEED__AUTO_DETECT                  = 1;

  public static final int EV_SITE_LAN_SPEED__FULL_DUPLEX_10               = 4;

  public static final int EV_SITE_LAN_SPEED__FULL_DUPLEX_100              = 2;

  public static final int EV_SITE_LAN_SPEED__HALF_DUPLEX_10               = 5;

  public static final int EV_SITE_LAN_SPEED__HALF_DUPLEX_100              = 3;

  public static final int EV_SLOT_STATUS__ERROR                           = 3;

  public static final int EV_SLOT_STATUS__FREE                            = 0;

  public static final int EV_SLOT_STATUS__INACCESSIBLE                    = 4;

  public static final int EV_SLOT_STATUS__VALID_UNIT                      = 6;

  public static final int EV_SLOT_STATUS__WRONG_UNIT                      = 7;

  public static final int EV_SNCP_ACTIVE_INTERFACE__INTERFACE_1           = 1;

  public static final int EV_SNCP_ACTIVE_INTERFACE__INTERFACE_2           = 2;

  public static final int EV_SNCP_OPER_STATUS__COMPLETE_FAIL              = 3;

  public static final int EV_SNCP_OPER_STATUS__FULLY_PROTECTED            = 1;

  public static final int EV_SNCP_OPER_STATUS__INTERFACE_MISMATCH         = 5;

  public static final int EV_SNCP_OPER_STATUS__LOCKED_TO_FAIL             = 4;

  public static final int EV_SNCP_OPER_STATUS__UNPROTECTED                = 2;

  public static final int EV_SNCP_STATUS__NO_SNCP                         = 0;

  public static final int EV_SNCP_STATUS__SNCP_ACTIVE_INTERFACE1          = 1;

  public static final int EV_SNCP_STATUS__SNCP_ACTIVE_INTERFACE2          = 2;

  public static final int EV_SNCP_SWITCH_MODE__AUTOMATIC                  = 1;

  public static final int EV_SNCP_SWITCH_MODE__MANUAL                     = 2;

  public static final int EV_SNCP_SWITCH_STATUS__ACTIVE                   = 1;

  public static final int EV_SNCP_SWITCH_STATUS__NA                       = 6;

  public static final int EV_SNCP_SWITCH_STATUS__PASSIVE                  = 2;

  public static final int EV_SNMP_VERSION__V2C                            = 1;

  public static final int EV_SNMP_VERSION__V3                             = 3;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC2   = 0;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC3   = 1;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC4H  = 3;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC4L  = 2;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC5A  = 4;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC5B  = 5;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC6A  = 6;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY__SEC6B  = 7;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC2              = 2;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC3              = 3;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC4H             = 5;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC4L             = 4;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC5A             = 6;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC5B             = 7;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC6A             = 8;

  public static final int EV_SPECTRUM_EFFICIENCY_CLASS__SEC6B             = 9;

  public static final int EV_STATIC_MULTICAST_STATUS__DELETE_ON_RESET     = 4;

  public static final int EV_STATIC_MULTICAST_STATUS__DELETE_ON_TIMEOUT   = 5;

  public static final int EV_STATIC_MULTICAST_STATUS__INVALID             = 2;

  public static final int EV_STATIC_MULTICAST_STATUS__OTHER               = 1;

  public static final int EV_STATIC_MULTICAST_STATUS__PERMANENT           = 3;

  public static final int EV_STATIC_UNICAST_STATUS__DELETE_ON_RESET       = 4;

  public static final int EV_STATIC_UNICAST_STATUS__DELETE_ON_TIMEOUT     = 5;

  public static final int EV_STATIC_UNICAST_STATUS__INVALID               = 2;

  public static final int EV_STATIC_UNICAST_STATUS__OTHER                 = 1;

  public static final int EV_STATIC_UNICAST_STATUS__PERMANENT             = 3;

  public static final int EV_STM1_ADMIN_STATUS_ANSI_PROTECTED__APS_1_1_VT15 = 3;

  public static final int EV_STM1_ADMIN_STATUS_ANSI_PROTECTED__NOT_CONFIGURED = 1;

  public static final int EV_STM1_ADMIN_STATUS_ANSI_PROTECTED__STAND_ALONE_VT15 = 2;

  public static final int EV_STM1_ADMIN_STATUS_ANSI__NOT_CONFIGURED       = 1;

  public static final int EV_STM1_ADMIN_STATUS_ANSI__STAND_ALONE_VT15     = 2;

  public static final int EV_STM1_ADMIN_STATUS_PROTECTION__MSP_1_1_VC12   = 3;

  public static final int EV_STM1_ADMIN_STATUS_PROTECTION__NOT_CONFIGURED = 1;

  public static final int EV_STM1_ADMIN_STATUS__NOT_CONFIGURED            = 1;

  public static final int EV_STM1_ADMIN_STATUS__STAND_ALONE_VC12          = 2;

  public static final int EV_STM1_CLOCK_SOURCE__INTERNAL                  = 2;

  public static final int EV_STM1_CLOCK_SOURCE__RX_CLOCK                  = 1;

  public static final int EV_STM1_PHYSICAL_INTERFACE__AUTOMATIC_SELECTION = 2;

  public static final int EV_STM1_PHYSICAL_INTERFACE__ELECTRICAL          = 3;

  public static final int EV_STM1_PHYSICAL_INTERFACE__OPTICAL             = 5;

  public static final int EV_STM1_PORT_ADMIN_STATUS__MSP_1P1_VC12         = 3;

  public static final int EV_STM1_PORT_ADMIN_STATUS__NOT_CONFIGURED       = 1;

  public static final int EV_STM1_PORT_ADMIN_STATUS__STAND_ALONE_VC12     = 2;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__CLOCK_FROM_LIST      = 3;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__FREE_RUNNING         = 11;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__HOLD_OVER            = 10;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__INTERNAL             = 2;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__RX_CLOCK             = 1;

  public static final int EV_STM1_PORT_CLOCK_SOURCE__SEC_PASSIVE          = 12;

  public static final int EV_STM1_PORT_DCC_MODE__SINGLE_CHANNEL           = 2;

  public static final int EV_STM1_PORT_DCC_MODE__THREE_CHANNELS           = 1;

  public static final int EV_STM1_PORT_OPER_STATUS__MSP_1P1_VC12          = 3;

  public static final int EV_STM1_PORT_OPER_STATUS__NOT_CONFIGURED        = 1;

  public static final int EV_STM1_PORT_OPER_STATUS__STAND_ALONE_VC12      = 2;

  public static final int EV_STM1_PORT_OPER_STATUS__WAIT_FOR_NEIGHBOUR    = 4;

  public static final int EV_STP_PORT_ROLE__ALTERNATE                     = 2;

  public static final int EV_STP_PORT_ROLE__BACKUP                        = 3;

  public static final int EV_STP_PORT_ROLE__DESIGNATED                    = 4;

  public static final int EV_STP_PORT_ROLE__DISABLED                      = 1;

  public static final int EV_STP_PORT_ROLE__MASTER                        = 6;

  public static final int EV_STP_PORT_ROLE__NA                            = 7;

  public static final int EV_STP_PORT_ROLE__ROOT                          = 5;

  public static final int EV_STP_PORT_STATE__BLOCKING                     = 2;

  public static final int EV_STP_PORT_STATE__BROKEN                       = 6;

  public static final int EV_STP_PORT_STATE__DISABLED                     = 1;

  public static final int EV_STP_PORT_STATE__FORWARDING                   = 5;

  public static final int EV_STP_PORT_STATE__LEARNING                     = 4;

  public static final int EV_STP_PORT_STATE__LISTENING                    = 3;

  public static final int EV_STP_PROTOCOL_SPECIFICATION__DEC_LB_100       = 2;

  public static final int EV_STP_PROTOCOL_SPECIFICATION__IEEE_802_1_D     = 3;

  public static final int EV_STP_PROTOCOL_SPECIFICATION__UNKNOWN          = 1;

  public static final int EV_STP_PROTOCOL_TYPE__MSTP                      = 2;

  public static final int EV_STP_PROTOCOL_TYPE__RSTP                      = 1;

  public static final int EV_SUMMARY_INTERVAL__15MIN                      = 15;

  public static final int EV_SWITCH_MODE__AUTOMATIC                       = 1;

  public static final int EV_SWITCH_MODE__MANUAL                          = 2;

  public static final int EV_SWITCH_PORT_ROLE_PROVIDER_BRIDGE__CE_UNI     = 4;

  public static final int EV_SWITCH_PORT_ROLE_PROVIDER_BRIDGE__CN_UNI     = 5;

  public static final int EV_SWITCH_PORT_ROLE_PROVIDER_BRIDGE__I_NNI_PN   = 2;

  public static final int EV_SWITCH_PORT_ROLE_PROVIDER_BRIDGE__MIRROR     = 3;

  public static final int EV_SWITCH_PORT_ROLE_PROVIDER_BRIDGE__UNDEFINED  = 0;

  public static final int EV_SWITCH_PORT_ROLE__I_NNI                      = 2;

  public static final int EV_SWITCH_PORT_ROLE__LAYER1                     = 6;

  public static final int EV_SWITCH_PORT_ROLE__MIRROR                     = 3;

}
