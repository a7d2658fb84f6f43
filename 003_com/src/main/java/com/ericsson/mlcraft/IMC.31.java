package com.ericsson.mlcraft;

public interface IMC
{

	/**
	 * Identifier for EN_COMMON_BRIDGE_SPEED enum.
	 */
	public static final String EN_COMMON_BRIDGE_SPEED = "COMMON_BRIDGE_SPEED";

	/**
	 * Identifier for EN_DCN_LINE enum.
	 */
	public static final String EN_DCN_LINE = "DCN_LINE";

	/**
	 * Identifier for EN_DCN_RADIO enum.
	 */
	public static final String EN_DCN_RADIO = "DCN_RADIO";

	/**
	 * Identifier for EN_LINE_CODING enum.
	 */
	public static final String EN_LINE_CODING = "LINE_CODING";

	/**
	 * Identifier for EN_DIAG_LOG_COMMAND enum.
	 */
	public static final String EN_DIAG_LOG_COMMAND = "DIAG_LOG_COMMAND";

	/**
	 * Identifier for EN_DIAG_LOG_STATUS enum.
	 */
	public static final String EN_DIAG_LOG_STATUS = "DIAG_LOG_STATUS";

	/**
	 * Identifier for EN_E1_CLOCK_SOURCE enum.
	 */
	public static final String EN_E1_CLOCK_SOURCE = "E1_CLOCK_SOURCE";

	/**
	 * Identifier for EN_EPL_AVAILABLE_LAN enum.
	 */
	public static final String EN_EPL_AVAILABLE_LAN = "EPL_AVAILABLE_LAN";

	/**
	 * Identifier for EN_EPL_AVAILABLE_WAN enum.
	 */
	public static final String EN_EPL_AVAILABLE_WAN = "EPL_AVAILABLE_WAN";

	/**
	 * Identifier for EN_EPL_MODE enum.
	 */
	public static final String EN_EPL_MODE = "EPL_MODE";

	/**
	 * Identifier for LINE_RXTX enum.
	 */
	public static final String EN_LINE_RXTX = "LINE_RXTX";

	/**
	 * Identifier for EN_EPL_TRUSTED_PORT enum.
	 */
	public static final String EN_EPL_TRUSTED_PORT = "EPL_TRUSTED_PORT";

	/**
	 * Identifier for EN_ERROR_LOG_COMMAND enum.
	 */
	public static final String EN_ERROR_LOG_COMMAND = "ERROR_LOG_COMMAND";

	/**
	 * Identifier for EN_MCR_CAPACITY enum.
	 */
	public static final String EN_MCR_CAPACITY = "MCR_CAPACITY";

	/**
	 * Identifier for EN_ETH_BN_SEND_ON_OPTIONS enum.
	 */
	public static final String EN_ETH_BN_SEND_ON_OPTIONS = "ETH_BN_SEND_ON_OPTIONS";

	/**
	 * Identifier for EN_ETH_BN_FRAME_FORMAT enum.
	 */
	public static final String EN_ETH_BN_FRAME_FORMAT = "ETH_BN_FRAME_FORMAT";

	/**
	 * Identifier for EN_ETHERNET_DCN_MODE enum.
	 */
	public static final String EN_ETHERNET_DCN_MODE = "ETHERNET_DCN_MODE";

	/**
	 * Identifier for EN_ETHERNET_INTERFACE_USAGE enum.
	 */
	public static final String EN_ETHERNET_INTERFACE_USAGE = "ETHERNET_INTERFACE_USAGE";

	/**
	 * Identifier for EN_LAN_SPEED_MODE enum.
	 */
	public static final String EN_LAN_SPEED_MODE = "LAN_SPEED_MODE";

	/**
	 * Identifier for EN_ENHANCED_LICENSE_MODE enum.
	 */
	public static final String EN_ENHANCED_LICENSE_MODE = "ENHANCED_LICENSE_MODE";

	/**
	 * Identifier for EN_FRAME_TYPE_ADMIT enum.
	 */
	public static final String EN_FRAME_TYPE_ADMIT = "FRAME_TYPE_ADMIT";

	/**
	 * Identifier for EN_DSX1_LINE_TYPE enum.
	 */
	public static final String EN_DSX1_LINE_TYPE = "DSX1_LINE_TYPE";

	/**
	 * Identifier for EN_MMU_CARRIER_ID enum.
	 */
	public static final String EN_MMU_CARRIER_ID = "MMU_CARRIER_ID";

	/**
	 * Identifier for EN_MMU_TRAFFIC_TYPE enum.
	 */
	public static final String EN_MMU_TRAFFIC_TYPE = "MMU_TRAFFIC_TYPE";

	/**
	 * Identifier for EN_MSP_PROTECTION_OPER_STATUS enum.
	 */
	public static final String EN_MSP_PROTECTION_OPER_STATUS = "MSP_PROTECTION_OPER_STATUS";

	/**
	 * Identifier for EN_MSTI_PORT_ROLE enum.
	 */
	public static final String EN_MSTI_PORT_ROLE = "MSTI_PORT_ROLE";

	/**
	 * Identifier for EN_MSTI_PORT_STATE enum.
	 */
	public static final String EN_MSTI_PORT_STATE = "MSTI_PORT_STATE";

	/**
	 * Identifier for EN_MSTP_FORCE_VERSION enum.
	 */
	public static final String EN_MSTP_FORCE_VERSION = "MSTP_FORCE_VERSION";

	/**
	 * Identifier for EN_MSTP_RESET_TO_DEFAULT enum.
	 */
	public static final String EN_MSTP_RESET_TO_DEFAULT = "MSTP_RESET_TO_DEFAULT";

	/**
	 * Identifier for EN_NEXT_SOURCE_ADDRESS_WHITELIST_TABLE enum.
	 */
	public static final String EN_NEXT_SOURCE_ADDRESS_WHITELIST_TABLE = "NEXT_SOURCE_ADDRESS_WHITELIST_TABLE";

