package com.ericsson.mlcraft;

public interface IMC
{
  
  public static final int EV_ACTIVE_LINE__INTERFACE2                                           = 2;
  
  
  
  
  public static final int EV_ACTIVE_MMU__MMU1                                                  = 1;
  
  
  
  
  public static final int EV_ACTIVE_MMU__MMU2                                                  = 2;
  
  
  
  
  public static final int EV_ACTIVE_PASSIVE__ACTIVE                                            = 1;
  
  
  
  
  public static final int EV_ACTIVE_PASSIVE__PASSIVE                                           = 2;
  
  
  
  
  public static final int EV_ACTIVE_RX_RADIO__RADIO1                                           = 1;
  
  
  
  
  public static final int EV_ACTIVE_RX_RADIO__RADIO2                                           = 2;
  
  
  
  
  public static final int EV_ACTIVE_TX_RADIO__RADIO1                                           = 1;
  
  
  
  
  public static final int EV_ACTIVE_TX_RADIO__RADIO1_AND_RADIO2                                = 3;
  
  
  
  
  public static final int EV_ACTIVE_TX_RADIO__RADIO2                                           = 2;
  
  
  
  
  public static final int EV_ADAPTIVE_MANUAL_MODE__disable                                     = 2;
  
  
  
  
  public static final int EV_ADAPTIVE_MANUAL_MODE__enable                                      = 3;
  
  
  
  
  public static final int EV_ADAPTIVE_MANUAL_MODE__enableRx                                    = 4;
  
  
  
  
  public static final int EV_ADAPTIVE_MANUAL_MODE__other                                       = 1;
  
  
  
  
  public static final int EV_ADMIN_LOGIN_AUTHENTICATION__Local                                 = 0;
  
  
  
  
  public static final int EV_ADMIN_LOGIN_AUTHENTICATION__RADIUS                                = 1;
  
  
  
  
  public static final int EV_ADMIN_LOGIN_AUTHENTICATION__TACACS                                = 2;
  
  
  
  
  public static final int EV_ADMIN_POINT_TO_POINT__AUTO                                        = 2;
  
  
  
  
  public static final int EV_ADMIN_POINT_TO_POINT__FORCE_FALSE                                 = 1;
  
  
  
  
  public static final int EV_ADMIN_POINT_TO_POINT__FORCE_TRUE                                  = 0;
  
  
  
  
  public static final int EV_ADMIN_STATUS__IN_SERVICE                                          = 1;
  
  
  
  
  public static final int EV_ADMIN_STATUS__OUT_OF_SERVICE                                      = 2;
  
  
  
  
  public static final int EV_AIS_ON_BER__DISABLED                                              = 2;
  
  
  
  
  public static final int EV_AIS_ON_BER__EARLY_WARNING                                         = 3;
  
  
  
  
  public static final int EV_AIS_ON_BER__HIGH_BER                                              = 5;
  
  
  
  
  public static final int EV_AIS_ON_BER__LOW_BER                                               = 4;
  
  
  
  
  public static final int EV_AIS_ON_J0__DISABLED                                               = 2;
  
  
  
  
  public static final int EV_AIS_ON_J0__ENABLED                                                = 3;
  
  
  
  
  public static final int EV_ALARMSEVERITY_OPERATOR_CONTROLLED__ALARMSEVERITY_CONTROLLED      = 1;
  
  
  
  
  public static final int EV_ALARMSEVERITY_OPERATOR_CONTROLLED__OPERATOR_CONTROLLED            = 2;
  
  
  
  
  public static final int EV_ALS_MODE__ALS_AUTO                                                = 3;
  
  
  
  
  public static final int EV_ALS_MODE__MANUAL_OFF                                              = 2;
  
  
  
  
  public static final int EV_ALS_MODE__MANUAL_ON                                               = 1;
  
  
  
  
  public static final int EV_ALS_OPER_STATUS__ALS_ENABLED_LASER_OFF                            = 4;
  
  
  
  
  public static final int EV_ALS_OPER_STATUS__ALS_ENABLED_LASER_ON                             = 3;
  
  
  
  
  public static final int EV_ALS_OPER_STATUS__ALS_ENABLED_LASER_RESTARTING                     = 5;
  
  
  
  
  public static final int EV_ALS_OPER_STATUS__LASER_OFF                                        = 2;
  
  
  
  
  public static final int EV_ALS_OPER_STATUS__LASER_ON                                         = 1;
  
  
  
  
  public static final int EV_ALS_RESTART_COMMAND__NINETY_SECONDS                               = 3;
  
  
  
  
  public static final int EV_ALS_RESTART_COMMAND__TWELVE_SECONDS                               = 2;
  
  
  
  
  public static final int EV_ALS_RESTART_COMMAND__TWO_SECONDS                                  = 1;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__DO_NOT_REVERT                                    = 2;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__EXERCISE                                         = 5;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__FORCED_SWITCH                                    = 12;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__LOCKOUT_OF_PROTECTION                            = 13;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__MANUAL_SWITCH                                    = 7;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__NO_REQUEST                                       = 1;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__REVERSE_REQUEST                                  = 3;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__SD_HIGH_PRIORITY                                 = 9;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__SD_LOW_PRIORITY                                  = 8;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__SF_HIGH_PRIORITY                                 = 11;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__SF_LOW_PRIORITY                                  = 10;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__UNDEFINED                                        = 0;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__UNUSED                                           = 4;
  
  
  
  
  public static final int EV_APS_RECEIVED_K1__WAIT_TO_RESTORE                                  = 6;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__DOES_NOT_EXIST                                   = 3;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__NO_ATPC_SUPPORT                                  = 2;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__OTHER                                            = 1;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__SUPPORTS_ATPC                                    = 5;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__SUPPORTS_ATPC_CALLBACK                           = 6;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__SUPPORTS_ATPC_CALLBACK_TIMER                     = 7;
  
  
  
  
  public static final int EV_ATPC_CAPABILITY__UNKNOWN                                          = 4;
  
  
  
  
  public static final int EV_ATTACHED_UNITS__PT                                                = 2;
  
  
  
  
  public static final int EV_ATTACHED_UNITS__UNKNOWN                                           = 1;
  
  
  
  
  public static final int EV_AUTOMATIC_BACKUP__DISABLED                                        = 3;
  
  
  
  
  public static final int EV_AUTOMATIC_BACKUP__TO_LOCAL_FTP_SERVER                             = 2;
  
  
  
  
  public static final int EV_AUTOMATIC_BACKUP__TO_REMOTE_FTP_SERVER                            = 1;
  
  
  
  
  public static final int EV_AUTO_NEGOTIATE__OFF                                               = 2;
  
  
  
  
  public static final int EV_AUTO_NEGOTIATE__ON                                                = 1;
  
  
  
  
  public static final int EV_AUTO_RMOVE_LOOP__Disabled                                         = 3;
  
  
  
  
  public static final int EV_AUTO_RMOVE_LOOP__Enabled                                          = 2;
  
  
  
  
  public static final int EV_AUTO_RMOVE_LOOP__Other                                            = 1;
  
  
  
  
  public static final int EV_AUX_FRAMING__DSX1ESF                                              = 2;
  
  
  
  
  public static final int EV_AUX_FRAMING__OTHER                                                = 1;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED__UNSPECIFIED                                       = 0;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___14_4                                             = 14400;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___19_2                                             = 19200;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___1_2                                              = 1200;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___2_4                                              = 2400;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___38_4                                             = 38400;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___4_8                                              = 4800;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___57_6                                             = 57600;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___64                                               = 64000;
  
  
  
  
  public static final int EV_AUX_PORT_SPEED___9_6                                              = 9600;
  
  
  
  
  public static final int EV_AUX_SERVER_CLIENT__CLIENT                                         = 2;
  
  
  
  
  public static final int EV_AUX_SERVER_CLIENT__SERVER                                         = 1;
  
  
  
  
  public static final int EV_AUX_TERMINAL_SERVER_MODE__MLE_MODE                                = 1;
  
  
  
  
  public static final int EV_AUX_TERMINAL_SERVER_MODE__TST_MODE                                = 2;
  
  
  
  
  public static final int EV_AUX_TIMING_DIRECTION__DCE                                         = 2;
  
  
  
  
  public static final int EV_AUX_TIMING_DIRECTION__DTE                                         = 1;
  
  
  
  
  public static final int EV_AUX_TIMING__EXTERNAL                                              = 2;
  
  
  
  
  public static final int EV_AUX_TIMING__INTERNAL                                              = 1;
  
  
  
  
  public static final int EV_AUX_TIMING__SPLIT                                                 = 3;
  
  
  
  
  public static final int EV_AUX_TS_MODE__MINILINK_MODE                                        = 1;
  
  
  
  
  public static final int EV_AUX_TS_MODE__TUNNELING_MODE                                       = 2;
  
  
  
  
  public static final int EV_AVAILABLE_STATUS__AVAILABLE                                       = 1;
  
  
  
  
  public static final int EV_AVAILABLE_STATUS__UNAVAILABLE                                     = 2;
  
  
  
  
  public static final int EV_BANDWIDTH_PROFILE_TARGET__NO_POLICE                               = 1;
  
  
  
  
  public static final int EV_BANDWIDTH_PROFILE_TARGET__POLICE_PORT                             = 2;
  
  
  
  
  public static final int EV_BANDWIDTH_PROFILE_TARGET__POLICE_PORT_AND_COS                     = 3;
  
  
  
  
  public static final int EV_BERT_TEST_STATUS__RUNNING                                         = 1;
  
  
  
  
  public static final int EV_BERT_TEST_STATUS__STOP                                            = 2;
  
  
  
  
  public static final int EV_BER_ALARM_THRESHOLD__BER1E_3                                      = 2;
  
  
  
  
  public static final int EV_BER_ALARM_THRESHOLD__BER1E_4                                      = 3;
  
  
  
  
  public static final int EV_BER_ALARM_THRESHOLD__BER1E_5                                      = 4;
  
  
  
  
  public static final int EV_BER_ALARM_THRESHOLD__BER1E_6                                      = 5;
  
  
  
  
  public static final int EV_BID_STATUS__BID_IS_PRESENT_AND_VALID                              = 2;
  
  
  
  
  public static final int EV_BID_STATUS__CORRUPTED_BID                                         = 4;
  
  
  
  
  public static final int EV_BID_STATUS__UNKNOWN                                               = 1;
  
  
  
  
  public static final int EV_BID_STATUS__UNSUPPORTED_BACKPLANE                                 = 3;
  
  
  
  
  public static final int EV_BIT_MODE__0                                                       = 1;
  
  
  
  
  public static final int EV_BIT_MODE__1                                                       = 2;
  
  
  
  
  public static final int EV_BOOLEAN__FALSE                                                    = 0;
  
  
  
  
  public static final int EV_BOOLEAN__TRUE                                                     = 1;
  
  
  
  
  public static final int EV_BRIDGE_ALARM_TYPE__Loop                                           = 1;
  
  
  
  
  public static final int EV_BRIDGE_FLOW_CONTROL__ACTIVATED                                    = 1;
  
  
  
  
  public static final int EV_BRIDGE_FLOW_CONTROL__DEACTIVATED                                  = 2;
  
  
  
  
  public static final int EV_BRIDGE_MODE__CUSTOMER_MODE_802_1Q                                 = 2;
  
  
  
  
  public static final int EV_BRIDGE_MODE__PROVIDER_MODE_802_1AD                                = 3;
  
  
  
  
  public static final int EV_BRIDGE_MODE__UNCONFIGURED                                         = 1;
  
  
  
  
  public static final int EV_BRIDGE_SPEED__100MBIT_FULL_DUPLEX                                 = 2;
  
  
  
  
  public static final int EV_BRIDGE_SPEED__100MBIT_HALF_DUPLEX                                 = 3;
  
  
  
  
  public static final int EV_BRIDGE_SPEED__10MBIT_FULL_DUPLEX                                  = 4;
  
  
  
  
  public static final int EV_BRIDGE_SPEED__10MBIT_HALF_DUPLEX                                  = 5;
  
  
  
  
  public static final int EV_BRIDGE_SPEED__AUTO_DETECT                                         = 1;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__16XDS1_CQPSK                                 = 721408;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__16XDS1_QAM128                                = 721920;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__16XDS1_QAM16                                 = 721664;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__22X2_QAM16                                   = 1180416;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X2_CQPSK                                    = 131584;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X34_QAM16_4_ADMOD                           = 460800;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X34_QAM16_V0                                = 459522;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X34_QAM16_V1                                = 459523;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X8_CQPSK                                    = 328192;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X8_QAM16_4_ADMOD                            = 329728;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X8_QAM16_V0                                 = 328450;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X8_QAM16_V1                                 = 328451;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__2X8_QAM4                                     = 329472;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__32XDS1_QAM128                                = 984064;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__32XDS1_QAM16                                 = 983808;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__34P2_CQPSK                                   = 393728;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__34P2_QAM16_4_ADMOD                           = 395264;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__34P2_QAM16_V0                                = 393986;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__34P2_QAM16_V1                                = 393987;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__34P2_QAM4                                    = 395008;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__35X2_QAM128                                  = 1246208;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__46X2_QAM16                                   = 1311488;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__4XDS1_CQPSK                                  = 590336;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__4XDS1_QAM16                                  = 590592;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__69XDS1_QAM128                                = 1508352;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__75X2_QAM128                                  = 1377280;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__80XDS1_QAM128                                = 1573888;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__80XDS1_QAM16                                 = 1573632;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__8XDS1_CQPSK                                  = 655872;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__8XDS1_QAM16                                  = 656128;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__8XDS1_QAM32                                  = 656640;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__8_CQPSK                                      = 262656;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__8_QAM4                                       = 263936;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1DS1LH_QAM128                             = 1704960;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1DS1LH_QAM64                              = 1639936;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1E1LH_QAM128                              = 1639424;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1E1LH_QAM16                               = 1639168;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1E1LH_QAM64                               = 1639936;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1P2_50MHZ_QAM16                           = 1114880;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1P2_QAM128                                = 918528;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1P2_QAM16                                 = 918272;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1P2_QAM64                                 = 919040;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1PDS1_QAM128                              = 1049600;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1PDS1_QAM16                               = 1049344;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1PDS1_QAM64                               = 1050112;
  
  
  
  
  public static final int EV_CAPACITY_MODULATION__STM1PJ1_QAM64                                = 1443328;
  
  
  
  
  public static final int EV_CAPACITY__EIGHTY_DS1                                              = 24;
  
  
  
  
  public static final int EV_CAPACITY__EIGHT_DS1                                               = 10;
  
  
  
  
  public static final int EV_CAPACITY__FORTYSIX_E1                                             = 20;
  
  
  
  
  public static final int EV_CAPACITY__FOUR_DS1                                                = 9;
  
  
  
  
  public static final int EV_CAPACITY__FOUR_E1                                                 = 3;
  
  
  
  
  public static final int EV_CAPACITY__FOUR_E3                                                 = 8;
  
  
  
  
  public static final int EV_CAPACITY__ONE_E2                                                  = 4;
  
  
  
  
  public static final int EV_CAPACITY__ONE_E3_ONE_E1                                           = 6;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM0                                                = 13;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_DS1                                        = 16;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_DS1_LH                                     = 26;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_E1                                         = 14;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_E1_AT_50MHZ                                = 17;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_E1_LH                                      = 25;
  
  
  
  
  public static final int EV_CAPACITY__ONE_STM1_ONE_J1                                         = 22;
  
  
  
  
  public static final int EV_CAPACITY__SEVENTEEN_DS1                                           = 12;
  
  
  
  
  public static final int EV_CAPACITY__SEVENTYFIVE_E1                                          = 21;
  
  
  
  
  public static final int EV_CAPACITY__SIXTEEN_DS1                                             = 11;
  
  
  
  
  public static final int EV_CAPACITY__SIXTYNINE_DS1                                           = 23;
  
  
  
  
  public static final int EV_CAPACITY__THIRTYFIVE_E1                                           = 19;
  
  
  
  
  public static final int EV_CAPACITY__THIRTYTWO_DS1                                           = 15;
  
  
  
  
  public static final int EV_CAPACITY__TWENTYTWO_E1                                            = 18;
  
  
  
  
  public static final int EV_CAPACITY__TWO_E1                                                  = 2;
  
  
  
  
  public static final int EV_CAPACITY__TWO_E2                                                  = 5;
  
  
  
  
  public static final int EV_CAPACITY__TWO_E3                                                  = 7;
  
  
  
  
  public static final int EV_CAUSE_FOR_LAST_PROTECTION_SWITCH__ACTIVE_BRIDGE_FAULT            = 3;
  
  
  
  
  public static final int EV_CAUSE_FOR_LAST_PROTECTION_SWITCH__BOARD_FAULT                     = 2;
  
  
  
  
  public static final int EV_CAUSE_FOR_LAST_PROTECTION_SWITCH__BOARD_REMOVAL                  = 1;
  
  
  
  
  public static final int EV_CAUSE_FOR_LAST_PROTECTION_SWITCH__NONE                            = 4;
  
  
  
  
  public static final int EV_CES_CLOCK_RECOVERY_MODE__ADAPTIVE                                 = 2;
  
  
  
  
  public static final int EV_CES_CLOCK_RECOVERY_MODE__DIFFERENTIAL                             = 3;
  
  
  
  
  public static final int EV_CES_EMULATION_MODE__ANSI_STRUCTURE_AGNOSTIC                       = 18;
  
  
  
  
  public static final int EV_CES_EMULATION_MODE__ETSI_STRUCTURE_AGNOSTIC                       = 17;
  
  
  
  
  public static final int EV_CES_EMULATION_MODE__STRUCTURE_AWARE                               = 21;
  
  
  
  
  public static final int EV_CES_NEXT_HOP_RESOLUTION_MODE__DEFAULT_ROUTER                      = 3;
  
  
  
  
  public static final int EV_CES_NEXT_HOP_RESOLUTION_MODE__STATIC_IP                           = 2;
  
  
  
  
  public static final int EV_CES_NEXT_HOP_RESOLUTION_MODE__STATIC_MAC                          = 1;
  
  
  
  
  public static final int EV_CES_PSN_TYPE__ETHERNET                                            = 6;
  
  
  
  
  public static final int EV_CES_PSN_TYPE__IP                                                  = 3;
  
  
  
  
  public static final int EV_CES_USED_MAC_ADDRESS__CONFIGURED_MAC                              = 2;
  
  
  
  
  public static final int EV_CES_USED_MAC_ADDRESS__HW_MAC                                      = 1;
  
  
  
  
  public static final int EV_CES_X1_CLOCK_SOURCE__LOCAL_TIMING                                 = 2;
  
  
  
  
  public static final int EV_CES_X1_CLOCK_SOURCE__LOOP_TIMING                                  = 1;
  
  
  
  
  public static final int EV_CES_X1_CLOCK_SOURCE__RECOVER                                      = 3;
  
  
  
  
  public static final int EV_CFM_ALARM_PRESENT__NO                                             = 0;
  
  
  
  
  public static final int EV_CFM_ALARM_PRESENT__YES                                            = 1;
  
  
  
  
  public static final int EV_CFM_ALARM_TYPE__802_1AG                                           = 0;
  
  
  
  
  public static final int EV_CFM_ALARM_TYPE__Y_1731                                            = 1;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__100_MSEC                                     = 3;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__10_MIN                                       = 7;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__10_MSEC                                      = 2;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__10_SEC                                       = 5;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__1_MIN                                        = 6;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__1_SEC                                        = 4;
  
  
  
  
  public static final int EV_CFM_MA_CCM_INTERVAL__3_3_MSEC                                     = 1;
  
  
  
  
  public static final int EV_CFM_MA_FORMAT__ITU_TY_1731                                        = 32;
  
  
  
  
  public static final int EV_CFM_MA_FORMAT__STRING                                             = 2;
  
  
  
  
  public static final int EV_CFM_MD_FORMAT__NONE                                               = 1;
  
  
  
  
  public static final int EV_CFM_MD_FORMAT__STRING                                             = 4;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__0                                                   = 0;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__1                                                   = 1;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__2                                                   = 2;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__3                                                   = 3;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__4                                                   = 4;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__5                                                   = 5;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__6                                                   = 6;
  
  
  
  
  public static final int EV_CFM_MD_LEVEL__7                                                   = 7;
  
  
  
  
  public static final int EV_CFM_MIP_CREATION__MANUAL                                          = 1;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__0                                               = 0;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__1                                               = 1;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__2                                               = 2;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__3                                               = 3;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__4                                               = 4;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__5                                               = 5;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__6                                               = 6;
  
  
  
  
  public static final int EV_CFM_PDU_PRIORITY__7                                               = 7;
  
  
  
  
  public static final int EV_CFM_VLAN_TYPE__CVID                                               = 1;
  
  
  
  
  public static final int EV_CFM_VLAN_TYPE__NOVID                                              = 0;
  
  
  
  
  public static final int EV_CFM_VLAN_TYPE__SVID                                               = 2;
  
  
  
  
  public static final int EV_CHANNEL_MODE__ACAP                                                = 4;
  
  
  
  
  public static final int EV_CHANNEL_MODE__ACCP                                                = 3;
  
  
  
  
  public static final int EV_CHANNEL_MODE__CCDP                                                = 2;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__CQPSK                                         = 2;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_1024                                      = 11;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_128                                       = 4;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_16                                        = 3;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_256                                       = 9;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_32                                        = 5;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_4                                         = 7;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_512                                       = 10;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_64                                        = 6;
  
  
  
  
  public static final int EV_CHANNEL_MODULATION__QAM_8                                         = 8;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_10_MHZ                                     = 9;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_14_MHZ                                     = 2;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_20_MHZ                                     = 3;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_28_MHZ                                     = 4;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_30_MHZ                                     = 5;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_40_MHZ                                     = 6;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_50_MHZ                                     = 7;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_56_MHZ                                     = 8;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_60_MHZ                                     = 11;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_7_MHZ                                      = 1;
  
  
  
  
  public static final int EV_CHANNEL_SPACING__CH_SP_UNKNOWN                                    = 0;
  
  
  
  
  public static final int EV_CHASSIS__AMM_1P                                                   = 19;
  
  
  
  
  public static final int EV_CHASSIS__AMM_20P                                                  = 2;
  
  
  
  
  public static final int EV_CHASSIS__AMM_20P_B                                                = 18;
  
  
  
  
  public static final int EV_CHASSIS__AMM_2P                                                   = 5;
  
  
  
  
  public static final int EV_CHASSIS__AMM_2P_B                                                 = 17;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6366                                                 = 31;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6366_1                                               = 32;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6366_4                                               = 33;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6651                                                 = 27;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6651_1                                               = 29;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6651_2                                               = 30;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6654                                                 = 34;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6691                                                 = 25;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6692                                                 = 26;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6693                                                 = 28;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6P                                                   = 3;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6P_B                                                 = 4;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6P_C                                                 = 15;
  
  
  
  
  public static final int EV_CHASSIS__AMM_6P_D                                                 = 16;
  
  
  
  
  public static final int EV_CHASSIS__AMM_CN_710                                               = 23;
  
  
  
  
  public static final int EV_CHASSIS__AMM_CN_810                                               = 24;
  
  
  
  
  public static final int EV_CHASSIS__ATU                                                      = 14;
  
  
}
