package com.ericsson.mlcraft;

/**
 * Integer constants that name the enumerated values used for OSPF, PCU, PM,
 * PTP and related equipment settings.
 */
public interface IMC {

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_EFFECT, "OSPF Effect")
	 */
	/**
	 * Value 1 - 'Matching interface': Interface addresses are included in the
	 * OSPF domain, without running dynamic routing protocol in this interface.
	 * OSPF update packets are not sent or received in this interface.
	 */
	public static final int EV_OSPF_EFFECT__ADVERTISE_MATCHING = 1;

	/**
	 * Value 2 - 'Not matching interface': Interface addresses are excluded from
	 * the OSPF domain.
	 */
	public static final int EV_OSPF_EFFECT__DO_NOT_ADVERTISE_MATCHING = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_IMPORT_EXT, "OSPF Import Ext")
	 */
	/**
	 * Value 1 - 'Import external': Instance imports Type 5 AS-external LSAs.
	 */
	public static final int EV_OSPF_IMPORT_EXT__IMPORT_EXTERNAL = 1;

	/**
	 * Value 2 - 'Do not import external': Instance does not import Type 5
	 * AS-external LSAs. Use this value if the instance is a stub area.
	 */
	public static final int EV_OSPF_IMPORT_EXT__IMPORT_NO_EXTERNAL = 2;

	/**
	 * Value 3 - 'Import NSSA'
	 */
	public static final int EV_OSPF_IMPORT_EXT__IMPORT_NSSA = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_INTERFACE_STATE, "OSPF Interface State")
	 */
	/**
	 * Value 1 - 'Down': This is the initial interface state. In the down state,
	 * the lower-level protocols have indicated that the interface is
	 * unavailable.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__DOWN = 1;

	/**
	 * Value 2 - 'Loopback': In loopback state, the router's interface to the
	 * network is looped back. It is unavailable for regular data traffic.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__LOOPBACK = 2;

	/**
	 * Value 3 - 'Waiting': In waiting state, the router is trying to determine
	 * the identity of the DR for the network.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__WAITING = 3;

	/**
	 * Value 4 - 'Point-to-Point': In Point-to-Point state, the interface is
	 * operative and connects either to a physical point-to-point network or a
	 * virtual link.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__POINT_TO_POINT = 4;

	/**
	 * Value 5 - 'DR': In DR state, the router itself is the designated router
	 * of the network attached to the interface.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__DESIGNATED_ROUTER = 5;

	/**
	 * Value 6 - 'Backup': In backup state, the router itself is the backup DR,
	 * which will act as the designated router should the DR fail.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__BACKUP_DESIGNATED_ROUTER = 6;

	/**
	 * Value 7 - 'Other': In Other state, the router is neither the DR nor the
	 * BDR of the network.
	 */
	public static final int EV_OSPF_INTERFACE_STATE__OTHER_DESIGNATED_ROUTER = 7;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_METRICTYPE, "OSPF MetricType")
	 */
	/**
	 * Value 1 - 'Use internal metric'
	 */
	public static final int EV_OSPF_METRICTYPE__OSPF_METRIC = 1;

	/**
	 * Value 2 - 'Use comparable cost'
	 */
	public static final int EV_OSPF_METRICTYPE__COMPARABLE_COST = 2;

	/**
	 * Value 3 - 'Use non-comparable cost'
	 */
	public static final int EV_OSPF_METRICTYPE__NON_COMPARABLE = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_MULTICAST, "OSPF Multicast")
	 */
	/**
	 * Value 1 - 'Blocked'
	 */
	public static final int EV_OSPF_MULTICAST__BLOCKED = 1;

	/**
	 * Value 2 - 'Multicast'
	 */
	public static final int EV_OSPF_MULTICAST__MULTICAST = 2;

	/**
	 * Value 3 - 'Unicast'
	 */
	public static final int EV_OSPF_MULTICAST__UNICAST = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_NEIGHBOR_STATE, "OSPF NeighborState")
	 */
	/**
	 * Value 1 - 'Down': This is the initial state of a neighbor, i.e., no
	 * recent information has been received from the neighbor. An adjacency
	 * with this neighbor does not exist.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__DOWN = 1;

	/**
	 * Value 2 - 'Attempt': This state applies only to neighbors on NBMA
	 * networks. It indicates that no recent information has been received from
	 * the neighbor, but a more concerted effort should be made to contact it.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__ATTEMPT = 2;

	/**
	 * Value 3 - 'Init': In the Init state, a hello packet has been recently
	 * received from the neighbor, but bidirectional communication has not yet
	 * been established; i.e., the router itself did not appear in the neighbor's
	 * hello packet.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__INIT = 3;

	/**
	 * Value 4 - '2-Way': In this state, bidirectional communication has been
	 * established between the router and its neighbor, that is, the router
	 * itself appears in the neighbor's hello packet.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__TWO_WAY = 4;

	/**
	 * Value 5 - 'ExStart': In ExStart state, the first step in creating an
	 * adjacency between router and its neighbor is taking place. A
	 * master-slave-relationship is created between the router and its
	 * neighbor.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__EXCHANGE_START = 5;

	/**
	 * Value 6 - 'Exchange': In Exchange state, the router describes its
	 * link-state database to the neighbor by sending database description
	 * packets.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__EXCHANGE = 6;

	/**
	 * Value 7 - 'Loading': In loading state, link state request packets are sent
	 * to the neighbor asking for more recent advertisements.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__LOADING = 7;

	/**
	 * Value 8 - 'Full': In Full state, the adjacency fully exists.
	 */
	public static final int EV_OSPF_NEIGHBOR_STATE__FULL = 8;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_SUMMARY, "OSPF Summary")
	 */
	/**
	 * Value 1 - 'No-Area-Summary'
	 */
	public static final int EV_OSPF_SUMMARY__NO_AREA_SUMMARY = 1;

	/**
	 * Value 2 - 'Send-Areas-Summary'
	 */
	public static final int EV_OSPF_SUMMARY__SEND_AREAS_SUMMARY = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_OSPF_TYPE, "OSPF Type")
	 */
	/**
	 * Value 0 - 'Loopback': Loopback interface.
	 */
	public static final int EV_OSPF_TYPE__LOOPBACK = 0;

	/**
	 * Value 1 - 'Broadcast': Broadcast interface.
	 */
	public static final int EV_OSPF_TYPE__BROADCAST = 1;

	/**
	 * Value 2 - 'NBMA': Nonbroadcast multiaccess network type.
	 */
	public static final int EV_OSPF_TYPE__NBMA = 2;

	/**
	 * Value 3 - 'Point-to-point': Point-to-point network interface.
	 */
	public static final int EV_OSPF_TYPE__POINT_TO_POINT = 3;

	/**
	 * Value 5 - 'Point-to-multipoint': Point-to-multipoint interface type.
	 */
	public static final int EV_OSPF_TYPE__POINT_TO_MULTIPOINT = 5;

	/*
	 * % OPTION GROUP BEGIN (EV_OUTPUT_POWER_MODE, "Output Power Mode")
	 */
	/**
	 * Value 1 - 'Other'
	 */
	public static final int EV_OUTPUT_POWER_MODE__OTHER = 1;

	/**
	 * Value 2 - 'RTPC': (Remote Transmit Power Control)
	 */
	public static final int EV_OUTPUT_POWER_MODE__RTPC = 2;

	/**
	 * Value 3 - 'ATPC': (Automatic Transmit Power Control)
	 */
	public static final int EV_OUTPUT_POWER_MODE__ATPC = 3;

	/**
	 * Value 4 - 'Local-Control': Tx-power is configured locally.
	 */
	public static final int EV_OUTPUT_POWER_MODE__LOCAL_CONTROL = 4;

	/**
	 * Value 5 - 'RA1-Local-Control-RA2-RTPC': Tx-power is configured locally on
	 * RA1 and is controlled by RTPC on RA2.
	 */
	public static final int EV_OUTPUT_POWER_MODE__RA1_LOCAL_CONTROL_RA2_RTPC = 5;

	/**
	 * Value 6 - 'RA1-RTPC-RA2-Local-Control': Tx-power is controlled by RTPC on
	 * RA1 and is configured locally on RA2.
	 */
	public static final int EV_OUTPUT_POWER_MODE__RA1_RTPC_RA2_LOCAL_CONTROL = 6;

	/*
	 * % OPTION GROUP BEGIN (EV_PASSIVE_ACTIVE, "Active/Passive")
	 */
	/**
	 * Value 1 - 'Passive'
	 */
	public static final int EV_PASSIVE_ACTIVE__PASSIVE = 1;

	/**
	 * Value 2 - 'Active'
	 */
	public static final int EV_PASSIVE_ACTIVE__ACTIVE = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_PB_QINQ_VLAN_RANGE_COMMAND, "PB_QINQ_VLAN_RANGE
	 * Command")
	 */
	/**
	 * Value 1 - 'IDLE': Set command to IDLE. IDLE is the status when nothing is
	 * configured.
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_COMMAND__IDLE = 1;

	/**
	 * Value 2 - 'CREATE':
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_COMMAND__CREATE = 2;

	/**
	 * Value 3 - 'DELETE':
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_COMMAND__DELETE = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PB_QINQ_VLAN_RANGE_STATUS, "PB_QINQ_VLAN_RANGE
	 * Status")
	 */
	/**
	 * Value 1 - 'INPROGRESS': Status is INPROGRESS when the command is being
	 * executed.
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_STATUS__INPROGRESS = 1;

	/**
	 * Value 2 - 'DONE': Status is DONE when the command has been executed
	 * successfully.
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_STATUS__DONE = 2;

	/**
	 * Value 3 - 'FAILED': Status is FAILED when executing the command failed.
	 */
	public static final int EV_PB_QINQ_VLAN_RANGE_STATUS__FAILED = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PCP_SCHEME, "PCP Scheme")
	 */
	/**
	 * Value 1 - 'PCP8P0D':
	 */
	public static final int EV_PCP_SCHEME__8P0D = 1;

	/**
	 * Value 2 - 'PCP7P1D'
	 */
	public static final int EV_PCP_SCHEME__7P1D = 2;

	/**
	 * Value 3 - 'PCP6P2D'
	 */
	public static final int EV_PCP_SCHEME__6P2D = 3;

	/**
	 * Value 4 - 'PCP5P3D'
	 */
	public static final int EV_PCP_SCHEME__5P3D = 4;

	/**
	 * Value 5 - 'PCP8P8D'
	 */
	public static final int EV_PCP_SCHEME__8P8D = 5;

	/*
	 * % OPTION GROUP BEGIN (EV_PCU_MODE, "PCU Mode")
	 */
	/**
	 * Value 1 - 'Other': Indicates other PCU Mode different than listed below
	 */
	public static final int EV_PCU_MODE__OTHER = 1;

	/**
	 * Value 2 - 'Cositing':
	 */
	public static final int EV_PCU_MODE__COSITING = 2;

	/**
	 * Value 3 - 'Protection':
	 */
	public static final int EV_PCU_MODE__PROTECTION = 3;

	/**
	 * Value 4 - 'Not Conf':
	 */
	public static final int EV_PCU_MODE__NOT_CONF = 4;

	/**
	 * Value 5 - 'Prot E3 Front':
	 */
	public static final int EV_PCU_MODE__PROT_E3_FRONT = 5;

	/*
	 * % OPTION GROUP BEGIN (EV_PDH_IME_USAGE, "PDH IME Usage")
	 */
	/**
	 * Value 1 - 'Unused': IME is not used for WAN traffic.
	 */
	public static final int EV_PDH_IME_USAGE__UNUSED = 1;

	/**
	 * Value 2 - 'Wan': IME is used for WAN traffic
	 */
	public static final int EV_PDH_IME_USAGE__WAN = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_PDUSENT_INTERVAL, "PDUSent Interval")
	 */
	/**
	 * Value 0 - 'Interval 1S': 1 second
	 */
	public static final int EV_PDUSENT_INTERVAL__INTERVAL_1S = 0;

	/**
	 * Value 1 - 'Interval 10S': 10 seconds
	 */
	public static final int EV_PDUSENT_INTERVAL__INTERVAL_10S = 1;

	/*
	 * % OPTION GROUP BEGIN (EV_PERFORMANCE_TYPE, "Performance Type")
	 */
	/**
	 * Value 1 - '15Min'
	 */
	public static final int EV_PERFORMANCE_TYPE__15MIN = 1;

	/**
	 * Value 2 - 'Composite':
	 */
	public static final int EV_PERFORMANCE_TYPE__COMPOSITE = 2;

	/**
	 * Value 3 - 'None'
	 */
	public static final int EV_PERFORMANCE_TYPE__NONE = 3;

	/**
	 * Value 4 - 'ADMOD'
	 */
	public static final int EV_PERFORMANCE_TYPE__ADMOD = 4;

	/**
	 * Value 5 - 'Carrier':
	 */
	public static final int EV_PERFORMANCE_TYPE__CARRIER = 5;

	/*
	 * % OPTION GROUP BEGIN (EV_PLUGIN_UNIT, "Plugin Unit")
	 */
	/**
	 * Value 1 - 'Empty':
	 */
	public static final int EV_PLUGIN_UNIT__EMPTY = 1;

	/**
	 * Value 2 - 'Unknown':
	 */
	public static final int EV_PLUGIN_UNIT__UNKNOWN = 2;

	/**
	 * Value 3 - 'PFU1':
	 */
	public static final int EV_PLUGIN_UNIT__PFU1 = 3;

	/**
	 * Value 4 - 'PFU2':
	 */
	public static final int EV_PLUGIN_UNIT__PFU2 = 4;

	/**
	 * Value 5 - 'PFU3':
	 */
	public static final int EV_PLUGIN_UNIT__PFU3 = 5;

	/**
	 * Value 7 - 'FAU2':
	 */
	public static final int EV_PLUGIN_UNIT__FAU2 = 7;

	/**
	 * Value 8 - 'MMU2-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_ANSI = 8;

	/**
	 * Value 9 - 'NPU-8x2':
	 */
	public static final int EV_PLUGIN_UNIT__NPU_8x2 = 9;

	/**
	 * Value 10 - 'NPU1-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__NPU1_ANSI = 10;

	/**
	 * Value 11 - 'NPU1-B':
	 */
	public static final int EV_PLUGIN_UNIT__NPU1_B = 11;

	/**
	 * Value 12 - 'NPU1-B-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__NPU1_B_ANSI = 12;

	/**
	 * Value 13 - 'NPU2':
	 */
	public static final int EV_PLUGIN_UNIT__NPU2 = 13;

	/**
	 * Value 14 - 'NPU2-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__NPU2_ANSI = 14;

	/**
	 * Value 15 - 'SMU2':
	 */
	public static final int EV_PLUGIN_UNIT__SMU2 = 15;

	/**
	 * Value 16 - 'SMU2-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__SMU2_ANSI = 16;

	/**
	 * Value 17 - 'MMU2':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2 = 17;

	/**
	 * Value 18 - 'MMU2-B':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_B = 18;

	/**
	 * Value 19 - 'MMU2-B-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_B_ANSI = 19;

	/**
	 * Value 20 - 'MMU2-C':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_C = 20;

	/**
	 * Value 21 - 'MMU2-C-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_C_ANSI = 21;

	/**
	 * Value 22 - 'MMU2-D':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_D = 22;

	/**
	 * Value 23 - 'MMU2-E':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_E = 23;

	/**
	 * Value 24 - 'MMU2-F':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_F = 24;

	/**
	 * Value 25 - 'LTU-12x2':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_12x2 = 25;

	/**
	 * Value 26 - 'LTU-12xDS1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_12xDS1 = 26;

	/**
	 * Value 27 - 'LTU-16x2':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_16x2 = 27;

	/**
	 * Value 28 - 'LTU-16xDS1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_16xDS1 = 28;

	/**
	 * Value 29 - 'LTU-155e':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_155e = 29;

	/**
	 * Value 30 - 'LTU-155-eo':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_155_eo = 30;

	/**
	 * Value 31 - 'LTU-B-155':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_B_155 = 31;

	/**
	 * Value 32 - 'LTU-155-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_155_ANSI = 32;

	/**
	 * Value 33 - 'ETU2':
	 */
	public static final int EV_PLUGIN_UNIT__ETU2 = 33;

	/**
	 * Value 34 - 'ETU2-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__ETU2_ANSI = 34;

	/**
	 * Value 35 - 'ATU':
	 */
	public static final int EV_PLUGIN_UNIT__ATU = 35;

	/**
	 * Value 36 - 'ATU-B':
	 */
	public static final int EV_PLUGIN_UNIT__ATU_B = 36;

	/**
	 * Value 38 - 'AAU':
	 */
	public static final int EV_PLUGIN_UNIT__AAU = 38;

	/**
	 * Value 39 - 'RAU':
	 */
	public static final int EV_PLUGIN_UNIT__RAU = 39;

	/**
	 * Value 40 - 'RMM':
	 */
	public static final int EV_PLUGIN_UNIT__RMM = 40;

	/**
	 * Value 41 - 'MMU':
	 */
	public static final int EV_PLUGIN_UNIT__MMU = 41;

	/**
	 * Value 42 - 'SFP':
	 */
	public static final int EV_PLUGIN_UNIT__SFP = 42;

	/**
	 * Value 43 - 'SFP-O':
	 */
	public static final int EV_PLUGIN_UNIT__SFP_O = 43;

	/**
	 * Value 44 - 'SFP-E':
	 */
	public static final int EV_PLUGIN_UNIT__SFP_E = 44;

	/**
	 * Value 45 - 'LTU3-12-1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU3_12_1 = 45;

	/**
	 * Value 46 - 'LTU-16-1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_16_1 = 46;

	/**
	 * Value 47 - 'NPU3':
	 */
	public static final int EV_PLUGIN_UNIT__NPU3 = 47;

	/**
	 * Value 48 - 'PFU3-B':
	 */
	public static final int EV_PLUGIN_UNIT__PFU3_B = 48;

	/**
	 * Value 49 - 'LTU-3-3':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_3_3 = 49;

	/**
	 * Value 50 - 'SMU':
	 */
	public static final int EV_PLUGIN_UNIT__SMU = 50;

	/**
	 * Value 51 - 'LTU-32-1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_32_1 = 51;

	/**
	 * Value 52 - 'LTU2-155':
	 */
	public static final int EV_PLUGIN_UNIT__LTU2_155 = 52;

	/**
	 * Value 53 - 'SXU3-B':
	 */
	public static final int EV_PLUGIN_UNIT__SXU3_B = 53;

	/**
	 * Value 54 - 'ETU3':
	 */
	public static final int EV_PLUGIN_UNIT__ETU3 = 54;

	/**
	 * Value 55 - 'NPU3-B':
	 */
	public static final int EV_PLUGIN_UNIT__NPU3_B = 55;

	/**
	 * Value 56 - 'MMU2-D-ANSI':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_D_ANSI = 56;

	/**
	 * Value 57 - 'unsupported':
	 */
	public static final int EV_PLUGIN_UNIT__UNSUPPORTED = 57;

	/**
	 * Value 58 - 'MMU2-H':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_H = 58;

	/**
	 * Value 59 - 'MMU2-CS':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_CS = 59;

	/**
	 * Value 60 - 'NPU1-C':
	 */
	public static final int EV_PLUGIN_UNIT__NPU1_C = 60;

	/**
	 * Value 61 - 'ETU2-B':
	 */
	public static final int EV_PLUGIN_UNIT__ETU2_B = 61;

	/**
	 * Value 62 - 'CN500':
	 */
	public static final int EV_PLUGIN_UNIT__CN_500 = 62;

	/**
	 * Value 63 - 'Protective-NPU1-C':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU1_C = 63;

	/**
	 * Value 64 - 'NPU3-C':
	 */
	public static final int EV_PLUGIN_UNIT__NPU3_C = 64;

	/**
	 * Value 65 - 'LTU-B-32-1':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_B_32_1 = 65;

	/**
	 * Value 66 - 'POD-1-0':
	 */
	public static final int EV_PLUGIN_UNIT__POD_1_0 = 66;

	/**
	 * Value 67 - 'Protective-NPU3-C':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU3_C = 67;

	/**
	 * Value 68 - 'MMU3-A':
	 */
	public static final int EV_PLUGIN_UNIT__MMU3_A = 68;

	/**
	 * Value 69 - 'MMU3-B':
	 */
	public static final int EV_PLUGIN_UNIT__MMU3_B = 69;

	/**
	 * Value 70 - 'CN-510-R2':
	 */
	public static final int EV_PLUGIN_UNIT__CN_510_R2 = 70;

	/**
	 * Value 71 - 'CN-210-R2':
	 */
	public static final int EV_PLUGIN_UNIT__CN_210_R2 = 71;

	/**
	 * Value 72 - 'MMU-CN-510':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_CN_510 = 72;

	/**
	 * Value 73 - 'MMU-CN-210':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_CN_210 = 73;

	/**
	 * Value 74 - 'RPS':
	 */
	public static final int EV_PLUGIN_UNIT__RPS = 74;

	/**
	 * Value 75 - 'MMU-CN-710':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_CN_710 = 75;

	/**
	 * Value 76 - 'MMU2-K':
	 */
	public static final int EV_PLUGIN_UNIT__MMU2_K = 76;

	/**
	 * Value 78 - 'CN-710':
	 */
	public static final int EV_PLUGIN_UNIT__CN_710 = 78;

	/**
	 * Value 79 - 'LAN-CN-710':
	 */
	public static final int EV_PLUGIN_UNIT__LAN_CN_710 = 79;

	/**
	 * Value 80 - 'CN-810':
	 */
	public static final int EV_PLUGIN_UNIT__CN_810 = 80;

	/**
	 * Value 81 - 'E1-CN-810':
	 */
	public static final int EV_PLUGIN_UNIT__E1_CN_810 = 81;

	/**
	 * Value 82 - 'MMU-CN-810':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_CN_810 = 82;

	/**
	 * Value 83 - 'NPU3-D':
	 */
	public static final int EV_PLUGIN_UNIT__NPU3_D = 83;

	/**
	 * Value 84 - 'Protective-NPU3-D':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU3_D = 84;

	/**
	 * Value 85 - 'CN-810-R2':
	 */
	public static final int EV_PLUGIN_UNIT__CN_810_R2 = 85;

	/**
	 * Value 86 - 'Protective-NPU1-D':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU1_D = 86;

	/**
	 * Value 87 - 'NPU1-D':
	 */
	public static final int EV_PLUGIN_UNIT__NPU1_D = 87;

	/**
	 * Value 88 - 'MMU4-A':
	 */
	public static final int EV_PLUGIN_UNIT__MMU4_A = 88;

	/**
	 * Value 89 - 'MMU-1002':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_1002 = 89;

	/**
	 * Value 90 - 'NPU-1001':
	 */
	public static final int EV_PLUGIN_UNIT__NPU_1001 = 90;

	/**
	 * Value 91 - 'SAU':
	 */
	public static final int EV_PLUGIN_UNIT__SAU = 91;

	/**
	 * Value 92 - 'SAU3':
	 */
	public static final int EV_PLUGIN_UNIT__SAU3 = 92;

	/**
	 * Value 93 - 'Protective-NPU-1001':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU_1001 = 93;

	/**
	 * Value 94 - 'PFU-1101':
	 */
	public static final int EV_PLUGIN_UNIT__PFU_1101 = 94;

	/**
	 * Value 95 - 'PFU-1201':
	 */
	public static final int EV_PLUGIN_UNIT__PFU_1201 = 95;

	/**
	 * Value 96 - 'PFU3-C':
	 */
	public static final int EV_PLUGIN_UNIT__PFU3_C = 96;

	/**
	 * Value 97 - 'NPU-1002':
	 */
	public static final int EV_PLUGIN_UNIT__NPU_1002 = 97;

	/**
	 * Value 98 - 'Protective-NPU-1002':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU_1002 = 98;

	/**
	 * Value 99 - 'LTU-1001':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_1001 = 99;

	/**
	 * Value 100 - 'CN-ML-6651':
	 */
	public static final int EV_PLUGIN_UNIT__CN_ML_6651 = 100;

	/**
	 * Value 101 - 'MMU-ML-6651':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_ML_6651 = 101;

	/**
	 * Value 102 - 'PFU-1301':
	 */
	public static final int EV_PLUGIN_UNIT__PFU_1301 = 102;

	/**
	 * Value 103 - 'LTU-1002':
	 */
	public static final int EV_PLUGIN_UNIT__LTU_1002 = 103;

	/**
	 * Value 104 - 'CN-ML-6366':
	 */
	public static final int EV_PLUGIN_UNIT__CN_ML_6366 = 104;

	/**
	 * Value 105 - 'MMU-ML-6366':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_ML_6366 = 105;

	/**
	 * Value 106 - 'MMU-1001':
	 */
	public static final int EV_PLUGIN_UNIT__MMU_1001 = 106;

	/**
	 * Value 107 - 'NPU-1003':
	 */
	public static final int EV_PLUGIN_UNIT__NPU_1003 = 107;

	/**
	 * Value 108 - 'Protective-NPU-1003':
	 */
	public static final int EV_PLUGIN_UNIT__PROTECTIVE_NPU_1003 = 108;

	/**
	 * Value 109 - 'ETU1001':
	 */
	public static final int EV_PLUGIN_UNIT__ETU1001 = 109;

	/**
	 * Value 110 - 'PNM-1001':
	 */
	public static final int EV_PLUGIN_UNIT__PNM_1001 = 110;

	/**
	 * Value 111 - 'PNM-1001-SC':
	 */
	public static final int EV_PLUGIN_UNIT__PNM_1001_SC = 111;

	/*
	 * % OPTION GROUP BEGIN (EV_PMSESSIONS_COS_PRIORITY, "PMSessions CoS priority")
	 */
	/**
	 * Value 0 - 'Priority 0': Priority = 0
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__0 = 0;

	/**
	 * Value 1 - 'Priority 1': Priority = 1
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__1 = 1;

	/**
	 * Value 2 - 'Priority 2': Priority = 2
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__2 = 2;

	/**
	 * Value 3 - 'Priority 3': Priority = 3
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__3 = 3;

	/**
	 * Value 4 - 'Priority 4': Priority = 4
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__4 = 4;

	/**
	 * Value 5 - 'Priority 5': Priority = 5
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__5 = 5;

	/**
	 * Value 6 - 'Priority 6': Priority = 6
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__6 = 6;

	/**
	 * Value 7 - 'Priority 7': Priority = 7
	 */
	public static final int EV_PMSESSIONS_COS_PRIORITY__7 = 7;

	/*
	 * % OPTION GROUP BEGIN (EV_PM_FILE_GRANULARITY, "PM File granularity")
	 */
	/**
	 * Value 1 - '15min Collection Period'
	 */
	public static final int EV_PM_FILE_GRANULARITY__MIN_15 = 1;

	/**
	 * Value 2 - '24h Collection Period'
	 */
	public static final int EV_PM_FILE_GRANULARITY__H_24 = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_PM_FILE_STATUS, "PM File Status")
	 */
	/**
	 * Value 1 - 'TRANSFER Active'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_ACTIVE = 1;

	/**
	 * Value 2 - 'TRANSFER Complete'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_COMPLETE = 2;

	/**
	 * Value 3 - 'TRANSFER Failed'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_FAILED = 3;

	/**
	 * Value 4 - 'TRANSFER Aborted'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_ABORTED = 4;

	/**
	 * Value 5 - 'TRANSFER Error Bad File Name'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_ERROR_BAD_FILE_NAME = 5;

	/**
	 * Value 6 - 'TRANSFER Error Bad Command'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_ERROR_BAD_COMMAND = 6;

	/**
	 * Value 7 - 'TRANSFER Error No Data'
	 */
	public static final int EV_PM_FILE_STATUS__TRANSFER_ERROR_NO_DATA = 7;

	/**
	 * Value 50 - 'ERROR Internal'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_INTERNAL = 50;

	/**
	 * Value 51 - 'ERROR File Storage'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FILE_STORAGE = 51;

	/**
	 * Value 52 - 'ERROR FTP Ping Failed'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_PING_FAILED = 52;

	/**
	 * Value 53 - 'ERROR FTP No access problem'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_NO_ACCESS = 53;

	/**
	 * Value 54 - 'ERROR FTP Connection details missing'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;

	/**
	 * Value 55 - 'ERROR FTP Connection details invalid'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;

	/**
	 * Value 56 - 'ERROR FTP Connection timeout'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;

	/**
	 * Value 57 - 'ERROR FTP No such remote file'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;

	/**
	 * Value 58 - 'ERROR FTP No such remote directory'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;

	/**
	 * Value 421 - 'ERROR FTP Service not available'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;

	/**
	 * Value 425 - 'ERROR FTP Unable to open data connection'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;

	/**
	 * Value 426 - 'ERROR FTP Connection closed'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;

	/**
	 * Value 450 - 'ERROR FTP File busy'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_FILE_BUSY = 450;

	/**
	 * Value 451 - 'ERROR FTP Local error'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_LOCAL_ERROR = 451;

	/**
	 * Value 452 - 'ERROR FTP Insufficient storage space'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;

	/**
	 * Value 501 - 'ERROR FTP Syntax error'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;

	/**
	 * Value 502 - 'ERROR FTP Command not implemented'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;

	/**
	 * Value 503 - 'ERROR FTP Bad sequence of commands'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;

	/**
	 * Value 504 - 'ERROR FTP Parameter not implemented'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;

	/**
	 * Value 530 - 'ERROR FTP Not logged in'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;

	/**
	 * Value 532 - 'ERROR FTP Need account'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;

	/**
	 * Value 550 - 'ERROR FTP File unavailable'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;

	/**
	 * Value 552 - 'ERROR FTP Exceeded storage allocation'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;

	/**
	 * Value 553 - 'ERROR FTP File name not allowed'
	 */
	public static final int EV_PM_FILE_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;

	/*
	 * % OPTION GROUP BEGIN (EV_PM_THRESHOLD, "PM_THRESHOLD")
	 */
	/**
	 * Value 1 - 'Disabled'
	 */
	public static final int EV_PM_THRESHOLD__DISABLED = 1;

	/**
	 * Value 2 - 'Threshold value 1'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE1 = 2;

	/**
	 * Value 3 - 'Threshold value 2'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE2 = 3;

	/**
	 * Value 4 - 'Threshold value 3'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE3 = 4;

	/**
	 * Value 5 - 'Threshold value 4'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE4 = 5;

	/**
	 * Value 6 - 'Threshold value 5'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE5 = 6;

	/**
	 * Value 7 - 'Threshold value 6'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE6 = 7;

	/**
	 * Value 8 - 'Threshold value 7'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE7 = 8;

	/**
	 * Value 9 - 'Threshold value 8'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE8 = 9;

	/**
	 * Value 10 - 'Threshold value 9'
	 */
	public static final int EV_PM_THRESHOLD__THRESHOLD_VALUE9 = 10;

	/*
	 * % OPTION GROUP BEGIN (EV_PM_VIEW, "PM_VIEW")
	 */
	/**
	 * Value 1 - 'Enabled':
	 */
	public static final int EV_PM_VIEW__ENABLED = 1;

	/**
	 * Value 2 - 'Disabled':
	 */
	public static final int EV_PM_VIEW__DISABLED = 2;

	/**
	 * Value 3 - 'Unknown':
	 */
	public static final int EV_PM_VIEW__UNKNOWN = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_POLLING, "Polling")
	 */
	/**
	 * Value 0 - 'Stopped': This setting means that polling is stopped.
	 */
	public static final int EV_POLLING__STOPPED = 0;

	/**
	 * Value 1 - 'Running': This setting means that polling is running.
	 */
	public static final int EV_POLLING__RUNNING = 1;

	/*
	 * % OPTION GROUP BEGIN (EV_POD_LICENSE_FEATURESTATUS,
	 * "POD_LICENSE_FEATURESTATUS")
	 */
	/**
	 * Value 0 - 'OK':
	 */
	public static final int EV_POD_LICENSE_FEATURESTATUS__OK = 0;

	/**
	 * Value 1 - 'Not supported'
	 */
	public static final int EV_POD_LICENSE_FEATURESTATUS__NOT_SUPPORTED = 1;

	/**
	 * Value 2 - 'Warning':
	 */
	public static final int EV_POD_LICENSE_FEATURESTATUS__WARNING = 2;

	/**
	 * Value 3 - 'Error':
	 */
	public static final int EV_POD_LICENSE_FEATURESTATUS__ERROR = 3;

	/**
	 * Value 4 - 'New installed'
	 */
	public static final int EV_POD_LICENSE_FEATURESTATUS__NEW_INSTALLED = 4;

	/*
	 * % OPTION GROUP BEGIN (EV_POD_LICENSE_FILESTATUS, "POD_LICENSE_FILESTATUS")
	 */
	/**
	 * Value 0 - 'Unknown format'
	 */
	public static final int EV_POD_LICENSE_FILESTATUS__UNKNOWN_FORMAT = 0;

	/**
	 * Value 1 - 'Unknown signature type'
	 */
	public static final int EV_POD_LICENSE_FILESTATUS__UNKNOWN_SIGNATURE_TYPE = 1;

	/**
	 * Value 2 - 'Unknown fingerprint method'
	 */
	public static final int EV_POD_LICENSE_FILESTATUS__UNKNOWN_FINGER_PRINT_METHOD = 2;

	/**
	 * Value 3 - 'Unknown fingerprint'
	 */
	public static final int EV_POD_LICENSE_FILESTATUS__UNKNOWN_FINGER_PRINT = 3;

	/**
	 * Value 4 - 'Ok'
	 */
	public static final int EV_POD_LICENSE_FILESTATUS__OK = 4;

	/*
	 * % OPTION GROUP BEGIN (EV_PREFERRED_RX_RADIO, "PREFERRED_RX_RADIO")
	 */
	/**
	 * Value 1 - 'Radio1':
	 */
	public static final int EV_PREFERRED_RX_RADIO__RADIO1 = 1;

	/**
	 * Value 2 - 'Radio2':
	 */
	public static final int EV_PREFERRED_RX_RADIO__RADIO2 = 2;

	/**
	 * Value 3 - 'Off':
	 */
	public static final int EV_PREFERRED_RX_RADIO__OFF = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PREFERRED_TX_RADIO, "PREFERRED_TX_RADIO")
	 */
	/**
	 * Value 1 - 'Radio1':
	 */
	public static final int EV_PREFERRED_TX_RADIO__RADIO1 = 1;

	/**
	 * Value 2 - 'Radio2':
	 */
	public static final int EV_PREFERRED_TX_RADIO__RADIO2 = 2;

	/**
	 * Value 3 - 'Off':
	 */
	public static final int EV_PREFERRED_TX_RADIO__OFF = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PRIORITY_MAPPING_TYPE, "Priority Mapping Type")
	 */
	/**
	 * Value 1 - 'D Standard Full Name':
	 */
	public static final int EV_PRIORITY_MAPPING_TYPE__D_STANDARD_FULL_NAME = 1;

	/**
	 * Value 2 - 'Q Standard Full Name':
	 */
	public static final int EV_PRIORITY_MAPPING_TYPE__Q_STANDARD_FULL_NAME = 2;

	/**
	 * Value 3 - 'User defined':
	 */
	public static final int EV_PRIORITY_MAPPING_TYPE__USER_DEFINED = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PRIORITY_TAG, "Priority tag")
	 */
	/**
	 * Value 1 - 'Admit Untagged Frames': Allow untagged frames
	 */
	public static final int EV_PRIORITY_TAG__ADMIT_UNTAGGED_FRAMES = 1;

	/**
	 * Value 2 - 'Admit Priority-Tagged Frames': Allow tagged frames with priority
	 * value 0
	 */
	public static final int EV_PRIORITY_TAG__ADMIT_PRIORITY_TAGGED_FRAMES = 2;

	/**
	 * Value 3 - 'Admit None': Allow only tagged frames
	 */
	public static final int EV_PRIORITY_TAG__ADMIT_NONE = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PROBE_QUEUE, "PROBE_QUEUE")
	 */
	/**
	 * Value -1 - 'All Traffic Classes':
	 */
	public static final int EV_PROBE_QUEUE__ALL_TRAFFIC_CLASSES = -1;

	/**
	 * Value 0 - 'Traffic Class 0': Queue for traffic class 0
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_0 = 0;

	/**
	 * Value 1 - 'Traffic Class 1': Queue for traffic class 1
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_1 = 1;

	/**
	 * Value 2 - 'Traffic Class 2': Queue for traffic class 2
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_2 = 2;

	/**
	 * Value 3 - 'Traffic Class 3': Queue for traffic class 3
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_3 = 3;

	/**
	 * Value 4 - 'Traffic Class 4': Queue for traffic class 4
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_4 = 4;

	/**
	 * Value 5 - 'Traffic Class 5': Queue for traffic class 5
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_5 = 5;

	/**
	 * Value 6 - 'Traffic Class 6': Queue for traffic class 6
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_6 = 6;

	/**
	 * Value 7 - 'Traffic Class 7': Queue for traffic class 7
	 */
	public static final int EV_PROBE_QUEUE__TRAFFIC_CLASS_7 = 7;

	/*
	 * % OPTION GROUP BEGIN (EV_PROBE_TYPE, "PROBE_TYPE")
	 */
	/**
	 * Value 1 - 'Delay': Delay Probe
	 */
	public static final int EV_PROBE_TYPE__DELAY_PROBE = 1;

	/**
	 * Value 2 - 'Bandwidth': Bandwidth Probe
	 */
	public static final int EV_PROBE_TYPE__BANDWIDTH_PROBE = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTECTION_MODE, "Protection_Mode")
	 */
	/**
	 * Value 2 - 'Unprotected'
	 */
	public static final int EV_PROTECTION_MODE__UNPROTECTED = 2;

	/**
	 * Value 3 - 'Protected Hot': Working and Protection channel working actively.
	 */
	public static final int EV_PROTECTION_MODE__PROTECTED_HOT = 3;

	/**
	 * Value 4 - 'Protected Work': Only working channel works, protection channel is
	 * in idle.
	 */
	public static final int EV_PROTECTION_MODE__PROTECTED_WORK = 4;

	/**
	 * Value 5 - 'Unprotected SD':
	 */
	public static final int EV_PROTECTION_MODE__UNPROTECTED_SD = 5;

	/**
	 * Value 6 - 'Protected ERB'
	 */
	public static final int EV_PROTECTION_MODE__PROTECTED_ERB = 6;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTECTION_PATH, "Protection path")
	 */
	/**
	 * Value 1 - 'Other':
	 */
	public static final int EV_PROTECTION_PATH__OTHER = 1;

	/**
	 * Value 2 - 'MMU in RA1':
	 */
	public static final int EV_PROTECTION_PATH__MMU_RA1 = 2;

	/**
	 * Value 3 - 'MMU in RA2':
	 */
	public static final int EV_PROTECTION_PATH__MMU_RA2 = 3;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTOCOL_IGMP_MLD_SNOOPING, "Protocol IGMP MLD
	 * Snooping")
	 */
	/**
	 * Value 1 - 'IGMP':
	 */
	public static final int EV_PROTOCOL_IGMP_MLD_SNOOPING__IGMP = 1;

	/**
	 * Value 2 - 'MLD':
	 */
	public static final int EV_PROTOCOL_IGMP_MLD_SNOOPING__MLD = 2;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTOCOL_SETTINGS_CLI_PROTOCOL, "Protocol Settings
	 * CLI Protocol")
	 */
	/**
	 * Value 0 - 'Telnet':
	 */
	public static final int EV_PROTOCOL_SETTINGS_CLI_PROTOCOL__Telnet = 0;

	/**
	 * Value 1 - 'SSH': SSH protocol
	 */
	public static final int EV_PROTOCOL_SETTINGS_CLI_PROTOCOL__SSH = 1;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTOCOL_SETTINGS_DEFAULT_FTP, "Protocol Settings
	 * Default FTP")
	 */
	/**
	 * Value 0 - 'FTP': FTP protocol
	 */
	public static final int EV_PROTOCOL_SETTINGS_DEFAULT_FTP__FTP = 0;

	/**
	 * Value 1 - 'SFTP':
	 */
	public static final int EV_PROTOCOL_SETTINGS_DEFAULT_FTP__SFTP = 1;

	/*
	 * % OPTION GROUP BEGIN (EV_PROTOCOL_SETTINGS_SNMPV3_PRIVACY,
	 * "Protocol_Settings_SNMPV3_Privacy")
	 */
	/**
	 * Value 0 - 'NoPriv':
	 */
	public static final int EV_PROTOCOL_SETTINGS_SNMPV3_PRIVACY__NoPriv = 0;

	/**
	 * Value 1 - 'WithPriv':
	 */
	public static final int EV_PROTOCOL_SETTINGS_SNMPV3_PRIVACY__WithPriv = 1;

	/*
	 * % OPTION GROUP BEGIN (EV_PTP_ANNOUNCE_INTERVAL, "PTP Announce Interval")
	 */
	/**
	 * Value 0 - '1 Hz': Every second
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__1_Hz = 0;

	/**
	 * Value 1 - 'Every 2 Sec':
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__Every_2_Sec = 1;

	/**
	 * Value 4 - 'Every 16 Sec':
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__Every_16_Sec = 4;

	/**
	 * Value -1 - '2 Hz': Every 0.5 sec
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__2_Hz = -1;

	/**
	 * Value -2 - '4 Hz': Every 0.25 sec
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__4_Hz = -2;

	/**
	 * Value -3 - '8 Hz': Every 0.125 sec
	 */
	public static final int EV_PTP_ANNOUNCE_INTERVAL__8_Hz = -3;

}