	/**
	 * Identifier for EN_INSTALLATION_MODE enum.
	 */
	public static final String EN_INSTALLATION_MODE = "INSTALLATION_MODE";

	/**
	 * Identifier for EN_FTP_PROTOCOL_TYPES enum.
	 */
	public static final String EN_FTP_PROTOCOL_TYPES = "FTP_PROTOCOL_TYPES";

	/**
	 * Identifier for EN_OSPF_IMPORT_EXT enum.
	 */
	public static final String EN_OSPF_IMPORT_EXT = "OSPF_IMPORT_EXT";

	/**
	 * Identifier for EN_OSPF_SUMMARY enum.
	 */
	public static final String EN_OSPF_SUMMARY = "OSPF_SUMMARY";

	/**
	 * Identifier for EN_FRAME_FORMAT enum.
	 */
	public static final String EN_FRAME_FORMAT = "FRAME_FORMAT";

	/**
	 * Identifier for EN_FRAME_FORMAT_REV enum.
	 */
	public static final String EN_FRAME_FORMAT_REV = "FRAME_FORMAT_REV";

	/**
	 * Identifier for EN_FRAME_FORMAT_TYPE enum.
	 */
	public static final String EN_FRAME_FORMAT_TYPE = "FRAME_FORMAT_TYPE";

	/**
	 * Identifier for EN_MEP_PRIORITY_DEFECT enum.
	 */
	public static final String EN_MEP_PRIORITY_DEFECT = "MEP_PRIORITY_DEFECT";

	/**
	 * Identifier for EN_MSRS_STATUS enum.
	 */
	public static final String EN_MSRS_STATUS = "MSRS_STATUS";

	/**
	 * Identifier for EN_EXC_THRESHOLD enum.
	 */
	public static final String EN_EXC_THRESHOLD = "EXC_THRESHOLD";

	/**
	 * Identifier for EN_CONFIG_LOAD_COMMAND enum.
	 */
	public static final String EN_CONFIG_LOAD_COMMAND = "CONFIG_LOAD_COMMAND";

	/**
	 * Identifier for EN_CONFIG_ACCEPT enum.
	 */
	public static final String EN_CONFIG_ACCEPT = "CONFIG_ACCEPT";

	/**
	 * Identifier for EN_CONFIG_CONVERT_COMMAND enum.
	 */
	public static final String EN_CONFIG_CONVERT_COMMAND = "CONFIG_CONVERT_COMMAND";

	/**
	 * Identifier for EN_CONFIG_CONVERT_STATUS enum.
	 */
	public static final String EN_CONFIG_CONVERT_STATUS = "CONFIG_CONVERT_STATUS";

	/**
	 * Identifier for EN_CONFIG_CONVERT_SUPPORTED enum.
	 */
	public static final String EN_CONFIG_CONVERT_SUPPORTED = "CONFIG_CONVERT_SUPPORTED";

	/**
	 * Identifier for EN_FTP_VERSION enum.
	 */
	public static final String EN_FTP_VERSION = "FTP_VERSION";

	/**
	 * Identifier for EN_EXTENDED_EGRESS_QOS enum.
	 */
	public static final String EN_EXTENDED_EGRESS_QOS = "EXTENDED_EGRESS_QOS";

	/**
	 * Identifier for EN_COUPLING_FLAG enum.
	 */
	public static final String EN_COUPLING_FLAG = "COUPLING_FLAG";

	/**
	 * Identifier for EN_LINE_PROTECTION enum.
	 */
	public static final String EN_LINE_PROTECTION = "LINE_PROTECTION";

	/**
	 * Identifier for EN_MDI_MDIX enum.
	 */
	public static final String EN_MDI_MDIX = "MDI_MDIX";

	/**
	 * Identifier for EN_OSPF_EFFECT enum.
	 */
	public static final String EN_OSPF_EFFECT = "OSPF_EFFECT";

	/**
	 * Identifier for EN_OSPF_METRICTYPE enum.
	 */
	public static final String EN_OSPF_METRICTYPE = "OSPF_METRICTYPE";

	/**
	 * Identifier for EN_OSPF_MULTICAST enum.
	 */
	public static final String EN_OSPF_MULTICAST = "OSPF_MULTICAST";

	/**
	 * Identifier for EN_FILE_INTEGRITY_REPORT_COMMAND enum.
	 */
	public static final String EN_FILE_INTEGRITY_REPORT_COMMAND = "FILE_INTEGRITY_REPORT_COMMAND";

	/**
	 * Identifier for EN_FILE_INTEGRITY_REPORT_STATUS enum.
	 */
	public static final String EN_FILE_INTEGRITY_REPORT_STATUS = "FILE_INTEGRITY_REPORT_STATUS";

	/**
	 * Identifier for EN_MEP_FNG_STATE enum.
	 */
	public static final String EN_MEP_FNG_STATE = "MEP_FNG_STATE";

	/**
	 * Identifier for EN_MEP_VLANID_FACTORY enum.
	 */
	public static final String EN_MEP_VLANID_FACTORY = "MEP_VLANID_FACTORY";

	/**
	 * Identifier for EN_ENHANCED_LICENSE_STATUS enum.
	 */
	public static final String EN_ENHANCED_LICENSE_STATUS = "ENHANCED_LICENSE_STATUS";

	/**
	 * Identifier for EN_PLUGIN_UNIT enum.
	 */
	public static final String EN_PLUGIN_UNIT = "PLUGIN_UNIT";

	/**
	 * Identifier for EN_OSPF_INTERFACE_STATE enum.
	 */
	public static final String EN_OSPF_INTERFACE_STATE = "OSPF_INTERFACE_STATE";

