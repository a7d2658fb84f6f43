package com.ericsson.mlcraft;

// Event value codes for PTP clock, RAU, RL4 and related settings.
public interface IMC {
	
	public static final int EV_RL4_TX_OPER_STATUS__OTHER = 0x01;
	public static final int EV_RL4_TX_OPER_STATUS__TX_OFF = 0x02;
	public static final int EV_RL4_TX_OPER_STATUS__TX_ON = 0x03;
	
	public static final int EV_RL4_POLARIZATION__HORIZONTAL = 0x2;
	public static final int EV_RL4_POLARIZATION__VERTICAL = 0x3;
	
	public static final int EV_RL4_ENABLED_DISABLED__OTHER = 0x1;
	public static final int EV_RL4_ENABLED_DISABLED__ENABLED = 0x2;
	public static final int EV_RL4_ENABLED_DISABLED__DISABLED = 0x3;
	
	public static final int EV_RL4_ADMIN_STATUS__OTHER = 0x1;
	public static final int EV_RL4_ADMIN_STATUS__TX_OFF = 0x2;
	public static final int EV_RL4_ADMIN_STATUS__TX_ON = 0x3;
	
	public static final int EV_RL4_STATUS__OTHER = 0x1;
	public static final int EV_RL4_STATUS__DOWN = 0x2;
	public static final int EV_RL4_STATUS__UP = 0x3;
	public static final int EV_RL4_STATUS__DEGRADED = 0x4;
	public static final int EV_RL4_STATUS__RESOURCEUNAVAILABLE = 0x5;
	
	public static final int EV_RL4_PROTECTION_STATUS__OTHER = 0x1;
	public static final int EV_RL4_PROTECTION_STATUS__UNPROTECTED = 0x2;
	public static final int EV_RL4_PROTECTION_STATUS__PROTECTED = 0x3;
	public static final int EV_RL4_PROTECTION_STATUS__UNABLE_TO_PROTECT = 0x4;
	
	public static final int EV_RL4_CHANNEL_SPACING__OTHER = 0x1;
	public static final int EV_RL4_CHANNEL_SPACING__3_5_MHZ = 0x2;
	public static final int EV_RL4_CHANNEL_SPACING__7_MHZ = 0x3;
	public static final int EV_RL4_CHANNEL_SPACING__10_MHZ = 0x4;
	public static final int EV_RL4_CHANNEL_SPACING__14_MHZ = 0x5;
	public static final int EV_RL4_CHANNEL_SPACING__20_MHZ = 0x6;
	public static final int EV_RL4_CHANNEL_SPACING__28_MHZ = 0x7;
	public static final int EV_RL4_CHANNEL_SPACING__30_MHZ = 0x8;
	public static final int EV_RL4_CHANNEL_SPACING__40_MHZ = 0x9;
	public static final int EV_RL4_CHANNEL_SPACING__50_MHZ = 0xa;
	public static final int EV_RL4_CHANNEL_SPACING__56_MHZ = 0xb;
	public static final int EV_RL4_CHANNEL_SPACING__60_MHZ = 0xc;
	public static final int EV_RL4_CHANNEL_SPACING__80_MHZ = 0xd;
	public static final int EV_RL4_CHANNEL_SPACING__112_MHZ = 0xe;
	
	public static final int EV_RL4_DUPLEX_TYPE__OTHER = 0x1;
	public static final int EV_RL4_DUPLEX_TYPE__FIXED = 0x2;
	public static final int EV_RL4_DUPLEX_TYPE__VARIABLE = 0x3;
	
