package com.ericsson.mlcraft;

public interface IMC
{
	// Values of event type EvEthernetInterfaceUsage
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_2 = 2;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_3 = 3;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_4 = 4;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_5 = 5;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_6 = 6;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_7 = 7;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_8 = 8;
	public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_9 = 9;
	public static final int EV_ETHERNET_INTERFACE_USAGE__UNUSED = 513;
	// Values of event type EvEthernetLanDCNInterfaceUsage
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__FRONT_CONNECTOR = 514;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_1 = 1;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_10 = 10;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_2 = 2;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_3 = 3;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_4 = 4;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_5 = 5;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_6 = 6;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_7 = 7;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_8 = 8;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__PORT_9 = 9;
	public static final int EV_ETHERNET_LANDCNINTERFACE_USAGE__UNUSED = 513;
	// Values of event type EvEthernetPmFileCommand
	public static final int EV_ETHERNET_PM_FILE_COMMAND__PM_FILE_ABORT = 2;
	public static final int EV_ETHERNET_PM_FILE_COMMAND__PM_FILE_RETRIEVE = 1;
	// Values of event type EvEthernetSpeed
	public static final int EV_ETHERNET_SPEED__AUTO_DETECT = 1;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_10 = 6;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_100 = 4;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_1000 = 2;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_10GBIT = 12;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_2_5_GBIT = 13;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_MASTER = 9;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_MASTER_100 = 11;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_SLAVE = 8;
	public static final int EV_ETHERNET_SPEED__FULL_DUPLEX_SLAVE_100 = 10;
	public static final int EV_ETHERNET_SPEED__HALF_DUPLEX_10 = 7;
	public static final int EV_ETHERNET_SPEED__HALF_DUPLEX_100 = 5;
	public static final int EV_ETHERNET_SPEED__HALF_DUPLEX_1000 = 3;
	// Values of event type EvEthernetSupportedSpeeds
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX = 2;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX_MASTER = 9;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX_MASTER_SYNC = 10;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX_SLAVE = 8;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX_SLAVE_SYNC = 11;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_FULL_DUPLEX_SYNC = 12;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_1000MBIT_HALF_DUPLEX = 7;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100GBIT_FULL_DUPLEX = 4;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX = 1;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX_MASTER = 14;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX_MASTER_SYNC = 15;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX_SLAVE = 13;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX_SLAVE_SYNC = 16;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_FULL_DUPLEX_SYNC = 17;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_100MBIT_HALF_DUPLEX = 6;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_10GBIT_FULL_DUPLEX = 3;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_10GBIT_FULL_DUPLEX_SYNC = 18;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_10MBIT_FULL_DUPLEX = 0;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_10MBIT_HALF_DUPLEX = 5;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_2500MBIT_FULL_DUPLEX = 19;
	public static final int EV_ETHERNET_SUPPORTED_SPEEDS__SPEED_2500MBIT_FULL_DUPLEX_SYNC = 20;
	// Values of event type EvEthernetSyncMode
	public static final int EV_ETHERNET_SYNC_MODE__DISABLED = 2;
	public static final int EV_ETHERNET_SYNC_MODE__ENABLED = 1;
	public static final int EV_ETHERNET_SYNC_MODE__ENABLED_NO_EMSC = 3;
	// Values of event type EvEtherTypeTpid
	public static final int EV_ETHER_TYPE_TPID__C_TAG_8100 = 1;
	public static final int EV_ETHER_TYPE_TPID__DEFAULT = 0;
	public static final int EV_ETHER_TYPE_TPID__S_TAG_88A8 = 2;
	// Values of event type EvEthBnFrameFormat
	public static final int EV_ETH_BN_FRAME_FORMAT__CISCO = 1;
	public static final int EV_ETH_BN_FRAME_FORMAT__ITUT = 0;
	// Values of event type EvEthBnSendOnOptions
	public static final int EV_ETH_BN_SEND_ON_OPTIONS__ALWAYS_SEND = 2;
	public static final int EV_ETH_BN_SEND_ON_OPTIONS__DO_NOT_SEND = 0;
	public static final int EV_ETH_BN_SEND_ON_OPTIONS__SEND_ONE = 1;
	// Values of event type EvEtuProfilesSupported
	public static final int EV_ETU_PROFILES_SUPPORTED__1588 = 2;
	public static final int EV_ETU_PROFILES_SUPPORTED__PDH_IME = 1;
	// Values of event type EvEtuProfileStatus
	public static final int EV_ETU_PROFILE_STATUS__active = 2;
	public static final int EV_ETU_PROFILE_STATUS__reduced = 3;
	public static final int EV_ETU_PROFILE_STATUS__switching = 4;
	public static final int EV_ETU_PROFILE_STATUS__unknown = 1;
	// Values of event type EvEtuProfile
	public static final int EV_ETU_PROFILE__1588 = 3;
	public static final int EV_ETU_PROFILE__PDH_IME = 2;
	// Values of event type ExcessBurstSize
	public static final int EV_EXCESS_BURST_SIZE__EBS_0K = 0;
	public static final int EV_EXCESS_BURST_SIZE__EBS_1024K = 7;
	public static final int EV_EXCESS_BURST_SIZE__EBS_128K = 4;
	public static final int EV_EXCESS_BURST_SIZE__EBS_16K = 1;
	public static final int EV_EXCESS_BURST_SIZE__EBS_256K = 5;
	public static final int EV_EXCESS_BURST_SIZE__EBS_32K = 2;
	public static final int EV_EXCESS_BURST_SIZE__EBS_512K = 6;
	public static final int EV_EXCESS_BURST_SIZE__EBS_64K = 3;
	public static final int EV_EXC_THRESHOLD__1E_3 = -3;
	public static final int EV_EXC_THRESHOLD__1E_4 = -4;
	public static final int EV_EXC_THRESHOLD__1E_5 = -5;
	public static final int EV_EXTENDED_EGRESS_QOS__Off = 2;
	public static final int EV_EXTENDED_EGRESS_QOS__On = 1;
	// Values of event type evExtEnableStatus
	public static final int EV_EXT_ENABLE_STATUS__DISABLE = 3;
	public static final int EV_EXT_ENABLE_STATUS__ENABLE = 2;
	// Values of event type EvExtTermType
	public static final int EV_EXT_TERM_TYPE__DUAL_CARRIER_MMU_EQP_PROT = 21;
	public static final int EV_EXT_TERM_TYPE__DUAL_CARRIER_MMU_EQP_PROT_LARGE = 23;
	public static final int EV_EXT_TERM_TYPE__DUAL_CARRIER_MMU_PROT = 19;
	public static final int EV_EXT_TERM_TYPE__DUAL_CARRIER_MMU_UNPROT = 18;
	public static final int EV_EXT_TERM_TYPE__HC_155_PROT_NO_SFP = 8;
	public static final int EV_EXT_TERM_TYPE__HC_155_PROT_SFP = 4;
	public static final int EV_EXT_TERM_TYPE__HC_155_SDC_PROT_NO_SFP = 16;
	public static final int EV_EXT_TERM_TYPE__HC_155_SDC_PROT_SFP = 15;
	public static final int EV_EXT_TERM_TYPE__HC_155_SDC_UNPROT_NO_SFP = 13;
	public static final int EV_EXT_TERM_TYPE__HC_155_SDC_UNPROT_SFP = 12;
	public static final int EV_EXT_TERM_TYPE__HC_155_UNPROT_NO_SFP = 7;
	public static final int EV_EXT_TERM_TYPE__HC_155_UNPROT_SFP = 3;
	public static final int EV_EXT_TERM_TYPE__MC_MMU2_CN_710_PROT = 11;
	public static final int EV_EXT_TERM_TYPE__MC_MMU2_CN_PROT = 9;
	public static final int EV_EXT_TERM_TYPE__MC_MMU2_PROT = 6;
	public static final int EV_EXT_TERM_TYPE__MC_MMU2_UNPROT = 5;
	public static final int EV_EXT_TERM_TYPE__MC_PROT = 2;
	public static final int EV_EXT_TERM_TYPE__MC_PT2020_UNPROT = 14;
	public static final int EV_EXT_TERM_TYPE__MC_PT_UNPROT = 10;
	public static final int EV_EXT_TERM_TYPE__MC_UNPROT = 1;
	public static final int EV_EXT_TERM_TYPE__MC_UNPROT_PDH = 17;
	public static final int EV_EXT_TERM_TYPE__SINGLE_CARRIER_MMU = 20;
	public static final int EV_EXT_TERM_TYPE__SINGLE_CARRIER_MMU_EQP_PROT = 22;
	// Values of event type evExtUnit
	public static final int EV_EXT_UNIT__Empty = 4;
	public static final int EV_EXT_UNIT__FAU1 = 1;
	public static final int EV_EXT_UNIT__FAU1x01 = 5;
	public static final int EV_EXT_UNIT__FAU2_B = 6;
	public static final int EV_EXT_UNIT__FAU2_EXT = 2;
	public static final int EV_EXT_UNIT__FAU4 = 3;
	public static final int EV_EXT_UNIT__FAU4_B = 7;
	// Values of event type EvFadingRate
	public static final int EV_FADING_RATE__HIGH_FADING_RESISTANCE_MODE = 3;
	public static final int EV_FADING_RATE__HIGH_TROUGHPUT_MODE = 2;
	public static final int EV_FADING_RATE__OTHER = 1;
	// Values of event type EvFileIntegrityReportCommand
	public static final int EV_FILE_INTEGRITY_REPORT_COMMAND__INTEGRITY_REPORT_IDLE = 3;
	public static final int EV_FILE_INTEGRITY_REPORT_COMMAND__INTEGRITY_REPORT_UPLOAD = 2;
	public static final int EV_FILE_INTEGRITY_REPORT_COMMAND__INTEGRITY_REPORT_VIEW = 1;
	// Values of event type EvFileIntegrityReportStatus
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FILE_STORAGE = 51;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_FILE_BUSY = 450;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_LOCAL_ERROR = 451;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_NO_ACCESS = 53;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_PING_FAILED = 52;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__ERROR_INTERNAL = 50;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_ABORTED = 4;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_ACTIVE = 1;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_COMPLETE = 2;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_ERROR_BAD_COMMAND = 11;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_ERROR_BAD_FILE_NAME = 10;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_ERROR_NO_DATA = 12;
	public static final int EV_FILE_INTEGRITY_REPORT_STATUS__TRANSFER_FAILED = 3;
	// Values of event type EvFlowControl
	public static final int EV_FLOW_CONTROL__ACTIVATED = 1;
	public static final int EV_FLOW_CONTROL__AUTO_NEGOTIATION = 3;
	public static final int EV_FLOW_CONTROL__DEACTIVATED = 2;
	public static final int EV_FRAME_FORMAT_REV__FF_OTHER = 1;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_0 = 2;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_1 = 3;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_10 = 12;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_11 = 13;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_12 = 14;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_13 = 15;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_14 = 16;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_15 = 17;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_2 = 4;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_3 = 5;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_4 = 6;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_5 = 7;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_6 = 8;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_7 = 9;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_8 = 10;
	public static final int EV_FRAME_FORMAT_REV__FF_VERSION_9 = 11;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_ADAPTIVE = 2;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_ADAPTIVE_LH = 7;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_ADAPTIVE_STATIC = 10;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_ADAPTIVE_STATIC_LH = 12;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_LEGACY = 5;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_OTHER = 0;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_STATIC = 1;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_STATIC_LH = 6;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC = 3;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC_ADAPTIVE_STATIC = 11;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC_ADAPTIVE_STATIC_LH = 13;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC_ADMOD = 4;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC_ADMOD_LH = 9;
	public static final int EV_FRAME_FORMAT_TYPE__FFT_XPIC_LH = 8;
	public static final int EV_FRAME_FORMAT__VERSION_A = 2;
	public static final int EV_FRAME_FORMAT__VERSION_B = 3;
	// Values of event type EvFrameIdCollection
	public static final int EV_FRAME_ID_COLLECTION__Unknown = -1;
	// Values of event type evFrameTypeAdmit
	public static final int EV_FRAME_TYPE_ADMIT__AdmitAll = 3;
	public static final int EV_FRAME_TYPE_ADMIT__AdmitOnly = 0;
	public static final int EV_FRAME_TYPE_ADMIT__AdmitTagged = 1;
	public static final int EV_FRAME_TYPE_ADMIT__AdmitUntaggedAndPriority = 2;
	// Values of event type EvFtpProtocolTypes
	public static final int EV_FTP_PROTOCOL_TYPES__FTP = 1;
	public static final int EV_FTP_PROTOCOL_TYPES__SFTP = 2;
	// Values of event type EvFtpStatus
	public static final int EV_FTP_STATUS__ERROR_FILE_STORAGE = 51;
	public static final int EV_FTP_STATUS__ERROR_INTERNAL_ERROR = 50;
	public static final int EV_FTP_STATUS__FTP_BAD_SEQUENCE_COMMAND = 503;
	public static final int EV_FTP_STATUS__FTP_COMMAND_NOT_IMPLAMENTED = 502;
	public static final int EV_FTP_STATUS__FTP_CONNECTION_CLOSED = 426;
	public static final int EV_FTP_STATUS__FTP_CONNECTION_DETAILS_ARE_INVALID = 55;
	public static final int EV_FTP_STATUS__FTP_CONNECTION_DETAILS_MISSING = 54;
	public static final int EV_FTP_STATUS__FTP_CONNECTION_TIMEOUT = 56;
	public static final int EV_FTP_STATUS__FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
	public static final int EV_FTP_STATUS__FTP_FILE_BUSY = 450;
	public static final int EV_FTP_STATUS__FTP_FILE_NAME_NOT_ALLOWED = 553;
	public static final int EV_FTP_STATUS__FTP_FILE_UNAVAILABLE = 550;
	public static final int EV_FTP_STATUS__FTP_INSUFFICIENT_STORAGE_SPACE = 452;
	public static final int EV_FTP_STATUS__FTP_LOCAL_ERROR = 451;
	public static final int EV_FTP_STATUS__FTP_NEED_ACCOUNT = 532;
	public static final int EV_FTP_STATUS__FTP_NOT_LOGGED_IN = 530;
	public static final int EV_FTP_STATUS__FTP_NO_ACCESS = 53;
	public static final int EV_FTP_STATUS__FTP_NO_SUCH_REMOTE_DIR = 58;
	public static final int EV_FTP_STATUS__FTP_NO_SUCH_REMOTE_FILE = 57;
	public static final int EV_FTP_STATUS__FTP_PARAMETER_NOT_IMPLEMENTED = 504;
	public static final int EV_FTP_STATUS__FTP_PING_FAILED = 52;
	public static final int EV_FTP_STATUS__FTP_REQUESTED_ACTION_ABORTED = 551;
	public static final int EV_FTP_STATUS__FTP_SERVICE_NOT_AVAILABLE = 421;
	public static final int EV_FTP_STATUS__FTP_SYNTAX_ERROR = 501;
	public static final int EV_FTP_STATUS__FTP_TRANSFER_FAILED = 3;
	public static final int EV_FTP_STATUS__FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
	// Values of event type EvFtpTestResult
	public static final int EV_FTP_TEST_RESULT__ABORTED = 3;
	public static final int EV_FTP_TEST_RESULT__EMPTY = 0;
	public static final int EV_FTP_TEST_RESULT__ERROR_FILE_STORAGE = 51;
	public static final int EV_FTP_TEST_RESULT__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;
	public static final int EV_FTP_TEST_RESULT__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;
	public static final int EV_FTP_TEST_RESULT__ERROR_FTP_CONNECTION_CLOSED = 426;
	public static final int EV_FTP_TEST_RESULT__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;
}