	/**
	 * Identifier for EN_DCN_E1_MODE enum.
	 */
	public static final String EN_DCN_E1_MODE = "DCN_E1_MODE";

	/**
	 * Identifier for EN_MEP_DIRECTION_FACTORY enum.
	 */
	public static final String EN_MEP_DIRECTION_FACTORY = "MEP_DIRECTION_FACTORY";

	/**
	 * Identifier for EN_ETHERNET_LANDCNINTERFACE_USAGE enum.
	 */
	public static final String EN_ETHERNET_LANDCNINTERFACE_USAGE = "ETHERNET_LANDCNINTERFACE_USAGE";

	/**
	 * Identifier for EN_MUX_VIEW enum.
	 */
	public static final String EN_MUX_VIEW = "MUX_VIEW";

	/**
	 * Identifier for EN_OSPF_TYPE enum.
	 */
	public static final String EN_OSPF_TYPE = "OSPF_TYPE";

	/**
	 * Identifier for EN_NTP_AUTH_TYPE enum.
	 */
	public static final String EN_NTP_AUTH_TYPE = "NTP_AUTH_TYPE";

	/**
	 * Identifier for EN_HASHING_ALGORITHM enum.
	 */
	public static final String EN_HASHING_ALGORITHM = "HASHING_ALGORITHM";

	/**
	 * Identifier for EN_NPU_PROTECTION_STATUS enum.
	 */
	public static final String EN_NPU_PROTECTION_STATUS = "NPU_PROTECTION_STATUS";

	/**
	 * Identifier for EN_NOTIF_STATUS enum.
	 */
	public static final String EN_NOTIF_STATUS = "NOTIF_STATUS";

	/**
	 * Identifier for EN_NOTIF_SUMMARY enum.
	 */
	public static final String EN_NOTIF_SUMMARY = "NOTIF_SUMMARY";

	/**
	 * Identifier for EN_MANUAL_RESTART enum.
	 */
	public static final String EN_MANUAL_RESTART = "MANUAL_RESTART";

	/**
	 * Identifier for EN_CONFIG_STATUS enum.
	 */
	public static final String EN_CONFIG_STATUS = "CONFIG_STATUS";

	/**
	 * Identifier for EN_ENABLE_STATUS enum.
	 */
	public static final String EN_ENABLE_STATUS = "ENABLE_STATUS";

	/**
	 * Identifier for EN_LOCAL_CTRL_CAPABILITY enum.
	 */
	public static final String EN_LOCAL_CTRL_CAPABILITY = "LOCAL_CTRL_CAPABILITY";

	/**
	 * Identifier for EN_OSPF_NEIGHBOR_STATE enum.
	 */
	public static final String EN_OSPF_NEIGHBOR_STATE = "OSPF_NEIGHBOR_STATE";

	/**
	 * Identifier for EN_NPU_INSTALL_CAUSE enum.
	 */
	public static final String EN_NPU_INSTALL_CAUSE = "NPU_INSTALL_CAUSE";

	/**
	 * Identifier for EN_NPU_BOUND_STATUS enum.
	 */
	public static final String EN_NPU_BOUND_STATUS = "NPU_BOUND_STATUS";

	/**
	 * Identifier for EN_LB_LT_TEST_STATUS enum.
	 */
	public static final String EN_LB_LT_TEST_STATUS = "LB_LT_TEST_STATUS";

	/**
	 * Identifier for EN_FADING_RATE enum.
	 */
	public static final String EN_FADING_RATE = "FADING_RATE";

	/**
	 * Identifier for EN_LINE_LENGTH enum.
	 */
	public static final String EN_LINE_LENGTH = "LINE_LENGTH";

	/**
	 * Identifier for EN_LINE_OPER_STATUS enum.
	 */
	public static final String EN_LINE_OPER_STATUS = "LINE_OPER_STATUS";

	/**
	 * Identifier for EN_EMPTY_STRING enum.
	 */
	public static final String EN_EMPTY_STRING = "EMPTY_STRING";

	/**
	 * Identifier for EN_INSUFFICENT_SEVERITY enum.
	 */
	public static final String EN_INSUFFICENT_SEVERITY = "INSUFFICENT_SEVERITY";

	/**
	 * Identifier for EN_IMA_GROUP_RESTART_STATE enum.
	 */
	public static final String EN_IMA_GROUP_RESTART_STATE = "IMA_GROUP_RESTART_STATE";

	/**
	 * Identifier for EN_IMA_GROUP_VERSION enum.
	 */
	public static final String EN_IMA_GROUP_VERSION = "IMA_GROUP_VERSION";

	/**
	 * Identifier for EN_IMA_GROUP_STATE enum.
	 */
	public static final String EN_IMA_GROUP_STATE = "IMA_GROUP_STATE";

	/**
	 * Identifier for EN_IMA_LINK_STATE enum.
	 */
	public static final String EN_IMA_LINK_STATE = "IMA_LINK_STATE";

	/**
	 * Identifier for EN_ON_OFF enum.
	 */
	public static final String EN_ON_OFF = "ON_OFF";

	/**
	 * Identifier for EN_DCN_CLOCK enum.
	 */
	public static final String EN_DCN_CLOCK = "DCN_CLOCK";

	/**
	 * Identifier for EN_EXT_ENABLE_STATUS enum.
	 */
	public static final String EN_EXT_ENABLE_STATUS = "EXT_ENABLE_STATUS";

	/**
	 * Identifier for EN_FTP_STATUS enum.
	 */
	public static final String EN_FTP_STATUS = "FTP_STATUS";

	/**
	 * Identifier for EN_FTP_TEST_RESULT enum.
	 */
	public static final String EN_FTP_TEST_RESULT = "FTP_TEST_RESULT";

	/**
	 * Identifier for EN_FTP_LIST_DYNAMIC enum.
	 */
	public static final String EN_FTP_LIST_DYNAMIC = "FTP_LIST_DYNAMIC";