	public static final int EV_RL4_ACM__4QAM_STRONG = 0x01;
	public static final int EV_RL4_ACM__4QAM = 0x02;
	public static final int EV_RL4_ACM__4QAM_LIGHT = 0x03;
	public static final int EV_RL4_ACM__16QAM_STRONG = 0x04;
	public static final int EV_RL4_ACM__16QAM = 0x05;
	public static final int EV_RL4_ACM__16QAM_LIGHT = 0x06;
	public static final int EV_RL4_ACM__32QAM_STRONG = 0x07;
	public static final int EV_RL4_ACM__32QAM = 0x08;
	public static final int EV_RL4_ACM__32QAM_LIGHT = 0x09;
	public static final int EV_RL4_ACM__64QAM_STRONG = 0x0A;
	public static final int EV_RL4_ACM__64QAM = 0x0B;
	public static final int EV_RL4_ACM__64QAM_LIGHT = 0x0C;
	public static final int EV_RL4_ACM__128QAM_STRONG = 0x0D;
	public static final int EV_RL4_ACM__128QAM = 0x0E;
	public static final int EV_RL4_ACM__128QAM_LIGHT = 0x0F;
	public static final int EV_RL4_ACM__256QAM_STRONG = 0x10;
	public static final int EV_RL4_ACM__256QAM = 0x11;
	public static final int EV_RL4_ACM__256QAM_LIGHT = 0x12;
	public static final int EV_RL4_ACM__512QAM_STRONG = 0x13;
	public static final int EV_RL4_ACM__512QAM = 0x14;
	public static final int EV_RL4_ACM__512QAM_LIGHT = 0x15;
	public static final int EV_RL4_ACM__1024AM_STRONG = 0x16;
	public static final int EV_RL4_ACM__1024QAM = 0x17;
	public static final int EV_RL4_ACM__1024QAM_LIGHT = 0x18;
	public static final int EV_RL4_ACM__2048QAM_STRONG = 0x19;
	public static final int EV_RL4_ACM__2048QAM = 0x1A;
	public static final int EV_RL4_ACM__2048QAM_LIGHT = 0x1B;
	public static final int EV_RL4_ACM__4096QAM_STRONG = 0x1C;
	public static final int EV_RL4_ACM__4096QAM = 0x1D;
	public static final int EV_RL4_ACM__4096QAM_LIGHT = 0x1E;
	
	public static final int EV_RL4_RLT_MODE__NOT_CONFIGURED = 0x1;
	public static final int EV_RL4_RLT_MODE__ONE_PLUS_ZERO = 0x2;
	public static final int EV_RL4_RLT_MODE__ONE_PLUS_ONE_RLP = 0x3;
	public static final int EV_RL4_RLT_MODE__TWO_PLUS_ZERO_ARLB = 0x4;
	public static final int EV_RL4_RLT_MODE__ONE_PLUS_ONE_RLP_WITH_EQP = 0x5;
	public static final int EV_RL4_RLT_MODE__TWO_PLUS_ZERO_RLB_WITH_EQP = 0x6;
	public static final int EV_RL4_RLT_MODE__FOUR_PLUS_ZERO_RLB_WITH_EQP = 0x8;
	
	public static final int EV_RL4_IF_TYPE__RL4_IF_ENABLED = 0x1;
	public static final int EV_RL4_IF_TYPE__RL4_IF_DISABLED = 0x2;
	
	public static final int EV_RL4_CARRIER_ID_TYPE__NOT_SPECIFIED = 0x1;
	public static final int EV_RL4_CARRIER_ID_TYPE__A = 0x2;
	public static final int EV_RL4_CARRIER_ID_TYPE__B = 0x3;
	public static final int EV_RL4_CARRIER_ID_TYPE__C = 0x4;
	public static final int EV_RL4_CARRIER_ID_TYPE__D = 0x5;
	
	public static final int EV_RL4_MLHC_OPER_STATUS__DOWN = 0x2;
	public static final int EV_RL4_MLHC_OPER_STATUS__UP = 0x3;

	public static final int EV_RL4_PLC_OPER_STATUS__DOWN = 0x2;
	public static final int EV_RL4_PLC_OPER_STATUS__UP = 0x3;

	public static final int EV_RL4_BER__OTHER = 0x1;
	public static final int EV_RL4_BER__BER_1E3 = 0x2;
	public static final int EV_RL4_BER__BER_1E4 = 0x3;
	public static final int EV_RL4_BER__BER_1E5 = 0x4;
	public static final int EV_RL4_BER__BER_1E6 = 0x5;
	
	public static final int EV_RL4_SWITCH_MODE__AUTO = 0x2;
	public static final int EV_RL4_SWITCH_MODE__MANUAL = 0x3;
	public static final int EV_RL4_SWITCH_MODE__AUTO_AND_REVERTIVE = 0x4;

	public static final int EV_RL4_COMP_ADMIN_STATUS__DOWN = 0x2;
	public static final int EV_RL4_COMP_ADMIN_STATUS__MLHC_UP = 0x3;
	
	public static final int EV_RL4_COMP_CONN_STATUS__DISCONNECTED = 0x2;
	public static final int EV_RL4_COMP_CONN_STATUS__CONNECTED = 0x3;
	