	/**
	 * Identifier for EN_PASSIVE_ACTIVE enum.
	 */
	public static final String EN_PASSIVE_ACTIVE = "PASSIVE_ACTIVE";

	/**
	 * Identifier for EN_EXT_TERM_TYPE enum.
	 */
	public static final String EN_EXT_TERM_TYPE = "EXT_TERM_TYPE";

	/**
	 * Identifier for EN_EXT_UNIT enum.
	 */
	public static final String EN_EXT_UNIT = "EXT_UNIT";

	/**
	 * Identifier for EN_NOTIFICATION_STATUS enum.
	 */
	public static final String EN_NOTIFICATION_STATUS = "NOTIFICATION_STATUS";

	/**
	 * Identifier for EN_OSPFV3_LSDB_TYPE enum.
	 */
	public static final String EN_OSPFV3_LSDB_TYPE = "OSPFV3_LSDB_TYPE";

	/**
	 * Identifier for EN_PERFORMANCE_TYPE enum.
	 */
	public static final String EN_PERFORMANCE_TYPE = "PERFORMANCE_TYPE";

	/**
	 * Identifier for EN_MLCRAFT_SEVERITY enum.
	 */
	public static final String EN_MLCRAFT_SEVERITY = "MLCRAFT_SEVERITY";

	/**
	 * Identifier for EN_MLCRAFT_SEVERITY_CONF enum.
	 */
	public static final String EN_MLCRAFT_SEVERITY_CONF = "MLCRAFT_SEVERITY_CONF";

	/**
	 * Identifier for EN_MLCRAFT_USER_ROLES enum.
	 */
	public static final String EN_MLCRAFT_USER_ROLES = "MLCRAFT_USER_ROLES";

	/**
	 * Identifier for EN_DEFAULT__ATTRIBUTE_READ_WRITE_SET enum.
	 */
	public static final String EN_DEFAULT__ATTRIBUTE_READ_WRITE_SET = "DEFAULT__ATTRIBUTE_READ_WRITE_SET";

	/**
	 * Identifier for EN_DEFAULT__CLASS_OPERATIONS_ENUM enum.
	 */
	public static final String EN_DEFAULT__CLASS_OPERATIONS_ENUM = "DEFAULT__CLASS_OPERATIONS_ENUM";

	/**
	 * Identifier for EN_DEFAULT__CLASS_ESW_SUB_SYSTEM_ENUM enum.
	 */
	public static final String EN_DEFAULT__CLASS_ESW_SUB_SYSTEM_ENUM = "DEFAULT__CLASS_ESW_SUB_SYSTEM_ENUM";

	/**
	 * Identifier for EN_DEFAULT__PARAM_PARAMETER_CONTENT_ENUM enum.
	 */
	public static final String EN_DEFAULT__PARAM_PARAMETER_CONTENT_ENUM = "DEFAULT__PARAM_PARAMETER_CONTENT_ENUM";

	/**
	 * Identifier for EN_DEFAULT__CLASS_CTOR_SET enum.
	 */
	public static final String EN_DEFAULT__CLASS_CTOR_SET = "DEFAULT__CLASS_CTOR_SET";

	/**
	 * Identifier for EN_DEFAULT__OPERATION_OPERATION_TYPE_ENUM enum.
	 */
	public static final String EN_DEFAULT__OPERATION_OPERATION_TYPE_ENUM = "DEFAULT__OPERATION_OPERATION_TYPE_ENUM";

	/**
	 * Identifier for EN_DEFAULT__ATTRIBUTE_ATTRIBUTE_TYPE_ENUM enum.
	 */
	public static final String EN_DEFAULT__ATTRIBUTE_ATTRIBUTE_TYPE_ENUM = "DEFAULT__ATTRIBUTE_ATTRIBUTE_TYPE_ENUM";

	/**
	 * Identifier for EN_DEFAULT__ATTRIBUTE_BASE_ACCESS_ENUM enum.
	 */
	public static final String EN_DEFAULT__ATTRIBUTE_BASE_ACCESS_ENUM = "DEFAULT__ATTRIBUTE_BASE_ACCESS_ENUM";

	/**
	 * Identifier for EN_DEFAULT__ATTRIBUTE_BEAN_PROPERTY_SET enum.
	 */
	public static final String EN_DEFAULT__ATTRIBUTE_BEAN_PROPERTY_SET = "DEFAULT__ATTRIBUTE_BEAN_PROPERTY_SET";

	/**
	 * Identifier for EN_DEFAULT_EJB__CLASS_EJB_VERSION_SET enum.
	 */
	public static final String EN_DEFAULT_EJB__CLASS_EJB_VERSION_SET = "DEFAULT_EJB__CLASS_EJB_VERSION_SET";

	/**
	 * Identifier for EN_DEFAULT_EJB__CLASS_EJB_PERSISTENCE_TYPE_SET enum.
	 */
	public static final String EN_DEFAULT_EJB__CLASS_EJB_PERSISTENCE_TYPE_SET = "DEFAULT_EJB__CLASS_EJB_PERSISTENCE_TYPE_SET";

	/**
	 * Identifier for EN_DEFAULT_EJB__CLASS_EJB_TRANSACTION_TYPE_SET enum.
	 */
	public static final String EN_DEFAULT_EJB__CLASS_EJB_TRANSACTION_TYPE_SET = "DEFAULT_EJB__CLASS_EJB_TRANSACTION_TYPE_SET";

	/**
	 * Identifier for EN_DEFAULT__ROLE_BEAN_PROPERTY_SET enum.
	 */
	public static final String EN_DEFAULT__ROLE_BEAN_PROPERTY_SET = "DEFAULT__ROLE_BEAN_PROPERTY_SET";

	/**
	 * Identifier for EN_DEFAULT__ROLE_READ_WRITE_SET enum.
	 */
	public static final String EN_DEFAULT__ROLE_READ_WRITE_SET = "DEFAULT__ROLE_READ_WRITE_SET";

	/**
	 * Identifier for EN_DEFAULT__ROLE_BASE_ACCESS_ENUM enum.
	 */
	public static final String EN_DEFAULT__ROLE_BASE_ACCESS_ENUM = "DEFAULT__ROLE_BASE_ACCESS_ENUM";

	/**
	 * Identifier for EN_DEFAULT__PARAM_ATTRIBUTE_TYPE_ENUM enum.
	 */
	public static final String EN_DEFAULT__PARAM_ATTRIBUTE_TYPE_ENUM = "DEFAULT__PARAM_ATTRIBUTE_TYPE_ENUM";

	/**
	 * Identifier for EN_DEFAULT_EJB__CLASS_EJB_SESSION_TYPE_SET enum.
	 */
	public static final String EN_DEFAULT_EJB__CLASS_EJB_SESSION_TYPE_SET = "DEFAULT_EJB__CLASS_EJB_SESSION_TYPE_SET";

	/**
	 * Identifier for EN_DEFAULT__PROJECT_EDITOR_TYPE enum.
	 */
	public static final String EN_DEFAULT__PROJECT_EDITOR_TYPE = "DEFAULT__PROJECT_EDITOR_TYPE";

	/**
	 * Identifier for EN_DEFAULT__PROJECT_VM_TYPE enum.
	 */
	public static final String EN_DEFAULT__PROJECT_VM_TYPE = "DEFAULT__PROJECT_VM_TYPE";

	/**
	 * Identifier for EN_INTEGER__ATTRIBUTE_INT_INTERPRETATION_ENUM enum.
	 */
	public static final String EN_INTEGER__ATTRIBUTE_INT_INTERPRETATION_ENUM = "INTEGER__ATTRIBUTE_INT_INTERPRETATION_ENUM";

	/**
	 * Identifier for EN_INTEGER__PARAM_INT_INTERPRETATION_ENUM enum.
	 */
	public static final String EN_INTEGER__PARAM_INT_INTERPRETATION_ENUM = "INTEGER__PARAM_INT_INTERPRETATION_ENUM";

	/**
	 * Identifier for EN_CONSTRAINT_SEVERITY enum.
	 */
	public static final String EN_CONSTRAINT_SEVERITY = "CONSTRAINT_SEVERITY";

	/**
	 * Identifier for EN_DEFAULT_USER_PRIORITY enum.
	 */
	public static final String EN_DEFAULT_USER_PRIORITY = "DEFAULT_USER_PRIORITY";

	/**
	 * Identifier for EN_LACP_EXTENDED_BUFFER enum.
	 */
	public static final String EN_LACP_EXTENDED_BUFFER = "LACP_EXTENDED_BUFFER";

	/**
	 * Identifier for EN_LACP_ACTIVITY enum.
	 */
	public static final String EN_LACP_ACTIVITY = "LACP_ACTIVITY";

	/**
	 * Identifier for EN_LACP_TIMEOUT enum.
	 */
	public static final String EN_LACP_TIMEOUT = "LACP_TIMEOUT";

	/**
	 * Identifier for EN_LACP_OPER_STATUS enum.
	 */
	public static final String EN_LACP_OPER_STATUS = "LACP_OPER_STATUS";

	/**
	 * Identifier for EN_NUM_TRAFFICCLASSES enum.
	 */
	public static final String EN_NUM_TRAFFICCLASSES = "NUM_TRAFFICCLASSES";

	/**
	 * Identifier for EN_HOST_INTERFACE_TYPE enum.
	 */
	public static final String EN_HOST_INTERFACE_TYPE = "HOST_INTERFACE_TYPE";

	/**
	 * Identifier for EN_PDUSENT_INTERVAL enum.
	 */
	public static final String EN_PDUSENT_INTERVAL = "PDUSENT_INTERVAL";

	/**
	 * Identifier for EN_PROBE_QUEUE enum.
	 */
	public static final String EN_PROBE_QUEUE = "PROBE_QUEUE";

	/**
	 * Identifier for EN_L2_MIRRORING_MODE enum.
	 */
	public static final String EN_L2_MIRRORING_MODE = "L2_MIRRORING_MODE";

	/**
	 * Identifier for EN_LOOPBACK_CONFIG enum.
	 */
	public static final String EN_LOOPBACK_CONFIG = "LOOPBACK_CONFIG";

	/**
	 * Identifier for EN_HOP_TYPE enum.
	 */
	public static final String EN_HOP_TYPE = "HOP_TYPE";

	/**
	 * Identifier for EN_IMAGE_USAGE_HINT enum.
	 */
	public static final String EN_IMAGE_USAGE_HINT = "IMAGE_USAGE_HINT";

	/**
	 * Identifier for EN_IF_OPER_STATUS enum.
	 */
	public static final String EN_IF_OPER_STATUS = "IF_OPER_STATUS";

	/**
	 * Identifier for EN_NODE_SYNC_MODE enum.
	 */
	public static final String EN_NODE_SYNC_MODE = "NODE_SYNC_MODE";

	/**
	 * Identifier for EN_OAM_LOOPBACK_STATUS enum.
	 */
	public static final String EN_OAM_LOOPBACK_STATUS = "OAM_LOOPBACK_STATUS";

	/**
	 * Identifier for EN_OAM_LOOPBACK_CMD enum.
	 */
	public static final String EN_OAM_LOOPBACK_CMD = "OAM_LOOPBACK_CMD";

	/**
	 * Identifier for EN_OAM_OPER_STATUS enum.
	 */
	public static final String EN_OAM_OPER_STATUS = "OAM_OPER_STATUS";