	public static final int EV_RL4_CT_OPER_STATUS__OTHER = 0x1;
	public static final int EV_RL4_CT_OPER_STATUS__DOWN = 0x2;
	public static final int EV_RL4_CT_OPER_STATUS__UP = 0x3;
	public static final int EV_RL4_CT_OPER_STATUS__DEGRADED = 0x4;
	public static final int EV_RL4_CT_OPER_STATUS__TESTING = 0x5;
	
	public static final int EV_RL4_MPLS_MODE__MPLS_ONLY = 0x2;
	public static final int EV_RL4_MPLS_MODE__CONTROL_WORD = 0x3;
	public static final int EV_RL4_MPLS_MODE__L2 = 0x4;
	public static final int EV_RL4_MPLS_MODE__L3 = 0x5;
	
	public static final int EV_PTP_DEVICE_TYPE__Ordinary_Clock = 0x01;
	public static final int EV_PTP_DEVICE_TYPE__Boundary_Clock = 0x02;
	public static final int EV_PTP_DEVICE_TYPE__Transparent_Clock = 0x03;
	
	public static final int EV_PTP_PROFILE__Disabled = 0x00;
	public static final int EV_PTP_PROFILE__IEEE_1588v2 = 0x01;
    public static final int EV_PTP_PROFILE__G82651 = 0x02;
    public static final int EV_PTP_PROFILE__G82751 = 0x03;
    
    public static final int EV_PTP_VARIANT__NotSupported = -1;    
	public static final int EV_PTP_VARIANT__CLISupported = 0x01;
	public static final int EV_PTP_VARIANT__SNMPSupported = 0x02;
	public static final int EV_PTP_VARIANT__g82751Supported = 0x03;

	public static final int EV_PTP_MSG_TRANS_MODE__NotConfigure  = 0x00;
    public static final int EV_PTP_MSG_TRANS_MODE__Multicast  = 0x01;
    public static final int EV_PTP_MSG_TRANS_MODE__Unicast  = 0x02;
    
    public static final int EV_PTP_LINK_DELAY_COMPENSATION_MODE__NA  = 0x00;
    public static final int EV_PTP_LINK_DELAY_COMPENSATION_MODE__Basic  = 0x01;
    public static final int EV_PTP_LINK_DELAY_COMPENSATION_MODE__Telecom = 0x02;
    
    public static final int EV_PTP_CLOCK_STATE__FreeRunning = 0x00;
    public static final int EV_PTP_CLOCK_STATE__Locking = 0x01;
    public static final int EV_PTP_CLOCK_STATE__Locked = 0x02;
    public static final int EV_PTP_CLOCK_STATE__Holdover = 0x03;
    
    public static final int EV_PTP_CLOCK_ROLE__NotConfigure = 0x00;
    public static final int EV_PTP_CLOCK_ROLE__Grandmaster = 0x01;
    public static final int EV_PTP_CLOCK_ROLE__Slave_Only = 0x02;
    public static final int EV_PTP_CLOCK_ROLE__BMC = 0x03;
    
    public static final int EV_PTP_TSU_ASSIGNMENT_REQ__Not_Requested = 0x01;
    public static final int EV_PTP_TSU_ASSIGNMENT_REQ__Requested = 0x02;
    
    public static final int EV_PTP_CLOCK_TIME_SOURCE__atomicClock = 0x10;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__gps = 0x20;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__terrestrialRadio = 0x30;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__ptp = 0x40;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__ntp = 0x50;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__handSet = 0x60;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__other = 0x90;
    public static final int EV_PTP_CLOCK_TIME_SOURCE__internalOscillator = 0xA0;
    
    public static final int EV_PTP_VALID_INDICATION__Valid = 0x01;
    public static final int EV_PTP_VALID_INDICATION__Invalid = 0x02;
  
    public static final int EV_PTP_CLOCK_SERVO_STATE__Idle = 0;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Initialization = 1;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Frequency_Learning = 2;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Phase_Learning = 3;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Locking = 4;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Locked = 5;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Relocking = 6;
	public static final int EV_PTP_CLOCK_SERVO_STATE__Waiting = 7;

	public static final int EV_PTP_SYNC_INTERVAL__16_Hz = -4;
  	public static final int EV_PTP_SYNC_INTERVAL__32_Hz = -5;
  	public static final int EV_PTP_SYNC_INTERVAL__64_Hz = -6;
	public static final int EV_PTP_SYNC_INTERVAL__8_Hz = -3;