	/**
	 * Identifier for EN_PB_QINQ_VLAN_RANGE_COMMAND enum.
	 */
	public static final String EN_PB_QINQ_VLAN_RANGE_COMMAND = "PB_QINQ_VLAN_RANGE_COMMAND";

	/**
	 * Identifier for EN_PB_QINQ_VLAN_RANGE_STATUS enum.
	 */
	public static final String EN_PB_QINQ_VLAN_RANGE_STATUS = "PB_QINQ_VLAN_RANGE_STATUS";

	/**
	 * Identifier for EN_OPER_STATUS enum.
	 */
	public static final String EN_OPER_STATUS = "OPER_STATUS";

	/**
	 * Identifier for EN_NETWORK_PRIORITY enum.
	 */
	public static final String EN_NETWORK_PRIORITY = "NETWORK_PRIORITY";

	/**
	 * Identifier for EN_IP_VERSION enum.
	 */
	public static final String EN_IP_VERSION = "IP_VERSION";

	/**
	 * Identifier for EN_PCU_MODE enum.
	 */
	public static final String EN_PCU_MODE = "PCU_MODE";

	/**
	 * Identifier for EN_OUTPUT_POWER_MODE enum.
	 */
	public static final String EN_OUTPUT_POWER_MODE = "OUTPUT_POWER_MODE";

	/**
	 * Identifier for EN_LAG_USAGE enum.
	 */
	public static final String EN_LAG_USAGE = "LAG_USAGE";

	/**
	 * Identifier for EN_INTERFACE_CAPABILITY enum.
	 */
	public static final String EN_INTERFACE_CAPABILITY = "INTERFACE_CAPABILITY";

	/**
	 * Identifier for EN_LOOPS_MODULE_TYPE enum.
	 */
	public static final String EN_LOOPS_MODULE_TYPE = "LOOPS_MODULE_TYPE";

	/**
	 * Identifier for EN_ETHERNET_SPEED enum.
	 */
	public static final String EN_ETHERNET_SPEED = "ETHERNET_SPEED";

	/**
	 * Identifier for EN_CONSTRAINT_EVALUATION_MODE enum.
	 */
	public static final String EN_CONSTRAINT_EVALUATION_MODE = "CONSTRAINT_EVALUATION_MODE";

	/**
	 * Identifier for EN_POLLING enum.
	 */
	public static final String EN_POLLING = "POLLING";

	/**
	 * Identifier for EN_NPU_SWITCH_MODE enum.
	 */
	public static final String EN_NPU_SWITCH_MODE = "NPU_SWITCH_MODE";

	/**
	 * Identifier for EN_FLOW_CONTROL enum.
	 */
	public static final String EN_FLOW_CONTROL = "FLOW_CONTROL";

	/**
	 * Identifier for EN_IGMP_QUERIER_VERSION enum.
	 */
	public static final String EN_IGMP_QUERIER_VERSION = "IGMP_QUERIER_VERSION";

	/**
	 * Identifier for EN_ETHERNET_SYNC_MODE enum.
	 */
	public static final String EN_ETHERNET_SYNC_MODE = "ETHERNET_SYNC_MODE";

	/**
	 * Identifier for EN_PROTOCOL_SETTINGS_CLI_PROTOCOL enum.
	 */
	public static final String EN_PROTOCOL_SETTINGS_CLI_PROTOCOL = "PROTOCOL_SETTINGS_CLI_PROTOCOL";

	/**
	 * Identifier for EN_PROTOCOL_SETTINGS_DEFAULT_FTP enum.
	 */
	public static final String EN_PROTOCOL_SETTINGS_DEFAULT_FTP = "PROTOCOL_SETTINGS_DEFAULT_FTP";

	/**
	 * Identifier for EN_PROTOCOL_SETTINGS_SNMPV3_PRIVACY enum.
	 */
	public static final String EN_PROTOCOL_SETTINGS_SNMPV3_PRIVACY = "PROTOCOL_SETTINGS_SNMPV3_PRIVACY";

	/**
	 * Identifier for EN_INGRESS_EGRESS_ACTION_TYPE enum.
	 */
	public static final String EN_INGRESS_EGRESS_ACTION_TYPE = "INGRESS_EGRESS_ACTION_TYPE";

	/**
	 * Identifier for EN_FRAME_ID_COLLECTION enum.
	 */
	public static final String EN_FRAME_ID_COLLECTION = "FRAME_ID_COLLECTION";

	/**
	 * Identifier for EN_PM_FILE_GRANULARITY enum.
	 */
	public static final String EN_PM_FILE_GRANULARITY = "PM_FILE_GRANULARITY";

	/**
	 * Identifier for EN_PM_FILE_STATUS enum.
	 */
	public static final String EN_PM_FILE_STATUS = "PM_FILE_STATUS";

	/**
	 * Identifier for EN_PM_THRESHOLD enum.
	 */
	public static final String EN_PM_THRESHOLD = "PM_THRESHOLD";

	/**
	 * Identifier for EN_PM_VIEW enum.
	 */
	public static final String EN_PM_VIEW = "PM_VIEW";

	/**
	 * Identifier for EN_PRIORITY_MAPPING_TYPE enum.
	 */
	public static final String EN_PRIORITY_MAPPING_TYPE = "PRIORITY_MAPPING_TYPE";

	/**
	 * Identifier for EN_L2_PROTOCOL_HANDLING enum.
	 */
	public static final String EN_L2_PROTOCOL_HANDLING = "L2_PROTOCOL_HANDLING";

	/**
	 * Identifier for EN_PREFERRED_RX_RADIO enum.
	 */
	public static final String EN_PREFERRED_RX_RADIO = "PREFERRED_RX_RADIO";

	/**
	 * Identifier for EN_PREFERRED_TX_RADIO enum.
	 */
	public static final String EN_PREFERRED_TX_RADIO = "PREFERRED_TX_RADIO";

	/**
	 * Identifier for EN_MEP_PORT_FACTORY enum.
	 */
	public static final String EN_MEP_PORT_FACTORY = "MEP_PORT_FACTORY";

	/**
	 * Identifier for EN_LASER_MODE enum.
	 */
	public static final String EN_LASER_MODE = "LASER_MODE";

	/**
	 * Identifier for EN_INTERFACES enum.
	 */
	public static final String EN_INTERFACES = "INTERFACES";

	/**
	 * Identifier for EN_CONNECTION_COMMAND enum.
	 */
	public static final String EN_CONNECTION_COMMAND = "CONNECTION_COMMAND";

	/**
	 * Identifier for EN_CONNECTION_OPERSTATUS enum.
	 */
	public static final String EN_CONNECTION_OPERSTATUS = "CONNECTION_OPERSTATUS";

	/**
	 * Identifier for EN_CONNECTION_OPER_STATUS enum.
	 */
	public static final String EN_CONNECTION_OPER_STATUS = "CONNECTION_OPER_STATUS";

	/**
	 * Identifier for EN_NETWORK_SYNC_CONFIGURATION_POD enum.
	 */
	public static final String EN_NETWORK_SYNC_CONFIGURATION_POD = "NETWORK_SYNC_CONFIGURATION_POD";

	/**
	 * Identifier for EN_MEP_LOCATION enum.
	 */
	public static final String EN_MEP_LOCATION = "MEP_LOCATION";

	/**
	 * Identifier for EN_NPU_1002_PROTECTION_SLOT enum.
	 */
	public static final String EN_NPU_1002_PROTECTION_SLOT = "NPU_1002_PROTECTION_SLOT";

	/**
	 * Identifier for EN_IF_ADMIN_STATUS enum.
	 */
	public static final String EN_IF_ADMIN_STATUS = "IF_ADMIN_STATUS";

	/**
	 * Identifier for EN_INTERFACE_TYPE enum.
	 */
	public static final String EN_INTERFACE_TYPE = "INTERFACE_TYPE";

	/**
	 * Identifier for EN_PDH_IME_USAGE enum.
	 */
	public static final String EN_PDH_IME_USAGE = "PDH_IME_USAGE";

	/**
	 * Identifier for EN_EXCESS_BURST_SIZE enum.
	 */
	public static final String EN_EXCESS_BURST_SIZE = "EXCESS_BURST_SIZE";

	/**
	 * Identifier for EN_MODULE_RESTART enum.
	 */
	public static final String EN_MODULE_RESTART = "MODULE_RESTART";

	/**
	 * Identifier for EN_OPER_STATUS_IGMP_MLD_SNOOPING enum.
	 */
	public static final String EN_OPER_STATUS_IGMP_MLD_SNOOPING = "OPER_STATUS_IGMP_MLD_SNOOPING";

	/**
	 * Identifier for EN_PROTOCOL_IGMP_MLD_SNOOPING enum.
	 */
	public static final String EN_PROTOCOL_IGMP_MLD_SNOOPING = "PROTOCOL_IGMP_MLD_SNOOPING";

	/**
	 * Identifier for EN_LICENSE_MONITORING_STATUS enum.
	 */
	public static final String EN_LICENSE_MONITORING_STATUS = "LICENSE_MONITORING_STATUS";

	/**
	 * Identifier for EN_LICENSE_STATUS enum.
	 */
	public static final String EN_LICENSE_STATUS = "LICENSE_STATUS";

	/**
	 * Identifier for EN_PROBE_TYPE enum.
	 */
	public static final String EN_PROBE_TYPE = "PROBE_TYPE";

	/**
	 * Identifier for EN_DUPLEX_STATUS enum.
	 */
	public static final String EN_DUPLEX_STATUS = "DUPLEX_STATUS";

	/**
	 * Identifier for EN_OSPF_AREA_TYPE enum.
	 */
	public static final String EN_OSPF_AREA_TYPE = "OSPF_AREA_TYPE";

	/**
	 * Identifier for EN_ENHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE enum.
	 */
	public static final String EN_ENHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE = "ENHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE";

	/**
	 * Identifier for EN_MIPS_PORT_CONSTRAINT enum.
	 */
	public static final String EN_MIPS_PORT_CONSTRAINT = "MIPS_PORT_CONSTRAINT";

	/**
	 * Identifier for EN_PTP_ANNOUNCE_INTERVAL enum.
	 */
	public static final String EN_PTP_ANNOUNCE_INTERVAL = "PTP_ANNOUNCE_INTERVAL";

	/**
	 * Identifier for EN_PTP_CLOCK_QUALITY_ACCURACY enum.
	 */
	public static final String EN_PTP_CLOCK_QUALITY_ACCURACY = "PTP_CLOCK_QUALITY_ACCURACY";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_DELAY_MECH enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_DELAY_MECH = "PTP_CLOCK_PORT_DELAY_MECH";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_ADDR_TYPE enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_ADDR_TYPE = "PTP_CLOCK_PORT_ADDR_TYPE";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_CON_INTERFACE enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_CON_INTERFACE = "PTP_CLOCK_PORT_CON_INTERFACE";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_MULTI_ADDR_TYPE enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_MULTI_ADDR_TYPE = "PTP_CLOCK_PORT_MULTI_ADDR_TYPE";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_ENCAPSULATION_TYPE enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_ENCAPSULATION_TYPE = "PTP_CLOCK_PORT_ENCAPSULATION_TYPE";

	/**
	 * Identifier for EN_PTP_CLOCK_ROLE enum.
	 */
	public static final String EN_PTP_CLOCK_ROLE = "PTP_CLOCK_ROLE";

	/**
	 * Identifier for EN_PTP_CLOCK_SERVO_STATE enum.
	 */
	public static final String EN_PTP_CLOCK_SERVO_STATE = "PTP_CLOCK_SERVO_STATE";