    public static final int EV_PTP_ANNOUNCE_INTERVAL__Every_4_Sec  = 2;
    public static final int EV_PTP_ANNOUNCE_INTERVAL__Every_8_Sec  = 3;

    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__16_Hz = -4;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__1_Hz = 0;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__2_Hz = -1;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__32_Hz = -5;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__4_Hz = -2;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__64_Hz = -6;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__8_Hz = -3;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_16_Sec = 4;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_2_Sec = 1;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_32_Sec = 5;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_4_Sec  = 2;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_8_Sec  = 3;
    public static final int EV_PTP_UNICAST_CFG_DELAYRESP_INTERVAL__Every_64_Sec = 6;
    
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__1_Hz = 0;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_128_Sec = 7;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_16_Sec = 4;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_2_Sec = 1;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_32_Sec = 5;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_4_Sec  = 2;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_64_Sec = 6;
    public static final int EV_PTP_UNICAST_QUERY_INTERVAL__Every_8_Sec = 3;
    
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__16_Hz = -4;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__1_Hz = 0;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__2_Hz = -1;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__32_Hz = -5;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__4_Hz = -2;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__64_Hz = -6;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__8_Hz = -3;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__Every_16_Sec = 4;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__Every_2_Sec = 1;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__Every_32_Sec = 5;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__Every_4_Sec  = 2;
    public static final int EV_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL__Every_8_Sec  = 3;

    public static final int EV_PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS__NotConfigure = 0x00;
    public static final int EV_PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS__Enabled = 0x01;
    public static final int EV_PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS__Disabled = 0x02;
    
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__reserved00            = 0x01;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__nanoSecond25          = 0x20;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__nanoSecond100         = 0x21;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__nanoSecond250         = 0x22;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec1             = 0x23;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec2dot5         = 0x24;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec10            = 0x25;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec25            = 0x26;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec100           = 0x27;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__microSec250           = 0x28;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec1             = 0x29;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec2dot5         = 0x2A;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec10            = 0x2B;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec25            = 0x2C;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec100           = 0x2D;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__milliSec250           = 0x2E;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__second1               = 0x2F;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__second10              = 0x30;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__secondGreater10       = 0x31;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__unknown               = 0xFE;
    public static final int EV_PTP_CLOCK_QUALITY_ACCURACY__reserved255           = 0XFF;
    
    public static final int EV_PTP_CLOCK_PORT_ENCAPSULATION_TYPE__UDP_Over_IPv4 = 0x01;
	public static final int EV_PTP_CLOCK_PORT_ENCAPSULATION_TYPE__Ethernet = 0x02;
	
	public static final int EV_PTP_CLOCK_PORT_ADDR_TYPE__IPV4 = 0x01;
    public static final int EV_PTP_CLOCK_PORT_ADDR_TYPE__IPV6 = 0x02;
	
	public static final int EV_PTP_CLOCK_PORT_STATE__Empty = -1;
	public static final int EV_PTP_CLOCK_PORT_STATE__Initial = 0x01;
    public static final int EV_PTP_CLOCK_PORT_STATE__Faulty = 0x02;
    public static final int EV_PTP_CLOCK_PORT_STATE__Disabled = 0x03;
    public static final int EV_PTP_CLOCK_PORT_STATE__Listening = 0x04;
    public static final int EV_PTP_CLOCK_PORT_STATE__PreMaster = 0x05;
    public static final int EV_PTP_CLOCK_PORT_STATE__Master = 0x06;
    public static final int EV_PTP_CLOCK_PORT_STATE__Passive = 0x07;
    public static final int EV_PTP_CLOCK_PORT_STATE__Uncalibrated = 0x08;
    public static final int EV_PTP_CLOCK_PORT_STATE__Slave = 0x09;
	
	public static final int EV_PTP_CLOCK_PORT_DELAY_MECH__E2E = 0x01;
	
	public static final int EV_PTP_CLOCK_PORT_OPER_STATUS__Empty = -1;
	public static final int EV_PTP_CLOCK_PORT_OPER_STATUS__Up = 0x01;
	public static final int EV_PTP_CLOCK_PORT_OPER_STATUS__Down = 0x02;
	
	public static final int EV_PTP_CLOCK_PORT_MULTI_ADDR_TYPE__Forwardable = 0x01;
	public static final int EV_PTP_CLOCK_PORT_MULTI_ADDR_TYPE__Non_Forwardable = 0x02;
	
	public static final int EV_REMOTE_TX_SWITCH_OVER__OTHER     = 0x01;
	public static final int EV_REMOTE_TX_SWITCH_OVER__DISABLED  = 0x02;
	public static final int EV_REMOTE_TX_SWITCH_OVER__ENABLED   = 0x03;
	
	public static final int EV_QUALITY_LEVEL__NORMAL 					= -1;
	public static final int EV_QUALITY_LEVEL__DONT_USE      			= 0x0F;
	
	public static final int EV_QL_DOMAIN__ETSI 							= 0x03;
	public static final int EV_QL_DOMAIN__ANSI							= 0x02;
	
	public static final int EV_RESTORE__DUMMMY 							= 0x02;
	public static final int EV_RESTORE__RESTORE							= 0x01;
	
	public static final int EV_RESTORE_MODE__AUTOMATIC 					= 0x01;
	public static final int EV_RESTORE_MODE__MANUAL						= 0x00;
	
	public static final int EV_REPAIR_TEST_STATE__NORMAL					= 0x00;
	public static final int EV_REPAIR_TEST_STATE__TEST						= 0x01;
	public static final int EV_REPAIR_TEST_STATE__BOARD_REMOVED				= 0x02;
	
	public static final int EV_RADIUS_TACACS_SERVER_STATUS__Empty = 0;
	public static final int EV_RADIUS_TACACS_SERVER_STATUS__TestInProgress = 1;
	public static final int EV_RADIUS_TACACS_SERVER_STATUS__Available = 2;
	public static final int EV_RADIUS_TACACS_SERVER_STATUS__Unavailable = 3;
	public static final int EV_RADIUS_TACACS_SERVER_STATUS__Unknown = 4;
	
	public static final int EV_RAU_SUPPLY_VOLTAGE__OTHER = 1;
	public static final int EV_RAU_SUPPLY_VOLTAGE__M48V = 3;
	public static final int EV_RAU_SUPPLY_VOLTAGE__P55V = 2;
	public static final int EV_RAU_SUPPLY_VOLTAGE__P24V = 4;
	
	public static final int EV_RAU_OUTPUT_POWER_MODE__OTHER = 0x01;
	public static final int EV_RAU_OUTPUT_POWER_MODE__RTPC = 0x02;
	public static final int EV_RAU_OUTPUT_POWER_MODE__ATPC = 0x03;
	public static final int EV_RAU_OUTPUT_POWER_MODE__LOCAL_CONTROL = 0x04;
	
	public static final int EV_RAU_RX_CAPABILITY__OTHER = 0x01;
	public static final int EV_RAU_RX_CAPABILITY__RX_SUPPORT = 0x02;
	
	public static final int EV_RAU_PROTECTION_PATH__OTHER = 0x01;
	public static final int EV_RAU_PROTECTION_PATH__RAU_RA1 = 0x02;
	public static final int EV_RAU_PROTECTION_PATH__RAU_RA2 = 0x03;
	
	public static final int EV_RAU_RF_LOOP_AVAILABLE_STATUS__other = 0x01;
	public static final int EV_RAU_RF_LOOP_AVAILABLE_STATUS__RF_LOOP_AVAILABLE = 0x02;
	public static final int EV_RAU_RF_LOOP_AVAILABLE_STATUS__RF_LOOP_NOT_AVAILABLE = 0x03;
	
	public static final int EV_REPORT_STATUS__RETRIVING_IN_PROGRESS = 0x01;
	public static final int EV_REPORT_STATUS__RETRIVING_DONE = 0x02;
	
	public static final int EV_RELAY_ACTION_TYPE__RLY_HIT = 0x01;
	public static final int EV_RELAY_ACTION_TYPE__RLY_FDB = 0x02;
	public static final int EV_RELAY_ACTION_TYPE__RLY_MPDB = 0x03;
	
	public static final int EV_RESTART__WARM = 0x01;
	public static final int EV_RESTART__COLD = 0x02;
	
	public static final int EV_RESET_PASSWORD_USER__CONTROL_USER = 0x01;
	public static final int EV_RESET_PASSWORD_USER__VIEW_USER = 0x02;
	public static final int EV_RESET_PASSWORD_USER__OPER_USER = 0x03;
}