	/**
	 * Identifier for EN_NA_ENUM enum.
	 */
	public static final String EN_NA_ENUM = "NA_ENUM";

	/**
	 * Identifier for EN_MODULATION enum.
	 */
	public static final String EN_MODULATION = "MODULATION";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_STATE enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_STATE = "PTP_CLOCK_PORT_STATE";

	/**
	 * Identifier for EN_PROTECTION_MODE enum.
	 */
	public static final String EN_PROTECTION_MODE = "PROTECTION_MODE";

	/**
	 * Identifier for EN_PROTECTION_PATH enum.
	 */
	public static final String EN_PROTECTION_PATH = "PROTECTION_PATH";

	/**
	 * Identifier for EN_PTP_CLOCK_PORT_OPER_STATUS enum.
	 */
	public static final String EN_PTP_CLOCK_PORT_OPER_STATUS = "PTP_CLOCK_PORT_OPER_STATUS";

	/**
	 * Identifier for EN_LAYER_2_CONTROL_PROTOCOL_DISPOSITION enum.
	 */
	public static final String EN_LAYER_2_CONTROL_PROTOCOL_DISPOSITION = "LAYER_2_CONTROL_PROTOCOL_DISPOSITION";

	/**
	 * Identifier for EN_LICENSE_FILESTATUS enum.
	 */
	public static final String EN_LICENSE_FILESTATUS = "LICENSE_FILESTATUS";

	/**
	 * Identifier for EN_POD_LICENSE_FILESTATUS enum.
	 */
	public static final String EN_POD_LICENSE_FILESTATUS = "POD_LICENSE_FILESTATUS";

	/**
	 * Identifier for EN_LICENSE_INSTALL_OPER_STATUS enum.
	 */
	public static final String EN_LICENSE_INSTALL_OPER_STATUS = "LICENSE_INSTALL_OPER_STATUS";

	/**
	 * Identifier for EN_ETHERNET_PM_FILE_COMMAND enum.
	 */
	public static final String EN_ETHERNET_PM_FILE_COMMAND = "ETHERNET_PM_FILE_COMMAND";

	/**
	 * Identifier for EN_LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE enum.
	 */
	public static final String EN_LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE = "LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE";

	/**
	 * Identifier for EN_PMSESSIONS_COS_PRIORITY enum.
	 */
	public static final String EN_PMSESSIONS_COS_PRIORITY = "PMSESSIONS_COS_PRIORITY";

	/**
	 * Identifier for EN_CONN_STATE enum.
	 */
	public static final String EN_CONN_STATE = "CONN_STATE";

	/**
	 * Identifier for EN_IP_FORWARDING_STATUS enum.
	 */
	public static final String EN_IP_FORWARDING_STATUS = "IP_FORWARDING_STATUS";

	/**
	 * Identifier for EN_POD_LICENSE_FEATURESTATUS enum.
	 */
	public static final String EN_POD_LICENSE_FEATURESTATUS = "POD_LICENSE_FEATURESTATUS";

	/**
	 * Identifier for EN_LICENSE_FEATURESTATUS enum.
	 */
	public static final String EN_LICENSE_FEATURESTATUS = "LICENSE_FEATURESTATUS";

	/**
	 * Identifier for EN_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE enum.
	 */
	public static final String EN_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE = "ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE";

	/**
	 * Identifier for EN_ENHANCED_LICENSE_MODE_UNLOCK_REASON enum.
	 */
	public static final String EN_ENHANCED_LICENSE_MODE_UNLOCK_REASON = "ENHANCED_LICENSE_MODE_UNLOCK_REASON";

	/**
	 * Identifier for EN_ETU_PROFILES_SUPPORTED enum.
	 */
	public static final String EN_ETU_PROFILES_SUPPORTED = "ETU_PROFILES_SUPPORTED";

	/**
	 * Identifier for EN_ETU_PROFILE enum.
	 */
	public static final String EN_ETU_PROFILE = "ETU_PROFILE";

	/**
	 * Identifier for EN_ETU_PROFILE_STATUS enum.
	 */
	public static final String EN_ETU_PROFILE_STATUS = "ETU_PROFILE_STATUS";

	/**
	 * Identifier for EN_NTP_SERVICE_STATUS enum.
	 */
	public static final String EN_NTP_SERVICE_STATUS = "NTP_SERVICE_STATUS";

	/**
	 * Identifier for EN_ETHERNET_SUPPORTED_SPEEDS enum.
	 */
	public static final String EN_ETHERNET_SUPPORTED_SPEEDS = "ETHERNET_SUPPORTED_SPEEDS";

	/**
	 * Identifier for EN_E1_INPUT_IMPEDANCE enum.
	 */
	public static final String EN_E1_INPUT_IMPEDANCE = "E1_INPUT_IMPEDANCE";

	/**
	 * Identifier for EN_ETHER_TYPE_TPID enum.
	 */
	public static final String EN_ETHER_TYPE_TPID = "ETHER_TYPE_TPID";

	/**
	 * Identifier for EN_PRIORITY_TAG enum.
	 */
	public static final String EN_PRIORITY_TAG = "PRIORITY_TAG";

	/**
	 * Identifier for EN_PCP_SCHEME enum.
	 */
	public static final String EN_PCP_SCHEME = "PCP_SCHEME";

	/**
	 * Identifier for EN_LICENSE_REPORT_STATUS enum.
	 */
	public static final String EN_LICENSE_REPORT_STATUS = "LICENSE_REPORT_STATUS";

	/**
	 * Identifier for EN_LINKTRACE_PORT_ID_TYPE enum.
	 */
	public static final String EN_LINKTRACE_PORT_ID_TYPE = "LINKTRACE_PORT_ID_TYPE";

}
