package com.ericsson.mlcraft;

// String constants naming the managed-object classes.
public interface IMC {

    public static final String CN_MLNE_CROSSCONNECT = "com.ericsson.mlne.im.fa.traffic_routing.CrossConnect";
    public static final String CN_MLNE_CROSSCONNECTENTRY = "com.ericsson.mlne.im.app.aau.interfaces.CrossConnectEntry";
    public static final String CN_MLNE_CROSSCONNECTIFTABLE = "com.ericsson.mlne.im.app.sau.interfaces.CrossConnectIfTable";
    public static final String CN_MLNE_CROSSCONNECTION = "com.ericsson.mlne.im.app.sxu.xc.CrossConnection";
    public static final String CN_MLNE_CROSSCONNECTIONVC12 = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc12";
    public static final String CN_MLNE_CROSSCONNECTIONVC3 = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc3";
    public static final String CN_MLNE_CROSSCONNECTIONVC4 = "com.ericsson.mlne.im.app.sxu.xc.CrossConnectionVc4";
    public static final String CN_MLNE_CROSSCONNECTTABLE = "com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable";
    public static final String CN_MLNE_CURRENTG804 = "com.ericsson.mlne.im.app.aau.physical.CurrentG804";
    public static final String CN_MLNE_CURRENTUSERROLE = "com.ericsson.mlne.im.fa.security.user_policy.CurrentUserRole";
    public static final String CN_MLNE_CURRENTVLANS = "com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANs";
    public static final String CN_MLNE_CURRENTVLANSRO = "com.ericsson.mlne.im.fa.ethernet_bridge.CurrentVLANsRO";
    public static final String CN_MLNE_CVLANIDRANGECONFIGURE = "com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIdRangeConfigure";
    public static final String CN_MLNE_CVLANIDREGISTRATIONTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.CVlanIDRegistrationTable";
    public static final String CN_MLNE_DCN = "com.ericsson.mlne.im.fa.dcn.DCN";
    public static final String CN_MLNE_DCNE1TABLE = "com.ericsson.mlne.im.app.sau.interfaces.DcnE1Table";
    public static final String CN_MLNE_DCNLINECAPABILITY = "com.ericsson.mlne.im.app.rl.common.DCNLineCapability";
    public static final String CN_MLNE_DCNOVERTRAFFIC = "com.ericsson.mlne.im.fa.dcn.DCNOverTraffic";
    public static final String CN_MLNE_DCNRADIOCAPABILITY = "com.ericsson.mlne.im.app.rl.common.DCNRadioCapability";
    public static final String CN_MLNE_DCNROUTINGTABLE = "com.ericsson.mlne.im.fa.traffic_routing.DCNRoutingTable";
    public static final String CN_MLNE_DEDICATEDE1TABLE = "com.ericsson.mlne.im.fa.dcn.DedicatedE1Table";
    public static final String CN_MLNE_DOT1AGCFMMA = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa";
    public static final String CN_MLNE_DOT1AGCFMMAMEPLISTTABLE = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMaMepListTable";
    public static final String CN_MLNE_DOT1AGCFMMATABLE = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMaTable";
    public static final String CN_MLNE_DOT1AGCFMMD = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMd";
    public static final String CN_MLNE_DOT1AGCFMMDTABLE = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMdTable";
    public static final String CN_MLNE_DOT1AGCFMMEP = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMep";
    public static final String CN_MLNE_DOT1AGCFMMEPTABLE = "com.ericsson.mlne.im.fa.soam.Dot1AgCfmMepTable";
    public static final String CN_MLNE_DS1 = "com.ericsson.mlne.im.common.interfaces.DS1";
    public static final String CN_MLNE_DS1CONFIG = "com.ericsson.mlne.im.common.interfaces.DS1Config";
    public static final String CN_MLNE_DS1_SNCP = "com.ericsson.mlne.im.common.interfaces.DS1_SNCP";
    public static final String CN_MLNE_DS2 = "com.ericsson.mlne.im.common.interfaces.DS2";
    public static final String CN_MLNE_DS3 = "com.ericsson.mlne.im.common.interfaces.DS3";
    public static final String CN_MLNE_DSCPTOPCPMAPPINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.DscpToPcpMappingTable";
    public static final String CN_MLNE_DSCPTOPCPPROFILELIST = "com.ericsson.mlne.im.fa.ethernet_bridge.DscpToPcpProfileList";
    public static final String CN_MLNE_DUALCARRIERMMU = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.DualCarrierMMU";
    public static final String CN_MLNE_DUALCARRIERMMUCAPABILITY = "com.ericsson.mlne.im.app.rl.common.DualCarrierMmuCapability";
    public static final String CN_MLNE_DYNAMICUNICASTFORWARDING = "com.ericsson.mlne.im.fa.ethernet_bridge.DynamicUnicastForwarding";
    public static final String CN_MLNE_DYNAMICUNICASTFORWARDINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.DynamicUnicastForwardingTable";
    public static final String CN_MLNE_E1 = "com.ericsson.mlne.im.common.interfaces.E1";
    public static final String CN_MLNE_E1CONFIG = "com.ericsson.mlne.im.common.interfaces.E1Config";
    public static final String CN_MLNE_E1INTERN = "com.ericsson.mlne.im.app.sxu.interfaces.E1Intern";
    public static final String CN_MLNE_E1LOOPSTABLE = "com.ericsson.mlne.im.E1LoopsTable";
    public static final String CN_MLNE_E1_CN_810 = "com.ericsson.mlne.im.app.ltu.physical.E1_CN_810";
    public static final String CN_MLNE_E1_IM = "com.ericsson.mlne.im.common.interfaces.E1_IM";
    public static final String CN_MLNE_E1_SNCP = "com.ericsson.mlne.im.common.interfaces.E1_SNCP";
    public static final String CN_MLNE_E2 = "com.ericsson.mlne.im.common.interfaces.E2";
    public static final String CN_MLNE_E3 = "com.ericsson.mlne.im.common.interfaces.E3";
    public static final String CN_MLNE_EBRIDGELINKCONNECTIONTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.EBridgeLinkConnectionTable";
    public static final String CN_MLNE_ENHANCEDLICENSESTATUSANDCONFIG = "com.ericsson.mlne.im.common.licenses.EnhancedLicenseStatusAndConfig";
    public static final String CN_MLNE_EOS_XC = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC";
    public static final String CN_MLNE_EOS_XC_VC12 = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC12";
    public static final String CN_MLNE_EOS_XC_VC3 = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC3";
    public static final String CN_MLNE_EOS_XC_VC4 = "com.ericsson.mlne.im.app.sxu.xc.EOS_XC_VC4";
    public static final String CN_MLNE_EPLCONFIGUREQOS = "com.ericsson.mlne.im.fa.ethernet.EplConfigureQoS";
    public static final String CN_MLNE_EPLCONTROLPROTOCOLTABLE = "com.ericsson.mlne.im.fa.ethernet.EplControlProtocolTable";
    public static final String CN_MLNE_EPLLAYER2CONTROLPROTOCOL = "com.ericsson.mlne.im.fa.ethernet.EplLayer2ControlProtocol";
    public static final String CN_MLNE_EPLQUEUESTABLE = "com.ericsson.mlne.im.fa.ethernet.EplQueuesTable";
    public static final String CN_MLNE_EPLSERVICE = "com.ericsson.mlne.im.fa.ethernet.EplService";
    public static final String CN_MLNE_EPLSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.EplStatusandConfig";
    public static final String CN_MLNE_EPLSTATUSANDCONFIGL1 = "com.ericsson.mlne.im.fa.ethernet.EplStatusAndConfigL1";
    public static final String CN_MLNE_EPP = "com.ericsson.mlne.im.fa.ethernet_portprotection.EPP";
    public static final String CN_MLNE_EPPTABLE = "com.ericsson.mlne.im.fa.ethernet_portprotection.EPPTable";
    public static final String CN_MLNE_EQUIPMENTSTATUS = "com.ericsson.mlne.im.common.physical.EquipmentStatus";
    public static final String CN_MLNE_ETHBNCONFIGTABLE = "com.ericsson.mlne.im.fa.soam.EthBnConfigTable";
    public static final String CN_MLNE_ETHERNET = "com.ericsson.mlne.im.fa.ethernet.Ethernet";
    public static final String CN_MLNE_ETHERNETBRIDGECONFIG = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetBridgeConfig";
    public static final String CN_MLNE_ETHERNETCONFIGTABLE = "com.ericsson.mlne.im.EthernetConfigTable";
    public static final String CN_MLNE_ETHERNETIFXTABLE = "com.ericsson.mlne.im.fa.ethernet.EthernetIfXTable";
    public static final String CN_MLNE_ETHERNETINTERFACE = "com.ericsson.mlne.im.fa.ethernet.EthernetInterface";
    public static final String CN_MLNE_ETHERNETINTERFACEPM = "com.ericsson.mlne.im.fa.ethernet.EthernetInterfacePm";
    public static final String CN_MLNE_ETHERNETINTERFACEPMFORLANDCNFRONTCONNECTOR = "com.ericsson.mlne.im.fa.ethernet.EthernetInterfacePmForLanDcnFrontConnector";
    public static final String CN_MLNE_ETHERNETINTERFACEPMFORLANDCNML66 = "com.ericsson.mlne.im.fa.ethernet.EthernetInterfacePmForLanDcnML66";
    public static final String CN_MLNE_ETHERNETIPV4CONFIGURATION = "com.ericsson.mlne.im.EthernetIPv4Configuration";
    public static final String CN_MLNE_ETHERNETIPV6CONFIGURATION = "com.ericsson.mlne.im.EthernetIPv6Configuration";
    public static final String CN_MLNE_ETHERNETPMCONFIG = "com.ericsson.mlne.im.fa.ethernet.EthernetPmConfig";
    public static final String CN_MLNE_ETHERNETSERVICE = "com.ericsson.mlne.im.fa.ethernet.EthernetService";
    public static final String CN_MLNE_ETHERNETSERVICETCTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetServiceTcTable";
    public static final String CN_MLNE_ETHERNETSWITCH = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch";
    public static final String CN_MLNE_ETHERNETSWITCHPORT = "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort";
    public static final String CN_MLNE_ETHERNETTHRESHOLDALARMS = "com.ericsson.mlne.im.fa.ethernet.EthernetThresholdAlarms";
    public static final String CN_MLNE_ETHERNETTHRESHOLDALARMSCONFIG = "com.ericsson.mlne.im.fa.ethernet.EthernetThresholdAlarmsConfig";
    public static final String CN_MLNE_ETHINTERFACEPM = "com.ericsson.mlne.im.fa.ethernet.EthInterfacePm";
    public static final String CN_MLNE_ETHINTERFACESTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig";
    public static final String CN_MLNE_ETHLANWANRLIMEEPLSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.EthLanWanRlimeEplStatusAndConfig";
    public static final String CN_MLNE_ETHPM = "com.ericsson.mlne.im.fa.ethernet.EthPm";
    public static final String CN_MLNE_ETHPMBANDWIDTH15MINTABLE = "com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth15minTable";
    public static final String CN_MLNE_ETHPMBANDWIDTH24HTABLE = "com.ericsson.mlne.im.fa.ethernet.EthPmBandwidth24hTable";
    public static final String CN_MLNE_ETHPMBANDWIDTHINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmBandwidthInterval";
    public static final String CN_MLNE_ETHPMBANDWIDTHTCINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmBandwidthTcInterval";
    public static final String CN_MLNE_ETHPMDELAYINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmDelayInterval";
    public static final String CN_MLNE_ETHPMDELAYTCINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmDelayTcInterval";
    public static final String CN_MLNE_ETHPMINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmInterval";
    public static final String CN_MLNE_ETHPMTRAFFIC15MINTABLE = "com.ericsson.mlne.im.fa.ethernet.EthPmTraffic15minTable";
    public static final String CN_MLNE_ETHPMTRAFFIC24HTABLE = "com.ericsson.mlne.im.fa.ethernet.EthPmTraffic24hTable";
    public static final String CN_MLNE_ETHPMTRAFFICINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmTrafficInterval";
    public static final String CN_MLNE_ETHPMTRAFFICTCINTERVAL = "com.ericsson.mlne.im.fa.ethernet.EthPmTrafficTcInterval";
    public static final String CN_MLNE_ETU = "com.ericsson.mlne.im.app.etu.physical.ETU";
    public static final String CN_MLNE_ETU1001 = "com.ericsson.mlne.im.app.etu.physical.ETU1001";
    public static final String CN_MLNE_ETU2 = "com.ericsson.mlne.im.app.etu.physical.ETU2";
    public static final String CN_MLNE_ETU2_ANSI = "com.ericsson.mlne.im.app.etu.physical.ETU2_ANSI";
    public static final String CN_MLNE_ETU2_B = "com.ericsson.mlne.im.app.etu.physical.ETU2_B";
    public static final String CN_MLNE_ETU3 = "com.ericsson.mlne.im.app.etu.physical.ETU3";
    public static final String CN_MLNE_ETU3ALARMANDSTATUS = "com.ericsson.mlne.im.app.etu.physical.Etu3AlarmAndStatus";
    public static final String CN_MLNE_ETU3LANALARMANDSTATUS = "com.ericsson.mlne.im.app.etu.physical.Etu3LanAlarmAndStatus";
    public static final String CN_MLNE_ETU3PDHIMEALARMANDSTATUS = "com.ericsson.mlne.im.app.etu.physical.Etu3PdhImeAlarmAndStatus";
    public static final String CN_MLNE_ETU3SFPALARMANDSTATUS = "com.ericsson.mlne.im.app.etu.physical.Etu3SfpAlarmAndStatus";
    public static final String CN_MLNE_ETU3STATUSANDCONFIG = "com.ericsson.mlne.im.app.etu.physical.Etu3StatusAndConfig";
    public static final String CN_MLNE_EVENTS = "com.ericsson.mlne.im.fa.security.syslog.Events";
    public static final String CN_MLNE_EXPORTABLEMODULETABLE = "com.ericsson.mlne.im.fa.config_migration.ExportableModuleTable";
    public static final String CN_MLNE_FADINGRATESCAPABILITY = "com.ericsson.mlne.im.app.rl.common.FadingRatesCapability";
    public static final String CN_MLNE_FAU1 = "com.ericsson.mlne.im.barebone.fan.FAU1";
    public static final String CN_MLNE_FAU1X01 = "com.ericsson.mlne.im.barebone.fan.FAU1x01";
    public static final String CN_MLNE_FAU2 = "com.ericsson.mlne.im.barebone.fan.FAU2";
    public static final String CN_MLNE_FAU2_B = "com.ericsson.mlne.im.barebone.fan.FAU2_B";
    public static final String CN_MLNE_FAU2_EXTERNAL = "com.ericsson.mlne.im.barebone.fan.FAU2_External";
    public static final String CN_MLNE_FAU4 = "com.ericsson.mlne.im.barebone.fan.FAU4";
    public static final String CN_MLNE_FAU4_B = "com.ericsson.mlne.im.barebone.fan.FAU4_B";
    public static final String CN_MLNE_FAU_EXTERNAL = "com.ericsson.mlne.im.barebone.fan.FAU_External";
    public static final String CN_MLNE_FILEINTEGRITYCAPABILITY = "com.ericsson.mlne.im.fa.security.file_integrity.FileIntegrityCapability";
    public static final String CN_MLNE_FILEINTEGRITYREPORT = "com.ericsson.mlne.im.fa.security.file_integrity.FileIntegrityReport";
    public static final String CN_MLNE_FRAMEDELAY = "com.ericsson.mlne.im.fa.ethernet.FrameDelay";
    public static final String CN_MLNE_FRAMEDELAYTC = "com.ericsson.mlne.im.fa.ethernet.FrameDelayTc";
    public static final String CN_MLNE_FRAMEFORMATCAPABILITY = "com.ericsson.mlne.im.app.rl.common.FrameFormatCapability";
    public static final String CN_MLNE_FREETP = "com.ericsson.mlne.im.app.sxu.xc.FreeTP";
    public static final String CN_MLNE_FREETP_VC12 = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC12";
    public static final String CN_MLNE_FREETP_VC3 = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC3";
    public static final String CN_MLNE_FREETP_VC4 = "com.ericsson.mlne.im.app.sxu.xc.FreeTP_VC4";
    public static final String CN_MLNE_FTPCONFIG = "com.ericsson.mlne.im.FtpConfig";
    public static final String CN_MLNE_FTPDIRECTORY = "com.ericsson.mlne.im.fa.dcn.FTPDirectory";
    public static final String CN_MLNE_FTPDIRECTORYTABLE = "com.ericsson.mlne.im.fa.dcn.FTPDirectoryTable";
    public static final String CN_MLNE_FTPMANAGERTABLE = "com.ericsson.mlne.im.fa.dcn.FTPManagerTable";
    public static final String CN_MLNE_G804DEVICES = "com.ericsson.mlne.im.app.aau.physical.G804Devices";
    public static final String CN_MLNE_G804TABLE = "com.ericsson.mlne.im.app.aau.common.G804Table";
    public static final String CN_MLNE_GENBOARDALARMANDSTATUS = "com.ericsson.mlne.im.app.etu.physical.GenBoardAlarmAndStatus";
    public static final String CN_MLNE_GENERALX1CONFIGTABLE = "com.ericsson.mlne.im.common.interfaces.GeneralX1ConfigTable";
    public static final String CN_MLNE_GENERICRADIUSSERVERTABLE = "com.ericsson.mlne.im.fa.security.radius.GenericRadiusServerTable";
    public static final String CN_MLNE_GENERICTACACSSERVERTABLE = "com.ericsson.mlne.im.fa.security.tacacs_plus.GenericTacacsServerTable";
    public static final String CN_MLNE_GENINTERFACESTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet_im.GenInterfaceStatusAndConfig";
    public static final String CN_MLNE_GENSNMPINTERFACE = "com.ericsson.mlne.im.fa.ethernet_im.GenSNMPInterface";
    public static final String CN_MLNE_GFP = "com.ericsson.mlne.im.fa.ethernet_im.GFP";
    public static final String CN_MLNE_GFPCONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_im.GFPConfigAndStatus";
    public static final String CN_MLNE_GUESTUSERROLE = "com.ericsson.mlne.im.fa.security.user_policy.GuestUserRole";
    public static final String CN_MLNE_HDLC = "com.ericsson.mlne.im.common.interfaces.HDLC";
    public static final String CN_MLNE_HDLCSTATUS = "com.ericsson.mlne.im.common.interfaces.HDLCStatus";
    public static final String CN_MLNE_ICMPSTATUS = "com.ericsson.mlne.im.fa.dcn.ICMPStatus";
    public static final String CN_MLNE_IGMP_MLD_SNOOPING = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.IGMP_MLD_Snooping";
    public static final String CN_MLNE_IMAGROUPTABLE = "com.ericsson.mlne.im.app.aau.interfaces.ImaGroupTable";
    public static final String CN_MLNE_IMALINKSTATUS = "com.ericsson.mlne.im.common.interfaces.IMALinkStatus";
    public static final String CN_MLNE_IMALINKTABLE = "com.ericsson.mlne.im.app.aau.interfaces.ImaLinkTable";
    public static final String CN_MLNE_IMA_GROUP = "com.ericsson.mlne.im.common.interfaces.IMA_Group";
    public static final String CN_MLNE_IMA_LINK = "com.ericsson.mlne.im.common.interfaces.IMA_Link";
    public static final String CN_MLNE_IMGROUP = "com.ericsson.mlne.im.common.interfaces.IMGroup";
    public static final String CN_MLNE_IMLINKCONNECTIONTABLE = "com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable";
    public static final String CN_MLNE_IMLINKCONNECTIONTABLEV2 = "com.ericsson.mlne.im.fa.ethernet_im.ImLinkConnectionTableV2";
    public static final String CN_MLNE_IMLINKSTATUSTABLE = "com.ericsson.mlne.im.fa.ethernet_im.IMLinkStatusTable";
    public static final String CN_MLNE_IMLINKSTATUSTABLEV2 = "com.ericsson.mlne.im.fa.ethernet_im.ImLinkStatusTableV2";
    public static final String CN_MLNE_IMPORTABLEMODULETABLE = "com.ericsson.mlne.im.fa.config_migration.ImportableModuleTable";
    public static final String CN_MLNE_INACTIVITYTIMER = "com.ericsson.mlne.im.fa.security.timer.InactivityTimer";
    public static final String CN_MLNE_INSTALLLICENSES = "com.ericsson.mlne.im.common.licenses.InstallLicenses";
    public static final String CN_MLNE_INSTANTDMRESULT = "com.ericsson.mlne.im.fa.soam.InstantDMResult";
    public static final String CN_MLNE_INTERFACE = "com.ericsson.mlne.im.common.interfaces.Interface";
    public static final String CN_MLNE_INTERFACECAPABILITY = "com.ericsson.mlne.im.app.rl.common.physical.InterfaceCapability";
    public static final String CN_MLNE_INVERSEMULTIPLEXER = "com.ericsson.mlne.im.common.interfaces.InverseMultiplexer";
    public static final String CN_MLNE_IPADDRESSTABLE = "com.ericsson.mlne.im.fa.dcn.IPAddressTable";
    public static final String CN_MLNE_IPROUTINGTABLE = "com.ericsson.mlne.im.IPRoutingTable";

/**
 * Constant strings holding fully qualified class names of MLNE management types.
 */
   final String CN_MLNE_IPSTATUS = "com.ericsson.mlne.im.fa.dcn.IPStatus";
   final String CN_MLNE_IPV4REMOTESECURITYSYSLOGSERVERTABLE = "com.ericsson.mlne.im.fa.security.syslog.IPv4RemoteSecuritySyslogServerTable";
   final String CN_MLNE_IPV4V6ADDRESSTABLE = "com.ericsson.mlne.im.fa.dcn.IPv4v6AddressTable";
   final String CN_MLNE_IPV4VIEWTABLE = "com.ericsson.mlne.im.fa.dcn.IPv4ViewTable";
   final String CN_MLNE_IPV6PPP = "com.ericsson.mlne.im.common.interfaces.IPv6PPP";
   final String CN_MLNE_IPV6REMOTESECURITYSYSLOGSERVERTABLE = "com.ericsson.mlne.im.fa.security.syslog.IPv6RemoteSecuritySyslogServerTable";
   final String CN_MLNE_IPV6REMOTESYSLOGSERVERTABLE = "com.ericsson.mlne.im.fa.dcn.IPv6RemoteSyslogServerTable";
   final String CN_MLNE_IPV6ROUTINGTABLE = "com.ericsson.mlne.im.IPv6RoutingTable";
   final String CN_MLNE_IPV6VIEWTABLE = "com.ericsson.mlne.im.fa.dcn.IPv6ViewTable";
   final String CN_MLNE_IPVIEWTABLE = "com.ericsson.mlne.im.fa.dcn.IPViewTable";
   final String CN_MLNE_L3VLANALARMANDSTATUS = "com.ericsson.mlne.im.fa.ethernet.L3VlanAlarmAndStatus";
   final String CN_MLNE_L3VLANINTERFACE = "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface";
   final String CN_MLNE_L3VLANSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.L3VlanStatusAndConfig";
   final String CN_MLNE_LACPLINKCOUNTERS = "com.ericsson.mlne.im.fa.ethernet_bridge.LACPLinkCounters";
   final String CN_MLNE_LACPLINKSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.LACPLinkStatus";
   final String CN_MLNE_LACPPERFORMANCE = "com.ericsson.mlne.im.fa.ethernet_bridge.LACPPerformance";
   final String CN_MLNE_LAG = "com.ericsson.mlne.im.fa.ethernet_bridge.LAG";
   final String CN_MLNE_LAGALARMS = "com.ericsson.mlne.im.fa.ethernet_bridge.LAGAlarms";
   final String CN_MLNE_LAGCONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigAndStatus";
   final String CN_MLNE_LAGCONFIGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.LAGConfigTable";
   final String CN_MLNE_LAGPERFORMANCE = "com.ericsson.mlne.im.fa.ethernet_bridge.LAGPerformance";
   final String CN_MLNE_LANALARMANDSTATUS = "com.ericsson.mlne.im.fa.ethernet.LanAlarmAndStatus";
   final String CN_MLNE_LANCESSERVERINTERFACE = "com.ericsson.mlne.im.fa.ethernet.LanCesServerInterface";
   final String CN_MLNE_LANDCNINTERFACE = "com.ericsson.mlne.im.fa.ethernet.LanDcnInterface";
   final String CN_MLNE_LANINTERFACE = "com.ericsson.mlne.im.fa.ethernet.LanInterface";
   final String CN_MLNE_LANPORT = "com.ericsson.mlne.im.common.physical.LANport";
   final String CN_MLNE_LANSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig";
   final String CN_MLNE_LAN_CN_710 = "com.ericsson.mlne.im.app.etu.physical.LAN_CN_710";
   final String CN_MLNE_LAYER2PROTOCOLTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.Layer2ProtocolTable";
   final String CN_MLNE_LICENSECAPABILITY = "com.ericsson.mlne.im.common.licenses.LicenseCapability";
   final String CN_MLNE_LICENSEFEATURETABLE = "com.ericsson.mlne.im.common.licenses.LicenseFeatureTable";
   final String CN_MLNE_LICENSEFILETABLE = "com.ericsson.mlne.im.common.licenses.LicenseFileTable";
   final String CN_MLNE_LICENSEHANDLER = "com.ericsson.mlne.im.barebone.misc.LicenseHandler";
   final String CN_MLNE_LICENSEKEYTABLE = "com.ericsson.mlne.im.common.licenses.LicenseKeyTable";
   final String CN_MLNE_LICENSEMONITORINGTABLE = "com.ericsson.mlne.im.common.licenses.LicenseMonitoringTable";
   final String CN_MLNE_LICENSES = "com.ericsson.mlne.im.common.licenses.Licenses";
   final String CN_MLNE_LINEPROTECTIONCAPABILITY = "com.ericsson.mlne.im.app.rl.common.LineProtectionCapability";
   final String CN_MLNE_LINEPROTECTIONSTATUS = "com.ericsson.mlne.im.barebone.LineProtectionStatus";
   final String CN_MLNE_LINERSALARMS = "com.ericsson.mlne.im.app.rl.sdh.interfaces.LineRSAlarms";
   final String CN_MLNE_LINE_RS = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS";
   final String CN_MLNE_LINE_RS_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End";
   final String CN_MLNE_LINE_RS_NEAR_END = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End";
   final String CN_MLNE_LINE_SECTION = "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section";
   final String CN_MLNE_LINKALARMS = "com.ericsson.mlne.im.fa.ethernet.LinkAlarms";
   final String CN_MLNE_LINKDELAYTABLE = "com.ericsson.mlne.im.fa.ptp.LinkDelayTable";
   final String CN_MLNE_LINKEVENTS = "com.ericsson.mlne.im.fa.ethernet.LinkEvents";
   final String CN_MLNE_LINKMONITORINGCONFIG = "com.ericsson.mlne.im.fa.ethernet.LinkMonitoringConfig";
   final String CN_MLNE_LINKOAM = "com.ericsson.mlne.im.fa.ethernet.LinkOam";
   final String CN_MLNE_LINKOAMCAPABILITY = "com.ericsson.mlne.im.fa.ethernet.LinkOamCapability";
   final String CN_MLNE_LINKOAMFUNCTIONSSUPPORTDISABLED = "com.ericsson.mlne.im.fa.ethernet.LinkOamFunctionsSupportDisabled";
   final String CN_MLNE_LINKOAMSTATISTICS = "com.ericsson.mlne.im.fa.ethernet.LinkOamStatistics";
   final String CN_MLNE_LINKOAMSUPPORT = "com.ericsson.mlne.im.fa.ethernet.LinkOamSupport";
   final String CN_MLNE_LINKTRACETESTREPLY = "com.ericsson.mlne.im.fa.soam.LinktraceTestReply";
   final String CN_MLNE_LINKTRACETESTREPLYTABLE = "com.ericsson.mlne.im.fa.soam.LinktraceTestReplyTable";
   final String CN_MLNE_LINKTRACETESTTABLE = "com.ericsson.mlne.im.fa.soam.LinktraceTestTable";
   final String CN_MLNE_LOADMODULETABLE = "com.ericsson.mlne.im.barebone.misc.LoadModuleTable";
   final String CN_MLNE_LOADMODULEUPGRADETABLE = "com.ericsson.mlne.im.common.software.LoadModuleUpgradeTable";
   final String CN_MLNE_LOCALACCESS = "com.ericsson.mlne.im.fa.dcn.LocalAccess";
   final String CN_MLNE_LOCALAUTHEVENTS = "com.ericsson.mlne.im.fa.security.syslog.LocalAuthEvents";
   final String CN_MLNE_LOGINEVENTS = "com.ericsson.mlne.im.fa.security.syslog.LoginEvents";
   final String CN_MLNE_LOOPALARMS = "com.ericsson.mlne.im.fa.ethernet_bridge.LoopAlarms";
   final String CN_MLNE_LOOPBACKREPLY = "com.ericsson.mlne.im.fa.soam.LoopbackReply";
   final String CN_MLNE_LOOPBACKTESTTABLE = "com.ericsson.mlne.im.fa.soam.LoopbackTestTable";
   final String CN_MLNE_LOOPSTABLE = "com.ericsson.mlne.im.common.interfaces.LoopsTable";
   final String CN_MLNE_LPS = "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS";
   final String CN_MLNE_LPS_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS_Far_End";
   final String CN_MLNE_LPS_NEAR_END = "com.ericsson.mlne.im.app.rl.sdh.interfaces.LPS_Near_End";
   final String CN_MLNE_LTU = "com.ericsson.mlne.im.app.ltu.physical.LTU";
   final String CN_MLNE_LTU155_PROTECTION = "com.ericsson.mlne.im.app.ltu.misc.LTU155_Protection";
   final String CN_MLNE_LTU2_155 = "com.ericsson.mlne.im.app.ltu.physical.LTU2_155";
   final String CN_MLNE_LTU2_155_PROTECTION = "com.ericsson.mlne.im.app.ltu.misc.LTU2_155_Protection";
   final String CN_MLNE_LTU2_CONFIGUREALLVC12TABLE = "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_ConfigureAllVC12Table";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYFE_MS = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryFE_MS";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYFE_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryFE_VC12";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYFE_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryFE_VC4";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYNE_MS = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryNE_MS";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYNE_RS = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryNE_RS";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYNE_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryNE_VC12";
   final String CN_MLNE_LTU2_PERFORMANCEDATAHISTORYNE_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTU2_PerformanceDataHistoryNE_VC4";
   final String CN_MLNE_LTU2_VC12 = "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC12";
   final String CN_MLNE_LTU2_VC4 = "com.ericsson.mlne.im.app.ltu.interfaces.LTU2_VC4";
   final String CN_MLNE_LTU3_12_1 = "com.ericsson.mlne.im.app.ltu.physical.LTU3_12_1";
   final String CN_MLNE_LTUPERFORMANCEDATA = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceData";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORY = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistory";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYFE_MS = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryFE_MS";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYFE_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryFE_VC12";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYFE_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryFE_VC4";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYNE = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryNE";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYNE_MS = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryNE_MS";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYNE_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryNE_VC12";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORYNE_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistoryNE_VC4";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORY_RS = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistory_RS";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORY_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistory_VC12";
   final String CN_MLNE_LTUPERFORMANCEDATAHISTORY_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceDataHistory_VC4";
   final String CN_MLNE_LTUPERFORMANCEDATA_RS = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceData_RS";
   final String CN_MLNE_LTUPERFORMANCEDATA_VC12 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceData_VC12";
   final String CN_MLNE_LTUPERFORMANCEDATA_VC4 = "com.ericsson.mlne.im.app.ltu.performance.LTUPerformanceData_VC4";
   final String CN_MLNE_LTU_1001 = "com.ericsson.mlne.im.app.ltu.physical.LTU_1001";
   final String CN_MLNE_LTU_1002 = "com.ericsson.mlne.im.app.ltu.physical.LTU_1002";
   final String CN_MLNE_LTU_12X2 = "com.ericsson.mlne.im.app.ltu.physical.LTU_12x2";
   final String CN_MLNE_LTU_12XDS1 = "com.ericsson.mlne.im.app.ltu.physical.LTU_12xDS1";
   final String CN_MLNE_LTU_155 = "com.ericsson.mlne.im.app.ltu.physical.LTU_155";
   final String CN_MLNE_LTU_155E = "com.ericsson.mlne.im.app.ltu.physical.LTU_155e";
   final String CN_MLNE_LTU_155_ANSI = "com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI";
   final String CN_MLNE_LTU_155_EO = "com.ericsson.mlne.im.app.ltu.physical.LTU_155_eo";
   final String CN_MLNE_LTU_16X2 = "com.ericsson.mlne.im.app.ltu.physical.LTU_16x2";
   final String CN_MLNE_LTU_16XDS1 = "com.ericsson.mlne.im.app.ltu.physical.LTU_16xDS1";
   final String CN_MLNE_LTU_16_1 = "com.ericsson.mlne.im.app.ltu.physical.LTU_16_1";
   final String CN_MLNE_LTU_32_1 = "com.ericsson.mlne.im.app.ltu.physical.LTU_32_1";
   final String CN_MLNE_LTU_3_3 = "com.ericsson.mlne.im.app.ltu.physical.LTU_3_3";
   final String CN_MLNE_LTU_B_155 = "com.ericsson.mlne.im.app.ltu.physical.LTU_B_155";
   final String CN_MLNE_LTU_B_32_1 = "com.ericsson.mlne.im.app.ltu.physical.LTU_B_32_1";
   final String CN_MLNE_LTU_MS = "com.ericsson.mlne.im.app.ltu.interfaces.LTU_MS";
   final String CN_MLNE_LTU_RS = "com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS";
   final String CN_MLNE_MANAGEDOBJECTID = "com.ericsson.mlne.im.common.ManagedObjectId";
   final String CN_MLNE_MCR_PROTECTION = "com.ericsson.mlne.im.common.misc.MCR_Protection";
   final String CN_MLNE_MEASUREDBANDWIDTHPERSECOND = "com.ericsson.mlne.im.fa.ethernet.MeasuredBandwidthPerSecond";
   final String CN_MLNE_MEASUREDDELAYPERSECOND = "com.ericsson.mlne.im.fa.ethernet.MeasuredDelayPerSecond";
   final String CN_MLNE_MEPS = "com.ericsson.mlne.im.fa.soam.MEPs";
   final String CN_MLNE_MIGRATIONCONTAINER = "com.ericsson.mlne.im.fa.config_migration.MigrationContainer";
   final String CN_MLNE_MIPS = "com.ericsson.mlne.im.fa.soam.MIPs";
   final String CN_MLNE_MIPSCONFIGURETABLE = "com.ericsson.mlne.im.fa.soam.MIPsConfigureTable";
   final String CN_MLNE_MIRRORPORTTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.MirrorPortTable";
   final String CN_MLNE_MLCN = "com.ericsson.mlne.im.barebone.chassis.MLCN";
   final String CN_MLNE_MLCNEPLCONFIG = "com.ericsson.mlne.im.fa.ethernet.MLCNEplConfig";
   final String CN_MLNE_MLCN_R2 = "com.ericsson.mlne.im.barebone.chassis.MLCN_R2";
   final String CN_MLNE_MLCRAFTEQUIPMENTSTATUS = "com.ericsson.mlne.im.common.physical.MLCraftEquipmentStatus";
   final String CN_MLNE_MLNECONFIGURATIONREPORT = "com.ericsson.mlne.im.common.config.MLNEConfigurationReport";
   final String CN_MLNE_MLNE_LICENSES = "com.ericsson.mlne.im.common.licenses.MLNE_Licenses";
   final String CN_MLNE_MLPOD = "com.ericsson.mlne.im.barebone.chassis.MLPOD";
   final String CN_MLNE_MLPPP = "com.ericsson.mlne.im.common.interfaces.MLPPP";
   final String CN_MLNE_MMU = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
   final String CN_MLNE_MMU2 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2";
   final String CN_MLNE_MMU2SEVERITYLEVEL = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2SeverityLevel";
   final String CN_MLNE_MMU2_ANSI = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI";
   final String CN_MLNE_MMU2_ANSI_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_ANSI_Far_End";
   final String CN_MLNE_MMU2_B = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B";
   final String CN_MLNE_MMU2_B_ANSI = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI";
   final String CN_MLNE_MMU2_B_ANSI_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_ANSI_Far_End";
   final String CN_MLNE_MMU2_B_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_B_Far_End";
   final String CN_MLNE_MMU2_C = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C";
   final String CN_MLNE_MMU2_CN = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN";
   final String CN_MLNE_MMU2_CN_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CN_Far_End";
   final String CN_MLNE_MMU2_CS = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS";
   final String CN_MLNE_MMU2_CS_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_CS_Far_End";
   final String CN_MLNE_MMU2_C_ANSI = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI";
   final String CN_MLNE_MMU2_C_ANSI_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_ANSI_Far_End";
   final String CN_MLNE_MMU2_C_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_C_Far_End";
   final String CN_MLNE_MMU2_D = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D";
   final String CN_MLNE_MMU2_D_ANSI = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI";
   final String CN_MLNE_MMU2_D_ANSI_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_ANSI_Far_End";
   final String CN_MLNE_MMU2_D_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_D_Far_End";
   final String CN_MLNE_MMU2_E = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E";
   final String CN_MLNE_MMU2_E_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_E_Far_End";
   final String CN_MLNE_MMU2_F = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F";

    // ----------------------------------------
    // Class names.
    // ----------------------------------------
    public static final String CN_MLNE_MMU2_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mle.MMU2_Far_End";
    public static final String CN_MLNE_MMU2_F_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU2_F_Far_End";
    public static final String CN_MLNE_MMU2_H = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H";
    public static final String CN_MLNE_MMU2_H_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_H_Far_End";
    public static final String CN_MLNE_MMU2_K = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K";
    public static final String CN_MLNE_MMU2_K_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_K_Far_End";
    public static final String CN_MLNE_MMU2_POD_1_0 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0";
    public static final String CN_MLNE_MMU2_POD_1_0_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End";
    public static final String CN_MLNE_MMU2_PT2020_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End";
    public static final String CN_MLNE_MMU2_X = "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X";
    public static final String CN_MLNE_MMU2_X_FAR_END = "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Far_End";
    public static final String CN_MLNE_MMU2_X_NEAR_END = "com.ericsson.mlne.im.app.rl.common.physical.mmu.xf_mlne.MMU2_X_Near_End";
    public static final String CN_MLNE_MMU3_A = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A";
    public static final String CN_MLNE_MMU3_A_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU3_A_Far_End";
    public static final String CN_MLNE_MMU3_B = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B";
    public static final String CN_MLNE_MMU3_B_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End";
    public static final String CN_MLNE_MMU4_A = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU4_A";
    public static final String CN_MLNE_MMUALARMSTATUS = "com.ericsson.mlne.im.app.rl.common.physical.MMUAlarmStatus";
    public static final String CN_MLNE_MMUCHANNELCAPABILITY = "com.ericsson.mlne.im.app.rl.common.physical.MMUChannelCapability";
    public static final String CN_MLNE_MMU_1001 = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1001";
    public static final String CN_MLNE_MMU_1002 = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_1002";
    public static final String CN_MLNE_MMU_CN_210 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210";
    public static final String CN_MLNE_MMU_CN_210_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_210_Far_End";
    public static final String CN_MLNE_MMU_CN_510 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510";
    public static final String CN_MLNE_MMU_CN_510_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_510_Far_End";
    public static final String CN_MLNE_MMU_CN_710 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710";
    public static final String CN_MLNE_MMU_CN_710_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_710_Far_End";
    public static final String CN_MLNE_MMU_CN_810 = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810";
    public static final String CN_MLNE_MMU_CN_810_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU_CN_810_Far_End";
    public static final String CN_MLNE_MMU_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.mmu.mle.MMU_Far_End";
    public static final String CN_MLNE_MMU_ML6366 = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6366";
    public static final String CN_MLNE_MMU_ML6651 = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.MMU_ML6651";
    public static final String CN_MLNE_MODEMSDC = "com.ericsson.mlne.im.app.rl.common.physical.rau.ModemSDC";
    public static final String CN_MLNE_MODULATIONCAPABILITY = "com.ericsson.mlne.im.app.rl.common.ModulationCapability";
    public static final String CN_MLNE_MODULE = "com.ericsson.mlne.im.common.physical.Module";
    public static final String CN_MLNE_MODULEASSETIDTABLE = "com.ericsson.mlne.im.barebone.misc.ModuleAssetIDTable";
    public static final String CN_MLNE_MRBEAN = "com.ericsson.mlne.im.common.MrBean";
    public static final String CN_MLNE_MS = "com.ericsson.mlne.im.common.interfaces.MS";
    public static final String CN_MLNE_MSP = "com.ericsson.mlne.im.app.ltu.interfaces.MSP";
    public static final String CN_MLNE_MSPPROTECTIONCONFIGTABLE = "com.ericsson.mlne.im.app.ltu.misc.MSPProtectionConfigTable";
    public static final String CN_MLNE_MSPPROTECTIONCREATETABLE = "com.ericsson.mlne.im.app.ltu.misc.MSPProtectionCreateTable";
    public static final String CN_MLNE_MSTCISTPORTBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstCistPortBase";
    public static final String CN_MLNE_MSTCISTPORTTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstCistPortTable";
    public static final String CN_MLNE_MSTIBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstiBase";
    public static final String CN_MLNE_MSTIPORTBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortBase";
    public static final String CN_MLNE_MSTIPORTTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstiPortTable";
    public static final String CN_MLNE_MSTITABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstiTable";
    public static final String CN_MLNE_MSTPBRIDGEBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.MstpBridgeBase";
    public static final String CN_MLNE_MS_RS = "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS";
    public static final String CN_MLNE_MULTICASTFORWARDING = "com.ericsson.mlne.im.fa.ethernet_bridge.MulticastForwarding";
    public static final String CN_MLNE_MULTICASTFORWARDINGTABLEALARMCONFIG = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastForwardingTableAlarmConfig";
    public static final String CN_MLNE_MULTICASTFORWARDINGTABLEALARMSTATUS = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastForwardingTableAlarmStatus";
    public static final String CN_MLNE_MULTICASTGROUPPORTTABLE = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastGroupPortTable";
    public static final String CN_MLNE_MULTICASTGROUPTABLE = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastGroupTable";
    public static final String CN_MLNE_MULTICASTROUTERPORTTABLE = "com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast.MulticastRouterPortTable";
    public static final String CN_MLNE_MULTIPLESPANNINGTREEBRIDGECONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.MultipleSpanningTreeBridgeConfigAndStatus";
    public static final String CN_MLNE_MUX12 = "com.ericsson.mlne.im.app.rl.common.interfaces.MUX12";
    public static final String CN_MLNE_MUX23 = "com.ericsson.mlne.im.app.rl.common.interfaces.MUX23";
    public static final String CN_MLNE_MUXVIEWCAPABILITY = "com.ericsson.mlne.im.app.rl.common.MuxViewCapability";
    public static final String CN_MLNE_NDPSTATUSTABLE = "com.ericsson.mlne.im.fa.dcn.NDPStatusTable";
    public static final String CN_MLNE_NEALARMSTATUS = "com.ericsson.mlne.im.barebone.NEAlarmStatus";
    public static final String CN_MLNE_NETADMINUSERROLE = "com.ericsson.mlne.im.fa.security.user_policy.NetAdminUserRole";
    public static final String CN_MLNE_NETWORKSTATUS = "com.ericsson.mlne.im.fa.dcn.NetworkStatus";
    public static final String CN_MLNE_NP1SWITCH = "com.ericsson.mlne.im.app.rps.interfaces.Np1Switch";
    public static final String CN_MLNE_NPU = "com.ericsson.mlne.im.barebone.npu.NPU";
    public static final String CN_MLNE_NPU1CSFPALARMANDSTATUS = "com.ericsson.mlne.im.barebone.npu.Npu1CSfpAlarmAndStatus";
    public static final String CN_MLNE_NPU1_ANSI = "com.ericsson.mlne.im.barebone.npu.NPU1_ANSI";
    public static final String CN_MLNE_NPU1_B = "com.ericsson.mlne.im.barebone.npu.NPU1_B";
    public static final String CN_MLNE_NPU1_B_ANSI = "com.ericsson.mlne.im.barebone.npu.NPU1_B_ANSI";
    public static final String CN_MLNE_NPU1_C = "com.ericsson.mlne.im.barebone.npu.NPU1_C";
    public static final String CN_MLNE_NPU1_C_ANSI = "com.ericsson.mlne.im.barebone.npu.NPU1_C_ANSI";
    public static final String CN_MLNE_NPU1_D = "com.ericsson.mlne.im.barebone.npu.NPU1_D";
    public static final String CN_MLNE_NPU2 = "com.ericsson.mlne.im.barebone.npu.NPU2";
    public static final String CN_MLNE_NPU2_ANSI = "com.ericsson.mlne.im.barebone.npu.NPU2_ANSI";
    public static final String CN_MLNE_NPU3 = "com.ericsson.mlne.im.barebone.npu.NPU3";
    public static final String CN_MLNE_NPU3BALARMANDSTATUS = "com.ericsson.mlne.im.barebone.npu.Npu3BAlarmAndStatus";
    public static final String CN_MLNE_NPU3BLANALARMANDSTAUS = "com.ericsson.mlne.im.barebone.npu.Npu3BLanAlarmAndStaus";
    public static final String CN_MLNE_NPU3BSTATUSANDCONFIG = "com.ericsson.mlne.im.barebone.npu.Npu3BStatusAndConfig";
    public static final String CN_MLNE_NPU3BWANALARMANDSTATUS = "com.ericsson.mlne.im.barebone.npu.Npu3BWanAlarmAndStatus";
    public static final String CN_MLNE_NPU3_B = "com.ericsson.mlne.im.barebone.npu.NPU3_B";
    public static final String CN_MLNE_NPU3_C = "com.ericsson.mlne.im.barebone.npu.NPU3_C";
    public static final String CN_MLNE_NPU3_D = "com.ericsson.mlne.im.barebone.npu.NPU3_D";
    public static final String CN_MLNE_NPUPROTECTIONCONFIGURE = "com.ericsson.mlne.im.barebone.npu.NPUProtectionConfigure";
    public static final String CN_MLNE_NPU_1001 = "com.ericsson.mlne.im.barebone.npu.NPU_1001";
    public static final String CN_MLNE_NPU_1002 = "com.ericsson.mlne.im.barebone.npu.NPU_1002";
    public static final String CN_MLNE_NPU_1003 = "com.ericsson.mlne.im.barebone.npu.NPU_1003";
    public static final String CN_MLNE_NPU_8X2 = "com.ericsson.mlne.im.barebone.npu.NPU_8x2";
    public static final String CN_MLNE_NTPSERVICE = "com.ericsson.mlne.im.fa.ntp.NTPService";
    public static final String CN_MLNE_OPERUSERROLE = "com.ericsson.mlne.im.fa.security.user_policy.OperUserRole";
    public static final String CN_MLNE_OSPF = "com.ericsson.mlne.im.fa.dcn.OSPF";
    public static final String CN_MLNE_OSPFAREAAGGREGATETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFAreaAggregateTable";
    public static final String CN_MLNE_OSPFAREACONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFAreaConfigTable";
    public static final String CN_MLNE_OSPFAREATABLE = "com.ericsson.mlne.im.fa.dcn.OSPFAreaTable";
    public static final String CN_MLNE_OSPFCONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFConfigTable";
    public static final String CN_MLNE_OSPFHOSTTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFHostTable";
    public static final String CN_MLNE_OSPFINTERFACEMETRICTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFInterfaceMetricTable";
    public static final String CN_MLNE_OSPFINTERFACETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFInterfaceTable";
    public static final String CN_MLNE_OSPFNEIGHBORTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFNeighborTable";
    public static final String CN_MLNE_OSPFSTUBAREATABLE = "com.ericsson.mlne.im.fa.dcn.OSPFStubAreaTable";
    public static final String CN_MLNE_OSPFV2 = "com.ericsson.mlne.im.fa.dcn.OSPFv2";
    public static final String CN_MLNE_OSPFV2AREACONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv2AreaConfigTable";
    public static final String CN_MLNE_OSPFV2CONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv2ConfigTable";
    public static final String CN_MLNE_OSPFV3 = "com.ericsson.mlne.im.fa.dcn.OSPFv3";
    public static final String CN_MLNE_OSPFV3AREAAGGREGATETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3AreaAggregateTable";
    public static final String CN_MLNE_OSPFV3AREACONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3AreaConfigTable";
    public static final String CN_MLNE_OSPFV3AREATABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3AreaTable";
    public static final String CN_MLNE_OSPFV3CONFIGTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3ConfigTable";
    public static final String CN_MLNE_OSPFV3HOSTTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3HostTable";
    public static final String CN_MLNE_OSPFV3INTERFACETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3InterfaceTable";
    public static final String CN_MLNE_OSPFV3NEIGHBORTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3NeighborTable";
    public static final String CN_MLNE_OSPFV3STUBAREATABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3StubAreaTable";
    public static final String CN_MLNE_OSPFV3VIRTUALINTERFACETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3VirtualInterfaceTable";
    public static final String CN_MLNE_OSPFV3VIRTUALNEIGHBORTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFv3VirtualNeighborTable";
    public static final String CN_MLNE_OSPFVIRTUALINTERFACETABLE = "com.ericsson.mlne.im.fa.dcn.OSPFVirtualInterfaceTable";
    public static final String CN_MLNE_OSPFVIRTUALNEIGHBORTABLE = "com.ericsson.mlne.im.fa.dcn.OSPFVirtualNeighborTable";
    public static final String CN_MLNE_OVERCHANE1TABLE = "com.ericsson.mlne.im.fa.dcn.OverChanE1Table";
    public static final String CN_MLNE_PACKETDELAYCONFIG = "com.ericsson.mlne.im.fa.ethernet.PacketDelayConfig";
    public static final String CN_MLNE_PACKETDELAYMEASUREMENT = "com.ericsson.mlne.im.fa.ethernet.PacketDelayMeasurement";
    public static final String CN_MLNE_PACKETDELAYORBANDWIDTHMEASUREMENT = "com.ericsson.mlne.im.fa.ethernet.PacketDelayOrBandwidthMeasurement";
    public static final String CN_MLNE_PACKETLINK = "com.ericsson.mlne.im.fa.ethernet_im.PacketLink";
    public static final String CN_MLNE_PDFSECOND = "com.ericsson.mlne.im.fa.ethernet.PDFSecond";
    public static final String CN_MLNE_PDHIME = "com.ericsson.mlne.im.fa.ethernet_im.PdhIme";
    public static final String CN_MLNE_PDHIMEALARM = "com.ericsson.mlne.im.fa.ethernet_im.PdhImeAlarm";
    public static final String CN_MLNE_PDHIMEALARMANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_im.PdhImeAlarmAndStatus";
    public static final String CN_MLNE_PDHIMECONNECTIONSTATUS = "com.ericsson.mlne.im.fa.ethernet_im.PdhImeConnectionStatus";
    public static final String CN_MLNE_PDHIMESTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet_im.PdhImeStatusAndConfig";
    public static final String CN_MLNE_PDHIMEX1EXTENSIONSTATUS = "com.ericsson.mlne.im.fa.ethernet_im.PdhImeX1ExtensionStatus";
    public static final String CN_MLNE_PDH_IME = "com.ericsson.mlne.im.app.etu.interfaces.PDH_IME";
    public static final String CN_MLNE_PFU = "com.ericsson.mlne.im.barebone.power.PFU";
    public static final String CN_MLNE_PFU1 = "com.ericsson.mlne.im.barebone.power.PFU1";
    public static final String CN_MLNE_PFU2 = "com.ericsson.mlne.im.barebone.power.PFU2";
    public static final String CN_MLNE_PFU3 = "com.ericsson.mlne.im.barebone.power.PFU3";
    public static final String CN_MLNE_PFU3_B = "com.ericsson.mlne.im.barebone.power.PFU3_B";
    public static final String CN_MLNE_PFU3_C = "com.ericsson.mlne.im.barebone.power.PFU3_C";
    public static final String CN_MLNE_PFU_1101 = "com.ericsson.mlne.im.barebone.power.PFU_1101";
    public static final String CN_MLNE_PFU_1201 = "com.ericsson.mlne.im.barebone.power.PFU_1201";
    public static final String CN_MLNE_PFU_1301 = "com.ericsson.mlne.im.barebone.power.PFU_1301";
    public static final String CN_MLNE_PHYSICALDS1CONFIGTABLE = "com.ericsson.mlne.im.common.interfaces.PhysicalDS1ConfigTable";
    public static final String CN_MLNE_PMOVERVIEWTABLE = "com.ericsson.mlne.im.fa.ethernet.PMOverviewTable";
    public static final String CN_MLNE_PMSESSION = "com.ericsson.mlne.im.fa.soam.PMSession";
    public static final String CN_MLNE_PMSESSIONTABLE = "com.ericsson.mlne.im.fa.soam.PMSessionTable";
    public static final String CN_MLNE_PNM_1001 = "com.ericsson.mlne.im.barebone.npu.PNM_1001";
    public static final String CN_MLNE_PNM_1001_SC = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.PNM_1001_SC";
    public static final String CN_MLNE_PODEPLCONFIG = "com.ericsson.mlne.im.fa.ethernet.PODEplConfig";
    public static final String CN_MLNE_PODETHLANWANRLIMEEPLSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.PODEthLanWanRlimeEplStatusAndConfig";
    public static final String CN_MLNE_PODTRAFFICCLASS = "com.ericsson.mlne.im.fa.ethernet.PODTrafficClass";
    public static final String CN_MLNE_PORT = "com.ericsson.mlne.im.common.physical.Port";
    public static final String CN_MLNE_PORTPROTECTION = "com.ericsson.mlne.im.common.physical.PortProtection";
    public static final String CN_MLNE_PORTPROTECTIONTABLE = "com.ericsson.mlne.im.common.physical.PortProtectionTable";
    public static final String CN_MLNE_PPP = "com.ericsson.mlne.im.common.interfaces.PPP";
    public static final String CN_MLNE_PPPINTERFACETABLE = "com.ericsson.mlne.im.fa.dcn.PPPInterfaceTable";
    public static final String CN_MLNE_PRIORITYMAPPING = "com.ericsson.mlne.im.fa.ethernet.PriorityMapping";
    public static final String CN_MLNE_PRIORITYMAPPINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.PriorityMappingTable";
    public static final String CN_MLNE_PRIORITYTOTCMAPPINGPROVIDERBRIDGETABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.PriorityToTCMappingProviderBridgeTable";
    public static final String CN_MLNE_PRIORITYTOTCMAPPINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.PriorityToTCMappingTable";
    public static final String CN_MLNE_PROBECONFIG = "com.ericsson.mlne.im.fa.ethernet.ProbeConfig";
    public static final String CN_MLNE_PROTECTED_IF = "com.ericsson.mlne.im.app.rl.common.interfaces.Protected_IF";
    public static final String CN_MLNE_PROTECTED_IF_RL = "com.ericsson.mlne.im.app.rl.common.interfaces.Protected_IF_RL";
    public static final String CN_MLNE_PROTECTION = "com.ericsson.mlne.im.common.misc.Protection";
    public static final String CN_MLNE_PROTECTIONCAPABILITY = "com.ericsson.mlne.im.app.rl.common.ProtectionCapability";

/**
 * Constants holding the full class names of managed classes.
 */
	public static final String CN_MLNE_SFPSLOT = "com.ericsson.mlne.im.common.physical.SFPslot";
	public static final String CN_MLNE_SFPSTATUSANDCONFIG = "com.ericsson.mlne.im.fa.ethernet.SFPStatusandConfig";
	public static final String CN_MLNE_SFPVENDORINFORMATION = "com.ericsson.mlne.im.common.physical.SfpVendorInformation";
	public static final String CN_MLNE_SFP_FAR_END = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.SFP_Far_End";
	public static final String CN_MLNE_SFP_UNKNOWN = "com.ericsson.mlne.im.common.physical.SFP_Unknown";
	public static final String CN_MLNE_SINGLECARRIERMMU = "com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.SingleCarrierMMU";
	public static final String CN_MLNE_SITELAN = "com.ericsson.mlne.im.barebone.npu.SiteLan";
	public static final String CN_MLNE_SLOT = "com.ericsson.mlne.im.common.physical.Slot";
	public static final String CN_MLNE_SLOTSTATUSTABLE = "com.ericsson.mlne.im.barebone.SlotStatusTable";
	public static final String CN_MLNE_SMU = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.common.SMU";
	public static final String CN_MLNE_SMU2 = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2";
	public static final String CN_MLNE_SMU2_ANSI = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI";
	public static final String CN_MLNE_SMU2_ANSI_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_ANSI_Far_End";
	public static final String CN_MLNE_SMU2_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.xf_mle.SMU2_Far_End";
	public static final String CN_MLNE_SMU_16XDS1 = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_16xDS1";
	public static final String CN_MLNE_SMU_FAR_END = "com.ericsson.mlne.im.app.rl.pdh.physical.smu.mle.SMU_Far_End";
	public static final String CN_MLNE_SNCP = "com.ericsson.mlne.im.fa.traffic_routing.SNCP";
	public static final String CN_MLNE_SNCPGROUP = "com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup";
	public static final String CN_MLNE_SNCPINTERFACE = "com.ericsson.mlne.im.app.sxu.xc.protection.SNCPInterface";
	public static final String CN_MLNE_SNCPTABLE = "com.ericsson.mlne.im.fa.traffic_routing.SNCPTable";
	public static final String CN_MLNE_SNCP_PROTECTION = "com.ericsson.mlne.im.barebone.misc.SNCP_Protection";
	public static final String CN_MLNE_SNMPERRCONFIGSTATUSTABLE = "com.ericsson.mlne.im.common.snmp.SNMPErrConfigStatusTable";
	public static final String CN_MLNE_SNMPMANAGERTABLE = "com.ericsson.mlne.im.common.snmp.SNMPManagerTable";
	public static final String CN_MLNE_SNMPREQUESTID = "com.ericsson.mlne.im.common.snmp.SNMPRequestId";
	public static final String CN_MLNE_SOAM = "com.ericsson.mlne.im.fa.soam.SOAM";
	public static final String CN_MLNE_SOAMALARMENTRY = "com.ericsson.mlne.im.fa.soam.SOAMAlarmEntry";
	public static final String CN_MLNE_SOAMDELAYCOMMON = "com.ericsson.mlne.im.fa.soam.SoamDelayCommon";
	public static final String CN_MLNE_SOAMDELAYCURRENT15MIN = "com.ericsson.mlne.im.fa.soam.SoamDelayCurrent15min";
	public static final String CN_MLNE_SOAMDELAYCURRENT24H = "com.ericsson.mlne.im.fa.soam.SoamDelayCurrent24h";
	public static final String CN_MLNE_SOAMHISTORYDMRECORD15MINTABLE = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable";
	public static final String CN_MLNE_SOAMHISTORYDMRECORD24HTABLE = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable";
	public static final String CN_MLNE_SOAMHISTORYDMRECORDTABLE = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecordTable";
	public static final String CN_MLNE_SOAMLANALARMENTRY = "com.ericsson.mlne.im.fa.soam.SOAMLanAlarmEntry";
	public static final String CN_MLNE_SOAMMEPALARMENTRY = "com.ericsson.mlne.im.fa.soam.SOAMMEPAlarmEntry";
	public static final String CN_MLNE_SOAMPMSESSIONENTRY = "com.ericsson.mlne.im.fa.soam.SOAMPMSessionEntry";
	public static final String CN_MLNE_SOAMWANALARMENTRY = "com.ericsson.mlne.im.fa.soam.SOAMWanAlarmEntry";
	public static final String CN_MLNE_SOFTWAREUPGRADE = "com.ericsson.mlne.im.common.software.upgrade.SoftwareUpgrade";
	public static final String CN_MLNE_SOURCEADDRESSWHITELIST = "com.ericsson.mlne.im.fa.ethernet_bridge.SourceAddressWhitelist";
	public static final String CN_MLNE_SOURCEADDRESSWHITELISTTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.SourceAddressWhitelistTable";
	public static final String CN_MLNE_SPANNINGTREECONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreeConfigAndStatus";
	public static final String CN_MLNE_SPANNINGTREEPORTSTATISTICS = "com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreePortStatistics";
	public static final String CN_MLNE_SPANNINGTREESTATISTICS = "com.ericsson.mlne.im.fa.ethernet_bridge.SpanningTreeStatistics";
	public static final String CN_MLNE_SPECTRUMEFFICIENCYCLASSCAPABILITY = "com.ericsson.mlne.im.app.rl.common.SpectrumEfficiencyClassCapability";
	public static final String CN_MLNE_SPECTRUMRADIO = "com.ericsson.mlne.im.app.rl.common.spectrum.SpectrumRadio";
	public static final String CN_MLNE_STATICMULTICASTFORWARDINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.StaticMulticastForwardingTable";
	public static final String CN_MLNE_STATICUNICASTFORWARDINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.StaticUnicastForwardingTable";
	public static final String CN_MLNE_STM1PORT = "com.ericsson.mlne.im.common.physical.STM1Port";
	public static final String CN_MLNE_STORMPROTECTIONBROADCAST = "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionBroadcast";
	public static final String CN_MLNE_STORMPROTECTIONMACDESTINATIONLOOKUPFAILURE = "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionMacDestinationLookupFailure";
	public static final String CN_MLNE_STORMPROTECTIONMULTICAST = "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionMulticast";
	public static final String CN_MLNE_STORMPROTECTIONSETTINGS = "com.ericsson.mlne.im.fa.ethernet_bridge.StormProtectionSettings";
	public static final String CN_MLNE_STPBRIDGEBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.StpBridgeBase";
	public static final String CN_MLNE_STPPORTBASE = "com.ericsson.mlne.im.fa.ethernet_bridge.StpPortBase";
	public static final String CN_MLNE_STPPORTBASEEXT = "com.ericsson.mlne.im.fa.ethernet_bridge.StpPortBaseExt";
	public static final String CN_MLNE_STS_1 = "com.ericsson.mlne.im.app.ltu.interfaces.STS_1";
	public static final String CN_MLNE_SUBSLOT = "com.ericsson.mlne.im.common.physical.SubSlot";
	public static final String CN_MLNE_SU_STATUS = "com.ericsson.mlne.im.barebone.misc.SU_Status";
	public static final String CN_MLNE_SWITCH = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch";
	public static final String CN_MLNE_SWITCHCONFIGUREQOS = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchConfigureQoS";
	public static final String CN_MLNE_SWITCHPORTCONFIGUREQOS = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfigureQoS";
	public static final String CN_MLNE_SWITCHPORTCONFIG_INNI = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_INNI";
	public static final String CN_MLNE_SWITCHPORTCONFIG_MIRRORPORT = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_MirrorPort";
	public static final String CN_MLNE_SWITCHPORTCONFIG_UNI = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI";
	public static final String CN_MLNE_SWITCHPORTPOLICINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortPolicingTable";
	public static final String CN_MLNE_SWITCHPORTQOSBASIC = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortQoSBasic";
	public static final String CN_MLNE_SWITCHPORTSCONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus";
	public static final String CN_MLNE_SWITCHPORTSECURITY = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortSecurity";
	public static final String CN_MLNE_SWITCHPORTSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortStatus";
	public static final String CN_MLNE_SWITCHPORTTRAFFICSHAPINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortTrafficShapingTable";
	public static final String CN_MLNE_SWITCHPORTUSERPRIORITYCONFIGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortUserPriorityConfigTable";
	public static final String CN_MLNE_SWITCHPROTECTIONCONFIGANDSTATUS = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus";
	public static final String CN_MLNE_SWITCHQUEUESTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchQueuesTable";
	public static final String CN_MLNE_SWITCH_FAR_END = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End";
	public static final String CN_MLNE_SWITCH_FAR_END_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Far_End_MC";
	public static final String CN_MLNE_SWITCH_NEAR_END = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End";
	public static final String CN_MLNE_SWITCH_NEAR_END_MC = "com.ericsson.mlne.im.app.rl.common.interfaces.Switch_Near_End_MC";
	public static final String CN_MLNE_SWITCH_XF_MLE = "com.ericsson.mlne.im.app.rl.pdh.interfaces.xf_mle.Switch_XF_MLE";
	public static final String CN_MLNE_SWLMUPGRADETABLE = "com.ericsson.mlne.im.common.software.SwLmUpgradeTable";
	public static final String CN_MLNE_SWLOADMODULETABLE = "com.ericsson.mlne.im.barebone.misc.SwLoadModuleTable";
	public static final String CN_MLNE_SWMODULETABLE = "com.ericsson.mlne.im.common.software.SwModuleTable";
	public static final String CN_MLNE_SWRELEASETABLE = "com.ericsson.mlne.im.common.software.SwReleaseTable";
	public static final String CN_MLNE_SXU = "com.ericsson.mlne.im.app.sxu.physical.SXU";
	public static final String CN_MLNE_SXU3 = "com.ericsson.mlne.im.app.sxu.physical.SXU3";
	public static final String CN_MLNE_SXU3_B = "com.ericsson.mlne.im.app.sxu.physical.SXU3_B";
	public static final String CN_MLNE_SXUPERFORMANCEDATA = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORY = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistory";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_AU4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_AU4";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_MS = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_MS";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_TU12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_TU12";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_TU3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_TU3";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_VC12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_VC12";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_VC3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_VC3";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYFE_VC4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryFE_VC4";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_AU4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_AU4";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_MS = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_MS";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_RS = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_RS";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_TU12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_TU12";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_TU3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_TU3";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_VC12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_VC12";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_VC3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_VC3";
	public static final String CN_MLNE_SXUPERFORMANCEDATAHISTORYNE_VC4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceDataHistoryNE_VC4";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_AU4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_AU4";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_MS = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_MS";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_RS = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_RS";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_TU12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_TU12";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_TU3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_TU3";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_VC12 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_VC12";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_VC3 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_VC3";
	public static final String CN_MLNE_SXUPERFORMANCEDATA_VC4 = "com.ericsson.mlne.im.app.sxu.performance.SXUPerformanceData_VC4";
	public static final String CN_MLNE_SXU_MS = "com.ericsson.mlne.im.app.sxu.interfaces.SXU_MS";
	public static final String CN_MLNE_SXU_RS = "com.ericsson.mlne.im.app.sxu.interfaces.SXU_RS";
	public static final String CN_MLNE_SYNCHSOURCETABLE = "com.ericsson.mlne.im.common.interfaces.SynchSourceTable";
	public static final String CN_MLNE_SYNCINPUT = "com.ericsson.mlne.im.common.interfaces.SyncInput";
	public static final String CN_MLNE_SYNCOUTPUT = "com.ericsson.mlne.im.common.interfaces.SyncOutput";
	public static final String CN_MLNE_SYSADMINUSERROLE = "com.ericsson.mlne.im.fa.security.user_policy.SysAdminUserRole";
	public static final String CN_MLNE_SYSLOGCONFIG = "com.ericsson.mlne.im.fa.security.syslog.SyslogConfig";
	public static final String CN_MLNE_TABLEOFALLEPLSERVICES = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices";
	public static final String CN_MLNE_TABLEOFALLEPLSERVICES44FP = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP";
	public static final String CN_MLNE_TABLEOFALLEPLSERVICESL1 = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1";
	public static final String CN_MLNE_TABLEOFALLEPLSERVICESQOS = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS";
	public static final String CN_MLNE_TACACSEVENTS = "com.ericsson.mlne.im.fa.security.syslog.TacacsEvents";
	public static final String CN_MLNE_TACACSPLUS = "com.ericsson.mlne.im.fa.security.tacacs_plus.TACACSPlus";
	public static final String CN_MLNE_TACACSSERVERSTATISTICS = "com.ericsson.mlne.im.fa.security.tacacs_plus.TacacsServerStatistics";
	public static final String CN_MLNE_TACACSSERVERTABLE = "com.ericsson.mlne.im.fa.security.tacacs_plus.TacacsServerTable";
	public static final String CN_MLNE_TCP = "com.ericsson.mlne.im.fa.dcn.TCP";
	public static final String CN_MLNE_TCPCONNECTIONSTABLE = "com.ericsson.mlne.im.fa.dcn.TCPConnectionsTable";
	public static final String CN_MLNE_TDMSTATUS = "com.ericsson.mlne.im.fa.traffic_routing.TDMStatus";
	public static final String CN_MLNE_TERMINALCAPABILITYTABLE = "com.ericsson.mlne.im.app.rl.common.TerminalCapabilityTable";
	public static final String CN_MLNE_TERMINALCAPACITYLICENSETABLE = "com.ericsson.mlne.im.app.rl.common.TerminalCapacityLicenseTable";
	public static final String CN_MLNE_TERMINTERFACESCAPABILITY = "com.ericsson.mlne.im.app.rl.common.TermInterfacesCapability";
	public static final String CN_MLNE_TIMEPROPERTIES = "com.ericsson.mlne.im.fa.ptp.TimeProperties";
	public static final String CN_MLNE_TRAFFICCLASS = "com.ericsson.mlne.im.fa.ethernet.TrafficClass";
	public static final String CN_MLNE_TRAFFICCLASSCONFIG = "com.ericsson.mlne.im.fa.ethernet.TrafficClassConfig";
	public static final String CN_MLNE_TRAFFICCLASSCONFIGTABLE = "com.ericsson.mlne.im.fa.ethernet.TrafficClassConfigTable";
	public static final String CN_MLNE_TRAFFICCLASSMAPPING = "com.ericsson.mlne.im.fa.ethernet.TrafficClassMapping";
	public static final String CN_MLNE_TRAFFICCLASSMAPPINGTABLE = "com.ericsson.mlne.im.fa.ethernet_bridge.TrafficClassMappingTable";
	public static final String CN_MLNE_TRAFFICDESCRPARAMTABLE = "com.ericsson.mlne.im.app.aau.physical.TrafficDescrParamTable";
	public static final String CN_MLNE_TRAFFICPERFORMANCE = "com.ericsson.mlne.im.fa.ethernet.TrafficPerformance";
	public static final String CN_MLNE_TRAFFICPERFORMANCETC = "com.ericsson.mlne.im.fa.ethernet.TrafficPerformanceTc";
	public static final String CN_MLNE_TRAFFIC_ROUTING = "com.ericsson.mlne.im.barebone.misc.Traffic_Routing";
	public static final String CN_MLNE_TRAILTRACE = "com.ericsson.mlne.im.app.rl.sdh.interfaces.TrailTrace";
	public static final String CN_MLNE_TRUSTEDUSERPRIORITYCONFIG = "com.ericsson.mlne.im.fa.ethernet_bridge.TrustedUserPriorityConfig";
	public static final String CN_MLNE_TU_12 = "com.ericsson.mlne.im.app.sxu.interfaces.TU_12";
	public static final String CN_MLNE_TU_3 = "com.ericsson.mlne.im.app.sxu.interfaces.TU_3";
	public static final String CN_MLNE_UDP = "com.ericsson.mlne.im.fa.dcn.UDP";
	public static final String CN_MLNE_UDPLISTENERSTABLE = "com.ericsson.mlne.im.fa.dcn.UDPListenersTable";
	public static final String CN_MLNE_UNICASTFORWARDING = "com.ericsson.mlne.im.fa.ethernet_bridge.UnicastForwarding";
	public static final String CN_MLNE_UNSUPPORTED = "com.ericsson.mlne.im.common.physical.Unsupported";
	public static final String CN_MLNE_UPLOADLICENSEREPORT = "com.ericsson.mlne.im.common.licenses.UploadLicenseReport";

// String attribute-name constants for managed-object attributes, such as AU4, AUX_IF,
// BANDWIDTHPROFILE, BASECLOCK and BASICPERFORMANCEDATA.
	public final static String ATTR_ATTACHEDUNITS_PROVIDER = "Provider";
	public final static String ATTR_ATTACHEDUNIT_NUMOFATTACHEDPTS = "NumOfAttachedPTs";
	public final static String ATTR_ATU_MOC = "Moc";
	public final static String ATTR_AU4_AIS = "AIS";
	public final static String ATTR_AU4_ALARMSTATUSBITS = "AlarmStatusBits";
	public final static String ATTR_AU4_AU4PMVIEW = "Au4PMView";
	public final static String ATTR_AU4_DEG = "DEG";
	public final static String ATTR_AU4_ENABLEPERFMONVALAU4 = "EnablePerfMonValAU4";
	public final static String ATTR_AU4_EXC = "EXC";
	public final static String ATTR_AU4_ISCROSSCONNECTED = "IsCrossConnected";
	public final static String ATTR_AU4_LOP = "LOP";
	public final static String ATTR_AU4_RDI = "RDI";
	public final static String ATTR_AU4_SEVERITY = "Severity";
	public final static String ATTR_AU4_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
	public final static String ATTR_AU4_THRESHOLD15MINFEES = "Threshold15MinFeES";
	public final static String ATTR_AU4_THRESHOLD15MINFESES = "Threshold15MinFeSES";
	public final static String ATTR_AU4_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
	public final static String ATTR_AU4_THRESHOLD15MINNEES = "Threshold15MinNeES";
	public final static String ATTR_AU4_THRESHOLD15MINNESES = "Threshold15MinNeSES";
	public final static String ATTR_AU4_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
	public final static String ATTR_AU4_THRESHOLD24HFEES = "Threshold24hFeES";
	public final static String ATTR_AU4_THRESHOLD24HFESES = "Threshold24hFeSES";
	public final static String ATTR_AU4_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
	public final static String ATTR_AU4_THRESHOLD24HNEES = "Threshold24hNeES";
	public final static String ATTR_AU4_THRESHOLD24HNESES = "Threshold24hNeSES";
	public final static String ATTR_AU4_TIM = "TIM";
	public final static String ATTR_AU4_UASFE = "UASFE";
	public final static String ATTR_AU4_UASNE = "UASNE";
	public final static String ATTR_AU4_UNEQUIPPED = "Unequipped";
	public final static String ATTR_AU4_VC4_AU4PMVIEW = "AU4PMView";
	public final static String ATTR_AU4_VC4_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	public final static String ATTR_AU4_VC4_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	public final static String ATTR_AU4_VC4_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
	public final static String ATTR_AU4_VC4_CONFIGTPDIRECTION = "ConfigTpDirection";
	public final static String ATTR_AU4_VC4_STRUCTCHANGEALLOWED = "StructChangeAllowed";
	public final static String ATTR_AU4_VC4_STRUCTURE = "Structure";
	public final static String ATTR_AU4_VC4_STRUCTURETUG31 = "StructureTug31";
	public final static String ATTR_AU4_VC4_STRUCTURETUG32 = "StructureTug32";
	public final static String ATTR_AU4_VC4_STRUCTURETUG33 = "StructureTug33";
	public final static String ATTR_AU4_VC4_SUPERVISIONMODE = "SupervisionMode";
	public final static String ATTR_AU4_VC4_TIMAISDIS = "TimAisDis";
	public final static String ATTR_AU4_VC4_TRAILTRACEENABLED = "TrailTraceEnabled";
	public final static String ATTR_AU4_VC4_TRAILTRACEEXPECTED = "TrailTraceExpected";
	public final static String ATTR_AU4_VC4_TRAILTRACERECEIVED = "TrailTraceReceived";
	public final static String ATTR_AU4_VC4_TRAILTRACESEND = "TrailTraceSend";
	public final static String ATTR_AU4_VC4_VC4DEGM = "Vc4DEGM";
	public final static String ATTR_AU4_VC4_VC4DEGTHR = "Vc4DEGTHR";
	public final static String ATTR_AU4_VC4_VC4EXCTHRESHOLD = "Vc4ExcThreshold";
	public final static String ATTR_AU4_VC4_VC4PMVIEW = "VC4PMView";
	public final static String ATTR_AU4_VC4_VC4SDMODE = "Vc4SdMode";
	public final static String ATTR_AU4_VC4_VC4SDTHRESHOLD = "Vc4SdThreshold";
	public final static String ATTR_AU4_XCAVAILABILITYSINK = "XcAvailabilitySink";
	public final static String ATTR_AU4_XCAVAILABILITYSOURCE = "XcAvailabilitySource";
	public final static String ATTR_AUDITLOGEVENTS_GLOBALSETTINGS = "GlobalSettings";
	public final static String ATTR_AUDITLOGMBEAN_COMMAND = "Command";
	public final static String ATTR_AUDITLOGMBEAN_FILENAME = "FileName";
	public final static String ATTR_AUDITLOGMBEAN_STATUS = "Status";
	public final static String ATTR_AUDITLOGMBEAN_VARIANT = "Variant";
	public final static String ATTR_AUX_IF_EDGE = "Edge";
	public final static String ATTR_AUX_IF_INPUTDATACNT = "InputDataCnt";
	public final static String ATTR_AUX_IF_ISANSI = "IsAnsi";
	public final static String ATTR_AUX_IF_MLE_LOCALPORT1 = "MLE_LocalPort1";
	public final static String ATTR_AUX_IF_MLE_LOCALPORT2 = "MLE_LocalPort2";
	public final static String ATTR_AUX_IF_OCTETSYNC = "OctetSync";
	public final static String ATTR_AUX_IF_OPERATIONMODE = "OperationMode";
	public final static String ATTR_AUX_IF_OPERATIONMODERO = "OperationModeRO";
	public final static String ATTR_AUX_IF_OPERATIONSTATUSNA = "OperationStatusNA";
	public final static String ATTR_AUX_IF_OUTPUTDATACNT = "OutputDataCnt";
	public final static String ATTR_AUX_IF_PHYSICALMODE = "PhysicalMode";
	public final static String ATTR_AUX_IF_PHYSICALMODERO = "PhysicalModeRO";
	public final static String ATTR_AUX_IF_PORTSPEED = "PortSpeed";
	public final static String ATTR_AUX_IF_PORTSPEEDENUM = "PortSpeedEnum";
	public final static String ATTR_AUX_IF_PPP_IPADDRESS = "PPP_IPAddress";
	public final static String ATTR_AUX_IF_PPP_MOID = "PPP_Moid";
	public final static String ATTR_AUX_IF_PPP_MTUSIZE = "PPP_MTUSize";
	public final static String ATTR_AUX_IF_RESETCOUNTERS = "ResetCounters";
	public final static String ATTR_AUX_IF_ROWSTATUS = "RowStatus";
	public final static String ATTR_AUX_IF_SYNCHRONIZATION = "Synchronization";
	public final static String ATTR_AUX_IF_TERMINALSERVERMODE = "TerminalServerMode";
	public final static String ATTR_AUX_IF_TIMEOUT = "Timeout";
	public final static String ATTR_AUX_IF_TIMING = "Timing";
	public final static String ATTR_AUX_IF_TIMINGDIRECTION = "TimingDirection";
	public final static String ATTR_AUX_IF_TSC_AVAILABLE_E1 = "TSC_Available_E1";
	public final static String ATTR_AUX_IF_TSC_AVAILABLE_E1_1 = "TSC_Available_E1_1";
	public final static String ATTR_AUX_IF_TSC_AVAILABLE_E1_2 = "TSC_Available_E1_2";
	public final static String ATTR_AUX_IF_TSC_DCNE1TABLEE1_1 = "TSC_DcnE1TableE1_1";
	public final static String ATTR_AUX_IF_TSC_DCNE1TABLEE1_2 = "TSC_DcnE1TableE1_2";
	public final static String ATTR_AUX_IF_TSC_DCNE1TABLEENTRY1 = "TSC_DcnE1TableEntry1";
	public final static String ATTR_AUX_IF_TSC_DCNE1TABLEENTRY2 = "TSC_DcnE1TableEntry2";
	public final static String ATTR_AUX_IF_TSC_E1UNIT1 = "TSC_E1Unit1";
	public final static String ATTR_AUX_IF_TSC_E1UNIT2 = "TSC_E1Unit2";
	public final static String ATTR_AUX_IF_TSC_E1_1 = "TSC_E1_1";
	public final static String ATTR_AUX_IF_TSC_E1_2 = "TSC_E1_2";
	public final static String ATTR_AUX_IF_TSC_ERRORAIS1 = "TSC_ErrorAis1";
	public final static String ATTR_AUX_IF_TSC_ERRORAIS2 = "TSC_ErrorAis2";
	public final static String ATTR_AUX_IF_TSC_FRAMING1 = "TSC_Framing1";
	public final static String ATTR_AUX_IF_TSC_FRAMING2 = "TSC_Framing2";
	public final static String ATTR_AUX_IF_TSC_FRAMING_POSSIBLE1 = "TSC_Framing_Possible1";
	public final static String ATTR_AUX_IF_TSC_FRAMING_POSSIBLE2 = "TSC_Framing_Possible2";
	public final static String ATTR_AUX_IF_TSC_IDLEPATTERN = "TSC_IdlePattern";
	public final static String ATTR_AUX_IF_TSC_TIMESLOT = "TSC_TimeSlot";
	public final static String ATTR_AUX_IF_TSC_TIMESLOTSPOSSIBLE = "TSC_TimeSlotsPossible";
	public final static String ATTR_AUX_IF_TST_CLIENTSERVERMODE = "TST_ClientServerMode";
	public final static String ATTR_AUX_IF_TST_LOCALPORT = "TST_LocalPort";
	public final static String ATTR_AUX_IF_TST_REMOTEIP = "TST_RemoteIP";
	public final static String ATTR_AUX_IF_TST_REMOTEPORT = "TST_RemotePort";
	public final static String ATTR_AVAILABLEDEVICETABLE_DEVICE = "Device";
	public final static String ATTR_AVAILABLEDEVICETABLE_FREEPORTS = "FreePorts";
	public final static String ATTR_AVAILABLEDEVICETABLE_PORTS = "Ports";
	public final static String ATTR_BANDWIDTHPROFILETABLE_BANDWIDTHPROFILEINDEX = "BandwidthProfileIndex";
	public final static String ATTR_BANDWIDTHPROFILETABLE_COLORMODE = "ColorMode";
	public final static String ATTR_BANDWIDTHPROFILETABLE_COMMITTEDBURSTSIZE = "CommittedBurstSize";
	public final static String ATTR_BANDWIDTHPROFILETABLE_COMMITTEDINFORMATIONRATE = "CommittedInformationRate";
	public final static String ATTR_BANDWIDTHPROFILETABLE_COUPLINGFLAG = "CouplingFlag";
	public final static String ATTR_BANDWIDTHPROFILETABLE_CURRENTUSERS = "CurrentUsers";
	public final static String ATTR_BANDWIDTHPROFILETABLE_EXCESSBURSTSIZE = "ExcessBurstSize";
	public final static String ATTR_BANDWIDTHPROFILETABLE_EXCESSINFORMATIONRATE = "ExcessInformationRate";
	public final static String ATTR_BANDWIDTHPROFILETABLE_NAME = "Name";
	public final static String ATTR_BANDWIDTHPROFILETABLE_STORAGETYPE = "StorageType";
	public final static String ATTR_BANNEDUSERTABLE_IPADDRESS = "IpAddress";
	public final static String ATTR_BANNEDUSERTABLE_REMAININGTIME = "RemainingTime";
	public final static String ATTR_BANNEDUSERTABLE_USERINDEX = "UserIndex";
	public final static String ATTR_BANNEDUSERTABLE_USERNAME = "Username";
	public final static String ATTR_BASECLOCKCURRENTDS_INDEX = "Index";
	public final static String ATTR_BASECLOCKCURRENTDS_MEANPATHDELAY = "MeanPathDelay";
	public final static String ATTR_BASECLOCKCURRENTDS_OFFSETFROMMASTER = "OffsetFromMaster";
	public final static String ATTR_BASECLOCKCURRENTDS_REMOVEDSTEPS = "RemovedSteps";
	public final static String ATTR_BASECLOCKDEFAULTDS_CLOCKIDENTITY = "ClockIdentity";
	public final static String ATTR_BASECLOCKDEFAULTDS_INDEX = "Index";
	public final static String ATTR_BASECLOCKDEFAULTDS_PRIORITY1 = "Priority1";
	public final static String ATTR_BASECLOCKDEFAULTDS_PRIORITY2 = "Priority2";
	public final static String ATTR_BASECLOCKDEFAULTDS_QUALITYACCURACY = "QualityAccuracy";
	public final static String ATTR_BASECLOCKDEFAULTDS_QUALITYCLASS = "QualityClass";
	public final static String ATTR_BASECLOCKDEFAULTDS_QUALITYOFFSET = "QualityOffset";
	public final static String ATTR_BASECLOCKDEFAULTDS_SLAVEONLY = "SlaveOnly";
	public final static String ATTR_BASECLOCKDEFAULTDS_TWOSTEPFLAG = "TwoStepFlag";
	public final static String ATTR_BASECLOCKPARENTDS_GMIDENTITY = "GMIdentity";
	public final static String ATTR_BASECLOCKPARENTDS_GMPRIORITY1 = "GMPriority1";
	public final static String ATTR_BASECLOCKPARENTDS_GMPRIORITY2 = "GMPriority2";
	public final static String ATTR_BASECLOCKPARENTDS_GMQUALITYACCURACY = "GMQualityAccuracy";
	public final static String ATTR_BASECLOCKPARENTDS_GMQUALITYCLASS = "GMQualityClass";
	public final static String ATTR_BASECLOCKPARENTDS_GMQUALITYOFFSET = "GMQualityOffset";
	public final static String ATTR_BASECLOCKPARENTDS_INDEX = "Index";
	public final static String ATTR_BASECLOCKPARENTDS_PARENTOFFSET = "ParentOffset";
	public final static String ATTR_BASECLOCKPARENTDS_PARENTPORTIDENTITY = "ParentPortIdentity";
	public final static String ATTR_BASECLOCKPARENTDS_PARENTSTATS = "ParentStats";
	public final static String ATTR_BASECLOCKPARENTDS_PHASECHANGERATE = "PhaseChangeRate";
	public final static String ATTR_BASEPORTTABLE_INSTANCE = "Instance";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_BBE = "BBE";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_DATE = "Date";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_ES = "ES";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_INTERVAL = "Interval";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_INTERVALENDTIME = "IntervalEndTime";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_SES = "SES";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_SUSPECTFLAG = "SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_TIME = "Time";
	public final static String ATTR_BASICPERFORMANCEDATAHISTORY_UAS = "UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_CLEARPMFE15MIN = "ClearPmFe15Min";
	public final static String ATTR_BASICPERFORMANCEDATA_CLEARPMFE24HOUR = "ClearPmFe24Hour";
	public final static String ATTR_BASICPERFORMANCEDATA_CLEARPMNE15MIN = "ClearPmNe15Min";
	public final static String ATTR_BASICPERFORMANCEDATA_CLEARPMNE24HOUR = "ClearPmNe24Hour";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_BBE = "Current15MinFE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_BBER = "Current15MinFE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_ELAPSEDTIME = "Current15MinFE_ElapsedTime";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_ES = "Current15MinFE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_ESR = "Current15MinFE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_SES = "Current15MinFE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_SESR = "Current15MinFE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_SUSPECTFLAG = "Current15MinFE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_UAS = "Current15MinFE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINFE_UAV = "Current15MinFE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_BBE = "Current15MinNE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_BBER = "Current15MinNE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_ELAPSEDTIME = "Current15MinNE_ElapsedTime";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_ES = "Current15MinNE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_ESR = "Current15MinNE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_SES = "Current15MinNE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_SESR = "Current15MinNE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_SUSPECTFLAG = "Current15MinNE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_UAS = "Current15MinNE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT15MINNE_UAV = "Current15MinNE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_BBE = "Current24hFE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_BBER = "Current24hFE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_ELAPSEDTIME = "Current24hFE_ElapsedTime";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_ES = "Current24hFE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_ESR = "Current24hFE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_SES = "Current24hFE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_SESR = "Current24hFE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_SUSPECTFLAG = "Current24hFE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_UAS = "Current24hFE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HFE_UAV = "Current24hFE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_BBE = "Current24hNE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_BBER = "Current24hNE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_ELAPSEDTIME = "Current24hNE_ElapsedTime";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_ES = "Current24hNE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_ESR = "Current24hNE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_SES = "Current24hNE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_SESR = "Current24hNE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_SUSPECTFLAG = "Current24hNE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_UAS = "Current24hNE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_CURRENT24HNE_UAV = "Current24hNE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_BBE = "Recent15MinFE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_BBER = "Recent15MinFE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_ES = "Recent15MinFE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_ESR = "Recent15MinFE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_INTERVALENDTIME = "Recent15MinFE_IntervalEndTime";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_SES = "Recent15MinFE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_SESR = "Recent15MinFE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_SUSPECTFLAG = "Recent15MinFE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_UAS = "Recent15MinFE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINFE_UAV = "Recent15MinFE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_BBE = "Recent15MinNE_BBE";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_BBER = "Recent15MinNE_BBER";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_ES = "Recent15MinNE_ES";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_ESR = "Recent15MinNE_ESR";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_INTERVALENDTIME = "Recent15MinNE_IntervalEndTime";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_SES = "Recent15MinNE_SES";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_SESR = "Recent15MinNE_SESR";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_SUSPECTFLAG = "Recent15MinNE_SuspectFlag";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_UAS = "Recent15MinNE_UAS";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT15MINNE_UAV = "Recent15MinNE_UAV";
	public final static String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_BBE = "Recent24hFE_BBE";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_BBER = "Recent24hFE_BBER";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_ES = "Recent24hFE_ES";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_ESR = "Recent24hFE_ESR";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_INTERVALENDTIME = "Recent24hFE_IntervalEndTime";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_SES = "Recent24hFE_SES";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_SESR = "Recent24hFE_SESR";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_SUSPECTFLAG = "Recent24hFE_SuspectFlag";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_UAS = "Recent24hFE_UAS";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HFE_UAV = "Recent24hFE_UAV";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_BBE = "Recent24hNE_BBE";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_BBER = "Recent24hNE_BBER";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_ES = "Recent24hNE_ES";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_ESR = "Recent24hNE_ESR";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_INTERVALENDTIME = "Recent24hNE_IntervalEndTime";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_SES = "Recent24hNE_SES";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_SESR = "Recent24hNE_SESR";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_SUSPECTFLAG = "Recent24hNE_SuspectFlag";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_UAS = "Recent24hNE_UAS";

    public static final String ATTR_BASICPERFORMANCEDATA_RECENT24HNE_UAV = "Recent24hNE_UAV";

    public static final String ATTR_BERTENTRY_BERTREALTIMEELAPSED = "BertRealTimeElapsed";

    public static final String ATTR_BERTENTRY_BERTRESOURCESTATUS = "BertResourceStatus";

    public static final String ATTR_BERTENTRY_BERTRESULT = "BertResult";

    public static final String ATTR_BERTENTRY_BERTSTATUS = "BertStatus";

    public static final String ATTR_BERTENTRY_BERTTIMEELAPSED = "BertTimeElapsed";

    public static final String ATTR_BERTENTRY_CONVERTEDBERTREALTIMEELAPSED = "ConvertedBertRealTimeElapsed";

    public static final String ATTR_BERTENTRY_CONVERTEDOUTOFSYNCTIME = "ConvertedOutOfSyncTime";

    public static final String ATTR_BERTENTRY_OUTOFSYNCTIME = "OutOfSyncTime";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALASSETID = "PhysicalAssetID";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALCLASS = "PhysicalClass";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALDESCR = "PhysicalDescr";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALHARDWAREREV = "PhysicalHardwareRev";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALMODELNAME = "PhysicalModelName";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALNAME = "PhysicalName";

    public static final String ATTR_BOARDHARDWARETABLE_PHYSICALSERIALNUM = "PhysicalSerialNum";

    public static final String ATTR_BOARDSOFTWARETABLE_LOADMODULEINDEX = "LoadModuleIndex";

    public static final String ATTR_BOARDSOFTWARETABLE_MINPRODUCTNUMBER = "MinProductNumber";

    public static final String ATTR_BOARDSOFTWARETABLE_MINREVISION = "MinRevision";

    public static final String ATTR_BOARDSOFTWARETABLE_PRODUCTNUMBER = "ProductNumber";

    public static final String ATTR_BOARDSOFTWARETABLE_PRODUCTREVISION = "ProductRevision";

    public static final String ATTR_BOARDSOFTWARETABLE_SOFTWAREUPGRADEPROGRESS = "SoftwareUpgradeProgress";

    public static final String ATTR_BOARDSOFTWARETABLE_STATUS = "Status";

    public static final String ATTR_BOARDSOFTWARETABLE_TRAFFICDISTURBANCE = "TrafficDisturbance";

    public static final String ATTR_BOARDTABLE_MODULE = "Module";

    public static final String ATTR_BOARDTABLE_POSITION = "Position";

    public static final String ATTR_BOARDTABLE_PRODUCTNUMBER = "ProductNumber";

    public static final String ATTR_BOARDTABLE_RELEASE = "Release";

    public static final String ATTR_BONDINGIF_ACMPERFORMANCEALARMS = "ACMPerformanceAlarms";

    public static final String ATTR_BONDINGIF_CGIFALARMS = "CGIfAlarms";

    public static final String ATTR_BONDINGIF_CLEARCOUNTERS = "ClearCounters";

    public static final String ATTR_BONDINGIF_HCCNE = "HccNe";

    public static final String ATTR_BONDINGIF_PERFORMANCETYPE = "PerformanceType";

    public static final String ATTR_BONDINGIF_RLTIDALARM = "RltIdAlarm";

    public static final String ATTR_BONDINGIF_RLTLOGICALINDEX = "RLTLogicalIndex";

    public static final String ATTR_BONDINGIF_SUMMARYALARM = "SummaryAlarm";

    public static final String ATTR_BONDINGIF_UNABLETOPROTECT = "UnableToProtect";

    public static final String ATTR_BONDINGIF_VIEWPERFORMANCE = "ViewPerformance";

    public static final String ATTR_BRIDGEALARMTABLE_BRIDGEALARMTYPE = "BridgeAlarmType";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_AGINGTIME = "AgingTime";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_ARPRETRANSMITTIME = "ArpRetransmitTime";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_BRIDGEMACADDRESS = "BridgeMacAddress";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_BRIDGEMODE = "BridgeMode";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_CHANGEBRIDGEMODEVALID = "ChangeBridgeModeValid";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_CONFIGUREQUEUES = "ConfigureQueues";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_CONNECTEDBRIDGEPORTSBITMAP = "ConnectedBridgePortsBitmap";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_DISPLAYLAG = "DisplayLag";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_DSCPMAPPINGAVAILABLE = "DSCPMappingAvailable";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_LABEL = "Label";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_LOWESTWANIFINDEX = "LowestWanIFIndex";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_MAPPINGTYPE = "MappingType";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NETWORKPCPSELECTION = "NetworkPcpSelection";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NEXTDSCPLISTINDEX = "NextDscpListIndex";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NEXTSOURCEADDRESSWHITELISTTABLE = "NextSourceAddressWhitelistTable";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NUMBEROFRULESLEFT = "NumberOfRulesLeft";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NUMBEROFUNCONNECTEDBRIDGEPORTS = "NumberOfUnconnectedBridgePorts";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_NUMBRIDGEPORTS = "NumBridgePorts";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_PRIORITYMAPPINGTYPE = "PriorityMappingType";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_PROVIDERBRIDGESUPPORTED = "ProviderBridgeSupported";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_QOSSUPPORTED = "QoSSupported";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_SCHEDULERPROFILES = "SchedulerProfiles";

    public static final String ATTR_BRIDGECONFIGANDSTATUS_SELECTEDSCHEDULERPROFILE = "SelectedSchedulerProfile";

    public static final String ATTR_BRIDGESTATUS_NUMOFLEARNEDENTRYDISCARDS = "NumOfLearnedEntryDiscards";

    public static final String ATTR_BRIDGETPSCALAR_BRIDGECAPABILITYBITS = "BridgeCapabilityBits";

    public static final String ATTR_BRIDGETPSCALAR_TPFDBTABLEACTUALNUMBEROFENTRIES = "TpFdbTableActualNumberOfEntries";

    public static final String ATTR_BRIDGETPSCALAR_TPFDBTABLENUMBEROFUPDATES = "TpFdbTableNumberOfUpdates";

    public static final String ATTR_BRIDGETPSCALAR_TPFDBTABLENUMBEROFVISIBLEENTRIES = "TpFdbTableNumberOfVisibleEntries";

    public static final String ATTR_BRIDGETPSCALAR_TPFDBTABLEUPDATE = "TpFdbTableUpdate";

    public static final String ATTR_BRIDGE_BRIDGEMACADDRESS = "BridgeMacAddress";

    public static final String ATTR_BRIDGE_DUPLEX = "Duplex";

    public static final String ATTR_BRIDGE_ENABLE = "Enable";

    public static final String ATTR_BRIDGE_ETHERNETDOWN = "EthernetDown";

    public static final String ATTR_BRIDGE_IMREFERENCE = "IMReference";

    public static final String ATTR_BRIDGE_PROVIDER = "Provider";

    public static final String ATTR_BRUTEFORCEDEFENSE_DEFENSETHRESHOLD = "DefenseThreshold";

    public static final String ATTR_BRUTEFORCEDEFENSE_DEFENSETHRESHOLD_GUI = "DefenseThreshold_GUI";

    public static final String ATTR_BRUTEFORCEDEFENSE_LOCKOUTTIME = "LockoutTime";

    public static final String ATTR_BRUTEFORCEDEFENSE_STATUS = "Status";

    public static final String ATTR_BRUTEFORCEDEFENSE_SUPPORTED = "Supported";

    public static final String ATTR_CAPACITYCAPABILITY_CAPACITYBITS = "CapacityBits";

    public static final String ATTR_CAPACITYCAPABILITY_EIGHTDS1 = "EightDS1";

    public static final String ATTR_CAPACITYCAPABILITY_EIGHTYDS1 = "EightyDS1";

    public static final String ATTR_CAPACITYCAPABILITY_FORTYSIXE1 = "FortysixE1";

    public static final String ATTR_CAPACITYCAPABILITY_FOURDS1 = "FourDS1";

    public static final String ATTR_CAPACITYCAPABILITY_FOURE1 = "FourE1";

    public static final String ATTR_CAPACITYCAPABILITY_FOURE3 = "FourE3";

    public static final String ATTR_CAPACITYCAPABILITY_ONEE2 = "OneE2";

    public static final String ATTR_CAPACITYCAPABILITY_ONEE3ONEE1 = "OneE3oneE1";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM0 = "OneSTM0";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEDS1 = "OneSTM1oneDS1";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEDS1LH = "OneStm1OneDS1LH";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEE1 = "OneSTM1oneE1";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEE1AT50MHZ = "OneSTM1oneE1at50Mhz";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEE1LH = "OneStm1OneE1LH";

    public static final String ATTR_CAPACITYCAPABILITY_ONESTM1ONEJ1 = "OneSTM1oneJ1";

    public static final String ATTR_CAPACITYCAPABILITY_SEVENTEENDS1 = "SeventeenDS1";

    public static final String ATTR_CAPACITYCAPABILITY_SEVENTYFIVEE1 = "SeventyFiveE1";

    public static final String ATTR_CAPACITYCAPABILITY_SIXTEENDS1 = "SixteenDS1";

    public static final String ATTR_CAPACITYCAPABILITY_SIXTYNINEDS1 = "SixtynineDS1";

    public static final String ATTR_CAPACITYCAPABILITY_THIRTYFIVEE1 = "ThirtyfiveE1";

    public static final String ATTR_CAPACITYCAPABILITY_THRITYTWODS1 = "ThritytwoDS1";

    public static final String ATTR_CAPACITYCAPABILITY_TWENTYTWOE1 = "TwentytwoE1";

    public static final String ATTR_CAPACITYCAPABILITY_TWOE1 = "TwoE1";

    public static final String ATTR_CAPACITYCAPABILITY_TWOE2 = "TwoE2";

    public static final String ATTR_CAPACITYCAPABILITY_TWOE3 = "TwoE3";

    public static final String ATTR_CARRIERMMU_ACTIVEMMU = "ActiveMMU";

    public static final String ATTR_CARRIERMMU_AU4PRESENT = "AU4Present";

    public static final String ATTR_CARRIERMMU_DS1PRESENT = "DS1Present";

    public static final String ATTR_CARRIERMMU_DUALCARRIERMMUALARMSTATUS = "DualCarrierMMUAlarmStatus";

    public static final String ATTR_CARRIERMMU_E1PRESENT = "E1Present";

    public static final String ATTR_CARRIERMMU_IF1TYPE = "IF1Type";

    public static final String ATTR_CARRIERMMU_ISSELECTEDEQPRLTX1ALLOCATEDONMAP = "IsSelectedEqpRltX1AllocatedOnMap";

    public static final String ATTR_CARRIERMMU_ISSELECTEDRLTX1ALLOCATEDONMAP = "IsSelectedRltX1AllocatedOnMap";

    public static final String ATTR_CARRIERMMU_MMUCAPABILITYBITS = "MmuCapabilityBits";

    public static final String ATTR_CARRIERMMU_MSPRESENT = "MSPresent";

    public static final String ATTR_CARRIERMMU_RADIO_LINK_TERMINAL_FAR_END = "Radio_Link_Terminal_Far_End";

    public static final String ATTR_CARRIERMMU_RADIO_LINK_TERMINAL_NEAR_END = "Radio_Link_Terminal_Near_End";

    public static final String ATTR_CARRIERMMU_RLT1 = "Rlt1";

    public static final String ATTR_CARRIERMMU_RLTBONDING = "RltBonding";

    public static final String ATTR_CARRIERMMU_RLTCOUNT = "RLTCount";

    public static final String ATTR_CARRIERMMU_RLTPROTECTION = "RltProtection";

    public static final String ATTR_CARRIERMMU_RSPRESENT = "RSPresent";

    public static final String ATTR_CARRIERMMU_SELECTEDRLTMOIDINMAP = "SelectedRltMoidInMap";

    public static final String ATTR_CARRIERMMU_TRIBNAME = "TribName";

    public static final String ATTR_CARRIERMMU_TU12PRESENT = "TU12Present";

    public static final String ATTR_CARRIERMMU_TU3PRESENT = "TU3Present";

    public static final String ATTR_CARRIERMMU_VC4PRESENT = "VC4Present";

    public static final String ATTR_CESCAPABILITIES_MAXIPV4ADDRESSES = "MaxIpv4Addresses";

    public static final String ATTR_CESCAPABILITIES_MAXJITTERBUFFERSIZE = "MaxJitterBufferSize";

    public static final String ATTR_CESCAPABILITIES_MAXSUPPORTEDPW = "MaxSupportedPw";

    public static final String ATTR_CESCAPABILITIES_SUPPORTEDEMULATIONMODES = "SupportedEmulationModes";

    public static final String ATTR_CESCAPABILITIES_SUPPORTEDPSNTYPES = "SupportedPsnTypes";

    public static final String ATTR_CESCONFIGANDSTATUS_CONFIGUREDMACADDRESS = "ConfiguredMacAddress";

    public static final String ATTR_CESCONFIGANDSTATUS_CONNECTTO = "ConnectTo";

    public static final String ATTR_CESCONFIGANDSTATUS_HWMACADDRESS = "HwMacAddress";

    public static final String ATTR_CESCONFIGANDSTATUS_MACADDRESSSELECTION = "MacAddressSelection";

    public static final String ATTR_CESCONFIGANDSTATUS_NEXTPWINDEX = "NextPwIndex";

    public static final String ATTR_CESCONFIGANDSTATUS_TDMINTERFACEMODE = "TdmInterfaceMode";

    public static final String ATTR_CESCONFIGANDSTATUS_TOTALERRORPACKETS = "TotalErrorPackets";

    public static final String ATTR_CESCONFIGANDSTATUS_USEDMACADDRESS = "UsedMacAddress";

    public static final String ATTR_CESIPTABLE_CVLANID = "CVlanId";

    public static final String ATTR_CESIPTABLE_CVLANTAGGING = "CVlanTagging";

    public static final String ATTR_CESIPTABLE_DEFAULTGATEWAY = "DefaultGateway";

    public static final String ATTR_CESIPTABLE_IPADDRESS = "IpAddress";

    public static final String ATTR_CESIPTABLE_IPVERSION = "IpVersion";

    public static final String ATTR_CESIPTABLE_SUBNETMASK = "SubnetMask";

    public static final String ATTR_CESIPTABLE_VLANID = "VlanId";

    public static final String ATTR_CESIPTABLE_VLANTAGGING = "VlanTagging";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_BRIDGEPORT = "BridgePort";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_CEVLANIDEND = "CeVlanIdEnd";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_CEVLANIDSTART = "CeVlanIdStart";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_COMMAND = "Command";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_PEVLANID = "PeVlanId";

    public static final String ATTR_CEVLANIDRANGECONFIGURE_STATUS = "Status";

    public static final String ATTR_CGIFALARMS_CGIFALARMBITS = "CGIfAlarmBits";

    public static final String ATTR_CGIFALARMS_HCCNE = "HccNe";

    public static final String ATTR_CGIFALARMS_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

    public static final String ATTR_CGIFALARMS_RFINPUTTHRESHOLDALARM = "RfInputThresholdAlarm";

    public static final String ATTR_CGIFALARMS_RLTID = "RltId";

    public static final String ATTR_CGIFALARMS_TXSWITCHOVER = "TxSwitchOver";

    public static final String ATTR_CGIFALARMS_UNABLETOPROTECT = "UnableToProtect";

    public static final String ATTR_CHANNELCAPABILITY_ACAP = "ACAP";

    public static final String ATTR_CHANNELCAPABILITY_ACCP = "ACCP";

    public static final String ATTR_CHANNELCAPABILITY_CCDP = "CCDP";

    public static final String ATTR_CHANNELCAPABILITY_CHANNELCAPABILITYBITS = "ChannelCapabilityBits";

    public static final String ATTR_CHASSIS_EXTFAU = "ExtFau";

    public static final String ATTR_CHASSIS_HARDWAREPRODUCTNUMBER = "HardwareProductNumber";

    public static final String ATTR_CHASSIS_LABEL = "Label";

    public static final String ATTR_CHASSIS_MLNEMOID = "MLNEMoid";

    public static final String ATTR_CHASSIS_MOC = "Moc";

    public static final String ATTR_CHASSIS_MOI = "Moi";

    public static final String ATTR_CHASSIS_NOOFSLOTS = "NoOfSlots";

    public static final String ATTR_CHASSIS_NPUSLOTPOSITION = "NPUSlotPosition";

    public static final String ATTR_CHASSIS_TYPE = "Type";

    public static final String ATTR_CNETHERNETTABLE_IPDSCP = "IPDscp";

    public static final String ATTR_CNETHERNETTABLE_VLANID = "VLANId";

    public static final String ATTR_CNETHERNETTABLE_VLANPCP = "VLANPcp";

    public static final String ATTR_CNETHERNETTABLE_VLANTAG = "VLANTag";

    public static final String ATTR_CNETHERNETTABLE_VLANTPID = "VLANTPId";

    public static final String ATTR_CNRFPOWERPERFORMANCEDATA_RESETCOUNTERS = "ResetCounters";

    public static final String ATTR_CNRFPOWERPERFORMANCEDATA_RFPERFORMANCEINTERVAL15MIN = "RFPerformanceInterval15min";

    public static final String ATTR_CNRFPOWERPERFORMANCEDATA_RFPERFORMANCEINTERVAL24H = "RFPerformanceInterval24h";

    public static final String ATTR_COMMONBRIDGECONFIG_ADMINSTATUS = "AdminStatus";

    public static final String ATTR_COMMONBRIDGECONFIG_AUTONEGOTIATE = "AutoNegotiate";

    public static final String ATTR_COMMONBRIDGECONFIG_DEFAULTUSERPRIORITY = "DefaultUserPriority";

    public static final String ATTR_COMMONBRIDGECONFIG_FLOWCONTROL = "FlowControl";

    public static final String ATTR_COMMONBRIDGECONFIG_MANUALCONFIGSPEED = "ManualConfigSpeed";

    public static final String ATTR_COMMONBRIDGECONFIG_MDIMDIX = "MdiMdix";

    public static final String ATTR_COMMONBRIDGECONFIG_NOTIFICATIONS = "Notifications";

    public static final String ATTR_COMMONBRIDGECONFIG_SUPPORTEDSPEEDS = "SupportedSpeeds";

    public static final String ATTR_CONFIGCONVERT_COMMAND = "Command";

    public static final String ATTR_CONFIGCONVERT_SLOTNUMBER = "SlotNumber";

    public static final String ATTR_CONFIGCONVERT_STATUS = "Status";

    public static final String ATTR_CONFIGCONVERT_STATUSTEXT = "StatusText";

    public static final String ATTR_CONFIGCONVERT_SUPPORTED = "Supported";

    public static final String ATTR_CONFIGURATIONREPORTTABLE_CONFIGREPORTCONTENTSETTING = "ConfigReportContentSetting";

    public static final String ATTR_CONFIGURATIONREPORTTABLE_CONFIGREPORTCONTENTTYPE = "ConfigReportContentType";

    public static final String ATTR_CONFIGURATIONREPORT_E1DATA = "E1Data";

    public static final String ATTR_CONFIGURATIONREPORT_E1DATASUPPORTED = "E1DataSupported";

    public static final String ATTR_CONFIGURATIONREPORT_ETHERNETDATA = "EthernetData";

    public static final String ATTR_CONFIGURATIONREPORT_ETHERNETDATASUPPORTED = "EthernetDataSupported";

	// Connected LAN
	public static final String ATTR_CONNECTEDLAN_EPPVARIANT = "EPPVariant";
	public static final String ATTR_CONNECTEDLAN_ISTHISNEWEPP = "IsThisNewEPP";
	public static final String ATTR_CONNECTEDLAN_ISEXTENDEDEGRESSSUPPORTEDONANYLAN = "IsExtendedEgressSupportedOnAnyLAN";
	
	// Cross connection
	public static final String ATTR_CROSSCONNECTION_SNCPA = "SNCPA";
	public static final String ATTR_CROSSCONNECTION_SNCPB = "SNCPB";
	public static final String ATTR_CROSSCONNECTENTRY_L2HOPERSTATUS = "L2HOperStatus";
	public static final String ATTR_CROSSCONNECTENTRY_H2LOPERSTATUS = "H2LOperStatus";
	public static final String ATTR_CROSSCONNECTION_OPERSTATUS = "OperStatus";
	public static final String ATTR_CROSSCONNECTION_LAYER = "Layer";
	public static final String ATTR_CROSSCONNECTION_ROWSTATUS = "RowStatus";
	public static final String ATTR_CROSSCONNECTION_LASTCHANGE = "LastChange";
	public static final String ATTR_CROSSCONNECTION_HIGHIFDIRTYPE = "HighIfDirType";
	public static final String ATTR_CROSSCONNECTION_LOWIFDIRTYPE = "LowIfDirType";
	public static final String ATTR_CROSSCONNECTION_TYPE = "Type";
	public static final String ATTR_CROSSCONNECTION_PROTECTEDTP = "ProtectedTp";
	public static final String ATTR_CROSSCONNECTION_CREATIONTIME = "CreationTime";
	public static final String ATTR_CROSSCONNECTION_DIRECTION = "Direction";
	public static final String ATTR_CROSSCONNECTION_VARIANT = "Variant";
	public static final String ATTR_CROSSCONNECTION_DESCRIPTION = "Description";

	// Table CrossConnectIfTable
	public static final String ATTR_CROSSCONNECTIFTABLE_IFID = "IfId";

	// Cross connect
	public static final String ATTR_CROSSCONNECT_CROSSCONNECTTABLENEXTINDEX = "CrossConnectTableNextIndex";
	public static final String ATTR_CROSSCONNECT_CROSSCONNECTLASTCHANGE = "CrossConnectLastChange";
	public static final String ATTR_CROSSCONNECT_UNIT1 = "Unit1";
	public static final String ATTR_CROSSCONNECT_UNIT2 = "Unit2";

	// class CrossConnectTable
	public static final String ATTR_CROSSCONNECTTABLE_CROSSCONNECTID = "CrossConnectId";
	public static final String ATTR_CROSSCONNECTTABLE_ROWSTATUS = "RowStatus";
	public static final String ATTR_CROSSCONNECTTABLE_INTERFACE1 = "Interface1";
	public static final String ATTR_CROSSCONNECTTABLE_INTERFACE1INDEX = "Interface1Index";
	public static final String ATTR_CROSSCONNECTTABLE_INTERFACE2 = "Interface2";
	public static final String ATTR_CROSSCONNECTTABLE_INTERFACE2INDEX = "Interface2Index";
	public static final String ATTR_CROSSCONNECTTABLE_NAME = "Name";


	// Current VLANs
	public static final String ATTR_CURRENTVLANS_VLANNAME = "VlanName";
	public static final String ATTR_CURRENTVLANS_L3IFNAME = "L3IfName";
	public static final String ATTR_CURRENTVLANS_VLANID = "VlanId";
	public static final String ATTR_CURRENTVLANS_VLANSTATUS = "VlanStatus";
	public static final String ATTR_CURRENTVLANS_UNREGISTEREDMULTICAST = "UnregisteredMulticast";
	public static final String ATTR_CURRENTVLANS_LISTOFMEMBERPORTS = "ListOfMemberPorts";
	public static final String ATTR_CURRENTVLANS_STATICUNTAGGEDPORTS = "StaticUntaggedPorts";
	public static final String ATTR_CURRENTVLANS_FORBIDDENEGRESSPORTS = "ForbiddenEgressPorts";
	public static final String ATTR_CURRENTVLANS_PORTTOFORWARDUNREGISTERMULTICAST = "PortToForwardUnregisterMulticast";
	public static final String ATTR_CURRENTVLANS_MAPPEDPORTS = "MappedPorts";
	public static final String ATTR_CURRENTVLANS_NUMOFLEARNEDMACADDRESSES = "NumOfLearnedMacAddresses";
	public static final String ATTR_CURRENTVLANS_VLANIDRANGE = "VlanIdRange";
	public static final String ATTR_CURRENTVLANS_PROVIDER = "Provider";
	public static final String ATTR_CURRENTVLANS_L3VLANIF = "L3VlanIf";
	
	// Current VLANs (RO)
	public static final String ATTR_CURRENTVLANSRO_VLANNAME = "VlanName";
	public static final String ATTR_CURRENTVLANSRO_L3IFNAME = "L3IfName";
	public static final String ATTR_CURRENTVLANSRO_VLANID = "VlanId";
	public static final String ATTR_CURRENTVLANSRO_VLANSTATUS = "VlanStatus";
	public static final String ATTR_CURRENTVLANSRO_UNREGISTEREDMULTICAST = "UnregisteredMulticast";
	public static final String ATTR_CURRENTVLANSRO_LISTOFMEMBERPORTS = "ListOfMemberPorts";
	public static final String ATTR_CURRENTVLANSRO_STATICUNTAGGEDPORTS = "StaticUntaggedPorts";
	public static final String ATTR_CURRENTVLANSRO_FORBIDDENEGRESSPORTS = "ForbiddenEgressPorts";
	public static final String ATTR_CURRENTVLANSRO_PORTTOFORWARDUNREGISTERMULTICAST = "PortToForwardUnregisterMulticast";
	public static final String ATTR_CURRENTVLANSRO_MAPPEDPORTS = "MappedPorts";
	public static final String ATTR_CURRENTVLANSRO_NUMOFLEARNEDMACADDRESSES = "NumOfLearnedMacAddresses";
	public static final String ATTR_CURRENTVLANSRO_L3VLANIF = "L3VlanIf";

	//class Configure VC12
	public static final String ATTR_CONFIGUREALLVC12TABLE_LABEL = "Label";
	public static final String ATTR_CONFIGUREALLVC12TABLE_ADMINSTATUS = "AdminStatus";
	public static final String ATTR_CONFIGUREALLVC12TABLE_NOTIFICATIONS = "Notifications";
	public static final String ATTR_CONFIGUREALLVC12TABLE_VC12PMVIEW = "VC12PMView";
	public static final String ATTR_CONFIGUREALLVC12TABLE_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect";
	public static final String ATTR_CONFIGUREALLVC12TABLE_SDHSONETMEDIUMTRAILTRACERECEIVE = "SDHsonetMediumTrailTraceReceive";
	public static final String ATTR_CONFIGUREALLVC12TABLE_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";

	// Create EPL
	public static final String ATTR_CREATEEPL_ALLUNUSEDL1LAN = "AllUnusedL1LAN";
	public static final String ATTR_CREATEEPL_ALLUNUSEDL1WAN = "AllUnusedL1WAN";

	// Class ConfigurationReport
	public static final String ATTR_CONFIGURATIONREPORT_REPORTURL = "ReportURL";
	public static final String ATTR_CONFIGURATIONREPORT_STYLESHEETURL = "StyleSheetURL";
	public static final String ATTR_CONFIGURATIONREPORT_REPORTCONTENTS = "ReportContents";
	public static final String ATTR_CONFIGURATIONREPORT_STYLESHEETCONTENTS = "StyleSheetContents";
	public static final String ATTR_CONFIGURATIONREPORT_NETWORKELEMENTDATA = "NetworkElementData";
	public static final String ATTR_CONFIGURATIONREPORT_LICENSESDATA = "LicensesData";
	public static final String ATTR_CONFIGURATIONREPORT_INVENTORYDATA = "InventoryData";
	public static final String ATTR_CONFIGURATIONREPORT_RADIOLINKDATA = "RadioLinkData";
	public static final String ATTR_CONFIGURATIONREPORT_USERIODATA = "UserIOData";
	public static final String ATTR_CONFIGURATIONREPORT_GENERATEREPORT = "GenerateReport";
	public static final String ATTR_CONFIGURATIONREPORT_NETWORKELEMENTDATASUPPORTED = "NetworkElementDataSupported";
	public static final String ATTR_CONFIGURATIONREPORT_LICENSESDATASUPPORTED = "LicensesDataSupported";
	public static final String ATTR_CONFIGURATIONREPORT_INVENTORYDATASUPPORTED = "InventoryDataSupported";
	public static final String ATTR_CONFIGURATIONREPORT_RADIOLINKDATASUPPORTED = "RadioLinkDataSupported";
	public static final String ATTR_CONFIGURATIONREPORT_USERIODATASUPPORTED = "UserIODataSupported";

	// Class ConfigureSecurity
	public static final String ATTR_CONFIGURESECURITY_VIEWUSERPASSWORD = "ViewUserPassword";
	public static final String ATTR_CONFIGURESECURITY_CONTROLUSERPASSWORD = "ControlUserPassword";
	public static final String ATTR_CONFIGURESECURITY_ADMINUSERPASSWORD = "AdminUserPassword";
	public static final String ATTR_CONFIGURESECURITY_OPERUSERPASSWORD = "OperUserPassword";
	public static final String ATTR_CONFIGURESECURITY_VIEWUSEROLDPASSWORD = "ViewUserOldPassword";
	public static final String ATTR_CONFIGURESECURITY_CONTROLUSEROLDPASSWORD = "ControlUserOldPassword";
	public static final String ATTR_CONFIGURESECURITY_ADMINUSEROLDPASSWORD = "AdminUserOldPassword";
	public static final String ATTR_CONFIGURESECURITY_OPERUSEROLDPASSWORD = "OperUserOldPassword";
	public static final String ATTR_CONFIGURESECURITY_VIEWUSERCONFIRMPASSWORD = "ViewUserConfirmPassword";
	public static final String ATTR_CONFIGURESECURITY_CONTROLUSERCONFIRMPASSWORD = "ControlUserConfirmPassword";
	public static final String ATTR_CONFIGURESECURITY_ADMINUSERCONFIRMPASSWORD = "AdminUserConfirmPassword";
	public static final String ATTR_CONFIGURESECURITY_OPERUSERCONFIRMPASSWORD = "OperUserConfirmPassword";
	public static final String ATTR_CONFIGURESECURITY_USEUPLOADFTPSERVER = "UseUploadFtpServer";
	public static final String ATTR_CONFIGURESECURITY_ENABLEUPLOADTOFTP = "EnableUploadToFtp";
	public static final String ATTR_CONFIGURESECURITY_SECURITYALARMSUPPORTED = "SecurityAlarmSupported";
	public static final String ATTR_CONFIGURESECURITY_AUDITLOGFULLALARMENABLED = "AuditLogFullAlarmEnabled";
	public static final String ATTR_CONFIGURESECURITY_FAILEDLOGONATTEMPTALARMENABLED = "FailedLogonAttemptAlarmEnabled";
	public static final String ATTR_CONFIGURESECURITY_ENABLEPASSWORDENFORCEMENT = "EnablePasswordEnforcement";
	public static final String ATTR_CONFIGURESECURITY_CLIENABLED = "CliEnabled";
	public static final String ATTR_CONFIGURESECURITY_LANENABLED = "LANEnabled";
	public static final String ATTR_CONFIGURESECURITY_USBENABLED = "USBEnabled";
	public static final String ATTR_CONFIGURESECURITY_FILEINTEGRITYVILOATIONENABLED = "FileIntegrityViloationEnabled";
	public static final String ATTR_CONFIGURESECURITY_SHOWAUDITLOGFULLALARMENABLED = "ShowAuditLogFullAlarmEnabled";
	public static final String ATTR_CONFIGURESECURITY_SHOWFILEINTEGRITYVILOATIONENABLED = "ShowFileIntegrityViloationEnabled";
	public static final String ATTR_CONFIGURESECURITY_CONFIGURELOCALACCESSENABLED = "ConfigureLocalAccessEnabled";
	public static final String ATTR_CONFIGURESECURITY_SHOWLANENABLED = "ShowLANEnabled";
	public static final String ATTR_CONFIGURESECURITY_SHOWUSBENABLED = "ShowUSBEnabled";
	public static final String ATTR_CONFIGURESECURITY_NUMBERSOFPENDINGFILES = "NumbersOfPendingFiles";
	public static final String ATTR_CONFIGURESECURITY_LASTUPLOADEDFILENAME = "LastUploadedFilename";
	public static final String ATTR_CONFIGURESECURITY_UPLOADLOCALLOGS = "UploadLocalLogs";
	public static final String ATTR_CONFIGURESECURITY_UPLOADLOCALLOGSINTERVAL = "UploadLocalLogsInterval";
	public static final String ATTR_CONFIGURESECURITY_UPLOADLOGACTIVEFTP = "UploadLogActiveFTP";
	public static final String ATTR_CONFIGURESECURITY_AUDITLOGACTIVEFTP = "AuditLogActiveFTP";
	public static final String ATTR_CONFIGURESECURITY_AUDITLOGFTPTRANSFERFAILED = "AuditLogFtpTransferFailed";
	public static final String ATTR_CONFIGURESECURITY_PINGRESULT = "PingResult";
	public static final String ATTR_CONFIGURESECURITY_PINGTARGETHOST = "PingTargetHost";
	public static final String ATTR_CONFIGURESECURITY_PINGTARGETGENERICHOST = "PingTargetGenericHost";
	public static final String ATTR_CONFIGURESECURITY_PINGTARGETIPV6HOST = "PingTargetIPv6Host";
	public static final String ATTR_CONFIGURESECURITY_CLIPROTOCOL = "CliProtocol";
	public static final String ATTR_CONFIGURESECURITY_PROTOCOLSETTINGSCLIPROTOCOL = "ProtocolSettingsCLIProtocol";
	public static final String ATTR_CONFIGURESECURITY_PROTOCOLSETTINGSSNMPV3PRIVACY = "ProtocolSettingsSNMPv3Privacy";
	public static final String ATTR_CONFIGURESECURITY_PROTOCOLSETTINGSDEFAULTFTP = "ProtocolSettingsDefaultFTP";
	public static final String ATTR_CONFIGURESECURITY_PROTOCOLSETTINGSSECUREPROTOCOLS = "ProtocolSettingsSecureProtocols";
	public static final String ATTR_CONFIGURESECURITY_WEBPROTOCOL = "WebProtocol";
	public static final String ATTR_CONFIGURESECURITY_OLDPROTOCOLSETTINGSSNMPV3PRIVACY = "OldProtocolSettingsSNMPv3Privacy";
	public static final String ATTR_CONFIGURESECURITY_RESETPASSWORDCOMMAND = "ResetPasswordCommand";
	public static final String ATTR_CONFIGURESECURITY_STRONGPASSWORDSUPPORTED = "StrongPasswordSupported";
	public static final String ATTR_CONFIGURESECURITY_IPUSBADDRESS = "IPUsbAddress";
	public static final String ATTR_CONFIGURESECURITY_IPUSBSUBNETMASK = "IPUsbSubnetMask";
	public static final String ATTR_CONFIGURESECURITY_PINGTEST = "PingTest";
	public static final String ATTR_CONFIGURESECURITY_SNMPV3AUTHENTICATIONPROTOCOL = "SNMPv3AuthenticationProtocol";
	public static final String ATTR_CONFIGURESECURITY_SNMPV3PRIVACYPROTOCOL = "SNMPv3PrivacyProtocol";
	public static final String ATTR_CONFIGURESECURITY_SNMPV2WRITEACCESS = "SnmpV2WriteAccess";
	public static final String ATTR_CONFIGURESECURITY_SNMPV2EXTENDEDREADACCESS = "SnmpV2ExtendedReadAccess";
	public static final String ATTR_CONFIGURESECURITY_ISSHASUPPORTED = "IsSHASupported";
	public static final String ATTR_CONFIGURESECURITY_IPV6USBADDRESS = "IPv6UsbAddress";
	public static final String ATTR_CONFIGURESECURITY_IPV6USBPREFIXLENGTH = "IPv6UsbPrefixLength";
	public static final String ATTR_CONFIGURESECURITY_ISIPV6SUPPORTED = "IsIPv6Supported";

	//class CVlanIdRangeConfigure
	public static final String ATTR_CVLANIDRANGECONFIGURE_COMMAND = "Command";
	public static final String ATTR_CVLANIDRANGECONFIGURE_STATUS = "Status";
	public static final String ATTR_CVLANIDRANGECONFIGURE_CVLANIDSTART = "CVlanIdStart";
	public static final String ATTR_CVLANIDRANGECONFIGURE_CVLANIDEND = "CVlanIdEnd";
	public static final String ATTR_CVLANIDRANGECONFIGURE_SVLANID = "SVlanId";
	public static final String ATTR_CVLANIDRANGECONFIGURE_BRIDGEPORT = "BridgePort";

	// CVlanIdRegistrationTable
	public static final String ATTR_CVLANIDREGISTRATIONTABLE_CVLANIDRANGE = "CVlanIDRange";
	public static final String ATTR_CVLANIDREGISTRATIONTABLE_CVLANID = "CVlanID";
	public static final String ATTR_CVLANIDREGISTRATIONTABLE_SVLANID = "SVlanID";
	public static final String ATTR_CVLANIDREGISTRATIONTABLE_UNTAGGEDCEP = "UntaggedCEP";
	public static final String ATTR_CVLANIDREGISTRATIONTABLE_UNTAGGEDPEP = "UntaggedPEP";

	// Config validation
	public static final String ATTR_CONFIGVALIDATION_DCNMODE = "DcnMode";
	public static final String ATTR_CONFIGVALIDATION_CREATIONTIME = "CreationTime";
	public static final String ATTR_CONFIGVALIDATION_SYSNAME = "SysName";
	public static final String ATTR_CONFIGVALIDATION_BACKPLANEREVISION = "BackplaneRevision";
	public static final String ATTR_CONFIGVALIDATION_BACKPLANEPRODUCTNUMBER = "BackplaneProductNumber";
	public static final String ATTR_CONFIGVALIDATION_DCNSUBNETMASK = "DcnSubnetMask";
	public static final String ATTR_CONFIGVALIDATION_DCNIPADDRESS = "DcnIPAddress";
	public static final String ATTR_CONFIGVALIDATION_DCNIPV6HOSTADDRESS = "DcnIPv6HostAddress";
	public static final String ATTR_CONFIGVALIDATION_DCNIPV6PFXLEN = "DcnIPv6PfxLen";

	// DCN over traffic
	public static final String ATTR_DCNOVERTRAFFIC_E1MODE = "E1Mode";

	// DCN E1 table
	public static final String ATTR_DCNE1TABLE_IFINDEX = "IfIndex";
	public static final String ATTR_DCNE1TABLE_TSUSAGE = "TSUsage";
	public static final String ATTR_DCNE1TABLE_HIGHERLAYERIFINDEX = "HigherLayerIfIndex";
	public static final String ATTR_DCNE1TABLE_IDLEPATTERN = "IdlePattern";
	public static final String ATTR_DCNE1TABLE_ERRORAIS = "ErrorAIS";
	public static final String ATTR_DCNE1TABLE_TSPOSSIBLE = "TSPossible";

	// Connect to X1
	public static final String ATTR_CONNECTTOX1_IFINDEX = "IfIndex";
	public static final String ATTR_CONNECTTOX1_IMGROUPINDX = "ImGroupIndx";
	public static final String ATTR_CONNECTTOX1_ROWSTATUS = "RowStatus";

	// Connect to E1
	public static final String ATTR_CONNECTTOE1_ROWINDEX = "RowIndex";
	public static final String ATTR_CONNECTTOE1_CONNECTEDE1 = "ConnectedE1";
	public static final String ATTR_CONNECTTOE1_CONNECTEDPDH_IME = "ConnectedPDH_IME";

	// DCN Capability
	public static final String ATTR_DCNLINECAPABILITY_DCNLINECAPABILITYBITS = "DCNLineCapabilityBits";
	public static final String ATTR_DCNLINECAPABILITY_LINE_192_DCCR = "Line_192_DCCr";
	public static final String ATTR_DCNLINECAPABILITY_LINE_192_MSB = "Line_192_MSB";
	public static final String ATTR_DCNLINECAPABILITY_LINE_TRANSPARENT = "Line_Transparent";

	public static final String ATTR_DCNRADIOCAPABILITY_DCNRADIOCAPABILITYBITS = "DCNRadioCapabilityBits";

	// Connect to packet link
	public static final String ATTR_CONNECTTOPACKETLINK_IFNAMEPACKETLINK = "IfNamePacketLink";
	public static final String ATTR_CONNECTTOPACKETLINK_IFINDEXPACKETLINK = "IfIndexPacketLink";
	public static final String ATTR_CONNECTTOPACKETLINK_IFINDEX = "IfIndex";
	public static final String ATTR_CONNECTTOPACKETLINK_IMGROUPINDX= "ImGroupIndx";
	public static final String ATTR_CONNECTTOPACKETLINK_COMMAND = "Command";
	public static final String ATTR_CONNECTTOPACKETLINK_OPERSTATUS = "OperStatus";

	//control protection
	public static final String ATTR_CONTROLPROTECTIONFORM_FARENDCONTROLPROTECTION = "FarEndControlProtection";
	public static final String ATTR_CONTROLPROTECTIONFORM_NEARENDCONTROLPROTECTION = "NearEndControlProtection";

	public static final String ATTR_CONTROLPROTECTION_FARENDAVAILABLE = "FarEndAvailable";
	public static final String ATTR_CONTROLPROTECTION_ACTIVERXRADIO = "ActiveRxRadio";
	public static final String ATTR_CONTROLPROTECTION_ACTIVETXRADIO = "ActiveTxRadio";
	public static final String ATTR_CONTROLPROTECTION_INFORMATION = "Information";
	public static final String ATTR_CONTROLPROTECTION_SWITCHMODE = "SwitchMode";
	public static final String ATTR_CONTROLPROTECTION_ACTIVEMMU = "ActiveMMU";
	public static final String ATTR_CONTROLPROTECTION_CONFIGURATIONPOSSIBLE = "ConfigurationPossible";
	public static final String ATTR_CONTROLPROTECTION_MMULOWMOCMOI = "MMULowMocMoi";
	public static final String ATTR_CONTROLPROTECTION_MMUHIGHMOCMOI = "MMUHighMocMoi";

	// Control RL loop
	public static final String ATTR_CONTROLRLLOOP_AUTOREMOVELOOPENABLE = "AutoRemoveLoopEnable";
	public static final String ATTR_CONTROLRLLOOP_FARENDINCONTACT = "FarEndInContact";
	public static final String ATTR_CONTROLRLLOOP_ISAUTOREMOVELOOPSUPPORTED = "IsAutoRemoveLoopSupported";

	// Radio Performance
	public static final String ATTR_CONFIGURERADIOPERFORMANCE_RLTS2THRESHOLD = "RLTS2Threshold";
	public static final String ATTR_CONFIGURERADIOPERFORMANCE_RLTS1THRESHOLD = "RLTS1Threshold";
	public static final String ATTR_CONFIGURERADIOPERFORMANCE_TLTS1THRESHOLD = "TLTS1Threshold";

	//Configure performance
	public static final String ATTR_CONFIGUREPERFORMANCE_VIEWPERFORMANCE = "ViewPerformance";
	public static final String ATTR_CONFIGUREPERFORMANCE_CLEARCOUNTERS = "ClearCounters";

	// GUI Specific
	public static final String ATTR_CONFIGURERADIOPERFORMANCE_GUI_RLTS2THRESHOLD = "GUI_RLTS2Threshold";
	public static final String ATTR_CONFIGURERADIOPERFORMANCE_GUI_RLTS1THRESHOLD = "GUI_RLTS1Threshold";

	// Connected Ethernet Interface Table
	public static final String ATTR_CONNECTEDETHINTERFACE_PROVIDER = "Provider";
	public static final String ATTR_CONNECTEDETHINTERFACE_LABEL = "Label";
	public static final String ATTR_CONNECTEDETHINTERFACE_ISCONFIGMENUSHOWN = "IsConfigMenuShown";
	public static final String ATTR_CONNECTEDETHINTERFACE_ISNEWQOSMIBSUPPORTED = "IsNewQoSMibSupported";
	public static final String ATTR_CONNECTEDETHINTERFACE_IFCAVAILABLE = "IfcAvailable";
	public static final String ATTR_CONNECTEDETHINTERFACE_QUEUESIZESUPPORTINGINTERFACES = "QueueSizeSupportingInterfaces";

	// Connected Wan Interface Table
	public static final String ATTR_CONNECTEDWAN_PROVIDER = "Provider";

	/***********************************************************************
	 * Class: Eth Interface StatusAndConfig 
	 ***********************************************************************
	 */

	/**
	 * MAX Speed
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_MAXSPEED = "MaxSpeed";

	/**
	 * Min High Speed
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_MINHIGHSPEED = "MinHighSpeed";
	/**
	 * Min Max Speed Supported
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_MINMAXSPEEDSUPPORTED = "MinMaxSpeedSupported";
	/**
	 * Min Speed
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_MINSPEED = "MinSpeed";
	/**
	 * NPU Type
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_NPUTYPE = "NPUType";
	/**
	 * Pull Down Interface Usage
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_PULLDOWNINTERFACEUSAGE = "PullDownInterfaceUsage";
	/**
	 * Pull Down Interface Usage Old Value
	 */
	String ATTR_ETHINTERFACESTATUSANDCONFIG_PULLDOWNINTERFACEUSAGEOLDVALUE = "PullDownInterfaceUsageOldValue";

	/*** EthLanWanRlimEeplStatusAndConfig ***/

	/**
	 * Provider
	 */
	String ATTR_ETHLANWANRLIMEEPLSTATUSANDCONFIG_PROVIDER = "Provider";

	/* EthPmBandwidthInterval */

	/**
	 * Average
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_AVERAGE = "Average";
	/**
	 * Bw 0to5 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW0TO5PERCENTSECS = "Bw0to5PercentSecs";

	/**
	 * Bw 10to15 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW10TO15PERCENTSECS = "Bw10to15PercentSecs";

	/**
	 * Bw 15to20 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW15TO20PERCENTSECS = "Bw15to20PercentSecs";

	/**
	 * Bw 20to25 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW20TO25PERCENTSECS = "Bw20to25PercentSecs";

	/**
	 * Bw 25to30 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW25TO30PERCENTSECS = "Bw25to30PercentSecs";

	/**
	 * Bw 30to35 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW30TO35PERCENTSECS = "Bw30to35PercentSecs";

	/**
	 * Bw 35to40 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW35TO40PERCENTSECS = "Bw35to40PercentSecs";

	/**
	 * Bw 40to45 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW40TO45PERCENTSECS = "Bw40to45PercentSecs";

	/**
	 * Bw 45to50 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW45TO50PERCENTSECS = "Bw45to50PercentSecs";

	/**
	 * Bw 50to55 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW50TO55PERCENTSECS = "Bw50to55PercentSecs";

	/**
	 * Bw 55to60 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW55TO60PERCENTSECS = "Bw55to60PercentSecs";

	/**
	 * Bw 5to10 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW5TO10PERCENTSECS = "Bw5to10PercentSecs";

	/**
	 * Bw 60to65 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW60TO65PERCENTSECS = "Bw60to65PercentSecs";

	/**
	 * Bw 65to70 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW65TO70PERCENTSECS = "Bw65to70PercentSecs";

	/**
	 * Bw 70to75 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW70TO75PERCENTSECS = "Bw70to75PercentSecs";

	/**
	 * Bw 75to80 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW75TO80PERCENTSECS = "Bw75to80PercentSecs";

	/**
	 * Bw 80to85 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW80TO85PERCENTSECS = "Bw80to85PercentSecs";

	/**
	 * Bw 85to90 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW85TO90PERCENTSECS = "Bw85to90PercentSecs";

	/**
	 * Bw 90to95 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW90TO95PERCENTSECS = "Bw90to95PercentSecs";

	/**
	 * Bw 95to100 Percent Secs
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_BW95TO100PERCENTSECS = "Bw95to100PercentSecs";

	/**
	 * Direction
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_DIRECTION = "Direction";

	/**
	 * Maximum
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_MAXIMUM = "Maximum";

	/**
	 * Minimum
	 */
	String ATTR_ETHPMBANDWIDTHINTERVAL_MINIMUM = "Minimum";
	
	/**
	 * Traffic Class.
	 */
	String ATTR_ETHPMBANDWIDTHTCINTERVAL_TRAFFICCLASS = "TrafficClass";
	
	/**
	 * Average
	 */
	String ATTR_ETHPMDELAYINTERVAL_AVERAGE = "Average";
	/**
	 * Interval 1
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL1 = "Interval1";

	/**
	 * Interval 2
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL2 = "Interval2";

	/**
	 * Interval 3
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL3 = "Interval3";

	/**
	 * Interval 4
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL4 = "Interval4";

	/**
	 * Interval 5
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL5 = "Interval5";

	/**
	 * Interval 6
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL6 = "Interval6";

	/**
	 * Interval 7
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL7 = "Interval7";

	/**
	 * Interval 8
	 */
	String ATTR_ETHPMDELAYINTERVAL_INTERVAL8 = "Interval8";

	/**
	 * Maximum
	 */
	String ATTR_ETHPMDELAYINTERVAL_MAXIMUM = "Maximum";

	/**
	 * Minimum
	 */
	String ATTR_ETHPMDELAYINTERVAL_MINIMUM = "Minimum";

	/**
	 * Traffic Class.
	 */
	String ATTR_ETHPMDELAYTCINTERVAL_TRAFFICCLASS = "TrafficClass";
	
	/**
	 * Duration
	 */
	String ATTR_ETHPMINTERVAL_DURATION = "Duration";
	/**
	 * Elapsed Time
	 */
	String ATTR_ETHPMINTERVAL_ELAPSEDTIME = "ElapsedTime";
	/**
	 * End Time
	 */
	String ATTR_ETHPMINTERVAL_ENDTIME = "EndTime";
	/**
	 * Valid Data
	 */
	String ATTR_ETHPMINTERVAL_VALIDDATA = "ValidData";

	/**
	 * Broadcast Packets
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_BROADCASTPKTS = "BroadcastPkts";
	/**
	 * Direction
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_DIRECTION = "Direction";
	/**
	 * Discards
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_DISCARDS = "Discards";
	/**
	 * Errors
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_ERRORS = "Errors";
	/**
	 * Multicast Packets
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_MULTICASTPKTS = "MulticastPkts";
	/**
	 * Octets
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_OCTETS = "Octets";
	/**
	 * Packet Loss Ratio
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_PACKETLOSSRATIO = "PacketLossRatio";
	/**
	 * Unicast Packets
	 */
	String ATTR_ETHPMTRAFFICINTERVAL_UNICASTPKTS = "UnicastPkts";
	
	/**
	 * Discards
	 */
	String ATTR_ETHPMTRAFFICTCINTERVAL_DISCARDS = "Discards";
	/**
	 * Octets
	 */
	String ATTR_ETHPMTRAFFICTCINTERVAL_OCTETS = "Octets";
	/**
	 * Packet Loss Ratio
	 */
	String ATTR_ETHPMTRAFFICTCINTERVAL_PACKETLOSSRATIO = "PacketLossRatio";
	/**
	 * Packets
	 */
	String ATTR_ETHPMTRAFFICTCINTERVAL_PACKETS = "Packets";
	/**
	 * Traffic Class
	 */
	String ATTR_ETHPMTRAFFICTCINTERVAL_TRAFFICCLASS = "TrafficClass";

	// *********************************************************************************
	// * Class: ETU2 Class
	// *********************************************************************************

	/**
	 * Bridge Alarm Summary
	 */
	String ATTR_ETU2_BRIDGEALARMSUMMARY = "BridgeAlarmSummary";

	/**
	 * SFP1 Type
	 **/
	String ATTR_ETU2_B_SFP1TYPE = "SFP1Type";

	/**
	 * SFP2 Type
	 **/
	String ATTR_ETU2_B_SFP2TYPE = "SFP2Type";

	/**
	 * IM Group Alarm Summary
	 */
	String ATTR_ETU2_IMGROUPALARMSUMMARY = "IMGroupAlarmSummary";
	/**
	 * IM Link Alarm Summary
	 */
	String ATTR_ETU2_IMLINKALARMSUMMARY = "IMLinkAlarmSummary";
	/**
	 * Number Of Traffic Classes
	 */
	String ATTR_ETU2_NUMBEROFTRAFFICCLASSES = "NumberOfTrafficClasses";
	/**
	 * Type of Traffic Queue Mapping
	 */
	String ATTR_ETU2_TYPEOFTRQUEUEMAPPING = "TypeOfTrQueueMapping";

	// *********************************************************************************
	// * Class: ETU3AlarmAndStatus
	// *********************************************************************************

	/**
	 * Etu Alarm Bits
	 */
	String ATTR_ETU3ALARMANDSTATUS_ETUALARMBITS = "EtuAlarmBits";
	/**
	 * Profile Alarm
	 */
	String ATTR_ETU3ALARMANDSTATUS_PROFILEALARM = "ProfileAlarm";

	/*******************************************************************************************************************
	 * Class: ETU3-Class Class
	 ******************************************************************************************************************/

	/**
	 * SFP1Type
	 */
	String ATTR_ETU3_SFP1TYPE = "SFP1Type";
	/**
	 * SFP2Type
	 */
	String ATTR_ETU3_SFP2TYPE = "SFP2Type";
	/**
	 * ENTPHYINDEX
	 */
	String ATTR_ETU3_ENTPHYINDEX = "EntPhyIndex";
	/*******************************************************************************************************************
	 * Class: Etu3StatusAndConfig
	 *******************************************************************************************************************
	 */

	/**
	 * FreeHighSpeedChannelsCapacity
	 */
	String ATTR_ETU3STATUSANDCONFIG_FREEHIGHSPEEDCHANNELSCAPACITY = "FreeHighSpeedChannelsCapacity";

	/**
	 * NumFreeHighSpeedConnections
	 */
	String ATTR_ETU3STATUSANDCONFIG_NUMFREEHIGHSPEEDCONNECTIONS = "NumFreeHighSpeedConnections";

	/**
	 * StandaloneModeEnable
	 */
	String ATTR_ETU3STATUSANDCONFIG_STANDALONEMODEENABLE = "StandaloneModeEnable";

	/*******************************************************************************************************************
	 * Class: Etu
	 * *******************************************************************************************************************
	 */

	/**
	 * EtuProfileCapability
	 */
	String ATTR_ETU_ETUPROFILECAPABILITY = "EtuProfileCapability";
	/**
	 * EtuProfileStatus
	 */
	String ATTR_ETU_ETUPROFILESTATUS = "EtuProfileStatus";
	/**
	 * EtuProfileSupported
	 */
	String ATTR_ETU_ETUPROFILESUPPORTED = "EtuProfileSupported";
	/**
	 * FreeHighSpeedChannelsCapacity
	 */
	String ATTR_ETU_FREEHIGHSPEEDCHANNELSCAPACITY = "FreeHighSpeedChannelsCapacity";

	/**
	 * NumFreeHighSpeedConnections
	 */
	String ATTR_ETU_NUMFREEHIGHSPEEDCONNECTIONS = "NumFreeHighSpeedConnections";

	/**
	 * EtuProfile
	 */
	String ATTR_ETU_ETUPROFILE = "EtuProfile";

	/**
	 * LanAlarmSummary
	 */
	String ATTR_ETU_LANALARMSUMMARY = "LanAlarmSummary";

	/**
	 * PdhImeAlarmSummary
	 */
	String ATTR_ETU_PDHIMEALARMSUMMARY = "PdhImeAlarmSummary";

	/**
	 * SfpAlarmSummary
	 */
	String ATTR_ETU_SFPALARMSUMMARY = "SfpAlarmSummary";

	/**
	 * Etu Provider
	 */
	String ATTR_ETU_PROVIDER = "Provider";
	/**
	 * SummaryAlarm
	 */
	String ATTR_ETU_SUMMARYALARM = "SummaryAlarm";

	// *********************************************************************************
	// * Class: Events
	// *********************************************************************************

	/**
	 * Events Bits
	 */
	String ATTR_EVENTS_EVENTSBITS = "EventsBits";

	// *********************************************************************************
	// * Class: Exportable Module Table
	// *********************************************************************************

	/**
	 * Selected
	 */
	String ATTR_EXPORTABLEMODULETABLE_SELECTED = "Selected";

	/**
	 * Slot
	 */
	String ATTR_EXPORTABLEMODULETABLE_SLOT = "Slot";

	/**
	 * Unit
	 */
	String ATTR_EXPORTABLEMODULETABLE_UNIT = "Unit";

	// *********************************************************************************
	// * Class: Fading Rates Capability
	// *********************************************************************************

	/**
	 * Fading Rates Capability Bits
	 */
	String ATTR_FADINGRATESCAPABILITY_FADINGRATESCAPABILITYBITS = "FadingRatesCapabilityBits";

	/**
	 * High Fading Resistance Mode
	 */
	String ATTR_FADINGRATESCAPABILITY_HIGHFADINGRESISTANCEMODE = "HighFadingResistanceMode";

	/**
	 * High Throughput Mode
	 */
	String ATTR_FADINGRATESCAPABILITY_HIGHTHROUGHPUTMODE = "HighThroughputMode";

	/*******************************************************************************************************************
	 * Class:  FAU-EXTERNAL
	 ******************************************************************************************************************/

	/**
	 * MOC and MOI string of module's card.
	 */
	String ATTR_FAU_EXTERNAL_MOCMOI = "MocMoi";
	/**
	 * MOC string of module's card.
	 */
	String ATTR_FAU_EXTERNAL_MOC = "Moc";
	/**
	 * MOI string of module's card
	 */
	String ATTR_FAU_EXTERNAL_MOI = "Moi";
	/**
	 * Administrative Status
	 */
	String ATTR_FAU_EXTERNAL_ADMINSTATUS = "AdminStatus";
	/**
	 * Operation Status
	 */
	String ATTR_FAU_EXTERNAL_OPERSTATUS = "OperStatus";

	/**
	 * Type
	 */
	String ATTR_FAU_EXTERNAL_TYPE = "Type";
	/**
	 * Notifications
	 */
	String ATTR_FAU_EXTERNAL_NOTIFICATIONS = "Notifications";
	/**
	 * Severity
	 */
	String ATTR_FAU_EXTERNAL_SEVERITY = "Severity";

	/**
	 * Inaccessible
	 */
	String ATTR_FAU_EXTERNAL_INACCESSIBLE= "Inaccessible";

	/**
	 * Hardware Error
	 */
	String ATTR_FAU_EXTERNAL_HARDWAREERROR = "HardwareError";

	/**
	 * Incompatible Units
	 */
	String ATTR_FAU_EXTERNAL_INCOMPATIBLEUNITS = "IncompatibleUnits";

	/**
	 * EEM Launch Base URL
	 */
	String ATTR_FAU_EXTERNAL_EEMLAUNCHBASEURL = "EemLaunchBaseURL";

	// *********************************************************************************
	// * Class: File Integrity Capability
	// *********************************************************************************

	/**
	 * File Integrity Capability Bits
	 */
	String ATTR_FILEINTEGRITYCAPABILITY_FILEINTEGRITYCAPABILITYBITS = "FileIntegrityCapabilityBits";

	/**
	 * Integrity Report Upload
	 */
	String ATTR_FILEINTEGRITYCAPABILITY_INTEGRIRYREPORTUPLOAD = "IntegriryReportUpload";

	/**
	 * Integrity Report View
	 */
	String ATTR_FILEINTEGRITYCAPABILITY_INTEGRIRYREPORTVIEW = "IntegriryReportView";

	// *********************************************************************************
	// * Class: File Integrity Report
	// *********************************************************************************

	/**
	 * Command
	 */
	String ATTR_FILEINTEGRITYREPORT_COMMAND = "Command";

	/**
	 * File Name
	 */
	String ATTR_FILEINTEGRITYREPORT_FILENAME = "FileName";

	/**
	 * Status
	 */
	String ATTR_FILEINTEGRITYREPORT_STATUS = "Status";

	/**
	 * Upload File Integrity Active FTP
	 */
	String ATTR_FILEINTEGRITYREPORT_UPLOADFILEINTEGRITYACTIVEFTP = "UploadFileIntegrityActiveFTP";

	/**
	 * View File Integrity Active FTP
	 */
	String ATTR_FILEINTEGRITYREPORT_VIEWFILEINTEGRITYACTIVEFTP = "ViewFileIntegrityActiveFTP";

	// *********************************************************************************
	// * Class: Frame Format Capability
	// *********************************************************************************

	/**
	 * Frame Format Bits
	 */
	String ATTR_FRAMEFORMATCAPABILITY_FRAMEFORMATBITS = "FrameFormatBits";

	/**
	 * Version A
	 */
	String ATTR_FRAMEFORMATCAPABILITY_VERSIONA = "VersionA";

	/**
	 * Version B
	 */
	String ATTR_FRAMEFORMATCAPABILITY_VERSIONB = "VersionB";

	// *********************************************************************************
	// * Class: FreeTp
	// *********************************************************************************

	/**
	 * Free Tp Interface A
	 */
	String ATTR_FREETP_A = "A";

	/**
	 * Free Tp Interface Availability
	 */
	String ATTR_FREETP_AVAILABILITY = "Availability";

	/**
	 * Free Tp Interface Layer
	 */
	String ATTR_FREETP_LAYER = "Layer";

	/**
	 * Free Tp Interface License
	 */
	String ATTR_FREETP_LICENSE = "License";

	/**
	 * Free Tp Interface Free Tp Type
	 */
	String ATTR_FREETP_TYPE = "Type";

	/**
	 * Free Tp Interface Freetp Connectivity Availability Sink
	 */
	String ATTR_FREETP_XCAVAILABILITYSINK = "XcAvailabilitySink";

	/**
	 * Free Tp Interface Freetp Connectivity Availability Source
	 */
	String ATTR_FREETP_XCAVAILABILITYSOURCE = "XcAvailabilitySource";

	// *********************************************************************************
	// * Class: FTPConfig
	// *********************************************************************************

	String ATTR_FTPCONFIG_FTPACTIVE = "FTPActive";

	String ATTR_FTPCONFIG_FTPADDRESS1 = "FTPAddress1";

	String ATTR_FTPCONFIG_FTPADDRESS2 = "FTPAddress2";

	String ATTR_FTPCONFIG_FTPPASSWORD1 = "FTPPassword1";

	String ATTR_FTPCONFIG_FTPPASSWORD2 = "FTPPassword2";

	String ATTR_FTPCONFIG_FTPUSERNAME1 = "FTPUserName1";

	String ATTR_FTPCONFIG_FTPUSERNAME2 = "FTPUserName2";

	// *********************************************************************************
	// * Class: FTPDirectory
	// *********************************************************************************

	String ATTR_FTPDIRECTORY_DIRECTORYPATH = "DirectoryPath";

	String ATTR_FTPDIRECTORY_FTPSERVER = "FTPServer";

	String ATTR_FTPDIRECTORY_UPDATECOMMAND = "UpdateCommand";

	String ATTR_FTPDIRECTORY_UPDATESTATUS = "UpdateStatus";

	// *********************************************************************************
	// * Class: FTP Directory Table
	// *********************************************************************************

	String ATTR_FTPDIRECTORYTABLE_INDEX = "Index";
	String ATTR_FTPDIRECTORYTABLE_FILENAME = "FileName";
	
	/*******************************************************************************************************************
	 * Class: FTPManagerTable
	 *******************************************************************************************************************
	 */

	/**
	 * FTPMANAGERTABLE Class index.
	 */
	String ATTR_FTPMANAGERTABLE_ID = "ID";

	/**
	 * Address
	 */
	String ATTR_FTPMANAGERTABLE_ADDRESS = "Address";

	/**
	 * Username
	 */
	String ATTR_FTPMANAGERTABLE_USERNAME = "UserName";

	/**
	 * Password
	 */
	String ATTR_FTPMANAGERTABLE_PASSWORD = "Password";

	/**
	 * SiteName
	 */
	String ATTR_FTPMANAGERTABLE_SITENAME = "SiteName";

	/**
	 * Port
	 */
	String ATTR_FTPMANAGERTABLE_PORT = "Port";

	/**
	 * Reserved for Admin user
	 */
	String ATTR_FTPMANAGERTABLE_RESERVEDFORADMINUSER = "ReservedForAdminUser";

	/**
	 * Protocol
	 */
	String ATTR_FTPMANAGERTABLE_PROTOCOL = "Protocol";

	/**
	 * Test Result
	 */
	String ATTR_FTPMANAGERTABLE_TESTRESULT = "TestResult";

	/**
	 * Test CON
	 */
	String ATTR_FTPMANAGERTABLE_TESTCON = "TestCon";

	/**
	 * RealTest Result
	 */
	String ATTR_FTPMANAGERTABLE_REALTESTRESULT = "RealTestResult";
	
	/*******************************************************************************************************************
	 * Class:  G804Devices
	 ******************************************************************************************************************/
	
	/**
	 * G804 Device Index
	 */
	String ATTR_G804DEVICES_G804DEVICEINDEX = "G804DeviceIndex";

	/**
	 * Atm Index
	 */
	String ATTR_G804DEVICES_ATMINDEX = "AtmIndex";
	/**
	 * E1s Index
	 */
	String ATTR_G804DEVICES_E1SINDEX = "E1sIndex";

	/*******************************************************************************************************************
	 * Class: G804devicesTable.
	 */

	/**
	 * Row Status
	 */
	String ATTR_G804TABLE_ROWSTATUS = "RowStatus";

	/**
	 * Device Index
	 */
	String ATTR_G804TABLE_DEVICEINDEX = "DeviceIndex";

	/**
	 * If Index
	 */
	String ATTR_G804TABLE_IFINDEX = "IfIndex";

	/*******************************************************************************************************************
	*  Class: General X1 configTable
	********************************************************************************************************************/

	/**
	 * AISDetection
	 */
	String ATTR_GENERALX1CONFIGTABLE_AISDETECTION = "AISDetection";

	/**
	 * AISNotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_AISNOTIFICATION = "AISNotification";

	/**
	 * EnableSquelch
	 */
	String ATTR_GENERALX1CONFIGTABLE_ENABLESQUELCH = "EnableSquelch";

	/**
	 * LOFNotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_LOFNOTIFICATION = "LOFNotification";

	/**
	 * LOMFNotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_LOMFNOTIFICATION = "LOMFNotification";

	/**
	 * LOSNotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_LOSNOTIFICATION = "LOSNotification";
	/**
	 * Notifications
	 */
	String ATTR_GENERALX1CONFIGTABLE_NOTIFICATIONS = "Notifications";
	/**
	 * PMView
	 */
	String ATTR_GENERALX1CONFIGTABLE_PMVIEW = "PMView";
	/**
	 * RAINotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_RAINOTIFICATION = "RAINotification";
	/**
	 * UASNotification
	 */
	String ATTR_GENERALX1CONFIGTABLE_UASNOTIFICATION = "UASNotification";

	/**
	 * Generic Address
	 */
	String ATTR_GENERICRADIUSSERVERTABLE_GENERICADDRESS = "GenericAddress";
	// *********************************************************************************
	// * Class: GENERIC-TACACS-SERVER-TABLE-CONFIGURATION
	// *********************************************************************************

	/**
	 * Generic Address
	 */
	String ATTR_GENERICTACACSSERVERTABLE_GENERICADDRESS = "GenericAddress";

	/**
	 * Generic Source Address
	 */
	String ATTR_GENERICTACACSSERVERTABLE_GENERICSOURCEADDRESS = "GenericSourceAddress";

	/**
	 * Old Address
	 */
	String ATTR_GENERICTACACSSERVERTABLE_OLDADDRESS = "OldAddress";

	// *********************************************************************************
	// * Class: Gen Interface StatusAndConfig 
	// *********************************************************************************

	/**
	 * Alias Name
	 */
	String ATTR_GENINTERFACESTATUSANDCONFIG_ALIASNAME = "AliasName";


	// *********************************************************************************
	// * Class: Gen SNMP Interface 
	// *********************************************************************************

	String ATTR_GENSNMPINTERFACE_IFDESC_STATICIFINDEX = "IfDesc_StaticIfIndex";

	String ATTR_GENSNMPINTERFACE_IFPHYSADDRESS = "IfPhysAddress";

	String ATTR_GENSNMPINTERFACE_IFCONNECTORPRESENT = "IfConnectorPresent";

	String ATTR_GENSNMPINTERFACE_IFLASTCHANGE = "IfLastChange";
	
	String ATTR_GENSNMPINTERFACE_IFTYPE = "IfType";
	
	String ATTR_GENSNMPINTERFACE_IFSPEED = "IfSpeed";

	
	// *********************************************************************************
	// * Class: GENBoardAlarmAndStatus.
	// *********************************************************************************
	/**
	 * GENBoardAlarmAndStatus Alarm Status
	 */
	String ATTR_GENBOARDALARMANDSTATUS_ALARMSTATUS = "AlarmStatus";
	
	/*******************************************************************************************************************
	 *Class: GFP Configurations*
	 *******************************************************************************************************************/

	/**
	 * Pull Down Interface Usage
	 */
	String ATTR_GFPCONFIGANDSTATUS_PULLDOWNINTERFACEUSAGE = "PullDownInterfaceUsage";

	// *********************************************************************************
	// * Class: Gfp
	// *********************************************************************************

	/**
	 * Gfp Class Index
	 */
	String ATTR_GFP_INDEX = "Index";

	/**
	 * Connected to
	 */
	String ATTR_GFP_CONNECTTO = "ConnectTo";

	/*******************************************************************************************************************
	 * Class:  HDLCStatus
	 ******************************************************************************************************************/

	/**
	 * HDLCStatus HDLCStatus Bits
	 */
	String ATTR_HDLCSTATUS_HDLCSTATUSBITS = "HDLCStatusBits";

	/**
	 * HDLCStatus HDLCMacAddress
	 */
	String ATTR_HDLCSTATUS_HDLCMACADDRESS = "HDLCMacAddress";

	/**
	 * HDLCStatus HDLCNotifications
	 */
	String ATTR_HDLCSTATUS_HDLCNOTIFICATIONS = "HDLCNotifications";
	/**
	 * HDLCStatus DegradingService
	 */
	String ATTR_HDLCSTATUS_DEGRADINGSERVICE = "DegradingService";
	/**
	 * HDLCStatus NoTrafficPossible
	 */
	String ATTR_HDLCSTATUS_NOTRAFFICPOSSIBLE = "NoTrafficPossible";

	// *********************************************************************************
	// * Class: ICMPSTATUS-icmpstatus
	// *********************************************************************************

	String ATTR_ICMPSTATUS_DESTINATIONUNREACHABLE = "DestinationUnreachable";

	String ATTR_ICMPSTATUS_ERRORS = "Errors";

	String ATTR_ICMPSTATUS_RECEIVED = "Received";

	String ATTR_ICMPSTATUS_TRANSMITTED = "Transmitted";

	/*******************************************************************************************************************
	 * Class:  IGMP-MLD-Snooping
	 ******************************************************************************************************************/

	/**
	 * Version
	 */
	String ATTR_IGMP_MLD_SNOOPING_VERSION = "Version";

	/**
	 * OperStatusIGMP
	 */
	String ATTR_IGMP_MLD_SNOOPING_OPERSTATUSIGMP = "OperStatusIGMP";

	/**
	 * OperStatusMLD
	 */
	String ATTR_IGMP_MLD_SNOOPING_OPERSTATUSMLD = "OperStatusMLD";

	/**
	 * EnableIGMP
	 */
	String ATTR_IGMP_MLD_SNOOPING_ENABLEIGMP = "EnableIGMP";

	/**
	 * EnableMLD
	 */
	String ATTR_IGMP_MLD_SNOOPING_ENABLEMLD = "EnableMLD";


	/**
	 * Label
	 */
	String ATTR_IGMP_MLD_SNOOPING_LABEL = "Label";

	/**
	 * ResetCounters
	 */
	String ATTR_IGMP_MLD_SNOOPING_RESETCOUNTERS = "ResetCounters";

	/*******************************************************************************************************************
	 * Class: IMA Group Table
	 ******************************************************************************************************************/

	/**
	 * DEVICE Index
	 */
	String  ATTR_IMAGROUPTABLE_DEVICEINDEX = "DeviceIndex";
	/**
	 * ATM Interface
	 */
	String  ATTR_IMAGROUPTABLE_ATMINTERFACE = "ATMInterface";
	/**
	 * ATM Index
	 */
	String  ATTR_IMAGROUPTABLE_ATMINDEX = "AtmIndex";
	/**
	 * IF Name
	 */
	String  ATTR_IMAGROUPTABLE_IFNAME = "IfName";
	/**
	 * Ima Group Name
	 */
	String  ATTR_IMAGROUPTABLE_IMAGROUPNAME = "ImaGroupName";

	/**
	 * IF Index
	 */
	String ATTR_IMAGROUPTABLE_IFINDEX = "IfIndex";
	/**
	 * Notifications
	 */
	String ATTR_IMAGROUPTABLE_NOTIFICATIONS = "Notifications";
	/**
	 * Minimum Number of Rx Links
	 */
	String ATTR_IMAGROUPTABLE_MINNUMRXLINKS = "MinNumRxLinks";
	/**
	 * Minimum Number of Tx Links
	 */
	String ATTR_IMAGROUPTABLE_MINNUMTXLINKS = "MinNumTxLinks";
	/**
	 * AssignedIm
	 */
	String ATTR_IMAGROUPTABLE_ASSIGNEDIM = "AssignedIm";
	/**
	 * ATM atmInterfaceConfVccs
	 */
	String ATTR_IMAGROUPTABLE_ATMINTERFACECONFVCCS = "AtmInterfaceConfVccs";
	/**
	 * ATM atmInterfaceConfVpcs
	 */
	String ATTR_IMAGROUPTABLE_ATMINTERFACECONFVPCS = "AtmInterfaceConfVpcs";
	/*******************************************************************************************************************
	 * CLASS: IMALINKSTATUS-imaLinkStatus
	 *******************************************************************************************************************
	 */

	String ATTR_IMALINKSTATUS_LDS = "LDS";

	String ATTR_IMALINKSTATUS_LIF = "LIF";

	String ATTR_IMALINKSTATUS_LINKSTATUS = "LinkStatus";

	String ATTR_IMALINKSTATUS_RFI = "RFI";

	String ATTR_IMALINKSTATUS_RLM = "RLM";

	String ATTR_IMALINKSTATUS_RU = "RU";

	String ATTR_IMALINKSTATUS_TLM = "TLM";

	String ATTR_IMALINKSTATUS_TU = "TU";

	//*********************************************************************************
	//* Class: IMA Link Table
	//*********************************************************************************

	/**
	 * Group Index
	 */
	String ATTR_IMALINKTABLE_GROUPINDEX = "GroupIndex";
	
	//*********************************************************************************
	//* Class: IMA Group
	//*********************************************************************************
	
	/**
	 * Alarm Status Summary
	 */
	String ATTR_IMA_GROUP_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	
	/**
	 * IMA Group Alarm Status Bits
	 */
	String ATTR_IMA_GROUP_IMAGROUPALARMSTATUSBITS = "IMAGroupAlarmStatusBits";

	/**
	 * Blocked FE Alarm
	 */
	String ATTR_IMA_GROUP_BLOCKEDFEALARM = "BlockedFeAlarm";

	/**
	 * Configuration Abort
	 */
	String ATTR_IMA_GROUP_CFGABORTALARM = "CfgAbortAlarm";

	/**
	 * Configuration Abort FE Alarm
	 */
	String ATTR_IMA_GROUP_CFGABORTFEALARM = "CfgAbortFeAlarm";

	/**
	 *  Insufficient links
	 */
	String ATTR_IMA_GROUP_INSUFFLINKSALARM = "InsuffLinksAlarm";
	
	/**
	 * Insufficient Links FE Alarm
	 */
	String ATTR_IMA_GROUP_INSUFFLINKSFEALARM ="InsuffLinksFeAlarm";

	/**
	 * IMA Diff Delay Max
	 */
	String ATTR_IMA_GROUP_DIFFDELAYMAX = "DiffDelayMax";
	/**
	 * IMA Diff Delay Max String
	 */
	String ATTR_IMA_GROUP_DIFFDELAYMAXSTRING = "DiffDelayMaxString";
	/**
	 * IMA Fe Txclk Mode
	 */
	String ATTR_IMA_GROUP_FETXCLKMODE = "FeTxClkMode";
	/**
	 * IMA feState
	 */
	String ATTR_IMA_GROUP_FESTATE = "FeState";

/**
 * Holds string constants that name attributes of IMA groups, interfaces,
 * IP and routing tables, LACP and LAG settings, and LAN/DCN interfaces.
 */
    String ATTR_IMA_GROUP_MINNUMRXLINKS = "MinNumRxLinks";

    String ATTR_IMA_GROUP_MINNUMTXLINKS = "MinNumTxLinks";

    String ATTR_IMA_GROUP_NUMTXACTLINKS = "NumTxActLinks";

    String ATTR_IMA_GROUP_NUMTXCFGLINKS = "NumTxCfgLinks";

    String ATTR_IMA_GROUP_NESTATE = "NeState";

    String ATTR_IMA_GROUP_RXFRAMELENGTH = "RxFrameLength";

    String ATTR_IMA_GROUP_RXIMAID = "RxImaId";

    String ATTR_IMA_GROUP_RXOAMLABELVALUE = "RxOamLabelValue";

    String ATTR_IMA_GROUP_RXTIMINGREFLINK = "RxTimingRefLink";

    String ATTR_IMA_GROUP_STARTUPFEALARM = "StartupFeAlarm";

    String ATTR_IMA_GROUP_STATUSALARM = "StatusAlarm";

    String ATTR_IMA_GROUP_TXIMAID = "TxIMAId";

    String ATTR_IMA_GROUP_TXFRAMELENGTH = "TxFrameLength";

    String ATTR_IMA_GROUP_TXOAMLABELVALUE = "TxOamLabelValue";

    String ATTR_IMA_GROUP_TXTIMINGREFLINK = "TxTimingRefLink";

    String ATTR_IMA_GROUP_NETXCLKMODE = "NeTxClkMode";

    String ATTR_IMA_GROUP_SYMMETRY = "Symmetry";

    String ATTR_IMA_GROUP_TIMINGSYNCHALARM = "TimingSynchAlarm";

    String ATTR_IMA_GROUP_RESTARTCOMMAND = "RestartCommand";

    String ATTR_IMA_GROUP_SYNCHRONISATIONPARAMS = "SynchronisationParams";

    String ATTR_IMGROUP_ALARMENABLEBITS = "AlarmEnableBits";

    String ATTR_IMGROUP_DEFAULTUSERPRIORITY = "DefaultUserPriority";

    String ATTR_IMGROUP_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";

    String ATTR_IMGROUP_DEGRADINGSERVICE = "DegradingService";

    String ATTR_IMGROUP_ERRORFILTERTIME = "ErrorFilterTime";

    String ATTR_IMGROUP_FARENDMAC = "FarEndMAC";

    String ATTR_IMGROUP_IMGROUPBITS = "IMGroupBits";

    String ATTR_IMGROUP_IMOPERSTATUS = "IMOperStatus";

    String ATTR_IMGROUP_KEEPALIVE = "KeepAlive";

    String ATTR_IMGROUP_KEEPALIVEALARMENABLE = "KeepAliveAlarmEnable";

    String ATTR_IMGROUP_LINKDOWNALARMENABLE = "LinkDownAlarmEnable";

    String ATTR_IMGROUP_NOTIFICATIONS = "Notifications";

    String ATTR_IMGROUP_NOTRAFFICPOSSIBLE = "NoTrafficPossible";

    String ATTR_IMGROUP_NUMBEROFFREELINKS = "NumberOfFreeLinks";

    String ATTR_IMGROUP_NUMBEROFMAXLINKS = "NumberOfMaxLinks";

    String ATTR_IMGROUP_QOS = "Qos";

    String ATTR_IMGROUP_THRESHOLDALARMENABLE = "ThresholdAlarmEnable";

    String ATTR_IMGROUP_THRESHOLDHIGH = "ThresholdHigh";

    String ATTR_IMGROUP_THRESHOLDLOW = "ThresholdLow";

    String ATTR_IMPORTABLEMODULETABLE_SELECTABLE = "Selectable";

    String ATTR_IMPORTABLEMODULETABLE_SLOT = "Slot";

    String ATTR_IMPORTABLEMODULETABLE_SELECTED = "Selected";

    String ATTR_IMPORTABLEMODULETABLE_UNIT = "Unit";

    String ATTR_INACTIVITYTIMER_STATUS = "Status";

    String ATTR_INACTIVITYTIMER_SUPPORTED = "Supported";

    String ATTR_INACTIVITYTIMER_LOCALUSERTIMER = "LocalUserTimer";

    String ATTR_INACTIVITYTIMER_LOCALUSERTIMER_GUI = "LocalUserTimer_GUI";

    String ATTR_INSTALLATIONMODEINFOTABLE_FLASHCONFIGFILETIME = "FlashConfigFileTime";

    String ATTR_INSTALLATIONMODEINFOTABLE_FLASHDCNIP = "FlashDCNIP";

    String ATTR_INSTALLATIONMODEINFOTABLE_FLASHDCNSUBNET = "FlashDCNSubNet";

    String ATTR_INSTALLATIONMODEINFOTABLE_FLASHINFOINDEX = "FlashInfoIndex";

    String ATTR_INSTALLATIONMODEINFOTABLE_FLASHPRODUCTNUMBER = "FlashProductNumber";

    String ATTR_INSTALLATIONMODEINFOTABLE_RMMCONFIGFILETIME = "RMMConfigFileTime";

    String ATTR_INSTALLATIONMODEINFOTABLE_RMMDCNIP = "RMMDCNIP";

    String ATTR_INSTALLATIONMODEINFOTABLE_RMMDCNSUBNET = "RMMDCNSubNet";

    String ATTR_INSTALLATIONMODEINFOTABLE_RMMINFOINDEX = "RMMInfoIndex";

    String ATTR_INSTALLATIONMODEINFOTABLE_RMMPRODUCTNUMBER = "RMMProductNumber";

    String ATTR_INSTALLLICENSES_ACTIVEFTP = "ActiveFTP";

    String ATTR_INSTALLLICENSES_INSTALLADMINSTATUS = "InstallAdminStatus";

    String ATTR_INSTALLLICENSES_INSTALLFILENAME = "InstallFileName";

    String ATTR_INSTALLLICENSES_INSTALLFILENAMERO = "InstallFileNameRO";

    String ATTR_INSTALLLICENSES_INSTALLOPERSTATUS = "InstallOperStatus";

    String ATTR_INSTALLLICENSES_ISLICENSEINSTALLATIONINPROGRESS = "IsLicenseInstallationInProgress";

    String ATTR_INSTALLLICENSES_POD_INSTALLADMINSTATUS = "InstallAdminStatus";

    String ATTR_INSTALLLICENSES_POD_INSTALLFILENAME = "InstallFileName";

    String ATTR_INSTALLLICENSES_POD_INSTALLFILENAMERO = "InstallFileNameRO";

    String ATTR_INSTALLLICENSES_POD_INSTALLOPERSTATUS = "InstallOperStatus";

    String ATTR_INSTALLLICENSES_POD_ISLICENSEINSTALLATIONINPROGRESS = "IsLicenseInstallationInProgress";

    String ATTR_INSTANTDMRESULT_SESSIONLABEL = "SessionLabel";

    String ATTR_INSTANTDMRESULT_SESSIONMEPMOCMOI = "SessionMepMocMoi";

    String ATTR_INTERFACECAPABILITY_INTERFACEBITS = "InterfaceBits";

    String ATTR_INTERFACECAPABILITY_PDHTOTDMANDSDHTOPTP = "PdhToTdmAndSDHToPtp";

    String ATTR_INTERFACECAPABILITY_PDHTOTDMANDSDHTOSFP = "PdhToTdmAndSDHToSFP";

    String ATTR_INTERFACECAPABILITY_PDHTOTDMFLAT = "PdhToTdmFlat";

    String ATTR_INTERFACECAPABILITY_PDHTOTDMFLATANDBITPIPETOPTP = "PdhToTdmFlatAndBitpipeToPtp";

    String ATTR_INTERFACECAPABILITY_PDHTOTDMHIER = "PdhToTdmHier";

    String ATTR_INTERFACE_ADMINSTATUS = "AdminStatus";

    String ATTR_INTERFACE_ALIASNAME = "AliasName";

    String ATTR_INTERFACE_CONNECTORPRESENT = "ConnectorPresent";

    String ATTR_INTERFACE_EEMLAUNCHBASEURL = "EemLaunchBaseURL";

    String ATTR_INTERFACE_HIGHSPEED = "HighSpeed";

    String ATTR_INTERFACE_IFINREPAIR = "IfInRepair";

    String ATTR_INTERFACE_INSTANCE = "Instance";

    String ATTR_INTERFACE_LABEL = "Label";

    String ATTR_INTERFACE_LLUNABLETOPROTECTALARMCAPABILITY = "LLUnableToProtectAlarmCapability";

    String ATTR_INTERFACE_MOC = "Moc";

    String ATTR_INTERFACE_MOCMOI = "MocMoi";

    String ATTR_INTERFACE_MODULELABEL = "ModuleLabel";

    String ATTR_INTERFACE_MOI = "Moi";

    String ATTR_INTERFACE_MOSTSEVEREALARM = "MostSevereAlarm";

    String ATTR_INTERFACE_MTU = "Mtu";

    String ATTR_INTERFACE_NOTIFICATIONS = "Notifications";

    String ATTR_INTERFACE_OPERSTATUS = "OperStatus";

    String ATTR_INTERFACE_PHYSADDRESS = "PhysAddress";

    String ATTR_INTERFACE_SERVICECLASS = "ServiceClass";

    String ATTR_INTERFACE_SPEED = "Speed";

    String ATTR_INTERFACE_SYNCCANDIDATE = "SyncCandidate";

    String ATTR_INTERFACE_SYNCCANDIDATENOMINEE = "SyncCandidateNominee";

    String ATTR_INTERFACE_SYSTEMTYPE = "SystemType";

    String ATTR_INTERFACE_UNITID = "UnitId";

    String ATTR_INTERFACE_VARIANT = "Variant";

    String ATTR_INVERSEMULTIPLEXER_FARENDSTATUS = "FarEndStatus";

    String ATTR_INVERSEMULTIPLEXER_NEARENDSTATUS = "NearEndStatus";

    String ATTR_IPADDRESSTABLE_IPADDRESS = "IPAddress";

    String ATTR_IPADDRESSTABLE_NAME = "Name";

    String ATTR_IPADDRESSTABLE_SUBNETMASK = "SubnetMask";

    String ATTR_IPROUTINGTABLE_DESTINATION = "Destination";

    String ATTR_IPROUTINGTABLE_GATEWAY = "Gateway";

    String ATTR_IPROUTINGTABLE_ROUTEMASK = "RouteMask";

    String ATTR_IPROUTINGTABLE_ROUTEPROTO = "RouteProto";

    String ATTR_IPROUTINGTABLE_ROUTESTATUS = "RouteStatus";

    String ATTR_IPROUTINGTABLE_TYPEOFSERVICE = "TypeOfService";

    String ATTR_IPSTATUS_DELIVERED = "Delivered";

    String ATTR_IPSTATUS_DISCARDED = "Discarded";

    String ATTR_IPSTATUS_FORWARDED = "Forwarded";

    String ATTR_IPSTATUS_FORWARDING = "Forwarding";

    String ATTR_IPSTATUS_FRAGMENTS = "Fragments";

    String ATTR_IPSTATUS_REASSEMBLED = "Reassembled";

    String ATTR_IPSTATUS_RECEIVED = "Received";

    String ATTR_IPSTATUS_ROUTINGDISCARDED = "RoutingDiscarded";

    String ATTR_IPSTATUS_TRANSMISSIONREQUESTS = "TransmissionRequests";

    String ATTR_IPV4REMOTESECURITYSYSLOGSERVERTABLE_IP = "IP";

    String ATTR_IPV4V6ADDRESSTABLE_IPADDRESS = "IPAddress";

    String ATTR_IPV4V6ADDRESSTABLE_IPV6ADDRESS = "IPv6Address";

    String ATTR_IPV4V6ADDRESSTABLE_NAME = "Name";

    String ATTR_IPV4V6ADDRESSTABLE_PREFIXLENGTH = "PrefixLength";

    String ATTR_IPV4V6ADDRESSTABLE_SUBNETMASK = "SubnetMask";

    String ATTR_IPV4VIEWTABLE_IPADDRESS = "IPAddress";

    String ATTR_IPV4VIEWTABLE_SUBNETMASK = "SubnetMask";

    String ATTR_IPV6PPP_DISPLAYNAME = "DisplayName";

    String ATTR_IPV6PPP_IPV6ADDRESS = "IPv6Address";

    String ATTR_IPV6PPP_LINKLOCALADDRESS = "LinkLocalAddress";

    String ATTR_IPV6PPP_NOTIFICATIONS_IPV6 = "Notifications_IPv6";

    String ATTR_IPV6REMOTESECURITYSYSLOGSERVERTABLE_IP = "IP";

    String ATTR_IPV6REMOTESYSLOGSERVERTABLE_IP = "IP";

    String ATTR_IPV6REMOTESYSLOGSERVERTABLE_PORT = "Port";

    String ATTR_IPV6ROUTINGTABLE_DESTINATION = "Destination";

    String ATTR_IPV6ROUTINGTABLE_DESTINATIONADDRTYPE = "DestinationAddrType";

    String ATTR_IPV6ROUTINGTABLE_NEXTHOP = "NextHop";

    String ATTR_IPV6ROUTINGTABLE_NEXTHOPADDRTYPE = "NextHopAddrType";

    String ATTR_IPV6ROUTINGTABLE_PREFIXLENGTH = "PrefixLength";

    String ATTR_IPV6ROUTINGTABLE_ROUTEPOLICY = "RoutePolicy";

    String ATTR_IPV6ROUTINGTABLE_ROUTESTATUS = "RouteStatus";

    String ATTR_IPV6VIEWTABLE_IPV6ADDRESS = "IPv6Address";

    String ATTR_IPV6VIEWTABLE_PREFIXLENGTH = "PrefixLength";

    String ATTR_IPVIEWTABLE_INTERFACENAME = "InterfaceName";

    String ATTR_IPVIEWTABLE_MOC = "Moc";

    String ATTR_IPVIEWTABLE_MOI = "Moi";

    String ATTR_IPVIEWTABLE_MTUSIZE = "MTUSize";

    String ATTR_L3VLANALARMANDSTATUS_ALARMSSUMMARY = "AlarmsSummary";

    String ATTR_L3VLANALARMANDSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";

    String ATTR_L3VLANALARMANDSTATUS_ETHERNETDOWN = "EthernetDown";

    String ATTR_L3VLANALARMANDSTATUS_MTUSIZE = "MTUSize";

    String ATTR_L3VLANINTERFACE_NOTIFICATIONSSUMMARY = "NotificationsSummary";

    String ATTR_L3VLANSTATUSANDCONFIG_ETHERNETIPV4CONFIGENTRY = "EthernetIPv4ConfigEntry";

    String ATTR_LACPLINKCOUNTERS_ILLEGALPDUSRX = "IllegalPDUsRx";

    String ATTR_LACPLINKCOUNTERS_LACPDUSRX = "LACPDUsRx";

    String ATTR_LACPLINKCOUNTERS_LACPDUSTX = "LACPDUsTx";

    String ATTR_LACPLINKCOUNTERS_MARKERPDUSRX = "MarkerPDUsRx";

    String ATTR_LACPLINKCOUNTERS_MARKERPDUSTX = "MarkerPDUsTx";

    String ATTR_LACPLINKCOUNTERS_MARKERRESPONSEPDUSRX = "MarkerResponsePDUsRx";

    String ATTR_LACPLINKCOUNTERS_MARKERRESPONSEPDUSTX = "MarkerResponsePDUsTx";

    String ATTR_LACPLINKCOUNTERS_RESETCOUNTERS = "ResetCounters";

    String ATTR_LACPLINKCOUNTERS_UNKNOWNPDUSRX = "UnknownPDUsRx";

    String ATTR_LACPLINKSTATUS_LOCALLACPOPERSTATE = "LocalLACPOperState";

    String ATTR_LACPLINKSTATUS_LOCALLAGMEMBERSTATE = "LocalLAGMemberState";

    String ATTR_LACPLINKSTATUS_LOCALMACADDRESS = "LocalMACAddress";

    String ATTR_LACPLINKSTATUS_LOCALOPERKEY = "LocalOperKey";

    String ATTR_LACPLINKSTATUS_LOCALPORTDUPLEXMODE = "LocalPortDuplexMode";

    String ATTR_LACPLINKSTATUS_LOCALPORTLINERATE = "LocalPortLineRate";

    String ATTR_LACPLINKSTATUS_LOCALPORTNUMBER = "LocalPortNumber";

    String ATTR_LACPLINKSTATUS_LOCALPORTOPERSTATUS = "LocalPortOperStatus";

    String ATTR_LACPLINKSTATUS_LOCALPORTPRIORITY = "LocalPortPriority";

    String ATTR_LACPLINKSTATUS_LOCALSYSTEMID = "LocalSystemId";

    String ATTR_LACPLINKSTATUS_LOCALSYSTEMPRIORITY = "LocalSystemPriority";

    String ATTR_LACPLINKSTATUS_PORTID = "PortId";

    String ATTR_LACPLINKSTATUS_REMOTELACPOPERSTATE = "RemoteLACPOperState";

    String ATTR_LACPLINKSTATUS_REMOTEOPERKEY = "RemoteOperKey";

    String ATTR_LACPLINKSTATUS_REMOTEPORTNUMBER = "RemotePortNumber";

    String ATTR_LACPLINKSTATUS_REMOTEPORTPRIORITY = "RemotePortPriority";

    String ATTR_LACPLINKSTATUS_REMOTESYSTEMID = "RemoteSystemId";

    String ATTR_LACPLINKSTATUS_REMOTESYSTEMPRIORITY = "RemoteSystemPriority";

    String ATTR_LACPPERFORMANCE_LABEL = "Label";

    String ATTR_LAGALARMS_ALARMANDSTATUSBITS = "AlarmAndStatusBits";

    String ATTR_LAGALARMS_DEGRADEDSERVICE = "DegradedService";

    String ATTR_LAGALARMS_NOTRAFFIC = "NoTraffic";

    String ATTR_LAGALARMS_UNABLETOPROTECT = "UnableToProtect";

    String ATTR_LAGCONFIGANDSTATUS_ALARMENABLEBITS = "AlarmEnableBits";

    String ATTR_LAGCONFIGANDSTATUS_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";

    String ATTR_LAGCONFIGANDSTATUS_DESIGNATEDPORT = "DesignatedPort";

    String ATTR_LAGCONFIGANDSTATUS_HASHINGALGORITHM = "HashingAlgorithm";

    String ATTR_LAGCONFIGANDSTATUS_ISLACPSUPPORTED = "IsLACPSupported";

    String ATTR_LAGCONFIGANDSTATUS_LACPACTIVITY = "LACPActivity";

    String ATTR_LAGCONFIGANDSTATUS_LACPADMINSTATUS = "LACPAdminStatus";

    String ATTR_LAGCONFIGANDSTATUS_LACPEXTENDEDBUFFER = "LACPExtendedBuffer";

    String ATTR_LAGCONFIGANDSTATUS_LACPMODE = "LACPMode";

    String ATTR_LAGCONFIGANDSTATUS_LACPOPERSTATUS = "LACPOperStatus";

    String ATTR_LAGCONFIGANDSTATUS_LACPSWITCHOVERCOUNT = "LACPSwitchoverCount";

    String ATTR_LAGCONFIGANDSTATUS_LACPTIMEOUT = "LACPTimeout";

    String ATTR_LAGCONFIGANDSTATUS_LAGPROTECTIONMODE = "LagProtectionMode";

    String ATTR_LAGCONFIGANDSTATUS_LISTOFMEMBERPORTS = "ListOfMemberPorts";

    String ATTR_LAGCONFIGANDSTATUS_MASTERPORT = "MasterPort";

    String ATTR_LAGCONFIGANDSTATUS_NAME = "Name";

    String ATTR_LAGCONFIGANDSTATUS_NOTRAFFICALARMENABLE = "NoTrafficAlarmEnable";

    String ATTR_LAGCONFIGANDSTATUS_RESETCOUNTERS = "ResetCounters";

    String ATTR_LAGCONFIGANDSTATUS_ROWSTATUS = "RowStatus";

    String ATTR_LAGCONFIGANDSTATUS_UNABLETOPROTECTALARMENABLE = "UnableToProtectAlarmEnable";

    String ATTR_LAGPERFORMANCE_DELAYEXCEDEEDDISCARDS = "DelayExcedeedDiscards";

    String ATTR_LAGPERFORMANCE_FILTEREDBRIDGINGFRAMES = "FilteredBridgingFrames";

    String ATTR_LAGPERFORMANCE_INCOMINGBRIDGINGFRAMES = "IncomingBridgingFrames";

    String ATTR_LAGPERFORMANCE_MTUEXCEDEEDDISCARDS = "MTUExcedeedDiscards";

    String ATTR_LAGPERFORMANCE_OUTGOINGBRIDGINGFRAMES = "OutgoingBridgingFrames";

    String ATTR_LAG_CLEARLAGCOUNTERS = "ClearLAGcounters";

    String ATTR_LAG_LABEL = "Label";

    String ATTR_LAG_PROVIDER = "Provider";

    String ATTR_LANALARMANDSTATUS_ALARMSSUMMARY = "AlarmsSummary";

    String ATTR_LANALARMANDSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";

    String ATTR_LANALARMANDSTATUS_ETHERNETDOWN = "EthernetDown";

    String ATTR_LANALARMANDSTATUS_ETHERNETSYNCSUPPORT = "EthernetSyncSupport";

    String ATTR_LANALARMANDSTATUS_LINKFAULT = "LinkFault";

    String ATTR_LANALARMANDSTATUS_LINKOAMLOOPBACK = "LinkOamLoopBack";

    String ATTR_LANDCNINTERFACE_CONNECTTO = "ConnectTo";

    String ATTR_LANDCNINTERFACE_ETHERNETIPV4CONFIGENTRY = "EthernetIPv4ConfigEntry";

    String ATTR_LANDCNINTERFACE_ETHERNETIPV6CONFIGENTRY = "EthernetIPv6ConfigEntry";

    String ATTR_LANDCNINTERFACE_INDEX = "Index";

    String ATTR_LANDCNINTERFACE_IPADDRESS = "IPAddress";

    String ATTR_LANDCNINTERFACE_ISCN210_510 = "IsCN210_510";

    String ATTR_LANDCNINTERFACE_ISCNX10 = "IsCNX10";

    String ATTR_LANDCNINTERFACE_ISCONNECTEDPORTVALIDATED = "IsConnectedPortValidated";

// attribute Sets 


// attribute: IsIPv4LoopbackSupported
public static final String ATTR_LANDCNINTERFACE_ISIPV4LOOPBACKSUPPORTED = "IsIPv4LoopbackSupported";


// attribute: MenuItemDisplayCondition
public static final String ATTR_LANDCNINTERFACE_MENUITEMDISPLAYCONDITION = "MenuItemDisplayCondition";


// attribute: PortRole
public static final String ATTR_LANDCNINTERFACE_PORTROLE = "PortRole";


// attribute: SiteLANUsage
public static final String ATTR_LANDCNINTERFACE_SITELANUSAGE = "SiteLANUsage";


// attribute: SubnetMask
public static final String ATTR_LANDCNINTERFACE_SUBNETMASK = "SubnetMask";


// attribute Sets 


// attribute: EthernetDownForMap
public static final String ATTR_LANINTERFACE_ETHERNETDOWNFORMAP = "EthernetDownForMap";


// attribute: IsExtendedEgressSupportedOnAnyLAN
public static final String ATTR_LANINTERFACE_ISEXTENDEDEGRESSSUPPORTEDONANYLAN = "IsExtendedEgressSupportedOnAnyLAN";


// attribute: LinkOamSupported
public static final String ATTR_LANINTERFACE_LINKOAMSUPPORTED = "LinkOamSupported";


// attribute: NotificationsSummary
public static final String ATTR_LANINTERFACE_NOTIFICATIONSSUMMARY = "NotificationsSummary";


// attribute Sets 


// attribute: ActiveInterface
public static final String ATTR_LANSTATUSANDCONFIG_ACTIVEINTERFACE = "ActiveInterface";


// attribute: AutoNegotiate
public static final String ATTR_LANSTATUSANDCONFIG_AUTONEGOTIATE = "AutoNegotiate";


// attribute: CurrentLANSpeedMode
public static final String ATTR_LANSTATUSANDCONFIG_CURRENTLANSPEEDMODE = "CurrentLANSpeedMode";


// attribute: DuplexStatus
public static final String ATTR_LANSTATUSANDCONFIG_DUPLEXSTATUS = "DuplexStatus";


// attribute: EPPConfigInfoMessage
public static final String ATTR_LANSTATUSANDCONFIG_EPPCONFIGINFOMESSAGE = "EPPConfigInfoMessage";


// attribute: EPPStatusInfoMessage
public static final String ATTR_LANSTATUSANDCONFIG_EPPSTATUSINFOMESSAGE = "EPPStatusInfoMessage";


// attribute: EPPVariant
public static final String ATTR_LANSTATUSANDCONFIG_EPPVARIANT = "EPPVariant";


// attribute: EthernetSyncMode
public static final String ATTR_LANSTATUSANDCONFIG_ETHERNETSYNCMODE = "EthernetSyncMode";


// attribute: FlowControl
public static final String ATTR_LANSTATUSANDCONFIG_FLOWCONTROL = "FlowControl";


// attribute: FlowControlChangeable
public static final String ATTR_LANSTATUSANDCONFIG_FLOWCONTROLCHANGEABLE = "FlowControlChangeable";


// attribute: IsConnectedToProtectiveSFP
public static final String ATTR_LANSTATUSANDCONFIG_ISCONNECTEDTOPROTECTIVESFP = "IsConnectedToProtectiveSFP";


// attribute: IsLanInterfaceParentAnSFPo
public static final String ATTR_LANSTATUSANDCONFIG_ISLANINTERFACEPARENTANSFPO = "IsLanInterfaceParentAnSFPo";


// attribute: IsLockedToService
public static final String ATTR_LANSTATUSANDCONFIG_ISLOCKEDTOSERVICE = "IsLockedToService";


// attribute: IsParentNPU3AndInEPL
public static final String ATTR_LANSTATUSANDCONFIG_ISPARENTNPU3ANDINEPL = "IsParentNPU3AndInEPL";


// attribute: IsPortProtectionEnabled
public static final String ATTR_LANSTATUSANDCONFIG_ISPORTPROTECTIONENABLED = "IsPortProtectionEnabled";


// attribute: IsPortProtectionPossible
public static final String ATTR_LANSTATUSANDCONFIG_ISPORTPROTECTIONPOSSIBLE = "IsPortProtectionPossible";


// attribute: IsSyncSlaveEnabledAllowed
public static final String ATTR_LANSTATUSANDCONFIG_ISSYNCSLAVEENABLEDALLOWED = "IsSyncSlaveEnabledAllowed";


// attribute: IsSyncSupported
public static final String ATTR_LANSTATUSANDCONFIG_ISSYNCSUPPORTED = "IsSyncSupported";


// attribute: LanVariant
public static final String ATTR_LANSTATUSANDCONFIG_LANVARIANT = "LanVariant";


// attribute: ManualConfigSpeed
public static final String ATTR_LANSTATUSANDCONFIG_MANUALCONFIGSPEED = "ManualConfigSpeed";


// attribute: MdiMdix
public static final String ATTR_LANSTATUSANDCONFIG_MDIMDIX = "MdiMdix";


// attribute: NumberOfSwitches
public static final String ATTR_LANSTATUSANDCONFIG_NUMBEROFSWITCHES = "NumberOfSwitches";


// attribute: PortInUse
public static final String ATTR_LANSTATUSANDCONFIG_PORTINUSE = "PortInUse";


// attribute: PortRole
public static final String ATTR_LANSTATUSANDCONFIG_PORTROLE = "PortRole";


// attribute: ProtectionGroup
public static final String ATTR_LANSTATUSANDCONFIG_PROTECTIONGROUP = "ProtectionGroup";


// attribute: ProtectionPort2
public static final String ATTR_LANSTATUSANDCONFIG_PROTECTIONPORT2 = "ProtectionPort2";


// attribute: SupportedSpeedBits
public static final String ATTR_LANSTATUSANDCONFIG_SUPPORTEDSPEEDBITS = "SupportedSpeedBits";


// attribute: SwitchMode
public static final String ATTR_LANSTATUSANDCONFIG_SWITCHMODE = "SwitchMode";


// attribute: UnableToProtect
public static final String ATTR_LANSTATUSANDCONFIG_UNABLETOPROTECT = "UnableToProtect";


// attribute Sets 


// attribute: Disposition
public static final String ATTR_LAYER2PROTOCOLTABLE_DISPOSITION = "Disposition";


// attribute: Layer2ProtocolCapabilitiy
public static final String ATTR_LAYER2PROTOCOLTABLE_LAYER2PROTOCOLCAPABILITIY = "Layer2ProtocolCapabilitiy";


// attribute: Layer2ProtocolName
public static final String ATTR_LAYER2PROTOCOLTABLE_LAYER2PROTOCOLNAME = "Layer2ProtocolName";


// attribute Sets 


// attribute: LicenseCapabilityBits
public static final String ATTR_LICENSECAPABILITY_LICENSECAPABILITYBITS = "LicenseCapabilityBits";


// attribute: LicenseMissingStatus
public static final String ATTR_LICENSECAPABILITY_LICENSEMISSINGSTATUS = "LicenseMissingStatus";


// attribute: LicenseReport
public static final String ATTR_LICENSECAPABILITY_LICENSEREPORT = "LicenseReport";


// attribute: MonitoringLicense
public static final String ATTR_LICENSECAPABILITY_MONITORINGLICENSE = "MonitoringLicense";


// attribute Sets 


// attribute: LicenseStatus
public static final String ATTR_LICENSEFEATURETABLE_LICENSESTATUS = "LicenseStatus";


// attribute: Missing
public static final String ATTR_LICENSEFEATURETABLE_MISSING = "Missing";


// attribute: Name
public static final String ATTR_LICENSEFEATURETABLE_NAME = "Name";


// attribute: Number
public static final String ATTR_LICENSEFEATURETABLE_NUMBER = "Number";


// attribute: Quantity
public static final String ATTR_LICENSEFEATURETABLE_QUANTITY = "Quantity";


// attribute: Status
public static final String ATTR_LICENSEFEATURETABLE_STATUS = "Status";


// attribute: Subscribed
public static final String ATTR_LICENSEFEATURETABLE_SUBSCRIBED = "Subscribed";


// attribute Sets 


// attribute: Missing
public static final String ATTR_LICENSEFEATURETABLE_POD_MISSING = "Missing";


// attribute: Name
public static final String ATTR_LICENSEFEATURETABLE_POD_NAME = "Name";


// attribute: Number
public static final String ATTR_LICENSEFEATURETABLE_POD_NUMBER = "Number";


// attribute: Quantity
public static final String ATTR_LICENSEFEATURETABLE_POD_QUANTITY = "Quantity";


// attribute: Status
public static final String ATTR_LICENSEFEATURETABLE_POD_STATUS = "Status";


// attribute: Subscribed
public static final String ATTR_LICENSEFEATURETABLE_POD_SUBSCRIBED = "Subscribed";


// attribute Sets 


// attribute: FileFingerPrint
public static final String ATTR_LICENSEFILETABLE_FILEFINGERPRINT = "FileFingerPrint";


// attribute: FileGenerationDate
public static final String ATTR_LICENSEFILETABLE_FILEGENERATIONDATE = "FileGenerationDate";


// attribute: FileGenerationDateRO
public static final String ATTR_LICENSEFILETABLE_FILEGENERATIONDATERO = "FileGenerationDateRO";


// attribute: FileIntallationDate
public static final String ATTR_LICENSEFILETABLE_FILEINTALLATIONDATE = "FileIntallationDate";


// attribute: FileIntallationDateRO
public static final String ATTR_LICENSEFILETABLE_FILEINTALLATIONDATERO = "FileIntallationDateRO";


// attribute: FileIssuer
public static final String ATTR_LICENSEFILETABLE_FILEISSUER = "FileIssuer";


// attribute: FileSequenceNumber
public static final String ATTR_LICENSEFILETABLE_FILESEQUENCENUMBER = "FileSequenceNumber";


// attribute: FileStatus
public static final String ATTR_LICENSEFILETABLE_FILESTATUS = "FileStatus";


// attribute: FileSWLT
public static final String ATTR_LICENSEFILETABLE_FILESWLT = "FileSWLT";


// attribute: FileVersion
public static final String ATTR_LICENSEFILETABLE_FILEVERSION = "FileVersion";


// attribute Sets 


// attribute: FileFingerPrint
public static final String ATTR_LICENSEFILETABLE_POD_FILEFINGERPRINT = "FileFingerPrint";


// attribute: FileGenerationDate
public static final String ATTR_LICENSEFILETABLE_POD_FILEGENERATIONDATE = "FileGenerationDate";


// attribute: FileGenerationDateRO
public static final String ATTR_LICENSEFILETABLE_POD_FILEGENERATIONDATERO = "FileGenerationDateRO";


// attribute: FileIntallationDate
public static final String ATTR_LICENSEFILETABLE_POD_FILEINTALLATIONDATE = "FileIntallationDate";


// attribute: FileIntallationDateRO
public static final String ATTR_LICENSEFILETABLE_POD_FILEINTALLATIONDATERO = "FileIntallationDateRO";


// attribute: FileIssuer
public static final String ATTR_LICENSEFILETABLE_POD_FILEISSUER = "FileIssuer";


// attribute: FileStatus
public static final String ATTR_LICENSEFILETABLE_POD_FILESTATUS = "FileStatus";


// attribute: FileSWLT
public static final String ATTR_LICENSEFILETABLE_POD_FILESWLT = "FileSWLT";


// attribute: FileVersion
public static final String ATTR_LICENSEFILETABLE_POD_FILEVERSION = "FileVersion";


// attribute Sets 


// attribute: FileIndex
public static final String ATTR_LICENSEKEYTABLE_FILEINDEX = "FileIndex";


// attribute: Name
public static final String ATTR_LICENSEKEYTABLE_NAME = "Name";


// attribute: Number
public static final String ATTR_LICENSEKEYTABLE_NUMBER = "Number";


// attribute: Quantity
public static final String ATTR_LICENSEKEYTABLE_QUANTITY = "Quantity";


// attribute Sets 


// attribute: FeatureStatus
public static final String ATTR_LICENSEMONITORINGTABLE_FEATURESTATUS = "FeatureStatus";


// attribute: LicenseStatus
public static final String ATTR_LICENSEMONITORINGTABLE_LICENSESTATUS = "LicenseStatus";


// attribute: Name
public static final String ATTR_LICENSEMONITORINGTABLE_NAME = "Name";


// attribute: Number
public static final String ATTR_LICENSEMONITORINGTABLE_NUMBER = "Number";


// attribute: Quantity
public static final String ATTR_LICENSEMONITORINGTABLE_QUANTITY = "Quantity";


// attribute: Status
public static final String ATTR_LICENSEMONITORINGTABLE_STATUS = "Status";


// attribute: Subscribed
public static final String ATTR_LICENSEMONITORINGTABLE_SUBSCRIBED = "Subscribed";


// attribute: SumUnlockedInstalled
public static final String ATTR_LICENSEMONITORINGTABLE_SUMUNLOCKEDINSTALLED = "SumUnlockedInstalled";


// attribute: UnlockedQty
public static final String ATTR_LICENSEMONITORINGTABLE_UNLOCKEDQTY = "UnlockedQty";


// attribute Sets 


// attribute: EnhancedLicenseSupported
public static final String ATTR_LICENSES_ENHANCEDLICENSESUPPORTED = "EnhancedLicenseSupported";


// attribute: FingerPrint
public static final String ATTR_LICENSES_FINGERPRINT = "FingerPrint";


// attribute: GracePeriodLeft
public static final String ATTR_LICENSES_GRACEPERIODLEFT = "GracePeriodLeft";


// attribute: GraceStatus
public static final String ATTR_LICENSES_GRACESTATUS = "GraceStatus";


// attribute: LicenseStatus
public static final String ATTR_LICENSES_LICENSESTATUS = "LicenseStatus";


// attribute: MonitoringEnabled
public static final String ATTR_LICENSES_MONITORINGENABLED = "MonitoringEnabled";


// attribute Sets 


// attribute: FingerPrint
public static final String ATTR_LICENSES_POD_FINGERPRINT = "FingerPrint";


// attribute: GracePeriodLeft
public static final String ATTR_LICENSES_POD_GRACEPERIODLEFT = "GracePeriodLeft";


// attribute: GraceStatus
public static final String ATTR_LICENSES_POD_GRACESTATUS = "GraceStatus";


// attribute: LicenseStatus
public static final String ATTR_LICENSES_POD_LICENSESTATUS = "LicenseStatus";


// attribute Sets 


// attribute: EquipmentAndLineProtection
public static final String ATTR_LINEPROTECTIONCAPABILITY_EQUIPMENTANDLINEPROTECTION = "EquipmentAndLineProtection";


// attribute: LineProtectionCapabilityBits
public static final String ATTR_LINEPROTECTIONCAPABILITY_LINEPROTECTIONCAPABILITYBITS = "LineProtectionCapabilityBits";


// attribute: OpticalSplitter
public static final String ATTR_LINEPROTECTIONCAPABILITY_OPTICALSPLITTER = "OpticalSplitter";


// attribute: SingleInterfaceHighSlot
public static final String ATTR_LINEPROTECTIONCAPABILITY_SINGLEINTERFACEHIGHSLOT = "SingleInterfaceHighSlot";


// attribute: SingleInterfaceLowSlot
public static final String ATTR_LINEPROTECTIONCAPABILITY_SINGLEINTERFACELOWSLOT = "SingleInterfaceLowSlot";


// attribute: Unprotected
public static final String ATTR_LINEPROTECTIONCAPABILITY_UNPROTECTED = "Unprotected";


// attribute Sets 


// attribute: UnableToProtect
public static final String ATTR_LINEPROTECTIONSTATUS_UNABLETOPROTECT = "UnableToProtect";


// attribute Sets 


// attribute: LineRSAlarmsBits
public static final String ATTR_LINERSALARMS_LINERSALARMSBITS = "LineRSAlarmsBits";


// attribute: LofL2r
public static final String ATTR_LINERSALARMS_LOFL2R = "LofL2r";


// attribute: LosL2r
public static final String ATTR_LINERSALARMS_LOSL2R = "LosL2r";


// attribute: SfpLos
public static final String ATTR_LINERSALARMS_SFPLOS = "SfpLos";


// attribute: TimLineSide
public static final String ATTR_LINERSALARMS_TIMLINESIDE = "TimLineSide";


// attribute Sets 


// attribute: AISOnJ0
public static final String ATTR_LINE_RS_AISONJ0 = "AISOnJ0";


// attribute: LaserMode
public static final String ATTR_LINE_RS_FAR_END_LASERMODE = "LaserMode";


// attribute: LocalLoop
public static final String ATTR_LINE_RS_LOCALLOOP = "LocalLoop";


// attribute: LaserMode
public static final String ATTR_LINE_RS_NEAR_END_LASERMODE = "LaserMode";


// attribute: LineLoop
public static final String ATTR_LINE_RS_NEAR_END_LINELOOP = "LineLoop";


// attribute: LineOperStatus
public static final String ATTR_LINE_RS_NEAR_END_LINEOPERSTATUS = "LineOperStatus";


// attribute: ManualRestart
public static final String ATTR_LINE_RS_NEAR_END_MANUALRESTART = "ManualRestart";


// attribute: SummaryAlarm
public static final String ATTR_LINE_RS_NEAR_END_SUMMARYALARM = "SummaryAlarm";


// attribute: TxSummaryAlarm
public static final String ATTR_LINE_RS_NEAR_END_TXSUMMARYALARM = "TxSummaryAlarm";


// attribute: SonetMediumLoopbackConfig
public static final String ATTR_LINE_RS_SONETMEDIUMLOOPBACKCONFIG = "SonetMediumLoopbackConfig";


// attribute Sets 


// attribute: AIS
public static final String ATTR_LINE_SECTION_AIS = "AIS";


// attribute: AlarmStatusSummary
public static final String ATTR_LINE_SECTION_ALARMSTATUSSUMMARY = "AlarmStatusSummary";


// attribute: CV
public static final String ATTR_LINE_SECTION_CV = "CV";


// attribute: DEG
public static final String ATTR_LINE_SECTION_DEG = "DEG";


// attribute: Elapsed15Sec
public static final String ATTR_LINE_SECTION_ELAPSED15SEC = "Elapsed15Sec";


// attribute: EnablePerfMonValMS
public static final String ATTR_LINE_SECTION_ENABLEPERFMONVALMS = "EnablePerfMonValMS";


// attribute: EnablePerfMonValRS
public static final String ATTR_LINE_SECTION_ENABLEPERFMONVALRS = "EnablePerfMonValRS";


// attribute: ES
public static final String ATTR_LINE_SECTION_ES = "ES";


// attribute: FarEndCV
public static final String ATTR_LINE_SECTION_FARENDCV = "FarEndCV";


// attribute: FarEndES
public static final String ATTR_LINE_SECTION_FARENDES = "FarEndES";


// attribute: FarEndSES
public static final String ATTR_LINE_SECTION_FARENDSES = "FarEndSES";


// attribute: FarEndUAS
public static final String ATTR_LINE_SECTION_FARENDUAS = "FarEndUAS";


// attribute: LineCurrentFMStatus
public static final String ATTR_LINE_SECTION_LINECURRENTFMSTATUS = "LineCurrentFMStatus";


// attribute: LOF
public static final String ATTR_LINE_SECTION_LOF = "LOF";


// attribute: LOS
public static final String ATTR_LINE_SECTION_LOS = "LOS";


// attribute: MsPmViewStatus
public static final String ATTR_LINE_SECTION_MSPMVIEWSTATUS = "MsPmViewStatus";


// attribute: MsRsStatus
public static final String ATTR_LINE_SECTION_MSRSSTATUS = "MsRsStatus";


// attribute: OperatingMode
public static final String ATTR_LINE_SECTION_OPERATINGMODE = "OperatingMode";


// attribute: PMAlarmStatusSummary
public static final String ATTR_LINE_SECTION_PMALARMSTATUSSUMMARY = "PMAlarmStatusSummary";


// attribute: RDI
public static final String ATTR_LINE_SECTION_RDI = "RDI";


// attribute: RsPmViewStatus
public static final String ATTR_LINE_SECTION_RSPMVIEWSTATUS = "RsPmViewStatus";


// attribute: SDHLineDEGMonPeriod
public static final String ATTR_LINE_SECTION_SDHLINEDEGMONPERIOD = "SDHLineDEGMonPeriod";


// attribute: SDHLineDEGThreshold
public static final String ATTR_LINE_SECTION_SDHLINEDEGTHRESHOLD = "SDHLineDEGThreshold";


// attribute: SDHLineREISupport
public static final String ATTR_LINE_SECTION_SDHLINEREISUPPORT = "SDHLineREISupport";


// attribute: SDHsonetMediumTrailTraceExpect
public static final String ATTR_LINE_SECTION_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect";


// attribute: SDHsonetMediumTrailTraceReceive
public static final String ATTR_LINE_SECTION_SDHSONETMEDIUMTRAILTRACERECEIVE = "SDHsonetMediumTrailTraceReceive";


// attribute: SDHsonetMediumTrailTraceTransmit
public static final String ATTR_LINE_SECTION_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";


// attribute: SectionCurrentFMStatus
public static final String ATTR_LINE_SECTION_SECTIONCURRENTFMSTATUS = "SectionCurrentFMStatus";


// attribute: SES
public static final String ATTR_LINE_SECTION_SES = "SES";


// attribute: Squelch
public static final String ATTR_LINE_SECTION_SQUELCH = "Squelch";


// attribute: SquelchCapability
public static final String ATTR_LINE_SECTION_SQUELCHCAPABILITY = "SquelchCapability";


// attribute: STM1ClockLoss
public static final String ATTR_LINE_SECTION_STM1CLOCKLOSS = "STM1ClockLoss";


// attribute: STM1ClockSource
public static final String ATTR_LINE_SECTION_STM1CLOCKSOURCE = "STM1ClockSource";


// attribute: STM1ClockSourceOperStatus
public static final String ATTR_LINE_SECTION_STM1CLOCKSOURCEOPERSTATUS = "STM1ClockSourceOperStatus";


// attribute: STM1MocMoi
public static final String ATTR_LINE_SECTION_STM1MOCMOI = "STM1MocMoi";


// attribute: STM1PortAdminStatus
public static final String ATTR_LINE_SECTION_STM1PORTADMINSTATUS = "STM1PortAdminStatus";


// attribute: STM1PortOperStatus
public static final String ATTR_LINE_SECTION_STM1PORTOPERSTATUS = "STM1PortOperStatus";


// attribute: TIM
public static final String ATTR_LINE_SECTION_TIM = "TIM";


// attribute: UAS
public static final String ATTR_LINE_SECTION_UAS = "UAS";


// attribute Sets 


// attribute: AlarmStatusBits
public static final String ATTR_LINKALARMS_ALARMSTATUSBITS = "AlarmStatusBits";


// attribute: EthernetDown
public static final String ATTR_LINKALARMS_ETHERNETDOWN = "EthernetDown";


// attribute: EthernetDownNotification
public static final String ATTR_LINKALARMS_ETHERNETDOWNNOTIFICATION = "EthernetDownNotification";


// attribute: EthernetSyncSupport
public static final String ATTR_LINKALARMS_ETHERNETSYNCSUPPORT = "EthernetSyncSupport";


// attribute: EthernetSyncSupportNotification
public static final String ATTR_LINKALARMS_ETHERNETSYNCSUPPORTNOTIFICATION = "EthernetSyncSupportNotification";


// attribute: LinkFault
public static final String ATTR_LINKALARMS_LINKFAULT = "LinkFault";


// attribute: LinkFaultNotification
public static final String ATTR_LINKALARMS_LINKFAULTNOTIFICATION = "LinkFaultNotification";


// attribute: LinkOamLoopBack
public static final String ATTR_LINKALARMS_LINKOAMLOOPBACK = "LinkOamLoopBack";


// attribute: LinkOamLoopBackNotification
public static final String ATTR_LINKALARMS_LINKOAMLOOPBACKNOTIFICATION = "LinkOamLoopBackNotification";


// attribute Sets 


// attribute: Compensation
public static final String ATTR_LINKDELAYTABLE_COMPENSATION = "Compensation";


// attribute: CompensationMode
public static final String ATTR_LINKDELAYTABLE_COMPENSATIONMODE = "CompensationMode";


// attribute: Name
public static final String ATTR_LINKDELAYTABLE_NAME = "Name";


// attribute: Type
public static final String ATTR_LINKDELAYTABLE_TYPE = "Type";


// attribute Sets 


// attribute: CriticalEvent
public static final String ATTR_LINKEVENTS_CRITICALEVENT = "CriticalEvent";


// attribute: DyingGasp
public static final String ATTR_LINKEVENTS_DYINGGASP = "DyingGasp";


// attribute: ErroredFrame
public static final String ATTR_LINKEVENTS_ERROREDFRAME = "ErroredFrame";


// attribute: ErroredFramePeriod
public static final String ATTR_LINKEVENTS_ERROREDFRAMEPERIOD = "ErroredFramePeriod";


// attribute: ErroredFrameSecondsSummary
public static final String ATTR_LINKEVENTS_ERROREDFRAMESECONDSSUMMARY = "ErroredFrameSecondsSummary";


// attribute: ErroredSymbolPeriod
public static final String ATTR_LINKEVENTS_ERROREDSYMBOLPERIOD = "ErroredSymbolPeriod";


// attribute: EventStatusBits
public static final String ATTR_LINKEVENTS_EVENTSTATUSBITS = "EventStatusBits";


// attribute Sets 


// attribute: ErrFramePeriodThreshold
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMEPERIODTHRESHOLD = "ErrFramePeriodThreshold";


// attribute: ErrFramePeriodWindow
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMEPERIODWINDOW = "ErrFramePeriodWindow";


// attribute: ErrFrameSecondsSummaryThreshold
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMESECONDSSUMMARYTHRESHOLD = "ErrFrameSecondsSummaryThreshold";


// attribute: ErrFrameSecondsSummaryWindow
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMESECONDSSUMMARYWINDOW = "ErrFrameSecondsSummaryWindow";


// attribute: ErrFrameThreshold
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMETHRESHOLD = "ErrFrameThreshold";


// attribute: ErrFrameWindow
public static final String ATTR_LINKMONITORINGCONFIG_ERRFRAMEWINDOW = "ErrFrameWindow";


// attribute: ErrSymbolPeriodThreshold
public static final String ATTR_LINKMONITORINGCONFIG_ERRSYMBOLPERIODTHRESHOLD = "ErrSymbolPeriodThreshold";


// attribute: ErrSymbolPeriodWindow
public static final String ATTR_LINKMONITORINGCONFIG_ERRSYMBOLPERIODWINDOW = "ErrSymbolPeriodWindow";


// attribute Sets 


// attribute: FunctionSupportBits
public static final String ATTR_LINKOAMCAPABILITY_FUNCTIONSUPPORTBITS = "FunctionSupportBits";


// attribute: LocalLoopBackSupport
public static final String ATTR_LINKOAMCAPABILITY_LOCALLOOPBACKSUPPORT = "LocalLoopBackSupport";


// attribute: LocalMacAddress
public static final String ATTR_LINKOAMCAPABILITY_LOCALMACADDRESS = "LocalMacAddress";


// attribute: LocalMaxOamPduSize
public static final String ATTR_LINKOAMCAPABILITY_LOCALMAXOAMPDUSIZE = "LocalMaxOamPduSize";


// attribute: LocalNotificationSupport
public static final String ATTR_LINKOAMCAPABILITY_LOCALNOTIFICATIONSUPPORT = "LocalNotificationSupport";


// attribute: LocalRevision
public static final String ATTR_LINKOAMCAPABILITY_LOCALREVISION = "LocalRevision";


// attribute: LocalUniDirSupport
public static final String ATTR_LINKOAMCAPABILITY_LOCALUNIDIRSUPPORT = "LocalUniDirSupport";


// attribute: LocalVariableSupport
public static final String ATTR_LINKOAMCAPABILITY_LOCALVARIABLESUPPORT = "LocalVariableSupport";


// attribute: RemoteMacAddress
public static final String ATTR_LINKOAMCAPABILITY_REMOTEMACADDRESS = "RemoteMacAddress";


// attribute: RemoteMaxOamPduSize
public static final String ATTR_LINKOAMCAPABILITY_REMOTEMAXOAMPDUSIZE = "RemoteMaxOamPduSize";


// attribute: RemoteMode
public static final String ATTR_LINKOAMCAPABILITY_REMOTEMODE = "RemoteMode";


// attribute: RemoteNotificationSupport
public static final String ATTR_LINKOAMCAPABILITY_REMOTENOTIFICATIONSUPPORT = "RemoteNotificationSupport";


// attribute: RemoteRevision
public static final String ATTR_LINKOAMCAPABILITY_REMOTEREVISION = "RemoteRevision";


// attribute: RemoteUniDirSupport
public static final String ATTR_LINKOAMCAPABILITY_REMOTEUNIDIRSUPPORT = "RemoteUniDirSupport";


// attribute: RemoteVariableSupport
public static final String ATTR_LINKOAMCAPABILITY_REMOTEVARIABLESUPPORT = "RemoteVariableSupport";


// attribute: RemoteVendorInfo
public static final String ATTR_LINKOAMCAPABILITY_REMOTEVENDORINFO = "RemoteVendorInfo";


// attribute: RemoteVendorOUI
public static final String ATTR_LINKOAMCAPABILITY_REMOTEVENDOROUI = "RemoteVendorOUI";


// attribute Sets 


// attribute: DisableLinkOamFunctionsSupported
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_DISABLELINKOAMFUNCTIONSSUPPORTED = "DisableLinkOamFunctionsSupported";


// attribute: FunctionsSupportDisabledBits
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_FUNCTIONSSUPPORTDISABLEDBITS = "FunctionsSupportDisabledBits";


// attribute: LoopbackSupportDisabled
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_LOOPBACKSUPPORTDISABLED = "LoopbackSupportDisabled";


// attribute: NotificationSupportDisabled
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_NOTIFICATIONSUPPORTDISABLED = "NotificationSupportDisabled";


// attribute: UnidirectionalSupportDisabled
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_UNIDIRECTIONALSUPPORTDISABLED = "UnidirectionalSupportDisabled";


// attribute: VariableSupportDisabled
public static final String ATTR_LINKOAMFUNCTIONSSUPPORTDISABLED_VARIABLESUPPORTDISABLED = "VariableSupportDisabled";


// attribute Sets 


// attribute: FramesLostDueToOam
public static final String ATTR_LINKOAMSTATISTICS_FRAMESLOSTDUETOOAM = "FramesLostDueToOam";


// attribute: RxDuplicateEventNotif
public static final String ATTR_LINKOAMSTATISTICS_RXDUPLICATEEVENTNOTIF = "RxDuplicateEventNotif";

	String ATTR_LTU2_VC4_LTU2VC4DEGTHR = "LTU2Vc4DEGTHR"; 
    String ATTR_LTU2_VC4_LTU2VC4DEGM = "LTU2Vc4DEGM";			
    String ATTR_LTU2_VC4_VC4EXCTHRESHOLD = "Vc4ExcThreshold";
    String ATTR_LTU2_VC4_TIMAISDIS = "TimAisDis";
    String ATTR_LTU2_VC4_TRAILTRACEENABLED = "TrailTraceEnabled";
    String ATTR_LTU2_VC4_VC4SDTHRESHOLD = "Vc4SdThreshold";
    String ATTR_LTU2_VC4_TRAILTRACEEXPECTED = "TrailTraceExpected";
    String ATTR_LTU2_VC4_TRAILTRACESEND = "TrailTraceSend";
    String ATTR_LTU2_VC4_TRAILTRACERECEIVED = "TrailTraceReceived";
    String ATTR_LTU2_VC4_VC4SDMODE = "Vc4SdMode";
    String ATTR_LTU2_VC12_NOTIFICATIONSENABLED = "NotificationsEnabled";
    String ATTR_LTU2_VC12_ENABLEPERFMONVALVC12 = "EnablePerfMonValVC12";
    String ATTR_LTU2_VC12_CONFIGTPDIRECTION = "ConfigTpDirection";
    String ATTR_LTU2_VC12_XCAVAILABILITYSOURCE = "XcAvailabilitySource";
    String ATTR_LTU2_VC12_XCAVAILABILITYSINK = "XcAvailabilitySink";
    String ATTR_LTU2_VC12_TIMAISDIS = "TimAisDis";
    String ATTR_LTU2_VC12_TIMAISDISBOOLEAN = "TimAisDisBoolean";
    String ATTR_LTU2_VC12_EXC = "EXC";
    String ATTR_LTU2_VC12_DEGM = "DEGM";
    String ATTR_LTU2_VC12_DEGTHR = "DEGTHR";
    String ATTR_LTU2_VC12_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
    String ATTR_LTU2_VC12_ALARMSTATUSBITS1 = "AlarmStatusBits1";
    String ATTR_LTU2_VC12_ALARMSTATUSBITS2 = "AlarmStatusBits2";
    String ATTR_LTU2_VC12_UASFE = "UASFE";
    String ATTR_LTU2_VC12_UASNE = "UASNE";
    String ATTR_LTU2_VC12_VC12PMVIEW = "VC12PMView";
    String ATTR_LTU2_VC12_THRESHOLD15MINNEES = "Threshold15MinNeES";
    String ATTR_LTU2_VC12_THRESHOLD15MINNESES = "Threshold15MinNeSES";
    String ATTR_LTU2_VC12_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
    String ATTR_LTU2_VC12_THRESHOLD15MINFEES = "Threshold15MinFeES";
    String ATTR_LTU2_VC12_THRESHOLD15MINFESES = "Threshold15MinFeSES";
    String ATTR_LTU2_VC12_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
    String ATTR_LTU2_VC12_THRESHOLD24HNEES = "Threshold24hNeES";
    String ATTR_LTU2_VC12_THRESHOLD24HNESES = "Threshold24hNeSES";
    String ATTR_LTU2_VC12_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
    String ATTR_LTU2_VC12_THRESHOLD24HFEES = "Threshold24hFeES";
    String ATTR_LTU2_VC12_THRESHOLD24HFESES = "Threshold24hFeSES";
    String ATTR_LTU2_VC12_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
    String ATTR_LTU2_VC12_ISCROSSCONNECTED = "IsCrossConnected";
    String ATTR_LTU2_VC12_EXCTHRESHOLD = "ExcThreshold";
    String ATTR_LTU2_VC12_SDTHRESHOLD = "SdThreshold";
    String ATTR_LTU2_VC12_SDMODE = "SdMode";
    String ATTR_LTU2_VC12_SEVERITY = "Severity";
    String ATTR_LTU2_VC12_CONFIGTRAILTRACEEXPECTED = "ConfigTrailTraceExpected";
    String ATTR_LTU2_VC12_CONFIGTRAILTRACESEND = "ConfigTrailTraceSend";
    String ATTR_LTU2_VC12_CONFIGTRAILTRACERECEIVED = "ConfigTrailTraceReceived";
    String ATTR_LTU2_VC12_CONFIGTRAILTRACEENABLED = "ConfigTrailTraceEnabled";
    String ATTR_LTU2_VC12_CONFIGTRAILTRACEENABLEDBOOLEAN = "ConfigTrailTraceEnabledBoolean";
    String ATTR_LTU2_VC12_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
    String ATTR_LTU2_VC12_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
    String ATTR_LTU2_VC12_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
    String ATTR_LTU2_155_PROTECTION_LINEPROTECTIONRX1 = "LineProtectionRx1";
    String ATTR_LTU2_155_PROTECTION_LINEPROTECTIONRX2 = "LineProtectionRx2";
    String ATTR_LTU2_155_PROTECTION_ACTIVERXLINE = "ActiveRxLine";
    String ATTR_LTU2_155_SFPTYPESLOT1 = "SfpTypeSlot1";
    String ATTR_LTU2_155_SFPTYPESLOT2 = "SfpTypeSlot2";
    String ATTR_LTU2_155_STM1H4 = "STM1H4";
    String ATTR_LTU2_155_ACTIVEUNIT = "ActiveUnit";
    String ATTR_LPS_SUMMARYALARM = "SummaryAlarm";
    String ATTR_LPS_ALARMSTATUSBITS = "AlarmStatusBits";
    String ATTR_LPS_UNABLETOPROTECT = "UnableToProtect";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_ES = "Current15MinNE_ES";    
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_BBE = "Current15MinNE_BBE"; 
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_ELAPSEDTIME = "Current15MinNE_ElapsedTime";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_BBER = "Current15MinNE_BBER"; 
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_UAV = "Current15MinFE_UAV";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_UAS = "Current15MinFE_UAS";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_ES = "Current15MinFE_ES";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_SES = "Current15MinFE_SES";   
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_BBE = "Current15MinFE_BBE";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_BBER = "Current15MinFE_BBER";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_ELAPSEDTIME = "Current15MinFE_ElapsedTime";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_SESR = "Current15MinFE_SESR";
	String ATTR_LTUPERFORMANCEDATA_CURRENT15MINFE_ESR = "Current15MinFE_ESR";
    String ATTR_LTU155_PROTECTION_ACTIVERX = "ActiveRx";
    String ATTR_LTU155_PROTECTION_ACTIVERXENUM = "ActiveRxEnum";
    String ATTR_LTU155_PROTECTION_ACTIVEUNIT = "ActiveUnit";
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_SES = "SES";
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_ES = "ES";    
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_ESR = "ESR";  
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_SESR = "SESR";    
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_UAS = "UAS";
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_UAV = "UAV";
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_BBE = "BBE";
    String ATTR_LTUPERFORMANCEDATAHISTORYNE_BBER = "BBER";
	String ATTR_LTUPERFORMANCEDATAHISTORY_INTERVAL = "Interval";
	String ATTR_LTUPERFORMANCEDATAHISTORY_DATE = "Date";
	String ATTR_LTUPERFORMANCEDATAHISTORY_TIME = "Time";
	String ATTR_LTUPERFORMANCEDATAHISTORY_INTERVALVALIDDATA = "IntervalValidData";
	String ATTR_LTUPERFORMANCEDATAHISTORY_RS_ES = "ES";
    String ATTR_LTUPERFORMANCEDATAHISTORY_RS_SEFS = "SEFS";
    String ATTR_LTUPERFORMANCEDATAHISTORY_RS_SES = "SES";
    String ATTR_LTUPERFORMANCEDATAHISTORY_RS_BBE = "BBE";
    String ATTR_LOADMODULETABLE_MODULEDESCR = "ModuleDescr";
    String ATTR_LOADMODULETABLE_MODULEPROGRESS = "ModuleProgress";
    String ATTR_LOADMODULETABLE_MODULEOPERSTATUS = "ModuleOperStatus";
    String ATTR_LOADMODULETABLE_MODULEFAILURE = "ModuleFailure";
	String ATTR_LOADMODULETABLE_MODULEINDEX = "ModuleIndex";
	String ATTR_LOADMODULETABLE_MODULEADMINSTATUS = "ModuleAdminStatus";
	String ATTR_LOADMODULETABLE_MODULEPRODNO = "ModuleProdNo";
	String ATTR_LOADMODULETABLE_MODULEREV = "ModuleRev";
	String ATTR_LOOPBACKREPLY_LBRRECEIVED = "LBRReceived";
	String ATTR_LOOPBACKREPLY_LBRMISORDERED = "LBRMisordered";
	String ATTR_LOOPBACKREPLY_LBRBADMACSDU = "LBRBadMACSDU";
	String ATTR_LOOPBACKREPLY_PACKETSENTNUMBER = "PacketSentNumber";
	String ATTR_LOOPBACKREPLY_IDENTIFIERFIRSTLBMSENT = "IdentifierFirstLBMSent";
	String ATTR_LOOPBACKREPLY_MOCMOI = "MocMoi";
	String ATTR_LINKOAM_ADMINSTATUS = "AdminStatus";
	String ATTR_LINKOAM_OPERSTATUS = "OperStatus";
	String ATTR_LINKOAM_LOOPBACKSTATUS = "LoopBackStatus";
	String ATTR_LINKOAM_LOOPBACKCMD = "LoopBackCmd";
	String ATTR_LINKOAM_IGNORERXLOOPBACKCMD = "IgnoreRxLoopBackCmd";
	String ATTR_LINKOAMSTATISTICS_RXINFORMATION = "RxInformation";
	String ATTR_LINKOAMSTATISTICS_RXUNIQEVENTNOTIF = "RxUniqEventNotif";
	String ATTR_LINKOAMSTATISTICS_RXLOOPBACKCTRL = "RxLoopBackCtrl";
	String ATTR_LINKOAMSTATISTICS_RXVARIABLEREQUEST = "RxVariableRequest";
	String ATTR_LINKOAMSTATISTICS_RXVARIABLERESPONSE = "RxVariableResponse";
	String ATTR_LINKOAMSTATISTICS_RXORGSPECIFIC = "RxOrgSpecific";
	String ATTR_LINKOAMSTATISTICS_RXUNSUPPORTEDCODES = "RxUnsupportedCodes";
	String ATTR_LINKOAMSTATISTICS_TXDUPLICATEEVENTNOTIF = "TxDuplicateEventNotif";
	String ATTR_LINKOAMSTATISTICS_TXINFORMATION = "TxInformation";
	String ATTR_LINKOAMSTATISTICS_TXUNIQEVENTNOTIF = "TxUniqEventNotif";
	String ATTR_LINKOAMSTATISTICS_TXLOOPBACKCTRL = "TxLoopBackCtrl";
	String ATTR_LINKOAMSTATISTICS_TXVARIABLEREQUEST = "TxVariableRequest";
	String ATTR_LINKOAMSTATISTICS_TXVARIABLERESPONSE = "TxVariableResponse";
	String ATTR_LINKOAMSTATISTICS_TXORGSPECIFIC = "TxOrgSpecific";
	String ATTR_LINKOAMSTATISTICS_TXUNSUPPORTEDCODES = "TxUnsupportedCodes";
	String ATTR_LINKOAMSUPPORT_MODE = "Mode";
	String ATTR_LINKOAMSUPPORT_REMOTELOOPBACKSUPPORT = "RemoteLoopBackSupport";
	String ATTR_LINKOAMSUPPORT_REMOTEFUNCTIONSUPPORTBITS = "RemoteFunctionSupportBits";
	String ATTR_LINKTRACETESTREPLY_MOCMOI = "MocMoi";
	String ATTR_LINKTRACETESTTABLE_TARGETMEP = "TargetMEP";
	String ATTR_LINKTRACETESTTABLE_TARGETISMEPID = "TargetIsMepId";
	String ATTR_LINKTRACETESTTABLE_SEQNUMBER = "SeqNumber";
	String ATTR_LINKTRACETESTTABLE_EGRESSIDENTIFIER = "EgressIdentifier";
	String ATTR_LINKTRACETESTTABLE_TESTSTATUS = "TestStatus";
	String ATTR_LINKTRACETESTTABLE_START = "Start";
	String ATTR_LINKTRACETESTTABLE_USEFDBONLY = "UseFDBonly";
	String ATTR_LINKTRACETESTTABLE_TESTLISTENING = "TestListening";
	String ATTR_LINKTRACETESTTABLE_TESTWITHOUTERROR = "TestWithoutError";
	String ATTR_LINKTRACETESTTABLE_TARGETMACADDR = "TargetMACAddr";
	String ATTR_LINKTRACETESTTABLE_LTMTIMETOLIVE = "LTMTimeToLive";
	String ATTR_LINKTRACETESTREPLYTABLE_SEQUENCENUMBER = "SequenceNumber";
	String ATTR_LINKTRACETESTREPLYTABLE_RECEIVEORDER = "ReceiveOrder";
	String ATTR_LINKTRACETESTREPLYTABLE_TERMINALMEP = "TerminalMEP";
	String ATTR_LINKTRACETESTREPLYTABLE_LTRTIMETOLIVE = "LTRTimeToLive";
	String ATTR_LINKTRACETESTREPLYTABLE_RELAYACTION = "RelayAction";
	String ATTR_LINKTRACETESTREPLYTABLE_INGRESSACTION = "IngressAction";
	String ATTR_LINKTRACETESTREPLYTABLE_INGRESSMAC = "IngressMAC";
	String ATTR_LINKTRACETESTREPLYTABLE_INGRESSPORTID = "IngressPortID";
	String ATTR_LINKTRACETESTREPLYTABLE_INGRESSPORTIDTYPE = "IngressPortIDType";
	String ATTR_LINKTRACETESTREPLYTABLE_EGRESSACTION = "EgressAction";
	String ATTR_LINKTRACETESTREPLYTABLE_EGRESSMAC = "EgressMAC";
	String ATTR_LINKTRACETESTREPLYTABLE_EGRESSPORTID = "EgressPortID";
	String ATTR_LINKTRACETESTREPLYTABLE_EGRESSPORTIDTYPE = "EgressPortIDType";
	String ATTR_LINKTRACETESTREPLYTABLE_LASTEGRESSIDENTIFIER = "LastEgressIdentifier";
	String ATTR_LINKTRACETESTREPLYTABLE_NEXTEGRESSIDENTIFIER = "NextEgressIdentifier";
	String ATTR_LINKTRACETESTREPLYTABLE_LTMFORWARDED = "LTMForwarded";
	String ATTR_LOOPSTABLE_INTERFACE = "Interface";
    String ATTR_LOOPSTABLE_LOCALLOOP = "LocalLoop";
    String ATTR_LOOPSTABLE_LINELOOP = "LineLoop";
    String ATTR_LOOPSTABLE_SONETMEDIUMLOOPBACKCONFIG = "SonetMediumLoopbackConfig";
    String ATTR_LOOPSTABLE_X1LOOPBACKCONFIG = "X1LoopbackConfig";
    String ATTR_LOOPSTABLE_X2LOOPBACKCONFIG = "X2LoopbackConfig";
    String ATTR_LOOPSTABLE_X3LOOPBACKCONFIG = "X3LoopbackConfig";
	String ATTR_LOOPSTABLE_CONNECTIONLOOP = "ConnectionLoop";
	String ATTR_LOOPSTABLE_CONNECTIONLOOPPOSSIBLE = "ConnectionLoopPossible";
	String ATTR_LOOPSTABLE_LINELOOPSPOSSIBLE = "LineLoopsPossible";
    String ATTR_LOOPSTABLE_MSTTPLOOPS = "MsTtpLoops";
    String ATTR_LOCALACCESS_MOI = "Moi";
    String ATTR_LOCALACCESS_PROVIDER = "Provider";
    String ATTR_LOCALACCESS_UNITID = "UnitId";
    String ATTR_LOCALACCESS_MOC = "Moc";
    String ATTR_LOCALACCESS_MOCMOI = "MocMoi";
	String ATTR_LOCALACCESS_MTU = "Mtu";
	String ATTR_LOCALACCESS_OPERSTATUS = "OperStatus";
	String ATTR_LOCALACCESS_LABEL = "Label";
	String ATTR_LOADMODULEUPGRADETABLE_ADMINSTATUS = "AdminStatus";
	String ATTR_LOADMODULEUPGRADETABLE_DESCRIPTION = "Description";
	String ATTR_LOADMODULEUPGRADETABLE_OPERSTATUS = "OperStatus";
	String ATTR_LOADMODULEUPGRADETABLE_CURRENTRELEASE = "CurrentRelease";
	String ATTR_LOADMODULEUPGRADETABLE_NEWRELEASE = "NewRelease";
	String ATTR_LOADMODULEUPGRADETABLE_LOADMODULEINDEX = "LoadModuleIndex";
	String ATTR_LOADMODULEUPGRADETABLE_PRODUCTNUMBER = "ProductNumber";
	String ATTR_LOADMODULEUPGRADETABLE_PROGRESS = "Progress";
	String ATTR_LOADMODULEUPGRADETABLE_UPGRADE = "Upgrade";
	String ATTR_LOADMODULEUPGRADETABLE_FAILURE = "Failure";
	String ATTR_LOOPBACKTESTTABLE_TEST = "Test";
	String ATTR_LOOPBACKTESTTABLE_TESTSTATUS = "TestStatus";
	String ATTR_LOOPBACKTESTTABLE_DESTMEP = "DestMEP";
	String ATTR_LOOPBACKTESTTABLE_DESTISMEPID = "DestIsMepId";
	String ATTR_LOOPBACKTESTTABLE_LBMTIMEOUT = "LBMTimeout";
	String ATTR_LOOPBACKTESTTABLE_LBMSEQNUMBER = "LBMSeqNumber";
	String ATTR_LOOPBACKTESTTABLE_LBMTRANSMISSIONINTERVAL = "LBMTransmissionInterval";
	String ATTR_LOOPBACKTESTTABLE_LBMSTRANSMITNUMBER = "LBMsTransmitNumber";
	String ATTR_LOOPBACKTESTTABLE_LBMPRIORITY = "LBMPriority";
	String ATTR_LOOPBACKTESTTABLE_LBMDROPELIGIBLE = "LBMDropEligible";
	String ATTR_LOOPBACKTESTTABLE_TESTLISTENING = "TestListening";
	String ATTR_LOOPBACKTESTTABLE_TESTWITHOUTERROR = "TestWithoutError";
	String ATTR_LOOPBACKTESTTABLE_DESTMACADDR = "DestMACAddr";
	String ATTR_LOOPBACKTESTTABLE_TLVTYPESETTING = "TLVTypeSetting";
	String ATTR_LOOPBACKTESTTABLE_TLVLENGTH = "TLVLength";
	String ATTR_LOOPBACKTESTTABLE_TLVCONTENTSETTING = "TLVContentSetting";
	String ATTR_LOOPALARMS_LOOPALARMSMAC ="LoopAlarmsMac";
	String ATTR_LOOPALARMS_LOOPALARMSENABLE = "LoopAlarmsEnable";
	String ATTR_LOOPALARMS_LISTOFMEMBERPORTS = "ListOfMemberPorts";
	String ATTR_LOOPALARMS_LISTOFMEMBERPORTSTITLE = "ListOfMemberPortsTitle";
	String ATTR_LOOPALARMS_LABEL = "Label";
	String ATTR_LOOPALARMS_ISEMPTYVLANLOOP = "IsEmptyVlanLoop";
	String ATTR_LOOPALARMS_LOOPALARMSTHRESHOLD = "LoopAlarmsThreshold";
	String ATTR_LOGINEVENTS_CENTRALIZEDUSERSUCCESSFULLYLOGGEDIN = "CentralizedUserSuccessfullyLoggedIn";
	String ATTR_LOGINEVENTS_CENTRALIZEDUSERFAILEDLOGON = "CentralizedUserFailedLogon";
	String ATTR_LOGINEVENTS_LOCALUSERSUCCESSFULLYLOGGEDIN = "LocalUserSuccessfullyLoggedIn";
	String ATTR_LOGINEVENTS_LOCALUSERUSERFAILEDLOGON = "LocalUserUserFailedLogon";
	String ATTR_LOCALAUTHEVENTS_LOCALUSERSENABLE = "LocalUsersEnable";
	String ATTR_LOCALAUTHEVENTS_PASSWORDRESET= "PasswordReset";
	String ATTR_LOCALAUTHEVENTS_PASSWORDMODIFICATION= "PasswordModification";
	String ATTR_LOCALAUTHEVENTS_PASSWORDMODIFICATIONFAILURE= "PasswordModificationFailure";
	String ATTR_LOCALAUTHEVENTS_LOCALAUTHUSERPARAMETERMODIFIED= "LocalAuthUserParameterModified";
	String ATTR_LOCALAUTHEVENTS_AAAPOLICY= "AAAPolicy";

    public static final String ATTR_LTUPERFORMANCEDATA_RS_CURRENT15MINNE_SEFS = "Current15MinNE_SEFS";


    public static final String ATTR_LTUPERFORMANCEDATA_RS_CURRENT24HNE_SEFS = "Current24hNE_SEFS";


    public static final String ATTR_LTUPERFORMANCEDATA_RS_RECENT15MINNE_SEFS = "Recent15MinNE_SEFS";


    public static final String ATTR_LTUPERFORMANCEDATA_RS_RECENT24HNE_SEFS = "Recent24hNE_SEFS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_SESR = "Recent24hNE_SESR";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_ESR = "Current24hFE_ESR";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_ESR = "Current15MinNE_ESR";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_SES = "Current24hNE_SES";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_ES = "Recent15MinNE_ES";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_UAS = "Current15MinNE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_ESR = "Recent15MinFE_ESR";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_ES = "Recent15MinFE_ES";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_SESR = "Current24hNE_SESR";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_SESR = "Current15MinNE_SESR";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_BBER = "Recent24hFE_BBER";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_BBE = "Recent24hNE_BBE";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_BBE = "Recent15MinNE_BBE";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_BBER = "Current24hNE_BBER";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_UAV = "Current15MinNE_UAV";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_SESR = "Current24hFE_SESR";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_ESR = "Recent24hFE_ESR";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_ESR = "Current24hNE_ESR";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_SESR = "Recent15MinNE_SESR";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_BBER = "Recent15MinFE_BBER";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_BBE = "Recent15MinFE_BBE";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_ELAPSEDTIME = "Current24hFE_ElapsedTime";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_BBE = "Current24hNE_BBE";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_SES = "Recent24hFE_SES";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_SES = "Recent15MinNE_SES";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_UAV = "Current24hFE_UAV";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_UAS = "Recent24hNE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_BBE = "Recent24hFE_BBE";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_UAS = "Current24hFE_UAS";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_ES = "Recent24hNE_ES";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_ESR = "Recent24hNE_ESR";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_ESR = "Recent15MinNE_ESR";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_BBER = "Current24hFE_BBER";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_SESR = "Recent15MinFE_SESR";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_UAS = "Recent15MinFE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_UAV = "Recent24hNE_UAV";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_UAS = "Recent24hFE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_SES = "Current24hFE_SES";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_SES = "Recent15MinFE_SES";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT15MINNE_SES = "Current15MinNE_SES";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_SESR = "Recent24hFE_SESR";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_BBE = "Current24hFE_BBE";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_UAV = "Recent15MinNE_UAV";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_UAV = "Current24hNE_UAV";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_SES = "Recent24hNE_SES";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_UAV = "Recent24hFE_UAV";



    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HNE_BBER = "Recent24hNE_BBER";



    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HFE_ES = "Current24hFE_ES";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_ELAPSEDTIME = "Current24hNE_ElapsedTime";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_ES = "Current24hNE_ES";


    public static final String ATTR_LTUPERFORMANCEDATA_CURRENT24HNE_UAS = "Current24hNE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINFE_UAV = "Recent15MinFE_UAV";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_BBER = "Recent15MinNE_BBER";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT15MINNE_UAS = "Recent15MinNE_UAS";


    public static final String ATTR_LTUPERFORMANCEDATA_RECENT24HFE_ES = "Recent24hFE_ES";




    public static final String ATTR_LTU_155_STM1ADMINSTATUS = "STM1AdminStatus";


    public static final String ATTR_LTU_155_ISMIGRATIONTOLTU2SUPPORTED = "IsMigrationToLtu2Supported";


    public static final String ATTR_LTU_155_ACTIVELTU = "ActiveLTU";


    public static final String ATTR_LTU_155_ACTIVERX = "ActiveRx";


    public static final String ATTR_LTU_155_OPERATINGMODE = "OperatingMode";


    public static final String ATTR_LTU_155_DCCMODE = "DCCMode";


    public static final String ATTR_LTU_155_SDHVTDEGTHRESHOLD = "SDHVTDEGThreshold";


    public static final String ATTR_LTU_155_STM1PORTOPERSTATUS = "STM1PortOperStatus";


    public static final String ATTR_LTU_155_ISPROTECTED = "IsProtected";


    public static final String ATTR_LTU_155_SDHINTERFACEMODE = "SDHInterfaceMode";


    public static final String ATTR_LTU_155_SDHSTM1PORTADMSTATUS = "SDHSTM1PortAdmStatus";


    public static final String ATTR_LTU_155_DCCCAPABILITY = "DCCCapability";


    public static final String ATTR_LTU_155_ANSI_STM1ADMINSTATUS = "STM1AdminStatus";


    public static final String ATTR_LTU_155_SDHSTM1PORTOPSTATUS = "SDHSTM1PortOpStatus";


    public static final String ATTR_LTU_155_PHYSICALINTERFACE = "PhysicalInterface";


    public static final String ATTR_LTU_155_STM1CLOCKSOURCE = "STM1ClockSource";


    public static final String ATTR_LTU_155_ISACTIVERX = "IsActiveRx";


    public static final String ATTR_LTU_155_WRONGSOFTWARE = "WrongSoftware";


    public static final String ATTR_LTU_155_SDHVTDEGMONPERIOD = "SDHVTDEGMonPeriod";


    public static final String ATTR_LTU_AVAILABLEINTERFACES = "AvailableInterfaces";


    public static final String ATTR_LTU_MS_MSTTPREISUPPORT = "MsTtpREISupport";


    public static final String ATTR_LTU_UNSUPPORTEDUNIT = "UnsupportedUnit";


    public static final String ATTR_LTU_RS_SPIOPTICALALARMSTATUS = "SpiOpticalAlarmStatus";


    public static final String ATTR_LTU_RS_SPIELECTRICALALARMSTATUS = "SpiElectricalAlarmStatus";


    public static final String ATTR_LTU_RS_RSPMVIEWSTAT = "RSPMViewStat";


    public static final String ATTR_LTU_RS_TIMAISDIS = "TimAisDis";


    public static final String ATTR_LTU_MS_ACTIVESTATUS = "ActiveStatus";


    public static final String ATTR_LTU_RS_LOS = "LOS";


    public static final String ATTR_LTU_TESTX1 = "TestX1";


    public static final String ATTR_LTU_VC12ALARMSUMMARY = "VC12AlarmSummary";


    public static final String ATTR_LTU_ISLTU2_155 = "IsLTU2_155";


    public static final String ATTR_LTU_RUNNINGTESTINTERFACES = "RunningTestInterfaces";


    public static final String ATTR_LTU_UNITREMOVED = "UnitRemoved";


    public static final String ATTR_LTU_STM1ALARMSUMMARY = "Stm1AlarmSummary";


    public static final String ATTR_LTU_VC4ALARMSUMMARY = "VC4AlarmSummary";


    public static final String ATTR_LTU_PROTECTION = "Protection";


    public static final String ATTR_LTU_MSRSALARMSUMMARY = "MsRsAlarmSummary";


    public static final String ATTR_LTU_PROVIDER = "Provider";


    public static final String ATTR_LTU_WRONGNPUSOFTWARE = "WrongNpuSoftware";


    public static final String ATTR_LTU_E1ALARMSUMMARY = "E1AlarmSummary";


    public static final String ATTR_LTU_MSPALARMSUMMARY = "MspAlarmSummary";


    public static final String ATTR_LTU_CONTROLSYSTEMFAILURE = "ControlSystemFailure";


    public static final String ATTR_LTU_3_3_E3ALARMSUMMARY = "E3AlarmSummary";


    public static final String ATTR_LTU_WRONGPOSITION = "WrongPosition";


    public static final String ATTR_LTU_PPPLAUNCHURL = "PppLaunchURL";


    public static final String ATTR_LTU_POWERORTRAFFICFAILURE = "PowerOrTrafficFailure";


    public static final String ATTR_LTU_HIGHTEMPERATURE = "HighTemperature";


    public static final String ATTR_LTU_EXCESSIVETEMPERATURE = "ExcessiveTemperature";




    public static final String ATTR_MIPS_MOCMOI = "MocMoi";


    public static final String ATTR_MIPS_MOC = "Moc";


    public static final String ATTR_MIPS_MOI = "Moi";




    public static final String ATTR_MIGRATIONCONTAINER_LABEL = "Label";


    public static final String ATTR_MIGRATIONCONTAINER_EXPORTLIST = "ExportList";


    public static final String ATTR_MIGRATIONCONTAINER_SYSTEMTYPE = "SystemType";


    public static final String ATTR_MIGRATIONCONTAINER_IMPORTLIST = "ImportList";


    public static final String ATTR_MIGRATIONCONTAINER_IMPORTABLE = "Importable";


    public static final String ATTR_MIGRATIONCONTAINER_CONFIGURATIONFILE = "ConfigurationFile";




    public static final String ATTR_MEPS_MOC = "Moc";


    public static final String ATTR_MEPS_MOCMOI = "MocMoi";


    public static final String ATTR_MEPS_MOI = "Moi";




    public static final String ATTR_MCR_PROTECTION_SMU = "SMU";




    public static final String ATTR_MEASUREDDELAYPERSECOND_PROBENUMBER = "ProbeNumber";




    public static final String ATTR_MEASUREDBANDWIDTHPERSECOND_PROBENUMBER = "ProbeNumber";



    public static final String ATTR_MLCN_CNSYNCBOARDCAPABILITY = "CNSyncBoardCapability";


    public static final String ATTR_MLCN_ISNOTASSIGNEDTHEDEFAULTVALUE = "IsNotAssignedTheDefaultValue";


    public static final String ATTR_MLCN_CNX10PRODUCTNO = "CNX10ProductNo";


    public static final String ATTR_MLCN_SITESWITCHMODE = "SiteSwitchMode";


    public static final String ATTR_MLCN_SOFTWAREUPGRADEVIEWUSERDUMMY = "SoftwareUpgradeViewUserDummy";


    public static final String ATTR_MLCN_ISNTPSERVERDEFINED = "IsNTPServerDefined";


    public static final String ATTR_MLCN_NODESWBASELINE = "NodeSwBaseline";


    public static final String ATTR_MLCN_SYNCOPERSTATUS = "SyncOperStatus";


    public static final String ATTR_MLCN_ISCN510_R2 = "IsCN510_R2";


    public static final String ATTR_MLCN_MMUHWREVMASTER = "MMUHWRevMaster";


    public static final String ATTR_MLCN_CN210IPADDRESS = "CN210IPAddress";


    public static final String ATTR_MLCN_POWERREDUNDANCYADMINSTATUS = "PowerRedundancyAdminStatus";


    public static final String ATTR_MLCN_PROVIDER = "Provider";


    public static final String ATTR_MLCN_RMMBINDINGSTATUS = "RMMBindingStatus";


    public static final String ATTR_MLCN_TYPESTRING = "TypeString";


    public static final String ATTR_MLCN_CONFIGSTATUSDESC = "ConfigStatusDesc";


    public static final String ATTR_MLCN_PDHALARMSUMMARY = "PDHAlarmSummary";


    public static final String ATTR_MLCN_CLOCKINPUT = "ClockInput";


    public static final String ATTR_MLCN_ISCN210_R2 = "IsCN210_R2";


    public static final String ATTR_MLCN_SITELANIPADDRESS = "SiteLanIPAddress";


    public static final String ATTR_MLCN_RMMHWREVMASTER = "RMMHWRevMaster";


    public static final String ATTR_MLCN_RMMHWREVSLAVE = "RMMHWRevSlave";


    public static final String ATTR_MLCN_CFHBUTTONINFOTEXT = "CFHButtonInfoText";


    public static final String ATTR_MLCN_SYNCVARIANT = "SyncVariant";


    public static final String ATTR_MLCN_MMUSWSBLREVMASTER = "MMUSWSBLRevMaster";


    public static final String ATTR_MLCN_RAUSWREVMASTER = "RAUSWRevMaster";


    public static final String ATTR_MLCN_ISML6651 = "IsML6651";


    public static final String ATTR_MLCN_ISML6651_2 = "IsML6651_2";


    public static final String ATTR_MLCN_ISCNX10_R2 = "IsCNX10_R2";


    public static final String ATTR_MLCN_NETWORKSYNCSUPPORTED = "NetworkSyncSupported";


    public static final String ATTR_MLCN_PROTECTIONROLE = "ProtectionRole";


    public static final String ATTR_MLCN_CNHWREVSLAVE = "CNHWRevSlave";


    public static final String ATTR_MLCN_PROTECTIONTRAPSENABLED = "ProtectionTrapsEnabled";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10LANDATASUPPORTED = "CNX10LanDataSupported";


    public static final String ATTR_MLCN_ISCN810_R2 = "IsCN810_R2";


    public static final String ATTR_MLCN_CNHWREVMASTER = "CNHWRevMaster";


    public static final String ATTR_MLCN_CNSWREVSLAVE = "CNSWRevSlave";


    public static final String ATTR_MLCN_RAUSWREVSLAVE = "RAUSWRevSlave";


    public static final String ATTR_MLCN_ACCEPTFILE = "AcceptFile";


    public static final String ATTR_MLCN_NEBIDRSTATUS = "NEBIDRStatus";


    public static final String ATTR_MLCN_ISCN510 = "IsCN510";


    public static final String ATTR_MLCN_MMUHWREVSLAVE = "MMUHWRevSlave";


    public static final String ATTR_MLCN_CONFIGPROGRESS = "ConfigProgress";


    public static final String ATTR_MLCN_SYNCFORCEDSWITCH = "SyncForcedSwitch";


    public static final String ATTR_MLCN_HASSLAVE = "HasSlave";


    public static final String ATTR_MLCN_SITESWITCHMODEREPORTCONTENT = "SiteSwitchModeReportContent";


    public static final String ATTR_MLCN_BACKUPCONFIGFILENAME = "BackupConfigFileName";


    public static final String ATTR_MLCN_RMMALARMSUMMARYSLAVE = "RMMAlarmSummarySlave";


    public static final String ATTR_MLCN_ETHERNETALARMSUMMARY = "EthernetAlarmSummary";


    public static final String ATTR_MLCN_NOTIFICATIONSFAUCN = "NotificationsFAUCN";


    public static final String ATTR_MLCN_CONTROLFAILUREALARMSUMMARY = "ControlFailureAlarmSummary";


    public static final String ATTR_MLCN_ISML6366_1 = "IsML6366_1";


    public static final String ATTR_MLCN_USERIOALARMSUMMARY = "UserIOAlarmSummary";


    public static final String ATTR_MLCN_NPUINSTALLATIONCAUSE = "NPUInstallationCause";


    public static final String ATTR_MLCN_ISSITELANNOTIFICATIONSVISIBLE = "IsSiteLANNotificationsVisible";


    public static final String ATTR_MLCN_ISCFHBUTTONSENABLED = "IsCFHButtonsEnabled";


    public static final String ATTR_MLCN_ISCNX10 = "IsCNX10";


    public static final String ATTR_MLCN_SYNCNOMASSQUALITYLEVEL = "SyncNomAssQualityLevel";


    public static final String ATTR_MLCN_RAUHWREVSLAVE = "RAUHWRevSlave";


    public static final String ATTR_MLCN_ISCNX10RELEASE2 = "IsCNX10Release2";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10R2LICENSESDATASUPPORTED = "CNX10R2LicensesDataSupported";


    public static final String ATTR_MLCN_SFPALARMSUMMARY = "SfpAlarmSummary";


    public static final String ATTR_MLCN_HIGHTEMPERATUREALARMSUMMARY = "HighTemperatureAlarmSummary";


    public static final String ATTR_MLCN_RMMALARMSUMMARYMASTER = "RMMAlarmSummaryMaster";


    public static final String ATTR_MLCN_DHCPADDRESS = "DHCPAddress";


    public static final String ATTR_MLCN_MMUSWREVMASTER = "MMUSWRevMaster";


    public static final String ATTR_MLCN_ISCN810 = "IsCN810";


    public static final String ATTR_MLCN_RAUHWREVMASTER = "RAUHWRevMaster";


    public static final String ATTR_MLCN_E1INPUTIMPEDANCE = "E1InputImpedance";


    public static final String ATTR_MLCN_POWERREDUNDANCYOPERSTATUS = "PowerRedundancyOperStatus";


    public static final String ATTR_MLCN_EXCESSIVETEMPERATUREALARMSUMMARY = "ExcessiveTemperatureAlarmSummary";


    public static final String ATTR_MLCN_RADIOLINKALARMSUMMARY = "RadioLinkAlarmSummary";


    public static final String ATTR_MLCN_COMPANIONCNRLHIGHSLOTALARMSUMMARY = "CompanionCNRLHighSlotAlarmSummary";


    public static final String ATTR_MLCN_MMUSWREVSLAVE = "MMUSWRevSlave";


    public static final String ATTR_MLCN_NOTIFICATIONSCN = "NotificationsCN";


    public static final String ATTR_MLCN_ISCN210 = "IsCN210";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10ETHERNETDATASUPPORTED = "CNX10EthernetDataSupported";


    public static final String ATTR_MLCN_PROTECTIONSTATUSCABLE = "ProtectionStatusCable";


    public static final String ATTR_MLCN_CNSWREVMASTER = "CNSWRevMaster";


    public static final String ATTR_MLCN_RADIOLINKPOWERDCBYPASS = "RadioLinkPowerDcBypass";


    public static final String ATTR_MLCN_ISCN210_1_0 = "IsCN210_1_0";


    public static final String ATTR_MLCN_PROTECTIONSTATUSROLE = "ProtectionStatusRole";


    public static final String ATTR_MLCN_SYNCNOMQUALITYLEVEL = "SyncNomQualityLevel";


    public static final String ATTR_MLCN_TRAFFICFAILUREALARMSUMMARY = "TrafficFailureAlarmSummary";


    public static final String ATTR_MLCN_ISCN710 = "IsCN710";


    public static final String ATTR_MLCN_ISML6651_1 = "IsML6651_1";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10ETHERNETDATA = "CNX10EthernetData";


    public static final String ATTR_MLCN_ISCN210ORCN510 = "IsCN210OrCN510";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10LANDATA = "CNX10LanData";


    public static final String ATTR_MLCN_CONFIGURATIONREPORT_CNX10R2LICENSESDATA = "CNX10R2LicensesData";


    public static final String ATTR_MLCRAFTEQUIPMENTSTATUS_EQUIPMENTSTATUSBITS = "EquipmentStatusBits";


    public static final String ATTR_MLCRAFTEQUIPMENTSTATUS_EXCESSIVETEMPERATURE = "ExcessiveTemperature";


    public static final String ATTR_MLCRAFTEQUIPMENTSTATUS_BRPRESSED = "BrPressed";


    public static final String ATTR_MLCRAFTEQUIPMENTSTATUS_CONTROLSYSTEMFAILURE = "ControlSystemFailure";




    public static final String ATTR_MIPSCONFIGURETABLE_MACADDRESS = "MACAddress";


    public static final String ATTR_MIPSCONFIGURETABLE_MIPSPORTS = "MIPSPorts";


    public static final String ATTR_MIPSCONFIGURETABLE_CREATIONTYPE = "CreationType";




    public static final String ATTR_MLCNCROSSCONNECTTABLE_MLCNINTERFACE2 = "MLCNInterface2";


    public static final String ATTR_MLCNCROSSCONNECTTABLE_INTERFACE1INDEX = "Interface1Index";


    public static final String ATTR_MLCNCROSSCONNECTTABLE_INTERFACE2INDEX = "Interface2Index";


    public static final String ATTR_MLCNCROSSCONNECTTABLE_MLCNINTERFACE1 = "MLCNInterface1";


    public static final String ATTR_MLCNCROSSCONNECTTABLE_NAME = "Name";

/**
 * Contains the management models' IMC constants.
 */
    /**
     * Constants of Managed Object Class MLCraftEquipmentStatus
     */
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_HARDWAREERROR = "HardwareError";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_HIGHTEMPERATURE = "HighTemperature";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_INACCESSIBLE = "Inaccessible";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_INCOMPATIBLEUNITS = "IncompatibleUnits";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_INREPAIR = "InRepair";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_TRAFFICORPOWERSYSTEMFAILURE = "TrafficOrPowerSystemFailure";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_UNSUPPORTEDUNITTYPE = "UnsupportedUnitType";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_WRONGNPUSOFTWARE = "WrongNPUSoftware";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_WRONGPOSITION = "WrongPosition";
    public final static String ATTR_MLCRAFTEQUIPMENTSTATUS_WRONGSOFTWARE = "WrongSoftware";

    /**
     * Constants of Managed Object Class MLCS
     */
    public final static String ATTR_MLCS_SITELANIPADDRESS = "SiteLanIPAddress";
    public final static String ATTR_MLCS_DHCPADDRESS = "DHCPAddress";
    public final static String ATTR_MLCS_IPSUBNETMASKRO = "IPSubnetMaskRO";
    public final static String ATTR_MLCS_IPDEFAULTGATEWAYRO = "IPDefaultGatewayRO";
    public final static String ATTR_MLCS_IPDEFAULTGATEWAYWRITEABLE = "IPDefaultGatewayWriteable";
    public final static String ATTR_MLCS_ISNTPSERVERDEFINED = "IsNTPServerDefined";


    /**
     * Software Upgrade View User Dummy Attributes
     */
    public final static String ATTR_MLCS_SOFTWAREUPGRADEVIEWUSERDUMMY = "SoftwareUpgradeViewUserDummy";

    /**
     * Constants of Managed Object Class MLPPP
     */
    public final static String ATTR_MLPPP_REMOTEIPADDRESS = "RemoteIPAddress";        
    public final static String ATTR_MLPPP_INOCTETS = "InOctets";
    public final static String ATTR_MLPPP_OUTOCTETS = "OutOctets";
    public final static String ATTR_MLPPP_INUNICAST = "InUnicast";
    public final static String ATTR_MLPPP_OUTUNICAST = "OutUnicast";
    public final static String ATTR_MLPPP_OUTERROR = "OutError";
    public final static String ATTR_MLPPP_OUTDISCARDED = "OutDiscarded";
    public final static String ATTR_MLPPP_INERROR = "InError";
    public final static String ATTR_MLPPP_INDISCARDED = "InDiscarded";
    public final static String ATTR_MLPPP_INUNKNOWNPROTOCOL = "InUnknownProtocol";

    /**
     * Constants of Managed Object Class MLNE
     */
    public final static String ATTR_MLNE_PRODNAME = "ProdName";
    public final static String ATTR_MLNE_NODEUPTIME = "NodeUpTime";
    public final static String ATTR_MLNE_NODEDATETIME = "NodeDateTime";
    public final static String ATTR_MLNE_OPERSTATUS = "OperStatus";
    public final static String ATTR_MLNE_UPTIME = "UpTime";
    public final static String ATTR_MLNE_ISIPV6SUPPORTED = "IsIPv6Supported";
    
    public static final String ATTR_MLNE_BRIDGEMODE = "BridgeMode";
    public static final String ATTR_MLNE_CHASSISTYPE = "ChassisType";
    public static final String ATTR_MLNE_USERNAME = "UserName";
    public static final String ATTR_MLNE_CRAFTLICINSTALLED = "CraftLicInstalled";
    public static final String ATTR_MLNE_DCNMODE = "DcnMode";
    public static final String ATTR_MLNE_IPADDRESS = "IPAddress";
    public static final String ATTR_MLNE_IPSUBNETMASK = "IPSubnetMask";
    public static final String ATTR_MLNE_DCNNTPADDRESS = "DcnNTPAddress";
    public static final String ATTR_MLNE_TIMEZONE = "TimeZone";
    public static final String ATTR_MLNE_TIMECONTINENT = "TimeContinent";
    public static final String ATTR_MLNE_TIMECITY = "TimeCity";
    public static final String ATTR_MLNE_SYSTEMCLOCK = "SystemClock";
    public static final String ATTR_MLNE_SYSTEMCLOCKRO = "SystemClockRO";
    public static final String ATTR_MLNE_AUTOMATICBACKUP = "AutomaticBackup";
    public static final String ATTR_MLNE_ENCRYPTIONLEVEL = "EncryptionLevel";
    public static final String ATTR_MLNE_IPDEFAULTGATEWAY = "IPDefaultGateway";
    public static final String ATTR_MLNE_SOFTWAREUPGRADERULETRIGGER	= "SoftwareUpgradeRuleTrigger";
    public static final String ATTR_MLNE_ISCLISUPPORTED	= "IsCLISupported";
    public static final String ATTR_MLNE_SENDALARMSANDEVENTS = "SendAlarmsAndEvents";
    public static final String ATTR_MLNE_SUPPORTEDWIZARDTYPES	= "SupportedWizardTypes";
    public static final String ATTR_MLNE_BACKPLANEINFOVISIBLE = "BackplaneInfoVisible";
    public static final String ATTR_MLNE_SOFTWAREUPGRADEFTP = "SoftwareUpgradeFtp";
    public static final String ATTR_MLNE_DCNLOOPBACKADDRESS = "DCNLoopbackAddress";
    public static final String ATTR_MLNE_DCNLOOPBACKSUBNETMASK = "DCNLoopbackSubnetMask";
    public static final String ATTR_MLNE_ISPROTECTIONSUPPORTED = "IsProtectionSupported";
    public static final String ATTR_MLNE_DIAGLOGFILENAME	= "DiagLogFileName";
    public static final String ATTR_MLNE_ISSITESWITCHMODEDISPLAYED = "IsSiteSwitchModeDisplayed";
    public static final String ATTR_MLNE_CONFIGURATIONPRESENT = "ConfigurationPresent";
    public static final String ATTR_MLNE_PROTOCOLSETTINGSDEFAULTFTP = "ProtocolSettingsDefaultFTP";
    public static final String ATTR_MLNE_LICENSES_GRACESTATUS = "GraceStatus";
    public static final String ATTR_MLNE_DIAGLOGSTATUS = "DiagLogStatus";
    public static final String ATTR_MLNE_AUDITLOGVARIANT = "AuditLogVariant";
    public static final String ATTR_MLNE_PTSATTACHED = "PTsAttached";
    public static final String ATTR_MLNE_NELOCATION = "NELocation";
    public static final String ATTR_MLNE_ISETUPROFILESUPPORTED = "IsETUProfileSupported";
    public static final String ATTR_MLNE_ISNTPSERVERDEFINED = "IsNTPServerDefined";
    public static final String ATTR_MLNE_SECURITYVARIANT	= "SecurityVariant";
    public static final String ATTR_MLNE_NEPMACTIVEFTP = "NEPmActiveFTP";
    public static final String ATTR_MLNE_DCNNTPSTATUS = "DcnNTPStatus";
    public static final String ATTR_MLNE_ENTITYMANAGER_PHYSPOLLING	= "PhysPolling";
    public static final String ATTR_MLNE_CONTACT = "Contact";
    public static final String ATTR_MLNE_RESETPMCOUNTERS = "ResetPMCounters";
    public static final String ATTR_MLNE_HOSTINTERFACEIPV4 = "HostInterfaceIPv4";
    public static final String ATTR_MLNE_FAUADMINSTATUS = "FAUAdminStatus";
    public static final String ATTR_MLNE_CURRENTCLIPROTOCOL ="CurrentCLIProtocol";
    public static final String ATTR_MLNE_SYSTEMTYPE = "SystemType";
    public static final String ATTR_MLNE_ISHWMONITORINGSUPPORTED = "IsHwMonitoringSupported";
    public static final String ATTR_MLNE_CONFIGFILENAMETEXT = "ConfigFileNameText";
    public static final String ATTR_MLNE_DCNHOSTDSCP = "DcnHostDscp"; 
    public static final String ATTR_MLNE_ISTDMSUPPORTED	= "IsTDMSupported";    
    public static final String ATTR_MLNE_NOTIFICATIONSTATUS = "NotificationStatus"; 
    public static final String ATTR_MLNE_NEERRORLOGACTIVEFTP = "NEErrorLogActiveFTP";
    public static final String ATTR_MLNE_BRUTEFORCEPROTSUPP = "BruteForceProtSupp";
    public static final String ATTR_MLNE_INSTALLATIONCONFIGFILENAME = "InstallationConfigFileName";
    public static final String ATTR_MLNE_VERIFYBOARDREVISIONS = "VerifyBoardRevisions";
    public static final String ATTR_MLNE_FAUAVAILABLE = "FAUAvailable";
    public static final String ATTR_MLNE_ISWINDOWS = "IsWindows";
    public static final String ATTR_MLNE_IPV6DEFAULTGATEWAY	= "IPv6DefaultGateway";
    public static final String ATTR_MLNE_CONNECTIONLOOP	= "ConnectionLoop";
    public static final String ATTR_MLNE_INITIALSETUPENABLED = "InitialSetupEnabled";
    public static final String ATTR_MLNE_DIAGLOGCOMMAND	= "DiagLogCommand";
    public static final String ATTR_MLNE_IPV6LOOPBACKPREFIXLENGTH = "IPv6LoopbackPrefixLength";
    public static final String ATTR_MLNE_ISNPUPROTECTIONSUPPORTED = "IsNpuProtectionSupported";
    public static final String ATTR_MLNE_ISCOMMANDACCOUNTSUPPORTED = "IsCommandAccountSupported";
    public static final String ATTR_MLNE_ISDCNMODEROUTEDSUPPORTED = "IsDcnModeRoutedSupported";
    public static final String ATTR_MLNE_SNCPPROTSUPPORTED	= "SNCPProtSupported";
    public static final String ATTR_MLNE_HOSTINTERFACEIPV6 = "HostInterfaceIPv6";
    public static final String ATTR_MLNE_FACTORYSETTINGS = "FactorySettings";
    public static final String ATTR_MLNE_LINELOOP	= "LineLoop";
    public static final String ATTR_MLNE_FITEREDLOCALFTPSERVERLIST = "FiteredLocalFtpServerList";
    public static final String ATTR_MLNE_FTPVERSION = "FtpVersion";
    public static final String ATTR_MLNE_PROVIDER	= "Provider";
   	public static final String ATTR_MLNE_ISETHERNETPROBEUNSUPPORTED = "IsEthernetProbeUnsupported";
    public static final String ATTR_MLNE_NEDIAGLOGACTIVEFTP = "NEDiagLogActiveFTP";
    public static final String ATTR_MLNE_TRAPID	= "TrapId";
    public static final String ATTR_MLNE_AVAILABLEINTERFACES = "AvailableInterfaces";
    public static final String ATTR_MLNE_CONFIGACCEPT = "ConfigAccept";
    public static final String ATTR_MLNE_LICENSES_GRACEPERIODLEFT = "GracePeriodLeft";
    public static final String ATTR_MLNE_AUDITLOGACTIVEFTP = "AuditLogActiveFTP";
    public static final String ATTR_MLNE_EEMLAUNCHBASEURL = "EemLaunchBaseURL";
    public static final String ATTR_MLNE_PMSTARTTIME = "PMStartTime";
    public static final String ATTR_MLNE_PROTOCOLSETTINGSCLIPROTOCOL = "ProtocolSettingsCLIProtocol";
    public static final String ATTR_MLNE_ISLLDPSUPPORTED = "IsLLDPSupported";
    public static final String ATTR_MLNE_DIAGLOGVARIANT = "DiagLogVariant";
    public static final String ATTR_MLNE_ISAUTOSWPORTASSIGNMENTSUPPORTED = "IsAutoSwPortAssignmentSupported";
    public static final String ATTR_MLNE_ISSESSIONACCOUNTSUPPORTED = "IsSessionAccountSupported";
    public static final String ATTR_MLNE_SWGLOBALSTATE	= "SwGlobalState";
    public static final String ATTR_MLNE_ISLEGALNOTICESUPPORTED = "IsLegalNoticeSupported";
    public static final String ATTR_MLNE_CONFIGSTATUS ="ConfigStatus";
    public final static String ATTR_MLNE_NAME = "Name";
    public static final String ATTR_MLNE_UPDATECONNECTIONINDICATOR = "UpdateConnectionIndicator";
    public static final String ATTR_MLNE_STATUSMAP = "StatusMap";
    public static final String ATTR_MLNE_ISETHBNSUPPORTED = "IsEthBnSupported";
    public static final String ATTR_MLNE_ALARMFILTERTIME = "AlarmFilterTime";
    public static final String ATTR_MLNE_FINISHINSTALLATION	= "FinishInstallation";
    public static final String ATTR_MLNE_ISRFPERFORMANCECOUNTERSSUPPORTED = "IsRFPerformanceCountersSupported";
    public static final String ATTR_MLNE_CONFIGFILENAME = "ConfigFileName";
    public static final String ATTR_MLNE_NERESTART = "NERestart";
    public static final String ATTR_MLNE_RUNNINGTESTINTERFACES = "RunningTestInterfaces";
    public static final String ATTR_MLNE_CONFIGLOADCOMMAND = "ConfigLoadCommand";
    public static final String ATTR_MLNE_ENTITYMANAGER_IFPOLLINGINTERVAL	= "IfPollingInterval";
    public static final String ATTR_MLNE_EXTERNALEEMLAUNCHBASEURL = "ExternalEemLaunchBaseURL";
    public static final String ATTR_MLNE_HELPPATH = "HelpPath";
    public static final String ATTR_MLNE_PROTECTIONSTATUS = "ProtectionStatus";
    public static final String ATTR_MLNE_ISSFTPSUPPORTED = "IsSftpSupported";
    public static final String ATTR_MLNE_ETHERNETBRIDGESUPPORTED = "EthernetBridgeSupported";
    public static final String ATTR_MLNE_NENOTES = "NENotes";
    public static final String ATTR_MLNE_LEGALNOTICE = "LegalNotice";
    public static final String ATTR_MLNE_IPV6LOOPBACKADDRESS = "IPv6LoopbackAddress";
    public static final String ATTR_MLNE_LICENSES_LICENSESTATUS	= "LicenseStatus";
    public static final String ATTR_MLNE_ISDCNIPV6HOSTDSCPSUPPORTED = "IsDcnIPv6HostDscpSupported";
    public static final String ATTR_MLNE_CONFIGCAPABILITIES	= "ConfigCapabilities";
    public static final String ATTR_MLNE_SNMPERRSTATUSVARIANT	= "SNMPErrStatusVariant";
    public static final String ATTR_MLNE_LOCALLOOP = "LocalLoop";
    public static final String ATTR_MLNE_CONFIGLOADTYPE = "ConfigLoadType";
    public static final String ATTR_MLNE_CONFIGSAVEBACKUPACTIVEFTP	= "ConfigSaveBackUpActiveFTP";
    public static final String ATTR_MLNE_PTPVARIANT	= "PTPVariant";
    public static final String ATTR_MLNE_SOAMVARIANT = "SOAMVariant";
    public static final String ATTR_MLNE_ISDCNOVERL3SUPPORTED = "IsDcnOverL3Supported";
    public static final String ATTR_MLNE_CONFIGSAVEBACKUPENABLE	= "ConfigSaveBackUpEnable";
    public static final String ATTR_MLNE_TELECOMSTANDARD = "TelecomStandard";
    public static final String ATTR_MLNE_CONFVLANRANGESUPP = "ConfVlanRangeSupp";
    public static final String ATTR_MLNE_RESTARTREASON = "RestartReason";
    public static final String ATTR_MLNE_CONNECTED = "Connected";    
    public static final String ATTR_MLNE_IPV6HOSTPREFIXLENGTH = "IPv6HostPrefixLength";
    public static final String ATTR_MLNE_LOCALTIMESUPPORTED = "LocalTimeSupported";
    public static final String ATTR_MLNE_CONFIGFILEFTP = "ConfigFileFTP";
    public static final String ATTR_MLNE_CONFPBCVIDRANGESUPP = "ConfPbCvidRangeSupp";
    public static final String ATTR_MLNE_CONFQINQRANGESUPP = "ConfQinQRangeSupp";
    public static final String ATTR_MLNE_EMERGENCYFALLBACK = "EmergencyFallback";
    public static final String ATTR_MLNE_ENTITYMANAGER_IFPOLLING = "IfPolling";
    public static final String ATTR_MLNE_ENTITYMANAGER_PHYSPOLLINGINTERVAL = "PhysPollingInterval";
    public static final String ATTR_MLNE_ERRORLOGVIEWUSERDUMMY = "ErrorLogViewUserDummy";
    public static final String ATTR_MLNE_ETHERNETSOAMSUPPORTED = "EthernetSoamSupported";
    public static final String ATTR_MLNE_ISFREETEXTFIELDSUPP = "IsFreeTextFieldSupp";
    public static final String ATTR_MLNE_LICENSES_FINGERPRINT = "FingerPrint";
    public static final String ATTR_MLNE_RMMSAFEREMOVAL = "RMMSafeRemoval";
    public static final String ATTR_MLNE_STATE = "State";
    public static final String ATTR_MLNE_TESTX1 = "TestX1";
  
    
    /**
     * Constants of Managed Object Class MLNEConfigurationReport
     */
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTSTATUS = "ReportStatus";
    public final static String ATTR_MLNECONFIGURATIONREPORT_STYLESHEETCONTENTS = "StyleSheetContents";
    public final static String ATTR_MLNECONFIGURATIONREPORT_ISWINDOWS = "IsWindows";
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTFTPSERVER = "ReportFTPServer";
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTCOMMAND = "ReportCommand";
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTCONTENTS = "ReportContents";
    public final static String ATTR_MLNECONFIGURATIONREPORT_STYLESHEETURL = "StyleSheetURL";
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTURL = "ReportURL";
    public final static String ATTR_MLNECONFIGURATIONREPORT_REPORTPROGRESS = "ReportProgress";
    
    /**
     * Constants of Managed Object Class MLTN
     */
    public final static String ATTR_MLTN_BIDSTATUS = "BIDStatus";
    public final static String ATTR_MLTN_NEBIDRSTATUS = "NEBIDRStatus";
    public final static String ATTR_MLNE_ISTUNNELINGSUPPORTED = "IsTunnelingSupported";

    public final static String ATTR_MLTN_NETWORKSYNCSUPPORTED = "NetworkSyncSupported";
    public final static String ATTR_MLTN_POWERREDUNDANCYOPERSTATUS = "PowerRedundancyOperStatus";
    public final static String ATTR_MLTN_POWERREDUNDANCYADMINSTATUS = "PowerRedundancyAdminStatus";
    public final static String ATTR_MLTN_NODESWBASELINE = "NodeSwBaseline";
    public final static String ATTR_MLTN_DCNOVERTRAFFICSUPPORTED = "DCNOverTrafficSupported";
    public final static String ATTR_MLTN_SMALLCHASSIE = "SmallChassie";
    public final static String ATTR_MLTN_NPUINSTALLATIONCAUSE = "NPUInstallationCause";
    public final static String ATTR_MLTN_CONFIGFILENAMETEXT = "ConfigFileNameText";
    public final static String ATTR_MLTN_RADIOLINKPOWERDCBYPASS = "RadioLinkPowerDcBypass";
    public final static String ATTR_MLTN_SYNCVARIANT = "SyncVariant";
    public final static String ATTR_MLTN_NPUBOUNDSTATUS = "NPUBoundStatus";
    public final static String ATTR_MLTN_CONFIGREPORTVERSION = "ConfigReportVersion";
    public final static String ATTR_MLTN_BRIDGE = "Bridge";
    
    /**
     * Constants of Managed Object Class MLNE for NEBIDR
     */
    public final static String ATTR_MLNE_TYPE = "Type";
    
    /**
     * Constants of Managed Object Class MLNE
     */
    public final static String ATTR_MLNE_IS1588SYNCSUPPORTED = "Is1588SyncSupported";
    public final static String ATTR_MLNE_ISDCNHOSTDSCPSUPPORTED = "IsDcnHostDscpSupported";
    public final static String ATTR_MLNE_ISCONFIGCHANGEDSUPPORTED = "IsConfigChangedSupported";
    public final static String ATTR_MLNE_DCNIPV6HOSTDSCP = "DcnIPv6HostDscp";
    public final static String ATTR_MLNE_ISIPV4LOOPBACKSUPPORTED = "IsIPv4LoopbackSupported";
    public final static String ATTR_MLNE_DIAGLOGSHELFCOUNT = "DiagLogshelfCount";
    public final static String ATTR_MLNE_RESTARTTYPE = "RestartType";
    public final static String ATTR_MLNE_ERRORLOGCOMMAND = "ErrorLogCommand";
    public final static String ATTR_MLNE_ISDCNLOOPBACKSUPPORTED = "IsDcnLoopbackSupported";
    public final static String ATTR_MLNE_IPV6HOSTADDRESS = "IPv6HostAddress";
    public final static String ATTR_MLNE_ISIPV6HOSTONLANDCNSUPPORTED = "IsIPv6HostOnLanDcnSupported";
    public final static String ATTR_MLNE_ISTDMNOTSUPPORTED = "IsTdmNotSupported";
    
    
   /**
    * Constants of Managed Object Class MLCReleaseUpgrade(Upgrade Wizard)
    */
    public final static String ATTR_MLCS_LABEL = "Label";
    public final static String ATTR_MLCS_ISTN42ORLATER = "IsTN42orLater";
    public final static String ATTR_MLCS_DOMAIN = "Domain";
    

    /**
     * Constants of Managed Object Class MLCS
     */
    public final static String ATTR_MLCS_PROVIDER = "Provider";
    
    
    /**
     * Constants of Managed Object Class MMU2
     */
    public final static String ATTR_MMU2SEVERITYLEVEL_PCUSEVERITYLEVEL = "PCUSeverityLevel";
    public final static String ATTR_MMU2SEVERITYLEVEL_SEVERITY = "Severity";
    public final static String ATTR_MMU2SEVERITYLEVEL_TMUPROTECTIONMODE = "TMUProtectionMode";
    public final static String ATTR_MMU2SEVERITYLEVEL_TMUSEVERITYLEVEL = "TMUSeverityLevel";
    public final static String ATTR_MMU2_B_TRAFFICINTERFACESUMMARYALARM = "TrafficInterfaceSummaryAlarm";
    public final static String ATTR_MMU2_CN_DIFFMASMOCMOI = "DiffMaSMocMoi";
    public final static String ATTR_MMU2_CN_FAR_END_DIFFMASMOCMOI = "DiffMaSMocMoi";
    public final static String ATTR_MMU2_CN_FAR_END_PHYSICALDESCR = "PhysicalDescr";
    public final static String ATTR_MMU2_CN_FAR_END_RAUSUPPLYVOLTAGECHANGED = "RauSupplyVoltageChanged";
    public final static String ATTR_MMU2_CN_PHYSICALDESCR = "PhysicalDescr";
    public final static String ATTR_MMU2_CN_RAUSUPPLYVOLTAGECHANGED = "RauSupplyVoltageChanged";
    public final static String ATTR_MMU2_C_TRAFFICINTERFACESUMMARYALARM = "TrafficInterfaceSummaryAlarm";
    public final static String ATTR_MMU2_E_FAR_END_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_E_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_FAR_END_SLOTPOSITION = "SlotPosition";
    public final static String ATTR_MMU2_FAR_END_XPICCOMPANIONSLOT = "XpicCompanionSlot";
    public final static String ATTR_MMU2_F_FAR_END_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_F_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_POD_1_0_FAR_END_PODALARMSUMMARY = "PODAlarmSummary";
    public final static String ATTR_MMU2_POD_1_0_FAR_END_RMMALARMSUMMARY = "RMMAlarmSummary";
    public final static String ATTR_MMU2_POD_1_0_FAR_END_SFPALARMSUMMARY = "SFPAlarmSummary";
    public final static String ATTR_MMU2_POD_1_0_FAR_END_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_POD_1_0_SFPTYPE = "SFPType";
    public final static String ATTR_MMU2_SHOWCAPACITYWARNINGTEXT = "ShowCapacityWarningText";

/**
 * Attribute name constants for MMU, module, MSP and MSTP-related managed objects.
 */
    // Old MMU
    /**
     * The MNITTPwithTCPInit's Moc
     */
     static final String ATTR_MMU2_TERMID = "TermId";

    /** ShowProtectWarningText Moc attribute for Mmu */
    static final String ATTR_MMU2_SHOWPROTECTWARNINGTEXT = "ShowProtectWarningText";

    /** Single board Moc attribute for Mmu */
    static final String ATTR_MMU2_SINGLEBOARD = "SingleBoard";

    /**
     * The alarm severity of the Multiplex Section
     */
     static final String ATTR_MMU2_X_MSALARMSEVERITY = "MSAlarmSeverity";

    /**
     * The alarm severity of the regeneration section
     */
     static final String ATTR_MMU2_X_RSALARMSEVERITY = "RSAlarmSeverity";

    /**
     * The alarm severity of the second order multiplexed 2 Mbyte signal
     */
     static final String ATTR_MMU2_X_TU12ALARMSEVERITY = "TU12AlarmSeverity";

    /**
     * The alarm severity of the higher order virtual container
     */
     static final String ATTR_MMU2_X_VC_4ALARMSEVERITY = "VC_4AlarmSeverity";

    /**
     * The alarm severity of the higher order AU4
     */
    public final static String ATTR_MMU2_X_AU4ALARMSEVERITY = "AU4AlarmSeverity";

    /**
     * The alarm severity of the TU3
     */
    public final static String ATTR_MMU2_X_TU3ALARMSEVERITY = "TU3AlarmSeverity";

    /**
     * The alarm severity of the E1
     */
    static final String ATTR_MMU2_X_E1ALARMSEVERITY = "E1AlarmSeverity";

    /**
     * Alarm severity for traffic interface in case of CC-Fail or Mgn-Rx alarm
     */
     static final String ATTR_MMU2_X_TRAFFICINTERFACEALARMSEVERITY = "TrafficInterfaceAlarmSeverity";

    /**
     * Present status, Present/Not Present
     */
     static final String ATTR_MMU2_X_MSPRESENT = "MSPresent";

    /**
     * Present status, Present/Not Present
     */
     static final String ATTR_MMU2_X_RSPRESENT = "RSPresent";

    /**
     * The VC4Present Moc attribute
     */
     static final String ATTR_MMU2_X_VC4PRESENT = "VC4Present";

    /**
     * The AU4Present Moc attribute
     */
    public final static String ATTR_MMU2_X_AU4PRESENT = "AU4Present";

    /**
     * The TU3Present Moc attribute
     */
    public final static String ATTR_MMU2_X_TU3PRESENT = "TU3Present";

    /**
     * Present status, Present/Not Present
     */
     static final String ATTR_MMU2_X_TU12PRESENT = "TU12Present";

    /**
     * Present status, Present/Not Present
     */
    static final String ATTR_MMU2_X_E1PRESENT = "E1Present";

    /**
     * Present status, Present/Not Present
     */
    static final String ATTR_MMU2_X_DS1PRESENT = "DS1Present";

    /**
     * The Traffic Summary Alarm is raised if any (or more than one) of the following traffic alarms are raised: MS-AIS, CC-Fail, Mgn-Rx, TF-LOF.
     */
     static final String ATTR_MMU2_X_TRAFFICSUMARYALARM = "TrafficSumaryAlarm";

    static final String ATTR_MMU2_X_ACTIVEMMU        = "ActiveMMU";

    static final String ATTR_MMU2_X_PROTMODEOPERSTATUS        = "ProtModeOperStatus";

    static final String ATTR_MMU2_X_CONNECTIONCOMMAND = "ConnectionCommand";

      static final String ATTR_MMU2_X_CONNECTIONSERVICE = "ConnectionService";

    static final String ATTR_MMU2_X_CONNECTIONIFNAME = "ConnectionIfName";

    static final String ATTR_MMU2_X_CONNECTIONOPERSTATUS     = "ConnectionOperStatus";

    static final String ATTR_MMU2_X_FIRSTANDLASTE1INF = "FirstAndLastE1Inf";

    /**
     * Slot Position
     */
    static final String ATTR_MMU2_X_SLOTPOSITION = "SlotPosition";

    /**
     * Xpic Companion Slot Position
     */
    static final String ATTR_MMU2_X_XPICCOMPANIONSLOT = "XpicCompanionSlot";

    /**
     * Xpic Companion Index
     */    
    static final String ATTR_MMU2_X_XPICCOMPANIONINDEX = "XpicCompanionIndex";
    
    /**
     * Atpc capability
     */    
    static final String ATTR_MMU2_X_ATPCCAPABILITY = "AtpcCapability";
    static final String ATTR_MMU2_TMUAMMSIZE = "TMUAmmSize";
    static final String ATTR_MMU2_TRAFFICCAP = "TrafficCap";

    /**
     * For near end alarms.
     */
     static final String ATTR_MMU2_X_NEAR_END_HASINTERFACECONNECTED = "HasInterfaceConnected";
    /**
     * For near end connection manager.
     */
     static final String ATTR_MMU2_X_NEAR_END_NOTIFICATIONS = "Notifications";
    /**
     * For near end connection manager.
     */
     static final String ATTR_MMU2_X_NEAR_END_MMURESETABLE = "MMUResetable";
    /**
     * For near end connection manager.
     */
     static final String ATTR_MMU2_X_NEAR_END_TERMPRESET = "TermPreset";

    //New MMU
    public static final String ATTR_MMU_TERMNAME = "TermName";
    public static final String ATTR_MMU_MOCTERMID = "MocTermId";
    public static final String ATTR_MMU_SLOTPOSITION                      = "SlotPosition";
    public static final String ATTR_MMU_AVAILABLEINTERFACES               = "AvailableInterfaces";
    
    public static final String ATTR_MMU_ATPCCAPABILITY = "AtpcCapability";
    public static final String ATTR_MMU_ATPCCAPABILITYFAREND = "AtpcCapabilityFarEnd";

    /**
     * Indicates if a MMU has support from the equipment for MMU-SDC.
     */
    public final static String ATTR_MODEMSDC_ISMMUSDCSUPPORTED = "IsMMUSdcSupported";
    public final static String ATTR_MMU_ISMMUSDCSUPPORTED = "IsMMUSdcSupported";

    /**
     * The following value has to be used when the MMU-SDC is in operation
     */
    public final static String ATTR_MMU_MMUSDCOPERSTATUS = "MMUSdcOperStatus";
    
    public static final String ATTR_MMU_ISFARENDTERMCANRESTORE            = "IsFarEndTermCanRestore";
    public static final String ATTR_MMU_ISNEARENDTERMCANRESTORE           = "IsNearEndTermCanRestore";
    public static final String ATTR_MMU_ISHC                              = "IsHC";
    public static final String ATTR_MMU_ISRFPCOUNTERSSUPPORTED            = "IsRFPCountersSupported";
    public static final String ATTR_MMU_LINERXTX                          = "LineRxTx";
    public static final String ATTR_MMU_NUMFREEHIGHSPEEDCONNECTIONS       = "NumFreeHighSpeedConnections";
    public static final String ATTR_MMU_PROTECTIONPATH                    = "ProtectionPath";
    public static final String ATTR_MMU_PROVIDER                          = "Provider";
    public static final String ATTR_MMU_ICC                               = "ICC";
    public static final String ATTR_MMU_RCC                               = "RCC";
    public static final String ATTR_MMU_HCC                               = "HCC";
    public static final String ATTR_MMU_RAUSUPPLYVOLTAGE                  = "RauSupplyVoltage";
    public static final String ATTR_MMU_SUMMARYALARM                      = "SummaryAlarm";
    public static final String ATTR_MMU_TESTX1                            = "TestX1";
    public static final String ATTR_MMU_TRAFFICTYPE                       = "TrafficType";
    public static final String ATTR_MMU_TYPEINCLPTPMODE                   = "TypeInclPtPMode";
    public static final String ATTR_MMU_TRAFFICINTERFACESUMMARYALARM     = "TrafficInterfaceSummaryAlarm";
    public static final String ATTR_MMU_FREEHIGHSPEEDCHANNELSCAPACITY     = "FreeHighSpeedChannelsCapacity";
    public static final String ATTR_MMU_INTERFACECAPABILITY               = "InterfaceCapability";
    public static final String ATTR_MMU_RUNNINGTESTINTERFACES             = "RunningTestInterfaces";
    
    public static final String ATTR_MODULATIONCAPABILITY_MODULATIONBITS   = "ModulationBits";
    public static final String ATTR_MODULATIONCAPABILITY_QAM16_4_ADMOD    = "Qam16_4_AdMod";
    public static final String ATTR_MODULATIONCAPABILITY_QAM16            = "Qam16";
    public static final String ATTR_MODULATIONCAPABILITY_QAM4             = "Qam4";
    public static final String ATTR_MODULATIONCAPABILITY_CQPSK            = "Cqpsk";
    public static final String ATTR_MODULATIONCAPABILITY_QAM64            = "Qam64";
    public static final String ATTR_MODULATIONCAPABILITY_QAM32            = "Qam32";
    public static final String ATTR_MODULATIONCAPABILITY_QAM128           = "Qam128";

    public static final String ATTR_MMU_LOOPSHIGHSLOTMMUTYPEEQP           = "LoopsHighSlotMmuTypeEqp";
    public static final String ATTR_MMU_LOOPSLOWSLOTMMUTYPEEQP            = "LoopsLowSlotMmuTypeEqp";
    public static final String ATTR_MMU_LOOPSMMUTYPE                      = "LoopsMmuType";

    public static final String ATTR_MMUALARMSTATUS_MMUALARMBITS           = "MMUAlarmBits";
    public static final String ATTR_MMUALARMSTATUS_INTERMMUCHANNELFAILURE = "InterMMUChannelFailure";
    public static final String ATTR_MMUALARMSTATUS_DEFAULTCONFIGNOTACCEPTED = "DefaultConfigNotAccepted";
    public static final String ATTR_MMUALARMSTATUS_CARRIERIDMISSMATCH       = "CarrierIDMissmatch";
    public static final String ATTR_MMUALARMSTATUS_ATPCCAPABILITYALARMFAREND = "AtpcCapabilityAlarmFarEnd";
    public static final String ATTR_MMUALARMSTATUS_ICC                    = "ICC";
    public static final String ATTR_MMUALARMSTATUS_RCC                    = "RCC";
    public static final String ATTR_MMUALARMSTATUS_HCC                    = "HCC";
    public static final String ATTR_MMUALARMSTATUS_XPICLOS                      = "XpicLos";
    public static final String ATTR_MMUALARMSTATUS_XPICRECOVERY                      = "XpicRecovery";
    public static final String ATTR_MMUALARMSTATUS_XPICCABLE = "XpicCable";
    public static final String ATTR_MMUALARMSTATUS_RUNNINGCONFIGNOTACCEPTED = "RunningConfigNotAccepted";

    public static final String  ATTR_MODEMSDC_MMUSDCDADESTART            = "MMUSdcDadeStart";
    public static final String  ATTR_MODEMSDC_MMUSDCDADESTATUS            = "MMUSdcDadeStatus";
    public static final String  ATTR_MODEMSDC_MMUSDCPATH                  = "MMUSdcPath";
    public static final String  ATTR_MODEMSDC_MMUSDCACTUALPATH            = "MMUSdcActualPath";
    public static final String  ATTR_MODEMSDC_MMUSDCGAIN                  = "MMUSdcGain";
    public static final String  ATTR_MODEMSDC_MMUSDCADMINSTATUS           = "MMUSdcAdminStatus";
    public static final String  ATTR_MODEMSDC_MMUSDCOPERSTATUS            = "MMUSdcOperStatus";

    public static final String ATTR_MODEMSDC_TRXSDCDATETIMECALIBRATION    = "TRXSdcDateTimeCalibration";
    public static final String ATTR_MODEMSDC_TRXSDCSERIALNUMBER           = "TRXSdcSerialNumber";

    public static final String ATTR_MODULE_MOC                            = "Moc";
    public static final String ATTR_MODULE_MOI                            = "Moi";
    public static final String ATTR_MODULE_TYPE                           = "Type";
    public static final String ATTR_MODULE_ISMMUTYPE                      = "IsMMUType";

    //For mmu datatype
    public static final String ATTR_MMU_CN_510_DIFFMASMOCMOI              = "DiffMaSMocMoi";
    public static final String ATTR_MMU_CN_510_FAR_END_DIFFMASMOCMOI      = "DiffMaSMocMoi";
    public static final String ATTR_MMU_CN_510_PHYSICALDESCR              = "PhysicalDescr";
    public static final String ATTR_MMU_CN_510_FAR_END_PHYSICALDESCR      = "PhysicalDescr";
    public static final String ATTR_MMU_CN_210_DIFFMASMOCMOI              = "DiffMaSMocMoi";
    public static final String ATTR_MMU_CN_210_FAR_END_DIFFMASMOCMOI      = "DiffMaSMocMoi";
    public static final String ATTR_MMU_CN_210_PHYSICALDESCR              = "PhysicalDescr";
    public static final String ATTR_MMU_CN_210_FAR_END_PHYSICALDESCR      = "PhysicalDescr";
    public static final String ATTR_MMU_CN_210_RAUSUPPLYVOLTAGECHANGED    = "RauSupplyVoltageChanged";
    public static final String ATTR_MMU_CN_510_RAUSUPPLYVOLTAGECHANGED    = "RauSupplyVoltageChanged";
    public static final String ATTR_MMU_CN_210_FAR_END_RAUSUPPLYVOLTAGECHANGED = "RauSupplyVoltageChanged";
    public static final String ATTR_MMU_CN_510_FAR_END_RAUSUPPLYVOLTAGECHANGED = "RauSupplyVoltageChanged";


    //For auto-connection
    final static public String ATTR_MODULE_UNITINREPAIR                   = "UnitInRepair";

    public static final String ATTR_MODULE_SLOTNUMBER              = "SlotNumber";
    public static final String ATTR_MODULE_NOTIFICATIONS                  = "Notifications";
    public static final String ATTR_MODULE_CONNECTIONLOOP                 = "ConnectionLoop";
    public static final String ATTR_MODULE_LOCALLOOP                      = "LocalLoop";
    public static final String ATTR_MODULE_LINELOOP                       = "LineLoop";  
    public static final String ATTR_MODULE_MOCMOI                         = "MocMoi";

    //for showing mmu terminal-name
    public static final String ATTR_MODULE_FIRSTANDLASTX1 = "FirstAndLastX1";
    public static final String ATTR_MODULE_HASX1 = "HasX1";

    //For conditions field of Module (SlotWidget)
    public static final String  ATTR_MODULE_UNITREMOVED            = "UnitRemoved";
    public static final String  ATTR_MODULE_UNITSUSPENDED          = "UnitSuspended";
    public static final String  ATTR_MODULE_WRONGPOSITION          = "WrongPosition";
    public static final String  ATTR_MODULE_WRONGSOFTWARE          = "WrongSoftware";
    public static final String  ATTR_MODULE_WRONGNPUSOFTWARE       = "WrongNPUSoftware";
    public static final String  ATTR_MODULE_INCOMPATIBLEUNITS      = "IncompatibleUnits";
    public static final String  ATTR_MODULE_INREPAIR               = "InRepair";
    public static final String  ATTR_MODULE_REPAIRTESTSTATE        = "RepairTestState";
    public static final String  ATTR_MODULE_ISPROTECTED            = "IsProtected";
    public static final String ATTR_MODULE_INACCESSIBLE				= "Inaccessible";
    public static final String ATTR_MODULE_NOTIFICATIONSENABLED		= "NotificationsEnabled";
    public static final String  ATTR_MODULE_PROTECTIONTYPE         = "ProtectionType";

    /**
     * If the slot is in a certain state e.g. not WARNING, e.g. CRITICAL, it
     * cannot be used for a UNIT action
     */
    static final String          ATTR_MODULE_MODULESEVERITY = "ModuleSeverity";

    /**
     * Higher level alarm field
     */
    static final String ATTR_MODULE_MOSTSEVEREALARM = "MostSevereAlarm";

    /**
     * Tells if any alarms are set.
     */
    static final String ATTR_MODULE_EQUIPMENTSTATUSSUMMARY = "EquipmentStatusSummary";

    public final static String  ATTR_MODULE_UNSUPPORTEDUNITTYPE   = "UnsupportedUnitType";

    public static final String ATTR_MODULE_ISUNPROTECTEDSD               = "IsUnprotectedSD";

    public static final String ATTR_MODULECOMPATIBILITYTABLE_MODULE                  = "Module";

    public static final String ATTR_MODULECOMPATIBILITYTABLE_BASICINCOMPATIBILITY    = "BasicIncompatibility";
    public static final String ATTR_MODULECOMPATIBILITYTABLE_ENHANCEDINCOMPATIBILITY = "EnhancedIncompatibility";

    public static final String ATTR_MODULEASSETIDTABLE_MOC                = "Moc";                                      
    public static final String ATTR_MODULEASSETIDTABLE_MOI                = "Moi";                                      
    public static final String ATTR_MODULEASSETIDTABLE_ASSETID            = "AssetID";
    public static final String ATTR_MODULEASSETIDTABLE_PHYSICALCLASS      = "PhysicalClass";

    public static final String  ATTR_MODULE_CONTAINEDINDEX         = "ContainedIndex";
    public static final String  ATTR_MODULE_ASSETID                 = "AssetID";        
    public static final String  ATTR_MODULE_HARDWAREPRODUCTNUMBER   = "HardwareProductNumber";
    public static final String  ATTR_MODULE_SERIALNUMBER             	= "SerialNumber";      

    public static final String  ATTR_MODULE_HARDWAREREVISION       = "HardwareRevision";
    public static final String  ATTR_MODULE_SOFTWAREPRODUCTNUMBER    = "SoftwareProductNumber";
    public static final String  ATTR_MODULE_SOFTWAREREVISION         = "SoftwareRevision";
    public static final String  ATTR_MODULE_SYSTEMTYPE               = "SystemType";

    public static final String  ATTR_MODULE_ADMINSTATUS              = "AdminStatus";
    public static final String  ATTR_MODULE_OPERSTATUS               = "OperStatus";

    public static final String  ATTR_MODULE_EEMLAUNCHBASEURL         = "EemLaunchBaseURL";

    public static final String  ATTR_MRBEAN_HELPCONTEXT				 = "HelpContext";
    
    //for SdcDataType
    public final static String ATTR_MODULE_UNCACHEDMOC   = "UncachedMoc";

    /**
     * Alarms corresponding to the alarm severity for the VC4 trail trace unequipped defect or an AU4 change of signal label defect
     */
     static final String ATTR_MMU2_X_VC4ALARMSEVERITY = "VC4AlarmSeverity";

    public final static String ATTR_MMU2_X_RS_ALARMSEVERITY = "RS_AlarmSeverity";

    public final static String ATTR_MODULE_EXCESSIVETEMPERATURE = "ExcessiveTemperature";

    public final static String ATTR_MODULE_LABEL         = "Label";
    
    //Some more alarm    
    public static final String  ATTR_MODULE_HARDWAREERROR          = "HardwareError";
    public static final String  ATTR_MODULE_CONTROLSYSTEMFAILURE   = "ControlSystemFailure";
    public static final String  ATTR_MODULE_POWERORTRAFFICFAILURE  = "PowerOrTrafficFailure";

    public static final String ATTR_MODULE_HIGHTEMPERATURE = "HighTemperature";

    public static final String  ATTR_MODULE_MODULERESTART          = "ModuleRestart";

    //For MSP 
    public final static String ATTR_MSP_PROVIDER  = "Provider";
    public static final String  ATTR_MSP_RECEIVEDK1LINE1           = "ReceivedK1Line1";        
    public static final String  ATTR_MSP_RECEIVEDK1LINE2           = "ReceivedK1Line2";          
    public static final String  ATTR_MSP_MODEMISMATCHLINE1         = "ModeMismatchLine1";
    public static final String  ATTR_MSP_MODEMISMATCHLINE2         ="ModeMismatchLine2";

    //MSPProtectionConfigTable
    public static final String ATTR_MSPPROTECTIONCONFIGTABLE_NAME = "Name";
    public static final String ATTR_MSPPROTECTIONCONFIGTABLE_ACTIVERX = "ActiveRx";
    public static final String ATTR_MSPPROTECTIONCONFIGTABLE_STM1ADMINSTATUS           = "STM1AdminStatus";

    //MSPProtectionCreateTable
    public static final String ATTR_MSPPROTECTIONCREATETABLE_NAME = "Name";
    public static final String ATTR_MSPPROTECTIONCREATETABLE_STM1ADMINSTATUS           = "STM1AdminStatus";

   
    public static final String  ATTR_MSP_UNABLETOPROTECT           = "UnableToProtect";
    public static final String  ATTR_MSP_PROTECTION                = "Protection";
    public static final String  ATTR_MSP_FARENDCV                  = "FarEndCV";
    public static final String  ATTR_MSP_FARENDES                  = "FarEndES";
    public static final String  ATTR_MSP_FARENDSES                 = "FarEndSES";  
    public static final String  ATTR_MSP_FARENDUAS                 = "FarEndUAS"; 
    public static final String  ATTR_MSP_LINEPROTECTIONSTATUSALARM = "LineProtectionStatusAlarm";
    public static final String  ATTR_MSP_LINEPROTECTIONRXSWITCHCOUNTER = "LineProtectionRxSwitchCounter";
    public static final String  ATTR_MSP_PROTECTIONOPERSTATUS      = "ProtectionOperStatus";
    public static final String  ATTR_MSP_ENABLEPMVIEWSTATUS        = "EnablePmViewStatus";
    public static final String  ATTR_MSP_UAS                       = "UAS";
    public static final String  ATTR_MSP_MSPPMVIEWSTATUS           = "MspPmViewStatus";
    public static final String  ATTR_MSP_MSPTTPPMVIEWSTATUS        = "MspTtpPmViewStatus";
    public static final String  ATTR_MSP_PMALARMSTATUSSUMMARY      = "PMAlarmStatusSummary";
    public static final String  ATTR_MSP_ALARMSTATUSSUMMARY        = "AlarmStatusSummary";
    public static final String  ATTR_MSP_CV                        = "CV";
    public static final String  ATTR_MSP_ES                        = "ES";
    public static final String  ATTR_MSP_SES                       = "SES";  
    public static final String  ATTR_MSP_SWITCHCOUNT               = "SwitchCount";
    public static final String  ATTR_MSP_ISFROMLTU2                = "IsFromLTU2";

    //SDH LTU types:
    public static final String  ATTR_MODULE_BRPRESSED = "BrPressed";

    //For MSTPBridgeBaseTable
    public final static String ATTR_MSTPBRIDGEBASE_BRIDGEID                 = "BridgeId";                 
    public final static String ATTR_MSTPBRIDGEBASE_PATHCOST                 = "PathCost";                 
    public final static String ATTR_MSTPBRIDGEBASE_REGIONALROOTID           = "RegionalRootId";           
    public final static String ATTR_MSTPBRIDGEBASE_REVISIONLEVEL            = "RevisionLevel";            
    public final static String ATTR_MSTPBRIDGEBASE_CONFIGURATIONNAME        = "ConfigurationName";        
    public final static String ATTR_MSTPBRIDGEBASE_CONFIGURATIONDIGEST      = "ConfigurationDigest";      
    public final static String ATTR_MSTPBRIDGEBASE_TOPOLOGYCHANGE           = "TopologyChange";           
    public final static String ATTR_MSTPBRIDGEBASE_FORMATSELECTOR           = "FormatSelector";           
    public final static String ATTR_MSTPBRIDGEBASE_FORCEVERSION             = "ForceVersion";                   
    public final static String ATTR_MSTPBRIDGEBASE_VLANIDS                  = "VLanIds";                                  
    public final static String ATTR_MSTPBRIDGEBASE_RESETTODEFAULT           = "ResetToDefault";                             
    public final static String ATTR_MSTPBRIDGEBASE_MAXHOPS                  = "MaxHops";           
    
    //For MSTCISTPortBaseTable
    public final static String ATTR_MSTCISTPORTBASE_FORCEVERSION            = "ForceVersion";           
    public final static String ATTR_MSTCISTPORTBASE_PORTPATHCOST            = "PortPathCost";           
    public final static String ATTR_MSTCISTPORTBASE_PORTREGIONALROOTID      = "PortRegionalRootId";     
    public final static String ATTR_MSTCISTPORTBASE_PORTRESTRICTEDTCN       = "PortRestrictedTcn";      
    public final static String ATTR_MSTCISTPORTBASE_PORTRESTRICTEDROLE      = "PortRestrictedRole";     
    public final static String ATTR_MSTCISTPORTBASE_PORTDISPUTED            = "PortDisputed";           
    public final static String ATTR_MSTCISTPORTBASE_PORTROLE                = "PortRole";               
    public final static String ATTR_MSTCISTPORTBASE_PORTSTATE               = "PortState";              

    //For MSTIBase table
    public final static String ATTR_MSTIBASE_MSTIID = "MstiId";
    public final static String ATTR_MSTIBASE_ROOTPATHCOST = "RootPathCost";
    public final static String ATTR_MSTIBASE_BRIDGEPRIORITY = "BridgePriority";
    public final static String ATTR_MSTIBASE_BRIDGEID = "BridgeId";
    public final static String ATTR_MSTIBASE_DESIGNATEDROOT = "DesignatedRoot";
    public final static String ATTR_MSTIBASE_ROOTPORT = "RootPort";
    public final static String ATTR_MSTIBASE_TOPOLOGYCHANGE = "TopologyChange";
    public final static String ATTR_MSTIBASE_TIMESINCETOPOLOGYCHANGE = "TimeSinceTopologyChange";
    public final static String ATTR_MSTIBASE_TOPOLOGYCHANGECOUNT = "TopologyChangeCount";
    public final static String ATTR_MSTIBASE_VLANIDS = "VLanIds";  

     //For MSTIPortBase table
    public final static String ATTR_MSTIPORTBASE_PORTMSTIID = "PortMstiId";
    public final static String ATTR_MSTIPORTBASE_PORTPRIORITY = "PortPriority";
    public final static String ATTR_MSTIPORTBASE_PORTPATHCOST = "PortPathCost";
    public final static String ATTR_MSTIPORTBASE_PORTDISPUTED = "PortDisputed";
    public final static String ATTR_MSTIPORTBASE_PORTDESIGNATEDROOT = "PortDesignatedRoot";
    public final static String ATTR_MSTIPORTBASE_PORTDESIGNATEDCOST = "PortDesignatedCost";
    public final static String ATTR_MSTIPORTBASE_PORTDESIGNATEDBRIDGE = "PortDesignatedBridge";
    public final static String ATTR_MSTIPORTBASE_PORTDESIGNATEDPORT = "PortDesignatedPort";
    public final static String ATTR_MSTIPORTBASE_PORTROLE = "PortRole";
    public final static String ATTR_MSTIPORTBASE_PORTSTATE = "PortState";
    public final static String ATTR_MSTIPORTBASE_FORWARDTRANSITIONS = "ForwardTransitions";
    public final static String ATTR_MSTIPORTBASE_PORTUPTIME = "PortUpTime";
    public final static String ATTR_MSTIPORTBASE_STPPORT = "StpPort";
    public final static String ATTR_MSTIPORTBASE_PORTENABLE = "PortEnable";
    public final static String ATTR_MSTIPORTBASE_INTERFACE = "Interface";


    static final public String  ATTR_MMU3_A_SFPTYPE = "SFPType";
    static final public String  ATTR_MMU3_B_SFPTYPE = "SFPType";
    static final public String  ATTR_MMU3_A_FAR_END_SFPTYPE = "SFPType";
    static final public String  ATTR_MMU3_B_FAR_END_SFPTYPE = "SFPType";
    static final public String  ATTR_MMU3_B_RPSCHANNELNAME = "RPSChannelName";
    static final public String  ATTR_MMU3_B_ISINNP1PROTECTION = "IsInNp1Protection";
    static final String ATTR_MMU_EQPMMUSTATE = "EqpMMUState";

// Attribute name constants, which map managed-object attributes to their string names.
    public static final String ATTR_MS_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_MS_AIS = "AIS";
    public static final String ATTR_MS_DEG = "DEG";
    public static final String ATTR_MS_DEGM = "DEGM";
    public static final String ATTR_MS_DEGTHR = "DEGTHR";
    public static final String ATTR_MS_RDI = "RDI";
    public static final String ATTR_MS_RS_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
    public static final String ATTR_MS_RS_AIS = "AIS";
    public static final String ATTR_MS_RS_RDI = "RDI";
    public static final String ATTR_MS_RS_LOF = "LOF";
    public static final String ATTR_MS_RS_LOS = "LOS";
    public static final String ATTR_MS_RS_TIM = "TIM";
    public static final String ATTR_MS_RS_STM1CLOCKSOURCE = "STM1ClockSource";
    public static final String ATTR_MS_RS_OPERATINGMODE = "OperatingMode";
    public static final String ATTR_MS_RS_STM1MOCMOI = "STM1MocMoi";
    public static final String ATTR_MS_RS_STM1CLOCKLOSS = "STM1ClockLoss";
    public static final String ATTR_MS_RS_STM1CLOCKSOURCEOPERSTATUS = "STM1ClockSourceOperStatus";
    public static final String ATTR_MS_RS_UAS = "UAS";
    public static final String ATTR_MS_RS_SDHLINEDEGMONPERIOD = "SDHLineDEGMonPeriod";
    public static final String ATTR_MS_RS_DEG = "DEG";
    public static final String ATTR_MS_RS_SDHLINEREISUPPORT = "SDHLineREISupport";
    public static final String ATTR_MS_RS_SDHLINEDEGTHRESHOLD = "SDHLineDEGThreshold";
    public static final String ATTR_MS_RS_MSPMVIEWSTATUS = "MsPmViewStatus";
    public static final String ATTR_MS_RS_FARENDLINECURRENTPMSTATUS = "FarEndLineCurrentPMStatus";
    public static final String ATTR_MS_RS_SQUELCH = "Squelch";
    public static final String ATTR_MS_RS_SQUELCHCAPABILITY = "SquelchCapability";
    public static final String ATTR_MS_RS_LINECURRENTPMSTATUS = "LineCurrentPMStatus";
    public static final String ATTR_MS_RS_RSPMVIEWSTATUS = "RsPmViewStatus";
    public static final String ATTR_MS_RS_MSRSSTATUS = "MsRsStatus";
    public static final String ATTR_MS_RS_ENABLEPERFMONVALMS = "EnablePerfMonValMS";
    public static final String ATTR_MS_RS_ELAPSED15SEC = "Elapsed15Sec";
    public static final String ATTR_MS_RS_STM1PORTADMINSTATUS = "STM1PortAdminStatus";
    public static final String ATTR_MS_RS_STM1PORTOPERSTATUS = "STM1PortOperStatus";
    public static final String ATTR_MS_RS_FARENDUAS = "FarEndUAS";
    public static final String ATTR_MS_RS_LINECURRENTFMSTATUS = "LineCurrentFMStatus";
    public static final String ATTR_MS_RS_ENABLEPERFMONVALRS = "EnablePerfMonValRS";
    public static final String ATTR_MS_RS_SECTIONCURRENTFMSTATUS = "SectionCurrentFMStatus";
    public static final String ATTR_MS_RS_SDHSONETMEDIUMTRAILTRACERECEIVE = "SDHsonetMediumTrailTraceReceive";
    public static final String ATTR_MS_RS_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit";
    public static final String ATTR_MS_RS_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect";
    public static final String ATTR_MS_EXC = "EXC";
    public static final String ATTR_MS_SDHCLOCKSQUELCH = "SdhClockSquelch";
    public static final String ATTR_MS_EGRESSSSM = "EgressSSM";
    public static final String ATTR_MS_ENABLEPERFMONVALMS = "EnablePerfMonValMS";
    public static final String ATTR_MS_MSPMVIEW = "MSPMView";
    public static final String ATTR_MS_TTPSDTHRESHOLD = "TtpSdThreshold";
    public static final String ATTR_MS_SDMODE = "SdMode";
    public static final String ATTR_MS_TTPEXCTHRESHOLD = "TtpExcThreshold";
    public static final String ATTR_MS_THRESHOLD15MINFESES = "Threshold15MinFeSES";
    public static final String ATTR_MS_THRESHOLD15MINFEES = "Threshold15MinFeES";
    public static final String ATTR_MS_THRESHOLD15MINNESES = "Threshold15MinNeSES";
    public static final String ATTR_MS_THRESHOLD24HNESES = "Threshold24hNeSES";
    public static final String ATTR_MS_THRESHOLD24HNEES = "Threshold24hNeES";
    public static final String ATTR_MS_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
    public static final String ATTR_MS_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
    public static final String ATTR_MS_UASNE = "UASNE";
    public static final String ATTR_MS_UASFE = "UASFE";
    public static final String ATTR_MS_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
    public static final String ATTR_MS_THRESHOLD24HFESES = "Threshold24hFeSES";
    public static final String ATTR_MS_THRESHOLD24HFEES = "Threshold24hFeES";
    public static final String ATTR_MS_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
    public static final String ATTR_MS_THRESHOLD15MINNEES = "Threshold15MinNeES";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMCONFIG_ENABLEALARM = "EnableAlarm";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMCONFIG_ALARMBITS = "AlarmBits";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMSTATUS_CURRENTMCFWDENTRIES = "CurrentMcFwdEntries";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMSTATUS_MAXMCFWDENTRIES = "MaxMcFwdEntries";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMSTATUS_FWDTABLEFULL = "FwdTableFull";
    public static final String ATTR_MULTICASTFORWARDINGTABLEALARMSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_MULTICASTFORWARDING_STATICSTATUS = "StaticStatus";
    public static final String ATTR_MULTICASTFORWARDING_VLANID = "VlanId";
    public static final String ATTR_MULTICASTFORWARDING_MACADDRESS = "MacAddress";
    public static final String ATTR_MULTICASTFORWARDING_EGRESSPORTS = "EgressPorts";
    public static final String ATTR_MULTICASTFORWARDING_RECEIVEPORT = "ReceivePort";
    public static final String ATTR_MULTICASTGROUPPORTTABLE_GROUPADDRESS = "GroupAddress";
    public static final String ATTR_MULTICASTGROUPPORTTABLE_SOURCEADDRESS = "SourceAddress";
    public static final String ATTR_MULTICASTGROUPTABLE_GROUPADDRESS = "GroupAddress";
    public static final String ATTR_MULTICASTGROUPTABLE_EGRESSPORTS = "EgressPorts";
    public static final String ATTR_MULTICASTGROUPTABLE_PROTOCOL = "Protocol";
    public static final String ATTR_MULTICASTGROUPTABLE_VLANINNERTAG = "VlanInnerTag";
    public static final String ATTR_MULTICASTGROUPTABLE_VLANID = "VlanId";
    public static final String ATTR_MULTICASTGROUPTABLE_SOURCEADDRESS = "SourceAddress";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_INTERFACE = "Interface";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_PROTOCOL = "Protocol";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_VLANID = "VlanId";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_VLANINNERTAG = "VlanInnerTag";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_UPTIME = "Uptime";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_EXPIRES = "Expires";
    public static final String ATTR_MULTICASTROUTERPORTTABLE_PORT = "Port";
    public static final String ATTR_MULTIPREAMBLE_COMPANIONSLOT = "CompanionSlot";
    public static final String ATTR_MULTIPREAMBLE_XPICAUTORESTORE = "XpicAutoRestore";
    public static final String ATTR_MULTIPREAMBLE_XPICRECOVERYENABLED = "XPICRecoveryEnabled";
    public static final String ATTR_MULTIPREAMBLE_XPICPOLARIZATION = "XPICPolarization";
    public static final String ATTR_MULTIPREAMBLE_RADIOLINKPREAMBLEMASK = "RadioLinkPreambleMask";
    public static final String ATTR_MULTIPREAMBLE_XPICMULTIPREAMBLECAPABILITY = "XPICMultipreambleCapability";
    public static final String ATTR_MULTIPREAMBLE_XPICRECOVERYSUPPORTED = "XPICRecoverySupported";
    public static final String ATTR_MULTIPREAMBLE_RADIOLINKPREAMBLE = "RadioLinkPreamble";
    public static final String ATTR_MUXVIEWCAPABILITY_PDHVIEW = "PdhView";
    public static final String ATTR_MUXVIEWCAPABILITY_FLATVIEW = "FlatView";
    public static final String ATTR_MUXVIEWCAPABILITY_MUXVIEWBITS = "MuxViewBits";
    public static final String ATTR_NDPSTATUSTABLE_PHYSICALADDRESS = "PhysicalAddress";
    public static final String ATTR_NDPSTATUSTABLE_NAME = "Name";
    public static final String ATTR_NDPSTATUSTABLE_NETWORKADDRESS = "NetworkAddress";
    public static final String ATTR_NEALARMSTATUS_POWERFAILUREUPPERINPUT = "PowerFailureUpperInput";
    public static final String ATTR_NEALARMSTATUS_POWERFAILURESLAVEDC1 = "PowerFailureSlaveDC1";
    public static final String ATTR_NEALARMSTATUS_POWERFAILURESLAVEDC2 = "PowerFailureSlaveDC2";
    public static final String ATTR_NEALARMSTATUS_MAXSEVERITY = "MaxSeverity";
    public static final String ATTR_NEALARMSTATUS_POWERFAILUREMASTERDC2 = "PowerFailureMasterDC2";
    public static final String ATTR_NEALARMSTATUS_POWERFAILUREMASTERDC1 = "PowerFailureMasterDC1";
    public static final String ATTR_NEALARMSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_NEALARMSTATUS_CONTROLFAILURE = "ControlFailure";
    public static final String ATTR_NEALARMSTATUS_BIDMISSING = "BidMissing";
    public static final String ATTR_NEALARMSTATUS_LOWINPUTVOLTAGE = "LowInputVoltage";
    public static final String ATTR_NEALARMSTATUS_POWERFAILURELOWERINPUT = "PowerFailureLowerInput";
    public static final String ATTR_NEALARMSTATUS_INSTALLATIONMODETYPE = "InstallationModeType";
    public static final String ATTR_NEALARMSTATUS_ISCN710INSTALLATIONMODE = "IsCN710InstallationMode";
    public static final String ATTR_NEALARMSTATUS_TRAFFICFAILURE = "TrafficFailure";
    public static final String ATTR_NEALARMSTATUS_INSTALLATIONMODE = "InstallationMode";
    public static final String ATTR_NETSYNCTABLEPOD_HOLDOFFTIME = "HoldOffTime";
    public static final String ATTR_NETSYNCTABLEPOD_INTERFACE = "Interface";
    public static final String ATTR_NETSYNCTABLEPOD_ACTUALQUALITY = "ActualQuality";
    public static final String ATTR_NETSYNCTABLEPOD_WAITTIMETORESTORE = "WaitTimeToRestore";
    public static final String ATTR_NETSYNCTABLEPOD_STATUS = "Status";
    public static final String ATTR_NETSYNCTABLE_MOI = "Moi";
    public static final String ATTR_NETSYNCTABLE_SYNCMODE = "SyncMode";
    public static final String ATTR_NETSYNCTABLE_LABEL = "Label";
    public static final String ATTR_NETSYNCTABLE_MOC = "Moc";
    public static final String ATTR_NETWORKSTATUS_MLNE = "MLNE";
    public static final String ATTR_NETWORKSYNC_NETWORKSYNCSUPPORTED = "NetworkSyncSupported";
    public static final String ATTR_NETWORKSYNC_SYNCSELECTIONMODE = "SyncSelectionMode";
    public static final String ATTR_NETWORKSYNC_FIRSTX1PORT2MHZSYNCSUPPORTED = "FirstX1Port2MHzSyncSupported";
    public static final String ATTR_NETWORKSYNC_SYNCFORMAT = "SyncFormat";
    public static final String ATTR_NETWORKSYNC_SYNCSWITCHMODE = "SyncSwitchMode";
    public static final String ATTR_NETWORKSYNC_NODESQUELCHING = "NodeSquelching";
    public static final String ATTR_NETWORKSYNC_ACTIVESYNCSOURCE = "ActiveSyncSource";
    public static final String ATTR_NETWORKSYNC_SYNCSQUELCHCONTROL = "SyncSquelchControl";
    public static final String ATTR_NETWORKSYNC_SYNCVARIANT = "SyncVariant";
    public static final String ATTR_NETWORKSYNC_SYNCENABLE = "SyncEnable";
    public static final String ATTR_NETWORKSYNC_MULTIPLEX1PORT2MHZSYNCSUPPORTED = "MultipleX1Port2MHzSyncSupported";
    public static final String ATTR_NETWORKSYNC_SYNCMODE = "SyncMode";
    public static final String ATTR_NP1SWITCH_NP1SWITCHALARMSBITS = "Np1SwitchAlarmsBits";
    public static final String ATTR_NP1SWITCH_UNABLETOPROTECT = "UnableToProtect";
    public static final String ATTR_NP1SWITCH_UNABLETOBRIDGEONFAREND = "UnableToBridgeOnFarEnd";
    public static final String ATTR_NPU1_C_SFP1TYPE = "SFP1Type";
    public static final String ATTR_NPU1_C_SFP2TYPE = "SFP2Type";
    public static final String ATTR_NPU1_D_SFP3TYPE = "SFP3Type";
    public static final String ATTR_NPU3BSTATUSANDCONFIG_SITELANUSAGE = "SiteLanUsage";
    public static final String ATTR_NPU3BSTATUSANDCONFIG_FREEHIGHSPEEDCONNECTIONS = "FreeHighSpeedConnections";
    public static final String ATTR_NPU3_B_LANALARMSUMMARY = "LanAlarmSummary";
    public static final String ATTR_NPU3_B_FREEHIGHSPEEDCONNECTIONS = "FreeHighSpeedConnections";
    public static final String ATTR_NPU3_PDHIMEALARMSUMMARY = "PDHIMEAlarmSummary";
    public static final String ATTR_NPU3_LANALARMSUMMARY = "LanAlarmSummary";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_NPUPROTECTION = "NPUProtection";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_PROTECTIONSTATUS = "ProtectionStatus";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_PROTECTIONNOTIFICATION = "ProtectionNotification";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_PROTECTIONNOTIFICATIONAS = "ProtectionNotificationAs";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_MASTERSLOT = "MasterSlot";
    public static final String ATTR_NPUPROTECTIONCONFIGURE_SWITCHMODE = "SwitchMode";
    public static final String ATTR_NPU_1001_SFP1TYPE = "SFP1Type";
    public static final String ATTR_NPU_1001_SFP2TYPE = "SFP2Type";
    public static final String ATTR_NPU_1001_SFP3TYPE = "SFP3Type";
    public static final String ATTR_NPU_1002_SFP1TYPE = "SFP1Type";
    public static final String ATTR_NPU_1002_SFP2TYPE = "SFP2Type";
    public static final String ATTR_NPU_1002_SFP3TYPE = "SFP3Type";
    public static final String ATTR_NPU_CLOCKENABLE = "ClockEnable";
    public static final String ATTR_NPU_ISWORKINGNPU = "IsWorkingNPU";
    public static final String ATTR_NPU_E1ALARMSUMMARY = "E1AlarmSummary";
    public static final String ATTR_NPU_BRIDGEALARMSUMMARY = "BridgeAlarmSummary";
    public static final String ATTR_NPU_AVAILABLEINTERFACES = "AvailableInterfaces";
    public static final String ATTR_NPU_USERIOAVAILABLE = "UserIOAvailable";
    public static final String ATTR_NPU_RLIMEALARMSUMMARY = "RLIMEAlarmSummary";
    public static final String ATTR_NPU_CLOCKINTERFACE = "ClockInterface";
    public static final String ATTR_NPU_SWITCHPROTECTIONROLE = "SwitchProtectionRole";
    public static final String ATTR_NPU_POWERORTRAFFICFAILURE = "PowerOrTrafficFailure";
    public static final String ATTR_NPU_NPUSLOTPOSITION = "NPUSlotPosition";
    public static final String ATTR_NPU_FREEHIGHSPEEDCONNECTIONS = "FreeHighSpeedConnections";
    public static final String ATTR_NPU_MULTIPLESYNCSUPPORTED = "MultipleSyncSupported";
    public static final String ATTR_NPU_CONTROLSYSTEMFAILURE = "ControlSystemFailure";
    public static final String ATTR_NPU_RMMAVAILABLE = "RMMAvailable";
    public static final String ATTR_NPU_EXCESSIVETEMPERATURE = "ExcessiveTemperature";
    public static final String ATTR_NPU_RUNNINGTESTINTERFACES = "RunningTestInterfaces";
    public static final String ATTR_NPU_USERINALARMSUMMARY = "UserInAlarmSummary";
    public static final String ATTR_NPU_CLOCKOUTPUTSTATUS = "ClockOutputStatus";
    public static final String ATTR_NPU_WRONGPOSITION = "WrongPosition";
    public static final String ATTR_NPU_USERIOALARMSUMMARY = "UserIOAlarmSummary";
    public static final String ATTR_NPU_EPLMODE = "EPLMode";
    public static final String ATTR_NPU_CLOCKINPUTINTERFACEMOID = "ClockInputInterfaceMOID";
    public static final String ATTR_NPU_TESTX1 = "TestX1";
    public static final String ATTR_NPU_EPLMODESUPPORTED = "EPLModeSupported";
    public static final String ATTR_NPU_RMMALARMSUMMARY = "RMMAlarmSummary";
    public static final String ATTR_NPU_LANALARMSUMMARY = "LanAlarmSummary";
    public static final String ATTR_NPU_HIGHTEMPERATURE = "HighTemperature";
    public static final String ATTR_NPU_SWITCHPROTECTION = "SwitchProtection";
    public static final String ATTR_NPU_PPPLAUNCHURL = "PppLaunchURL";
    public static final String ATTR_NPU_CLOCKAVAILABLE = "ClockAvailable";
    public static final String ATTR_NPU_UNABLETOPROTECT = "UnableToProtect";
    public static final String ATTR_NPU_UNITREMOVED = "UnitRemoved";
    public static final String ATTR_NPU_SFPALARMSUMMARY = "SFPAlarmSummary";
    public static final String ATTR_NPU_PROVIDER = "Provider";
    public static final String ATTR_NTPSERVICE_KEYDOWNLOADSTATUS = "KeyDownloadStatus";
    public static final String ATTR_NTPSERVICE_AUTHKEYDOWNLOADFTP = "AuthKeyDownloadFtp";
    public static final String ATTR_NTPSERVICE_LEGACYSTATUS = "LegacyStatus";
    public static final String ATTR_NTPSERVICE_NTPAUTHSUPPORTED = "NTPAuthSupported";
    public static final String ATTR_NTPSERVICE_KEYDOWNLOADCOMMAND = "KeyDownloadCommand";
    public static final String ATTR_NTPSERVICE_SERVICESTATUS = "ServiceStatus";
    public static final String ATTR_NTPSERVICE_PROTOCOLTYPE = "ProtocolType";
    public static final String ATTR_NTPSERVICE_SERVERADDRESS = "ServerAddress";
    public static final String ATTR_NTPSERVICE_PROVIDER = "Provider";
    public static final String ATTR_OSPFAREAAGGREGATETABLE_AREAAGGREGATEID = "AreaAggregateID";
    public static final String ATTR_OSPFAREAAGGREGATETABLE_EFFECT = "Effect";
    public static final String ATTR_OSPFAREAAGGREGATETABLE_MASK = "Mask";
    public static final String ATTR_OSPFAREAAGGREGATETABLE_NETWORK = "Network";
    public static final String ATTR_OSPFAREAAGGREGATETABLE_LSTYPE = "LSType";
    public static final String ATTR_OSPFAREACONFIGTABLE_AREATYPE = "AreaType";
    public static final String ATTR_OSPFAREATABLE_LSACHECKSUM = "LSAChecksum";
    public static final String ATTR_OSPFAREATABLE_ASBRCOUNT = "ASBRCount";
    public static final String ATTR_OSPFAREATABLE_ABRCOUNT = "ABRCount";
    public static final String ATTR_OSPFAREATABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFAREATABLE_LSACOUNT = "LSACount";
    public static final String ATTR_OSPFAREATABLE_AUTHTYPE = "AuthType";
    public static final String ATTR_OSPFAREATABLE_IMPORTASEXTERNAL = "ImportAsExternal";
    public static final String ATTR_OSPFAREATABLE_SUMMARY = "Summary";
    public static final String ATTR_OSPFAREATABLE_SPFRUNS = "SPFRuns";
    public static final String ATTR_OSPFCONFIGTABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFCONFIGTABLE_AREATYPE = "AreaType";
    public static final String ATTR_OSPFHOSTTABLE_TOS = "TOS";
    public static final String ATTR_OSPFHOSTTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFHOSTTABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFHOSTTABLE_METRIC = "Metric";
    public static final String ATTR_OSPFINTERFACEMETRICTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFINTERFACEMETRICTABLE_ADDRESSLESSIF = "AddresslessIF";
    public static final String ATTR_OSPFINTERFACEMETRICTABLE_TOS = "TOS";
    public static final String ATTR_OSPFINTERFACEMETRICTABLE_VALUE = "Value";
    public static final String ATTR_OSPFINTERFACETABLE_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_OSPFINTERFACETABLE_AUTHKEY = "AuthKey";
    public static final String ATTR_OSPFINTERFACETABLE_BACKUPDESIGNATEDROUTER = "BackupDesignatedRouter";
    public static final String ATTR_OSPFINTERFACETABLE_AUTHTYPE = "AuthType";
    public static final String ATTR_OSPFINTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFINTERFACETABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFINTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFINTERFACETABLE_ADDRESSLESSIF = "AddresslessIF";
    public static final String ATTR_OSPFINTERFACETABLE_DEMAND = "Demand";
    public static final String ATTR_OSPFINTERFACETABLE_EVENTS = "Events";
    public static final String ATTR_OSPFINTERFACETABLE_DESIGNATEDROUTER = "DesignatedRouter";

/**
 * Interface to specify MIB Access IMC services.
 */
      /**
     * ================ OVERCHANE1 =================
     */

    /**
     * overCHANE1Table
     */
    public static final String ATTR_OVERCHANE1TABLE_ERRORAIS = "ErrorAIS";

    /**
     * ================ OSPF-MIB ================= ospf
     */
    public static final String ATTR_OSPF_VERSION = "Version";
    public static final String ATTR_OSPF_ABRSTATUS = "ABRStatus";
    public static final String ATTR_OSPF_ASBRSTATUS = "ASBRStatus";
    public static final String ATTR_OSPF_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_OSPF_MLNE = "MLNE";
    public static final String ATTR_OSPF_EXITOVERFLOWINTERVAL = "ExitOverflowInterval";
    public static final String ATTR_OSPF_MULTICASTEXT = "MulticastExt";
    public static final String ATTR_OSPF_EXTLSALIMIT = "ExtLSALimit";
    public static final String ATTR_OSPF_EXTLSACOUNT = "ExtLSACount";
    public static final String ATTR_OSPF_ROUTERID = "RouterID";
    public static final String ATTR_OSPF_ORINEWLSACOUNT = "OriNewLSACount";
    public static final String ATTR_OSPF_RECNEWLSACOUNT = "RecNewLSACount";

    /**
     * OSPFV2_ospfv2
     */
    public static final String ATTR_OSPFV2_DEMANDEXT = "DemandExt";
    public static final String ATTR_OSPFV2_EXTLSACHECKSUM = "ExtLSAChecksum";
    public static final String ATTR_OSPFV2_TOSSUPPORT = "TOSSupport";

    /**
     * OSPFVIRTUALNEIGHBORTABLE_ospfVirtNbrTable
     */
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_AREA = "Area";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_STATE = "State";

    /**
     * OSPFSTUBAREATABLE_ospfStub
     */
    public static final String ATTR_OSPFSTUBAREATABLE_STUBAREAID = "StubAreaID";
    public static final String ATTR_OSPFSTUBAREATABLE_TOS = "TOS";
    public static final String ATTR_OSPFSTUBAREATABLE_METRICTYPE = "MetricType";
    public static final String ATTR_OSPFSTUBAREATABLE_METRIC = "Metric";

    /**
     * OSPFNEIGHBORTABLE_ospfNbrTable
     */
    public static final String ATTR_OSPFNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFNEIGHBORTABLE_ADDRESSLESSIF = "AddresslessIF";
    public static final String ATTR_OSPFNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFNEIGHBORTABLE_PRIORITY = "Priority";
    public static final String ATTR_OSPFNEIGHBORTABLE_PERMANENCE = "Permanence";
    public static final String ATTR_OSPFNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFNEIGHBORTABLE_STATE = "State";
    public static final String ATTR_OSPFNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";

    /**
     * OSPFINTERFACETABLE_ospfIfTable
     */
    public static final String ATTR_OSPFINTERFACETABLE_MULTICASTFORWARDING = "MulticastForwarding";
    public static final String ATTR_OSPFINTERFACETABLE_TYPE = "Type";
    public static final String ATTR_OSPFINTERFACETABLE_TRANSITDELAY = "TransitDelay";
    public static final String ATTR_OSPFINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFINTERFACETABLE_ROUTERPRIORITY = "RouterPriority";
    public static final String ATTR_OSPFINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFINTERFACETABLE_POLLINTERVAL = "PollInterval";

    /**
     * OSPFV2CONFIGTABLE_ospfIfConfigTable
     */
    public static final String ATTR_OSPFV2CONFIGTABLE_NETADDRESS = "NetAddress";
    public static final String ATTR_OSPFV2CONFIGTABLE_SUBNETMASK = "SubnetMask";

    /**
     * OSPFVIRTUALINTERFACETABLE_ospfVirtIfTable
     */
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_NEIGHBOR = "Neighbor";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AUTHTYPE = "AuthType";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AUTHKEY = "AuthKey";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_EVENTS = "Events";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_TRANSITDELAY = "TransitDelay";

    /**
     * OSPFV3VIRTUALNEIGHBORTABLE_ospfv3VirtNbrTable
     */
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_AREA = "Area";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_STATE = "State";

    /**
     * OSPFV3VIRTUALINTERFACETABLE_ospfv3VirtIfTable
     */
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_NEIGHBOR = "Neighbor";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_TRANSITDELAY = "TransitDelay";

    /**
     * OSPFV3STUBAREATABLE_ospfv3Stub
     */
    public static final String ATTR_OSPFV3STUBAREATABLE_STUBAREAID = "StubAreaID";
    public static final String ATTR_OSPFV3STUBAREATABLE_METRIC = "Metric";

    /**
     * OSPFV3NEIGHBORTABLE_ospfv3NbrTable
     */
    public static final String ATTR_OSPFV3NEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_INTERFACEINDEX = "InterfaceIndex";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_PRIORITY = "Priority";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_STATE = "State";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";

    /**
     * OSPFV3INTERFACETABLE_ospfv3IfTable
     */
    public static final String ATTR_OSPFV3INTERFACETABLE_TYPE = "Type";
    public static final String ATTR_OSPFV3INTERFACETABLE_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_OSPFV3INTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3INTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFV3INTERFACETABLE_INTERFACE = "Interface";
    public static final String ATTR_OSPFV3INTERFACETABLE_METRICVALUE = "MetricValue";
    public static final String ATTR_OSPFV3INTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_ROUTERPRIORITY = "RouterPriority";
    public static final String ATTR_OSPFV3INTERFACETABLE_TRANSITDELAY = "TransitDelay";
    public static final String ATTR_OSPFV3INTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_POLLINTERVAL = "PollInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_DESIGNATEDROUTER = "DesignatedRouter";
    public static final String ATTR_OSPFV3INTERFACETABLE_BACKUPDESIGNATEDROUTER = "BackupDesignatedRouter";
    public static final String ATTR_OSPFV3INTERFACETABLE_DEMAND = "Demand";
    public static final String ATTR_OSPFV3INTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_EVENTS = "Events";

    /**
     * OSPFV3HOSTTABLE_ospfv3HostTable
     */
    public static final String ATTR_OSPFV3HOSTTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3HOSTTABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3HOSTTABLE_METRIC = "Metric";

    /**
     * OSPFV3CONFIGTABLE_ospfv3IfConfigTable
     */
    public static final String ATTR_OSPFV3CONFIGTABLE_IFINDEX = "IfIndex";

    /**
     * OSPFV3AREATABLE_ospfv3AreaTable
     */
    public static final String ATTR_OSPFV3AREATABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3AREATABLE_IMPORTASEXTERNAL = "ImportAsExternal";
    public static final String ATTR_OSPFV3AREATABLE_SPFRUNS = "SPFRuns";
    public static final String ATTR_OSPFV3AREATABLE_ABRCOUNT = "ABRCount";
    public static final String ATTR_OSPFV3AREATABLE_ASBRCOUNT = "ASBRCount";
    public static final String ATTR_OSPFV3AREATABLE_METRIC = "Metric";
    public static final String ATTR_OSPFV3AREATABLE_LSACOUNT = "LSACount";
    public static final String ATTR_OSPFV3AREATABLE_LSACHECKSUM = "LSAChecksum";
    public static final String ATTR_OSPFV3AREATABLE_SUMMARY = "Summary";

    /**
     * OSPFV3AREAAGGREGATETABLE_ospfv3AreaAggregateTable
     */
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_AREAAGGREGATEID = "AreaAggregateID";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_LSTYPE = "LSType";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIX = "Prefix";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIXTYPE = "PrefixType";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIXLENGTH = "PrefixLength";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_EFFECT = "Effect";

    /**
     * OSPFV3_ospfv3
     */
    public static final String ATTR_OSPFV3_OSPFV3ROUTERIDMODE = "OSPFv3RouterIDMode";

    /**
     * PDH
     */
   public static final String ATTR_PDH_LABEL = "Label";
   public static final String ATTR_PDH_ISCN710 = "IsCN710";
   public static final String ATTR_PDH_ISCN810 = "IsCN810";
   public static final String ATTR_PDH_ISCN810_R2 = "IsCN810_R2";

    /**
     * PACKETDELAYCONFIG
     */
    public static final String ATTR_PACKETDELAYCONFIG_PROBENUMBER = "ProbeNumber";

    /**
     * PACKETDELAYMEASUREMENT
     */
    public static final String ATTR_PACKETDELAYMEASUREMENT_AVGDELAY = "AvgDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_CLEAR = "Clear";
    public static final String ATTR_PACKETDELAYMEASUREMENT_DURATION = "Duration";
    public static final String ATTR_PACKETDELAYMEASUREMENT_MAXDELAY = "MaxDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_MINDELAY = "MinDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY0TO100US = "SecWithAvrageDelay0To100us";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY100TO300US = "SecWithAvrageDelay100To300us";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY10MSTO30MS = "SecWithAvrageDelay10msTo30ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY1MSTO3MS = "SecWithAvrageDelay1msTo3ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY300USTO1MS = "SecWithAvrageDelay300usTo1ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY30MSTO100MS = "SecWithAvrageDelay30msTo100ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY3MSTO10MS = "SecWithAvrageDelay3msTo10ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAYMORETHAN100MS = "SecWithAvrageDelayMoreThan100ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_STARTTIME = "StartTime";

    /**
     * PACKETDELAYORBANDWIDTHMEASUREMENT
     */
    public static final String ATTR_PACKETDELAYORBANDWIDTHMEASUREMENT_LABEL = "Label";

    /**
     * PACKETLINK
     */
    public static final String ATTR_PACKETLINK_IFINDEX = "IfIndex";
    public static final String ATTR_PACKETLINK_PROVIDER = "Provider";

    /**
     * PDFSECOND
     */
    public static final String ATTR_PDFSECOND_CLEAR = "Clear";
    public static final String ATTR_PDFSECOND_DURATION = "Duration";
    public static final String ATTR_PDFSECOND_SECWITH0TO5PRO = "SecWith0To5pro";
    public static final String ATTR_PDFSECOND_SECWITH10TO15PRO = "SecWith10To15pro";
    public static final String ATTR_PDFSECOND_SECWITH15TO20PRO = "SecWith15To20pro";
    public static final String ATTR_PDFSECOND_SECWITH20TO25PRO = "SecWith20To25pro";
    public static final String ATTR_PDFSECOND_SECWITH25TO30PRO = "SecWith25To30pro";
    public static final String ATTR_PDFSECOND_SECWITH30TO35PRO = "SecWith30To35pro";
    public static final String ATTR_PDFSECOND_SECWITH35TO40PRO = "SecWith35To40pro";
    public static final String ATTR_PDFSECOND_SECWITH40TO45PRO = "SecWith40To45pro";
    public static final String ATTR_PDFSECOND_SECWITH45TO50PRO = "SecWith45To50pro";
    public static final String ATTR_PDFSECOND_SECWITH50TO55PRO = "SecWith50To55pro";
    public static final String ATTR_PDFSECOND_SECWITH55TO60PRO = "SecWith55To60pro";
    public static final String ATTR_PDFSECOND_SECWITH5TO10PRO = "SecWith5To10pro";
    public static final String ATTR_PDFSECOND_SECWITH60TO65PRO = "SecWith60To65pro";
    public static final String ATTR_PDFSECOND_SECWITH65TO70PRO = "SecWith65To70pro";
    public static final String ATTR_PDFSECOND_SECWITH70TO75PRO = "SecWith70To75pro";
    public static final String ATTR_PDFSECOND_SECWITH75TO80PRO = "SecWith75To80pro";
    public static final String ATTR_PDFSECOND_SECWITH80TO85PRO = "SecWith80To85pro";
    public static final String ATTR_PDFSECOND_SECWITH85TO90PRO = "SecWith85To90pro";
    public static final String ATTR_PDFSECOND_SECWITH90TO95PRO = "SecWith90To95pro";
    public static final String ATTR_PDFSECOND_SECWITH95TO100PRO = "SecWith95To100pro";
    public static final String ATTR_PDFSECOND_STARTTIME = "StartTime";

    /**
     * PDHIMEALARMANDSTATUS
     */
    public static final String ATTR_PDHIMEALARMANDSTATUS_ALARMSTATUS = "AlarmStatus";

    /**
     * PDHIMEALARM
     */
    public static final String ATTR_PDHIMEALARM_DEGRADEDSERVICE = "DegradedService";
    public static final String ATTR_PDHIMEALARM_IMGROUPSTATUSBITS = "IMGroupStatusBits";
    public static final String ATTR_PDHIMEALARM_KEEPALIVE = "KeepAlive";
    public static final String ATTR_PDHIMEALARM_LINKDOWN = "LinkDown";

    /**
     * PDHIMECONNECTIONSTATUS
     */
    public static final String ATTR_PDHIMECONNECTIONSTATUS_FARENDSTATUS = "FarEndStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_NEARENDSTATUS = "NearEndStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_OPERSTATUS = "OperStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_X1INDEX = "X1Index";

    /**
     * PDHIMESTATUSANDCONFIG
     */
    public static final String ATTR_PDHIMESTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_CHANGECONNECTTOSUPPORTED = "ChangeConnectToSupported";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_CONFIGUREDSPEED = "ConfiguredSpeed";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_KEEPALIVEALARMENABLE = "KeepAliveAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_LINKDOWNALARMENABLE = "LinkDownAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_NUMBEROFAVAILABLELINKS = "NumberOfAvailableLinks";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_PULLDOWNINTERFACEUSAGE = "PullDownInterfaceUsage";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_SPEEDLIMIT100ENABLE = "SpeedLimit100Enable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_SPEEDLIMITSUPPORTED = "SpeedLimitSupported";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_TRAPENABLE = "TrapEnable";

    /**
     * PDHIMEX1EXTENSIONSTATUS
     */
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_FARENDSTATUS = "FarEndStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_NEARENDSTATUS = "NearEndStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_OPERSTATUS = "OperStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_X1INDEX = "X1Index";

    /**
     * PDHIME
     */
    public static final String ATTR_PDHIME_IFINDEX = "IfIndex";
    public static final String ATTR_PDHIME_NOTIFICATIONSSUMMARY = "NotificationsSummary";
    public static final String ATTR_PDHIME_PROVIDER = "Provider";

    /**
     * PERFORMANCEALARMS
     */
    public static final String ATTR_PERFORMANCEALARMS_BBE15MIN = "BBE15Min";
    public static final String ATTR_PERFORMANCEALARMS_BBE24HOUR = "BBE24Hour";
    public static final String ATTR_PERFORMANCEALARMS_ES15MIN = "ES15Min";
    public static final String ATTR_PERFORMANCEALARMS_ES24HOUR = "ES24Hour";
    public static final String ATTR_PERFORMANCEALARMS_SES15MIN = "SES15Min";
    public static final String ATTR_PERFORMANCEALARMS_SES24HOUR = "SES24Hour";
    public static final String ATTR_PERFORMANCEALARMS_SUMMARYALARM = "SummaryAlarm";
    public static final String ATTR_PERFORMANCEALARMS_UNAVAILABLEPERIOD = "UnavailablePeriod";

    /**
     * PERFORMANCEDATAAMHISTORY
     */
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM1024QAM = "AM1024QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM1024QAMENRLB = "AM1024QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM128QAM = "AM128QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM128QAMENRLB = "AM128QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM16QAM = "AM16QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM16QAMENRLB = "AM16QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM256QAM = "AM256QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM256QAMENRLB = "AM256QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM32QAM = "AM32QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM32QAMENRLB = "AM32QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM4QAM = "AM4QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM4QAMENRLB = "AM4QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM512QAM = "AM512QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM512QAMENRLB = "AM512QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM64QAM = "AM64QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM64QAMENRLB = "AM64QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM8QAM = "AM8QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM8QAMENRLB = "AM8QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_DATE = "Date";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_INTERVAL = "Interval";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_TIME = "Time";

    /**
     * PERFORMANCEDATAHISTORY
     */
    public static final String ATTR_PERFORMANCEDATAHISTORY_BB = "BB";
    public static final String ATTR_PERFORMANCEDATAHISTORY_BBE = "BBE";
    public static final String ATTR_PERFORMANCEDATAHISTORY_DATE = "Date";

	/*
	 * Constant fields for MO attributes.
	 */

	String ATTR_PFU_PROVIDER = "Provider";

	String ATTR_POD_RMMALARMSUMMARY = "RMMAlarmSummary";

	String ATTR_POD_PODALARMSUMMARY = "PODAlarmSummary";

	String ATTR_POD_SFPALARMSUMMARY = "SFPAlarmSummary";

	String ATTR_POD_NEARENDTEST = "NearEndTest";

	String ATTR_POD_NEARENDTESTRESULT = "NearEndTestResult";

	String ATTR_POD_CNSYNCBOARDCAPABILITY = "CNSyncBoardCapability";

	String ATTR_POD_NETWORKSYNCCONFIGURATION = "NetworkSyncConfiguration";

	String ATTR_POD_SYNCENABLED = "SyncEnabled";

	String ATTR_POD_SYNCOPERSTATUS = "SyncOperStatus";

	String ATTR_POD_SYNCAVAILABILITY = "SyncAvailability";

	String ATTR_POD_SYNCFORCEDSWITCH = "SyncForcedSwitch";

	String ATTR_POD_SYNCACTIVESOURCE = "SyncActiveSource";

	String ATTR_POD_SYNCNOMQUALITYLEVEL = "SyncNomQualityLevel";

	String ATTR_POD_SYNCNOMASSQUALITYLEVEL = "SyncNomAssQualityLevel";

	String ATTR_POD_QLDOMAIN = "QLDomain";

	String ATTR_POD_CLOCKINPUT = "ClockInput";

	String ATTR_POD_VLANID = "VLANId";

	String ATTR_POD_DHCPADDRESS = "DHCPAddress";

	String ATTR_POD_FARENDIP = "FarEndIP";

	String ATTR_POD_PODHWREV = "PODHWRev";

	String ATTR_POD_PODSWREV = "PODSWRev";

	String ATTR_POD_RAUSWVERSION = "RAUSWVersion";

	String ATTR_POD_RAUHWVERSION = "RAUHWVersion";

	String ATTR_POD_PROVIDER = "Provider";

	String ATTR_POD_ISNTPSERVERDEFINED = "IsNTPServerDefined";

	String ATTR_POD_SOFTWAREUPGRADEVIEWUSERDUMMY = "SoftwareUpgradeViewUserDummy";

	String ATTR_PODTRAFFICCLASS_SCHEDULERTYPE = "SchedulerType";

	String ATTR_PODTRAFFICCLASS_WEIGHT = "Weight";

	String ATTR_PODTRAFFICCLASS_NROF64KSEGMENTS = "NrOf64kSegments";

	String ATTR_PODTRAFFICCLASS_TRAFFICCLASS = "TrafficClass";

	String ATTR_PODTRAFFICCLASS_PACKETAGINGTIME = "PacketAgingTime";

	String ATTR_PODETHLANWANRLIMEEPLSTATUSANDCONFIG_PROVIDER = "Provider";

	String ATTR_PNM_1001_SFP4TYPE = "SFP4Type";

	String ATTR_PNM_1001_SFP3TYPE = "SFP3Type";

	String ATTR_PNM_1001_SFP2TYPE = "SFP2Type";

	String ATTR_PNM_1001_SFP1TYPE = "SFP1Type";

	String ATTR_PMSESSION_FILESTATUS = "FileStatus";

	String ATTR_PMSESSION_FILECATEGORY = "FileCategory";

	String ATTR_PMSESSION_SOAM15MINFILENAME = "Soam15MinFileName";

	String ATTR_PMSESSION_SOAM24HOURFILENAME = "Soam24HourFileName";

	String ATTR_PMSESSION_SOAMACTIVEFTP = "SOAMActiveFTP";

	String ATTR_PMSESSION_MEPMOCMOI = "MEPMocMoi";

	String ATTR_PMSESSION_STARTTRANSFER = "StartTransfer";

	String ATTR_PMSESSION_ADMINSTATE = "AdminState";

	String ATTR_PMSESSION_DELAYVARIATIONTHRESHOLD = "DelayVariationThreshold";

	String ATTR_PMSESSION_DELAYTHRESHOLD = "DelayThreshold";

	String ATTR_PMSESSION_DELAYVARIATIONPERCENTILE = "DelayVariationPercentile";

	String ATTR_PMSESSION_DELAYPERCENTILE = "DelayPercentile";

	String ATTR_PMSESSION_PDUSENTINTERVAL = "PduSentInterval";

	String ATTR_PMSESSION_MOC = "Moc";

	String ATTR_PMSESSION_MOCMOI = "MocMoi";

	String ATTR_PMSESSION_ENABLETIME = "EnableTime";

	String ATTR_PMSESSION_MOI = "Moi";

	String ATTR_PMSESSION_LABEL = "Label";

	String ATTR_PMSESSIONTABLE_MEASUREMENTCOSPRIORITY = "MeasurementCoSPriority";

	String ATTR_PMSESSIONTABLE_SUMMARYINTERVAL = "SummaryInterval";

	String ATTR_PMSESSIONTABLE_CONFIDENCEINTERVAL = "ConfidenceInterval";

	String ATTR_PMSESSIONTABLE_DESTMEP = "DestMep";

	String ATTR_PMSESSIONTABLE_DESTISMEPID = "DestIsMepId";

	String ATTR_PMSESSIONTABLE_DESTMACADDR = "DestMacAddr";

	String ATTR_PMSESSIONTABLE_MEASURESESSIONID = "MeasureSessionId";

	String ATTR_PMSESSIONTABLE_CREATIONTIME = "CreationTime";

	String ATTR_PMOVERVIEWTABLE_SPEED = "Speed";

	String ATTR_PMOVERVIEWTABLE_MINSPEED = "MinSpeed";

	String ATTR_PMOVERVIEWTABLE_MAXSPEED = "MaxSpeed";

	String ATTR_PMOVERVIEWTABLE_OPERSTATUS = "OperStatus";

	String ATTR_PMOVERVIEWTABLE_LABEL = "Label";

	String ATTR_PHYSICALDS1CONFIGTABLE_LINECODING = "LineCoding";

	String ATTR_PHYSICALDS1CONFIGTABLE_LINELENGTH = "LineLength";

	String ATTR_POLLINGSERVICE_ENABLEPOLLINGSERVICE = "EnablePollingService";

	String ATTR_PORT_LABEL = "Label";

	String ATTR_PORTPROTECTION_PROTECTIONPORT2 = "ProtectionPort2";

	String ATTR_PORTPROTECTION_UNABLETOPROTECT = "UnableToProtect";

	String ATTR_PORTPROTECTION_NUMBEROFSWITCHES = "NumberOfSwitches";

	String ATTR_PORTPROTECTION_ACTIVEPORT = "ActivePort";

	String ATTR_PORTPROTECTION_PROTECTIONMODE = "ProtectionMode";

	String ATTR_PORTPROTECTION_PROTECTIONSTATUSBITS = "ProtectionStatusBits";

	String ATTR_PORTPROTECTION_PROTECTIONNAME = "ProtectionName";

	String ATTR_PORTPROTECTIONTABLE_PROTECTIONSTATUSBITS = "ProtectionStatusBits";

	String ATTR_PORT_PORTPROTECTIONCAPABILITY = "PortProtectionCapability";

	String ATTR_PORT_MOSTSEVEREALARM = "MostSevereAlarm";

	String ATTR_PORT_PROTECTIONPORT2 = "ProtectionPort2";

	String ATTR_PORT_PROTECTIONSTATUSBITS = "ProtectionStatusBits";

	String ATTR_PORT_NUMBEROFSWITCHES = "NumberOfSwitches";

	String ATTR_PORT_PROTECTIONMODE = "ProtectionMode";

	String ATTR_PORT_ACTIVEPORT = "ActivePort";

	String ATTR_PORT_PORTOPERSTATUS = "PortOperStatus";

	String ATTR_PORT_EEMLAUNCHBASEURL = "EemLaunchBaseURL";

	String ATTR_PORT_UNITID = "UnitId";

	String ATTR_PORT_MOI = "Moi";

	String ATTR_PORT_MOCMOI = "MocMoi";

	String ATTR_PORT_MOC = "Moc";

	String ATTR_PPP_INDISCARDED = "InDiscarded";

	String ATTR_PPP_INERROR = "InError";

	String ATTR_PPP_INUNICAST = "InUnicast";

	String ATTR_PPP_INOCTETS = "InOctets";

	String ATTR_PPP_OUTDISCARDED = "OutDiscarded";

	String ATTR_PPP_OUTERROR = "OutError";

	String ATTR_PPP_OUTUNICAST = "OutUnicast";

	String ATTR_PPP_OUTOCTETS = "OutOctets";

	String ATTR_PPP_IPADDRESS = "IPAddress";

	String ATTR_PPP_FARENDIP = "FarEndIP";

	String ATTR_PPP_INUNKNOWNPROTOCOL = "InUnknownProtocol";

	String ATTR_PPP_MTUSIZE = "MTUSize";

	String ATTR_PPP_REMOTEIPADDRESS = "RemoteIPAddress";

	String ATTR_PPP_MLPPP_IPV6 = "MLPPP_IPv6";

	String ATTR_PPP_REMOTEIPADDRESSIPV6 = "RemoteIPAddressIPv6";

	String ATTR_PPP_NUMBERED = "Numbered";

	String ATTR_PPPINTERFACETABLE_ADMINSTATUS = "AdminStatus";

	String ATTR_PPPINTERFACETABLE_IPADDRESS_IPV4 = "IPAddress_IPv4";

	String ATTR_PPPINTERFACETABLE_IPADDRESS_IPV6 = "IPAddress_IPv6";

	String ATTR_PPPINTERFACETABLE_IPV4_MLPPP = "IPv4_MLPPP";

	String ATTR_PPPINTERFACETABLE_IPV6_MLPPP = "IPv6_MLPPP";

	String ATTR_PPPINTERFACETABLE_ISNUMBERED = "IsNumbered";

	String ATTR_PPPINTERFACETABLE_MRUSIZE = "MRUSize";

	String ATTR_PPPINTERFACETABLE_NAME = "Name";

	String ATTR_PPPINTERFACETABLE_NOTIFICATIONS = "Notifications";

	String ATTR_PPPINTERFACETABLE_NOTIFICATIONS_IPV4 = "Notifications_IPv4";

	String ATTR_PPPINTERFACETABLE_NOTIFICATIONS_IPV6 = "Notifications_IPv6";

	String ATTR_PPPINTERFACETABLE_PACKETMAXSIZE = "PacketMaxSize";

	String ATTR_PPPINTERFACETABLE_PACKETMINSIZE = "PacketMinSize";

	String ATTR_PERFORMANCEDATAHISTORY_ES = "ES";

	String ATTR_PERFORMANCEDATAHISTORY_SES = "SES";

	String ATTR_PERFORMANCEDATAHISTORY_UAS = "UAS";

	String ATTR_PERFORMANCEDATAHISTORY_TIME = "Time";

	String ATTR_PERFORMANCEDATAHISTORY_INTERVAL = "Interval";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_SESRESET = "SESReset";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_BBERESET = "BBEReset";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_ESRESET = "ESReset";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_POD_BBERESET = "POD_BBEReset";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_ACMS15MINRESET = "ACMS15MinReset";

	String ATTR_PERFORMANCEDATARESETTHRESHOLD_AMSRESET = "AMSReset";

	String ATTR_PERFORMANCEDATA_AM512QAMENRLB = "AM512QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM256QAMENRLB = "AM256QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM64QAMENRLB = "AM64QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM16QAMENRLB = "AM16QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM32QAMENRLB = "AM32QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM8QAMENRLB = "AM8QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM4QAMENRLB = "AM4QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM1024QAMENRLB = "AM1024QAMEnRLB";

	String ATTR_PERFORMANCEDATA_ENRLB = "EnRLB";

	String ATTR_PERFORMANCEDATA_AM1024QAM = "AM1024QAM";

	String ATTR_PERFORMANCEDATA_AM256QAM = "AM256QAM";

	String ATTR_PERFORMANCEDATA_AM128QAMENRLB = "AM128QAMEnRLB";

	String ATTR_PERFORMANCEDATA_AM128QAM = "AM128QAM";

	String ATTR_PERFORMANCEDATA_AM64QAM = "AM64QAM";

	String ATTR_PERFORMANCEDATA_AM32QAM = "AM32QAM";

	String ATTR_PERFORMANCEDATA_AM16QAM = "AM16QAM";

	String ATTR_PERFORMANCEDATA_AM512QAM = "AM512QAM";

	String ATTR_PERFORMANCEDATA_AM8QAM = "AM8QAM";

	String ATTR_PERFORMANCEDATA_AM4QAM = "AM4QAM";

	String ATTR_PERFORMANCEDATA_VALIDDATA = "ValidData";

	String ATTR_PERFORMANCEDATA_UAS = "UAS";

	String ATTR_PERFORMANCEDATA_SES = "SES";

	String ATTR_PERFORMANCEDATA_ES = "ES";

	String ATTR_PERFORMANCEDATA_BBE = "BBE";

	String ATTR_PERFORMANCEDATA_BB = "BB";

	String ATTR_PRIORITYTOTCMAPPINGTABLE_NETWORKPRIORITY = "NetworkPriority";

	String ATTR_PRIORITYTOTCMAPPINGTABLE_TRAFFICCLASS = "TrafficClass";

	String ATTR_PRIORITYMAPPINGTABLE_NETWORKPRIORITY = "NetworkPriority";

	String ATTR_PRIORITYMAPPINGTABLE_USERPRIORITY = "UserPriority";

	String ATTR_PRIORITYMAPPING_NETWORKPRIORITY = "NetworkPriority";

	String ATTR_PRIORITYMAPPING_USERPRIORITY = "UserPriority";

	String ATTR_PROBECONFIG_PULLDOWNOFALLWAN = "PulldownOfAllWan";

	String ATTR_PROBECONFIG_PROBEENABLE = "ProbeEnable";

	String ATTR_PROBECONFIG_INTERFACEORTRQUEUE = "InterfaceOrTrQueue";

	String ATTR_PROBECONFIG_BANDWIDTHORDELAY = "BandwidthOrDelay";

	String ATTR_PROTECTIONCAPABILITYTABLE_PROTECTIONCAPABILITY = "ProtectionCapability";

	String ATTR_PROTECTIONCAPABILITYTABLE_INDEX = "Index";

	String ATTR_PROTECTION_MODULE_1 = "Module_1";

	String ATTR_PROTECTION_MODULE_2 = "Module_2";

	String ATTR_PROTECTIONCAPABILITY_PROTECTEDWORKINGSTANDBY = "ProtectedWorkingStandby";

	String ATTR_PROTECTIONCAPABILITY_PROTECTEDHOTSTANDBY = "ProtectedHotStandby";

	String ATTR_PROTECTIONCAPABILITY_PROTECTEDERB = "ProtectedERB";

	String ATTR_PROTECTIONCAPABILITY_UNPROTECTED = "Unprotected";

	String ATTR_PROTECTIONCAPABILITY_UNPROTECTEDSD = "UnprotectedSD";

	String ATTR_PROTECTIONCAPABILITY_PROTECTIONCAPABILITYBITS = "ProtectionCapabilityBits";

	String ATTR_PROTOCOLRELATEDEVENTS_SNMPPERMISSIONS = "SnmpPermissions";

	String ATTR_PROTOCOLRELATEDEVENTS_SNMPV3PRIVACY = "Snmpv3privacy";

	String ATTR_PROTOCOLRELATEDEVENTS_FTPPROTOCOL = "FtpProtocol";

	String ATTR_PROTOCOLRELATEDEVENTS_NTPPROTOCOL = "NtpProtocol";

	String ATTR_PROTOCOLRELATEDEVENTS_CLIPROTOCOL = "CliProtocol";

	String ATTR_PROTOCOLRELATEDEVENTS_NTPSETTINGS = "NtpSettings";

	String ATTR_PROTOCOLRELATEDEVENTS_CLIENABLE = "CliEnable";

	String ATTR_PROTOCOLRELATEDEVENTS_BRUTEFORCEDEFENCE = "BruteForceDefence";

	String ATTR_PROVIDEREDGEPORTSTABLE_DEFAULTUSERPRIORITY = "DefaultUserPriority";

	String ATTR_PROVIDEREDGEPORTSTABLE_ACCEPTABLEFRAMETYPES = "AcceptableFrameTypes";

	String ATTR_PROVIDEREDGEPORTSTABLE_INGRESSFILTERING = "IngressFiltering";

	String ATTR_PROVIDEREDGEPORTSTABLE_VLANIDFORUNTAGGEDFRAMES = "VlanIdForUntaggedFrames";

	String ATTR_PROVIDEREDGEPORTSTABLE_SVLANID = "SVlanID";

	String ATTR_PTPALARMSTATUS_INCOMPATIBLEHARDWARE = "IncompatibleHardware";

	String ATTR_PTPALARMSTATUS_FREERUNNINGMODE = "FreeRunningMode";

	String ATTR_PTPALARMSTATUS_LOS1PPSSOURCE = "Los1PPSSource";

	String ATTR_PTPALARMSTATUS_CLOCKPROTECTIONLOST = "ClockProtectionLost";

	String ATTR_PTPALARMSTATUS_HOLDOVERENTERED = "HoldOverEntered";

	String ATTR_PTPALARMSTATUS_TRACEABILITYLOST = "TraceAbilityLost";

	String ATTR_PTPALARMSTATUS_PEERDOWN = "PeerDown";

	String ATTR_PTPALARMSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";

	String ATTR_PTPALARMCONFIG_CLOCKPROTECTIONLOSTENABLE = "ClockProtectionLostEnable";

	String ATTR_PTPALARMCONFIG_TRACEABILITYLOSTENABLE = "TraceAbilityLostEnable";

	String ATTR_PTPALARMCONFIG_FREERUNNINGMODEENABLE = "FreeRunningModeEnable";

	String ATTR_PTPALARMCONFIG_PEERDOWNENABLE = "PeerDownEnable";

	String ATTR_PTPALARMCONFIG_HOLDOVERENTEREDENABLE = "HoldOverEnteredEnable";

	String ATTR_PTPALARMCONFIG_ALARMENABLEBITS = "AlarmEnableBits";

	String ATTR_PTPALARMCONFIG_LOS1PPSSOURCEENABLE = "Los1PPSSourceEnable";

	String ATTR_PTPALARMCONFIG_INCOMPATIBLEHARDWAREENABLE = "IncompatibleHardwareEnable";

	String ATTR_PTPCLOCKPORTASSOCIATION_PROVIDER = "Provider";

	String ATTR_PTPCLOCKPORTASSOCIATION_LABEL = "Label";

	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTCUSTOMERVLANPRIORITY = "ClockPortCustomerVlanPriority";

	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTCUSTOMERVLANID = "ClockPortCustomerVlanId";

	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTCUSTOMERVLANTAGGING = "ClockPortCustomerVlanTagging";

	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTADDRESSTYPE = "ClockPortAddressType";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSSIGNALINGTX = "ClockPortStatsSignalingTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSPDELAYREQTX = "ClockPortStatsPdelayReqTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSANNOUNCERX = "ClockPortStatsAnnounceRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSANNOUNCETX = "ClockPortStatsAnnounceTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLEARCOUNTERS = "ClearCounters";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSSIGNALINGRX = "ClockPortStatsSignalingRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSFOLLOWUPTX = "ClockPortStatsFollowUpTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSDELAYRESPRX = "ClockPortStatsDelayRespRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSPDELAYREQRX = "ClockPortStatsPdelayReqRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSSYNCRX = "ClockPortStatsSyncRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSDELAYREQRX = "ClockPortStatsDelayReqRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTINDEX = "ClockPortIndex";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSPDELAYRESPRX = "ClockPortStatsPdelayRespRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSFOLLOWUPRX = "ClockPortStatsFollowUpRx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSDELAYREQTX = "ClockPortStatsDelayReqTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSSYNCTX = "ClockPortStatsSyncTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSPDELAYRESPTX = "ClockPortStatsPdelayRespTx";

	String ATTR_PTPCLOCKPORTSTATSTABLE_CLOCKPORTSTATSDELAYRESPTX = "ClockPortStatsDelayRespTx";

	// ***** Radio Interface ***** //

	
	String ATTR_RADIOPERFORMANCE_DUALCARRIERINTERVAL15MINACMTABLE       = "DualCarrierInterval15MinACMTable";
	String ATTR_RADIOPERFORMANCE_DUALCARRIERPMINTERVALSNIRANDXPITABLE   = "DualCarrierPMIntervalSnirAndXpiTable";
	String ATTR_RADIOPERFORMANCE_DUALCARRIER                            = "DualCarrier";
	String ATTR_RADIOPERFORMANCE_INTERVAL15MINTABLE                     = "Interval15MinTable";
	String ATTR_RADIOPERFORMANCE_INTERVAL15MINAMTABLE                   = "Interval15MinAMTable";
	
	String ATTR_RADIORSALARMS_TIMRADIOSIDE                              = "TimRadioSide";
	String ATTR_RADIORSALARMS_RADIORSALARMSBITS                         = "RadioRSAlarmsBits";
	
	String ATTR_RADIORSPERFORMANCEALARMS_B1BBE15M                       = "B1Bbe15m";
	String ATTR_RADIORSPERFORMANCEALARMS_B1BBE24H                       = "B1Bbe24h";
	String ATTR_RADIORSPERFORMANCEALARMS_B1ES15M                        = "B1Es15m";
	String ATTR_RADIORSPERFORMANCEALARMS_B1ES24H                        = "B1Es24h";
	String ATTR_RADIORSPERFORMANCEALARMS_B1SES15M                       = "B1Ses15m";
	String ATTR_RADIORSPERFORMANCEALARMS_B1SES24H                       = "B1Ses24h";
	String ATTR_RADIORSPERFORMANCEALARMS_B1UNAVAILABLEPERIOD            = "B1UnavailablePeriod";
	String ATTR_RADIORSPERFORMANCEALARMS_RADIORSPERFALARMSBITS          = "RadioRSPerfAlarmsBits";
	
	String ATTR_RADIORSPERFORMANCETABLE_CV                              = "CV";
	String ATTR_RADIORSPERFORMANCETABLE_ES                              = "ES";
	String ATTR_RADIORSPERFORMANCETABLE_BB                              = "BB";
	String ATTR_RADIORSPERFORMANCETABLE_DATE                            = "Date";
	
	
	// ***** PW Interface ***** //

	String ATTR_PWALARMS_ALARMSTATUSBITS                                = "AlarmStatusBits";
	String ATTR_PWALARMS_LOSSOFFRAMES                                   = "LossOfFrames";
	String ATTR_PWALARMS_MALFORMEDFRAMES                                = "MalformedFrames";
	String ATTR_PWALARMS_REMOTELOSSOFFRAME                              = "RemoteLossOfFrame";
	String ATTR_PWALARMS_JITTERBUFFEROVERRUN                            = "JitterBufferOverrun";
	String ATTR_PWALARMS_LATEARRIVINGFRAMES                             = "LateArrivingFrames";
	
	String ATTR_PWALARMTHRESHOLDS_JITTERBUFFEROVERRUNRATIO              = "JitterBufferOverrunRatio";
	String ATTR_PWALARMTHRESHOLDS_LOSSOFFRAMESRATIO                     = "LossOfFramesRatio";
	String ATTR_PWALARMTHRESHOLDS_LATEFRAMESRATIO                       = "LateFramesRatio";
	String ATTR_PWALARMTHRESHOLDS_MALFORMEDFRAMESRATIO                  = "MalformedFramesRatio";
	
	String ATTR_PWBASICCONFIG_NAME                                      = "Name";
	String ATTR_PWBASICCONFIG_LABEL                                     = "Label";
	String ATTR_PWBASICCONFIG_PSNTYPE                                   = "PsnType";
	String ATTR_PWBASICCONFIG_EMULATIONMODE                             = "EmulationMode";
	
	String ATTR_PWBASICCONFIGTABLE_CESSERVERINDEX                       = "CesServerIndex";

	String ATTR_PWCONFIGANDSTATUS_FRAMING                               = "Framing";
	String ATTR_PWCONFIGANDSTATUS_PAYLOADSIZE                           = "PayloadSize";
	String ATTR_PWCONFIGANDSTATUS_X1CLOCKSOURCE                         = "X1ClockSource";
	String ATTR_PWCONFIGANDSTATUS_CLOCKRECOVERYMODE                     = "ClockRecoveryMode";
	String ATTR_PWCONFIGANDSTATUS_JITTERBUFFERSIZE                      = "JitterBufferSize";
	String ATTR_PWCONFIGANDSTATUS_JITTERBUFFERMAXSIZE                   = "JitterBufferMaxSize";
	String ATTR_PWCONFIGANDSTATUS_RTPHEADER                             = "RtpHeader";
	String ATTR_PWCONFIGANDSTATUS_CONNECTEDTIMESLOTS                    = "ConnectedTimeSlots";
	String ATTR_PWCONFIGANDSTATUS_CONNECTEDX1                           = "ConnectedX1";
	String ATTR_PWCONFIGANDSTATUS_MODULE                                = "Module";
	String ATTR_PWCONFIGANDSTATUS_INTERFACE                             = "Interface";
	String ATTR_PWCONFIGANDSTATUS_SOURCEMACADDRESS                      = "SourceMacAddress";

	String ATTR_PWETHERNETENCAPSULATION_DESTINATIONMACADDRESS           = "DestinationMacAddress";
	String ATTR_PWETHERNETENCAPSULATION_INPUTECID                       = "InputEcid";
	String ATTR_PWETHERNETENCAPSULATION_OUTPUTECID                      = "OutputEcid";
	
	String ATTR_PWETHERNETENCAPSULATION_ETHVLANID                       = "EthVlanId";
	String ATTR_PWETHERNETENCAPSULATION_ETHVLANTAGGING                  = "EthVlanTagging";
	String ATTR_PWETHERNETENCAPSULATION_ETHVLANPRIORITY                 = "EthVlanPriority";
	
	String ATTR_PWETHERNETENCAPSULATION_ETHCVLANID                      = "EthCVlanId";
	String ATTR_PWETHERNETENCAPSULATION_ETHCVLANTAGGING                 = "EthCVlanTagging";
	String ATTR_PWETHERNETENCAPSULATION_ETHCVLANPRIORITY                = "EthCVlanPriority";
	
	String ATTR_PWIPENCAPSULATION_SOURCEUDPPORT                         = "SourceUdpPort";
	String ATTR_PWIPENCAPSULATION_DESTINATIONUDPPORT                    = "DestinationUdpPort";
	String ATTR_PWIPENCAPSULATION_IPVERSION                             = "IpVersion";
	String ATTR_PWIPENCAPSULATION_DESTINATIONIPADDRESS                  = "DestinationIpAddress";
	String ATTR_PWIPENCAPSULATION_NEXTHOPIPADDRESS                      = "NextHopIpAddress";
	String ATTR_PWIPENCAPSULATION_NEXTHOPMACADDRESS                     = "NextHopMacAddress";
	String ATTR_PWIPENCAPSULATION_NEXTHOPRESOLUTIONMODE                 = "NextHopResolutionMode";
	String ATTR_PWIPENCAPSULATION_DSCP                                  = "Dscp";
	
	String ATTR_PWIPENCAPSULATION_IPVLANID                              = "IpVlanId";
	String ATTR_PWIPENCAPSULATION_IPVLANPRIORITY                        = "IpVlanPriority";
	
	String ATTR_PWIPENCAPSULATION_IPCVLANID                             = "IpCVlanId";
	String ATTR_PWIPENCAPSULATION_IPCVLANPRIORITY                       = "IpCVlanPriority";
	
	String ATTR_PWPERFORMANCEHISTORYBASE_VALIDDATA                      = "ValidData";
	String ATTR_PWPERFORMANCEHISTORYBASE_INTERVALNUMBER                 = "IntervalNumber";
	String ATTR_PWPERFORMANCEHISTORYBASE_ACTUALTIMEELAPSED              = "ActualTimeElapsed";

	String ATTR_PWPERFORMANCEBASE_ES                                    = "ES";
	String ATTR_PWPERFORMANCEBASE_SES                                   = "SES";
	String ATTR_PWPERFORMANCEBASE_UAS                                   = "UAS";
	String ATTR_PWPERFORMANCEBASE_FC                                    = "FC";
	String ATTR_PWPERFORMANCEBASE_SENTPACKETS                           = "SentPackets";
	String ATTR_PWPERFORMANCEBASE_RECEIVEDPACKETS                       = "ReceivedPackets";
	String ATTR_PWPERFORMANCEBASE_SENTBYTES                             = "SentBytes";
	String ATTR_PWPERFORMANCEBASE_RECEIVEDBYTES                         = "ReceivedBytes";
	String ATTR_PWPERFORMANCEBASE_MISORDEREDDROPEDPACKETS               = "MisOrderedDropedPackets";
	String ATTR_PWPERFORMANCEBASE_MISSINGPACKETS                        = "MissingPackets";
	String ATTR_PWPERFORMANCEBASE_MALFORMEDPACKETS                      = "MalformedPackets";
	String ATTR_PWPERFORMANCEBASE_REORDEREDPACKETS                      = "ReOrderedPackets";
	String ATTR_PWPERFORMANCEBASE_JITTERBUFFERUNDERRUNS                 = "JitterBufferUnderruns";
	
	String ATTR_PWPERFORMANCECONFIG_ENABLEPM                            = "EnablePM";
	String ATTR_PWPERFORMANCECONFIG_CLEARCOUNTERS                       = "ClearCounters";
	
	String ATTR_PWPERFORMANCEHISTORY15MIN_DATE                          = "Date";
	String ATTR_PWPERFORMANCEHISTORY15MIN_TIME                          = "Time";
	
	String ATTR_PWPERFORMANCECURRENT15MIN_ELAPSEDTIME                   = "ElapsedTime";
	
	
	// ***** PT Interface ***** //
	
	String ATTR_PT_CONNECTEDTO                                          = "ConnectedTo";
	String ATTR_PT_SUMMARYALARMSEVERITY                                 = "SummaryAlarmSeverity";
	String ATTR_PT_ALARMSTATUSURL                                       = "AlarmStatusURL";
	String ATTR_PT_CLITOOLPARAMS                                        = "CliToolParams";
	String ATTR_PT_IDMISMATCH                                           = "IDMismatch";
	String ATTR_PT_HARDWAREDEFECT                                       = "HardwareDefect";
	String ATTR_PT_CONNECTIONDEFECT                                     = "ConnectionDefect";

	
	// ***** PTSlot Interface ***** //
	
	String ATTR_PTSLOT_ATTUNIT                                          = "AttUnit";

	
	// ***** Queue Set Profiles Interface ***** //
	
	String ATTR_QUEUESETPROFILEPARAMSTABLE_TC                           = "TC";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_WREDPROFILE                  = "WredProfile";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_YELLOWWREDPROFILE            = "YellowWredProfile";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_DROPTYPE                     = "DropType";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_QSETYELLOWLIMIT              = "QsetYellowLimit";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_SELECTEDWREDPROFILE          = "SelectedWredProfile";
	String ATTR_QUEUESETPROFILEPARAMSTABLE_SELECTEDYELLOWWREDPROFILE    = "SelectedYellowWredProfile";
	
	String ATTR_QUEUESETPROFILETABLE_QUEUESETPROFILECURRENTUSERS        = "QueueSetProfileCurrentUsers";
	String ATTR_QUEUESETPROFILETABLE_QUEUESETPROFILEID                  = "QueueSetProfileId";
	String ATTR_QUEUESETPROFILETABLE_QUEUESETPROFILENAME                = "QueueSetProfileName";
	String ATTR_QUEUESETPROFILETABLE_QUEUESETPROFILESTORAGETYPE         = "QueueSetProfileStorageType";
	
	
	// ***** QinQ Termination Table Interface ***** //
	
	String ATTR_QINQTERMINATIONTABLE_CEVLANID                           = "CeVlanID";
	String ATTR_QINQTERMINATIONTABLE_CEVLANIDRANGE                      = "CeVlanIDRange";
	String ATTR_QINQTERMINATIONTABLE_PEVLANID                           = "PeVlanID";
	
	
	// ***** PTP Interface ***** //
	
	String ATTR_PTP_CLOCKROLE                                               = "ClockRole";
	String ATTR_PTP_CLEARPORTSTATISTICS                                     = "ClearPortStatistics";
	String ATTR_PTP_MESSAGETRANSPORTMODE                                    = "MessageTransportMode";
	String ATTR_PTP_DEVICETYPE                                              = "DeviceType";
	String ATTR_PTP_DOMAIN                                                  = "Domain";
	String ATTR_PTP_SYNCPORTENABLE                                          = "SyncPortEnable";
	String ATTR_PTP_PTPPRIORITY1                                            = "PtpPriority1";
	String ATTR_PTP_PROFILE                                                 = "Profile";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTCUSTOMERVLANTAGGINGSTATUS        = "ClockPortCustomerVlanTaggingStatus";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDEFAULTGATEWAY                   = "ClockPortDefaultGateway";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDELAYMECH                        = "ClockPortDelayMech";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDOT1DBASEPORT                    = "ClockPortDot1dBasePort";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDOT1QVLANINDEX                   = "ClockPortDot1qVlanIndex";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDOT1QVLANTAGGING                 = "ClockPortDot1qVlanTagging";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDOT1QVLANTAGGINGSTATUS           = "ClockPortDot1qVlanTaggingStatus";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTDSCP                             = "ClockPortDscp";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTENABLED                          = "ClockPortEnabled";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTENABLEDSTATUS                    = "ClockPortEnabledStatus";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTENCAPSULATIONTYPE                = "ClockPortEncapsulationType";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTINDEX                            = "ClockPortIndex";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTIPADDRESS                        = "ClockPortIpAddress";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTLOCALPRIORITY                    = "ClockPortLocalPriority";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTMULTICASTADDRESSTYPE             = "ClockPortMulticastAddressType";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTNAME                             = "ClockPortName";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTNOTSLAVE                         = "ClockPortNotSlave";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTOPERSTATUS                       = "ClockPortOperStatus";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTPORTIDENTITY                     = "ClockPortPortIdentity";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTPTPVERSION                       = "ClockPortPTPVersion";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTSTATE                            = "ClockPortState";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTSUBNETMASK                       = "ClockPortSubnetMask";
	String ATTR_PTPCLOCKPORTTABLE_CLOCKPORTTRANSPORTVLANPRIORITY            = "ClockPortTransportVlanPriority";
	String ATTR_PTPCLOCKPORTTABLE_LABEL                                     = "Label";
	String ATTR_PTPCLOCKPORTTABLE_MULTICASTREFMOID                          = "MulticastRefMoid";
	String ATTR_PTPCLOCKPORTTABLE_SELECTEDMOID                              = "SelectedMoid";
	String ATTR_PTPCLOCKPORTTABLE_STATSREFMOID                              = "StatsRefMoid";
	String ATTR_PTPCLOCKPORTTABLE_UNICASTREFMOID                            = "UnicastRefMoid";
	String ATTR_PTP_ETHERNETSWITCHBRIDGEMODE                                = "EthernetSwitchBridgeMode";
	String ATTR_PTP_HOLDOVERTIMEOUT                                         = "HoldoverTimeout";
	String ATTR_PTP_HOLDOVERTIMEOUTSTATUS                                   = "HoldoverTimeoutStatus";
	String ATTR_PTP_LOGCLOCKSERVODURATION                                   = "LogClockServoDuration";
	String ATTR_PTP_LOGCLOCKSERVOFREQUENCY                                  = "LogClockServoFrequency";
	String ATTR_PTP_PTPLOCALPRIORITY                                        = "PtpLocalPriority";
	String ATTR_PTP_PTPPRIORITY2                                            = "PtpPriority2";
	String ATTR_PTPEVENTCONFIG_EVENTENABLEBITS                              = "EventEnableBits";
	String ATTR_PTPEVENTCONFIG_SWITCHPARENTCLOCKENABLE                      = "SwitchParentClockEnable";
	String ATTR_PTPCLOCK_ALLLOCKEDTIME                                      = "AllLockedTime";
	String ATTR_PTPCLOCK_IDENTITY                                           = "Identity";
	String ATTR_PTPCLOCK_INDEX                                              = "Index";
	String ATTR_PTPCLOCK_LASTLOCKEDTIME                                     = "LastLockedTime";
	String ATTR_PTPCLOCK_LOCKEDSTATECOUNTER                                 = "LockedStateCounter";
	String ATTR_PTPCLOCK_MASTERCHANGEDCOUNTER                               = "MasterChangedCounter";
	String ATTR_PTPCLOCK_RTCTIME                                            = "RTCTime";
	String ATTR_PTPCLOCK_SERVOFLAGS                                         = "ServoFlags";
	String ATTR_PTPCLOCK_SERVOPDVBACKWARD                                   = "ServoPDVBackward";
	String ATTR_PTPCLOCK_SERVOPDVFORWARD                                    = "ServoPDVForward";
	String ATTR_PTPCLOCK_SERVOSTATE                                         = "ServoState";
	String ATTR_PTPCLOCK_STATE                                              = "State";
	String ATTR_PTPMULTICASTCONFIGTABLE_MULTICASTCONFIGANNOUNCEINTERVAL     = "MulticastConfigAnnounceInterval";
	String ATTR_PTPMULTICASTCONFIGTABLE_MULTICASTCONFIGANNOUNCERCTTIMEOUT   = "MulticastConfigAnnounceRctTimeout";
	String ATTR_PTPMULTICASTCONFIGTABLE_MULTICASTCONFIGMINDELAYREQINTERVAL  = "MulticastConfigMinDelayReqInterval";
	String ATTR_PTPMULTICASTCONFIGTABLE_MULTICASTCONFIGSYNCINTERVAL         = "MulticastConfigSyncInterval";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGANNOUNCEINTERVAL         = "UnicastConfigAnnounceInterval";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGANNOUNCERCTTIMEOUT       = "UnicastConfigAnnounceRctTimeout";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGDELAYRESPINTERVAL        = "UnicastConfigDelayRespInterval";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGDELAYRESPRCTTIMEOUT      = "UnicastConfigDelayRespRctTimeout";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGDURATION                 = "UnicastConfigDuration";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGQUERYINTERVAL            = "UnicastConfigQueryInterval";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGSYNCINTERVAL             = "UnicastConfigSyncInterval";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGSYNCRCTTIMEOUT           = "UnicastConfigSyncRctTimeout";
	String ATTR_PTPUNICASTCONFIGTABLE_UNICASTCONFIGWAITTORESTORETIME        = "UnicastConfigWaitToRestoreTime";
	String ATTR_PTPUNICASTMASTERTABLE_ACCESSIBLE                            = "Accessible";
	String ATTR_PTPUNICASTMASTERTABLE_ADDRESSTYPE                           = "AddressType";
	String ATTR_PTPUNICASTMASTERTABLE_BRIDGEPORT                            = "BridgePort";
	String ATTR_PTPUNICASTMASTERTABLE_CLOCKID                               = "ClockId";
	String ATTR_PTPUNICASTMASTERTABLE_CONNECTEDINTERFACE                    = "ConnectedInterface";
	String ATTR_PTPUNICASTMASTERTABLE_ENABLE                                = "Enable";
	String ATTR_PTPUNICASTMASTERTABLE_GATEWAY                               = "Gateway";
	String ATTR_PTPUNICASTMASTERTABLE_INDEX                                 = "Index";
	String ATTR_PTPUNICASTMASTERTABLE_IPADDRESS                             = "IPAddress";
	String ATTR_PTPUNICASTMASTERTABLE_LABEL                                 = "Label";
	String ATTR_PTPUNICASTMASTERTABLE_LOCALPRIORITY                         = "LocalPriority";
	String ATTR_PTPUNICASTMASTERTABLE_MACADDRESS                            = "MacAddress";
	String ATTR_PTPUNICASTMASTERTABLE_NAME                                  = "Name";
	String ATTR_PTPUNICASTMASTERTABLE_PROTOCOL                              = "Protocol";
	String ATTR_PTPUNICASTMASTERTABLE_PROVIDER                              = "Provider";
	String ATTR_PTPUNICASTMASTERTABLE_ROWSTATUS                             = "RowStatus";
	String ATTR_PTPUNICASTMASTERTABLE_TSUCAPABLE                            = "TsuCapable";
	String ATTR_PTPUNICASTSLAVETABLE_ADDRESS                                = "Address";
	String ATTR_PTPUNICASTSLAVETABLE_ANNOUNCEINTERVAL                       = "AnnounceInterval";
	String ATTR_PTPUNICASTSLAVETABLE_INDEX                                  = "Index";
	String ATTR_PTPUNICASTSLAVETABLE_SYNCINTERVAL                           = "SyncInterval";
	String ATTR_PTPINTERFACETABLE_ASYMMETRYCOMP                             = "AsymmetryComp";
	String ATTR_PTPINTERFACETABLE_CAPABILITIES                              = "Capabilities";
	String ATTR_PTPINTERFACETABLE_NAME                                      = "Name";
	String ATTR_PTPINTERFACETABLE_PTPCAPABLE                                = "PtpCapable";
	String ATTR_PTPINTERFACETABLE_PTPSUPPORTED                              = "PtpSupported";
	String ATTR_PTPINTERFACETABLE_TSUADMINSTATUS                            = "TsuAdminStatus";
	String ATTR_PTP_TSUASSIGNMENTCOMMIT                                     = "TsuAssignmentCommit";
	String ATTR_PTPINTERFACETABLE_TSUASSIGNMENTREQUEST                      = "TsuAssignmentRequest";
	String ATTR_PTPINTERFACETABLE_TSUOPERSTATUS                             = "TsuOperStatus";
	String ATTR_PTPINTERFACETABLE_TYPE                                      = "Type";

    // Terminal attributes.
    final static String ATTR_RADIO_LINK_TERMINAL_NAME = "Name";
    final static String ATTR_RADIO_LINK_TERMINAL_EXTTYPE = "ExtType";
    final static String ATTR_RADIO_LINK_TERMINAL_TERMTYPE = "TermType";


    final static String ATTR_RADIO_LINK_TERMINAL_HASCAPABILITYTABLE = "HasCapabilityTable";
    final static String ATTR_RADIO_LINK_TERMINAL_LICENSECAPABILITYTABLE = "LicenseCapabilityTable";
    final static String ATTR_RADIO_LINK_TERMINAL_LISTOFE1SUPPORTED = "ListOfE1Supported";
    final static String ATTR_RADIO_LINK_TERMINAL_LISTOFE1S = "ListOfE1s";
    final static String ATTR_RADIO_LINK_TERMINAL_ACTUALLISTOFE1S = "ActualListOfE1s";
    final static String ATTR_RADIO_LINK_TERMINAL_NEAR_END_PROTECTION = "Protection";
    final static String ATTR_RADIO_LINK_TERMINAL_NEAR_END_TERMPRESET = "TermPreset";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_PROTECTION = "Protection";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_TERMID = "TermId";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_FARENDID = "FarEndId";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_LANIP = "LanIP";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_INCONTACT = "InContact";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_RADIOIDCHECK = "RadioIdCheck";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_CAPACITY = "Capacity";
    final static String ATTR_RADIO_LINK_TERMINAL_FADINGRATES = "FadingRates";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_NOTIFICATIONS = "Notifications";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_ATPCCAPABILITY = "AtpcCapability";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_RESTORE = "Restore";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_ACTIVELOOPS = "ActiveLoops";
    final static String ATTR_RADIO_LINK_TERMINAL_FAR_END_BERALARMTHRESHOLD = "BerAlarmThreshold";
    final static String ATTR_RADIO_LINK_TERMINAL_AUTOREMOVELOOPENABLE = "AutoRemoveLoopEnable";
    final static String ATTR_RADIO_LINK_TERMINAL_ISAUTOREMOVELOOPSUPPORTED = "IsAutoRemoveLoopSupported";
    final static String ATTR_RADIO_LINK_TERMINAL_MUXVIEWSUPPORTED = "MuxViewSupported";
    final static String ATTR_RADIO_LINK_TERMINAL_MUXVIEW = "MuxView";

    //RadiusServerTable Attributes
    final static String ATTR_RADIUSSERVERTABLE_TIMEOUT = "Timeout";
    final static String ATTR_RADIUSSERVERTABLE_DEADTIME = "DeadTime";
    final static String ATTR_RADIUSSERVERTABLE_MAXRETRIES = "MaxRetries";
    final static String ATTR_RADIUSSERVERTABLE_TESTCONNECTION = "TestConnection";
    final static String ATTR_RADIUSSERVERTABLE_OLDPRIORITY = "OldPriority";
    final static String ATTR_RADIUSSERVERTABLE_OLDADDRESS = "OldAddress";
    final static String ATTR_RADIUSSERVERTABLE_INDEX = "Index";
    final static String ATTR_RADIUSSERVERTABLE_PRIORITY = "Priority";
    final static String ATTR_RADIUSSERVERTABLE_PORT = "Port";
    final static String ATTR_RADIUSSERVERTABLE_ACCPORT = "AccPort";
    final static String ATTR_RADIUSSERVERTABLE_KEY = "Key";
    final static String ATTR_RADIUSSERVERTABLE_ADDRESS = "Address";
    final static String ATTR_RADIUSSERVERTABLE_ENABLE = "Enable";
    final static String ATTR_RADIUSSERVERTABLE_TESTSTATUS = "TestStatus";
    final static String ATTR_RADIUS_GENERICADDRESSSUPPORTED = "GenericAddressSupported";
    final static String ATTR_RADIUS_ADDRESSTYPE = "AddressType";
    final static String ATTR_RADIUS_OLDADDRESSTYPE = "OldAddressType";

    //RadiusServerStatistics Attributes
    final static String ATTR_RADIUSSERVERSTATISTICS_INDEX = "Index";
    final static String ATTR_RADIUSSERVERSTATISTICS_REQUESTSEND = "RequestSend";
    final static String ATTR_RADIUSSERVERSTATISTICS_REQUESTRESEND = "RequestResend";
    final static String ATTR_RADIUSSERVERSTATISTICS_REQUESTACCEPT = "RequestAccept";
    final static String ATTR_RADIUSSERVERSTATISTICS_REQUESTREJECT = "RequestReject";
    final static String ATTR_RADIUSSERVERSTATISTICS_REQUESTTIMEOUT = "RequestTimeout";
    final static String ATTR_RADIUSSERVERSTATISTICS_ACCREQUESTSEND = "AccRequestSend";
    final static String ATTR_RADIUSSERVERSTATISTICS_ACCREQUESTRESEND = "AccRequestResend";
    final static String ATTR_RADIUSSERVERSTATISTICS_ACCREQUESTACCEPT = "AccRequestAccept";
    final static String ATTR_RADIUSSERVERSTATISTICS_ACCREQUESTREJECT = "AccRequestReject";
    final static String ATTR_RADIUSSERVERSTATISTICS_ACCREQUESTTIMEOUT = "AccRequestTimeout";

    //RadiusEvents Attributes
    final static String ATTR_RADIUSEVENTS_SERVERADDORDELETE = "ServerAddOrDelete";
    final static String ATTR_RADIUSEVENTS_SERVERPARAMETERMODIFIED = "ServerParameterModified";
    final static String ATTR_RADIUSEVENTS_SERVERAVAILABILITY = "ServerAvailability";
    final static String ATTR_RADIUSEVENTS_SERVERUNKNOWN = "ServerUnknown";

    //Radio Hop Attributes
    final static String ATTR_RADIO_LINK_HOPS_RLTYPE = "RLType";
    final static String ATTR_RADIO_LINK_HOPS_PROVIDER = "Provider";

    final static String ATTR_RADIO_LINK_HOP_NAME = "Name";
    final static String ATTR_RADIO_LINK_HOP_FECONTROLLOOP = "FeControlLoop";
    final static String ATTR_RADIO_LINK_HOP_NECONTROLLOOP = "NeControlLoop";
    final static String ATTR_RADIO_LINK_HOP_HOPTYPE = "HopType";
    final static String ATTR_RADIO_LINK_HOP_MMU = "MMU";
    final static String ATTR_RADIO_LINK_HOP_ISPROTECTED = "IsProtected";
    final static String ATTR_RADIO_LINK_HOP_ISSECONDMMU = "IsSecondMMU";
    final static String ATTR_RADIO_LINK_HOP_TRAFFICTYPELABEL = "TrafficTypeLabel";
    final static String ATTR_RADIO_LINK_HOP_HOPMMUTYPE = "HopMMUType";
    final static String ATTR_RADIO_LINK_HOP_ISCN810 = "IsCN810";
    final static String ATTR_RADIO_LINK_HOP_ISCN710 = "IsCN710";
    
    //RSPM Attributes
    final static String ATTR_RADIO_RS_AISONJ0 = "AISOnJ0";
    final static String ATTR_RADIO_RS_AISONBER = "AISOnBER";
    final static String ATTR_RADIO_RS_CLEARPERFCOUNTERS = "ClearPerfCounters";
    final static String ATTR_RADIO_RS_ISINNP1PROTECTION = "IsInNp1Protection";
    final static String ATTR_RADIO_RS_OPERSTATUS = "OperStatus";
    final static String ATTR_RADIO_RS_SUMMARYALARM = "SummaryAlarm";
    final static String ATTR_RADIO_RS_RXSUMMARYALARM = "RxSummaryAlarm";
    final static String ATTR_RADIO_RS_BBC15 = "BBC15";
    final static String ATTR_RADIO_RS_BBC24 = "BBC24";
    final static String ATTR_RADIO_RS_BBP15 = "BBP15";
    final static String ATTR_RADIO_RS_BBP24 = "BBP24";
    final static String ATTR_RADIO_RS_BBERC15 = "BBERC15";
    final static String ATTR_RADIO_RS_BBERC24 = "BBERC24";
    final static String ATTR_RADIO_RS_CVC15 = "CVC15";
    final static String ATTR_RADIO_RS_CVC24 = "CVC24";
    final static String ATTR_RADIO_RS_CVP15 = "CVP15";
    final static String ATTR_RADIO_RS_CVP24 = "CVP24";
    final static String ATTR_RADIO_RS_ESC15 = "ESC15";
    final static String ATTR_RADIO_RS_ESC24 = "ESC24";
    final static String ATTR_RADIO_RS_ESP15 = "ESP15";
    final static String ATTR_RADIO_RS_ESP24 = "ESP24";
    final static String ATTR_RADIO_RS_ESRC15 = "ESRC15";
    final static String ATTR_RADIO_RS_ESRC24 = "ESRC24";
    final static String ATTR_RADIO_RS_SESC15 = "SESC15";
    final static String ATTR_RADIO_RS_SESC24 = "SESC24";
    final static String ATTR_RADIO_RS_SESP15 = "SESP15";
    final static String ATTR_RADIO_RS_SESP24 = "SESP24";
    final static String ATTR_RADIO_RS_SESRC15 = "SESRC15";
    final static String ATTR_RADIO_RS_SESRC24 = "SESRC24";
    final static String ATTR_RADIO_RS_UASC15 = "UASC15";
    final static String ATTR_RADIO_RS_UASC24 = "UASC24";
    final static String ATTR_RADIO_RS_UASP15 = "UASP15";
    final static String ATTR_RADIO_RS_UASP24 = "UASP24";
    final static String ATTR_RADIO_RS_VALIDP15 = "ValidP15";
    final static String ATTR_RADIO_RS_VALIDP24 = "ValidP24";
    final static String ATTR_RADIO_RS_ELAPSEDTIMEC15 = "ElapsedTimeC15";
    final static String ATTR_RADIO_RS_ELAPSEDTIMEC24 = "ElapsedTimeC24";
    final static String ATTR_RADIO_RS_RSN1PMVIEW = "RsN1PMView";
    final static String ATTR_RADIO_RS_RADIORSPMVIEW = "RadioRSPMView";
    final static String ATTR_RADIO_RS_ISPROFN1PROTECTION = "IsPRofN1Protection";
    

    //Radio Performance Attributes
    final static String ATTR_RADIORSPERFORMANCETABLE_INTERVAL = "Interval";
    final static String ATTR_RADIORSPERFORMANCETABLE_TIME = "Time";
    final static String ATTR_RADIORSPERFORMANCETABLE_VALID = "Valid";
    final static String ATTR_RADIORSPERFORMANCETABLE_UAS = "UAS";
    final static String ATTR_RADIORSPERFORMANCETABLE_SES = "SES";

    //Ratio performance attributes
    final static String ATTR_RATIOPERFORMANCEDATA_BBERATIO = "BBERatio";
    final static String ATTR_RATIOPERFORMANCEDATA_SESRATIO = "SESRatio";
    final static String ATTR_RATIOPERFORMANCEDATA_ESRATIO = "ESRatio";
    final static String ATTR_RATIOPERFORMANCEDATA_ELAPSEDTIME = "ElapsedTime";
    final static String ATTR_RATIOPERFORMANCEDATA_ELAPSEDTIMEDAYS = "ElapsedTimeDays";
    final static String ATTR_RATIOPERFORMANCEDATA_ELAPSEDTIMEENRLB = "ElapsedTimeEnRLB";
    final static String ATTR_RATIOPERFORMANCEDATA_ELAPSEDTIMEENRLBDAYS = "ElapsedTimeEnRLBDays";

    // RAU Alarm Status attributes
    final static String ATTR_RAUALARMSTATUS_RAUALARMBITS = "RAUAlarmBits";
    final static String ATTR_RAUALARMSTATUS_ATPCCAPABILITY = "AtpcCapability";
    final static String ATTR_RAUALARMSTATUS_SDCDADECALIBRATIONMISMATCH = "SdcDadeCalibrationMismatch";

    //RAU IF Status attributes
    final static String ATTR_RAUIFSTATUS_RAUIFSTATUSBITS = "RAUIFStatusBits";
    final static String ATTR_RAUIFSTATUS_IFLOOP = "IFLoop";
    final static String ATTR_RAUIFSTATUS_RXLOOP = "RxLoop";

    //RAU IF Alarms attributes
    final static String ATTR_RAUIFALARMS_RAUIFALARMBITS = "RAUIFAlarmBits";
    final static String ATTR_RAUIFALARMS_TXIFINPUT = "TxIFInput";
    final static String ATTR_RAUIFALARMS_RXIFINPUT = "RxIFInput";
    final static String ATTR_RAUIFALARMS_BER = "BER";
    final static String ATTR_RAUIFALARMS_RADIOFRAME = "RadioFrame";
    final static String ATTR_RAUIFALARMS_IFLOSL2R = "IfLosL2R";
    final static String ATTR_RAUIFALARMS_IFLOSR2L = "IfLosR2L";
    final static String ATTR_RAUIFALARMS_WSTLOSL2R = "WstLosL2R";
    final static String ATTR_RAUIFALARMS_WSTLOSR2L = "WstLosR2L";
    final static String ATTR_RAUIFALARMS_CARRIERRECOVERYLOSS = "CarrierRecoveryLoss";
    final static String ATTR_RAUIFALARMS_DMODCLOCK = "DmodClock";
    final static String ATTR_RAUIFALARMS_AISRECEIVED = "AisReceived";
    final static String ATTR_RAUIFALARMS_REMOTERAUIFHIGHESTSEVERITY = "RemoteRauIfHighestSeverity";
    final static String ATTR_RAUIFALARMS_LBER = "Lber";
    final static String ATTR_RAUIFALARMS_HBER = "Hber";
    final static String ATTR_RAUIFALARMS_MODINDEX = "ModIndex";
    final static String ATTR_RAUIFALARMS_LOFR2L = "LofR2L";
    final static String ATTR_RAUIFALARMS_LOS = "LOS";
    final static String ATTR_RAUIFALARMS_RADIOID = "RadioId";
    final static String ATTR_RAUIFALARMS_EARLYWARNING = "EarlyWarning";

    // Valid RF loop possible position
    final static String ATTR_RAU_RESERVEDPOSITION = "ReservedPosition";

    //RAU Attributes
    final static String ATTR_RAU_COMPANIONRAUINFOR = "CompanionRAUInfor";
    final static String ATTR_RAU_INSUFFICIENTRESOURCERAUXPIC = "InsufficientResourceRauXpic";
    final static String ATTR_RAU_UNITSUSPENDED = "UnitSuspended";
    final static String ATTR_RAU_UNITREMOVED = "UnitRemoved";
    final static String ATTR_RAU_INSUFFICENTRESOURCESALARM = "InsufficentResourcesAlarm";
    final static String ATTR_RAU_FREQUENCYBAND = "FrequencyBand";
    final static String ATTR_RAU_LOOPSRAUTYPE = "LoopsRauType";
    final static String ATTR_RAU_ACTIVETX = "ActiveTx";
    final static String ATTR_RAU_ACTIVERX = "ActiveRx";
    final static String ATTR_RAU_RAURFLOOPAVAILABLE = "RAURFLoopAvailable";
    final static String ATTR_RAU_ATPCCAPABILITY = "AtpcCapability";
    final static String ATTR_RAU_SUMMARYALARM = "SummaryAlarm";
    final static String ATTR_RAU_ISAVAILABLE = "IsAvailable";
    final static String ATTR_RAU_SDCDADECALIBRATIONMISMATCHALARM = "SdcDadeCalibrationMismatchAlarm";
    final static String ATTR_RAU_ATPCCAPABILITYALARM = "AtpcCapabilityAlarm";
    final static String ATTR_RAU_ISDUALCARRIERSUPPORTED = "IsDualCarrierSupported";
    final static String ATTR_RAU_ISSINGLECARRIERSUPPORTED = "IsSingleCarrierSupported";
    final static String ATTR_RAU_ISUNPROTECTEDSDHIGH = "IsUnprotectedSDHigh";
    final static String ATTR_RAU_ISUNPROTECTEDSDLOW = "IsUnprotectedSDLow";
    final static String ATTR_RAU_LOCALCTRLCAPABILITY = "LocalCtrlCapability";
    final static String ATTR_RAU_PROTECTIONPATH = "ProtectionPath";
    final static String ATTR_RAU_SUBBAND = "SubBand";
    final static String ATTR_RAU_ISHC = "IsHC";
    final static String ATTR_RAU_RXCAPABILITY = "RxCapability";
    final static String ATTR_RAU_TEMPRATURE = "Temprature";
    final static String ATTR_RAU_TEMPERATUREWITHUNIT = "TemperatureWithUnit";
    final static String ATTR_RAU_OUTPUTPOWERMODE = "OutputPowerMode";

    final static String ATTR_RAU_MMUMOC = "MMUmoc";
    final static String ATTR_RAU_IF_MMUMOC = "MMUmoc";

    //RAU Subband Attributes
    final static String ATTR_RAUSUBBANDTABLE_SUBBANDRANGE = "SubBandRange";

    //RAU IF Attributes
    final static String ATTR_RAU_IF_RADIOID = "RadioID";
    final static String ATTR_RAU_IF_IFNO = "IfNo";
    final static String ATTR_RAU_IF_TERMINALID = "TerminalID";
    final static String ATTR_RAU_IF_TERMINTERFACEVALUE = "TermInterfaceValue";
    final static String ATTR_RAU_IF_ENABLECONNECTION = "EnableConnection";
    final static String ATTR_RAU_IF_FAR_END_RESET = "Reset";
    final static String ATTR_RAU_IF_IFLOOPSTATUS = "IFLoopStatus";
    final static String ATTR_RAU_IF_IFLOOPENABLED = "IFLoopEnabled";
    final static String ATTR_RAU_IF_CONNECTTO = "ConnectTo";
    final static String ATTR_RAU_IF_TXIFINPUT = "TxIFInput";
    final static String ATTR_RAU_IF_RXIFINPUT = "RxIFInput";
    final static String ATTR_RAU_IF_RXLOOPSTATUS = "RxLoopStatus";
    final static String ATTR_RAU_IF_RXLOOP = "RxLoop";
    final static String ATTR_RAU_IF_PTPSUPPORTED = "PtPSupported";
    final static String ATTR_RAU_IF_ISPROTECTED = "IsProtected";
    final static String ATTR_RAU_IF_ISSINGLECARRIERSUPPORTED = "IsSingleCarrierSupported";
    final static String ATTR_RAU_IF_NEAR_END_RESET = "Reset";
    final static String ATTR_RAU_IF_NEAR_END_IFLOOP = "IFLoop";
    final static String ATTR_RAU_IF_NEAR_END_FARENDINCONTACT = "FarEndInContact";
    final static String ATTR_RAU_IF_NEAR_END_RESETFAREND = "ResetFarEnd";
    final static String ATTR_RAU_IF_NEAR_END_OPERSTATUS = "OperStatus";
    final static String ATTR_RAU_IF_RAUIFALARMSTYPE = "RauIfAlarmsType";
    final static String ATTR_RAU_IF_TXSUMMARYALARM = "TxSummaryAlarm";
    final static String ATTR_RAU_IF_RXSUMMARYALARM = "RxSummaryAlarm";
    final static String ATTR_RAU_IF_SUMMARYALARM = "SummaryAlarm";

    // RAU IF MC attributes
    final static String ATTR_RAU_IF_NEAR_END_MC_ACMPERFORMANCEALARMS = "ACMPerformanceAlarms";
    final static String ATTR_RAU_IF_NEAR_END_MC_LOSSOFLOCK = "LossOfLock";
    final static String ATTR_RAU_IF_NEAR_END_MC_MMUPDH = "MMUPdh";
    final static String ATTR_RAU_IF_NEAR_END_MC_PROTECTIONTYPE = "ProtectionType";
    final static String ATTR_RAU_IF_NEAR_END_MC_RADIOCOMMCH = "RadioCommCh";
    final static String ATTR_RAU_IF_NEAR_END_MC_PERFORMANCETYPE = "PerformanceType";
    final static String ATTR_RAU_IF_NEAR_END_MC_CTCONFMISMATCH = "CtConfMismatch";
    final static String ATTR_RAU_IF_NEAR_END_MC_XPICAUTORESTORESUSPENDED = "XpicAutoRestoreSuspended";
    final static String ATTR_RAU_IF_NEAR_END_MC_ADMODSUPPORT = "AdModSupport";
    final static String ATTR_RAU_IF_NEAR_END_MC_XPICCONFIGURATIONFAILURE = "XpicConfigurationFailure";
    final static String ATTR_RAU_IF_NEAR_END_MC_XPICRECOVERY = "XpicRecovery";
    final static String ATTR_RAU_IF_NEAR_END_MC_RUNNINGCONFNOTACC = "RunningConfNotAcc";
    final static String ATTR_RAU_IF_NEAR_END_MC_PREAMBLENOTVALID = "PreambleNotValid";
    final static String ATTR_RAU_IF_NEAR_END_MC_VIEWPERFORMANCE = "ViewPerformance";
    final static String ATTR_RAU_IF_NEAR_END_MC_BER = "BER";
    final static String ATTR_RAU_IF_NEAR_END_MC_RADIOFRAME = "RadioFrame";
    final static String ATTR_RAU_IF_NEAR_END_MC_LOS = "LOS";
    final static String ATTR_RAU_IF_NEAR_END_MC_DMODCLOCK = "DmodClock";
    final static String ATTR_RAU_IF_NEAR_END_MC_AISRECEIVED = "AisReceived";
    final static String ATTR_RAU_IF_NEAR_END_MC_REMOTERAUIFHIGHESTSEVERITY = "RemoteRauIfHighestSeverity";
    final static String ATTR_RAU_IF_NEAR_END_MC_MODINDEX = "ModIndex";

    // RAU IF MC Far End attributes
    final static String ATTR_RAU_IF_FAR_END_MC_BER = "BER";
    final static String ATTR_RAU_IF_FAR_END_MC_RADIOFRAME = "RadioFrame";
    final static String ATTR_RAU_IF_FAR_END_MC_LOS = "LOS";
    final static String ATTR_RAU_IF_FAR_END_MC_DMODCLOCK = "DmodClock";
    final static String ATTR_RAU_IF_FAR_END_MC_AISRECEIVED = "AisReceived";
    final static String ATTR_RAU_IF_FAR_END_MC_REMOTERAUIFHIGHESTSEVERITY = "RemoteRauIfHighestSeverity";
    final static String ATTR_RAU_IF_FAR_END_MC_MODINDEX = "ModIndex";

    //RAU NeAttributes
    final static String ATTR_RAU_NEAR_END_RAUINDEX = "RAUIndex";
    final static String ATTR_RAU_NEAR_END_ISFREETEXTFIELDSUPP = "IsFreeTextFieldSupp";
    final static String ATTR_RAU_NEAR_END_RAUNOTES = "RAUNotes";
    final static String ATTR_RAU_NEAR_END_MC_MMU3_A_ANSI = "MMU3_A_ANSI";    
    final static String ATTR_RAU_NEAR_END_MC_MMU2_H_ANSI = "MMU2_H_ANSI";	
    final static String ATTR_RAU_NEAR_END_MC_HASPROTECTION = "HasProtection";

    //RemoteMepTabe Attributes
    final static String ATTR_REMOTEMEPTABLE_CFMMEPDBRMEPFAILEDOK = "CfmMepDbRMepFailedOk";
    final static String ATTR_REMOTEMEPTABLE_CFMMEPDBRDI = "CfmMepDbRdi";
    final static String ATTR_REMOTEMEPTABLE_CFMMEPDBINTERFACESTATUS = "CfmMepDbInterfaceStatus";
    final static String ATTR_REMOTEMEPTABLE_CFMMEPDBPORTSTATUS = "CfmMepDbPortStatus";
    final static String ATTR_REMOTEMEPTABLE_CFMMEPDBMACADDRESS = "CfmMepDbMacAddress";

    /* Attribute constants */
    public final static String ATTR_REMOTEMEPTABLE_CFMMEPDBRMEPID = "CfmMepDbRMepId";
    public final static String ATTR_REMOTEMEPTABLE_CFMMEPDBRMEPSTATE = "CfmMepDbRMepState";
    public final static String ATTR_REMOTESECURITYSYSLOGSERVERTABLE_PORT = "Port";
    public final static String ATTR_REMOTESYSLOGSERVERTABLE_IP = "IP";
    public final static String ATTR_REMOTESYSLOGSERVERTABLE_PORT = "Port";
    public final static String ATTR_RESOURCEGROUPMEMBERTABLE_GROUPINDEX = "GroupIndex";
    public final static String ATTR_RESOURCEGROUPMEMBERTABLE_RLIMEINDEX = "RLImeIndex";
    public final static String ATTR_RFALARMS_IFCABLEDAMAGED = "IfCableDamaged";
    public final static String ATTR_RFALARMS_REMOTERFIFHIGHESTSEVERITY = "RemoteRfIfHighestSeverity";
    public final static String ATTR_RFALARMS_RFALARMSBITS = "RFAlarmsBits";
    public final static String ATTR_RFALARMS_RFINPUTLEVEL = "RfInputLevel";
    public final static String ATTR_RFALARMS_RFINPUTLEVELDIV = "RfInputLevelDiv";
    public final static String ATTR_RFALARMS_RFINPUTLEVELMAIN = "RfInputLevelMain";
    public final static String ATTR_RFALARMS_RFINPUTTHRESHOLD = "RfInputThreshold";
    public final static String ATTR_RFALARMS_RFOUTPUTATPCALARM = "RfOutputATPCAlarm";
    public final static String ATTR_RFALARMS_RFOUTPUTLEVEL = "RfOutputLevel";
    public final static String ATTR_RFALARMS_RFOUTPUTLEVELATPC = "RfOutputLevelATPC";
    public final static String ATTR_RFALARMS_RXAFC = "RxAfc";
    public final static String ATTR_RFALARMS_RXFREQUENCY = "RxFrequency";
    public final static String ATTR_RFALARMS_TXFREQUENCY = "TxFrequency";
    public final static String ATTR_RFCURRENT15MIN_ELAPSEDTIME = "ElapsedTime";
    public final static String ATTR_RFCURRENT15MIN_RLMAX = "RLMax";
    public final static String ATTR_RFCURRENT15MIN_RLMIN = "RLMin";
    public final static String ATTR_RFCURRENT15MIN_RLTS1 = "RLTS1";
    public final static String ATTR_RFCURRENT15MIN_RLTS2 = "RLTS2";
    public final static String ATTR_RFCURRENT15MIN_SNIRMAX = "SNIRMax";
    public final static String ATTR_RFCURRENT15MIN_SNIRMIN = "SNIRMin";
    public final static String ATTR_RFCURRENT15MIN_TLMAX = "TLMax";
    public final static String ATTR_RFCURRENT15MIN_TLMIN = "TLMin";
    public final static String ATTR_RFCURRENT15MIN_TLTS1 = "TLTS1";
    public final static String ATTR_RFCURRENT15MIN_XPIMAX = "XPIMax";
    public final static String ATTR_RFCURRENT15MIN_XPIMIN = "XPIMin";
    public final static String ATTR_RFCURRENT24H_ELAPSEDTIME = "ElapsedTime";
    public final static String ATTR_RFCURRENT24H_RLMAX = "RLMax";
    public final static String ATTR_RFCURRENT24H_RLMIN = "RLMin";
    public final static String ATTR_RFCURRENT24H_RLTS1 = "RLTS1";
    public final static String ATTR_RFCURRENT24H_RLTS2 = "RLTS2";
    public final static String ATTR_RFCURRENT24H_SNIRMAX = "SNIRMax";
    public final static String ATTR_RFCURRENT24H_SNIRMIN = "SNIRMin";
    public final static String ATTR_RFCURRENT24H_TLMAX = "TLMax";
    public final static String ATTR_RFCURRENT24H_TLMIN = "TLMin";
    public final static String ATTR_RFCURRENT24H_TLTS1 = "TLTS1";
    public final static String ATTR_RFCURRENT24H_XPIMAX = "XPIMax";
    public final static String ATTR_RFCURRENT24H_XPIMIN = "XPIMin";
    public final static String ATTR_RFIFCABLEMONITORING_CABLEMONITORINGSTATUS = "CableMonitoringStatus";
    public final static String ATTR_RFIFCABLEMONITORING_CURRENTDEGRADATIONVALUE = "CurrentDegradationValue";
    public final static String ATTR_RFIFCABLEMONITORING_CURRENTMARGINVALUE = "CurrentMarginValue";
    public final static String ATTR_RFIFCABLEMONITORING_CURRENTOUTLIERVALUE = "CurrentOutlierValue";
    public final static String ATTR_RFIFCABLEMONITORING_CURRENTRANGEVALUE = "CurrentRangeValue";
    public final static String ATTR_RFIFCABLEMONITORING_CURRENTSTANDARDDEVIATIONVALUE = "CurrentStandardDeviationValue";
    public final static String ATTR_RFIFCABLEMONITORING_DEGRADATIONALARM = "DegradationAlarm";
    public final static String ATTR_RFIFCABLEMONITORING_DEGRADATIONCEASETHRESHOLD = "DegradationCeaseThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_DEGRADATIONNOTIFICATION = "DegradationNotification";
    public final static String ATTR_RFIFCABLEMONITORING_DEGRADATIONSETTHRESHOLD = "DegradationSetThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_DEGRADATIONTRIGGER = "DegradationTrigger";
    public final static String ATTR_RFIFCABLEMONITORING_MARGINALARM = "MarginAlarm";
    public final static String ATTR_RFIFCABLEMONITORING_MARGINCEASETHRESHOLD = "MarginCeaseThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_MARGINNOTIFICATION = "MarginNotification";
    public final static String ATTR_RFIFCABLEMONITORING_MARGINSETTHRESHOLD = "MarginSetThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_MARGINTRIGGER = "MarginTrigger";
    public final static String ATTR_RFIFCABLEMONITORING_OUTLIERALARM = "OutlierAlarm";
    public final static String ATTR_RFIFCABLEMONITORING_OUTLIERCEASETHRESHOLD = "OutlierCeaseThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_OUTLIERNOTIFICATION = "OutlierNotification";
    public final static String ATTR_RFIFCABLEMONITORING_OUTLIERSETTHRESHOLD = "OutlierSetThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_OUTLIERTRIGGER = "OutlierTrigger";
    public final static String ATTR_RFIFCABLEMONITORING_RANGEALARM = "RangeAlarm";
    public final static String ATTR_RFIFCABLEMONITORING_RANGECEASETHRESHOLD = "RangeCeaseThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_RANGENOTIFICATION = "RangeNotification";
    public final static String ATTR_RFIFCABLEMONITORING_RANGESETTHRESHOLD = "RangeSetThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_RANGETRIGGER = "RangeTrigger";
    public final static String ATTR_RFIFCABLEMONITORING_STANDARDDEVIATIONALARM = "StandardDeviationAlarm";
    public final static String ATTR_RFIFCABLEMONITORING_STANDARDDEVIATIONCEASETHRESHOLD = "StandardDeviationCeaseThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_STANDARDDEVIATIONNOTIFICATION = "StandardDeviationNotification";
    public final static String ATTR_RFIFCABLEMONITORING_STANDARDDEVIATIONSETTHRESHOLD = "StandardDeviationSetThreshold";
    public final static String ATTR_RFIFCABLEMONITORING_STANDARDDEVIATIONTRIGGER = "StandardDeviationTrigger";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTMCOUNTER15M = "RLTMCounter15m";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTMCOUNTER24H = "RLTMCounter24h";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTS1COUNTER15M = "RLTS1Counter15m";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTS1COUNTER24H = "RLTS1Counter24h";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTS2COUNTER15M = "RLTS2Counter15m";
    public final static String ATTR_RFPERFORMANCEALARMS_RLTS2COUNTER24H = "RLTS2Counter24h";
    public final static String ATTR_RFPERFORMANCEALARMS_TLTMCOUNTER15M = "TLTMCounter15m";
    public final static String ATTR_RFPERFORMANCEALARMS_TLTMCOUNTER24H = "TLTMCounter24h";
    public final static String ATTR_RFPERFORMANCEALARMS_TLTS1COUNTER15M = "TLTS1Counter15m";
    public final static String ATTR_RFPERFORMANCEALARMS_TLTS1COUNTER24H = "TLTS1Counter24h";
    public final static String ATTR_RFPERFORMANCECONFIG_GUI_RLTS1THRESHOLD = "GUI_RLTS1Threshold";
    public final static String ATTR_RFPERFORMANCECONFIG_GUI_RLTS2THRESHOLD = "GUI_RLTS2Threshold";
    public final static String ATTR_RFPERFORMANCECONFIG_RLTS1THRESHOLD = "RLTS1Threshold";
    public final static String ATTR_RFPERFORMANCECONFIG_RLTS2THRESHOLD = "RLTS2Threshold";
    public final static String ATTR_RFPERFORMANCECONFIG_TLTS1THRESHOLD = "TLTS1Threshold";
    public final static String ATTR_RFPERFORMANCEDATA_RESETCOUNTERS = "ResetCounters";
    public final static String ATTR_RFPERFORMANCEDATA_RFPERFORMANCEINTERVAL15MIN = "RFPerformanceInterval15min";
    public final static String ATTR_RFPERFORMANCEDATA_RFPERFORMANCEINTERVAL24H = "RFPerformanceInterval24h";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_DATE = "Date";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_INTERVAL = "Interval";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_RLMAX = "RLMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_RLMIN = "RLMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_RLTS1 = "RLTS1";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_RLTS2 = "RLTS2";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_SNIRMAX = "SNIRMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_SNIRMIN = "SNIRMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_TIME = "Time";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_TLMAX = "TLMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_TLMIN = "TLMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_TLTS1 = "TLTS1";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_XPIMAX = "XPIMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL15MIN_XPIMIN = "XPIMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_DATE = "Date";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_INTERVAL = "Interval";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_RLMAX = "RLMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_RLMIN = "RLMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_RLTS1 = "RLTS1";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_RLTS2 = "RLTS2";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_SNIRMAX = "SNIRMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_SNIRMIN = "SNIRMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_TIME = "Time";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_TLMAX = "TLMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_TLMIN = "TLMin";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_TLTS1 = "TLTS1";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_XPIMAX = "XPIMax";
    public final static String ATTR_RFPERFORMANCEINTERVAL24H_XPIMIN = "XPIMin";
    public final static String ATTR_RFPERFORMANCE_HSCURRENTRFIN = "HSCurrentRFIn";
    public final static String ATTR_RFPERFORMANCE_HSCURRENTRFINDIV = "HSCurrentRFInDiv";
    public final static String ATTR_RFPERFORMANCE_HSCURRENTRFINMAIN = "HSCurrentRFInMain";
    public final static String ATTR_RFPERFORMANCE_HSCURRENTRFOUT = "HSCurrentRFOut";
    public final static String ATTR_RFPERFORMANCE_HSMAX7 = "HSMax7";
    public final static String ATTR_RFPERFORMANCE_HSMAXRESET = "HSMaxReset";
    public final static String ATTR_RFPERFORMANCE_HSMIN7 = "HSMin7";
    public final static String ATTR_RFPERFORMANCE_HSMINRESET = "HSMinReset";
    public final static String ATTR_RFPERFORMANCE_HSMIP1M = "HSMIP1m";
    public final static String ATTR_RFPERFORMANCE_HSMOCMOI = "HSMocMoi";
    public final static String ATTR_RFPERFORMANCE_HSOUTMAX7 = "HSOutMax7";
    public final static String ATTR_RFPERFORMANCE_HSOUTMAXRESET = "HSOutMaxReset";
    public final static String ATTR_RFPERFORMANCE_HSOUTMIN7 = "HSOutMin7";
    public final static String ATTR_RFPERFORMANCE_HSOUTMINRESET = "HSOutMinReset";
    public final static String ATTR_RFPERFORMANCE_HSOUTRESET = "HSOutReset";
    public final static String ATTR_RFPERFORMANCE_HSRESET = "HSReset";
    public final static String ATTR_RFPERFORMANCE_HSSNIRMAX7 = "HSSNIRMax7";
    public final static String ATTR_RFPERFORMANCE_HSSNIRMIN7 = "HSSNIRMin7";
    public final static String ATTR_RFPERFORMANCE_HSXPIMAX7 = "HSXPIMax7";
    public final static String ATTR_RFPERFORMANCE_HSXPIMIN7 = "HSXPIMin7";
    public final static String ATTR_RFPERFORMANCE_ISMMUSDCSUPPORTED = "IsMMUSdcSupported";
    public final static String ATTR_RFPERFORMANCE_ISRFPERFORMANCECOUNTERSSUPPORTED = "IsRFPerformanceCountersSupported";
    public final static String ATTR_RFPERFORMANCE_LSCURRENTRFIN = "LSCurrentRFIn";
    public final static String ATTR_RFPERFORMANCE_LSCURRENTRFINDIV = "LSCurrentRFInDiv";
    public final static String ATTR_RFPERFORMANCE_LSCURRENTRFINMAIN = "LSCurrentRFInMain";
    public final static String ATTR_RFPERFORMANCE_LSCURRENTRFOUT = "LSCurrentRFOut";
    public final static String ATTR_RFPERFORMANCE_LSMAX7 = "LSMax7";
    public final static String ATTR_RFPERFORMANCE_LSMAXRESET = "LSMaxReset";
    public final static String ATTR_RFPERFORMANCE_LSMIN7 = "LSMin7";
    public final static String ATTR_RFPERFORMANCE_LSMINRESET = "LSMinReset";
    public final static String ATTR_RFPERFORMANCE_LSMIP1M = "LSMIP1m";
    public final static String ATTR_RFPERFORMANCE_LSMOCMOI = "LSMocMoi";
    public final static String ATTR_RFPERFORMANCE_LSOUTMAX7 = "LSOutMax7";
    public final static String ATTR_RFPERFORMANCE_LSOUTMAXRESET = "LSOutMaxReset";
    public final static String ATTR_RFPERFORMANCE_LSOUTMIN7 = "LSOutMin7";
    public final static String ATTR_RFPERFORMANCE_LSOUTMINRESET = "LSOutMinReset";
    public final static String ATTR_RFPERFORMANCE_LSOUTRESET = "LSOutReset";
    public final static String ATTR_RFPERFORMANCE_LSRESET = "LSReset";
    public final static String ATTR_RFPERFORMANCE_LSSNIRMAX7 = "LSSNIRMax7";
    public final static String ATTR_RFPERFORMANCE_LSSNIRMIN7 = "LSSNIRMin7";
    public final static String ATTR_RFPERFORMANCE_LSXPIMAX7 = "LSXPIMax7";
    public final static String ATTR_RFPERFORMANCE_LSXPIMIN7 = "LSXPIMin7";
    public final static String ATTR_RFPERFORMANCE_MOCMOI = "MocMoi";
    public final static String ATTR_RFPERFORMANCE_TERMID = "TermId";
    public final static String ATTR_RFPERFORMANCE_UNITID = "UnitId";
    public final static String ATTR_RFPREVIOUS15MIN_VALIDDATA = "ValidData";
    public final static String ATTR_RFPREVIOUS24H_VALIDDATA = "ValidData";
    public final static String ATTR_RFSTATUS_RFLOOP = "RfLoop";
    public final static String ATTR_RFSTATUS_RFSTATUSBITS = "RFStatusBits";
    public final static String ATTR_RFSTATUS_TXOFF = "TxOff";
    public final static String ATTR_RFTHRESHOLD15MIN_GUI_RLTMRESET = "GUI_RLTMReset";
    public final static String ATTR_RFTHRESHOLD15MIN_GUI_RLTMSET = "GUI_RLTMSet";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTMRESET = "RLTMReset";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTMSET = "RLTMSet";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTS1RESET = "RLTS1Reset";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTS1SET = "RLTS1Set";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTS2RESET = "RLTS2Reset";
    public final static String ATTR_RFTHRESHOLD15MIN_RLTS2SET = "RLTS2Set";
    public final static String ATTR_RFTHRESHOLD15MIN_TLTMRESET = "TLTMReset";
    public final static String ATTR_RFTHRESHOLD15MIN_TLTMSET = "TLTMSet";
    public final static String ATTR_RFTHRESHOLD15MIN_TLTS1RESET = "TLTS1Reset";
    public final static String ATTR_RFTHRESHOLD15MIN_TLTS1SET = "TLTS1Set";
    public final static String ATTR_RFTHRESHOLD24H_GUI_RLTMSET = "GUI_RLTMSet";
    public final static String ATTR_RFTHRESHOLD24H_RLTMSET = "RLTMSet";
    public final static String ATTR_RFTHRESHOLD24H_RLTS1SET = "RLTS1Set";
    public final static String ATTR_RFTHRESHOLD24H_RLTS2SET = "RLTS2Set";
    public final static String ATTR_RFTHRESHOLD24H_TLTMSET = "TLTMSet";
    public final static String ATTR_RFTHRESHOLD24H_TLTS1SET = "TLTS1Set";
    public final static String ATTR_RF_ATPCFALLBACKSUPPORTED = "ATPCFallbackSupported";
    public final static String ATTR_RF_ATPCMAXOUTPUTPOWER = "AtpcMaxOutputPower";
    public final static String ATTR_RF_ATPCMININPUTPOWERFAR = "AtpcMinInputPowerFar";
    public final static String ATTR_RF_ATPCSELECTEDINPUTPOWERFAR = "AtpcSelectedInputPowerFar";
    public final static String ATTR_RF_ATTENUATOR = "Attenuator";
    public final static String ATTR_RF_BASERXFREQUENCY = "BaseRxFrequency";
    public final static String ATTR_RF_BASETXFREQUENCY = "BaseTxFrequency";
    public final static String ATTR_RF_BOOSTERCAPABILITY = "BoosterCapability";
    public final static String ATTR_RF_BOOSTERHWREVISION = "BoosterHWRevision";
    public final static String ATTR_RF_BOOSTERPRODUCTNUMBER = "BoosterProductNumber";
    public final static String ATTR_RF_CURRENTINPUTPOWER = "CurrentInputPower";
    public final static String ATTR_RF_CURRENTINPUTPOWERSDCDIV = "CurrentInputPowerSdcDiv";
    public final static String ATTR_RF_CURRENTINPUTPOWERSDCMAIN = "CurrentInputPowerSdcMain";
    public final static String ATTR_RF_CURRENTOUTPUTPOWER = "CurrentOutputPower";
    public final static String ATTR_RF_CURRENTSTEPNUMBER = "CurrentStepNumber";
    public final static String ATTR_RF_DUALCARRIERRFPERFORMANCEALARMS = "DualCarrierRFPerformanceAlarms";
    public final static String ATTR_RF_DUPLEXCONFIG = "DuplexConfig";
    public final static String ATTR_RF_DUPLEXFREQ = "DuplexFreq";
    public final static String ATTR_RF_DUPLEXTYPE = "DuplexType";
    public final static String ATTR_RF_ENABLEHIGHSLOTATPCFALLBACK = "EnableHighSlotATPCFallback";
    public final static String ATTR_RF_ENABLELOWSLOTATPCFALLBACK = "EnableLowSlotATPCFallback";
    public final static String ATTR_RF_FAR_END_ACTIVATETRANSMITTER = "ActivateTransmitter";
    public final static String ATTR_RF_HIGHSLOTATPCFALLBACKTIMER = "HighSlotAtpcFallbackTimer";
    public final static String ATTR_RF_HIGHSLOTOUTPUTPOWERFALLBACK = "HighSlotOutputPowerFallback";
    public final static String ATTR_RF_HIGHSLOTOUTPUTPOWERFALLBACKMAX = "HighSlotOutputPowerFallbackMax";
    public final static String ATTR_RF_HIGHSLOTTERMATPCCAPABILITY = "HighSlotTermAtpcCapability";
    public final static String ATTR_RF_INPUTPOWERALARMTHRESHOLD = "InputPowerAlarmThreshold";
    public final static String ATTR_RF_ISATTENUATORVALID = "IsAttenuatorValid";
    public final static String ATTR_RF_ISAVAILABLE = "IsAvailable";
    public final static String ATTR_RF_ISCARRIERSUPPORTED = "IsCarrierSupported";
    public final static String ATTR_RF_ISIFCABLEMONITORINGSUPPORTED = "IsIFCableMonitoringSupported";
    public final static String ATTR_RF_ISMMUSDCSUPPORTED = "IsMMUSdcSupported";
    public final static String ATTR_RF_ISRFPERFORMANCECOUNTERSSUPPORTED = "IsRFPerformanceCountersSupported";
    public final static String ATTR_RF_LOWSLOTATPCFALLBACKTIMER = "LowSlotAtpcFallbackTimer";
    public final static String ATTR_RF_LOWSLOTOUTPUTPOWERFALLBACK = "LowSlotOutputPowerFallback";
    public final static String ATTR_RF_LOWSLOTOUTPUTPOWERFALLBACKMAX = "LowSlotOutputPowerFallbackMax";
    public final static String ATTR_RF_LOWSLOTTERMATPCCAPABILITY = "LowSlotTermAtpcCapability";

/**
 * Attribute name constants for the RF and radio-link management objects.
 */
	static final java.lang.String ATTR_RF_MAXOUTPASTWEEK = "MaxOutPastWeek";

	static final java.lang.String ATTR_RF_MAXOUTPUTPOWER = "MaxOutputPower";

	static final java.lang.String ATTR_RF_MAXOUTSINCERESET = "MaxOutSinceReset";

	static final java.lang.String ATTR_RF_MAXPASTWEEK = "MaxPastWeek";

	static final java.lang.String ATTR_RF_MAXSINCERESET = "MaxSinceReset";

	static final java.lang.String ATTR_RF_MAXSNIRPASTWEEK = "MaxSNIRPastWeek";

	static final java.lang.String ATTR_RF_MAXXPIPASTWEEK = "MaxXPIPastWeek";

	static final java.lang.String ATTR_RF_MEANINPUTPOWER1M = "MeanInputPower1m";

	static final java.lang.String ATTR_RF_MINOUTPASTWEEK = "MinOutPastWeek";

	static final java.lang.String ATTR_RF_MINOUTPUTPOWER = "MinOutputPower";

	static final java.lang.String ATTR_RF_MINOUTSINCERESET = "MinOutSinceReset";

	static final java.lang.String ATTR_RF_MINPASTWEEK = "MinPastWeek";

	static final java.lang.String ATTR_RF_MINSINCERESET = "MinSinceReset";

	static final java.lang.String ATTR_RF_MINSNIRPASTWEEK = "MinSNIRPastWeek";

	static final java.lang.String ATTR_RF_MINXPIPASTWEEK = "MinXPIPastWeek";

	/** Attribute MMUmoc name. */
	static final java.lang.String ATTR_RF_MMUMOC = "MMUmoc";

	/**
	 * ATTR_RF_NEAR_END_MC_ISRFPERFORMANCECOUNTERSSUPPORTEDONNODE constant
	 * defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_ISRFPERFORMANCECOUNTERSSUPPORTEDONNODE = "IsRFPerformanceCountersSupportedOnNode";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU2_H_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU2_H_ANSI = "MMU2_H_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU3_A_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU3_A_ANSI = "MMU3_A_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU3_B_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU3_B_ANSI = "MMU3_B_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_VIEWPERFORMANCE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_VIEWPERFORMANCE = "ViewPerformance";

	/** Attribute RFLoop name. */
	static final java.lang.String ATTR_RF_NEAR_END_RFLOOP = "RFLoop";

	/**
	 * ATTR_RF_REMOTERFIFHIGHESTSEVERITYALARM constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RF_REMOTERFIFHIGHESTSEVERITYALARM = "RemoteRfIfHighestSeverityAlarm";

	static final java.lang.String ATTR_RF_RESET = "Reset";

	static final java.lang.String ATTR_RF_RESETOUTPUT = "ResetOutput";

	static final java.lang.String ATTR_RF_RFCURRENTSTEPNUMBER = "RFCurrentStepNumber";

	static final java.lang.String ATTR_RF_RFINPUTLEVELDIVALARM = "RfInputLevelDivAlarm";

	static final java.lang.String ATTR_RF_RFINPUTLEVELMAINALARM = "RfInputLevelMainAlarm";

	static final java.lang.String ATTR_RF_RFLOOPALARM = "RfLoopAlarm";

	static final java.lang.String ATTR_RF_RFOUTPUTATPCALARM = "RfOutputATPCAlarm";

	/** Attribute RFPower name. */
	static final java.lang.String ATTR_RF_RFPOWER = "RFPower";

	/** Attribute RxFrequency name. */
	static final java.lang.String ATTR_RF_RXFREQUENCY = "RxFrequency";

	/** Attribute RxFrequencyMax name. */
	static final java.lang.String ATTR_RF_RXFREQUENCYMAX = "RxFrequencyMax";

	/** Attribute RxFrequencyMin name. */
	static final java.lang.String ATTR_RF_RXFREQUENCYMIN = "RxFrequencyMin";

	/** ATTR_RF_RXPOWER constant defining name of attribute */
	static final java.lang.String ATTR_RF_RXPOWER = "RxPower";

	/** Attribute RxPowerDiv name. */
	static final java.lang.String ATTR_RF_RXPOWERDIV = "RxPowerDiv";

	static final java.lang.String ATTR_RF_RXPOWERMAIN = "RxPowerMain";

	static final java.lang.String ATTR_RF_RXSUMMARYALARM = "RxSummaryAlarm";

	static final java.lang.String ATTR_RF_SELECTEDOUTPUTPOWER = "SelectedOutputPower";

	static final java.lang.String ATTR_RF_SELECTEDOUTPUTPOWERNOCONNECTION = "SelectedOutputPowerNoConnection";

	/** Attribute StepLimitHigh name. */
	static final java.lang.String ATTR_RF_STEPLIMITHIGH = "StepLimitHigh";

	/** Attribute StepLimitHighRx name. */
	static final java.lang.String ATTR_RF_STEPLIMITHIGHRX = "StepLimitHighRx";

	/** Attribute StepLimitLow name. */
	static final java.lang.String ATTR_RF_STEPLIMITLOW = "StepLimitLow";

	/** Attribute StepLimitLowRx name. */
	static final java.lang.String ATTR_RF_STEPLIMITLOWRX = "StepLimitLowRx";

	/** Attribute StepSize name. */
	static final java.lang.String ATTR_RF_STEPSIZE = "StepSize";

	/** Attribute StepSizeRx name. */
	static final java.lang.String ATTR_RF_STEPSIZERX = "StepSizeRx";

	static final java.lang.String ATTR_RF_SUMMARYALARM = "SummaryAlarm";

	/** ATTR_RF_TERMINALID constant defining name of attribute */
	static final java.lang.String ATTR_RF_TERMINALID = "TerminalID";

	/** Attribute TxAdminStatus name. */
	static final java.lang.String ATTR_RF_TXADMINSTATUS = "TxAdminStatus";

	/** Attribute TxFrequency name. */
	static final java.lang.String ATTR_RF_TXFREQUENCY = "TxFrequency";

	/** Attribute TxFrequencyMax name. */
	static final java.lang.String ATTR_RF_TXFREQUENCYMAX = "TxFrequencyMax";

	/** Attribute TxFrequencyMin name. */
	static final java.lang.String ATTR_RF_TXFREQUENCYMIN = "TxFrequencyMin";

	/** Attribute TxOffAlarm name. */
	static final java.lang.String ATTR_RF_TXOFFALARM = "TxOffAlarm";

	/** Attribute TxOperStatus name. */
	static final java.lang.String ATTR_RF_TXOPERSTATUS = "TxOperStatus";

	/** ATTR_RF_TXPOWER constant defining name of attribute. */
	static final java.lang.String ATTR_RF_TXPOWER = "TxPower";

	/** ATTR_RF_TXSUMMARYALARM constant defining name of attribute */
	static final java.lang.String ATTR_RF_TXSUMMARYALARM = "TxSummaryAlarm";

	/** Attribute AlarmStatus name. */
	static final java.lang.String ATTR_RLIMEALARMANDSTATUS_ALARMSTATUS = "AlarmStatus";

	static final java.lang.String ATTR_RLIMEALARM_DEGRADEDSERVICE = "DegradedService";

	static final java.lang.String ATTR_RLIMEALARM_IMGROUPSTATUSBITS = "IMGroupStatusBits";

	static final java.lang.String ATTR_RLIMEALARM_LLUNABLETOPROTECT = "LLUnableToProtect";

	static final java.lang.String ATTR_RLIMEALARM_NOTRAFFIC = "NoTraffic";

	static final java.lang.String ATTR_RLIMEALARM_OVERSUBSCRIPTION = "Oversubscription";

	static final java.lang.String ATTR_RLIMEALARM_REASSEMBLYFAILURE = "ReassemblyFailure";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_GROUPINDEX = "GroupIndex";

	/** Attribute LinkIndex name. */
	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_LINKINDEX = "LinkIndex";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_LINKSTATUS = "LinkStatus";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_MAXSPEED = "MaxSpeed";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_MINSPEED = "MinSpeed";

	/** Attribute Speed name. */
	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_SPEED = "Speed";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPALARMANDSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPALARMANDSTATUS_RESOURCEOVERSUBSCRIPTION = "ResourceOversubscription";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_FREETAFCAPACITY = "FreeTAFCapacity";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_RESOURCEOVERSUBSCRIPTIONALARMENABLE = "ResourceOversubscriptionAlarmEnable";

	/** Attribute AlarmEnableBits name. */
	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_ENABLESEGMENTATION = "EnableSegmentation";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_LLUNABLETOPROTECTALARMENABLE = "LLUnableToProtectAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MAXSPEED = "MaxSpeed";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MAXSUPPORTEDCAPACITY = "MaxSupportedCapacity";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MINSPEED = "MinSpeed";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_NOTRAFFICALARMENABLE = "NoTrafficAlarmEnable";

	/** Attribute NumberOfSupportedLinks name. */
	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_NUMBEROFSUPPORTEDLINKS = "NumberOfSupportedLinks";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_OVERSUBSCRIPTIONALARMENABLE = "OversubscriptionAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_REASSEMBLYFAILUREALARMENABLE = "ReassemblyFailureAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_SEGMENTATIONSTATUS = "SegmentationStatus";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_WANPORTUSAGE = "WanPortUsage";

	static final java.lang.String ATTR_RLIME_CONFIGSUPPORTED = "ConfigSupported";

	static final java.lang.String ATTR_RLIME_IFINDEX = "IfIndex";

	static final java.lang.String ATTR_RLIME_NOTIFICATIONSSUMMARY = "NotificationsSummary";

	static final java.lang.String ATTR_RLIME_PROVIDER = "Provider";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_HITLESSPHASE = "HitlessPhase";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_RFINPUTTHRESHOLDPROTECTION = "RfInputThresholdProtection";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_TXSWITCHOVER = "TxSwitchOver";

	/** ATTR_RLP_IF_ACMPERFORMANCEALARMS constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_ACMPERFORMANCEALARMS = "ACMPerformanceAlarms";

	/** ATTR_RLP_IF_CLEARCOUNTERS constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_CLEARCOUNTERS = "ClearCounters";

	/** ATTR_RLP_IF_HCCNE constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_HCCNE = "HccNe";

	static final java.lang.String ATTR_RLP_IF_PERFORMANCETYPE = "PerformanceType";

	/**
	 * ATTR_RLP_IF_REMOTETXSWITCHOVER constant defining name of attribute
	 */
	static final java.lang.String ATTR_RLP_IF_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	/**
	 * ATTR_RLP_IF_RFINPUTTHRESHOLDALARM constant defining name of attribute
	 */
	static final java.lang.String ATTR_RLP_IF_RFINPUTTHRESHOLDALARM = "RfInputThresholdAlarm";

	/** ATTR_RLP_IF_RLTIDALARM constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_RLTIDALARM = "RltIdAlarm";

	static final java.lang.String ATTR_RLP_IF_RLTLOGICALINDEX = "RLTLogicalIndex";

	static final java.lang.String ATTR_RLP_IF_RLTSWITCHALARMRESET = "RLTSwitchAlarmReset";

	/** ATTR_RLP_IF_SUMMARYALARM constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_SUMMARYALARM = "SummaryAlarm";

	/** ATTR_RLP_IF_TXSWITCHOVER constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_TXSWITCHOVER = "TxSwitchOver";

	static final java.lang.String ATTR_RLP_IF_UNABLETOPROTECT = "UnableToProtect";

	static final java.lang.String ATTR_RLP_IF_VIEWPERFORMANCE = "ViewPerformance";

	static final java.lang.String ATTR_RL_PROTECTION_ACTIVEMMU = "ActiveMMU";

	static final java.lang.String ATTR_RL_PROTECTION_ACTIVERXRADIO = "ActiveRxRadio";

	/** Attribute ActiveTxRadio name. */
	static final java.lang.String ATTR_RL_PROTECTION_ACTIVETXRADIO = "ActiveTxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_FAR_END_PREFERREDRXRADIO = "PreferredRxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_FAR_END_RLPROTECTIONCAPABILITY = "RLProtectionCapability";

	static final java.lang.String ATTR_RL_PROTECTION_NEAR_END_PREFERREDRXRADIO = "PreferredRxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_NEAR_END_RLPROTECTIONCAPABILITY = "RLProtectionCapability";

	static final java.lang.String ATTR_RL_PROTECTION_PREFERREDTXRADIO = "PreferredTxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	static final java.lang.String ATTR_RL_PROTECTION_SWITCHMODE = "SwitchMode";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_ATPCCAPABILITY constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_ATPCCAPABILITY = "AtpcCapability";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODE = "ChannelMode";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_INTERFACES = "Interfaces";

	/** Attribute Name name. */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_NAME = "Name";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITY constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITY = "TerminalCapability";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITYTABLE = "TerminalCapabilityTable";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_TERMID constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_TERMID = "TermId";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTIVELOOPS = "ActiveLoops";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTUALLISTOFE1S = "ActualListOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTUALROWINDEX = "ActualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ADAPTIVEMANUALMODE = "AdaptiveManualMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ATPCCAPABILITY = "AtpcCapability";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_BERALARMTHRESHOLD = "BerAlarmThreshold";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_BITPIPECAPACITY = "BitPipeCapacity";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CAPABILITIESLASTCHANGE constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITY = "Capacity";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITYLICENSE = "CapacityLicense";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CAPACITYMODULATION constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODE = "ChannelMode";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODEOPERSTATUS constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DCNLINE = "DCNLine";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DCNRADIO = "DCNRadio";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DESIREDNUMBEROFE1S = "DesiredNumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_E1LOOPS = "E1Loops";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_EXTTYPE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_EXTTYPE = "ExtType";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FADENOTIFICATIONTIMER = "FadeNotificationTimer";

	/** ATTR_RL_XF_MLNE_TERMINAL_FADINGRATES constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FADINGRATES = "FadingRates";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FARENDID = "FarEndId";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALFARENDLISTOFE1S constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALFARENDLISTOFE1S = "ActualFarEndListOfE1s";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALROWINDEX constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALROWINDEX = "ActualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ADAPTIVEMANUALMODE = "AdaptiveManualMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_BITPIPECAPACITY = "BitPipeCapacity";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE constant
	 * defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYLICENSE = "CapacityLicense";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYMODULATION constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODE = "ChannelMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DCNLINE = "DCNLine";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DCNRADIO = "DCNRadio";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DESIREDNUMBEROFE1S = "DesiredNumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_EXTTYPE = "ExtType";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_FRAMEFORMATVER = "FrameFormatVer";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_INTERFACES = "Interfaces";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ISHC = "IsHC";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_LINEPROTECTION = "LineProtection";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MANUALROWINDEX constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MANUALROWINDEX = "ManualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MAXROWINDEX = "MaxRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MODULATION = "Modulation";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_NUMBEROFE1S = "NumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_PTPENABLED constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_PTPENABLED = "PtPEnabled";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ROWINDEX constant defining RowIndex
	 * attribute name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ROWINDEX = "RowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SPECTRUMEFFICIENCYCLASS = "SpectrumEfficiencyClass";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SUPPORTSXPIC constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SUPPORTSXPIC = "SupportsXpic";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINALCAPABILITY constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINALCAPABILITY = "TerminalCapability";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINTERFACES constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINTERFACES = "TermInterfaces";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TNNAME = "TnName";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_XPICRESTORE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_XPICRESTORE = "XPICRestore";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FRAMEFORMATVER = "FrameFormatVer";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_INTERFACES constant defining interface
	 * attribute name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_INTERFACES = "Interfaces";

	/** Attribute IsHC name. */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ISHC = "IsHC";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LINELOOPDESC = "LineLoopDesc";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LINEPROTECTION = "LineProtection";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LISTOFE1S = "ListOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LISTOFE1SUPPORTED = "ListOfE1Supported";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LOCALLOOPDESC = "LocalLoopDesc";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_MANUALROWINDEX constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MANUALROWINDEX = "ManualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MAXROWINDEX = "MaxRowIndex";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_MODULATION constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MODULATION = "Modulation";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_NOTIFICATIONS = "Notifications";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_NUMBEROFE1S constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_NUMBEROFE1S = "NumberOfE1s";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_OUTPUTPOWERMODEADMINSTATUS constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_PTPENABLED constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_PTPENABLED = "PtPEnabled";

	/** ATTR_RL_XF_MLNE_TERMINAL_RADIOIDCHECK constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RADIOIDCHECK = "RadioIdCheck";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RESTORE = "Restore";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_ROWINDEX constant defining RowIndex attribute
	 * name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ROWINDEX = "RowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RXLOOPDESC = "RXLoopDesc";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_SPECTRUMEFFICIENCYCLASS constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_SPECTRUMEFFICIENCYCLASS = "SpectrumEfficiencyClass";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMID constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMID = "TermId";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMINALCAPABILITY constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMINALCAPABILITY = "TerminalCapability";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMINTERFACES constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMINTERFACES = "TermInterfaces";

	/** ATTR_RL_XF_MLNE_TERMINAL_TNNAME constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TNNAME = "TnName";

	/** Attribute TrafficAndDCN name. */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_XPICRESTORE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_XPICRESTORE = "XPICRestore";

	static final java.lang.String ATTR_RMM_ADMINSTATUS = "AdminStatus";

	static final java.lang.String ATTR_RMM_ALARMSTATUSSUMMARY = "AlarmStatusSummary";

	static final java.lang.String ATTR_RMM_NPUMOID = "NpuMoid";

	static final java.lang.String ATTR_RMM_PROVIDER = "Provider";

	static final java.lang.String ATTR_RMM_UNITID = "UnitId";

  public final static String ATTR_RPSCHANNELALARMSTABLE_RPSCHANNELALARM = "RPSChannelAlarm";
  public final static String ATTR_RPSCHANNELALARMSTABLE_RPSCHANNELALARMBITS = "RPSChannelAlarmBits";
  public final static String ATTR_RPSCHANNELPREFERREDTABLE_OPPREFERRED = "OpPreferred";
  public final static String ATTR_RPSCHANNELTABLE_AMMPOSITION = "AMMPosition";
  public final static String ATTR_RPSCHANNELTABLE_CHANNELCURRENTREQUEST = "ChannelCurrentRequest";
  public final static String ATTR_RPSCHANNELTABLE_CHANNELNAME = "ChannelName";
  public final static String ATTR_RPSCHANNELTABLE_CHANNELPRIORITY = "ChannelPriority";
  public final static String ATTR_RPSCHANNELTABLE_OPERATINGMODE = "OperatingMode";
  public final static String ATTR_RPSCHANNELTABLE_RSTSINK = "RSTSink";
  public final static String ATTR_RPSCHANNELTABLE_RSTSOURCE = "RSTSource";
  public final static String ATTR_RPS_AVAILABLESLOTS = "AvailableSlots";
  public final static String ATTR_RPS_ISPR1PLUS1 = "IsPR1Plus1";
  public final static String ATTR_RPS_OPERATINGMODE = "OperatingMode";
  public final static String ATTR_RPS_PMVIEW = "PMView";
  public final static String ATTR_RPS_PREFERREDCHANNELSUPPORTED = "PreferredChannelSupported";
  public final static String ATTR_RPS_PROVIDER = "Provider";
  public final static String ATTR_RPS_RPSCAPABILITY = "RPSCapability";
  public final static String ATTR_RPS_RPSSLOTS = "RpsSlots";
  public final static String ATTR_RPS_SELECTEDSLOTS = "SelectedSlots";
  public final static String ATTR_RPS_SFP1TYPE = "SFP1Type";
  public final static String ATTR_RPS_SFP2TYPE = "SFP2Type";
  public final static String ATTR_RPS_SFP3TYPE = "SFP3Type";
  public final static String ATTR_RPS_SFP4TYPE = "SFP4Type";
  public final static String ATTR_RPS_SFP5TYPE = "SFP5Type";
  public final static String ATTR_RPS_SFP6TYPE = "SFP6Type";
  public final static String ATTR_RPS_SFP7TYPE = "SFP7Type";
  public final static String ATTR_RPS_SFP8TYPE = "SFP8Type";
  public final static String ATTR_RSN1PERFORMANCEALARMS_FSRC15MTHRESHOLDALARM = "FSRC15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_FSRC24HTHRESHOLDALARM = "FSRC24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_FSRD15MTHRESHOLDALARM = "FSRD15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_FSRD24HTHRESHOLDALARM = "FSRD24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_PSAC15MTHRESHOLDALARM = "PSAC15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_PSAC24HTHRESHOLDALARM = "PSAC24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_PSAD15MTHRESHOLDALARM = "PSAD15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_PSAD24HTHRESHOLDALARM = "PSAD24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCEALARMS_RSN1PMALARMSBITS = "RsN1PMAlarmsBits";
  public final static String ATTR_RSN1PERFORMANCEBASE_FSRC = "FSRC";
  public final static String ATTR_RSN1PERFORMANCEBASE_FSRD = "FSRD";
  public final static String ATTR_RSN1PERFORMANCEBASE_PSAC = "PSAC";
  public final static String ATTR_RSN1PERFORMANCEBASE_PSAD = "PSAD";
  public final static String ATTR_RSN1PERFORMANCECURRENT_ELAPSEDTIME = "ElapsedTime";
  public final static String ATTR_RSN1PERFORMANCEINTERVALS15M_DATE = "Date";
  public final static String ATTR_RSN1PERFORMANCEINTERVALS15M_INTERVALNUMBER = "IntervalNumber";
  public final static String ATTR_RSN1PERFORMANCEINTERVALS15M_INTERVALVALID = "IntervalValid";
  public final static String ATTR_RSN1PERFORMANCEINTERVALS15M_TIME = "Time";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_FSRC15MTHRESHOLDALARM = "FSRC15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_FSRC24HTHRESHOLDALARM = "FSRC24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_FSRD15MTHRESHOLDALARM = "FSRD15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_FSRD24HTHRESHOLDALARM = "FSRD24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_PSAC15MTHRESHOLDALARM = "PSAC15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_PSAC24HTHRESHOLDALARM = "PSAC24hThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_PSAD15MTHRESHOLDALARM = "PSAD15mThresholdAlarm";
  public final static String ATTR_RSN1PERFORMANCETHRESHOLDS_PSAD24HTHRESHOLDALARM = "PSAD24hThresholdAlarm";
  public final static String ATTR_RSTPBRIDGEBASE_FORCEVERSION = "ForceVersion";
  public final static String ATTR_RSTPBRIDGEBASE_PROTOCOLSPECIFICATION = "ProtocolSpecification";
  public final static String ATTR_RSTPPORTBASE_FORCEVERSION = "ForceVersion";
  public final static String ATTR_RSTPPORTOLDBASE_FORCEVERSION = "ForceVersion";
  public final static String ATTR_RS_AISDIS = "AisDis";
  public final static String ATTR_RS_ALARMSTATUSBITS = "AlarmStatusBits";
  public final static String ATTR_RS_ENABLEPERFMONVALRS = "EnablePerfMonValRS";
  public final static String ATTR_RS_LOF = "LOF";
  public final static String ATTR_RS_RSPMVIEW = "RSPMView";
  public final static String ATTR_RS_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
  public final static String ATTR_RS_THRESHOLD15MINNEES = "Threshold15MinNeES";
  public final static String ATTR_RS_THRESHOLD15MINNESES = "Threshold15MinNeSES";
  public final static String ATTR_RS_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
  public final static String ATTR_RS_THRESHOLD24HNEES = "Threshold24hNeES";
  public final static String ATTR_RS_THRESHOLD24HNESES = "Threshold24hNeSES";
  public final static String ATTR_RS_TIM = "TIM";
  public final static String ATTR_RS_TRAILTRACEENABLED = "TrailTraceEnabled";
  public final static String ATTR_RS_TRAILTRACEEXPECTED = "TrailTraceExpected";
  public final static String ATTR_RS_TRAILTRACERECEIVED = "TrailTraceReceived";
  public final static String ATTR_RS_TRAILTRACETRANSMITTED = "TrailTraceTransmitted";
  public final static String ATTR_RS_UASNE = "UASNE";
  public final static String ATTR_SAU3_AUXALARMSUMMARY = "AUXAlarmSummary";
  public final static String ATTR_SAU_PROVIDER = "Provider";
  public final static String ATTR_SAU_USERINALARMSUMMARY = "UserInAlarmSummary";
  public final static String ATTR_SCHEDULERPROFILEPARAMSTABLE_SCHEDULERTYPE = "SchedulerType";
  public final static String ATTR_SCHEDULERPROFILEPARAMSTABLE_TC = "TC";
  public final static String ATTR_SCHEDULERPROFILEPARAMSTABLE_WEIGHT = "Weight";
  public final static String ATTR_SCHEDULERPROFILETABLE_SCHEDULERPROFILECURRENTUSERS = "SchedulerProfileCurrentUsers";
  public final static String ATTR_SCHEDULERPROFILETABLE_SCHEDULERPROFILEID = "SchedulerProfileId";
  public final static String ATTR_SCHEDULERPROFILETABLE_SCHEDULERPROFILEMTUQUANTA = "SchedulerProfileMtuQuanta";
  public final static String ATTR_SCHEDULERPROFILETABLE_SCHEDULERPROFILENAME = "SchedulerProfileName";
  public final static String ATTR_SCHEDULERPROFILETABLE_SCHEDULERPROFILESTORAGETYPE = "SchedulerProfileStorageType";
  public final static String ATTR_SCHEDULERTCPARAMSTABLE_SCHEDULERTYPE = "SchedulerType";
  public final static String ATTR_SDH_XC_A = "A";
  public final static String ATTR_SDH_XC_APROT = "AProt";
  public final static String ATTR_SDH_XC_B = "B";
  public final static String ATTR_SDH_XC_BPROT = "BProt";
  public final static String ATTR_SDH_XC_EXCESSIVEERRORA = "ExcessiveErrorA";
  public final static String ATTR_SDH_XC_SIGNALDEGRADEA = "SignalDegradeA";
  public final static String ATTR_SDH_XC_SNCPSTATUS = "SncpStatus";
  public final static String ATTR_SDH_XC_SNCPSTATUSB = "SncpStatusB";
  public final static String ATTR_SDH_XC_SNCP_TYPEA = "SNCP_TypeA";
  public final static String ATTR_SDH_XC_TRACEMISMATCHA = "TraceMismatchA";
  public final static String ATTR_SECTIONCONFIG_RESETTHRESHOLD15MCVS = "ResetThreshold15mCVs";
  public final static String ATTR_SECTIONCONFIG_RESETTHRESHOLD15MESS = "ResetThreshold15mESs";
  public final static String ATTR_SECTIONCONFIG_RESETTHRESHOLD15MSESS = "ResetThreshold15mSESs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD15MCVS = "SetThreshold15mCVs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD15MESS = "SetThreshold15mESs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD15MSESS = "SetThreshold15mSESs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD24HCVS = "SetThreshold24hCVs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD24HESS = "SetThreshold24hESs";
  public final static String ATTR_SECTIONCONFIG_SETTHRESHOLD24HSESS = "SetThreshold24hSESs";
  public final static String ATTR_SECURITYSESSIONTABLE_SESSIONINDEX = "SessionIndex";
  public final static String ATTR_SECURITYSESSIONTABLE_SESSIONINTERFACE = "SessionInterface";
  public final static String ATTR_SECURITYSESSIONTABLE_SESSIONIPADDRESS = "SessionIpAddress";
  public final static String ATTR_SECURITYSESSIONTABLE_SESSIONLOGINTIME = "SessionLoginTime";
  public final static String ATTR_SECURITYSESSIONTABLE_SESSIONUSERNAME = "SessionUsername";
  public final static String ATTR_SECURITYUSERROLE_ALLREADONLY = "AllReadOnly";
  public final static String ATTR_SECURITYUSERROLE_EMERGENCYFALLBACKREADONLY = "EmergencyFallBackReadOnly";
  public final static String ATTR_SECURITYUSERROLE_FACTORYSETTINGREADONLY = "FactorySettingReadOnly";
  public final static String ATTR_SECURITYUSERROLE_LICENSEREADONLY = "LicenseReadOnly";
  public final static String ATTR_SECURITYUSERROLE_MONITORLICENSEREADONLY = "MonitorLicenseReadOnly";
  public final static String ATTR_SECURITYUSERROLE_SECURITYREADONLY = "SecurityReadOnly";
  public final static String ATTR_SECURITYUSERROLE_SOFTWAREUPGRADEREADONLY = "SoftwareUpgradeReadOnly";
  public final static String ATTR_SECURITYUSERROLE_SYSTIMEREADONLY = "SysTimeReadOnly";
  public final static String ATTR_SECURITYUSERROLE_USERREADONLYFEATUREBITS = "UserReadOnlyFeatureBits";
  public final static String ATTR_SECURITYUSERROLE_USERROLE = "UserRole";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONCOMMAND = "ServiceConnectionCommand";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONENTPHYINDEX = "ServiceConnectionEntPhyIndex";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONIFINDEX = "ServiceConnectionIfIndex";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONIFNAME = "ServiceConnectionIfName";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONOPERSTATUS = "ServiceConnectionOperStatus";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONSERVICE = "ServiceConnectionService";
  public final static String ATTR_SERVICECONNECTIONTABLE_SERVICECONNECTIONSERVICEIFINDEX = "ServiceConnectionServiceIfIndex";
  public final static String ATTR_SERVICES_CLEARED = "Cleared";
  public final static String ATTR_SERVICES_CONFIGCHANGEDTIMER = "ConfigChangedTimer";
  public final static String ATTR_SERVICES_CRITICAL = "Critical";
  public final static String ATTR_SERVICES_DHCPRELAYADDRESS = "DHCPRelayAddress";
  public final static String ATTR_SERVICES_DNSSERVER1 = "DNSServer1";
  public final static String ATTR_SERVICES_DNSSERVER2 = "DNSServer2";
  public final static String ATTR_SERVICES_DNSSERVER3 = "DNSServer3";
  public final static String ATTR_SERVICES_DOMAINNAME = "DomainName";
  public final static String ATTR_SERVICES_DOMAINNAMEIPV6 = "DomainNameIPv6";
  public final static String ATTR_SERVICES_ENABLEREMOTESYSLOG = "EnableRemoteSysLog";
  public final static String ATTR_SERVICES_INDETERMINATE = "Indeterminate";
  public final static String ATTR_SERVICES_IPV6DHCPRELAYADDRESS = "IPv6DHCPRelayAddress";
  public final static String ATTR_SERVICES_IPV6DNSSERVER1 = "IPv6DNSServer1";
  public final static String ATTR_SERVICES_IPV6DNSSERVER2 = "IPv6DNSServer2";
  public final static String ATTR_SERVICES_IPV6DNSSERVER3 = "IPv6DNSServer3";
  public final static String ATTR_SERVICES_ISIPV6SUPPORTED = "IsIPv6Supported";
  public final static String ATTR_SERVICES_ISML66 = "IsML66";
  public final static String ATTR_SERVICES_MAJOR = "Major";
  public final static String ATTR_SERVICES_MINOR = "Minor";
  public final static String ATTR_SERVICES_REMOTESYSLOGSUPPORT = "RemoteSyslogSupport";
  public final static String ATTR_SERVICES_SENDALARMSANDEVENTS = "SendAlarmsAndEvents";
  public final static String ATTR_SERVICES_SYSLOGTRAPSEVERITYBITS = "SyslogTrapSeverityBits";
  public final static String ATTR_SERVICES_WARNING = "Warning";
  public final static String ATTR_SFPALARMANDSTATUS_SUMMASEVERITY = "SummaSeverity";
  public final static String ATTR_SFPAPPLICATIONS_SFPAPPLICATION = "SfpApplication";
  public final static String ATTR_SFPAPPLICATIONS_SFPAPPLICATIONDESCRIPTION = "SfpApplicationDescription";
  public final static String ATTR_SFPAPPLICATIONS_SFPAPPLICATIONSUPPORTSTATUS = "SfpApplicationSupportStatus";
  public final static String ATTR_SFPAPPLICATIONS_SFPTYPE = "SFPType";
  public final static String ATTR_SFPCONFIGSFPHTABLE_CLEARCOUNTERSHISTORY = "ClearCountersHistory";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_ELAPSEDTIME = "ElapsedTime";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_ENDTIME = "EndTime";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MFROMTIME = "Sfp15MFromTime";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MINTERVALDX = "Sfp15MIntervalDX";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MINTERVALVALID = "Sfp15MIntervalValid";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXRXPOWER = "Sfp15MMaxRxPower";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXRXPOWERINDBM = "Sfp15MMaxRxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXTEMP = "Sfp15MMaxTemp";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXTXBIAS = "Sfp15MMaxTxBias";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXTXPOWER = "Sfp15MMaxTxPower";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXTXPOWERINDBM = "Sfp15MMaxTxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMAXVOLTAGE = "Sfp15MMaxVoltage";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINRXPOWER = "Sfp15MMinRxPower";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINRXPOWERINDBM = "Sfp15MMinRxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINTEMP = "Sfp15MMinTemp";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINTXBIAS = "Sfp15MMinTxBias";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINTXPOWER = "Sfp15MMinTxPower";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINTXPOWERINDBM = "Sfp15MMinTxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MMINVOLTAGE = "Sfp15MMinVoltage";
  public final static String ATTR_SFPDIAGNOSTICS15MINTABLE_SFP15MTOTIME = "Sfp15MToTime";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_ELAPSEDTIME = "ElapsedTime";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_ENDTIME = "EndTime";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HFROMTIME = "Sfp24HFromTime";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HINTERVALDX = "Sfp24HIntervalDX";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HINTERVALVALID = "Sfp24HIntervalValid";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXRXPOWER = "Sfp24HMaxRxPower";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXRXPOWERINDBM = "Sfp24HMaxRxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXTEMP = "Sfp24HMaxTemp";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXTXBIAS = "Sfp24HMaxTxBias";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXTXPOWER = "Sfp24HMaxTxPower";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXTXPOWERINDBM = "Sfp24HMaxTxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMAXVOLTAGE = "Sfp24HMaxVoltage";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINRXPOWER = "Sfp24HMinRxPower";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINRXPOWERINDBM = "Sfp24HMinRxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINTEMP = "Sfp24HMinTemp";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINTXBIAS = "Sfp24HMinTxBias";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINTXPOWER = "Sfp24HMinTxPower";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINTXPOWERINDBM = "Sfp24HMinTxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HMINVOLTAGE = "Sfp24HMinVoltage";
  public final static String ATTR_SFPDIAGNOSTICS24HTABLE_SFP24HTOTIME = "Sfp24HToTime";
  public final static String ATTR_SFPDIAGNOSTICS_BIAS = "Bias";
  public final static String ATTR_SFPDIAGNOSTICS_BIASALARM = "BiasAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_BIASHIGHALARM = "BiasHighAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_BIASLOWALARM = "BiasLowAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_BIASMAX = "BiasMax";
  public final static String ATTR_SFPDIAGNOSTICS_BIASMIN = "BiasMin";
  public final static String ATTR_SFPDIAGNOSTICS_RESETHISTORY = "ResetHistory";
  public final static String ATTR_SFPDIAGNOSTICS_RESETMINMAX = "ResetMinMax";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWER = "RxPower";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWERALARM = "RxPowerAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWERHIGHALARM = "RxPowerHighAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWERINDBM = "RxPowerIndBm";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWERLOWALARM = "RxPowerLowAlarm";
  public final static String ATTR_SFPDIAGNOSTICS_RXPOWERMAX = "RxPowerMax";

	public final static String ATTR_SFPDIAGNOSTICS_RXPOWERMAXINDBM =  "RxPowerMaxIndBm";
	public final static String ATTR_SFPDIAGNOSTICS_RXPOWERMIN =  "RxPowerMin";
	public final static String ATTR_SFPDIAGNOSTICS_RXPOWERMININDBM =  "RxPowerMinIndBm";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATURE =  "Temperature";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATUREALARM =  "TemperatureAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATUREHIGHALARM =  "TemperatureHighAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATURELOWALARM =  "TemperatureLowAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATUREMAX =  "TemperatureMax";
	public final static String ATTR_SFPDIAGNOSTICS_TEMPERATUREMIN =  "TemperatureMin";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWER =  "TxPower";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERALARM =  "TxPowerAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERHIGHALARM =  "TxPowerHighAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERINDBM =  "TxPowerIndBm";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERLOWALARM =  "TxPowerLowAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERMAX =  "TxPowerMax";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERMAXINDBM =  "TxPowerMaxIndBm";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERMIN =  "TxPowerMin";
	public final static String ATTR_SFPDIAGNOSTICS_TXPOWERMININDBM =  "TxPowerMinIndBm";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGE =  "Voltage";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGEALARM =  "VoltageAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGEHIGHALARM =  "VoltageHighAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGELOWALARM =  "VoltageLowAlarm";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGEMAX =  "VoltageMax";
	public final static String ATTR_SFPDIAGNOSTICS_VOLTAGEMIN =  "VoltageMin";
	public final static String ATTR_SFPLIMITS_BIASHIGH =  "BiasHigh";
	public final static String ATTR_SFPLIMITS_BIASHIGHWARNING =  "BiasHighWarning";
	public final static String ATTR_SFPLIMITS_BIASLOW =  "BiasLow";
	public final static String ATTR_SFPLIMITS_BIASLOWWARNING =  "BiasLowWarning";
	public final static String ATTR_SFPLIMITS_RXPOWERHIGH =  "RxPowerHigh";
	public final static String ATTR_SFPLIMITS_RXPOWERHIGHWARNING =  "RxPowerHighWarning";
	public final static String ATTR_SFPLIMITS_RXPOWERLOW =  "RxPowerLow";
	public final static String ATTR_SFPLIMITS_RXPOWERLOWWARNING =  "RxPowerLowWarning";
	public final static String ATTR_SFPLIMITS_TEMPERATUREHIGH =  "TemperatureHigh";
	public final static String ATTR_SFPLIMITS_TEMPERATUREHIGHWARNING =  "TemperatureHighWarning";
	public final static String ATTR_SFPLIMITS_TEMPERATURELOW =  "TemperatureLow";
	public final static String ATTR_SFPLIMITS_TEMPERATURELOWWARNING =  "TemperatureLowWarning";
	public final static String ATTR_SFPLIMITS_TXPOWERHIGH =  "TxPowerHigh";
	public final static String ATTR_SFPLIMITS_TXPOWERHIGHWARNING =  "TxPowerHighWarning";
	public final static String ATTR_SFPLIMITS_TXPOWERLOW =  "TxPowerLow";
	public final static String ATTR_SFPLIMITS_TXPOWERLOWWARNING =  "TxPowerLowWarning";
	public final static String ATTR_SFPLIMITS_VOLTAGEHIGH =  "VoltageHigh";
	public final static String ATTR_SFPLIMITS_VOLTAGEHIGHWARNING =  "VoltageHighWarning";
	public final static String ATTR_SFPLIMITS_VOLTAGELOW =  "VoltageLow";
	public final static String ATTR_SFPLIMITS_VOLTAGELOWWARNING =  "VoltageLowWarning";
	public final static String ATTR_SFPSTATUSANDCONFIG_ALARMSTATUS =  "AlarmStatus";
	public final static String ATTR_SFPSTATUSANDCONFIG_BIASCURRENT =  "BiasCurrent";
	public final static String ATTR_SFPSTATUSANDCONFIG_RXPOWER =  "RxPower";
	public final static String ATTR_SFPSTATUSANDCONFIG_RXPOWERTHRESHOLD =  "RXPowerThreshold";
	public final static String ATTR_SFPSTATUSANDCONFIG_SUPPLYVOLTAGE =  "SupplyVoltage";
	public final static String ATTR_SFPSTATUSANDCONFIG_TEMPERATURE =  "Temperature";
	public final static String ATTR_SFPSTATUSANDCONFIG_TXPOWER =  "TxPower";
	public final static String ATTR_SFPSTATUSANDCONFIG_TXPOWERTHRESHOLD =  "TxPowerThreshold";
	public final static String ATTR_SFPVENDORINFORMATION_NAME =  "Name";
	public final static String ATTR_SFPVENDORINFORMATION_OUI =  "Oui";
	public final static String ATTR_SFPVENDORINFORMATION_PARTNUMBER =  "PartNumber";
	public final static String ATTR_SFPVENDORINFORMATION_REVISION =  "Revision";
	public final static String ATTR_SFPVENDORINFORMATION_SEALABLEENTITYCODE =  "SealableEntityCode";
	public final static String ATTR_SFPVENDORINFORMATION_SERIALNUMBER =  "SerialNumber";
	public final static String ATTR_SFP_ACTIVESFP =  "ActiveSFP";
	public final static String ATTR_SFP_EPPACTIVEPORT =  "EPPActivePort";
	public final static String ATTR_SFP_EPPALARMTEXT =  "EPPAlarmText";
	public final static String ATTR_SFP_EPPNAME =  "EPPName";
	public final static String ATTR_SFP_EPPSWITCHMODE =  "EPPSwitchMode";
	public final static String ATTR_SFP_HASLAN =  "HasLAN";
	public final static String ATTR_SFP_ISGENERICSFP =  "IsGenericSfp";
	public final static String ATTR_SFP_ISPORTPROTECTIONENABLED =  "IsPortProtectionEnabled";
	public final static String ATTR_SFP_ISPROTECTEDBYACTIVELAN =  "IsProtectedByActiveLan";
	public final static String ATTR_SFP_ISPROTECTIVESFP =  "IsProtectiveSFP";
	public final static String ATTR_SFP_ISPROTECTIVESFPAVAILIABLE =  "IsProtectiveSFPAvailiable";
	public final static String ATTR_SFP_ISSUPPORTEDALS =  "IsSupportedAls";
	public final static String ATTR_SFP_ISSUPPORTEDDIAGNOSTICS =  "IsSupportedDiagnostics";
	public final static String ATTR_SFP_ISSUPPORTEDVENDORINFORMATION =  "IsSupportedVendorInformation";
	public final static String ATTR_SFP_LINERSAVAILABLE =  "LineRSAvailable";
	public final static String ATTR_SFP_PARENTMODULEMOC =  "ParentModuleMoc";
	public final static String ATTR_SFP_PROTECTEDLANINFOTEXT =  "ProtectedLANInfoText";
	public final static String ATTR_SFP_PROTECTINGSFP =  "ProtectingSFP";
	public final static String ATTR_SFP_PROTECTIONMODE =  "ProtectionMode";
	public final static String ATTR_SFP_SFPTYPE =  "SFPType";
	public final static String ATTR_SITELAN_ADMINSTATUS =  "AdminStatus";
	public final static String ATTR_SITELAN_AUTONEGOTIATE =  "AutoNegotiate";
	public final static String ATTR_SITELAN_IPADDRESS =  "IPAddress";
	public final static String ATTR_SITELAN_ISSITELANNOTIFICATIONSVISIBLE =  "IsSiteLANNotificationsVisible";
	public final static String ATTR_SITELAN_MANUALCONFIGSPEED =  "ManualConfigSpeed";
	public final static String ATTR_SITELAN_MDIMDIX =  "MdiMdix";
	public final static String ATTR_SITELAN_MTUSIZE =  "MTUSize";
	public final static String ATTR_SITELAN_NOTIFICATIONS =  "Notifications";
	public final static String ATTR_SITELAN_OPERSTATUS =  "OperStatus";
	public final static String ATTR_SITELAN_PACKETMAXSIZE =  "PacketMaxSize";
	public final static String ATTR_SITELAN_PACKETMINSIZE =  "PacketMinSize";
	public final static String ATTR_SITELAN_SITELANCAPABILITY =  "SiteLanCapability";
	public final static String ATTR_SITELAN_SPEED =  "Speed";
	public final static String ATTR_SITELAN_SUBNETMASK =  "SubnetMask";
	public final static String ATTR_SLOTSTATUSTABLE_CLEARRESERVATION =  "ClearReservation";
	public final static String ATTR_SLOTSTATUSTABLE_CLEARRESERVATIONPOSSIBLE =  "ClearReservationPossible";
	public final static String ATTR_SLOTSTATUSTABLE_EQUIPMENTSTATUSBITS =  "EquipmentStatusBits";
	public final static String ATTR_SLOTSTATUSTABLE_ETHERNETCAPACITYALLOCATED =  "EthernetCapacityAllocated";
	public final static String ATTR_SLOTSTATUSTABLE_ETHERNETCAPACITYSUPPORTED =  "EthernetCapacitySupported";
	public final static String ATTR_SLOTSTATUSTABLE_RESERVEDMOC =  "ReservedMoc";
	public final static String ATTR_SLOTSTATUSTABLE_RESERVEDPRODNO =  "ReservedProdNo";
	public final static String ATTR_SLOTSTATUSTABLE_SLOT =  "Slot";
	public final static String ATTR_SLOTSTATUSTABLE_SLOTSTATE =  "SlotState";
	public final static String ATTR_SLOT_ISUNITNP1PROTECTED =  "IsUnitNp1Protected";
	public final static String ATTR_SLOT_MOC =  "Moc";
	public final static String ATTR_SLOT_MOI =  "Moi";
	public final static String ATTR_SLOT_NUMBER =  "Number";
	public final static String ATTR_SLOT_STATUS =  "Status";
	public final static String ATTR_SLOT_UNIT =  "Unit";
	public final static String ATTR_SLOT_UNITPROTECTIONTYPE =  "UnitProtectionType";
	public final static String ATTR_SMU2_AVAILABLEINTERFACES =  "AvailableInterfaces";
	public final static String ATTR_SMU2_E1ALARMSUMMARY =  "E1AlarmSummary";
	public final static String ATTR_SMU2_E2ALARMSUMMARY =  "E2AlarmSummary";
	public final static String ATTR_SMU2_E3ALARMSUMMARY =  "E3AlarmSummary";
	public final static String ATTR_SMU2_PCUCAPACITY =  "PCUCapacity";
	public final static String ATTR_SMU2_PCUDCNCLOCK =  "PCUDcnClock";
	public final static String ATTR_SMU2_PCUDCNCLOCKCAPABILITY =  "PCUDcnClockCapability";
	public final static String ATTR_SMU2_PCUMODE =  "PCUMode";
	public final static String ATTR_SMU2_PCUTERMINALBOARDS =  "PCUTerminalBoards";
	public final static String ATTR_SMU2_PROVIDER =  "Provider";
	public final static String ATTR_SMU2_RUNNINGTESTINTERFACES =  "RunningTestInterfaces";
	public final static String ATTR_SMU2_SHOWCAPACITYWARNINGTEXT =  "ShowCapacityWarningText";
	public final static String ATTR_SMU2_SHOWPROTECTWARNINGTEXT =  "ShowProtectWarningText";
	public final static String ATTR_SMU2_SMUSTATUS =  "SMUStatus";
	public final static String ATTR_SMU2_TERMID =  "TermId";
	public final static String ATTR_SMU2_TESTX1 =  "TestX1";
	public final static String ATTR_SMU2_TMUCAPACITY =  "TMUCapacity";
	public final static String ATTR_SMU_MOCTERMID =  "MocTermId";
	public final static String ATTR_SNCPGROUP_ACTIVESTATE =  "ActiveState";
	public final static String ATTR_SNCPGROUP_ACTIVESTATENOMINAL =  "ActiveStateNominal";
	public final static String ATTR_SNCPGROUP_ACTIVESTATEPROTECTED =  "ActiveStateProtected";
	public final static String ATTR_SNCPGROUP_COMMAND =  "Command";
	public final static String ATTR_SNCPGROUP_CURRENTINTERFACE =  "CurrentInterface";
	public final static String ATTR_SNCPGROUP_CURRENTSWITCHACTIONREQUEST =  "CurrentSwitchActionRequest";
	public final static String ATTR_SNCPGROUP_EXCESSIVEERROR =  "ExcessiveError";
	public final static String ATTR_SNCPGROUP_HOLDOFFTIME =  "HoldOffTime";
	public final static String ATTR_SNCPGROUP_MODE =  "Mode";
	public final static String ATTR_SNCPGROUP_NOMINAL =  "Nominal";
	public final static String ATTR_SNCPGROUP_NOMINALIFNAME =  "NominalIfName";
	public final static String ATTR_SNCPGROUP_NOMINALIFTYPE =  "NominalIfType";
	public final static String ATTR_SNCPGROUP_PROTECTIONGROUPSTATUS =  "ProtectionGroupStatus";
	public final static String ATTR_SNCPGROUP_REDUNDANT =  "Redundant";
	public final static String ATTR_SNCPGROUP_REDUNDANTIFNAME =  "RedundantIfName";
	public final static String ATTR_SNCPGROUP_REDUNDANTIFTYPE =  "RedundantIfType";
	public final static String ATTR_SNCPGROUP_ROWSTATUS =  "RowStatus";
	public final static String ATTR_SNCPGROUP_SEVERITYNOMINAL =  "SeverityNominal";
	public final static String ATTR_SNCPGROUP_SEVERITYPROTECTED =  "SeverityProtected";
	public final static String ATTR_SNCPGROUP_SIGNALDEGRADE =  "SignalDegrade";
	public final static String ATTR_SNCPGROUP_SNCP_TYPE =  "SNCP_Type";
	public final static String ATTR_SNCPGROUP_SWITCHCOUNT =  "SwitchCount";
	public final static String ATTR_SNCPGROUP_SWITCHDURATION =  "SwitchDuration";
	public final static String ATTR_SNCPGROUP_TRACEMISMATCH =  "TraceMismatch";
	public final static String ATTR_SNCPINTERFACE_ACTIVESTATE =  "ActiveState";
	public final static String ATTR_SNCPINTERFACE_GROUPINDEX =  "GroupIndex";
	public final static String ATTR_SNCPINTERFACE_SEVERITY =  "Severity";
	public final static String ATTR_SNCPTABLE_ACTIVEINTERFACE =  "ActiveInterface";
	public final static String ATTR_SNCPTABLE_HOLDOFFTIME =  "HoldOffTime";
	public final static String ATTR_SNCPTABLE_INDEX =  "Index";
	public final static String ATTR_SNCPTABLE_INTERFACE1 =  "Interface1";
	public final static String ATTR_SNCPTABLE_INTERFACE1INDEX =  "Interface1Index";
	public final static String ATTR_SNCPTABLE_INTERFACE1SEVERITY =  "Interface1Severity";
	public final static String ATTR_SNCPTABLE_INTERFACE2 =  "Interface2";
	public final static String ATTR_SNCPTABLE_INTERFACE2INDEX =  "Interface2Index";
	public final static String ATTR_SNCPTABLE_INTERFACE2SEVERITY =  "Interface2Severity";
	public final static String ATTR_SNCPTABLE_PROTECTIONSTATUS =  "ProtectionStatus";
	public final static String ATTR_SNCPTABLE_RELIABLEINTERFACE =  "ReliableInterface";
	public final static String ATTR_SNCPTABLE_ROWSTATUS =  "RowStatus";
	public final static String ATTR_SNCPTABLE_SWITCHCOUNT =  "SwitchCount";
	public final static String ATTR_SNCPTABLE_SWITCHMODE =  "SwitchMode";
	public final static String ATTR_SNCPTABLE_SWITCHSTATUS =  "SwitchStatus";
	public final static String ATTR_SNCP_PROTECTION_ACTIVEINTERFACE =  "ActiveInterface";
	public final static String ATTR_SNCP_PROTECTION_HOLDOFFTIME =  "HoldOffTime";
	public final static String ATTR_SNCP_PROTECTION_INTERFACE_1 =  "Interface_1";
	public final static String ATTR_SNCP_PROTECTION_INTERFACE_2 =  "Interface_2";
	public final static String ATTR_SNCP_PROTECTION_PROTECTEDINTERFACE =  "ProtectedInterface";
	public final static String ATTR_SNCP_PROTECTION_PROTECTIONSTATUS =  "ProtectionStatus";
	public final static String ATTR_SNCP_PROTECTION_PROVIDER =  "Provider";
	public final static String ATTR_SNCP_PROTECTION_SWITCHCOUNT =  "SwitchCount";
	public final static String ATTR_SNCP_PROTECTION_SWITCHMODE =  "SwitchMode";
	public final static String ATTR_SNCP_PROTECTION_UNABLETOPROTECT =  "UnableToProtect";
	public final static String ATTR_SNCP_SNCPLASTCHANGE =  "SNCPLastChange";
	public final static String ATTR_SNCP_UNIT1 =  "Unit1";
	public final static String ATTR_SNCP_UNIT2 =  "Unit2";
	public final static String ATTR_SNMPERRCONFIGSTATUSTABLE_ERRORID =  "ErrorId";
	public final static String ATTR_SNMPERRCONFIGSTATUSTABLE_REQUESTID =  "RequestId";
	public final static String ATTR_SNMPERRCONFIGSTATUSTABLE_SNMPERRSTATUS =  "SNMPErrStatus";
	public final static String ATTR_SNMPMANAGERTABLE_DOMAIN =  "Domain";
	public final static String ATTR_SNMPMANAGERTABLE_IPADDRESS =  "IPAddress";
	public final static String ATTR_SNMPMANAGERTABLE_IPADDRESSANDPORT =  "IPAddressAndPort";
	public final static String ATTR_SNMPMANAGERTABLE_MGRINDEX =  "MgrIndex";
	public final static String ATTR_SNMPMANAGERTABLE_MGRSTATUS =  "MgrStatus";
	public final static String ATTR_SNMPMANAGERTABLE_PARAMSINDEX =  "ParamsIndex";
	public final static String ATTR_SNMPMANAGERTABLE_PARAMSSTATUS =  "ParamsStatus";
	public final static String ATTR_SNMPMANAGERTABLE_PORT =  "Port";
	public final static String ATTR_SNMPMANAGERTABLE_SECURITYLEVEL =  "SecurityLevel";
	public final static String ATTR_SNMPMANAGERTABLE_SECURITYMODEL =  "SecurityModel";
	public final static String ATTR_SNMPMANAGERTABLE_SECURITYNAME =  "SecurityName";
	public final static String ATTR_SNMPMANAGERTABLE_TAGLIST =  "TagList";
	public final static String ATTR_SNMPMANAGERTABLE_VERSION =  "Version";
	public final static String ATTR_SNMPREQUESTID_USERERRORMESSAGE =  "UserErrorMessage";
	public final static String ATTR_SOAMALARMENTRY_MOC =  "Moc";
	public final static String ATTR_SOAMALARMENTRY_MOI =  "Moi";
	public final static String ATTR_SOAMDELAYCOMMON_AVGDELAY =  "AvgDelay";
	public final static String ATTR_SOAMDELAYCOMMON_AVGDELAYVARIATION =  "AvgDelayVariation";
	public final static String ATTR_SOAMDELAYCOMMON_ENDTIME =  "EndTime";
	public final static String ATTR_SOAMDELAYCOMMON_MAXDELAY =  "MaxDelay";
	public final static String ATTR_SOAMDELAYCOMMON_MAXDELAYVARIATION =  "MaxDelayVariation";
	public final static String ATTR_SOAMDELAYCOMMON_MINDELAY =  "MinDelay";
	public final static String ATTR_SOAMDELAYCOMMON_MINDELAYVARIATION =  "MinDelayVariation";
	public final static String ATTR_SOAMDELAYCOMMON_RECEIVEDDMRERRNUM =  "ReceivedDMRErrNum";
	public final static String ATTR_SOAMDELAYCOMMON_RECEIVEDDMROKNUM =  "ReceivedDMROkNum";
	public final static String ATTR_SOAMDELAYCOMMON_SENTDMMNUM =  "SentDMMNum";
	public final static String ATTR_SOAMDELAYCOMMON_STARTTIME =  "StartTime";
	public final static String ATTR_SOAMDELAYCOMMON_VALIDDATA =  "ValidData";
	public final static String ATTR_SOAMHISTORYDMRECORD15MINTABLE_PERCENTILEDELAY =  "PercentileDelay";
	public final static String ATTR_SOAMHISTORYDMRECORD15MINTABLE_PERCENTILEDELAYVARIATION =  "PercentileDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_AVGPERCENTILEDELAY =  "AvgPercentileDelay";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_AVGPERCENTILEDELAYVARIATION =  "AvgPercentileDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_MAXPERCENTILEDELAY =  "MaxPercentileDelay";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_MAXPERCENTILEDELAYVARIATION =  "MaxPercentileDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_MINPERCENTILEDELAY =  "MinPercentileDelay";
	public final static String ATTR_SOAMHISTORYDMRECORD24HTABLE_MINPERCENTILEDELAYVARIATION =  "MinPercentileDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_AVGDELAY =  "AvgDelay";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_AVGDELAYVARIATION =  "AvgDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_ENDTIME =  "EndTime";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_MAXDELAY =  "MaxDelay";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_MAXDELAYVARIATION =  "MaxDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_MINDELAY =  "MinDelay";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_MINDELAYVARIATION =  "MinDelayVariation";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_RECEIVEDDMRERRNUM =  "ReceivedDMRErrNum";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_RECEIVEDDMROKNUM =  "ReceivedDMROkNum";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_SENTDMMNUM =  "SentDMMNum";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_STARTTIME =  "StartTime";
	public final static String ATTR_SOAMHISTORYDMRECORDTABLE_VALID =  "Valid";
	public final static String ATTR_SOAM_LABEL =  "Label";
	public final static String ATTR_SOFTWAREUPGRADE_ABORTUPGRADE =  "AbortUpgrade";
	public final static String ATTR_SOFTWAREUPGRADE_ACTIVATE =  "Activate";
	public final static String ATTR_SOFTWAREUPGRADE_ACTIVATECANCELUPGRADE =  "ActivateCancelUpgrade";
	public final static String ATTR_SOFTWAREUPGRADE_ACTIVATEUPGRADE =  "ActivateUpgrade";
	public final static String ATTR_SOFTWAREUPGRADE_ACTIVATIONTYPE =  "ActivationType";
	public final static String ATTR_SOFTWAREUPGRADE_ACTIVEFTP =  "ActiveFtp";

    String ATTR_STS_1_VC4DEGM = "Vc4DEGM";
    String ATTR_STS_1_VC4DEGTHR = "Vc4DEGTHR";
    String ATTR_STS_1_UAS = "UAS";
    String ATTR_STS_1_SES = "SES";
    String ATTR_STS_1_ES = "ES";
    String ATTR_STS_1_TIM = "TIM";
    String ATTR_STS_1_UNEQUIPPED = "Unequipped";
    String ATTR_STS_1_LOP = "LOP";
    String ATTR_STS_1_DEG = "DEG";
    String ATTR_STS_1_RDI = "RDI";
    String ATTR_STS_1_AIS = "AIS";
    String ATTR_STS_1_LOM = "LOM";
    String ATTR_STS_1_PLM = "PLM";
    String ATTR_STS_1_CV = "CV";
    String ATTR_STS_1_FARENDUAS = "FarEndUAS";
    String ATTR_STS_1_FARENDSES = "FarEndSES";
    String ATTR_STS_1_FARENDES = "FarEndES";
    String ATTR_STS_1_FARENDCV = "FarEndCV";
    
    String ATTR_STS_1_IFTYPE = "IfType";
    String ATTR_STS_1_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
    String ATTR_STS_1_PMALARMSTATUSSUMMARY = "PMAlarmStatusSummary";
    String ATTR_STS_1_PMVIEWSTATUS = "PmViewStatus";
    String ATTR_STS_1_FIRSTIFMOID = "FirstIfMoid";
    String ATTR_STS_1_CONFIGUREALLVC_12MOID = "ConfigureAllVC_12MOID";
    
    String ATTR_STS_1_EXPECT = "Expect";
    String ATTR_STS_1_TRANSMIT = "Transmit";
    String ATTR_STS_1_RECEIVE = "Receive";
    
    String ATTR_STM1PORT_PORTOPERSTATUS = "PortOperStatus";
    String ATTR_STM1PORT_CLOCKLOSS = "ClockLoss";
    String ATTR_STM1PORT_PORTADMINSTATUS = "PortAdminStatus";
    String ATTR_STM1PORT_CLOCKSOURCE = "ClockSource";
    String ATTR_STM1PORT_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
    String ATTR_STM1PORT_H4 = "H4";
    String ATTR_STM1PORT_CLOCKSOURCEOPERSTATUS = "ClockSourceOperStatus";
    String ATTR_STM1PORT_MOCMOI = "MocMoi";
    
    
    String ATTR_STORMPROTECTIONBROADCAST_BROADCASTMAXBANDWIDTH = "BroadcastMaxBandwidth";
    String ATTR_STORMPROTECTIONBROADCAST_BROADCASTSTORMPROTECTIONSTATUS = "BroadcastStormProtectionStatus";
    
    String ATTR_STORMPROTECTIONMULTICAST_MULTICASTMAXBANDWIDTH = "MulticastMaxBandwidth";
    String ATTR_STORMPROTECTIONMULTICAST_MULTICASTSTORMPROTECTIONSTATUS = "MulticastStormProtectionStatus";
    
    String ATTR_STORMPROTECTIONMACDESTINATIONLOOKUPFAILURE_DLFSTORMPROTECTIONSTATUS = "DlfStormProtectionStatus";
    String ATTR_STORMPROTECTIONMACDESTINATIONLOOKUPFAILURE_DLFMAXBANDWIDTH = "DlfMaxBandwidth";
    
    String ATTR_STORMPROTECTIONSETTINGS_ENABLE = "Enable";
    String ATTR_STORMPROTECTIONSETTINGS_MAXNOPACKETSPERSECOND = "MaxNoPacketsPerSecond";
    String ATTR_STORMPROTECTIONSETTINGS_NODROPPEDPACKETS = "NoDroppedPackets";
    
    String ATTR_SWITCHCONFIGUREQOS_ISYELLOWWREDPROFILESUPPORTED = "IsYellowWredProfileSupported";
    String ATTR_SWITCHCONFIGUREQOS_ISSCHEDULINGPROFILESUPPORTED = "IsSchedulingProfileSupported";
    String ATTR_SWITCHCONFIGUREQOS_ISNEWQOSMIBSUPPORTED = "IsNewQoSMibSupported";
    String ATTR_SWITCHCONFIGUREQOS_ALLAGINGENABLED = "AllAgingEnabled";
    String ATTR_SWITCHCONFIGUREQOS_ISWREDPROFILESUPPORTED = "IsWredProfileSupported";
    String ATTR_SWITCHCONFIGUREQOS_QOSQUEUESETPROFILES = "QosQueueSetProfiles";
    String ATTR_SWITCHCONFIGUREQOS_CONSISTENTCONFIGUREDINTERFACES = "ConsistentConfiguredInterfaces";
    String ATTR_SWITCHCONFIGUREQOS_SELECTEDQOSQUEUESETPROFILE = "SelectedQosQueueSetProfile";
    String ATTR_SWITCHCONFIGUREQOS_CONSISTENTCONFIGUREDWANS = "ConsistentConfiguredWANs";
    String ATTR_SWITCHCONFIGUREQOS_INCONSISTENTCONFIGUREDINTERFACES = "InconsistentConfiguredInterfaces";
    String ATTR_SWITCHCONFIGUREQOS_QOSSCHEDULERPROFILES = "QosSchedulerProfiles";
    String ATTR_SWITCHCONFIGUREQOS_SELECTEDQOSSCHEDULERPROFILE = "SelectedQosSchedulerProfile";
    String ATTR_SWITCHCONFIGUREQOS_INCONSISTENTCONFIGUREDWANS = "InconsistentConfiguredWANs";
    
    String ATTR_SWITCHPORTCONFIG_MIRRORPORT_PORTMIRRORINGMODE = "PortMirroringMode";
    String ATTR_SWITCHPORTCONFIG_MIRRORPORT_PORTROLE = "PortRole";
    String ATTR_SWITCHPORTCONFIG_MIRRORPORT_EGRESSCVIDONMIRROREDPORT = "EgressCvidOnMirroredPort";
    String ATTR_SWITCHPORTCONFIG_MIRRORPORT_MIRRORTOPORT = "MirrorToPort";
    String ATTR_SWITCHPORTCONFIG_MIRRORPORT_MIRRORFROMPORT = "MirrorFromPort";
    
    String ATTR_SWITCHPORTCONFIG_INNI_ACCEPTVLANTAGGEDFRAMES = "AcceptVlanTaggedFrames";
    String ATTR_SWITCHPORTCONFIG_INNI_FRAMETYPEADMIT = "FrameTypeAdmit";
    String ATTR_SWITCHPORTCONFIG_INNI_ACCEPTUNTAGGEDFRAMES = "AcceptUntaggedFrames";
    String ATTR_SWITCHPORTCONFIG_INNI_ACCEPTPRIORITYFRAMES = "AcceptPriorityFrames";
    String ATTR_SWITCHPORTCONFIG_INNI_ACCEPTABLEFRAMETYPESBITS = "AcceptableFrameTypesBits";
    
    String ATTR_SWITCHPORTCONFIG_UNI_DEFAULTUSERPRIORITY = "DefaultUserPriority";
    String ATTR_SWITCHPORTCONFIG_UNI_PVIDFORUNTAGGEDFRAMESNOTAUTOMATICALLYSET = "PVidForUntaggedFramesNotAutomaticallySet";
    String ATTR_SWITCHPORTCONFIG_UNI_MANYTOONEMAPPINGENABLE = "ManyToOneMappingEnable";
    String ATTR_SWITCHPORTCONFIG_UNI_QINQSUPPORTED = "QinQSupported";
    String ATTR_SWITCHPORTCONFIG_UNI_ISTUNNELINGSUPPORTED = "IsTunnelingSupported";
    String ATTR_SWITCHPORTCONFIG_UNI_TOTALNUMBEROFCVLANS = "TotalNumberOfCVLANs";
    String ATTR_SWITCHPORTCONFIG_UNI_MAXNUMBEROFCVLANS = "MaxNumberOfCVLANs";
    String ATTR_SWITCHPORTCONFIG_UNI_FRAMETYPEADMIT = "FrameTypeAdmit";
    String ATTR_SWITCHPORTCONFIG_UNI_LABEL = "Label";
    String ATTR_SWITCHPORTCONFIG_UNI_PVIDFORUNTAGGEDFRAMESCEUNI = "PVidForUntaggedFramesCEUNI";
    String ATTR_SWITCHPORTCONFIG_UNI_TOTALNUMBEROFQINQVLANS = "TotalNumberOfQinQVLANs";
    String ATTR_SWITCHPORTCONFIG_UNI_MANYTOONEMAPPINGSUPPORTED = "ManyToOneMappingSupported";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTUNTAGGEDFRAMES = "AcceptUntaggedFrames";
    String ATTR_SWITCHPORTCONFIG_UNI_CONFPBCVIDRANGESUPP = "ConfPbCvidRangeSupp";
    String ATTR_SWITCHPORTCONFIG_UNI_DSCPMAPPINGPROFIL = "DscpMappingProfil";
    String ATTR_SWITCHPORTCONFIG_UNI_MAXNUMBEROFQINQVLANS = "MaxNumberOfQinQVLANs";
    String ATTR_SWITCHPORTCONFIG_UNI_MAXIMUMNUMBEROFCVLAN = "MaximumNumberOfCVLAN";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTPRIORITYFRAMES = "AcceptPriorityFrames";
    String ATTR_SWITCHPORTCONFIG_UNI_CUSTOMERBPDUDISPOSITIONPROVIDERMODE = "CustomerBpduDispositionProviderMode";
    String ATTR_SWITCHPORTCONFIG_UNI_LAYER2CONTROLPROTOCOLPRIORITYSUPPORTED = "Layer2ControlProtocolPrioritySupported";
    String ATTR_SWITCHPORTCONFIG_UNI_CONFQINQRANGESUPP = "ConfQinQRangeSupp";
    String ATTR_SWITCHPORTCONFIG_UNI_PRIORITYMAPPINGSUPPORTED = "PriorityMappingSupported";
    String ATTR_SWITCHPORTCONFIG_UNI_MTUAVAILABLE = "MTUAvailable";
    String ATTR_SWITCHPORTCONFIG_UNI_DEFAULTPEVLANID = "DefaultPeVLANID";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTVLANTAGGEDFRAMES = "AcceptVlanTaggedFrames";
    String ATTR_SWITCHPORTCONFIG_UNI_PVIDFORUNTAGGEDFRAMES = "PVidForUntaggedFrames";
    String ATTR_SWITCHPORTCONFIG_UNI_MAXFRAMESIZECONFIG = "MaxFrameSizeConfig";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTABLEFRAMETYPESBITS = "AcceptableFrameTypesBits";
    String ATTR_SWITCHPORTCONFIG_UNI_LAYER2CONTROLPROTOCOLPRIORITY = "Layer2ControlProtocolPriority";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTUNTAGGEDPRIORITY = "AcceptUntaggedPriority";
    String ATTR_SWITCHPORTCONFIG_UNI_ACCEPTQTAG = "AcceptQtag";
    String ATTR_SWITCHPORTCONFIG_UNI_DSCPMAPPINGSUPPORTED = "DSCPMappingSupported";
    String ATTR_SWITCHPORTCONFIG_UNI_MAXFRAMESIZE = "MaxFrameSize";

    String ATTR_SWITCHPORTCONFIGUREQOS_ISEXTENDEDBUFFERSUPPORTEDONANYLAN = "IsExtendedBufferSupportedOnAnyLAN";
    String ATTR_SWITCHPORTCONFIGUREQOS_NOOFUNIPORTS = "NoOfUNIPorts";

    String ATTR_SUBSLOT_SFPTYPE = "SFPType";
    String ATTR_SU_STATUS_ACTIVEPRODNO = "ActiveProdNo";
    String ATTR_SU_STATUS_ACTIVEOPERSTATUS = "ActiveOperStatus";
    String ATTR_SU_STATUS_ACTIVEADMINSTATUS = "ActiveAdminStatus";
    String ATTR_SU_STATUS_PASSIVEADMINSTATUS = "PassiveAdminStatus";
    String ATTR_SU_STATUS_PASSIVEPRODNO = "PassiveProdNo";
    String ATTR_SU_STATUS_SUINPROGRESS = "SuInProgress";
    String ATTR_SU_STATUS_PASSIVEOPERSTATUS = "PassiveOperStatus";
    String ATTR_SU_STATUS_ACTIVERELREV = "ActiveRelRev";
    String ATTR_SU_STATUS_PASSIVESBLTYPE = "PassiveSblType";
    String ATTR_SU_STATUS_ACTIVESBLTYPE = "ActiveSblType";
    String ATTR_SU_STATUS_PASSIVERELREV = "PassiveRelRev";
    
    
    String ATTR_SPECTRUMRADIO_SCANDATE = "ScanDate";
    String ATTR_SPECTRUMRADIO_ISSPECTRUMDIAGNOSTICSSUPPORTED = "IsSpectrumDiagnosticsSupported";
    String ATTR_SPECTRUMRADIO_CHANNELSCANESTTIME = "ChannelScanEstTime";
    String ATTR_SPECTRUMRADIO_SUBBANDSCANESTTIME = "SubBandScanEstTime";
    String ATTR_SPECTRUMRADIO_SCANOPERSTATUS = "ScanOperStatus";
    String ATTR_SPECTRUMRADIO_SCANADMINSTATUS = "ScanAdminStatus";
    String ATTR_SPECTRUMRADIO_SCANTYPELIST = "ScanTypeList";
    String ATTR_SPECTRUMRADIO_TERMID = "TermId";
    
    String ATTR_STPPORTBASE_PORTOPERPOINTTOPOINT = "PortOperPointToPoint";
    String ATTR_STPPORTBASE_PROTOCOLTYPE = "ProtocolType";
    String ATTR_STPPORTBASE_PORTADMINPOINTTOPOINT = "PortAdminPointToPoint";
    String ATTR_STPPORTBASE_PORTOPEREDGEPORT = "PortOperEdgePort";
    String ATTR_STPPORTBASE_PORTPRIORITY = "PortPriority";
    String ATTR_STPPORTBASE_PORTMACSUPPORTED = "PortMacSupported";
    String ATTR_STPPORTBASE_BRIDGEVARIANT = "BridgeVariant";
    String ATTR_STPPORTBASE_ADMINPORTPATHCOST = "AdminPortPathCost";
    String ATTR_STPPORTBASE_PROTOCOLMIGRATION = "ProtocolMigration";
    String ATTR_STPPORTBASE_PORTDESIGNATEDCOST = "PortDesignatedCost";
    String ATTR_STPPORTBASE_PORTDESIGNATEDPORT = "PortDesignatedPort";
    String ATTR_STPPORTBASE_PORTIDENTIFIER = "PortIdentifier";
    String ATTR_STPPORTBASE_PORTUPTIME = "PortUptime";
    String ATTR_STPPORTBASE_PORTDESIGNATEDBRIDGE = "PortDesignatedBridge";
    String ATTR_STPPORTBASE_PORTDESIGNATEDROOT = "PortDesignatedRoot";
    String ATTR_STPPORTBASE_PORTSTATE = "PortState";
    String ATTR_STPPORTBASE_INTERFACE = "Interface";
    String ATTR_STPPORTBASE_STPENABLED = "STPEnabled";
    String ATTR_STPPORTBASE_OPERPORTPATHCOST = "OperPortPathCost";
    String ATTR_STPPORTBASE_PORTROLE = "PortRole";
    String ATTR_STPPORTBASE_AUTOEDGEPORT = "AutoEdgePort";
    String ATTR_STPPORTBASE_ADMINISTRATIVEBRIDGEPORTSTATE = "AdministrativeBridgePortState";
    String ATTR_STPPORTBASE_PORTADMINEDGEPORT = "PortAdminEdgePort";
    String ATTR_STPPORTBASEEXT_PORTTOPOLOGYCHANGEACK = "PortTopologyChangeAck";
    String ATTR_STPPORTBASEEXT_PORTMACOPERATIONAL = "PortMacOperational";
    String ATTR_STPPORTBASEEXT_PORTMACENABLED = "PortMacEnabled";
    
    String ATTR_STPBRIDGEBASE_BRIDGEFORWARDDELAY = "BridgeForwardDelay";
    String ATTR_STPBRIDGEBASE_BRIDGEVARIANT = "BridgeVariant";
    String ATTR_STPBRIDGEBASE_BRIDGEHELLOTIME = "BridgeHelloTime";
    String ATTR_STPBRIDGEBASE_ROOTPORT = "RootPort";
    String ATTR_STPBRIDGEBASE_BRIDGEPRIORITY = "BridgePriority";
    String ATTR_STPBRIDGEBASE_ROOTPATHCOST = "RootPathCost";
    String ATTR_STPBRIDGEBASE_MAXAGE = "MaxAge";
    String ATTR_STPBRIDGEBASE_PORTMACSUPPORTED = "PortMacSupported";
    String ATTR_STPBRIDGEBASE_DESIGNATEDROOT = "DesignatedRoot";
    String ATTR_STPBRIDGEBASE_HELLOTIME = "HelloTime";
    String ATTR_STPBRIDGEBASE_BRIDGEMAXAGE = "BridgeMaxAge";
    String ATTR_STPBRIDGEBASE_FORWARDDELAY = "ForwardDelay";
    String ATTR_STPBRIDGEBASE_TXHOLDCOUNT = "TxHoldCount";
    
    String ATTR_STATICUNICASTFORWARDINGTABLE_ALLOWEDTOGOTOEGRESSPORT = "AllowedToGoToEgressPort";
    
    String ATTR_SPANNINGTREESTATISTICS_TIMESINCETOPOLOGYCHANGE = "TimeSinceTopologyChange";
    String ATTR_SPANNINGTREESTATISTICS_TOPOLOGYCHANGECOUNT = "TopologyChangeCount";
    
    String ATTR_SPANNINGTREECONFIGANDSTATUS_PROTOCOLENABLE = "ProtocolEnable";
    String ATTR_SPANNINGTREECONFIGANDSTATUS_PROTOCOLTYPE = "ProtocolType";
    String ATTR_SPANNINGTREECONFIGANDSTATUS_PROTOCOLTYPESUPPORTED = "ProtocolTypeSupported";
    String ATTR_SPANNINGTREECONFIGANDSTATUS_LABEL = "Label";
    
    String ATTR_SPANNINGTREEPORTSTATISTICS_FORWARDTRANSITIONS = "ForwardTransitions";
    
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC6B = "SEC6B";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC5B = "SEC5B";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC3 = "SEC3";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC6A = "SEC6A";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC2 = "SEC2";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC4H = "SEC4H";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC5A = "SEC5A";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SEC4L = "SEC4L";
    String ATTR_SPECTRUMEFFICIENCYCLASSCAPABILITY_SPECTRUMEFFICIENCYCLASSCAPABILITYBITS = "SpectrumEfficiencyClassCapabilityBits";
    
    String ATTR_SOURCEADDRESSWHITELISTTABLE_USERS = "Users";
    String ATTR_SOURCEADDRESSWHITELISTTABLE_NAME = "Name";
    String ATTR_SOURCEADDRESSWHITELISTTABLE_SIZE = "Size";
    
    String ATTR_SOURCEADDRESSWHITELIST_MACADDRESS = "MacAddress";
    
    String ATTR_SOFTWAREUPGRADE_SCHEDULEDACTIVATIONDATE = "ScheduledActivationDate";
    String ATTR_SOFTWAREUPGRADE_SWUPGRADEINTEGRITYCHECK = "SwUpgradeIntegrityCheck";
    String ATTR_SOFTWAREUPGRADE_UPGRADECOMMANDSENT = "UpgradeCommandSent";
    String ATTR_SOFTWAREUPGRADE_FALLBACK = "Fallback";
    String ATTR_SOFTWAREUPGRADE_ALLOWMANUALCONFIRM = "AllowManualConfirm";
    String ATTR_SOFTWAREUPGRADE_ACTIVERELEASE = "ActiveRelease";
    String ATTR_SOFTWAREUPGRADE_ALLOWABORTUPGRADE = "AllowAbortUpgrade";
    String ATTR_SOFTWAREUPGRADE_RESTARTUPGRADE = "RestartUpgrade";
    String ATTR_SOFTWAREUPGRADE_TRAFFICDISTURBANCE = "TrafficDisturbance";
    String ATTR_SOFTWAREUPGRADE_STARTMODULEUPGRADE = "StartModuleUpgrade";
    String ATTR_SOFTWAREUPGRADE_SWGLOBALSTATE = "SwGlobalState";
    String ATTR_SOFTWAREUPGRADE_PROGRESSTEXT = "ProgressText";
    String ATTR_SOFTWAREUPGRADE_SWBOOTTIME = "SwBootTime";
    String ATTR_SOFTWAREUPGRADE_CONFIRMUPGRADE = "ConfirmUpgrade";
    String ATTR_SOFTWAREUPGRADE_CANCELUPGRADE = "CancelUpgrade";
    String ATTR_SOFTWAREUPGRADE_VERSIONCONTROL = "VersionControl";
    String ATTR_SOFTWAREUPGRADE_STATE = "State";
    String ATTR_SOFTWAREUPGRADE_ALLOWMANUALACTIVATE = "AllowManualActivate";
    String ATTR_SOFTWAREUPGRADE_INFOTEXT = "InfoText";
    String ATTR_SOFTWAREUPGRADE_ISSOFTWAREUPGRADEFROMCRAFT = "IsSoftwareUpgradeFromCraft";
    String ATTR_SOFTWAREUPGRADE_ISSWUPGRADEINTEGRITYCHECKSUPPORTED = "IsSwUpgradeIntegrityCheckSupported";
    String ATTR_SOFTWAREUPGRADE_CONFIRM = "Confirm";

/**
 * String constants that name attributes for switch ports, switch protection,
 * software and performance data.
 */
    static final String ATTR_SWITCH_ALARMSTATUSBITS = "AlarmStatusBits";

    static final String ATTR_SWITCH_MMUMOC = "MMUmoc";

    static final String ATTR_SWITCH_FAR_END_MC_HITLESSPHASE = "HitlessPhase";

    static final String ATTR_SWITCH_NEAR_END_FARENDINCONTACT = "FarEndInContact";

    static final String ATTR_SWITCH_NEAR_END_ISHC = "IsHC";

    static final String ATTR_SWITCH_NEAR_END_MC_ADMODSUPPORT = "AdModSupport";

    static final String ATTR_SWITCH_NEAR_END_MC_PROTECTIONTYPE = "ProtectionType";

    static final String ATTR_SWITCH_NEAR_END_MC_HITLESSPHASE = "HitlessPhase";

    static final String ATTR_SWITCH_NEAR_END_MC_MMUPDH = "MMUPdh";

    static final String ATTR_SWITCH_NEAR_END_MC_PERFORMANCETYPE = "PerformanceType";

    static final String ATTR_SWITCH_NEAR_END_MC_VIEWPERFORMANCE = "ViewPerformance";

    static final String ATTR_SWITCH_NEAR_END_MC_MMU2_H_ANSI = "MMU2_H_ANSI";

    static final String ATTR_SWITCH_NEAR_END_MC_MMU3_A_ANSI = "MMU3_A_ANSI";

    static final String ATTR_SWITCH_NEAR_END_OPERSTATUS = "OperStatus";

    static final String ATTR_SWITCH_NEAR_END_RESET = "Reset";

    static final String ATTR_SWITCH_NEAR_END_RESETFAREND = "ResetFarEnd";

    static final String ATTR_SWITCH_FAR_END_RESET = "Reset";

    static final String ATTR_SWITCH_NEAR_END_RESETTXSWITCHOVER = "ResetTxSwitchOver";

    static final String ATTR_SWITCH_RESETTXSWITCHOVER = "ResetTxSwitchOver";

    static final String ATTR_SWITCH_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

    static final String ATTR_SWITCH_TXSWITCHOVER = "TxSwitchOver";

    static final String ATTR_SWITCH_ISPROTECTED = "IsProtected";

    static final String ATTR_SWITCH_RFINPUTTHRESHOLDPROTECTION = "RFInputThresholdProtection";

    static final String ATTR_SWITCH_UNABLETOPROTECT = "UnableToProtect";

    static final String ATTR_SWITCH_SUMMARYALARM = "SummaryAlarm";

    static final String ATTR_SWITCH_UNABLETOPROTECTALARMSTATUSBITS = "UnableToProtectAlarmStatusBits";

    static final String ATTR_SWLOADMODULETABLE_DESCRIPTION = "Description";

    static final String ATTR_SWLOADMODULETABLE_FAILURE = "Failure";

    static final String ATTR_SWLOADMODULETABLE_OPERSTATUS = "OperStatus";

    static final String ATTR_SWLOADMODULETABLE_PRODUCTNUMBER = "ProductNumber";

    static final String ATTR_SWLOADMODULETABLE_PROGRESS = "Progress";

    static final String ATTR_SWLOADMODULETABLE_RELEASE = "Release";

    static final String ATTR_SWLOADMODULETABLE_REVISION = "Revision";

    static final String ATTR_SWLMUPGRADETABLE_ADMINSTATUS = "AdminStatus";

    static final String ATTR_SWLMUPGRADETABLE_DESCRIPTION = "Description";

    static final String ATTR_SWLMUPGRADETABLE_FAILURE = "Failure";

    static final String ATTR_SWLMUPGRADETABLE_OPERSTATUS = "OperStatus";

    static final String ATTR_SWLMUPGRADETABLE_PRODUCTNUMBER = "ProductNumber";

    static final String ATTR_SWLMUPGRADETABLE_PROGRESS = "Progress";

    static final String ATTR_SWLMUPGRADETABLE_REVISION = "Revision";

    static final String ATTR_SWLMUPGRADETABLE_TRAFFICDISTURBANCE = "TrafficDisturbance";

    static final String ATTR_SWMODULETABLE_DESCRIPTION = "Description";

    static final String ATTR_SWMODULETABLE_FAILURE = "Failure";

    static final String ATTR_SWMODULETABLE_INDEX = "Index";

    static final String ATTR_SWMODULETABLE_OPERSTATUS = "OperStatus";

    static final String ATTR_SWMODULETABLE_PRODUCTNUMBER = "ProductNumber";

    static final String ATTR_SWMODULETABLE_PROGRESS = "Progress";

    static final String ATTR_SWMODULETABLE_RELEASE = "Release";

    static final String ATTR_SWMODULETABLE_REVISION = "Revision";

    static final String ATTR_SWMODULETABLE_TRAFFICDISTURBANCE = "TrafficDisturbance";

    static final String ATTR_SWRELEASETABLE_ADMINSTATUS = "AdminStatus";

    static final String ATTR_SWRELEASETABLE_INDEX = "Index";

    static final String ATTR_SWRELEASETABLE_OPERSTATUS = "OperStatus";

    static final String ATTR_SWRELEASETABLE_PRODUCTNUMBER = "ProductNumber";

    static final String ATTR_SWRELEASETABLE_REVISION = "Revision";

    static final String ATTR_SXUPERFORMANCEDATA_CLEARPMFE15MIN = "ClearPmFe15Min";

    static final String ATTR_SXUPERFORMANCEDATA_CLEARPMFE24HOUR = "ClearPmFe24Hour";

    static final String ATTR_SXUPERFORMANCEDATA_CLEARPMNE15MIN = "ClearPmNe15Min";

    static final String ATTR_SXUPERFORMANCEDATA_CLEARPMNE24HOUR = "ClearPmNe24Hour";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_BBE = "Current15MinFE_BBE";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_BBER = "Current15MinFE_BBER";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_ELAPSEDTIME = "Current15MinFE_ElapsedTime";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_ES = "Current15MinFE_ES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_ESR = "Current15MinFE_ESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_SES = "Current15MinFE_SES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_SESR = "Current15MinFE_SESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_SUSPECTFLAG = "Current15MinFE_SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINFE_UAS = "Current15MinFE_UAS";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_BBE = "Current15MinNE_BBE";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_BBER = "Current15MinNE_BBER";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_ELAPSEDTIME = "Current15MinNE_ElapsedTime";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_ES = "Current15MinNE_ES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_ESR = "Current15MinNE_ESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_SES = "Current15MinNE_SES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_SESR = "Current15MinNE_SESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_SUSPECTFLAG = "Current15MinNE_SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT15MINNE_UAS = "Current15MinNE_UAS";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_BBE = "Current24hFE_BBE";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_BBER = "Current24hFE_BBER";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_ELAPSEDTIME = "Current24hFE_ElapsedTime";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_ES = "Current24hFE_ES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_ESR = "Current24hFE_ESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_SES = "Current24hFE_SES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_SESR = "Current24hFE_SESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_SUSPECTFLAG = "Current24hFE_SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HFE_UAS = "Current24hFE_UAS";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_BBE = "Current24hNE_BBE";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_BBER = "Current24hNE_BBER";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_ELAPSEDTIME = "Current24hNE_ElapsedTime";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_ES = "Current24hNE_ES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_ESR = "Current24hNE_ESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_SES = "Current24hNE_SES";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_SESR = "Current24hNE_SESR";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_SUSPECTFLAG = "Current24hNE_SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATA_CURRENT24HNE_UAS = "Current24hNE_UAS";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_BBE = "Recent15MinFE_BBE";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_BBER = "Recent15MinFE_BBER";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_ES = "Recent15MinFE_ES";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_ESR = "Recent15MinFE_ESR";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_INTERVALENDTIME = "Recent15MinFE_IntervalEndTime";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_SES = "Recent15MinFE_SES";

    static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_SESR = "Recent15MinFE_SESR";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_BBE = "BBE";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_DATE = "Date";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_ES = "ES";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_INTERVAL = "Interval";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_INTERVALENDTIME = "IntervalEndTime";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_SES = "SES";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_SUSPECTFLAG = "SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_TIME = "Time";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYFE_UAS = "UAS";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_BBE = "BBE";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_DATE = "Date";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_ES = "ES";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_INTERVAL = "Interval";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_INTERVALENDTIME = "IntervalEndTime";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_SES = "SES";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_SUSPECTFLAG = "SuspectFlag";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_TIME = "Time";

    static final String ATTR_SXUPERFORMANCEDATAHISTORYNE_UAS = "UAS";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_ACTIVEETHERNETSWITCH = "ActiveEthernetSwitch";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_ACTIVESWITCHMOCMOI = "ActiveSwitchMocMoi";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_RESTOREMODE = "RestoreMode";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_CAUSEFORLASTPROTECTIONSWITCH = "CauseForLastProtectionSwitch";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_WAITTORESTORETIME = "WaitToRestoreTime";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_DURATIONSINCELASTPROTECTIONSWITCH = "DurationSinceLastProtectionSwitch";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_NUMBEROFPROTECTIONSWITCHES = "NumberOfProtectionSwitches";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTION = "Protection";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIONMODE = "ProtectionMode";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIONPACKETLOSSHIGHTHRESHOLD = "ProtectionPacketLossHighThreshold";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIONPACKETLOSSLOWTHRESHOLD = "ProtectionPacketLossLowThreshold";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIONUPTIME = "ProtectionUpTime";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIVENPUINDEX = "ProtectiveNpuIndex";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_PROTECTIVENPU = "ProtectiveNPU";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_WORKINGNPU = "WorkingNPU";

    static final String ATTR_SWITCHPROTECTIONCONFIGANDSTATUS_SWITCHPROTECTIONSUPPORTED = "SwitchProtectionSupported";

    static final String ATTR_SWITCHPORTCONFIG_UNI_TUNNELINGMACDESTADDRESS = "TunnelingMacDestAddress";

    static final String ATTR_SWITCHPORTCONFIG_UNI_TUNNELINGMACDESTADDRESSEDITABLEPART = "TunnelingMacDestAddressEditablePart";

    static final String ATTR_SWITCHPORTCONFIG_UNI_TUNNELINGMACDESTADDRESSFIRSTBYTE = "TunnelingMacDestAddressFirstByte";

    static final String ATTR_SWITCHPORTCONFIG_UNI_TUNNELINGMACDESTADDRESSLAST3BYTES = "TunnelingMacDestAddressLast3Bytes";

    static final String ATTR_SWITCHPORTCONFIG_UNI_UNTAGGEDFRAMESCEUNI = "UntaggedFramesCEUNI";

    static final String ATTR_SWITCHPORTCONFIG_UNI_TRUSTEDPORT = "TrustedPort";

    static final String ATTR_SWITCHPORTPOLICINGTABLE_INTERFACE = "Interface";

    static final String ATTR_SWITCHPORTPOLICINGTABLE_POLICINGDEFAULTUSERPRIORITY = "PolicingDefaultUserPriority";

    static final String ATTR_SWITCHPORTPOLICINGTABLE_SELECTEDBANDWIDTHPROFILE = "SelectedBandwidthProfile";

    static final String ATTR_SWITCHPORTQOSBASIC_BANDWIDTHPROFILETARGET = "BandwidthProfileTarget";

    static final String ATTR_SWITCHPORTQOSBASIC_PORTID = "PortID";

    static final String ATTR_SWITCHPORTQOSBASIC_TRUSTEDPORT = "TrustedPort";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_BRIDGEMODE = "BridgeMode";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONFIGURATIONSALLOWED = "ConfigurationsAllowed";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACEADDRESS = "ConnectedInterfaceAddress";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACEALIAS = "ConnectedInterfaceAlias";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACEINDEX = "ConnectedInterfaceIndex";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACEMOC = "ConnectedInterfaceMoc";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACEMOID = "ConnectedInterfaceMoid";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CONNECTEDINTERFACENAME = "ConnectedInterfaceName";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_CVLANTABLEEMPTY = "CVLANTableEmpty";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_ETHERTYPETPID = "EtherTypeTpid";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_LAGNAME = "LagName";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_LAGUSAGE = "LagUsage";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_PORTROLE = "PortRole";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_PORTUSEDBY = "PortUsedBy";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_PROVIDERBRIDGESUPPORTED = "ProviderBridgeSupported";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_QOSSUPPORTED = "QoSSupported";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_SOURCEADDRESSWHITELIST = "SourceAddressWhiteList";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_USAGECAPABILITYBITS = "UsageCapabilityBits";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_PORTID = "PortID";

    static final String ATTR_SWITCHPORTSCONFIGANDSTATUS_INNISTORMPROTECTIONSUPPORTED = "INNIStormProtectionSupported";

    static final String ATTR_SWITCHPORTSECURITY_FORBIDDENEGRESSPORTS = "ForbiddenEgressPorts";

    static final String ATTR_SWITCHPORTSECURITY_MAXNUMOFSUPPORTEDMACADDRESSES = "MaxNumOfSupportedMacAddresses";

    static final String ATTR_SWITCHPORTSECURITY_NUMBEROFMACADDRESSESLEARNED = "NumberOfMacAddressesLearned";

    static final String ATTR_SWITCHPORTSECURITY_NUMBEROFPACKETSDROPPEDDUETOMACLIMITING = "NumberOfPacketsDroppedDuetoMacLimiting";

    static final String ATTR_SWITCHPORTSECURITY_NUMEGRESSPORTS = "NumEgressPorts";

    static final String ATTR_SWITCHPORTSTATUS_DELAYEXCEDEEDDISCARDS = "DelayExcedeedDiscards";

    static final String ATTR_SWITCHPORTSTATUS_FILTEREDBRIDGINGFRAMES = "FilteredBridgingFrames";

    static final String ATTR_SWITCHPORTSTATUS_FRAMEDISCARDS_NOTACCEPTEDFRAMES = "FrameDiscards_NotAcceptedFrames";

    static final String ATTR_SWITCHPORTSTATUS_FRAMESDISCARDS_NOTINWHITELIST = "FramesDiscards_NotInWhiteList";

    static final String ATTR_SWITCHPORTSTATUS_INCOMINGBRIDGINGFRAMES = "IncomingBridgingFrames";

    static final String ATTR_SWITCHPORTSTATUS_MTUEXCEDEEDDISCARDS = "MTUExcedeedDiscards";

    static final String ATTR_SWITCHPORTSTATUS_OUTGOINGBRIDGINGFRAMES = "OutgoingBridgingFrames";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_INTERFACE = "Interface";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_LAGNAME = "LAGName";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_LAGUSAGE = "LAGUsage";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_PORTID = "PortID";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_SHAPING = "Shaping";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_COMMITTEDBURSTSIZE = "CommittedBurstSize";

    static final String ATTR_SWITCHPORTTRAFFICSHAPINGTABLE_COMMITTEDINFORMATIONRATE = "CommittedInformationRate";

    static final String ATTR_SWITCHPORTUSERPRIORITYCONFIGTABLE_DEFAULTUSERPRIORITY = "DefaultUserPriority";

    static final String ATTR_SWITCHPORTUSERPRIORITYCONFIGTABLE_INTERFACE = "Interface";

    static final String ATTR_SWITCHPORTUSERPRIORITYCONFIGTABLE_LAGNAME = "LagName";

    static final String ATTR_SWITCHPORTUSERPRIORITYCONFIGTABLE_LAGUSAGE = "LagUsage";

    static final String ATTR_SWITCHPORTUSERPRIORITYCONFIGTABLE_PORTROLE = "PortRole";

    static final String ATTR_SWITCHQUEUESTABLE_NETWORKPRIORITY = "NetworkPriority";

/**
 * String constants that name management attributes, among them those of the
 * performance, synchronisation, syslog, TACACS, TCP, TDM, terminal, threshold,
 * time, traffic, trail trace and trap tables.
 */
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_SUSPECTFLAG = "Recent15MinFE_SuspectFlag";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINFE_UAS = "Recent15MinFE_UAS";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_BBE = "Recent15MinNE_BBE";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_BBER = "Recent15MinNE_BBER";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_ES = "Recent15MinNE_ES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_ESR = "Recent15MinNE_ESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_INTERVALENDTIME = "Recent15MinNE_IntervalEndTime";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_SES = "Recent15MinNE_SES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_SESR = "Recent15MinNE_SESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_SUSPECTFLAG = "Recent15MinNE_SuspectFlag";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT15MINNE_UAS = "Recent15MinNE_UAS";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_BBE = "Recent24hFE_BBE";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_BBER = "Recent24hFE_BBER";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_ES = "Recent24hFE_ES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_ESR = "Recent24hFE_ESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_INTERVALENDTIME = "Recent24hFE_IntervalEndTime";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_SES = "Recent24hFE_SES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_SESR = "Recent24hFE_SESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_SUSPECTFLAG = "Recent24hFE_SuspectFlag";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HFE_UAS = "Recent24hFE_UAS";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_BBE = "Recent24hNE_BBE";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_BBER = "Recent24hNE_BBER";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_ES = "Recent24hNE_ES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_ESR = "Recent24hNE_ESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_INTERVALENDTIME = "Recent24hNE_IntervalEndTime";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_SES = "Recent24hNE_SES";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_SESR = "Recent24hNE_SESR";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_SUSPECTFLAG = "Recent24hNE_SuspectFlag";
	public static final String ATTR_SXUPERFORMANCEDATA_RECENT24HNE_UAS = "Recent24hNE_UAS";
	public static final String ATTR_SXU_E1ALARMSUMMARY = "E1AlarmSummary";
	public static final String ATTR_SXU_E1INTALARMSUMMARY = "E1IntAlarmSummary";
	public static final String ATTR_SXU_MS_AU4MOCMOI = "Au4MocMoi";
	public static final String ATTR_SXU_MS_AU4NOTIFICATIONS = "Au4Notifications";
	public static final String ATTR_SXU_MS_AU4VC4MOCMOI = "Au4Vc4MocMoi";
	public static final String ATTR_SXU_MS_AU4VC4OPERSTATUS = "Au4Vc4OperStatus";
	public static final String ATTR_SXU_MS_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	public static final String ATTR_SXU_MS_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	public static final String ATTR_SXU_MS_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
	public static final String ATTR_SXU_MS_CONFIGTPDIRECTION = "ConfigTpDirection";
	public static final String ATTR_SXU_MS_ENABLEPERFMONVALAU4 = "EnablePerfMonValAU4";
	public static final String ATTR_SXU_MS_ENABLEPERFMONVALVC4 = "EnablePerfMonValVC4";
	public static final String ATTR_SXU_MS_STRUCTCHANGEALLOWED = "StructChangeAllowed";
	public static final String ATTR_SXU_MS_STRUCTURE = "Structure";
	public static final String ATTR_SXU_MS_SUPERVISIONMODE = "SupervisionMode";
	public static final String ATTR_SXU_MS_TIMAISDIS = "TimAisDis";
	public static final String ATTR_SXU_MS_TRAILTRACEENABLED = "TrailTraceEnabled";
	public static final String ATTR_SXU_MS_TRAILTRACEEXPECTED = "TrailTraceExpected";
	public static final String ATTR_SXU_MS_TRAILTRACERECEIVED = "TrailTraceReceived";
	public static final String ATTR_SXU_MS_TRAILTRACESEND = "TrailTraceSend";
	public static final String ATTR_SXU_MS_VC4DEGM = "Vc4DEGM";
	public static final String ATTR_SXU_MS_VC4DEGTHR = "Vc4DEGTHR";
	public static final String ATTR_SXU_MS_VC4EXCTHRESHOLD = "Vc4ExcThreshold";
	public static final String ATTR_SXU_MS_VC4MOCMOI = "Vc4MocMoi";
	public static final String ATTR_SXU_MS_VC4NOTIFICATIONS = "Vc4Notifications";
	public static final String ATTR_SXU_MS_VC4SDMODE = "Vc4SdMode";
	public static final String ATTR_SXU_MS_VC4SDTHRESHOLD = "Vc4SdThreshold";
	public static final String ATTR_SXU_PROVIDER = "Provider";
	public static final String ATTR_SXU_VC12ALARMSUMMARY = "VC12AlarmSummary";
	public static final String ATTR_SXU_VC12SELECT = "VC12Select";
	public static final String ATTR_SXU_VCGALARMSUMMARY = "VCGAlarmSummary";
	public static final String ATTR_SYNCALARMS_ALARMSTATUSBITS = "AlarmStatusBits";
	public static final String ATTR_SYNCALARMS_REDUCEDHOLDOVER = "ReducedHoldOver";
	public static final String ATTR_SYNCALARMS_SQUELCHLEVELREACHED = "SquelchLevelReached";
	public static final String ATTR_SYNCALARMS_SYNCPROBLEM = "SyncProblem";
	public static final String ATTR_SYNCHSOURCETABLE_SYNCHIFIDX = "SynchIfIdx";
	public static final String ATTR_SYNCMODESUPPORT_BASICDETAILEDINFO = "BasicDetailedInfo";
	public static final String ATTR_SYNCMODESUPPORT_BASICSTATUSBITS = "BasicStatusBits";
	public static final String ATTR_SYNCMODESUPPORT_BASICSUPPORTED = "BasicSupported";
	public static final String ATTR_SYNCMODESUPPORT_ENHANCEDDETAILEDINFO = "EnhancedDetailedInfo";
	public static final String ATTR_SYNCMODESUPPORT_ENHANCEDSTATUSBITS = "EnhancedStatusBits";
	public static final String ATTR_SYNCMODESUPPORT_ENHANCEDSUPPORTED = "EnhancedSupported";
	public static final String ATTR_SYNCSOURCECANDIDATETABLE_SYNCSOURCEINDEX = "SyncSourceIndex";
	public static final String ATTR_SYNCSOURCETABLE_ACTUALQUALITY = "ActualQuality";
	public static final String ATTR_SYNCSOURCETABLE_ASSIGNEDQUALITY = "AssignedQuality";
	public static final String ATTR_SYNCSOURCETABLE_HOLDOFFTIME = "HoldOffTime";
	public static final String ATTR_SYNCSOURCETABLE_IFINDEX = "IfIndex";
	public static final String ATTR_SYNCSOURCETABLE_INDEX = "Index";
	public static final String ATTR_SYNCSOURCETABLE_INTERFACE = "Interface";
	public static final String ATTR_SYNCSOURCETABLE_LOCKOUT = "Lockout";
	public static final String ATTR_SYNCSOURCETABLE_MODULE = "Module";
	public static final String ATTR_SYNCSOURCETABLE_PRIORITY = "Priority";
	public static final String ATTR_SYNCSOURCETABLE_SIGNALDEGRADED = "SignalDegraded";
	public static final String ATTR_SYNCSOURCETABLE_SSMSUPPORT = "SSMSupport";
	public static final String ATTR_SYNCSOURCETABLE_STATUS = "Status";
	public static final String ATTR_SYNCSOURCETABLE_SYNCNOMHOLDOFFWARNING = "SyncNomHoldOffWarning";
	public static final String ATTR_SYNCSOURCETABLE_WAITTIMETORESTORE = "WaitTimeToRestore";
	public static final String ATTR_SYNCSTATUS_AVAILABILITY = "Availability";
	public static final String ATTR_SYNCSTATUS_STATUS = "Status";
	public static final String ATTR_SYSLOGCONFIG_IPV6SYSLOGSERVERTABLEVERSION = "IPv6SyslogServerTableVersion";
	public static final String ATTR_SYSLOGCONFIG_SENDSYSLOG = "SendSyslog";
	public static final String ATTR_SYSLOGCONFIG_VERSION = "Version";
	public static final String ATTR_TACACSEVENTS_SERVERADDORDELETE = "ServerAddOrDelete";
	public static final String ATTR_TACACSEVENTS_SERVERAVAILABILITY = "ServerAvailability";
	public static final String ATTR_TACACSEVENTS_SERVERPARAMETERMODIFIED = "ServerParameterModified";
	public static final String ATTR_TACACSEVENTS_SERVERUNKNOWN = "ServerUnknown";
	public static final String ATTR_TACACSPLUS_ADDRESSTYPE = "AddressType";
	public static final String ATTR_TACACSPLUS_GENERICADDRESSSUPPORTED = "GenericAddressSupported";
	public static final String ATTR_TACACSPLUS_OLDADDRESSTYPE = "OldAddressType";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCCONNECTIONERROR = "AccConnectionError";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCPACKETRECEIVE = "AccPacketReceive";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCPACKETTRANSMIT = "AccPacketTransmit";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCRECEIVEERROR = "AccReceiveError";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCTIMEOUT = "AccTimeout";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACCTRANSMITERROR = "AccTransmitError";
	public static final String ATTR_TACACSSERVERSTATISTICS_ACTIVESESSION = "ActiveSession";
	public static final String ATTR_TACACSSERVERSTATISTICS_AUTHENTICATIONTIMEOUT = "AuthenticationTimeout";
	public static final String ATTR_TACACSSERVERSTATISTICS_AUTHORIZATIONTIMEOUT = "AuthorizationTimeout";
	public static final String ATTR_TACACSSERVERSTATISTICS_CONNECTIONERROR = "ConnectionError";
	public static final String ATTR_TACACSSERVERSTATISTICS_INDEX = "Index";
	public static final String ATTR_TACACSSERVERSTATISTICS_PACKETRECEIVE = "PacketReceive";
	public static final String ATTR_TACACSSERVERSTATISTICS_PACKETTRANSMIT = "PacketTransmit";
	public static final String ATTR_TACACSSERVERSTATISTICS_RECEIVEERROR = "ReceiveError";
	public static final String ATTR_TACACSSERVERSTATISTICS_TRANSMITERROR = "TransmitError";
	public static final String ATTR_TACACSSERVERTABLE_ACCPORT = "AccPort";
	public static final String ATTR_TACACSSERVERTABLE_PORT = "Port";
	public static final String ATTR_TACACSSERVERTABLE_SOURCEADDRESS = "SourceAddress";
	public static final String ATTR_TACACSSERVERTABLE_TIMEOUT = "Timeout";
	public static final String ATTR_TCPCONNECTIONSTABLE_LOCALIPADDRESS = "LocalIPAddress";
	public static final String ATTR_TCPCONNECTIONSTABLE_LOCALPORT = "LocalPort";
	public static final String ATTR_TCPCONNECTIONSTABLE_REMOTEIPADDRESS = "RemoteIPAddress";
	public static final String ATTR_TCPCONNECTIONSTABLE_REMOTEPORT = "RemotePort";
	public static final String ATTR_TCPCONNECTIONSTABLE_STATE = "State";
	public static final String ATTR_TCP_ACTIVEOPENS = "ActiveOpens";
	public static final String ATTR_TCP_ATTEMPTFAILS = "AttemptFails";
	public static final String ATTR_TCP_ESTABLISHED = "Established";
	public static final String ATTR_TCP_PASSIVEOPENS = "PassiveOpens";
	public static final String ATTR_TCP_RECEIVEDERRORS = "ReceivedErrors";
	public static final String ATTR_TCP_RECEIVEDSEGMENTS = "ReceivedSegments";
	public static final String ATTR_TCP_RESETS = "Resets";
	public static final String ATTR_TCP_RETRANSMITTEDSEGMENTS = "RetransmittedSegments";
	public static final String ATTR_TCP_TRANSMITTEDRSTFLAGS = "TransmittedRSTFlags";
	public static final String ATTR_TCP_TRANSMITTEDSEGMENTS = "TransmittedSegments";
	public static final String ATTR_TDMSTATUS_BUSCAPACITY = "BusCapacity";
	public static final String ATTR_TDMSTATUS_BUSSTATUS = "BusStatus";
	public static final String ATTR_TDMSTATUS_SYNCSTATUS = "SyncStatus";
	public static final String ATTR_TERMINALCAPABILITYTABLE_CHANNELMODULATION = "ChannelModulation";
	public static final String ATTR_TERMINALCAPABILITYTABLE_CHANNELSPACING = "ChannelSpacing";
	public static final String ATTR_TERMINALCAPABILITYTABLE_DCNHCAPACITY = "DCNHCapacity";
	public static final String ATTR_TERMINALCAPABILITYTABLE_FRAMEFORMATREV = "FrameFormatRev";
	public static final String ATTR_TERMINALCAPABILITYTABLE_FRAMEFORMATTYPE = "FrameFormatType";
	public static final String ATTR_TERMINALCAPABILITYTABLE_MAXCAPACITY = "MaxCapacity";
	public static final String ATTR_TERMINALCAPABILITYTABLE_MAXTRIBCAPACITY = "MaxTribCapacity";
	public static final String ATTR_TERMINALCAPABILITYTABLE_SNMPROWINDEX = "SnmpRowIndex";
	public static final String ATTR_TERMINALCAPABILITYTABLE_VALIDROW = "ValidRow";
	public static final String ATTR_TERMINALCAPACITYLICENSETABLE_LICENSE = "License";
	public static final String ATTR_TERMINALCAPACITYLICENSETABLE_MAXCAPACITY = "MaxCapacity";
	public static final String ATTR_TERMINALCAPACITYLICENSETABLE_MAXTRIBUTARIES = "MaxTributaries";
	public static final String ATTR_TERMINTERFACESCAPABILITY_PDHTOTDMANDSDHTOPTP = "PdhToTdmAndSDHToPtp";
	public static final String ATTR_TERMINTERFACESCAPABILITY_PDHTOTDMANDSDHTOSFP = "PdhToTdmAndSDHToSFP";
	public static final String ATTR_TERMINTERFACESCAPABILITY_PDHTOTDMFLAT = "PdhToTdmFlat";
	public static final String ATTR_TERMINTERFACESCAPABILITY_PDHTOTDMFLATANDBITPIPETOPTP = "PdhToTdmFlatAndBitpipeToPtp";
	public static final String ATTR_TERMINTERFACESCAPABILITY_PDHTOTDMHIER = "PdhToTdmHier";
	public static final String ATTR_TERMINTERFACESCAPABILITY_TERMINTERFACESCAPABILITYBITS = "TermInterfacesCapabilityBits";
	public static final String ATTR_THRESHOLD15MIN_ACMS15MINSET = "ACMS15MinSet";
	public static final String ATTR_THRESHOLD15MIN_AMS15SET = "AMS15Set";
	public static final String ATTR_THRESHOLD15MIN_BBESET = "BBESet";
	public static final String ATTR_THRESHOLD15MIN_ESSET = "ESSet";
	public static final String ATTR_THRESHOLD15MIN_POD_BBESET = "POD_BBESet";
	public static final String ATTR_THRESHOLD15MIN_SESSET = "SESSet";
	public static final String ATTR_THRESHOLD24H_ACMS24HSET = "ACMS24hSet";
	public static final String ATTR_THRESHOLD24H_AMS24SET = "AMS24Set";
	public static final String ATTR_THRESHOLD24H_BBESET = "BBESet";
	public static final String ATTR_THRESHOLD24H_ESSET = "ESSet";
	public static final String ATTR_THRESHOLD24H_SESSET = "SESSet";
	public static final String ATTR_TIMEPROPERTIES_CURRENTUTCOFFSET = "CurrentUTCOffset";
	public static final String ATTR_TIMEPROPERTIES_CURRENTUTCOFFSETVALID = "CurrentUTCOffsetValid";
	public static final String ATTR_TIMEPROPERTIES_FREQTRACEABLE = "FreqTraceable";
	public static final String ATTR_TIMEPROPERTIES_INDEX = "Index";
	public static final String ATTR_TIMEPROPERTIES_LEAP59 = "Leap59";
	public static final String ATTR_TIMEPROPERTIES_LEAP61 = "Leap61";
	public static final String ATTR_TIMEPROPERTIES_PTPTIMESCALE = "PTPTimescale";
	public static final String ATTR_TIMEPROPERTIES_TIMESOURCE = "TimeSource";
	public static final String ATTR_TIMEPROPERTIES_TIMETRACEABLE = "TimeTraceable";
	public static final String ATTR_TRAFFICCLASSCONFIGTABLE_BUFFERSIZE = "BufferSize";
	public static final String ATTR_TRAFFICCLASSCONFIG_BUFFERSIZE = "BufferSize";
	public static final String ATTR_TRAFFICCLASSCONFIG_TRAFFICCLASS = "TrafficClass";
	public static final String ATTR_TRAFFICCLASSMAPPINGTABLE_NETWORKPRIORITY = "NetworkPriority";
	public static final String ATTR_TRAFFICCLASSMAPPINGTABLE_TRAFFICCLASS = "TrafficClass";
	public static final String ATTR_TRAFFICCLASSMAPPING_NETWORKPRIORITY = "NetworkPriority";
	public static final String ATTR_TRAFFICCLASSMAPPING_TRAFFICCLASS = "TrafficClass";
	public static final String ATTR_TRAFFICCLASS_NROF64KSEGMENTS = "NrOf64kSegments";
	public static final String ATTR_TRAFFICCLASS_PACKETAGINGTIME = "PacketAgingTime";
	public static final String ATTR_TRAFFICCLASS_TRAFFICCLASS = "TrafficClass";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_CDVT = "CDVT";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_MBS = "MBS";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_MDCR = "MDCR";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_SCR = "SCR";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_SERVICECATEGORY = "ServiceCategory";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_TRAFFICDESCRNAME = "TrafficDescrName";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_TRAFFICDESCRNUMCONN = "TrafficDescrNumConn";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_TRAFFICDESCRPARAM1 = "TrafficDescrParam1";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_TRAFFICPOLICINGENABLE = "TrafficPolicingEnable";
	public static final String ATTR_TRAFFICDESCRPARAMTABLE_UNITTYPE = "UnitType";
	public static final String ATTR_TRAFFIC_ROUTING_INTERFACE_1 = "Interface_1";
	public static final String ATTR_TRAFFIC_ROUTING_INTERFACE_2 = "Interface_2";
	public static final String ATTR_TRAFFIC_ROUTING_NAME = "Name";
	public static final String ATTR_TRAILTRACE_C1EXPECT = "C1Expect";
	public static final String ATTR_TRAILTRACE_C1RECEIVE = "C1Receive";
	public static final String ATTR_TRAILTRACE_C1TRANSMIT = "C1Transmit";
	public static final String ATTR_TRAILTRACE_EXPECT = "Expect";
	public static final String ATTR_TRAILTRACE_RECEIVE = "Receive";
	public static final String ATTR_TRAILTRACE_TRACEIDMODE = "TraceIdMode";
	public static final String ATTR_TRAILTRACE_TRANSMIT = "Transmit";
	public static final String ATTR_TRAPPARAMSENTRY_MPMODEL = "MPModel";
	public static final String ATTR_TRAPPARAMSENTRY_SECURITYLEVEL = "SecurityLevel";
	public static final String ATTR_TRAPPARAMSENTRY_SECURITYMODEL = "SecurityModel";
	public static final String ATTR_TRAPPARAMSENTRY_SECURITYNAME = "SecurityName";
	public static final String ATTR_TRAPPARAMSENTRY_STORAGETYPE = "StorageType";
	public static final String ATTR_TRAPRECEIVERENTRY_ADDRESS = "Address";
	public static final String ATTR_TRAPRECEIVERENTRY_ADDRESSPARAMS = "AddressParams";
	public static final String ATTR_TRAPRECEIVERENTRY_DOMAIN = "Domain";
	public static final String ATTR_TRAPRECEIVERENTRY_STORAGETYPE = "StorageType";
	public static final String ATTR_TRAPRECEIVERENTRY_TAGLIST = "TagList";
	public static final String ATTR_TRUSTEDUSERPRIORITYCONFIG_INVALIDNETWORKPRIORITIES = "InvalidNetworkPriorities";
	public static final String ATTR_TRUSTEDUSERPRIORITYCONFIG_LABEL = "Label";
	public static final String ATTR_TRUSTEDUSERPRIORITYCONFIG_TRUSTEDPORT = "TrustedPort";
	public static final String ATTR_TU_12_AIS = "AIS";
	public static final String ATTR_TU_12_ALARMSTATUSBITS = "AlarmStatusBits";
	public static final String ATTR_TU_12_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	public static final String ATTR_TU_12_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	public static final String ATTR_TU_12_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
	public static final String ATTR_TU_12_CONFIGTRAILTRACEENABLED = "ConfigTrailTraceEnabled";
	public static final String ATTR_TU_12_CONFIGTRAILTRACEENABLEDBOOLEAN = "ConfigTrailTraceEnabledBoolean";

	// Attributes of Tu3
	String ATTR_TU_3_STRUCTURE = "Structure";
	String ATTR_TU_3_UNEQUIPPED = "Unequipped";
	String ATTR_TU_3_ISCROSSCONNECTED = "IsCrossConnected";
	String ATTR_TU_3_TU3PMVIEW = "TU3PMView";
	String ATTR_TU_3_ENABLEPERFMONVALTU3 = "EnablePerfMonValTU3";

	String ATTR_TU_3_SDMODE = "SdMode";
	String ATTR_TU_3_SDTHRESHOLD = "SdThreshold";

	String ATTR_TU_3_TIMAISDIS = "TimAisDis";
	String ATTR_TU_3_CONFIGTRAILTRACEEXPECTED = "ConfigTrailTraceExpected";
	String ATTR_TU_3_CONFIGTRAILTRACERECEIVED = "ConfigTrailTraceReceived";
	String ATTR_TU_3_CONFIGTRAILTRACESEND = "ConfigTrailTraceSend";
 
	String ATTR_TU_3_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	String ATTR_TU_3_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	String ATTR_TU_3_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";

	String ATTR_TU_3_DEGTHR = "DEGTHR";
	String ATTR_TU_3_DEGM = "DEGM";
	String ATTR_TU_3_NOTIFICATIONSENABLED = "NotificationsEnabled";
	String ATTR_TU_3_ALARMSTATUSBITS = "AlarmStatusBits";
	String ATTR_TU_3_SEVERITY = "Severity";
	String ATTR_TU_3_CONFIGTRAILTRACEENABLED = "ConfigTrailTraceEnabled";
	String ATTR_TU_3_CONFIGTRAILTRACEENABLEDBOOLEAN = "ConfigTrailTraceEnabledBoolean";

	String ATTR_TU_3_EXCTHRESHOLD = "ExcThreshold";

	String ATTR_TU_3_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
	String ATTR_TU_3_THRESHOLD15MINFEES = "Threshold15MinFeES";
	String ATTR_TU_3_THRESHOLD15MINFESES = "Threshold15MinFeSES";
	String ATTR_TU_3_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
	String ATTR_TU_3_THRESHOLD15MINNEES = "Threshold15MinNeES";
	String ATTR_TU_3_THRESHOLD15MINNESES = "Threshold15MinNeSES";
	String ATTR_TU_3_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
	String ATTR_TU_3_THRESHOLD24HFEES = "Threshold24hFeES";
	String ATTR_TU_3_THRESHOLD24HFESES = "Threshold24hFeSES";
	String ATTR_TU_3_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
	String ATTR_TU_3_THRESHOLD24HNEES = "Threshold24hNeES";
	String ATTR_TU_3_THRESHOLD24HNESES = "Threshold24hNeSES";

	String ATTR_TU_3_UASFE = "UASFE";
	String ATTR_TU_3_UASNE = "UASNE";

	String ATTR_TU_3_XCAVAILABILITYSINK = "XcAvailabilitySink";
	String ATTR_TU_3_XCAVAILABILITYSOURCE = "XcAvailabilitySource";

	String ATTR_TU_3_XFTU3CTPCONFIGTPDIRECTION = "XfTu3CtpConfigTpDirection";
	String ATTR_TU_3_XFTU3CTPCONFIGSUPERVISIONMODE = "XfTu3CtpConfigSupervisionMode";

	String ATTR_TU_3_XFTU3CTPSDMODE = "XfTu3CtpSdMode";
	String ATTR_TU_3_XFTU3CTPSDTHRESHOLD = "XfTu3CtpSdThreshold";
 

	String ATTR_TU_3_XFTU3CTPTRAILTRACEENABLED = "XfTu3CtpTrailTraceEnabled";
	String ATTR_TU_3_XFTU3CTPTRAILTRACEEXPECTED = "XfTu3CtpTrailTraceExpected";
	String ATTR_TU_3_XFTU3CTPTRAILTRACERECEIVED = "XfTu3CtpTrailTraceReceived";
	String ATTR_TU_3_XFTU3CTPTRAILTRACESEND = "XfTu3CtpTrailTraceSend";

	String ATTR_TU_3_XFTU3CTPDEGM = "XfTu3CtpDEGM";
	String ATTR_TU_3_XFTU3CTPEXCTHRESHOLD = "XfTu3CtpExcThreshold";
	String ATTR_TU_3_XFTU3CTPDEGTHR = "XfTu3CtpDEGTHR";

	String ATTR_TU_3_AIS = "AIS";
	String ATTR_TU_3_LOP = "LOP";
	String ATTR_TU_3_EXC = "EXC";
	String ATTR_TU_3_DEG = "DEG";
	String ATTR_TU_3_RDI = "RDI";
	String ATTR_TU_3_TIM = "TIM";

 // Attributes of Tu12

String ATTR_TU_12_XCAVAILABILITYSINK  = "XcAvailabilitySink";
String ATTR_TU_12_XCAVAILABILITYSOURCE  = "XcAvailabilitySource";
String ATTR_TU_12_STRUCTURE  = "Structure";
String ATTR_TU_12_UNEQUIPPED  = "Unequipped";
String ATTR_TU_12_ISCROSSCONNECTED  = "IsCrossConnected";
String ATTR_TU_12_TUGROUPID  = "TuGroupId";
String ATTR_TU_12_TU12PMVIEW  = "TU12PMView";
String ATTR_TU_12_STRUCTUREALLOWED  = "StructureAllowed";
String ATTR_TU_12_ENABLEPERFMONVALTU12  = "EnablePerfMonValTU12";

String ATTR_TU_12_XFTU12CTPCONFIGTPDIRECTION="XfTu12CtpConfigTpDirection";
String ATTR_TU_12_XFTU12CTPSDMODE="XfTu12CtpSdMode";
String ATTR_TU_12_XFTU12CTPSDTHRESHOLD="XfTu12CtpSdThreshold";
String ATTR_TU_12_XFTU12CTPTRAILTRACEENABLED="XfTu12CtpTrailTraceEnabled";
String ATTR_TU_12_XFTU12CTPTRAILTRACEEXPECTED="XfTu12CtpTrailTraceExpected";
String ATTR_TU_12_XFTU12CTPTRAILTRACERECEIVED="XfTu12CtpTrailTraceReceived";
String ATTR_TU_12_XFTU12CTPTRAILTRACESEND="XfTu12CtpTrailTraceSend";
String ATTR_TU_12_XFTU12CTPCONFIGSUPERVISIONMODE="XfTu12CtpConfigSupervisionMode";


String ATTR_TU_12_XFTU12CTPDEGM="XfTu12CtpDEGM";
String ATTR_TU_12_XFTU12CTPEXCTHRESHOLD="XfTu12CtpExcThreshold";
String ATTR_TU_12_XFTU12CTPDEGTHR="XfTu12CtpDEGTHR";

String ATTR_TU_12_LOP="LOP";
String ATTR_TU_12_EXC="EXC";
String ATTR_TU_12_DEG="DEG";
String ATTR_TU_12_RDI="RDI";
String ATTR_TU_12_TIM="TIM";

 String ATTR_TU_12_SDMODE="SdMode";
 String ATTR_TU_12_SDTHRESHOLD="SdThreshold";
 String ATTR_TU_12_TIMAISDIS="TimAisDis";


 String ATTR_TU_12_CONFIGTRAILTRACEEXPECTED="ConfigTrailTraceExpected";
 String ATTR_TU_12_CONFIGTRAILTRACERECEIVED="ConfigTrailTraceReceived";
 String ATTR_TU_12_CONFIGTRAILTRACESEND="ConfigTrailTraceSend";

 String ATTR_TU_12_DEGTHR="DEGTHR";
 String ATTR_TU_12_DEGM="DEGM";
 String ATTR_TU_12_NOTIFICATIONSENABLED="NotificationsEnabled";
 String ATTR_TU_12_SEVERITY="Severity";

 String ATTR_TU_12_THRESHOLD15MINFEBBE="Threshold15MinFeBBE";
 String ATTR_TU_12_THRESHOLD15MINFEES="Threshold15MinFeES";
 String ATTR_TU_12_THRESHOLD15MINFESES="Threshold15MinFeSES";
 String ATTR_TU_12_THRESHOLD15MINNEBBE="Threshold15MinNeBBE";
 String ATTR_TU_12_THRESHOLD15MINNEES="Threshold15MinNeES";
 String ATTR_TU_12_THRESHOLD15MINNESES="Threshold15MinNeSES";


 String ATTR_TU_12_EXCTHRESHOLD="ExcThreshold";

 String ATTR_TU_12_THRESHOLD24HFEBBE="Threshold24hFeBBE";
 String ATTR_TU_12_THRESHOLD24HFEES="Threshold24hFeES";
 String ATTR_TU_12_THRESHOLD24HFESES="Threshold24hFeSES";
 String ATTR_TU_12_THRESHOLD24HNEBBE="Threshold24hNeBBE";
 String ATTR_TU_12_THRESHOLD24HNEES="Threshold24hNeES";
 String ATTR_TU_12_THRESHOLD24HNESES="Threshold24hNeSES";
 String ATTR_TU_12_UASFE="UASFE";
 String ATTR_TU_12_UASNE="UASNE";

	// Attributes of UDP listeners table
	String ATTR_UDPLISTENERSTABLE_LOCALIPADDRESS = "LocalIPAddress";
	String ATTR_UDPLISTENERSTABLE_LOCALPORT = "LocalPort";

	// Attributes of UDP
	String ATTR_UDP_NOPORTS = "NoPorts";
	String ATTR_UDP_RECEIVED = "Received";
	String ATTR_UDP_RECEIVEDERRORS = "ReceivedErrors";
	String ATTR_UDP_TRANSMITTED = "Transmitted";

	// Attributes of unicast forwarding
	String ATTR_UNICASTFORWARDING_MACADDRESS = "MacAddress";
	String ATTR_UNICASTFORWARDING_RECEIVEPORT = "ReceivePort";
	String ATTR_UNICASTFORWARDING_STATICSTATUS = "StaticStatus";
	String ATTR_UNICASTFORWARDING_VLANID = "VlanId";

	// Attributes of license report upload
	String ATTR_UPLOADLICENSEREPORT_ACTIVEFTP = "ActiveFTP";
	String ATTR_UPLOADLICENSEREPORT_LICENSEREPORTACTIVEFTP = "LicenseReportActiveFTP";
	String ATTR_UPLOADLICENSEREPORT_LICENSEREPORTCOMMAND = "LicenseReportCommand";
	String ATTR_UPLOADLICENSEREPORT_LICENSEREPORTSTATUS = "LicenseReportStatus";

	// Attributes of user defined PCP to traffic queue mapping
	String ATTR_USERDEFINEDPCPTOTRQUEUE_PCP = "PCP";
	String ATTR_USERDEFINEDPCPTOTRQUEUE_TRQUEUE = "TrQueue";
	String ATTR_USERDEFINEDPCPTOTRQUEUE_TYPEOFTRQUEUEMAPPING = "TypeOfTrQueueMapping";

	// Attributes of user input table
	String ATTR_USERINPUTTABLE_ALARM = "Alarm";
	String ATTR_USERINPUTTABLE_CONFIG = "Config";
	String ATTR_USERINPUTTABLE_ENABLE = "Enable";
	String ATTR_USERINPUTTABLE_LABEL = "Label";
	String ATTR_USERINPUTTABLE_MOC = "Moc";
	String ATTR_USERINPUTTABLE_MOI = "Moi";
	String ATTR_USERINPUTTABLE_PROBABLECAUSE = "ProbableCause";
	String ATTR_USERINPUTTABLE_SEVERITY = "Severity";
	String ATTR_USERINPUTTABLE_SPECIFICPROBLEM = "SpecificProblem";
	String ATTR_USERINPUTTABLE_STATUS = "Status";

	// Attributes of user output table
	String ATTR_USEROUTPUTTABLE_ACTIVE = "Active";
	String ATTR_USEROUTPUTTABLE_ALARMSEVERITYCLEARED = "AlarmSeverityCleared";
	String ATTR_USEROUTPUTTABLE_ALARMSEVERITYCRITICAL = "AlarmSeverityCritical";
	String ATTR_USEROUTPUTTABLE_ALARMSEVERITYMAJOR = "AlarmSeverityMajor";
	String ATTR_USEROUTPUTTABLE_ALARMSEVERITYMINOR = "AlarmSeverityMinor";
	String ATTR_USEROUTPUTTABLE_ALARMSEVERITYWARNING = "AlarmSeverityWarning";
	String ATTR_USEROUTPUTTABLE_CONTROLLEDBY = "ControlledBy";
	String ATTR_USEROUTPUTTABLE_ENABLE = "Enable";
	String ATTR_USEROUTPUTTABLE_LABEL = "Label";
	String ATTR_USEROUTPUTTABLE_MOC = "Moc";
	String ATTR_USEROUTPUTTABLE_MOI = "Moi";
	String ATTR_USEROUTPUTTABLE_NAME = "Name";
	String ATTR_USEROUTPUTTABLE_SEVERITYBITS = "SeverityBits";
	String ATTR_USEROUTPUTTABLE_STATUS = "Status";

	// Attributes of user priority groups
	String ATTR_USERPRIORITYGROUPCONFIG_BANDWIDTHPROFILETARGET = "BandwidthProfileTarget";
	String ATTR_USERPRIORITYGROUPCONFIG_LABEL = "Label";
	String ATTR_USERPRIORITYGROUPTABLE_BANDWIDTHPROFILE = "BandwidthProfile";
	String ATTR_USERPRIORITYGROUPTABLE_USERPRIORITY = "UserPriority";
	String ATTR_USERPRIORITYGROUPTABLE_USERPRIORITYGROUP = "UserPriorityGroup";
	String ATTR_USERPRIORITYGROUPTABLE_USERPRIORITYGROUPGUI = "UserPriorityGroupGUI";

	// Attributes of user input
	String ATTR_USER_INPUT_ACTIVE = "Active";
	String ATTR_USER_INPUT_CONFIGUREDPROBABLECAUSE = "ConfiguredProbableCause";
	String ATTR_USER_INPUT_CONFIGUREDSEVERITY = "ConfiguredSeverity";
	String ATTR_USER_INPUT_CONFIGUREDSPECIFICPROBLEM = "ConfiguredSpecificProblem";
	String ATTR_USER_INPUT_ENABLED = "Enabled";
	String ATTR_USER_INPUT_MODE = "Mode";
	String ATTR_USER_INPUT_PROBABLECAUSE = "ProbableCause";
	String ATTR_USER_INPUT_SEVERITY = "Severity";
	String ATTR_USER_INPUT_SPECIFICPROBLEM = "SpecificProblem";

	// Attributes of user output
	String ATTR_USER_OUTPUT_ACTIVE = "Active";
	String ATTR_USER_OUTPUT_ALARMSEVERITY_OPERATOR_CONTROLLED = "AlarmSeverity_Operator_Controlled";
	String ATTR_USER_OUTPUT_ASC_CLEARED = "ASC_Cleared";
	String ATTR_USER_OUTPUT_ASC_CRITICAL = "ASC_Critical";
	String ATTR_USER_OUTPUT_ASC_MAJOR = "ASC_Major";
	String ATTR_USER_OUTPUT_ASC_MINOR = "ASC_Minor";
	String ATTR_USER_OUTPUT_ASC_WARNING = "ASC_Warning";
	String ATTR_USER_OUTPUT_CONFIGUREDDESCRIPTION = "ConfiguredDescription";
	String ATTR_USER_OUTPUT_DESCRIPTION = "Description";
	String ATTR_USER_OUTPUT_ENABLED = "Enabled";
	String ATTR_USER_OUTPUT_OUTSEVERITYBITS = "OutSeverityBits";

	// Attributes of user last login table
	String ATTR_USRLASTLOGINTABLE_LASTLOGINTIME = "LastLoginTime";
	String ATTR_USRLASTLOGINTABLE_USERNAME = "UserName";

	// Attributes of VACM security to group table
	String ATTR_VACMSECURITYTOGROUPTABLE_VACMGROUPNAME = "VacmGroupName";
	String ATTR_VACMSECURITYTOGROUPTABLE_VACMSECURITYMODEL = "VacmSecurityModel";
	String ATTR_VACMSECURITYTOGROUPTABLE_VACMSECURITYNAME = "VacmSecurityName";

	// Attributes of Vc12
	String ATTR_VC12_AIS = "AIS";
	String ATTR_VC12_ALARMSTATUSBITS1 = "AlarmStatusBits1";
	String ATTR_VC12_ALARMSTATUSBITS2 = "AlarmStatusBits2";
	String ATTR_VC12_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	String ATTR_VC12_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	String ATTR_VC12_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	String ATTR_VC12_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
	String ATTR_VC12_CONFIGTPDIRECTION = "ConfigTpDirection";
	String ATTR_VC12_CONFIGTRAILTRACEENABLED = "ConfigTrailTraceEnabled";
	String ATTR_VC12_CONFIGTRAILTRACEENABLEDBOOLEAN = "ConfigTrailTraceEnabledBoolean";
	String ATTR_VC12_CONFIGTRAILTRACEEXPECTED = "ConfigTrailTraceExpected";
	String ATTR_VC12_CONFIGTRAILTRACERECEIVED = "ConfigTrailTraceReceived";
	String ATTR_VC12_CONFIGTRAILTRACESEND = "ConfigTrailTraceSend";
	String ATTR_VC12_DEG = "DEG";
	String ATTR_VC12_DEGM = "DEGM";
	String ATTR_VC12_DEGTHR = "DEGTHR";
	String ATTR_VC12_ENABLEPERFMONVALVC12 = "EnablePerfMonValVC12";
	String ATTR_VC12_EXC = "EXC";
	String ATTR_VC12_EXCTHRESHOLD = "ExcThreshold";
	String ATTR_VC12_ISCROSSCONNECTED = "IsCrossConnected";
	String ATTR_VC12_LOP = "LOP";
	String ATTR_VC12_NOTIFICATIONSENABLED = "NotificationsEnabled";
	String ATTR_VC12_RDI = "RDI";
	String ATTR_VC12_SDMODE = "SdMode";
	String ATTR_VC12_SDTHRESHOLD = "SdThreshold";
	String ATTR_VC12_SEVERITY = "Severity";
	String ATTR_VC12_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
	String ATTR_VC12_THRESHOLD15MINFEES = "Threshold15MinFeES";
	String ATTR_VC12_THRESHOLD15MINFESES = "Threshold15MinFeSES";
	String ATTR_VC12_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
	String ATTR_VC12_THRESHOLD15MINNEES = "Threshold15MinNeES";
	String ATTR_VC12_THRESHOLD15MINNESES = "Threshold15MinNeSES";
	String ATTR_VC12_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
	String ATTR_VC12_THRESHOLD24HFEES = "Threshold24hFeES";
	String ATTR_VC12_THRESHOLD24HFESES = "Threshold24hFeSES";
	String ATTR_VC12_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
	String ATTR_VC12_THRESHOLD24HNEES = "Threshold24hNeES";
	String ATTR_VC12_THRESHOLD24HNESES = "Threshold24hNeSES";
	String ATTR_VC12_TIM = "TIM";
	String ATTR_VC12_TIMAISDIS = "TimAisDis";
	String ATTR_VC12_TIMAISDISBOOLEAN = "TimAisDisBoolean";
	String ATTR_VC12_UASFE = "UASFE";
	String ATTR_VC12_UASNE = "UASNE";
	String ATTR_VC12_UNEQUIPPED = "Unequipped";
	String ATTR_VC12_VC12PMVIEW = "VC12PMView";
	String ATTR_VC12_XCAVAILABILITYSINK = "XcAvailabilitySink";
	String ATTR_VC12_XCAVAILABILITYSOURCE = "XcAvailabilitySource";

	// Attributes of Vc4
	String ATTR_VC4_AIS = "AIS";
	String ATTR_VC4_ALARMSTATUSBITS1 = "AlarmStatusBits1";
	String ATTR_VC4_ALARMSTATUSBITS2 = "AlarmStatusBits2";
	String ATTR_VC4_DEG = "DEG";
	String ATTR_VC4_ENABLEPERFMONVALVC4 = "EnablePerfMonValVC4";
	String ATTR_VC4_EXC = "EXC";
	String ATTR_VC4_ISCROSSCONNECTED = "IsCrossConnected";
	String ATTR_VC4_LOM = "LOM";
	String ATTR_VC4_LOP = "LOP";
	String ATTR_VC4_PLM = "PLM";
	String ATTR_VC4_PROVIDER = "Provider";
	String ATTR_VC4_RDI = "RDI";
	String ATTR_VC4_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
	String ATTR_VC4_THRESHOLD15MINFEES = "Threshold15MinFeES";
	String ATTR_VC4_THRESHOLD15MINFESES = "Threshold15MinFeSES";
	String ATTR_VC4_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
	String ATTR_VC4_THRESHOLD15MINNEES = "Threshold15MinNeES";
	String ATTR_VC4_THRESHOLD15MINNESES = "Threshold15MinNeSES";
	String ATTR_VC4_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
	String ATTR_VC4_THRESHOLD24HFEES = "Threshold24hFeES";
	String ATTR_VC4_THRESHOLD24HFESES = "Threshold24hFeSES";
	String ATTR_VC4_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
	String ATTR_VC4_THRESHOLD24HNEES = "Threshold24hNeES";
	String ATTR_VC4_THRESHOLD24HNESES = "Threshold24hNeSES";
	String ATTR_VC4_TIM = "TIM";
	String ATTR_VC4_TU12SELECT = "TU12Select";
	String ATTR_VC4_TU3SELECT = "TU3Select";
	String ATTR_VC4_UASFE = "UASFE";
	String ATTR_VC4_UASNE = "UASNE";
	String ATTR_VC4_UNEQUIPPED = "Unequipped";
	String ATTR_VC4_VC4PMVIEW = "VC4PMView";

	public static final String ATTR_VCCCSTATUSTABLE_A2BSTATUS = "A2BStatus";
	public static final String ATTR_VCCCSTATUSTABLE_B2ASTATUS = "B2AStatus";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEAATM = "SideAATM";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEATRAFFICDESC = "SideATrafficDesc";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEAVCI = "SideAVCI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEAVPI = "SideAVPI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEAVPRDI = "SideAVPRDI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEAVPVIS = "SideAVPVIS";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBATM = "SideBATM";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBTRAFFICDESC = "SideBTrafficDesc";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBVCI = "SideBVCI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBVPI = "SideBVPI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBVPRDI = "SideBVPRDI";
	public static final String ATTR_VCCCSTATUSTABLE_SIDEBVPVIS = "SideBVPVIS";
	
	public static final String ATTR_VCGGFPPMINTERVALTABLE_DATE = "Date";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALDROPPEDFRAMESINGRESS = "GfpPmIntervalDroppedFramesIngress";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALFCS = "GfpPmIntervalFcs";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALMULTIPLECHECERRORS = "GfpPmIntervalMultipleCHecErrors";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALMULTIPLETHECERRORS = "GfpPmIntervalMultipleTHecErrors";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALPERIODENDTIME = "GfpPmIntervalPeriodEndTime";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALSINGLECHECERRORS = "GfpPmIntervalSingleCHecErrors";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALSINGLETHECERRORS = "GfpPmIntervalSingleTHecErrors";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_GFPPMINTERVALSUSPECTINTERVALFLAG = "GfpPmIntervalSuspectIntervalFlag";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_INTERVAL = "Interval";
	public static final String ATTR_VCGGFPPMINTERVALTABLE_TIME = "Time";
	
	public static final String ATTR_VCGVC12TABLE_CONFIGBUSYINGRESS = "ConfigBusyIngress";
	public static final String ATTR_VCGVC12TABLE_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress";
	public static final String ATTR_VCGVC12TABLE_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress";
	public static final String ATTR_VCGVC12TABLE_INTERFACE = "Interface";
	public static final String ATTR_VCGVC12TABLE_ISCROSSCONNECTED = "IsCrossConnected";
	public static final String ATTR_VCGVC12TABLE_RECEIVED_SIGNAL_LABEL = "Received_Signal_Label";
	public static final String ATTR_VCGVC12TABLE_RECEIVED_TRAIL_TRACE = "Received_Trail_Trace";
	public static final String ATTR_VCGVC12TABLE_TYPE = "Type";
	
	public static final String ATTR_VCGVC3TABLE_CONFIGBUSYINGRESS = "ConfigBusyIngress";
	public static final String ATTR_VCGVC3TABLE_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress";
	public static final String ATTR_VCGVC3TABLE_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress";
	public static final String ATTR_VCGVC3TABLE_INTERFACE = "Interface";
	public static final String ATTR_VCGVC3TABLE_ISCROSSCONNECTED = "IsCrossConnected";
	public static final String ATTR_VCGVC3TABLE_RECEIVED_SIGNAL_LABEL = "Received_Signal_Label";
	public static final String ATTR_VCGVC3TABLE_RECEIVED_TRAIL_TRACE = "Received_Trail_Trace";
	public static final String ATTR_VCGVC3TABLE_TYPE = "Type";
	
	public static final String ATTR_VCGVC4TABLE_CONFIGBUSYINGRESS = "ConfigBusyIngress";
	public static final String ATTR_VCGVC4TABLE_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress";
	public static final String ATTR_VCGVC4TABLE_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress";
	public static final String ATTR_VCGVC4TABLE_INTERFACE = "Interface";
	public static final String ATTR_VCGVC4TABLE_ISCROSSCONNECTED = "IsCrossConnected";
	public static final String ATTR_VCGVC4TABLE_RECEIVED_SIGNAL_LABEL = "Received_Signal_Label";
	public static final String ATTR_VCGVC4TABLE_RECEIVED_TRAIL_TRACE = "Received_Trail_Trace";
	public static final String ATTR_VCGVC4TABLE_TYPE = "Type";
	
	public static final String ATTR_VCG_ADMINCAPACITY = "AdminCapacity";
	public static final String ATTR_VCG_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	public static final String ATTR_VCG_CLEARPERFORMANCE15MIN = "ClearPerformance15Min";
	public static final String ATTR_VCG_CLEARPERFORMANCE24HOURS = "ClearPerformance24Hours";
	public static final String ATTR_VCG_CLOS = "CLOS";
	public static final String ATTR_VCG_CLOSNOTIFICATION = "CLOSNotification";
	public static final String ATTR_VCG_CONFIGDEGTHRESHOLDHECUNCORRELATED = "ConfigDegThresholdHecUncorrelated";
	public static final String ATTR_VCG_CONFIGDEGTHRESHOLDPAYLOADCRCFAIL = "ConfigDegThresholdPayloadCrcFail";
	public static final String ATTR_VCG_CONFIGEXCDEGENABLE = "ConfigExcDegEnable";
	public static final String ATTR_VCG_CONFIGFCSENABLE = "ConfigFcsEnable";
	public static final String ATTR_VCG_CONFIGNONLCASOPERATIONMODE = "ConfigNonLCASOperationMode";
	public static final String ATTR_VCG_CONFIGPATHTRACERECEIVEDVCN = "ConfigPathTraceReceivedVcn";
	public static final String ATTR_VCG_CONFIGPMENABLE = "ConfigPmEnable";
	public static final String ATTR_VCG_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	public static final String ATTR_VCG_CONFIGSIGNALLABELRECEIVEDVCN = "ConfigSignalLabelReceivedVcn";
	public static final String ATTR_VCG_CONFIGTRAILTRACEENABLED = "ConfigTrailTraceEnabled";
	public static final String ATTR_VCG_CONFIGTRAILTRACEEXPECTED = "ConfigTrailTraceExpected";
	public static final String ATTR_VCG_CONFIGTRAILTRACERECEIVED = "ConfigTrailTraceReceived";
	public static final String ATTR_VCG_CONFIGTRAILTRACESEND = "ConfigTrailTraceSend";
	public static final String ATTR_VCG_CONFIGUSERPAYLOADIDENTIFIER = "ConfigUserPayloadIdentifier";
	public static final String ATTR_VCG_CTRLOR = "CTRLOR";
	public static final String ATTR_VCG_CTRLORNOTIFICATION = "CTRLORNotification";
	public static final String ATTR_VCG_DEGFCS = "DEGFCS";
	public static final String ATTR_VCG_DEGFCSNOTIFICATION = "DEGFCSNotification";
	public static final String ATTR_VCG_DEGTHEC = "DEGTHEC";
	public static final String ATTR_VCG_DEGTHECNOTIFICATION = "DEGTHECNotification";
	public static final String ATTR_VCG_DELAYSTATUSTRAFFIC = "DelayStatusTraffic";
	public static final String ATTR_VCG_ENABLELCAS = "EnableLcas";
	public static final String ATTR_VCG_EOSMISSING = "EOSMISSING";
	public static final String ATTR_VCG_EOSMISSINGNOTIFICATION = "EOSMISSINGNotification";
	public static final String ATTR_VCG_EOSMULTIPLE = "EOSMULTIPLE";
	public static final String ATTR_VCG_EOSMULTIPLENOTIFICATION = "EOSMULTIPLENotification";
	public static final String ATTR_VCG_ETHERNETSERVICECONNECTION = "EthernetServiceConnection";
	public static final String ATTR_VCG_EXM = "EXM";
	public static final String ATTR_VCG_EXMNOTIFICATION = "EXMNotification";
	public static final String ATTR_VCG_FOPR = "FOPR";
	public static final String ATTR_VCG_FOPRNOTIFICATION = "FOPRNotification";
	public static final String ATTR_VCG_FOPT = "FOPT";
	public static final String ATTR_VCG_FOPTNOTIFICATION = "FOPTNotification";
	public static final String ATTR_VCG_GFPALARMNOTIFICATIONBITS = "GfpAlarmNotificationBits";
	public static final String ATTR_VCG_GFPALARMSTATUSBITS = "GfpAlarmStatusBits";
	public static final String ATTR_VCG_GFPPMCURRENT15MINDROPPEDFRAMESINGRESS = "GfpPmCurrent15MinDroppedFramesIngress";
	public static final String ATTR_VCG_GFPPMCURRENT15MINFCS = "GfpPmCurrent15MinFcs";
	public static final String ATTR_VCG_GFPPMCURRENT15MINMULTIPLECHECERRORS = "GfpPmCurrent15MinMultipleCHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT15MINMULTIPLETHECERRORS = "GfpPmCurrent15MinMultipleTHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT15MINSINGLECHECERRORS = "GfpPmCurrent15MinSingleCHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT15MINSINGLETHECERRORS = "GfpPmCurrent15MinSingleTHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT15MINTIMEELAPSED = "GfpPmCurrent15MinTimeElapsed";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURDROPPEDFRAMESINGRESS = "GfpPmCurrent24HourDroppedFramesIngress";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURFCS = "GfpPmCurrent24HourFcs";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURMULTIPLECHECERRORS = "GfpPmCurrent24HourMultipleCHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURMULTIPLETHECERRORS = "GfpPmCurrent24HourMultipleTHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURSINGLECHECERRORS = "GfpPmCurrent24HourSingleCHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURSINGLETHECERRORS = "GfpPmCurrent24HourSingleTHecErrors";
	public static final String ATTR_VCG_GFPPMCURRENT24HOURTIMEELAPSED = "GfpPmCurrent24HourTimeElapsed";
	public static final String ATTR_VCG_GFPPMINTERVALDROPPEDFRAMESINGRESS = "GfpPmIntervalDroppedFramesIngress";
	public static final String ATTR_VCG_GFPPMINTERVALFCS = "GfpPmIntervalFcs";
	public static final String ATTR_VCG_GFPPMINTERVALMULTIPLECHECERRORS = "GfpPmIntervalMultipleCHecErrors";
	public static final String ATTR_VCG_GFPPMINTERVALMULTIPLETHECERRORS = "GfpPmIntervalMultipleTHecErrors";
	public static final String ATTR_VCG_GFPPMINTERVALSINGLECHECERRORS = "GfpPmIntervalSingleCHecErrors";
	public static final String ATTR_VCG_GFPPMINTERVALSINGLETHECERRORS = "GfpPmIntervalSingleTHecErrors";
	public static final String ATTR_VCG_GFPPMPAST24HOURDROPPEDFRAMESINGRESS = "GfpPmPast24HourDroppedFramesIngress";
	public static final String ATTR_VCG_GFPPMPAST24HOURFCS = "GfpPmPast24HourFcs";
	public static final String ATTR_VCG_GFPPMPAST24HOURMULTIPLECHECERRORS = "GfpPmPast24HourMultipleCHecErrors";
	public static final String ATTR_VCG_GFPPMPAST24HOURMULTIPLETHECERRORS = "GfpPmPast24HourMultipleTHecErrors";
	public static final String ATTR_VCG_GFPPMPAST24HOURSINGLECHECERRORS = "GfpPmPast24HourSingleCHecErrors";
	public static final String ATTR_VCG_GFPPMPAST24HOURSINGLETHECERRORS = "GfpPmPast24HourSingleTHecErrors";
	public static final String ATTR_VCG_GFPSTATISTICSCLIENTFRAMESRECEIVED = "GfpStatisticsClientFramesReceived";
	public static final String ATTR_VCG_GFPSTATISTICSCLIENTFRAMESSENT = "GfpStatisticsClientFramesSent";
	public static final String ATTR_VCG_GFPSTATISTICSMGNTFRAMESSENT = "GfpStatisticsMgntFramesSent";
	public static final String ATTR_VCG_GFPSTATISTICSMNGTFRAMESRECEIVED = "GfpStatisticsMngtFramesReceived";
	public static final String ATTR_VCG_GFPSTATISTICSRESET = "GfpStatisticsReset";
	public static final String ATTR_VCG_GIDERR = "GIDERR";
	public static final String ATTR_VCG_GIDERRNOTIFICATION = "GIDERRNotification";
	public static final String ATTR_VCG_LCASCRC = "LCASCRC";
	public static final String ATTR_VCG_LCASCRCNOTIFICATION = "LCASCRCNotification";
	public static final String ATTR_VCG_LFD = "LFD";
	public static final String ATTR_VCG_LFDNOTIFICATION = "LFDNotification";
	public static final String ATTR_VCG_LOA = "LOA";
	public static final String ATTR_VCG_LOANOTIFICATION = "LOANotification";
	public static final String ATTR_VCG_LOM = "LOM";
	public static final String ATTR_VCG_LOMNOTIFICATION = "LOMNotification";
	public static final String ATTR_VCG_MND = "MND";
	public static final String ATTR_VCG_MNDNOTIFICATION = "MNDNotification";
	public static final String ATTR_VCG_NONLCAS = "NONLCAS";
	public static final String ATTR_VCG_NONLCASNOTIFICATION = "NONLCASNotification";
	public static final String ATTR_VCG_NOTIFICATIONSSUMMARY = "NotificationsSummary";
	public static final String ATTR_VCG_OPERCAPACITY = "OperCapacity";
	public static final String ATTR_VCG_PFM = "PFM";
	public static final String ATTR_VCG_PFMNOTIFICATION = "PFMNotification";
	public static final String ATTR_VCG_PLCR = "PLCR";
	public static final String ATTR_VCG_PLCRNOTIFICATION = "PLCRNotification";
	public static final String ATTR_VCG_PLCT = "PLCT";
	public static final String ATTR_VCG_PLCTNOTIFICATION = "PLCTNotification";
	public static final String ATTR_VCG_PROVIDER = "Provider";
	public static final String ATTR_VCG_PTM = "PTM";
	public static final String ATTR_VCG_PTMNOTIFICATION = "PTMNotification";
	public static final String ATTR_VCG_SQM = "SQM";
	public static final String ATTR_VCG_SQMNOTIFICATION = "SQMNotification";
	public static final String ATTR_VCG_SQMULTIPLE = "SQMULTIPLE";
	public static final String ATTR_VCG_SQMULTIPLENOTIFICATION = "SQMULTIPLENotification";
	public static final String ATTR_VCG_SQNC = "SQNC";
	public static final String ATTR_VCG_SQNCNOTIFICATION = "SQNCNotification";
	public static final String ATTR_VCG_SQNONCONT = "SQNONCONT";
	public static final String ATTR_VCG_SQNONCONTNOTIFICATION = "SQNONCONTNotification";
	public static final String ATTR_VCG_SQOR = "SQOR";
	public static final String ATTR_VCG_SQORNOTIFICATION = "SQORNotification";
	public static final String ATTR_VCG_TLCR = "TLCR";
	public static final String ATTR_VCG_TLCRNOTIFICATION = "TLCRNotification";
	public static final String ATTR_VCG_TLCT = "TLCT";
	public static final String ATTR_VCG_TLCTNOTIFICATION = "TLCTNotification";
	public static final String ATTR_VCG_UPM = "UPM";
	public static final String ATTR_VCG_UPMNOTIFICATION = "UPMNotification";
	public static final String ATTR_VCG_VCATALARMNOTIFICATIONBITS = "VcatAlarmNotificationBits";
	public static final String ATTR_VCG_VCATALARMSTATUSBITS1 = "VcatAlarmStatusBits1";
	public static final String ATTR_VCG_VCATALARMSTATUSBITS2 = "VcatAlarmStatusBits2";
	public static final String ATTR_VCG_VCGVC12SELECT = "VCGVC12Select";
	public static final String ATTR_VCG_VCGVC3SELECT = "VCGVC3Select";
	public static final String ATTR_VCG_VCGVCSELECT = "VCGVCSelect";
	public static final String ATTR_VCG_VCGVCTYPE = "VCGVcType";
	public static final String ATTR_VCG_VC_12_AIS = "AIS";
	public static final String ATTR_VCG_VC_12_ALARMSTATUSBITS1 = "AlarmStatusBits1";
	public static final String ATTR_VCG_VC_12_ALARMSTATUSBITS2 = "AlarmStatusBits2";
	public static final String ATTR_VCG_VC_12_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	public static final String ATTR_VCG_VC_12_CONFIGBUSYINGRESS = "ConfigBusyIngress";
	public static final String ATTR_VCG_VC_12_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";
	public static final String ATTR_VCG_VC_12_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived";
	public static final String ATTR_VCG_VC_12_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend";
	public static final String ATTR_VCG_VC_12_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress";
	public static final String ATTR_VCG_VC_12_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress";
	public static final String ATTR_VCG_VC_12_DEG = "DEG";
	public static final String ATTR_VCG_VC_12_DEGM = "DEGM";
	public static final String ATTR_VCG_VC_12_DEGTHR = "DEGTHR";
	public static final String ATTR_VCG_VC_12_ENABLELCAS = "EnableLcas";
	public static final String ATTR_VCG_VC_12_ENABLEPERFMONVALVCGVC12 = "EnablePerfMonValVCGVC12";
	public static final String ATTR_VCG_VC_12_EXC = "EXC";
	public static final String ATTR_VCG_VC_12_EXCTHRESHOLD = "ExcThreshold";
	public static final String ATTR_VCG_VC_12_ISCROSSCONNECTED = "IsCrossConnected";
	public static final String ATTR_VCG_VC_12_LOM = "LOM";
	public static final String ATTR_VCG_VC_12_LOP = "LOP";
	public static final String ATTR_VCG_VC_12_NOTIFICATIONSENABLED = "NotificationsEnabled";
	public static final String ATTR_VCG_VC_12_RDI = "RDI";
	public static final String ATTR_VCG_VC_12_SDMODE = "SdMode";
	public static final String ATTR_VCG_VC_12_SDTHRESHOLD = "SdThreshold";
	public static final String ATTR_VCG_VC_12_SEVERITY = "Severity";
	public static final String ATTR_VCG_VC_12_SUPERVISIONMODE = "SupervisionMode";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINFEES = "Threshold15MinFeES";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINFESES = "Threshold15MinFeSES";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINNEES = "Threshold15MinNeES";
	public static final String ATTR_VCG_VC_12_THRESHOLD15MINNESES = "Threshold15MinNeSES";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HFEBBE = "Threshold24hFeBBE";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HFEES = "Threshold24hFeES";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HFESES = "Threshold24hFeSES";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HNEBBE = "Threshold24hNeBBE";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HNEES = "Threshold24hNeES";
	public static final String ATTR_VCG_VC_12_THRESHOLD24HNESES = "Threshold24hNeSES";
	public static final String ATTR_VCG_VC_12_TIM = "TIM";
	public static final String ATTR_VCG_VC_12_TIMAISDIS = "TimAisDis";
	public static final String ATTR_VCG_VC_12_TIMAISDISBOOLEAN = "TimAisDisBoolean";
	public static final String ATTR_VCG_VC_12_TRAILTRACEENABLED = "TrailTraceEnabled";
	public static final String ATTR_VCG_VC_12_TRAILTRACEENABLEDBOOLEAN = "TrailTraceEnabledBoolean";
	public static final String ATTR_VCG_VC_12_TRAILTRACEEXPECTED = "TrailTraceExpected";
	public static final String ATTR_VCG_VC_12_TRAILTRACERECEIVED = "TrailTraceReceived";
	public static final String ATTR_VCG_VC_12_TRAILTRACESEND = "TrailTraceSend";
	public static final String ATTR_VCG_VC_12_UASFE = "UASFE";
	public static final String ATTR_VCG_VC_12_UASNE = "UASNE";
	public static final String ATTR_VCG_VC_12_UNEQUIPPED = "Unequipped";
	public static final String ATTR_VCG_VC_12_VCGVC12PMVIEW = "VCGVC12PMView";
	public static final String ATTR_VCG_VC_12_XCAVAILABILITYSINK = "XcAvailabilitySink";
	public static final String ATTR_VCG_VC_12_XCAVAILABILITYSOURCE = "XcAvailabilitySource";
	public static final String ATTR_VCG_VC_3_AIS = "AIS";
	public static final String ATTR_VCG_VC_3_ALARMSTATUSBITS = "AlarmStatusBits";
	public static final String ATTR_VCG_VC_3_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
	public static final String ATTR_VCG_VC_3_CONFIGBUSYINGRESS = "ConfigBusyIngress";
	public static final String ATTR_VCG_VC_3_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected";

	public static final String ATTR_VCG_VC_3_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_DEG = "DEG"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_DEGM = "DEGM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_DEGTHR = "DEGTHR"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_ENABLELCAS = "EnableLcas"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_ENABLEPERFMONPOINT = "EnablePerfMonPoint"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_ENABLEPERFMONVALVCGVC3 = "EnablePerfMonValVCGVC3"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_EXC = "EXC"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_EXCTHRESHOLD = "ExcThreshold"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_ISCROSSCONNECTED = "IsCrossConnected"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_LOP = "LOP"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_NOTIFICATIONSENABLED = "NotificationsEnabled"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_PLM = "PLM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_RDI = "RDI"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_SDMODE = "SdMode"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_SDTHRESHOLD = "SdThreshold"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_SEVERITY = "Severity"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_SUPERVISIONMODE = "SupervisionMode"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINFEES = "Threshold15MinFeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINFESES = "Threshold15MinFeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINNEES = "Threshold15MinNeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD15MINNESES = "Threshold15MinNeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HFEBBE = "Threshold24hFeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HFEES = "Threshold24hFeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HFESES = "Threshold24hFeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HNEBBE = "Threshold24hNeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HNEES = "Threshold24hNeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_THRESHOLD24HNESES = "Threshold24hNeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TIM = "TIM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TIMAISDIS = "TimAisDis"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TIMAISDISBOOLEAN = "TimAisDisBoolean"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TRAILTRACEENABLED = "TrailTraceEnabled"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TRAILTRACEENABLEDBOOLEAN = "TrailTraceEnabledBoolean"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TRAILTRACEEXPECTED = "TrailTraceExpected"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TRAILTRACERECEIVED = "TrailTraceReceived"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_TRAILTRACESEND = "TrailTraceSend"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_UASFE = "UASFE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_UASNE = "UASNE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_UNEQUIPPED = "Unequipped"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_VCGVC3PMVIEW = "VCGVC3PMView"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_XCAVAILABILITYSINK = "XcAvailabilitySink"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_3_XCAVAILABILITYSOURCE = "XcAvailabilitySource"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_AIS = "AIS"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ALARMSTATUSBITS1 = "AlarmStatusBits1"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ALARMSTATUSBITS2 = "AlarmStatusBits2"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ALARMSTATUSSUMMARY = "AlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGBUSYINGRESS = "ConfigBusyIngress"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGSIGNALLABELEXPECTED = "ConfigSignalLabelExpected"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGSIGNALLABELRECEIVED = "ConfigSignalLabelReceived"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGSIGNALLABELSEND = "ConfigSignalLabelSend"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGVCGIFINDEXEGRESS = "ConfigVcgIfIndexEgress"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_CONFIGVCGIFINDEXINGRESS = "ConfigVcgIfIndexIngress"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_DEG = "DEG"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_DEGM = "DEGM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_DEGTHR = "DEGTHR"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ENABLELCAS = "EnableLcas"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ENABLEPERFMONPOINT = "EnablePerfMonPoint"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ENABLEPERFMONVALVCGVC4 = "EnablePerfMonValVCGVC4"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_EXC = "EXC"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_EXCTHRESHOLD = "ExcThreshold"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_ISCROSSCONNECTED = "IsCrossConnected"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_LOM = "LOM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_LOP = "LOP"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_PLM = "PLM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_RDI = "RDI"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_SDMODE = "SdMode"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_SDTHRESHOLD = "SdThreshold"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_SEVERITY = "Severity"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_SUPERVISIONMODE = "SupervisionMode"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINFEBBE = "Threshold15MinFeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINFEES = "Threshold15MinFeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINFESES = "Threshold15MinFeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINNEBBE = "Threshold15MinNeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINNEES = "Threshold15MinNeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD15MINNESES = "Threshold15MinNeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HFEBBE = "Threshold24hFeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HFEES = "Threshold24hFeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HFESES = "Threshold24hFeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HNEBBE = "Threshold24hNeBBE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HNEES = "Threshold24hNeES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_THRESHOLD24HNESES = "Threshold24hNeSES"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TIM = "TIM"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TIMAISDIS = "TimAisDis"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TRAILTRACEENABLED = "TrailTraceEnabled"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TRAILTRACEEXPECTED = "TrailTraceExpected"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TRAILTRACERECEIVED = "TrailTraceReceived"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_TRAILTRACESEND = "TrailTraceSend"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_UASFE = "UASFE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_UASNE = "UASNE"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_UNEQUIPPED = "Unequipped"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_VCGVC4PMVIEW = "VCGVC4PMView"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_XCAVAILABILITYSINK = "XcAvailabilitySink"; //$NON-NLS-1$
	public static final String ATTR_VCG_VC_4_XCAVAILABILITYSOURCE = "XcAvailabilitySource"; //$NON-NLS-1$
	public static final String ATTR_VC_12_AIS = "AIS"; //$NON-NLS-1$
	public static final String ATTR_VC_12_ALARMSTATUSSUMMARY = "AlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VC_12_CONFIGUREALLVC_12MOID = "ConfigureAllVC_12MOID"; //$NON-NLS-1$
	public static final String ATTR_VC_12_DEG = "DEG"; //$NON-NLS-1$
	public static final String ATTR_VC_12_EXPECT = "Expect"; //$NON-NLS-1$
	public static final String ATTR_VC_12_FARENDUAS = "FarEndUAS"; //$NON-NLS-1$
	public static final String ATTR_VC_12_IFTYPE = "IfType"; //$NON-NLS-1$
	public static final String ATTR_VC_12_LOP = "LOP"; //$NON-NLS-1$
	public static final String ATTR_VC_12_PLM = "PLM"; //$NON-NLS-1$
	public static final String ATTR_VC_12_PMVIEWSTATUS = "PmViewStatus"; //$NON-NLS-1$
	public static final String ATTR_VC_12_RDI = "RDI"; //$NON-NLS-1$
	public static final String ATTR_VC_12_RECEIVE = "Receive"; //$NON-NLS-1$
	public static final String ATTR_VC_12_TIM = "TIM"; //$NON-NLS-1$
	public static final String ATTR_VC_12_TRANSMIT = "Transmit"; //$NON-NLS-1$
	public static final String ATTR_VC_12_UAS = "UAS"; //$NON-NLS-1$
	public static final String ATTR_VC_12_UNEQUIPPED = "Unequipped"; //$NON-NLS-1$
	public static final String ATTR_VC_12_VC4DEGM = "Vc4DEGM"; //$NON-NLS-1$
	public static final String ATTR_VC_12_VC4DEGTHR = "Vc4DEGTHR"; //$NON-NLS-1$
	public static final String ATTR_VC_4_AIS = "AIS"; //$NON-NLS-1$
	public static final String ATTR_VC_4_ALARMSTATUSSUMMARY = "AlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VC_4_CONFIGUREALLVC_12MOID = "ConfigureAllVC_12MOID"; //$NON-NLS-1$
	public static final String ATTR_VC_4_CV = "CV"; //$NON-NLS-1$
	public static final String ATTR_VC_4_DEG = "DEG"; //$NON-NLS-1$
	public static final String ATTR_VC_4_ENABLEPERFMONVALVC4 = "EnablePerfMonValVC4"; //$NON-NLS-1$
	public static final String ATTR_VC_4_ES = "ES"; //$NON-NLS-1$
	public static final String ATTR_VC_4_EXPECT = "Expect"; //$NON-NLS-1$
	public static final String ATTR_VC_4_FARENDCV = "FarEndCV"; //$NON-NLS-1$
	public static final String ATTR_VC_4_FARENDES = "FarEndES"; //$NON-NLS-1$
	public static final String ATTR_VC_4_FARENDPMVIEWSTATUS = "FarEndPmViewStatus"; //$NON-NLS-1$
	public static final String ATTR_VC_4_FARENDSES = "FarEndSES"; //$NON-NLS-1$
	public static final String ATTR_VC_4_FARENDUAS = "FarEndUAS"; //$NON-NLS-1$
	public static final String ATTR_VC_4_IFTYPE = "IfType"; //$NON-NLS-1$
	public static final String ATTR_VC_4_LOM = "LOM"; //$NON-NLS-1$
	public static final String ATTR_VC_4_LOP = "LOP"; //$NON-NLS-1$
	public static final String ATTR_VC_4_PLM = "PLM"; //$NON-NLS-1$
	public static final String ATTR_VC_4_PMALARMSTATUSSUMMARY = "PMAlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VC_4_PMVIEWSTATUS = "PmViewStatus"; //$NON-NLS-1$
	public static final String ATTR_VC_4_RDI = "RDI"; //$NON-NLS-1$
	public static final String ATTR_VC_4_RECEIVE = "Receive"; //$NON-NLS-1$
	public static final String ATTR_VC_4_SES = "SES"; //$NON-NLS-1$
	public static final String ATTR_VC_4_TIM = "TIM"; //$NON-NLS-1$
	public static final String ATTR_VC_4_TRANSMIT = "Transmit"; //$NON-NLS-1$
	public static final String ATTR_VC_4_UAS = "UAS"; //$NON-NLS-1$
	public static final String ATTR_VC_4_UNEQUIPPED = "Unequipped"; //$NON-NLS-1$
	public static final String ATTR_VC_4_VC4DEGM = "Vc4DEGM"; //$NON-NLS-1$
	public static final String ATTR_VC_4_VC4DEGTHR = "Vc4DEGTHR"; //$NON-NLS-1$

	public static final String ATTR_VLANCONFIGANDSTATUS_BRIDGEMODE = "BridgeMode"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_CONFVLANRANGESUPP = "ConfVlanRangeSupp"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_ISDCNOVERL3SUPPORTED = "IsDcnOverL3Supported"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_ISLOOPDETECTIONSUPPORTED = "IsLoopDetectionSupported"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_LABEL = "Label"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_MAXSUPPORTEDL3IF = "MaxSupportedL3If"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_MAXSUPPORTEDVLANS = "MaxSupportedVlans"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_MAXVLANID = "MaxVlanID"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_NOOFVLANS = "NoOfVlans"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_NUML3IF = "NumL3If"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_UNREGISTEREDMULTICASTSUPPORTED = "UnregisteredMulticastSupported"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_VARIANT = "Variant"; //$NON-NLS-1$
	public static final String ATTR_VLANCONFIGANDSTATUS_VLANFILTER = "VLANFilter"; //$NON-NLS-1$
	public static final String ATTR_VLANLOOPTABLE_VLANLOOPMEMBER = "VlanLoopMember"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_COMMAND = "Command"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_LISTOFMEMBERPORTS = "ListOfMemberPorts"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_RANGEIDEND = "RangeIdEnd"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_RANGEIDSTART = "RangeIdStart"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_RANGENAME = "RangeName"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_RANGESTATUS = "RangeStatus"; //$NON-NLS-1$
	public static final String ATTR_VLANRANGECONFIGURE_UNREGISTEREDMULTICAST = "UnregisteredMulticast"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_ENABLEPROXYREPORTING = "EnableProxyReporting"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_IMMEDIATELEAVEPORTS = "ImmediateLeavePorts"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_PROTOCOL = "Protocol"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_QUERYINTERVAL = "QueryInterval"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_ROBUSTNESSVARIABLE = "RobustnessVariable"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_VLANID = "VlanId"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGCONFIGTABLE_VLANINNERTAG = "VlanInnerTag"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_GENERALQUERYRECEIVED = "GeneralQueryReceived"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_INTERFACE = "Interface"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_INVALIDMSGRECEIVED = "InvalidMsgReceived"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_JOINRECEIVED = "JoinReceived"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_LEAVERECEIVED = "LeaveReceived"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_PORTNUMBER = "PortNumber"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_SPECQUERYRECEIVED = "SpecQueryReceived"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGPORTSTATTABLE_SPECQUERYSENT = "SpecQuerySent"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_GROUPCOUNT = "GroupCount"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_PROTOCOL = "Protocol"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_QUERIERADDRESS = "QuerierAddress"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_QUERIERVERSION = "QuerierVersion"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_QUERYINTERVAL = "QueryInterval"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_QUERYMAXRESPONSETIME = "QueryMaxResponseTime"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_ROBUSTNESSVARIABLE = "RobustnessVariable"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_ROUTERPORTCOUNT = "RouterPortCount"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_VLANID = "VlanId"; //$NON-NLS-1$
	public static final String ATTR_VLANSNOOPINGSTATUSTABLE_VLANINNERTAG = "VlanInnerTag"; //$NON-NLS-1$

	public static final String ATTR_VPCCSTATUSTABLE_A2BSTATUS = "A2BStatus"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_B2ASTATUS = "B2AStatus"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEAATM = "SideAATM"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEATRAFFICDESC = "SideATrafficDesc"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEAVPI = "SideAVPI"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEBATM = "SideBATM"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEBTRAFFICDESC = "SideBTrafficDesc"; //$NON-NLS-1$
	public static final String ATTR_VPCCSTATUSTABLE_SIDEBVPI = "SideBVPI"; //$NON-NLS-1$

	public static final String ATTR_VT_1_5_AIS = "AIS"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_ALARMSTATUSSUMMARY = "AlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_CONFIGUREALLVT1_5MOID = "ConfigureAllVT1_5MOID"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_CV = "CV"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_DEG = "DEG"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_ES = "ES"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_FARENDCV = "FarEndCV"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_FARENDES = "FarEndES"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_FARENDSES = "FarEndSES"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_FARENDUAS = "FarEndUAS"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_LOP = "LOP"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_PLM = "PLM"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_PMALARMSTATUSSUMMARY = "PMAlarmStatusSummary"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_PMVIEWSTATUS = "PmViewStatus"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_RDI = "RDI"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_SDHLINEDEGMONPERIOD = "SDHLineDEGMonPeriod"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_SDHLINEDEGTHRESHOLD = "SDHLineDEGThreshold"; //$NON-NLS-1$
	/**
	 * Trail Trace information (SDH/Sonet Medium) Expected Trail Trace String
	 */
	public static final String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACEEXPECT = "SDHsonetMediumTrailTraceExpect"; //$NON-NLS-1$
	/**
	 * Trail Trace information (SDH/Sonet Medium) Received Trail Trace String
	 */
	public static final String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACERECEIVE = "SDHsonetMediumTrailTraceReceive"; //$NON-NLS-1$
	/**
	 * Trail Trace information (SDH/Sonet Medium) Transmit Trail Trace String
	 */
	public static final String ATTR_VT_1_5_SDHSONETMEDIUMTRAILTRACETRANSMIT = "SDHsonetMediumTrailTraceTransmit"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_SES = "SES"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_TIM = "TIM"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_UAS = "UAS"; //$NON-NLS-1$
	public static final String ATTR_VT_1_5_UNEQUIPPED = "Unequipped"; //$NON-NLS-1$

	public static final String ATTR_WANHOLDOFFHOLDER_WANHOLDOFFTIME = "WanHoldOffTime"; //$NON-NLS-1$

	public static final String ATTR_WANINTERFACE_ISMLHCSUPPORT = "IsMLHCSupport"; //$NON-NLS-1$
	public static final String ATTR_WANINTERFACE_PROVIDER = "Provider"; //$NON-NLS-1$
	public static final String ATTR_WANINTERFACE_RLIMENOTRAFFIC = "RLImeNoTraffic"; //$NON-NLS-1$
	public static final String ATTR_WANINTERFACE_RLIMENOTRAFFICALARMENABLE = "RLImeNoTrafficAlarmEnable"; //$NON-NLS-1$
	public static final String ATTR_WANINTERFACE_SUMMARYALARM = "SummaryAlarm"; //$NON-NLS-1$

	public static final String ATTR_WANSTATUSANDCONFIG_ADMINSTATUSSUPPORTED = "AdminStatusSupported"; //$NON-NLS-1$
	public static final String ATTR_WANSTATUSANDCONFIG_HOLDOFFSUPPORTED = "HoldOffSupported"; //$NON-NLS-1$
	public static final String ATTR_WANSTATUSANDCONFIG_HOLDOFFTIME = "HoldOffTime"; //$NON-NLS-1$
	public static final String ATTR_WANSTATUSANDCONFIG_ISLOCKEDTOSERVICE = "IsLockedToService"; //$NON-NLS-1$
	public static final String ATTR_WANSTATUSANDCONFIG_PORTROLE = "PortRole"; //$NON-NLS-1$
	public static final String ATTR_WANSTATUSANDCONFIG_WAITTORESTORE = "WaitToRestore"; //$NON-NLS-1$

	public static final String ATTR_WREDPROFILETABLE_WREDPROFILECURRENTUSERS = "WredProfileCurrentUsers"; //$NON-NLS-1$
	/**
	 * Gain parameter
	 */
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILEGAIN = "WredProfileGain"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILEID = "WredProfileId"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILENAME = "WredProfileName"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILEPMARK = "WredProfilePMark"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILESTORAGETYPE = "WredProfileStorageType"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILETHRESHOLDHIGH = "WredProfileThresholdHigh"; //$NON-NLS-1$
	public static final String ATTR_WREDPROFILETABLE_WREDPROFILETHRESHOLDHIGHBYTES = "WredProfileThresholdHighBytes"; //$NON-NLS-1$

/*
 * Constant declarations for attribute and enumeration names.
 */
    // Attribute names
    public static final String ATTR_WREDPROFILETABLE_WREDPROFILETHRESHOLDLOW = "WredProfileThresholdLow";
    public static final String ATTR_WREDPROFILETABLE_WREDPROFILETHRESHOLDLOWBYTES = "WredProfileThresholdLowBytes";
    public static final String ATTR_X1CONFIGTABLE_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_X1CONFIGTABLE_LABEL = "Label";
    public static final String ATTR_X1CONFIGTABLE_OPERSTATUS = "OperStatus";
    public static final String ATTR_X1CONFIG_INPUTIMPEDANCE = "InputImpedance";
    public static final String ATTR_X1CONFIG_ISIMPECONFIGURABLE = "IsImpeConfigurable";
    public static final String ATTR_X1CONFIG_TABLETYPE = "TableType";
    public static final String ATTR_X1CURRENT24H_ELAPSEDTIMESTRING = "ElapsedTimeString";
    public static final String ATTR_X1INDEXES_X1INDEX = "X1Index";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_AISDETECTION = "AISDetection";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_AISNOTIFICATION = "AISNotification";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_CLOCKSOURCE = "ClockSource";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_FRAMING = "Framing";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_LOFNOTIFICATION = "LOFNotification";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_LOMFNOTIFICATION = "LOMFNotification";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_LOSNOTIFICATION = "LOSNotification";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_MOCMOI = "MocMoi";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_NOTIFICATIONS = "Notifications";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_PMVIEW = "PMView";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_RAINOTIFICATION = "RAINotification";
    public static final String ATTR_X1INTERFACEOVERVIEWTABLE_UASNOTIFICATION = "UASNotification";
    public static final String ATTR_X1INTERVAL15MINTABLE_DATE = "Date";
    public static final String ATTR_X1INTERVAL15MINTABLE_INTERVAL = "Interval";
    public static final String ATTR_X1INTERVAL15MINTABLE_TIME = "Time";
    public static final String ATTR_X1PERFORMANCE_THEX1INTERVAL15MINTABLE = "TheX1Interval15MinTable";
    public static final String ATTR_X1_AIS = "AIS";
    public static final String ATTR_X1_AISAVAILABLE = "AISAvailable";
    public static final String ATTR_X1_AISDETECTION = "AISDetection";
    public static final String ATTR_X1_AISNOTIFICATION = "AISNotification";
    public static final String ATTR_X1_AISNOTIFICATIONCONF = "AISNotificationConf";
    public static final String ATTR_X1_ALARMNOTIFICATIONBITS = "AlarmNotificationBits";
    public static final String ATTR_X1_ALARMPOSSIBLEBITS = "AlarmPossibleBits";
    public static final String ATTR_X1_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_X1_ALARMSTATUSSUMMARY = "AlarmStatusSummary";
    public static final String ATTR_X1_ATMLOCD = "AtmLOCD";
    public static final String ATTR_X1_ATMTCALARMSTATUSBITS = "AtmTCAlarmStatusBits";
    public static final String ATTR_X1_AVAILABLE4CC = "Available4CC";
    public static final String ATTR_X1_AVAILABLEINTERFACES = "AvailableInterfaces";
    public static final String ATTR_X1_CESX1CLOCKSOURCE = "CESX1ClockSource";
    public static final String ATTR_X1_CLOCKSOURCE = "ClockSource";
    public static final String ATTR_X1_CLOCKSOURCEPOSSIBLE = "ClockSourcePossible";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_CLOCKCAPABILITY = "ClockCapability";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_CLOCKENABLE = "ClockEnable";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_CLOCKINPUTSTATUS = "ClockInputStatus";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_CLOCKINTERFACE = "ClockInterface";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_CLOCKOUTPUTSTATUS = "ClockOutputStatus";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_ENABLESQUELCH = "EnableSquelch";
    public static final String ATTR_X1_CLOCKSTATUSANDCONFIG_SQUELCHCAPABILITY = "SquelchCapability";
    public static final String ATTR_X1_CLOCKTABLE_IFINDEX = "IfIndex";
    public static final String ATTR_X1_CONFURL = "ConfURL";
    public static final String ATTR_X1_CONNECTIONLOOP = "ConnectionLoop";
    public static final String ATTR_X1_DCNENABLE = "DCNEnable";
    public static final String ATTR_X1_DCNOVERTRAFFIC = "DCNOverTraffic";
    public static final String ATTR_X1_ENABLESQUELCH = "EnableSquelch";
    public static final String ATTR_X1_FRAMING = "Framing";
    public static final String ATTR_X1_FRAMINGPOSSIBLE = "FramingPossible";
    public static final String ATTR_X1_IFSNCPPROTECTED = "IfSncpProtected";
    public static final String ATTR_X1_IMA_FERS = "IMA_FERS";
    public static final String ATTR_X1_IMA_FETS = "IMA_FETS";
    public static final String ATTR_X1_IMA_NERS = "IMA_NERS";
    public static final String ATTR_X1_IMA_NETS = "IMA_NETS";
    public static final String ATTR_X1_IMA_RLI = "IMA_RLI";
    public static final String ATTR_X1_IMA_TLI = "IMA_TLI";
    public static final String ATTR_X1_ISSNCPPROTECTED = "IsSncpProtected";
    public static final String ATTR_X1_LINETYPE = "LineType";
    public static final String ATTR_X1_LINETYPECONFIG = "LineTypeConfig";
    public static final String ATTR_X1_LOF = "LOF";
    public static final String ATTR_X1_LOFAVAILABLE = "LOFAvailable";
    public static final String ATTR_X1_LOFNOTIFICATION = "LOFNotification";
    public static final String ATTR_X1_LOFNOTIFICATIONCONF = "LOFNotificationConf";
    public static final String ATTR_X1_LOMF = "LOMF";
    public static final String ATTR_X1_LOMFAVAILABLE = "LOMFAvailable";
    public static final String ATTR_X1_LOMFNOTIFICATION = "LOMFNotification";
    public static final String ATTR_X1_LOMFNOTIFICATIONCONF = "LOMFNotificationConf";
    public static final String ATTR_X1_LOOPBACK = "LoopBack";
    public static final String ATTR_X1_LOS = "LOS";
    public static final String ATTR_X1_LOSAVAILABLE = "LOSAvailable";
    public static final String ATTR_X1_LOSNOTIFICATION = "LOSNotification";
    public static final String ATTR_X1_LOSNOTIFICATIONCONF = "LOSNotificationConf";
    public static final String ATTR_X1_MOCMOICONF = "MocMoiConf";
    public static final String ATTR_X1_NOTIFICATIONSSUMMARY = "NotificationsSummary";
    public static final String ATTR_X1_OVERVIEW_INTERFACESIDEA = "InterfaceSideA";
    public static final String ATTR_X1_OVERVIEW_INTERFACESIDEALABEL = "InterfaceSideALabel";
    public static final String ATTR_X1_OVERVIEW_INTERFACESIDEB = "InterfaceSideB";
    public static final String ATTR_X1_OVERVIEW_INTERFACESIDEBLABEL = "InterfaceSideBLabel";
    public static final String ATTR_X1_OVERVIEW_INTERFACETYPESIDEB = "InterfaceTypeSideB";
    public static final String ATTR_X1_OVERVIEW_SIDEBEXIST = "SideBExist";
    public static final String ATTR_X1_OVERVIEW_SNCPSTATUSSIDEA = "SNCPStatusSideA";
    public static final String ATTR_X1_OVERVIEW_SNCPSTATUSSIDEB = "SNCPStatusSideB";
    public static final String ATTR_X1_OVERVIEW_SNCPSWITCHMODESIDEA = "SNCPSwitchModeSideA";
    public static final String ATTR_X1_OVERVIEW_SNCPSWITCHMODESIDEB = "SNCPSwitchModeSideB";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE1SIDEA = "UnreliableInterface1SideA";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE1SIDEALABEL = "UnreliableInterface1SideALabel";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE1SIDEB = "UnreliableInterface1SideB";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE1SIDEBLABEL = "UnreliableInterface1SideBLabel";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE2SIDEA = "UnreliableInterface2SideA";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE2SIDEALABEL = "UnreliableInterface2SideALabel";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE2SIDEB = "UnreliableInterface2SideB";
    public static final String ATTR_X1_OVERVIEW_UNRELIABLEINTERFACE2SIDEBLABEL = "UnreliableInterface2SideBLabel";
    public static final String ATTR_X1_OVERVIEW_X1SIDEB = "X1SideB";
    public static final String ATTR_X1_PMVIEW = "PMView";
    public static final String ATTR_X1_PMVIEWCONFIG = "PMViewConfig";
    public static final String ATTR_X1_PMVIEWSUPPORTED = "PMViewSupported";
    public static final String ATTR_X1_PROTECTEDIF = "ProtectedIf";
    public static final String ATTR_X1_PROVIDER = "Provider";
    public static final String ATTR_X1_RAI = "RAI";
    public static final String ATTR_X1_RAIAVAILABLE = "RAIAvailable";
    public static final String ATTR_X1_RAINOTIFICATION = "RAINotification";
    public static final String ATTR_X1_RAINOTIFICATIONCONF = "RAINotificationConf";
    public static final String ATTR_X1_RUNNINGTESTINTERFACES = "RunningTestInterfaces";
    public static final String ATTR_X1_SNCPPROTECTIONINTERFACE = "SncpProtectionInterface";
    public static final String ATTR_X1_SNCPRELIABLE = "SncpReliable";
    public static final String ATTR_X1_SNCPSWITCHSTATUS = "SncpSwitchStatus";
    public static final String ATTR_X1_SNCP_LINETYPE = "SNCP_LineType";
    public static final String ATTR_X1_SQUELCHAVAILABLE = "SquelchAvailable";
    public static final String ATTR_X1_SQUELCHCAPABILITY = "SquelchCapability";
    public static final String ATTR_X1_SQUELCHCONFIG = "SquelchConfig";
    public static final String ATTR_X1_TESTX1 = "TestX1";
    public static final String ATTR_X1_TRANSMITCLOCKSOURCE = "TransmitClockSource";
    public static final String ATTR_X1_UAS = "UAS";
    public static final String ATTR_X1_UASAVAILABLE = "UASAvailable";
    public static final String ATTR_X1_UASNOTIFICATION = "UASNotification";
    public static final String ATTR_X1_UASNOTIFICATIONCONF = "UASNotificationConf";
    public static final String ATTR_X1_UNITIDCONF = "UnitIdConf";
    public static final String ATTR_X1_USAGE_BERT = "Bert";
    public static final String ATTR_X1_USAGE_CONNECTIONLOOP = "ConnectionLoop";
    public static final String ATTR_X1_USAGE_CROSSCONNECTID = "CrossConnectId";
    public static final String ATTR_X1_USAGE_LOOP = "Loop";
    public static final String ATTR_X1_USAGE_LOOPBACK = "LoopBack";
    public static final String ATTR_X1_USAGE_SNCPID = "SncpId";
    public static final String ATTR_X1_USAGE_SYNCHSOURCE = "SynchSource";
    public static final String ATTR_X1_USAGE_USEDINSERVICE = "UsedInService";
    public static final String ATTR_X1_X1CAPABILITY = "X1Capability";
    public static final String ATTR_X2_AIS = "AIS";
    public static final String ATTR_X2_AISDETECTION = "AISDetection";
    public static final String ATTR_X2_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_X2_EQUIPMENTOOS = "EquipmentOoS";
    public static final String ATTR_X2_IFNO = "IfNo";
    public static final String ATTR_X2_LOF = "LOF";
    public static final String ATTR_X2_LOS = "LOS";
    public static final String ATTR_X2_PROVIDER = "Provider";
    public static final String ATTR_X2_RAI = "RAI";
    public static final String ATTR_X2_UNITIFTYPE = "UnitIfType";
    public static final String ATTR_X3_AIS = "AIS";
    public static final String ATTR_X3_AISDETECTION = "AISDetection";
    public static final String ATTR_X3_ALARMSTATUSBITS = "AlarmStatusBits";
    public static final String ATTR_X3_EQUIPMENTOOS = "EquipmentOoS";
    public static final String ATTR_X3_IFNO = "IfNo";
    public static final String ATTR_X3_LINELENGTH = "LineLength";
    public static final String ATTR_X3_LOF = "LOF";
    public static final String ATTR_X3_LOS = "LOS";
    public static final String ATTR_X3_NOTIFICATIONSSUMMARY = "NotificationsSummary";
    public static final String ATTR_X3_PROVIDER = "Provider";
    public static final String ATTR_X3_RAI = "RAI";
    public static final String ATTR_X3_UNITIFTYPE = "UnitIfType";
    public static final String ATTR_XPICINDICATOR_HIGHSLOTSNIRLEVEL = "HighSlotSNIRLevel";
    public static final String ATTR_XPICINDICATOR_HIGHSLOTXPICCARRIERID = "HighSlotXPICCarrierID";
    public static final String ATTR_XPICINDICATOR_HIGHSLOTXPICSTATUS = "HighSlotXPICStatus";
    public static final String ATTR_XPICINDICATOR_HIGHSLOTXPILEVEL = "HighSlotXPILevel";
    public static final String ATTR_XPICINDICATOR_ISDISPLAYHIGHSLOTXPICINDICATOR = "IsDisplayHighSlotXpicIndicator";
    public static final String ATTR_XPICINDICATOR_ISDISPLAYLOWSLOTXPICINDICATOR = "IsDisplayLowSlotXpicIndicator";
    public static final String ATTR_XPICINDICATOR_LOWSLOTSNIRLEVEL = "LowSlotSNIRLevel";
    public static final String ATTR_XPICINDICATOR_LOWSLOTXPICCARRIERID = "LowSlotXPICCarrierID";
    public static final String ATTR_XPICINDICATOR_LOWSLOTXPICSTATUS = "LowSlotXPICStatus";
    public static final String ATTR_XPICINDICATOR_LOWSLOTXPILEVEL = "LowSlotXPILevel";


    // Enumeration types

    public static final String EN_AAA_POLICY_STATSUS = "AAA_POLICY_STATSUS";
    public static final String EN_AAU_TRAFFIC_UNITTYPE = "AAU_TRAFFIC_UNITTYPE";
    
    public static final String EN_ACCEPTABLE_FRAME_TYPES = "ACCEPTABLE_FRAME_TYPES";
    public static final String EN_ACCEPTABLE_FRAME_TYPES_PROVIDER_EDGE_PORTS =
        "ACCEPTABLE_FRAME_TYPES_PROVIDER_EDGE_PORTS";
    public static final String EN_ACTIVATION_TYPE = "ACTIVATION_TYPE";
    public static final String EN_ACTIVE_ETHERNET_SWITCH = "ACTIVE_ETHERNET_SWITCH";
    public static final String EN_ACTIVE_FTP = "ACTIVE_FTP";
    public static final String EN_ACTIVE_LINE = "ACTIVE_LINE";
    public static final String EN_ACTIVE_MMU = "ACTIVE_MMU";
    public static final String EN_ACTIVE_PASSIVE = "ACTIVE_PASSIVE";
    public static final String EN_ACTIVE_RX_RADIO = "ACTIVE_RX_RADIO";
    public static final String EN_ACTIVE_TX_RADIO = "ACTIVE_TX_RADIO";
    public static final String EN_ADAPTIVE_MANUAL_MODE = "ADAPTIVE_MANUAL_MODE";
    public static final String EN_ADMIN_LOGIN_AUTHENTICATION = "ADMIN_LOGIN_AUTHENTICATION";
    public static final String EN_ADMIN_POINT_TO_POINT = "ADMIN_POINT_TO_POINT";
    public static final String EN_ADMIN_STATUS = "ADMIN_STATUS";
    
    public static final String EN_AIS_ON_BER = "AIS_ON_BER";
    public static final String EN_AIS_ON_J0 = "AIS_ON_J0";
    
    public static final String EN_ALARMSEVERITY_OPERATOR_CONTROLLED = "ALARMSEVERITY_OPERATOR_CONTROLLED";
    public static final String EN_ALS_MODE = "ALS_MODE";
    public static final String EN_ALS_OPER_STATUS = "ALS_OPER_STATUS";
    public static final String EN_ALS_RESTART_COMMAND = "ALS_RESTART_COMMAND";
    public static final String EN_APS_RECEIVED_K1 = "APS_RECEIVED_K1";
    public static final String EN_ATM_SERVICE_CATEGORY = "ATM_SERVICE_CATEGORY";
    public static final String EN_ATPC_CAPABILITY = "ATPC_CAPABILITY";
    public static final String EN_ATTACHED_UNITS = "ATTACHED_UNITS";
    public static final String EN_AUTOMATIC_BACKUP = "AUTOMATIC_BACKUP";
    public static final String EN_AUTO_NEGOTIATE = "AUTO_NEGOTIATE";
    public static final String EN_AUTO_RMOVE_LOOP = "AUTO_RMOVE_LOOP";
    public static final String EN_AUX_FRAMING = "AUX_FRAMING";
    public static final String EN_AUX_PORT_SPEED = "AUX_PORT_SPEED";
    public static final String EN_AUX_SERVER_CLIENT = "AUX_SERVER_CLIENT";
    public static final String EN_AUX_TERMINAL_SERVER_MODE = "AUX_TERMINAL_SERVER_MODE";
    public static final String EN_AUX_TIMING = "AUX_TIMING";
    public static final String EN_AUX_TIMING_DIRECTION = "AUX_TIMING_DIRECTION";
    public static final String EN_AUX_TS_MODE = "AUX_TS_MODE";
    public static final String EN_AVAILABLE_DSCP_MAPS = "AVAILABLE_DSCP_MAPS";
    public static final String EN_AVAILABLE_SRC_ADDRESS_WHITE_LISTS = "AVAILABLE_SRC_ADDRESS_WHITE_LISTS";
    public static final String EN_AVAILABLE_STATUS = "AVAILABLE_STATUS";
    public static final String EN_BANDWIDTH_CIR_FORMAT = "BANDWIDTH_CIR_FORMAT";
    public static final String EN_BANDWIDTH_EIR_FORMAT = "BANDWIDTH_EIR_FORMAT";
    public static final String EN_BANDWIDTH_PROFILE_TARGET = "BANDWIDTH_PROFILE_TARGET";
    public static final String EN_BERT_TEST_STATUS = "BERT_TEST_STATUS";
    public static final String EN_BER_ALARM_THRESHOLD = "BER_ALARM_THRESHOLD";
    public static final String EN_BID_STATUS = "BID_STATUS";
    public static final String EN_BIT_MODE = "BIT_MODE";
    
    public static final String EN_BOOLEAN = "BOOLEAN";
    public static final String EN_BOOLEAN__ATTRIBUTE_DEFAULT_VALUE_ENUM = "BOOLEAN__ATTRIBUTE_DEFAULT_VALUE_ENUM";
    public static final String EN_BOOLEAN__PARAM_DEFAULT_VALUE_ENUM = "BOOLEAN__PARAM_DEFAULT_VALUE_ENUM";

    public static final String EN_BRIDGE_ALARM_TYPE = "BRIDGE_ALARM_TYPE";
    public static final String EN_BRIDGE_FLOW_CONTROL = "BRIDGE_FLOW_CONTROL";
    public static final String EN_BRIDGE_MODE = "BRIDGE_MODE";
    public static final String EN_BRIDGE_SPEED = "BRIDGE_SPEED";
    
    public static final String EN_BYTE__ATTRIBUTE_BYTE_INTERPRETATION_ENUM = "BYTE__ATTRIBUTE_BYTE_INTERPRETATION_ENUM";
    public static final String EN_BYTE__PARAM_BYTE_INTERPRETATION_ENUM = "BYTE__PARAM_BYTE_INTERPRETATION_ENUM";
    
    public static final String EN_CAPACITY = "CAPACITY";
    
    public static final String EN_CAPACITY_MODULATION = "CAPACITY_MODULATION";
    public static final String EN_CAUSE_FOR_LAST_PROTECTION_SWITCH = "CAUSE_FOR_LAST_PROTECTION_SWITCH";
    public static final String EN_CES_CLOCK_RECOVERY_MODE = "CES_CLOCK_RECOVERY_MODE";
    public static final String EN_CES_EMULATION_MODE = "CES_EMULATION_MODE";
    public static final String EN_CES_NEXT_HOP_RESOLUTION_MODE = "CES_NEXT_HOP_RESOLUTION_MODE";
    public static final String EN_CES_PSN_TYPE = "CES_PSN_TYPE";
    public static final String EN_CES_USED_MAC_ADDRESS = "CES_USED_MAC_ADDRESS";
    public static final String EN_CES_X1_CLOCK_SOURCE = "CES_X1_CLOCK_SOURCE";
    public static final String EN_CFM_ALARM_PRESENT = "CFM_ALARM_PRESENT";
    public static final String EN_CFM_ALARM_TYPE = "CFM_ALARM_TYPE";
    public static final String EN_CFM_MA_CCM_INTERVAL = "CFM_MA_CCM_INTERVAL";
    public static final String EN_CFM_MA_FORMAT = "CFM_MA_FORMAT";
    public static final String EN_CFM_MD_FORMAT = "CFM_MD_FORMAT";
    public static final String EN_CFM_MD_LEVEL = "CFM_MD_LEVEL";
    public static final String EN_CFM_MIP_CREATION = "CFM_MIP_CREATION";
    public static final String EN_CFM_PDU_PRIORITY = "CFM_PDU_PRIORITY";
    public static final String EN_CFM_VLAN_TYPE = "CFM_VLAN_TYPE";
    public static final String EN_CHANNEL_MODE = "CHANNEL_MODE";
    public static final String EN_CHANNEL_MODULATION = "CHANNEL_MODULATION";
    public static final String EN_CHANNEL_SPACING = "CHANNEL_SPACING";
    public static final String EN_CHASSIS = "CHASSIS";
    public static final String EN_CLEAR_RESERVATION_OPTIONS = "CLEAR_RESERVATION_OPTIONS";
    public static final String EN_CLI_PROTOCOL = "CLI_PROTOCOL";
    public static final String EN_CN_ROLE = "CN_ROLE";
    public static final String EN_CN_SYNC_BOARD_CAPABILITY = "CN_SYNC_BOARD_CAPABILITY";
    public static final String EN_COLOR_MODE = "COLOR_MODE";
    public static final String EN_COMMITTED_BURST_SIZE = "COMMITTED_BURST_SIZE";
    public static final String EN_COMMITTED_BURST_SIZE_TS = "COMMITTED_BURST_SIZE_TS";
    public static final String EN_COMMON_BRIDGE_PORT6_SPEED = "COMMON_BRIDGE_PORT6_SPEED";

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

/**
 * Names of enumerations (EN_) and the integer values of their entries (EV_).
 */
  public final static String EN_PTP_CLOCK_STATE = "PTP_CLOCK_STATE";
  public final static String EN_PTP_CLOCK_TIME_SOURCE = "PTP_CLOCK_TIME_SOURCE";
  public final static String EN_PTP_DEVICE_TYPE = "PTP_DEVICE_TYPE";
  public final static String EN_PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS = "PTP_HOLDOVER_TIMEOUT_ENABLE_STATUS";
  public final static String EN_PTP_LINK_DELAY_COMPENSATION_MODE = "PTP_LINK_DELAY_COMPENSATION_MODE";
  public final static String EN_PTP_MSG_TRANS_MODE = "PTP_MSG_TRANS_MODE";
  public final static String EN_PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL = "PTP_MULTICAST_CFG_MINDELAYREQ_INTERVAL";
  public final static String EN_PTP_PROFILE = "PTP_PROFILE";
  public final static String EN_PTP_SYNC_INTERVAL = "PTP_SYNC_INTERVAL";
  public final static String EN_PTP_TSU_ASSIGNMENT_REQ = "PTP_TSU_ASSIGNMENT_REQ";
  public final static String EN_PTP_UNICAST_CFG_DELAYRESP_INTERVAL = "PTP_UNICAST_CFG_DELAYRESP_INTERVAL";
  public final static String EN_PTP_UNICAST_QUERY_INTERVAL = "PTP_UNICAST_QUERY_INTERVAL";
  public final static String EN_PTP_VALID_INDICATION = "PTP_VALID_INDICATION";
  public final static String EN_PTP_VARIANT = "PTP_VARIANT";
  public final static String EN_QL_DOMAIN = "QL_DOMAIN";
  public final static String EN_QUALITY_LEVEL = "QUALITY_LEVEL";
  public final static String EN_RADIUS_TACACS_SERVER_STATUS = "RADIUS_TACACS_SERVER_STATUS";
  public final static String EN_RAU_OUTPUT_POWER_MODE = "RAU_OUTPUT_POWER_MODE";
  public final static String EN_RAU_PROTECTION_PATH = "RAU_PROTECTION_PATH";
  public final static String EN_RAU_RF_LOOP_AVAILABLE_STATUS = "RAU_RF_LOOP_AVAILABLE_STATUS";
  public final static String EN_RAU_RX_CAPABILITY = "RAU_RX_CAPABILITY";
  public final static String EN_RAU_SUPPLY_VOLTAGE = "RAU_SUPPLY_VOLTAGE";
  public final static String EN_RELAY_ACTION_TYPE = "RELAY_ACTION_TYPE";
  public final static String EN_REMOTE_TX_SWITCH_OVER = "REMOTE_TX_SWITCH_OVER";
  public final static String EN_REPAIR_TEST_STATE = "REPAIR_TEST_STATE";
  public final static String EN_REPORT_STATUS = "REPORT_STATUS";
  public final static String EN_RESET_PASSWORD_USER = "RESET_PASSWORD_USER";
  public final static String EN_RESTART = "RESTART";
  public final static String EN_RESTORE = "RESTORE";
  public final static String EN_RESTORE_MODE = "RESTORE_MODE";
  public final static String EN_RL4_ACM = "RL4_ACM";
  public final static String EN_RL4_ADMIN_STATUS = "RL4_ADMIN_STATUS";
  public final static String EN_RL4_BER = "RL4_BER";
  public final static String EN_RL4_CARRIER_ID_TYPE = "RL4_CARRIER_ID_TYPE";
  public final static String EN_RL4_CHANNEL_SPACING = "RL4_CHANNEL_SPACING";
  public final static String EN_RL4_COMP_ADMIN_STATUS = "RL4_COMP_ADMIN_STATUS";
  public final static String EN_RL4_COMP_CONN_STATUS = "RL4_COMP_CONN_STATUS";
  public final static String EN_RL4_CT_OPER_STATUS = "RL4_CT_OPER_STATUS";
  public final static String EN_RL4_DUPLEX_TYPE = "RL4_DUPLEX_TYPE";
  public final static String EN_RL4_ENABLED_DISABLED = "RL4_ENABLED_DISABLED";
  public final static String EN_RL4_IF_TYPE = "RL4_IF_TYPE";
  public final static String EN_RL4_MLHC_OPER_STATUS = "RL4_MLHC_OPER_STATUS";
  public final static String EN_RL4_MPLS_MODE = "RL4_MPLS_MODE";
  public final static String EN_RL4_PLC_OPER_STATUS = "RL4_PLC_OPER_STATUS";
  public final static String EN_RL4_POLARIZATION = "RL4_POLARIZATION";
  public final static String EN_RL4_PROTECTION_STATUS = "RL4_PROTECTION_STATUS";
  public final static String EN_RL4_RLT_MODE = "RL4_RLT_MODE";
  public final static String EN_RL4_STATUS = "RL4_STATUS";
  public final static String EN_RL4_SWITCH_MODE = "RL4_SWITCH_MODE";
  public final static String EN_RL4_TX_OPER_STATUS = "RL4_TX_OPER_STATUS";
  public final static String EN_RL4_TX_SWITCH_FE = "RL4_TX_SWITCH_FE";
  public final static String EN_RL4_XPIC_MIMO_STATUS = "RL4_XPIC_MIMO_STATUS";
  public final static String EN_RLIME_PACKET_LINK_STATUS = "RLIME_PACKET_LINK_STATUS";
  public final static String EN_RLIME_SEGMENTATION_STATUS = "RLIME_SEGMENTATION_STATUS";
  public final static String EN_RMEP_INTERFACE_STATUS = "RMEP_INTERFACE_STATUS";
  public final static String EN_RMEP_PORT_STATUS = "RMEP_PORT_STATUS";
  public final static String EN_RMEP_RDI_STATUS = "RMEP_RDI_STATUS";
  public final static String EN_RMEP_STATE = "RMEP_STATE";
  public final static String EN_RMM_BINDING_CN_710 = "RMM_BINDING_CN_710";
  public final static String EN_RMM_BOUND_STATUS = "RMM_BOUND_STATUS";
  public final static String EN_ROUTE_PROTO = "ROUTE_PROTO";
  public final static String EN_ROW_STATUS = "ROW_STATUS";
  public final static String EN_RPS_CHANNEL_CURRENT_REQUEST = "RPS_CHANNEL_CURRENT_REQUEST";
  public final static String EN_RPS_OPERATING_MODE = "RPS_OPERATING_MODE";
  public final static String EN_RPS_OP_CHANNEL_PRIORITY = "RPS_OP_CHANNEL_PRIORITY";
  public final static String EN_RPS_OP_OPERATING_MODE = "RPS_OP_OPERATING_MODE";
  public final static String EN_RPS_OP_PREFERRED = "RPS_OP_PREFERRED";
  public final static String EN_RPS_PR_CHANNEL_PRIORITY = "RPS_PR_CHANNEL_PRIORITY";
  public final static String EN_RPS_PR_OPERATING_MODE = "RPS_PR_OPERATING_MODE";
  public final static String EN_RPS_PR_OPERATING_MODE_LOOSE = "RPS_PR_OPERATING_MODE_LOOSE";
  public final static String EN_RSTP_FORCE_VERSION = "RSTP_FORCE_VERSION";
  public final static String EN_RST_SINK = "RST_SINK";
  public final static String EN_RST_SOURCE = "RST_SOURCE";
  public final static String EN_SAU_EDGE_MODE = "SAU_EDGE_MODE";
  public final static String EN_SAU_LOS = "SAU_LOS";
  public final static String EN_SAU_OPERATIONAL_MODE = "SAU_OPERATIONAL_MODE";
  public final static String EN_SAU_PHY_MODE = "SAU_PHY_MODE";
  public final static String EN_SAU_SYNC_MODE = "SAU_SYNC_MODE";
  public final static String EN_SBL_TYPE = "SBL_TYPE";
  public final static String EN_SCHEDULER_TYPE = "SCHEDULER_TYPE";
  public final static String EN_SDC_DADE_STATUS = "SDC_DADE_STATUS";
  public final static String EN_SDC_OPER_STATUS = "SDC_OPER_STATUS";
  public final static String EN_SDC_PATH = "SDC_PATH";
  public final static String EN_SDH_APS_INTERFACE_MODE = "SDH_APS_INTERFACE_MODE";
  public final static String EN_SD_MODE = "SD_MODE";
  public final static String EN_SD_THRESHOLD = "SD_THRESHOLD";
  public final static String EN_SELECT = "SELECT";
  public final static String EN_SERVICE_CATEGORY = "SERVICE_CATEGORY";
  public final static String EN_SEVERITY = "SEVERITY";
  public final static String EN_SFP_APPLICATION_SUPPORT = "SFP_APPLICATION_SUPPORT";
  public final static String EN_SFP_TYPE = "SFP_TYPE";
  public final static String EN_SITE_LAN_SPEED = "SITE_LAN_SPEED";
  public final static String EN_SLOT_STATUS = "SLOT_STATUS";
  public final static String EN_SNCP_ACTIVE_INTERFACE = "SNCP_ACTIVE_INTERFACE";
  public final static String EN_SNCP_OPER_STATUS = "SNCP_OPER_STATUS";
  public final static String EN_SNCP_STATUS = "SNCP_STATUS";
  public final static String EN_SNCP_SWITCH_MODE = "SNCP_SWITCH_MODE";
  public final static String EN_SNCP_SWITCH_STATUS = "SNCP_SWITCH_STATUS";
  public final static String EN_SNMP_VERSION = "SNMP_VERSION";
  public final static String EN_SPECTRUM_EFFICIENCY_CLASS = "SPECTRUM_EFFICIENCY_CLASS";
  public final static String EN_SPECTRUM_EFFICIENCY_CLASS_CAPABILITY = "SPECTRUM_EFFICIENCY_CLASS_CAPABILITY";
  public final static String EN_STATIC_UNICAST_STATUS = "STATIC_UNICAST_STATUS";
  public final static String EN_STATIC_MULTICAST_STATUS = "STATIC_MULTICAST_STATUS";
  public final static String EN_STM1_ADMIN_STATUS = "STM1_ADMIN_STATUS";
  public final static String EN_STM1_ADMIN_STATUS_ANSI = "STM1_ADMIN_STATUS_ANSI";
  public final static String EN_STM1_ADMIN_STATUS_ANSI_PROTECTED = "STM1_ADMIN_STATUS_ANSI_PROTECTED";
  public final static String EN_STM1_ADMIN_STATUS_PROTECTION = "STM1_ADMIN_STATUS_PROTECTION";
  public final static String EN_STM1_CLOCK_SOURCE = "STM1_CLOCK_SOURCE";
  public final static String EN_STM1_PHYSICAL_INTERFACE = "STM1_PHYSICAL_INTERFACE";
  public final static String EN_STM1_PORT_ADMIN_STATUS = "STM1_PORT_ADMIN_STATUS";
  public final static String EN_STM1_PORT_CLOCK_SOURCE = "STM1_PORT_CLOCK_SOURCE";
  public final static String EN_STM1_PORT_DCC_MODE = "STM1_PORT_DCC_MODE";
  public final static String EN_STM1_PORT_OPER_STATUS = "STM1_PORT_OPER_STATUS";
  public final static String EN_STP_PORT_STATE = "STP_PORT_STATE";
  public final static String EN_STP_PORT_ROLE = "STP_PORT_ROLE";
  public final static String EN_STP_PROTOCOL_SPECIFICATION = "STP_PROTOCOL_SPECIFICATION";
  public final static String EN_STP_PROTOCOL_TYPE = "STP_PROTOCOL_TYPE";
  public final static String EN_SUMMARY_INTERVAL = "SUMMARY_INTERVAL";
  public final static String EN_SWITCH_MODE = "SWITCH_MODE";
  public final static String EN_SWITCH_PORT_ROLE = "SWITCH_PORT_ROLE";
  public final static String EN_SWITCH_PORT_ROLE_PROVIDER_BRIDGE = "SWITCH_PORT_ROLE_PROVIDER_BRIDGE";
  public final static String EN_SWITCH_PROTECTION_ENABLE_STATUS = "SWITCH_PROTECTION_ENABLE_STATUS";
  public final static String EN_SWITCH_PROTECTION_MODE = "SWITCH_PROTECTION_MODE";
  public final static String EN_SWITCH_PROTECTION_RESTORE_MODE = "SWITCH_PROTECTION_RESTORE_MODE";
  public final static String EN_SWITCH_PROTECTION_ROLE = "SWITCH_PROTECTION_ROLE";
  public final static String EN_SW_ACTIVATE_CANCEL_UPGRADE = "SW_ACTIVATE_CANCEL_UPGRADE";
  public final static String EN_SW_BOARD_STATUS = "SW_BOARD_STATUS";
  public final static String EN_SW_GLOBAL_STATE = "SW_GLOBAL_STATE";
  public final static String EN_SW_LM_UPGRADE_ADMIN_STATUS = "SW_LM_UPGRADE_ADMIN_STATUS";
  public final static String EN_SW_LM_UPGRADE_FAILURE = "SW_LM_UPGRADE_FAILURE";
  public final static String EN_SW_LM_UPGRADE_OPER_STATUS = "SW_LM_UPGRADE_OPER_STATUS";
  public final static String EN_SW_LOAD_MODULE_OPER_STATUS = "SW_LOAD_MODULE_OPER_STATUS";
  public final static String EN_SW_RELEASE_ADMIN_STATUS = "SW_RELEASE_ADMIN_STATUS";
  public final static String EN_SW_RELEASE_OPER_STATUS = "SW_RELEASE_OPER_STATUS";
  public final static String EN_SW_UPGRADE_STATE = "SW_UPGRADE_STATE";
  public final static String EN_SXU_AISTIM_STATUS = "SXU_AISTIM_STATUS";
  public final static String EN_SXU_CONCAT_TYPE = "SXU_CONCAT_TYPE";
  public final static String EN_SXU_CONN_DISCONN = "SXU_CONN_DISCONN";
  public final static String EN_SXU_GFP_UPI = "SXU_GFP_UPI";
  public final static String EN_SXU_NOTIF_SUMMARY = "SXU_NOTIF_SUMMARY";
  public final static String EN_SXU_PROT_CURR_IF = "SXU_PROT_CURR_IF";
  public final static String EN_SXU_PROT_MODE = "SXU_PROT_MODE";
  public final static String EN_SXU_PROT_SWITCH_STATUS = "SXU_PROT_SWITCH_STATUS";
  public final static String EN_SXU_PROT_SEVERITY = "SXU_PROT_SEVERITY";
  public final static String EN_SXU_PROT_STATUS = "SXU_PROT_STATUS";
  public final static String EN_SXU_SEQ_NUM_GEN = "SXU_SEQ_NUM_GEN";
  public final static String EN_SXU_SNCP_COMMAND = "SXU_SNCP_COMMAND";
  public final static String EN_SXU_SNCP_TYPE = "SXU_SNCP_TYPE";
  public final static String EN_SXU_SPV_MODE = "SXU_SPV_MODE";
  public final static String EN_SXU_STM_STRUCT = "SXU_STM_STRUCT";
  public final static String EN_SXU_TP_DIRECTION = "SXU_TP_DIRECTION";
  public final static String EN_SXU_TP_AVAIL_TYPE = "SXU_TP_AVAIL_TYPE";
  public final static String EN_SXU_TP_STRUCT = "SXU_TP_STRUCT";
  public final static String EN_SXU_VCG_ETHERNET_SERVICE = "SXU_VCG_ETHERNET_SERVICE";
  public final static String EN_SXU_XC_DIRECTION = "SXU_XC_DIRECTION";
  public final static String EN_SXU_XC_LAYER_RATES = "SXU_XC_LAYER_RATES";
  public final static String EN_SXU_XC_OP_STATUS = "SXU_XC_OP_STATUS";
  public final static String EN_SXU_XC_PROTECTION = "SXU_XC_PROTECTION";
  public final static String EN_SXU_XC_TYPES = "SXU_XC_TYPES";
  public final static String EN_SXU_XC_WAN_LAYER_RATES = "SXU_XC_WAN_LAYER_RATES";
  public final static String EN_SYMMETRY_MODE = "SYMMETRY_MODE";
  public final static String EN_SYNC_AVAILABILITY = "SYNC_AVAILABILITY";
  public final static String EN_SYNC_FORCED_SWITCH = "SYNC_FORCED_SWITCH";
  public final static String EN_SYNC_FORMAT = "SYNC_FORMAT";
  public final static String EN_SYNC_MODE = "SYNC_MODE";
  public final static String EN_SYNC_NOM_ASS_QUALITY_LEVEL = "SYNC_NOM_ASS_QUALITY_LEVEL";
  public final static String EN_SYNC_OPER_STATUS = "SYNC_OPER_STATUS";
  public final static String EN_SYNC_SELECTION_MODE = "SYNC_SELECTION_MODE";
  public final static String EN_SYNC_SOURCE_ACTUAL_QUALITY = "SYNC_SOURCE_ACTUAL_QUALITY";
  public final static String EN_SYNC_SOURCE_ASSIGNED_QUALITY = "SYNC_SOURCE_ASSIGNED_QUALITY";
  public final static String EN_SYNC_SOURCE_PRIORITY = "SYNC_SOURCE_PRIORITY";
  public final static String EN_SYNC_SOURCE_SSM_SUPPORT = "SYNC_SOURCE_SSM_SUPPORT";
  public final static String EN_SYNC_SOURCE_STATUS = "SYNC_SOURCE_STATUS";
  public final static String EN_SYNC_STATUS = "SYNC_STATUS";
  public final static String EN_SYNC_SWITCH_MODE = "SYNC_SWITCH_MODE";
  public final static String EN_SYSTEM_TYPE = "SYSTEM_TYPE";
  public final static String EN_TDM_INTERFACE_MODE = "TDM_INTERFACE_MODE";
  public final static String EN_TDM_STATUS = "TDM_STATUS";
  public final static String EN_TERMINAL_BOARD = "TERMINAL_BOARD";
  public final static String EN_TERM_INTERFACE_TYPES = "TERM_INTERFACE_TYPES";
  public final static String EN_TERM_RAU_SEC = "TERM_RAU_SEC";
  public final static String EN_TERM_TYPE = "TERM_TYPE";
  public final static String EN_TMU_AMM_SIZE = "TMU_AMM_SIZE";
  public final static String EN_TP_FDB_STATUS = "TP_FDB_STATUS";
  public final static String EN_TRAIL_TRACE_ID_MODE = "TRAIL_TRACE_ID_MODE";
  public final static String EN_TRAFFIC_AND_DCN = "TRAFFIC_AND_DCN";
  public final static String EN_TRAFFIC_CLASS_CONSTRAINTS = "TRAFFIC_CLASS_CONSTRAINTS";
  public final static String EN_TRAFFIC_DISTURBANCE = "TRAFFIC_DISTURBANCE";
  public final static String EN_TRUSTED_PORT_V2 = "TRUSTED_PORT_V2";
  public final static String EN_TRUSTED_PORT = "TRUSTED_PORT";
  public final static String EN_TRUTH_VALUE = "TRUTH_VALUE";
  public final static String EN_TX_CLK_MODE = "TX_CLK_MODE";
  public final static String EN_TX_STATUS = "TX_STATUS";
  public final static String EN_UNIT_PROTECTION_TYPE = "UNIT_PROTECTION_TYPE";
  public final static String EN_UNIT_WITH_E1 = "UNIT_WITH_E1";
  public final static String EN_UNREGISTERED_MULTICAST = "UNREGISTERED_MULTICAST";
  public final static String EN_UNREGISTERED_MULTICAST_DYNAMIC = "UNREGISTERED_MULTICAST_DYNAMIC";
  public final static String EN_USERINPUT_ALARM_SEVERITY = "USERINPUT_ALARM_SEVERITY";
  public final static String EN_USERINPUT_CONFIG = "USERINPUT_CONFIG";
  public final static String EN_USERINPUT_SEVERITY = "USERINPUT_SEVERITY";
  public final static String EN_USEROUTPUT_ACTIVE = "USEROUTPUT_ACTIVE";
  public final static String EN_USEROUTPUT_CONTROLLED_BY = "USEROUTPUT_CONTROLLED_BY";
  public final static String EN_USER_INPUT_MODE = "USER_INPUT_MODE";
  public final static String EN_USER_IN_PROBABLE_CAUSE = "USER_IN_PROBABLE_CAUSE";
  public final static String EN_VALID_ROW = "VALID_ROW";
  public final static String EN_VCCC_OPER_STATUS = "VCCC_OPER_STATUS";
  public final static String EN_VCI_RANGE = "VCI_RANGE";
  public final static String EN_VPI_RANGE = "VPI_RANGE";
  public final static String EN_VLAN_RANGE_STATUS = "VLAN_RANGE_STATUS";
  public final static String EN_VLAN_RANGE_COMMAND = "VLAN_RANGE_COMMAND";
  public final static String EN_VLAN_STATUS = "VLAN_STATUS";
  public final static String EN_VLAN_TAG = "VLAN_TAG";
  public final static String EN_WAIT_TIME_TO_RESTORE = "WAIT_TIME_TO_RESTORE";
  public final static String EN_XF_SEVERITY = "XF_SEVERITY";
  public final static String EN_XPIC_10 = "XPIC_10";
  public final static String EN_XPIC_12 = "XPIC_12";
  public final static String EN_XPIC_13 = "XPIC_13";
  public final static String EN_XPIC_14_17 = "XPIC_14_17";
  public final static String EN_XPIC_18_21 = "XPIC_18_21";
  public final static String EN_XPIC_2_3 = "XPIC_2_3";
  public final static String EN_XPIC_6_9 = "XPIC_6_9";
  public final static String EN_XPIC_2_5 = "XPIC_2_5";
  public final static String EN_XPIC_2_21 = "XPIC_2_21";
  public final static String EN_XPIC_2_6 = "XPIC_2_6";
  public final static String EN_XPIC_STATUS = "XPIC_STATUS";
  public final static String EN_YES_NO = "YES_NO";

  public final static int EV_ACCEPTABLE_FRAME_TYPES_PROVIDER_EDGE_PORTS__ADMIT_ALL = 1;
  public final static int EV_ACCEPTABLE_FRAME_TYPES_PROVIDER_EDGE_PORTS__ADMIT_ONLY_VLAN_TAGGED = 2;
  public final static int EV_ACCEPTABLE_FRAME_TYPES_PROVIDER_EDGE_PORTS__ADMIT_ONLY_UNTAGGED_AND_PRIORITY_TAGGED = 3;
  public final static int EV_ACCEPTABLE_FRAME_TYPES__ADMIT_ALL = 1;
  public final static int EV_ACCEPTABLE_FRAME_TYPES__ADMIT_ONLY_VLAN_TAGGED = 2;
  public final static int EV_ACTIVATION_TYPE__MANUAL = 1;
  public final static int EV_ACTIVATION_TYPE__AUTOMATIC = 2;
  public final static int EV_ACTIVE_LINE__INTERFACE1 = 1;
  public final static int EV_ACTIVE_ETHERNET_SWITCH__WORKING = 1;
  public final static int EV_ACTIVE_ETHERNET_SWITCH__PROTECTIVE = 2;
  public final static int EV_ACTIVE_FTP__REMOTE = 1;
  public final static int EV_ACTIVE_FTP__LOCAL = 2;
  public final static int EV_AAA_POLICY_STATSUS__NOT_SUPPORTED = 0;
  public final static int EV_AAA_POLICY_STATSUS__LOCAL = 1;
  public final static int EV_AAA_POLICY_STATSUS__TACACS_UP_USER_ENABLE = 2;
  public final static int EV_AAA_POLICY_STATSUS__TACACS_UP_USER_DISABLE = 3;
  public final static int EV_AAA_POLICY_STATSUS__TACACS_DOWN_USER_ENABLE = 4;
  public final static int EV_AAA_POLICY_STATSUS__TACACS_DOWN_USER_REENABLE = 5;
  public final static int EV_AAA_POLICY_STATSUS__RADIUS_UP_USER_ENABLE = 6;
  public final static int EV_AAA_POLICY_STATSUS__RADIUS_UP_USER_DISABLE = 7;
  public final static int EV_AAA_POLICY_STATSUS__RADIUS_DOWN_USER_ENABLE = 8;
  public final static int EV_AAA_POLICY_STATSUS__RADIUS_DOWN_USER_REENABLE = 9;
  public final static int EV_AAU_TRAFFIC_UNITTYPE__CELLS = 1;
  public final static int EV_AAU_TRAFFIC_UNITTYPE__KBIT = 2;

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

  public static final int EV_CHASSIS__UNKNOWN= 1;
  public static final int EV_CHASSIS__ATU_4= 6;
  public static final int EV_CHASSIS__ATU_4_8= 7;
  public static final int EV_CHASSIS__ATU_4_16= 8;
  public static final int EV_CHASSIS__ATU_4_34= 9;
  public static final int EV_CHASSIS__ATU_B_4= 10;
  public static final int EV_CHASSIS__ATU_B_4_8= 11;
  public static final int EV_CHASSIS__ATU_B_4_16= 12;
  public static final int EV_CHASSIS__ATU_B_4_34= 13;
  public static final int EV_CHASSIS__MLPOD= 21;
  public static final int EV_CHASSIS__MLCN= 20;
  public static final int EV_CHASSIS__MLCN_R2= 22;
  public static final int EV_CLEAR_RESERVATION_OPTIONS__ALLOWED= 1;
  public static final int EV_CLEAR_RESERVATION_OPTIONS__NOT_ALLOWED= 2;
  public static final int EV_CLI_PROTOCOL__Telnet= 1;
  public static final int EV_CLI_PROTOCOL__TelnetSSH= 2;
  public static final int EV_CN_ROLE__STANDALONE= 1;
  public static final int EV_CN_ROLE__MASTER= 2;
  public static final int EV_CN_ROLE__SLAVE= 3;
  public static final int EV_CN_SYNC_BOARD_CAPABILITY__NOSYNC= 0;
  public static final int EV_CN_SYNC_BOARD_CAPABILITY__2MBPS= 1;
  public static final int EV_CN_SYNC_BOARD_CAPABILITY__2MHZ= 2;
  public static final int EV_CN_SYNC_BOARD_CAPABILITY__2MBPS_AND_2MHZ= 3;
  public static final int EV_COLOR_MODE__COLOR_BLIND= 1;
  public static final int EV_COLOR_MODE__COLOR_AWARE= 2;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_16K= 1;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_32K= 2;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_64K= 3;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_128K= 4;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_256K= 5;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_512K= 6;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_1024K= 7;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_2048K= 8;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_4096K= 9;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_8192K= 10;
  public static final int EV_COMMITTED_BURST_SIZE_TS__CBS_16384K= 11;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_0= 0;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_16K= 1;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_32K= 2;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_64K= 3;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_128K= 4;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_256K= 5;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_512K= 6;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_1024K= 7;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_2048K= 8;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_4096K= 9;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_8192K= 10;
  public static final int EV_COMMITTED_BURST_SIZE__CBS_16384K= 11;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__AUTO_DETECT= 1;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__1000MBIT_FULL_DUPLEX= 2;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__1000MBIT_HALF_DUPLEX= 3;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__100MBIT_FULL_DUPLEX= 4;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__100MBIT_HALF_DUPLEX= 5;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__10MBIT_FULL_DUPLEX= 6;
  public static final int EV_COMMON_BRIDGE_PORT6_SPEED__10MBIT_HALF_DUPLEX= 7;
  public static final int EV_COMMON_BRIDGE_SPEED__AUTO_DETECT= 1;
  public static final int EV_COMMON_BRIDGE_SPEED__1000MBIT_FULL_DUPLEX= 2;
  public static final int EV_COMMON_BRIDGE_SPEED__1000MBIT_HALF_DUPLEX= 3;
  public static final int EV_COMMON_BRIDGE_SPEED__100MBIT_FULL_DUPLEX= 4;
  public static final int EV_COMMON_BRIDGE_SPEED__100MBIT_HALF_DUPLEX= 5;
  public static final int EV_COMMON_BRIDGE_SPEED__10MBIT_FULL_DUPLEX= 6;
  public static final int EV_COMMON_BRIDGE_SPEED__10MBIT_HALF_DUPLEX= 7;
  public static final int EV_COMMON_BRIDGE_SPEED__1000MBIT_FULL_DUPLEX_SLAVE= 8;
  public static final int EV_COMMON_BRIDGE_SPEED__1000MBIT_FULL_DUPLEX_MASTER= 9;
  public static final int EV_COMMON_BRIDGE_SPEED__100MBIT_FULL_DUPLEX_SLAVE= 10;
  public static final int EV_COMMON_BRIDGE_SPEED__100MBIT_FULL_DUPLEX_MASTER= 11;
  public static final int EV_COMMON_BRIDGE_SPEED__10GBIT_FULL_DUPLEX= 12;
  public static final int EV_CONFIG_ACCEPT__ACCEPT_FACTORY_SETTINGS= 1;
  public static final int EV_CONFIG_ACCEPT__ACCEPT_FTP= 2;
  public static final int EV_CONFIG_ACCEPT__ACCEPT_FLASH= 3;
  public static final int EV_CONFIG_ACCEPT__ACCEPT_RMM= 4;
  public static final int EV_CONFIG_CONVERT_COMMAND__LTU_TO_LTU2= 1;
  public static final int EV_CONFIG_CONVERT_COMMAND__ACTIVATE_CONFIG= 2;
  public static final int EV_CONFIG_CONVERT_STATUS__UNDEFINED= 1;
  public static final int EV_CONFIG_CONVERT_STATUS__ONGOING = 2;
  public static final int EV_CONFIG_CONVERT_STATUS__READY = 3;
  public static final int EV_CONFIG_CONVERT_STATUS__FAILED = 4;
  public static final int EV_CONFIG_CONVERT_SUPPORTED__LTU_TO_LTU2 = 0;
  public static final int EV_CONFIG_LOAD_COMMAND__CONFIG_UPLOAD= 1;
  public static final int EV_CONFIG_LOAD_COMMAND__CONFIG_DOWNLOAD= 2;
  public static final int EV_CONFIG_LOAD_COMMAND__CONFIG_DOWNLOAD_AND_APPEND= 3;
  public static final int EV_CONFIG_LOAD_COMMAND__CREATE_SINGLE_FILE_CONFIG= 4;
  public static final int EV_CONFIG_LOAD_COMMAND__LOAD_FROM_RMM= 5;
  public static final int EV_CONFIG_STATUS__CONFIG_UPLOADING= 1;
  public static final int EV_CONFIG_STATUS__CONFIG_UPLOAD_OK= 2;
  public static final int EV_CONFIG_STATUS__CONFIG_UPLOAD_FAILED= 3;
  public static final int EV_CONFIG_STATUS__CONFIG_DOWNLOADING= 4;
  public static final int EV_CONFIG_STATUS__CONFG_DOWNLOAD_OK= 5;
  public static final int EV_CONFIG_STATUS__CONFIG_DOWNLOAD_FAILED= 6;
  public static final int EV_CONFIG_STATUS__ERROR_INTERNAL= 50;
  public static final int EV_CONFIG_STATUS__ERROR_FILE_STORAGE= 51;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_NO_ACCESS= 53;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_PING_FAILED= 52;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING= 54;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID= 55;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_TIMEOUT= 56;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE= 57;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR= 58;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE= 421;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_CLOSED= 426;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION= 425;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE= 452;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_LOCAL_ERROR= 451;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_FILE_BUSY= 450;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_NOT_LOGGED_IN= 530;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_NEED_ACCOUNT= 532;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_FILE_UNAVAILABLE= 550;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION= 552;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED= 553;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS= 503;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_SYNTAX_ERROR= 501;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED= 502;
  public static final int EV_CONFIG_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED= 504;
  public static final int EV_CONNECTION_COMMAND__CONNECT= 1;
  public static final int EV_CONNECTION_COMMAND__DISCONNECT= 2;
  public static final int EV_CONNECTION_OPERSTATUS__CONNECTED= 1;
  public static final int EV_CONNECTION_OPERSTATUS__DISCONNECTED= 2;
  public static final int EV_CONNECTION_OPERSTATUS__USED= 3;
  public static final int EV_CONNECTION_OPERSTATUS__UNAVAILABLE= 4;
  public static final int EV_CONNECTION_OPER_STATUS__CONNECTED= 1;
  public static final int EV_CONNECTION_OPER_STATUS__DISCONNECTED= 2;
  public static final int EV_CONNECTION_OPER_STATUS__USED= 3;
  public static final int EV_CONNECTION_OPER_STATUS__UNAVAILABLE= 4;
  public static final int EV_CONN_STATE__CLOSED= 1;
  public static final int EV_CONN_STATE__LISTEN= 2;
  public static final int EV_CONN_STATE__SYN_SENT= 3;
  public static final int EV_CONN_STATE__SYN_RECEIVED= 4;
  public static final int EV_CONN_STATE__ESTABLISHED= 5;
  public static final int EV_CONN_STATE__FIN_WAIT_1= 6;
  public static final int EV_CONN_STATE__FIN_WAIT_2= 7;
  public static final int EV_CONN_STATE__CLOSE_WAIT= 8;
  public static final int EV_CONN_STATE__LAST_ACK= 9;
  public static final int EV_CONN_STATE__CLOSING= 10;
  public static final int EV_CONN_STATE__TIME_WAIT= 11;
  public static final int EV_CONN_STATE__DELETE_TCB= 12;
  public static final int EV_COUPLING_FLAG__EIR_BOUNDED= 0;
  public static final int EV_COUPLING_FLAG__CIR_EIR_BOUNDED= 1;
  public static final int EV_DCN_CLOCK__NOTDEFINED= 1;
  public static final int EV_DCN_CLOCK__INTERNAL= 2;
  public static final int EV_DCN_CLOCK__RXCLOCK= 3;
  public static final int EV_DCN_E1_MODE__DCN_E1_NOT_SUPPORTED =  1;
  public static final int EV_DCN_E1_MODE__DCN_E1_NOT_CONFIGURED =  2;
  public static final int EV_DCN_E1_MODE__DCN_OVER_DEDICATED_E1= 3;
  public static final int EV_DCN_E1_MODE__DCN_OVER_CHANNELIZED_E1_WITH_TRAFFIC_PASSTHROUGH= 4;
  public static final int EV_DCN_LINE__LINE_TRANSPARENT= 2;
  public static final int EV_DCN_LINE__LINE_192_DCCR= 3;
  public static final int EV_DCN_LINE__LINE_192_MSB= 4;
  public static final int EV_DCN_RADIO__RADIO_128= 2;
  public static final int EV_DCN_RADIO__RADIO_320_MSB= 4;
  public static final int EV_DCN_RADIO__RADIO_320_DCCR= 3;
  public static final int EV_DEFAULT_USER_PRIORITY__0= 0;
  public static final int EV_DEFAULT_USER_PRIORITY__1= 1;
  public static final int EV_DEFAULT_USER_PRIORITY__2= 2;
  public static final int EV_DEFAULT_USER_PRIORITY__3= 3;
  public static final int EV_DEFAULT_USER_PRIORITY__4= 4;
  public static final int EV_DEFAULT_USER_PRIORITY__5= 5;
  public static final int EV_DEFAULT_USER_PRIORITY__6= 6;
  public static final int EV_DEFAULT_USER_PRIORITY__7= 7;
  public static final int EV_DIAG_LOG_COMMAND__DIAG_LOG_RETRIEVE= 1;
  public static final int EV_DIAG_LOG_COMMAND__DIAG_LOG_LOAD_ABORT= 2;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_ACTIVE= 1;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_COMPLETE= 2;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_FAILED= 3;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_ABORTED= 4;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_ERROR_BAD_FILE_NAME= 5;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_ERROR_BAD_COMMAND= 6;
  public static final int EV_DIAG_LOG_STATUS__TRANSFER_ERROR_NO_DATA= 7;
  public static final int EV_DIAG_LOG_STATUS__ERROR_INTERNAL= EV_CONFIG_STATUS__ERROR_INTERNAL;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FILE_STORAGE= EV_CONFIG_STATUS__ERROR_FILE_STORAGE;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_NO_ACCESS= EV_CONFIG_STATUS__ERROR_FTP_NO_ACCESS;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_PING_FAILED= EV_CONFIG_STATUS__ERROR_FTP_PING_FAILED;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING= EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID= EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_CONNECTION_TIMEOUT= EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_TIMEOUT;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE= EV_CONFIG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR= EV_CONFIG_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE= EV_CONFIG_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_CONNECTION_CLOSED= EV_CONFIG_STATUS__ERROR_FTP_CONNECTION_CLOSED;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION= EV_CONFIG_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE= EV_CONFIG_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_LOCAL_ERROR= EV_CONFIG_STATUS__ERROR_FTP_LOCAL_ERROR;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_FILE_BUSY= EV_CONFIG_STATUS__ERROR_FTP_FILE_BUSY;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_NOT_LOGGED_IN= EV_CONFIG_STATUS__ERROR_FTP_NOT_LOGGED_IN;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_NEED_ACCOUNT= EV_CONFIG_STATUS__ERROR_FTP_NEED_ACCOUNT;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_FILE_UNAVAILABLE= EV_CONFIG_STATUS__ERROR_FTP_FILE_UNAVAILABLE;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION= EV_CONFIG_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED= EV_CONFIG_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS= EV_CONFIG_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_SYNTAX_ERROR= EV_CONFIG_STATUS__ERROR_FTP_SYNTAX_ERROR;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED= EV_CONFIG_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED;
  public static final int EV_DIAG_LOG_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED= EV_CONFIG_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED;
  public static final int EV_DSX1_LINE_TYPE__OTHER= 1;
  public static final int EV_DSX1_LINE_TYPE__DSX1ESF= 2;
  public static final int EV_DSX1_LINE_TYPE__DSX1D4= 3;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1= 4;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1CRC= 5;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1MF= 6;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1CRCMF= 7;
  public static final int EV_DSX1_LINE_TYPE__DSX1UNFRAMED= 8;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1UNFRAMED= 9;
  public static final int EV_DSX1_LINE_TYPE__DSX1DS2M12= 10;
  public static final int EV_DSX1_LINE_TYPE__DSX2E2= 11;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1Q50= 12;
  public static final int EV_DSX1_LINE_TYPE__DSX1E1Q50CRC= 13;
  public static final int EV_DSX1_LINE_TYPE__DSX1J1ESF= 14;
  public static final int EV_DSX1_LINE_TYPE__DSX1J1UNFRAMED= 16;
  public static final int EV_DSX1_LINE_TYPE__UNKNOWN= 17;
  public static final int EV_DUPLEX_STATUS__HALF_DUPLEX= 1;
  public static final int EV_DUPLEX_STATUS__FULL_DUPLEX= 2;
  public static final int EV_DUPLEX_STATUS__UNKNOWN= 0;
  public static final int EV_E1_CLOCK_SOURCE__RXCLOCK= 1;
  public static final int EV_E1_CLOCK_SOURCE__INTERNAL= 2;
  public static final int EV_E1_CLOCK_SOURCE__THROUGHTIMING= 3;
  public static final int EV_E1_CLOCK_SOURCE__NA= 4;
  public static final int EV_E1_INPUT_IMPEDANCE__75= 1;
  public static final int EV_E1_INPUT_IMPEDANCE__120= 2;
  public static final int EV_E1_INPUT_IMPEDANCE__100= 3;
  public static final int EV_E1_INPUT_IMPEDANCE__110= 4;
  public static final int EV_EMPTY_STRING__EMPTY_STRING = 1;
  public static final int EV_ENABLE_STATUS__ENABLED = 1;
  public static final int EV_ENABLE_STATUS__DISABLED = 2;

  public static final int EV_ENHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE__NOT_CONFIGURED = 0;
  public static final int EV_ENHANCED_LICENSE_EXIT_UNLOCKED_PERIOD_MODE__EXIT_UNLOCKED_PERIOD = 4;

  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__SOFTWARE_UPGRADE = 1;
  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__RMM_MISSING = 2;
  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__INTEGRATION_UNLOCK = 3;
  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__MAINTENANCE_UNLOCK = 4;
  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__EMERGENCY_UNLOCK = 5;
  public static final int EV_ENHANCED_LICENSE_MODE_UNLOCK_REASON__NA = 6;

  public static final int EV_ENHANCED_LICENSE_MODE__UNLOCKED = 1;
  public static final int EV_ENHANCED_LICENSE_MODE__LOCKED = 2;

  public static final int EV_ENHANCED_LICENSE_STATUS__OK = 0;
  public static final int EV_ENHANCED_LICENSE_STATUS__WARNING = 2;
  public static final int EV_ENHANCED_LICENSE_STATUS__DEGRADED = 3;

  public static final int EV_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE__NOT_CONFIGURED = 0;
  public static final int EV_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE__INTEGRATION_UNLOCK  = 1;
  public static final int EV_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE__MAINTENANCE_UNLOCK  = 2;
  public static final int EV_ENHANCED_LICENSE_UNLOCKED_PERIOD_MODE__EMERGENCY_UNLOCK  = 3;

  public static final int EV_EPL_MODE__HW_BASED = 1;
  public static final int EV_EPL_MODE__SW_BASED = 2;

  
  public static final int EV_EPL_TRUSTED_PORT__UN_TRUSTED = 1;
  public static final int EV_EPL_TRUSTED_PORT__DSCP_IPV4_TRUSTED = 2;
  public static final int EV_EPL_TRUSTED_PORT__CTAG_PCP_TRUSTED = 3;
  public static final int EV_EPL_TRUSTED_PORT__DSCP_IPV6_TRUSTED = 4;
  public static final int EV_EPL_TRUSTED_PORT__EXP_TRUSTED = 5;
  public static final int EV_EPL_TRUSTED_PORT__STAG_PCP_TRUSTED = 6;

  public static final int EV_ERROR_LOG_COMMAND__RETRIVE = 1;
  public static final int EV_ERROR_LOG_COMMAND__CLEAR = 2;
  public static final int EV_ETHERNET_DCN_MODE__DISABLED= 1;
  public static final int EV_ETHERNET_DCN_MODE__FRONT_CONNECTOR= 2;
  public static final int EV_ETHERNET_DCN_MODE__VLAN= 3;
  public static final int EV_ETHERNET_DCN_MODE__Routed= 4;

  public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_1 = 1;
  public static final int EV_ETHERNET_INTERFACE_USAGE__PORT_10 = 10;
  public static final int EV_ETHERNET_INTERFACE_USAGE__LAYER_1 = 514;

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

    public static final int EV_INSUFFICENT_SEVERITY__CLEAR                      = 0;
    public static final int EV_INSUFFICENT_SEVERITY__UNDETERMINED               = 1;
    public static final int EV_INSUFFICENT_SEVERITY__WARNING                    = 2;
    public static final int EV_INSUFFICENT_SEVERITY__MINOR                      = 3;
    public static final int EV_INSUFFICENT_SEVERITY__MAJOR                      = 4;
    public static final int EV_INSUFFICENT_SEVERITY__CRITICAL                   = 5;
    public static final int EV_LICENSE_FEATURESTATUS__OK                        = 0;
    public static final int EV_LICENSE_FEATURESTATUS__NOT_SUPPORTED             = 1;
    public static final int EV_LICENSE_FEATURESTATUS__WARNING                   = 2;
    public static final int EV_LICENSE_FEATURESTATUS__DEGRADED                  = 3;
    public static final int EV_LICENSE_FEATURESTATUS__NEW_INSTALLED             = 4;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_DISPOSITION__DISCARD    = 1;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_DISPOSITION__PEER       = 2;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_DISPOSITION__FORWARD_UNCHANGED = 3;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_DISPOSITION__TUNNELING  = 4;
    public static final int EV_IMA_GROUP_RESTART_STATE__NONE                    = 0;
    public static final int EV_IMA_GROUP_RESTART_STATE__RESTART                 = 1;
    public static final int EV_IMA_GROUP_STATE__NOT_CONF                        = 1;
    public static final int EV_IMA_GROUP_STATE__START_UP                        = 2;
    public static final int EV_IMA_GROUP_STATE__START_UP_ACK                    = 3;
    public static final int EV_IMA_GROUP_STATE__CONFIG_ABORT_UNSUPP             = 4;
    public static final int EV_IMA_GROUP_STATE__CONFIG_ABORT_INCOMP             = 5;
    public static final int EV_IMA_GROUP_STATE__CONFIG_ABORT_OTHER              = 6;
    public static final int EV_IMA_GROUP_STATE__INSUFFICIENT_LINKS              = 7;
    public static final int EV_IMA_GROUP_STATE__BLOCKED                         = 8;
    public static final int EV_IMA_GROUP_VERSION__UNKNOWN                       = 0;
    public static final int EV_IMA_GROUP_VERSION__1_0                           = 1;
    public static final int EV_IMA_GROUP_VERSION__ILLEGAL                       = 2;
    public static final int EV_IMA_GROUP_VERSION__1_1                           = 3;
    public static final int EV_IMA_LINK_STATE__NA                               = 0;
    public static final int EV_IMA_LINK_STATE__NOT_IN_GROUP                     = 1;
    public static final int EV_IMA_LINK_STATE__UNUSABLE_BECAUSE_OF_FAULT        = 3;
    public static final int EV_IMA_LINK_STATE__UNUSABLE_NO_GIVEN_REASON         = 2;
    public static final int EV_IMA_LINK_STATE__UNUSABLE_BECAUSE_MISCONNECTED    = 4;
    public static final int EV_IMA_LINK_STATE__UNUSABLE_BECAUSE_INHIBITED       = 5;
    public static final int EV_IMA_LINK_STATE__UNUSABLE_BECAUSE_OF_FAULT_2      = 6;
    public static final int EV_IMA_LINK_STATE__USABLE                           = 7;
    public static final int EV_IMA_LINK_STATE__ACTIVE                           = 8;
    public static final int EV_HOP_TYPE__MC_MCR                                 = 1;
    public static final int EV_HOP_TYPE__MC_MLNE_MLNE                           = 2;
    public static final int EV_HOP_TYPE__HC                                     = 3;
    public static final int EV_HOP_TYPE__MC_MLNE_MCR                            = 4;
    public static final int EV_HOP_TYPE__MC_MLNEX_MLTN                          = 5;
    public static final int EV_HOP_TYPE__MC_MLNEX_MCR                           = 6;
    public static final int EV_HOP_TYPE__MC_MLNE_MLCN                           = 7;
    public static final int EV_HOP_TYPE__MC_MLNE_POD                            = 8;
    public static final int EV_INSTALLATION_MODE__OPERATIONAL_MODE              = 0;
    public static final int EV_INSTALLATION_MODE__NODE_INSTALLATION_MODE        = 3;
    public static final int EV_INSTALLATION_MODE__NPU_INSTALLATION_MODE         = 4;
    public static final int EV_INSTALLATION_MODE__NODE_FAULT_MODE               = 5;
    public static final int EV_INSTALLATION_MODE__DEFAULT_MODE                  = 6;
    public static final int EV_INTERFACE_CAPABILITY__PDH_TO_TDM_HIER            = 0;
    public static final int EV_INTERFACE_CAPABILITY__PDH_TO_TDM_FLAT            = 1;
    public static final int EV_INTERFACE_CAPABILITY__PDH_TO_TDM_FLAT_AND_BITPIPE_TO_PTP = 2;
    public static final int EV_INTERFACE_CAPABILITY__PDH_TO_TDM_AND_SDH_TO_SFP  = 3;
    public static final int EV_INTERFACE_CAPABILITY__PDH_TO_TDM_AND_SDH_TO_PTP  = 4;
    public static final int EV_HOST_INTERFACE_TYPE__LAN_DCN                     = 1;
    public static final int EV_HOST_INTERFACE_TYPE__LOOPBACK                    = 2;
    public static final int EV_INTERFACES__OTHER                                = 1;
    public static final int EV_INTERFACES__PDH_TO_TDM_HIER                      = 2;
    public static final int EV_INTERFACES__PDH_TO_TDM_FLAT                      = 3;
    public static final int EV_INTERFACES__PDH_TO_TDM_FLAT_AND_BITPIPE_TO_PTP   = 4;
    public static final int EV_INTERFACES__PDH_TO_TDM_AND_SDH_TO_SFP           = 5;
    public static final int EV_INTERFACES__PDH_TO_TDM_AND_SDH_TO_PTP           = 6;
    public static final int EV_INTERFACES__PDH_TO_TDM_AND_SDH_TO_SFPH_AND_SDH_TO_PTP = 7;
    public static final int EV_INTERFACE_TYPE__ETHERNET_BRIDGE                 = 2;
    public static final int EV_INTERFACE_TYPE__NO_INTERFACE                     = 0;
    public static final int EV_INTERFACE_TYPE__E1                               = 1;
    public static final int EV_INTERFACE_TYPE__PDH_IME                          = 3;
    public static final int EV_INTERFACE_TYPE__IMA_GROUP                        = 4;
    public static final int EV_INTERFACE_TYPE__G804                             = 5;
    public static final int EV_INTERFACE_TYPE__DCN                              = 6;
    public static final int EV_INTERFACE_TYPE__2MHZ                             = 7;
    public static final int EV_INTERFACE_TYPE__CES_PW                           = 8;
    public static final int EV_INGRESS_EGRESS_ACTION_TYPE__NOTLV                = 0;
    public static final int EV_INGRESS_EGRESS_ACTION_TYPE__OK                   = 1;
    public static final int EV_INGRESS_EGRESS_ACTION_TYPE__DOWN                 = 2;
    public static final int EV_INGRESS_EGRESS_ACTION_TYPE__BLOCKED              = 3;
    public static final int EV_INGRESS_EGRESS_ACTION_TYPE__VID                  = 4;
    public static final int EV_IF_ADMIN_STATUS__UP                              = 1;
    public static final int EV_IF_ADMIN_STATUS__DOWN                            = 2;
    public static final int EV_IF_OPER_STATUS__UP                               = 1;
    public static final int EV_IF_OPER_STATUS__DOWN                             = 2;
    public static final int EV_IF_OPER_STATUS__TESTING                          = 3;
    public static final int EV_IF_OPER_STATUS__UNKNOWN                          = 4;
    public static final int EV_IF_OPER_STATUS__DORMANT                          = 5;
    public static final int EV_IF_OPER_STATUS__NOT_PRESENT                      = 6;
    public static final int EV_IF_OPER_STATUS__LOWER_LAYER_DOWN                 = 7;
    public static final int EV_IP_FORWARDING_STATUS__ACTING_AS_IP_GATEWAY       = 1;
    public static final int EV_IP_FORWARDING_STATUS__UNKNOWN                    = 2;
    public static final int EV_IP_VERSION__IP_V4                                = 1;
    public static final int EV_IP_VERSION__IP_V6                                = 2;
    public static final int EV_L2_MIRRORING_MODE__INGRESS                       = 1;
    public static final int EV_L2_MIRRORING_MODE__EGRESS                        = 2;
    public static final int EV_L2_MIRRORING_MODE__INGRESS_AND_EGRESS            = 3;
    public static final int EV_LICENSE_STATUS__OK                               = 0;
    public static final int EV_LICENSE_STATUS__MISSING                          = 1;
    public static final int EV_LICENSE_FILESTATUS__UNKNOWN_FORMAT               = 0;
    public static final int EV_LICENSE_FILESTATUS__UNKNOWN_SIGNATURE_TYPE       = 1;
    public static final int EV_LICENSE_FILESTATUS__UNKNOWN_FINGER_PRINT_METHOD  = 2;
    public static final int EV_LICENSE_FILESTATUS__UNKNOWN_FINGER_PRINT         = 3;
    public static final int EV_LICENSE_FILESTATUS__OK                           = 4;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__INSTALL_FINISHED    = 0;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__DOWNLOAD_STARTED    = 1;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__VALIDATION_STARTED  = 2;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__INSTALLING_ON_RMM   = 3;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ENABLING            = 4;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_FILE_STORAGE  = 51;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_INTERNAL_ERROR = 50;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_NO_SPACE_ON_RMM = 10;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_RMM_UNAVAILABLE = 11;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_TRANSFER_FAILED = 12;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_SEQUENCE_NUMBER = 13;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_XML_SYNTAX   = 14;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__ERROR_CORRUPT_SIGNATURE = 9;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__UNKNOWN_SIGNATURE_TYPE = 6;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__UNKNOWN_VERSION    = 5;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__UNKNOWN_FINGERPRINT_METHOD = 7;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__UNKNOWN_FINGERPRINT = 8;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_CONNECTION_DETAILS_MISSING = 54;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_CONNECTION_DETAILS_ARE_INVALID = 55;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_NO_ACCESS      = 53;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_FILE_BUSY      = 450;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_LOCAL_ERROR    = 451;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_INSUFFICIENT_STORAGE_SPACE = 452;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_NO_SUCH_REMOTE_DIR = 58;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_FILE_NAME_NOT_ALLOWED = 553;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_COMMAND_NOT_IMPLAMENTED = 502;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_PARAMETER_NOT_IMPLEMENTED = 504;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_CONNECTION_CLOSED = 426;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_SERVICE_NOT_AVAILABLE = 421;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_NEED_ACCOUNT   = 532;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_NOT_LOGGED_IN  = 530;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_SYNTAX_ERROR   = 501;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_PING_FAILED    = 52;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_FILE_UNAVAILABLE = 550;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_CONNECTION_TIMEOUT = 56;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_NO_SUCH_REMOTE_FILE = 57;
    public static final int EV_LICENSE_INSTALL_OPER_STATUS__FTP_BAD_SEQUENCE_COMMAND = 503;
    public static final int EV_LICENSE_REPORT_STATUS__CONFIG_UPLOADING          = 1;
    public static final int EV_LICENSE_REPORT_STATUS__CONFIG_UPLOAD_OK         = 2;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_INTERNAL           = 50;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_NO_ACCESS      = 53;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_LOCAL_ERROR    = 451;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_NEED_ACCOUNT   = 532;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_NOT_LOGGED_IN  = 530;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_PING_FAILED    = 52;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_SYNTAX_ERROR   = 501;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;
    public static final int EV_LICENSE_REPORT_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;
    public static final int EV_LICENSE_MONITORING_STATUS__ENABLED              = 1;
    public static final int EV_LICENSE_MONITORING_STATUS__DISABLED             = 2;
    public static final int EV_LICENSE_MONITORING_STATUS__NOT_SUPPORTED        = 3;
    public static final int EV_LAG_USAGE__UNSUPPORTED                          = 0;
    public static final int EV_LAG_USAGE__NONE                                  = 1;
    public static final int EV_LAG_USAGE__MASTER                                = 2;
    public static final int EV_LAG_USAGE__SLAVE                                 = 3;
    public static final int EV_L2_PROTOCOL_HANDLING__DISCARD                    = 0;
    public static final int EV_L2_PROTOCOL_HANDLING__PEERING                    = 1;
    public static final int EV_L2_PROTOCOL_HANDLING__FORWARD                    = 2;
    public static final int EV_LB_LT_TEST_STATUS__NOT_STARTED                   = 0;
    public static final int EV_LB_LT_TEST_STATUS__IN_PROGRESS                   = 1;
    public static final int EV_LB_LT_TEST_STATUS__FINISHED                      = 2;
    public static final int EV_LACP_ACTIVITY__Passive                           = 0;
    public static final int EV_LACP_ACTIVITY__Active                            = 1;
    public static final int EV_LACP_TIMEOUT__Long90s                            = 0;
    public static final int EV_LACP_TIMEOUT__Short3s                            = 1;
    public static final int EV_LACP_OPER_STATUS__NA                             = -1;
    public static final int EV_LACP_OPER_STATUS__Up                             = 1;
    public static final int EV_LACP_OPER_STATUS__Down                           = 2;
    public static final int EV_LACP_EXTENDED_BUFFER__Disabled                   = 0;
    public static final int EV_LACP_EXTENDED_BUFFER__Enabled                    = 1;
    public static final int EV_LASER_MODE__MANUAL_ON                            = 2;
    public static final int EV_LASER_MODE__MANUAL_OFF                           = 3;
    public static final int EV_LASER_MODE__ALS_AUTO                             = 4;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE__DISCARD = 1;
    public static final int EV_LAYER_2_CONTROL_PROTOCOL_BPDU_PROVIDER_MODE__FORWARD = 2;
    public static final int EV_LINE_CODING__AMI                                 = 5;
    public static final int EV_LINE_CODING__B8ZS                                = 2;
    public static final int EV_LINE_LENGTH__0_133feet                           = 20;
    public static final int EV_LINE_LENGTH__134_266feet                         = 60;
    public static final int EV_LINE_LENGTH__400_533feet                         = 140;
    public static final int EV_LINE_LENGTH__267_399feet                         = 100;
    public static final int EV_LINE_LENGTH__533_655feet                         = 180;
    public static final int EV_LINE_OPER_STATUS__AUTOMATIC_ELECTRICAL          = 2;
    public static final int EV_LINE_OPER_STATUS__AUTOMATIC_OPTICAL             = 3;
    public static final int EV_LINE_OPER_STATUS__MANUAL_ELECTRIC               = 4;
    public static final int EV_LINE_OPER_STATUS__MANUAL_OPTICAL                = 5;
    public static final int EV_LAN_SPEED_MODE__fullDuplex10                     = 1;
    public static final int EV_LAN_SPEED_MODE__halfDuplex10                     = 2;
    public static final int EV_LAN_SPEED_MODE__fullDuplex100                    = 3;
    public static final int EV_LAN_SPEED_MODE__halfDuplex100                    = 4;
    public static final int EV_LAN_SPEED_MODE__fullDuplexMaster1000             = 5;
    public static final int EV_LAN_SPEED_MODE__fullDuplexSlave1000              = 6;
    public static final int EV_LAN_SPEED_MODE__fullDuplex1000                   = 7;
    public static final int EV_LAN_SPEED_MODE__fullDuplexMaster100              = 8;
    public static final int EV_LAN_SPEED_MODE__fullDuplexSlave100               = 9;
    public static final int EV_LAN_SPEED_MODE__fullDuplex10GBit                 = 10;
    public static final int EV_LAN_SPEED_MODE__fullDuplexMaster10GBit           = 11;
    public static final int EV_LAN_SPEED_MODE__fullDuplexSlave10GBit            = 12;
    public static final int EV_HASHING_ALGORITHM__SRC_MAC                       = 1;
    public static final int EV_HASHING_ALGORITHM__DEST_MAC                      = 2;
    public static final int EV_HASHING_ALGORITHM__SRC_DEST_MAC                  = 3;
    public static final int EV_HASHING_ALGORITHM__SRC_IP                        = 4;
    public static final int EV_HASHING_ALGORITHM__DEST_IP                       = 5;
    public static final int EV_HASHING_ALGORITHM__SRC_DST_IP                    = 6;
    public static final int EV_IGMP_QUERIER_VERSION__UNKNOWN                    = 0;
    public static final int EV_IGMP_QUERIER_VERSION__V1                         = 1;
    public static final int EV_IGMP_QUERIER_VERSION__V2                         = 2;
    public static final int EV_IGMP_QUERIER_VERSION__V3                         = 3;
    public static final int EV_FTP_TEST_RESULT__RUNNING = 1;
    public static final int EV_FTP_TEST_RESULT__OK = 2;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;
    public static final int EV_FTP_TEST_RESULT__ERROR_INTERNAL = 50;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_NO_ACCESS = 53;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_LOCAL_ERROR = 451;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_FILE_UNAVAILABLE = 550;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_FILE_BUSY = 450;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_NEED_ACCOUNT = 532;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_NOT_LOGGED_IN = 530;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_SYNTAX_ERROR = 501;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_ERROR_4XX = 400;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_ERROR_5XX = 500;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_PING_FAILED = 52;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_CONNECTION_TIMEOUT = 56;
    public static final int EV_FTP_TEST_RESULT__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;
    public static final int EV_FTP_VERSION__LEGACY = 1;
    public static final int EV_FTP_VERSION__FTP_MANAGER = 2;
    public static final int EV_FTP_VERSION__FTP_MANAGER_SFTP_SUPPORTED = 3;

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

/**
 * Integer constants that name the enumerated values used for OSPF, PCU, PM,
 * PTP and related equipment settings.
 */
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

// Event value codes for PTP clock, RAU, RL4 and related settings.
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

/**
 * Integer constants that name the enumerated values of the event and
 * switch-related status fields.
 */
	/** Event : EV_SWITCH_PROTECTION_ENABLE_STATUS__DISABLE: Definition Protection mode is
	 * Disable */
	int EV_SWITCH_PROTECTION_ENABLE_STATUS__DISABLE = 1;

	/** Event : EV_SWITCH_PROTECTION_ENABLE_STATUS__ENABLE: Definition Protection mode is
	 * Enable */
	int EV_SWITCH_PROTECTION_ENABLE_STATUS__ENABLE = 2;

	/** EV_SWITCH_PROTECTION_MODE__AUTOMATIC : Definition Protection mode is
	 * Automatic. The sub-unit tries to recover automatically from switches between the
	 * protection groups if a new failure occurs in the current transmission line. */
	int EV_SWITCH_PROTECTION_MODE__AUTOMATIC = 1;

	/** EV_SWITCH_PROTECTION_MODE__FORCED : Definition Protection mode is
	 * Forced. Forced switch command changes protection component with
	 * higher priority than all auto switch commands. */
	int EV_SWITCH_PROTECTION_MODE__FORCED = 3;

	/** EV_SWITCH_PROTECTION_MODE__MANUAL : Definition Protection mode is
	 * Manual. The sub-unit does not try to recover automatically from switches between
	 * the protection groups if a new failure occurs in the current transmission line. */
	int EV_SWITCH_PROTECTION_MODE__MANUAL = 2;

	/** EV_SWITCH_PROTECTION_RESTORE_MODE__AUTOMATIC: Definition The process of moving traffic back onto the
	 * working path after the defect has cleared. */
	int EV_SWITCH_PROTECTION_RESTORE_MODE__AUTOMATIC = 1;

	/** EV_SWITCH_PROTECTION_RESTORE_MODE__MANUAL: Definition Moving traffic back onto the working path after
	 * the defect has cleared must be done by operator. */
	int EV_SWITCH_PROTECTION_RESTORE_MODE__MANUAL = 2;

	/** EV_SWITCH_PROTECTION_ROLE__ACTIVE : Value is Active. */
    int EV_SWITCH_PROTECTION_ROLE__ACTIVE = 1;

	/** EV_SWITCH_PROTECTION_ROLE__PASSIVE: Value is Passive. */
    int EV_SWITCH_PROTECTION_ROLE__PASSIVE = 2;

	/** EV_SWITCH_PROTECTION_ROLE__UNPROTECTED: Value is Unprotected. */
	int EV_SWITCH_PROTECTION_ROLE__UNPROTECTED = 0;

	/** EV_SWITCH_PORT_ROLE__UNDEFINED : Definition Unknown port state. */
	int EV_SWITCH_PORT_ROLE__UNDEFINED = 0;

	/** EV_SWITCH_PORT_ROLE__UNI: Definition Port is a UNI. */
	int EV_SWITCH_PORT_ROLE__UNI = 1;

	/** EV_SW_ACTIVATE_CANCEL_UPGRADE__ACTIVATE: Definition Activate.
	 */
	int EV_SW_ACTIVATE_CANCEL_UPGRADE__ACTIVATE = 5;

	/** EV_SW_ACTIVATE_CANCEL_UPGRADE__CANCEL: Definition Cancel.
	 */
	int EV_SW_ACTIVATE_CANCEL_UPGRADE__CANCEL = 2;

	/** EV_SW_BOARD_STATUS__ACTIVE: Definition Application program is running on active CPU.
	 */
	int EV_SW_BOARD_STATUS__ACTIVE = 2;

	/** EV_SW_BOARD_STATUS__MIN_SW_REVISION: Definition minimum value for initial sw reivision
	 * during upgrade.
	 */
	int EV_SW_BOARD_STATUS__MIN_SW_REVISION = 5;

	/** EV_SW_BOARD_STATUS__UNKNOWN: Definition Unit is comm with sfx
	 */
	int EV_SW_BOARD_STATUS__UNKNOWN = 1;

	/** EV_SW_BOARD_STATUS__UPGRADING: Definition In upgrade process
	 */
	int EV_SW_BOARD_STATUS__UPGRADING = 3;

	/** EV_SW_BOARD_STATUS__WRONG_SW: Definition Module switched off due to wrong sw
	 */
	int EV_SW_BOARD_STATUS__WRONG_SW = 4;

	/** EV_SW_GLOBAL_STATE__AUTO_UNIT_UPGRADE: Definition OM is aware unit upgrade is in progress
	 */
	int EV_SW_GLOBAL_STATE__AUTO_UNIT_UPGRADE = 7;

	/** EV_SW_GLOBAL_STATE__CACHING_LOAD_MODULES: Definition LMs are being cached
	 */
	int EV_SW_GLOBAL_STATE__CACHING_LOAD_MODULES = 8;

	/** EV_SW_GLOBAL_STATE__MANUAL_STARTED: Definition OM has started upgrade preparation
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_STARTED = 4;

	/** EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_ACTIVATE: Definition Tester or App upgrade is running in test
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_ACTIVATE = 5;

	/** EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_CONFIRM: Definition Tester or App upgrade is operational
	 */
	int EV_SW_GLOBAL_STATE__MANUAL_WAIT_FOR_CONFIRM = 6;

	/** EV_SW_GLOBAL_STATE__NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_GLOBAL_STATE__NO_UPGRADE = 0;

	/** EV_SW_GLOBAL_STATE__PREPARING_FOR_TEST: Definition OM has sent test command to LM software
	 */
	int EV_SW_GLOBAL_STATE__PREPARING_FOR_TEST = 9;

	/** EV_SW_GLOBAL_STATE__SBL_STARTED: Definition SBL has started upgrade in passive module
	 */
	int EV_SW_GLOBAL_STATE__SBL_STARTED = 1;

	/** EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_ACTIVATE: Definition SBL upgrade is finished, wait manual activate
	 */
	int EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_ACTIVATE = 2;

	/** EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_CONFIRM: Definition SBL activation has started
	 */
	int EV_SW_GLOBAL_STATE__SBL_WAIT_FOR_CONFIRM = 3;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__ABORTED: Definition abort the load module upgrade command
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__ABORTED = 2;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__RUNNING: Definition execute the upgrade activate command
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__RUNNING = 3;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__STARTED: Definition start the load module upgrade (load the cache)
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__STARTED = 1;

	/** EV_SW_LM_UPGRADE_ADMIN_STATUS__TEST: Definition switch over active & passive sw.
	 */
	int EV_SW_LM_UPGRADE_ADMIN_STATUS__TEST = 4;

	/** EV_SW_LM_UPGRADE_FAILURE__DOWNLOAD_FAILURE: Definition sw upgrade abort due to download problem
	 */
	int EV_SW_LM_UPGRADE_FAILURE__DOWNLOAD_FAILURE = 1;

	/** EV_SW_LM_UPGRADE_FAILURE__INTEGRITY_CHECK_FAILURE: Definition At least one load module has an invalid sw image
	 */
	int EV_SW_LM_UPGRADE_FAILURE__INTEGRITY_CHECK_FAILURE = 11;

	/** EV_SW_LM_UPGRADE_FAILURE__NO_FAILURE: Definition sw upgrade didn't fail
	 */
	int EV_SW_LM_UPGRADE_FAILURE__NO_FAILURE = 3;

	/** EV_SW_LM_UPGRADE_FAILURE__PROGRAM_FAILURE: Definition sw upgrade abort due to write problem
	 */
	int EV_SW_LM_UPGRADE_FAILURE__PROGRAM_FAILURE = 2;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ABORTED: Definition Load module upgrade was aborted by manager
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ABORTED = 6;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ACTIVE: Definition Board loading the load modules from a non volatile memory
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ACTIVE = 1;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FILE_STORAGE: Definition Error storing data into a file
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FILE_STORAGE = 51;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS: Definition Bad sequence of commands
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED: Definition Ftp command not implemented
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED: Definition Ftp connection closed; transfer aborted (426)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID: Definition Invalid connection details (host name or absolute file path)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING: Definition Connection details are missing (host name, username or password)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT: Definition Connection timeout
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION: Definition Ftp exceeded storage allocation
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_BUSY: Definition Error connecting FTP server (450)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_BUSY = 450;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED: Definition Ftp file name not allowed
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE: Definition Ftp file unavailable
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE: Definition Ftp insufficient storage space
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR: Definition Ftp local error
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR = 451;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT: Definition Need account for login (for store command)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN: Definition Ftp not logged in
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_ACCESS: Definition Login incorrect (access denied)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_ACCESS = 53;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR: Definition No such directory - Remote directory is incorrectly pointing to remote file rather than to remote directory
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE: Definition No such file - Remote filename is not valid
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED: Definition Ftp parameter not implemented
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PING_FAILED: Definition Host not available - ping failed
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_PING_FAILED = 52;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE: Definition Error connecting FTP server (421)
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR: Definition Syntax error
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION: Definition Ftp unable to open data connection
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_INTERNAL: Definition Internal error.
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__ERROR_INTERNAL = 50;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__FAILED: Definition Load module upgrade fails for other reason
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__FAILED = 5;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__FINISHED: Definition Load module load finished
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__STARTED: Definition LM started loading passive load modules
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__STARTED = 2;

	/** EV_SW_LM_UPGRADE_OPER_STATUS__TESTED: Definition Load module selected for test
	 */
	int EV_SW_LM_UPGRADE_OPER_STATUS__TESTED = 4;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__ABORTED: Definition Load module upgrade was aborted
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__ABORTED = 5;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__FAILED: Definition Load module upgrade failed
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__FAILED = 4;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__FINISHED: Definition Load module load finished
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__PASSIVE: Definition Load module is active
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__PASSIVE = 1;

	/** EV_SW_LOAD_MODULE_OPER_STATUS__STARTED: Definition Load module started loading passive
	 */
	int EV_SW_LOAD_MODULE_OPER_STATUS__STARTED = 2;

	/** EV_SW_RELEASE_ADMIN_STATUS__ABORTED: Definition abort the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__ABORTED = 2;

	/** EV_SW_RELEASE_ADMIN_STATUS__RUNNING: Definition execute the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__RUNNING = 5;

	/** EV_SW_RELEASE_ADMIN_STATUS__STARTED: Definition start the sw upgrade command
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__STARTED = 1;

	/** EV_SW_RELEASE_ADMIN_STATUS__TEST: Definition switch over active & passive sw.
	 */
	int EV_SW_RELEASE_ADMIN_STATUS__TEST = 6;

	/** EV_SW_RELEASE_OPER_STATUS__ABORTED: Definition SW upgrade was aborted
	 */
	int EV_SW_RELEASE_OPER_STATUS__ABORTED = 6;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FILE_STORAGE: Definition Error storing data into a file
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FILE_STORAGE = 51;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS: Definition Bad sequence of commands
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_BAD_SEQUENCE_COMMANDS = 503;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED: Definition Ftp command not implemented
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_COMMAND_NOT_IMPLEMENTED = 502;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED: Definition Ftp connection closed; transfer aborted (426)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_CLOSED = 426;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID: Definition Invalid connection details (host name or absolute file path)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_INVALID = 55;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING: Definition Connection details are missing (host name, username or password)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_DETAILS_MISSING = 54;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT: Definition Connection timeout
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_CONNECTION_TIMEOUT = 56;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION: Definition Ftp exceeded storage allocation
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_EXCEEDED_STORAGE_ALLOCATION = 552;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_BUSY: Definition Error connecting FTP server (450)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_BUSY = 450;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED: Definition Ftp file name not allowed
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_NAME_NOT_ALLOWED = 553;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE: Definition Ftp file unavailable
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_FILE_UNAVAILABLE = 550;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE: Definition Ftp insufficient storage space
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_INSUFFICIENT_STORAGE_SPACE = 452;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR: Definition Ftp local error
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_LOCAL_ERROR = 451;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT: Definition Need account for login (for store command)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NEED_ACCOUNT = 532;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN: Definition Ftp not logged in
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NOT_LOGGED_IN = 530;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_ACCESS: Definition Login incorrect (access denied)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_ACCESS = 53;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR: Definition No such directory - Remote directory is incorrectly pointing to remote file rather than to remote directory
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_DIR = 58;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE: Definition No such file - Remote filename is not valid
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_NO_SUCH_REMOTE_FILE = 57;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED: Definition Ftp parameter not implemented
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PARAMETER_NOT_IMPLEMENTED = 504;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PING_FAILED: Definition Host not available - ping failed
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_PING_FAILED = 52;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE: Definition Error connecting FTP server (421)
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SERVICE_NOT_AVAILABLE = 421;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR: Definition Syntax error
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_SYNTAX_ERROR = 501;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION: Definition Ftp unable to open data connection
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_FTP_UNABLE_TO_OPEN_DATA_CONNECTION = 425;

	/** EV_SW_RELEASE_OPER_STATUS__ERROR_INTERNAL: Definition Internal error.
	 */
	int EV_SW_RELEASE_OPER_STATUS__ERROR_INTERNAL = 50;

	/** EV_SW_RELEASE_OPER_STATUS__FAILED: Definition SW upgrade failed for other reason
	 */
	int EV_SW_RELEASE_OPER_STATUS__FAILED = 5;

	/** EV_SW_RELEASE_OPER_STATUS__FINISHED: Definition SW upgrade is finished
	 */
	int EV_SW_RELEASE_OPER_STATUS__FINISHED = 3;

	/** EV_SW_RELEASE_OPER_STATUS__PASSIVE: Definition Active release
	 */
	int EV_SW_RELEASE_OPER_STATUS__PASSIVE = 1;

	/** EV_SW_RELEASE_OPER_STATUS__RUNNING: Definition Running delivered release
	 */
	int EV_SW_RELEASE_OPER_STATUS__RUNNING = 7;

	/** EV_SW_RELEASE_OPER_STATUS__STARTED: Definition SBL started loading
	 */
	int EV_SW_RELEASE_OPER_STATUS__STARTED = 2;

	/** EV_SW_RELEASE_OPER_STATUS__TESTING: Definition delivered release from operator
	 */
	int EV_SW_RELEASE_OPER_STATUS__TESTING = 4;

	/** EV_SW_RELEASE_OPER_STATUS__TESTING_FROM_MANUAL: Definition Testing delivered release (for example after tested)
	 */
	int EV_SW_RELEASE_OPER_STATUS__TESTING_FROM_MANUAL = 8;

	/** EV_SW_UPGRADE_STATE__LCN_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__LCN_NO_UPGRADE = 0;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_ABORT_PENDING: Definition Waiting for all units to stop upgrade process
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_ABORT_PENDING = 5;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_ERROR: Definition Error during upgrade process
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_ERROR = 4;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit the new image;
	 * waiting for all units to reset
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_FINISHED = 2;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_IN_PROGRESS: Definition Upgrade in progress: waiting for all units to complete the upgrade
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_IN_PROGRESS = 1;

	/** EV_SW_UPGRADE_STATE__LCN_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__LCN_UPGRADE_TESTING = 3;

	/** EV_SW_UPGRADE_STATE__MODULE_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_NO_UPGRADE = 13;

	/** EV_SW_UPGRADE_STATE__MODULE_PREPARING_FOR_UPGRADE: Definition Upgrade preparation in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_PREPARING_FOR_UPGRADE = 14;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_ABORTED: Definition TM upgrade aborted
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_ABORTED = 19;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FAILED: Definition TM upgrade failed
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FAILED = 18;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit or test the new image
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_FINISHED = 16;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_IN_PROGRESS: Definition Upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_IN_PROGRESS = 15;

	/** EV_SW_UPGRADE_STATE__MODULE_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__MODULE_UPGRADE_TESTING = 17;

	/** EV_SW_UPGRADE_STATE__SBL_NO_UPGRADE: Definition No upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_NO_UPGRADE = 6;

	/** EV_SW_UPGRADE_STATE__SBL_PREPARING_FOR_UPGRADE: Definition Upgrade preparation in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_PREPARING_FOR_UPGRADE = 7;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_ABORTED: Definition SBL upgrade aborted
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_ABORTED = 12;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_FAILED: Definition SBL upgrade failed
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_FAILED = 11;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_FINISHED: Definition Upgrade finished, operator must commit or test the new image
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_FINISHED = 9;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_IN_PROGRESS: Definition Upgrade in progress
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_IN_PROGRESS = 8;

	/** EV_SW_UPGRADE_STATE__SBL_UPGRADE_TESTING: Definition Upgrade testing: after reset operator can restore old image
	 */
	int EV_SW_UPGRADE_STATE__SBL_UPGRADE_TESTING = 10;

	/** EV_SW_UPGRADE_STATE__UNIT_UPGRADING: Definition Unit upgrading
	 */
	int EV_SW_UPGRADE_STATE__UNIT_UPGRADING = 20;

	/** EV_SXU_TP_DIRECTION__SINK_SOURCE : Definition Only sink or source or both can be specified. */
	int EV_SXU_TP_DIRECTION__SINK_SOURCE = 1;

	/** EV_SXU_TP_DIRECTION__BIDIRECTIONAL : Definition Only bidirectional terminated point can be specified. */
	int EV_SXU_TP_DIRECTION__BIDIRECTIONAL = 2;

	/** EV_SXU_VCG_ETHERNET_SERVICE__NOT_CONNECTED: Definition VCG Ethernet service is not connected */
	int EV_SXU_VCG_ETHERNET_SERVICE__NOT_CONNECTED = 2;

	/** EV_SXU_VCG_ETHERNET_SERVICE__ETHERNET: Definition VCG Ethernet service is connected */
	int EV_SXU_VCG_ETHERNET_SERVICE__ETHERNET = 1;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_NONE : Definition Akis group termination point configuration is auto selected */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_NONE = 0;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SOURCE: Definition Akis group termination point configuration is source */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SOURCE = 1;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SINK : Definition Akis group termination point configuration is sink */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_SINK = 2;

	/** EV_SXU_TP_AVAIL_TYPE__TPAVAIL_BOTH : Definition Akis group termination point configuration is both */
	int EV_SXU_TP_AVAIL_TYPE__TPAVAIL_BOTH = 3;

	/** EV_SXU_SNCP_TYPE__SNCP_I : Definition SubNetwork Connection Protection using unit protection pair FXS pairs. */
	int EV_SXU_SNCP_TYPE__SNCP_I = 1;

	/** EV_SXU_SNCP_TYPE__SNCP_N : Definition SubNetwork Connection Protection using Port protection. */
	int EV_SXU_SNCP_TYPE__SNCP_N = 2;

	/** EV_SXU_XC_DIRECTION__SINK : Definition XC is left-to-rigth direction. */
	int EV_SXU_XC_DIRECTION__SINK = 1;

	/** EV_SXU_XC_DIRECTION__SOURCE : Definition XC is Right-to-left direction. */
	int EV_SXU_XC_DIRECTION__SOURCE = 2;

	/** EV_SXU_XC_DIRECTION__BIDIRECTIONAL : Definition XC is bidirectional. */
	int EV_SXU_XC_DIRECTION__BIDIRECTIONAL = 3;

    /** EV_SXU_PROT_MODE__NONREVERTIVE : Definition Non-revertive mode. */
    int EV_SXU_PROT_MODE__NONREVERTIVE = 1;

    /** EV_SXU_PROT_MODE__REVERTIVE : Definition Revertive mode. */
    int EV_SXU_PROT_MODE__REVERTIVE = 2;

	/** EV_SXU_XC_WAN_LAYER_RATES__BIDIRECTIONAL : Maps from spec. */
    int EV_SXU_XC_WAN_LAYER_RATES__BIDIRECTIONAL = 1;

    /** EV_SXU_XC_LAYER_RATES__LAYER_TU12: vtLayer. */
	int EV_SXU_XC_LAYER_RATES__LAYER_TU12 = 1;

    /** EV_SXU_XC_LAYER_RATES__LAYER_TU3 : tu3Layer. */
    int EV_SXU_XC_LAYER_RATES__LAYER_TU3 = 2;

    /** EV_SXU_XC_LAYER_RATES__LAYER_AU4 : au4Layer. */
    int EV_SXU_XC_LAYER_RATES__LAYER_AU4 = 3;

	/** EV_SXU_SPV_MODE__DISABLED : entry([0], Disable). */
	int EV_SXU_SPV_MODE__DISABLED = 0;

    /** EV_SXU_SPV_MODE__NON_INTRUSIVE : entry([1], Non-intrusive). */
    int EV_SXU_SPV_MODE__NON_INTRUSIVE = 1;

    /** EV_SXU_SPV_MODE__UNEQUIPPED_TERM : entry([2], UneqTP). */
    int EV_SXU_SPV_MODE__UNEQUIPPED_TERM = 2;

	/** EV_SXU_STM_STRUCT__AU4CTP : AU4-CTP format. */
	int EV_SXU_STM_STRUCT__AU4CTP = 1;

    /** EV_SXU_STM_STRUCT__VC4TTP : VC4-TTP format. */
    int EV_SXU_STM_STRUCT__VC4TTP = 2;

	/** EV_SXU_TP_STRUCT__TU_12 : entry([3], AU3(TUG3-TU12)). */
	int EV_SXU_TP_STRUCT__TU_12 = 3;

    /** EV_SXU_TP_STRUCT__TU_3 : entry([2], AU4(TUG2-TU3)). */
    int EV_SXU_TP_STRUCT__TU_3 = 2;

	/** EV_SXU_GFP_UPI__OTHER : gfpUpiOther. */
	int EV_SXU_GFP_UPI__OTHER = 0;

    /** EV_SXU_GFP_UPI__FRAMEMAPPEDETHERNET : gfpUpiFMEthernet. */
    int EV_SXU_GFP_UPI__FRAMEMAPPEDETHERNET = 1;

	/** EV_SXU_PROT_CURR_IF__Working: Working. */
	int EV_SXU_PROT_CURR_IF__Working = 1;

    /** EV_SXU_PROT_CURR_IF__Protection: Protection. */
    int EV_SXU_PROT_CURR_IF__Protection = 0;

    /** EV_SXU_PROT_CURR_IF__Unknown: Initial value of component status */
    int EV_SXU_PROT_CURR_IF__Unknown = -1;

	/** EV_SXU_AISTIM_STATUS__DISABLED: Disabled */
	int EV_SXU_AISTIM_STATUS__DISABLED = 1;

	/** EV_SXU_AISTIM_STATUS__ENABLED: Enabled */
	int EV_SXU_AISTIM_STATUS__ENABLED = 2;

    /** EV_SXU_PROT_STATUS__AVAILABLE: Protection status available */
    int EV_SXU_PROT_STATUS__AVAILABLE = 1;

    /** EV_SXU_PROT_STATUS__DEGRADE: Protection status degrade */
    int EV_SXU_PROT_STATUS__DEGRADE = 2;

    /** EV_SXU_PROT_STATUS__FAIL: Protection status fail */
    int EV_SXU_PROT_STATUS__FAIL = 3;

    /** EV_SXU_PROT_SEVERITY__Clear : Clear severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Clear = 0;

    /** EV_SXU_PROT_SEVERITY__Indeterminate : Indeterminate severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Indeterminate = 1;

    /** EV_SXU_PROT_SEVERITY__Warning : Warning severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Warning = 2;

    /** EV_SXU_PROT_SEVERITY__Minor : Minor severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Minor = 3;

    /** EV_SXU_PROT_SEVERITY__Major : Major severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Major = 4;

    /** EV_SXU_PROT_SEVERITY__Critical : Critical severity for the link_down alarm. */
    int EV_SXU_PROT_SEVERITY__Critical = 5;

	/** EV_SXU_SEQ_NUM_GEN__MANUAL : Manual. */
	int EV_SXU_SEQ_NUM_GEN__MANUAL = 1;

    /** EV_SXU_SEQ_NUM_GEN__AUTO : Automatic. */
    int EV_SXU_SEQ_NUM_GEN__AUTO = 2;

    /** EV_SXU_NOTIF_SUMMARY__ENABLED: Enabled */
    int EV_SXU_NOTIF_SUMMARY__ENABLED = 1;

    /** EV_SXU_NOTIF_SUMMARY__DISABLED: Disabled */
    int EV_SXU_NOTIF_SUMMARY__DISABLED = 2;

    /** EV_SXU_NOTIF_SUMMARY__MIXED: Mixed */
    int EV_SXU_NOTIF_SUMMARY__MIXED = 3;

	/** EV_SXU_XC_PROTECTION__UNPROTECTED : Definition Xc Unprotected. */
	int EV_SXU_XC_PROTECTION__UNPROTECTED = 1;

    /** EV_SXU_XC_PROTECTION__PROTECTED_A : Definition Xc protected - ifA. */
    int EV_SXU_XC_PROTECTION__PROTECTED_A = 2;

    /** EV_SXU_XC_PROTECTION__PROTECTED_B : Definition Xc protected - ifB. */
    int EV_SXU_XC_PROTECTION__PROTECTED_B = 3;

    /** EV_SXU_XC_PROTECTION__PROTECTED_AB : Definition Xc protected - ifA & ifB. */
    int EV_SXU_XC_PROTECTION__PROTECTED_AB = 4;

	/** EV_SXU_XC_OP_STATUS__UP : Definition Operational status up. */
	int EV_SXU_XC_OP_STATUS__UP = 1;

    /** EV_SXU_XC_OP_STATUS__DOWN : Definition Operational status down. */
    int EV_SXU_XC_OP_STATUS__DOWN = 2;

    /** EV_SXU_XC_OP_STATUS__DORMANT : Definition Operational status dormant. */
    int EV_SXU_XC_OP_STATUS__DORMANT = 3;

    /** EV_SXU_XC_OP_STATUS__UNKNOWN : Definition Operational status unknown. */
    int EV_SXU_XC_OP_STATUS__UNKNOWN = 4;

	/** EV_SXU_XC_TYPES__OTHER : Definition Other connections. */
	int EV_SXU_XC_TYPES__OTHER = 1;

    /** EV_SXU_XC_TYPES__PROVISIONED : Definition Provisioned connections. */
    int EV_SXU_XC_TYPES__PROVISIONED = 2;

    /** EV_SXU_XC_TYPES__AUTOMATIC : Definition Automatic connections. */
    int EV_SXU_XC_TYPES__AUTOMATIC = 3;

    /** EV_SXU_XC_TYPES__PROTECTION : Definition Protection connections. */
    int EV_SXU_XC_TYPES__PROTECTION = 4;

	/** EV_SXU_SNCP_COMMAND__NORMAL : Definition Active normal. */
	int EV_SXU_SNCP_COMMAND__NORMAL = 1;

    /** EV_SXU_SNCP_COMMAND__CLEAR : Definition Clear all user requests. */
    int EV_SXU_SNCP_COMMAND__CLEAR = 2;

    /** EV_SXU_SNCP_COMMAND__LOCKOUT : Definition Active is locked out. */
    int EV_SXU_SNCP_COMMAND__LOCKOUT = 3;

    /** EV_SXU_SNCP_COMMAND__FORCED_WORKING : Definition Active forced to working. */
    int EV_SXU_SNCP_COMMAND__FORCED_WORKING = 4;

    /** EV_SXU_SNCP_COMMAND__FORCED_PROTECTED : Definition Active forced to protected. */
    int EV_SXU_SNCP_COMMAND__FORCED_PROTECTED = 5;

    /** EV_SXU_SNCP_COMMAND__MANUAL_PROTECTED : Definition Maual to protected unit. */
    int EV_SXU_SNCP_COMMAND__MANUAL_PROTECTED = 6;

    /** EV_SXU_SNCP_COMMAND__MANUAL_WORKING : Definition Manual to working unit. */
    int EV_SXU_SNCP_COMMAND__MANUAL_WORKING = 7;

	/** EV_SXU_CONN_DISCONN__CONNECTED : Definition Tgtp connected. */
	int EV_SXU_CONN_DISCONN__CONNECTED = 1;

    /** EV_SXU_CONN_DISCONN__DISCONNECTED : Definition Tgtp disconnected. */
    int EV_SXU_CONN_DISCONN__DISCONNECTED = 2;

	/** EV_SYMMETRY_MODE__SYMETRIC_OPER : Definition Symetric operational. */
	int EV_SYMMETRY_MODE__SYMETRIC_OPER = 1;

    /** EV_SYMMETRY_MODE__ASYMETRIC_OPER : Definition Asymetric operational. */
    int EV_SYMMETRY_MODE__ASYMETRIC_OPER = 2;

    /** EV_SYMMETRY_MODE__ASYMETRIC_CONF : Definition Asymetric configured. */
    int EV_SYMMETRY_MODE__ASYMETRIC_CONF = 3;

	/** EV_SYNC_AVAILABILITY__UNAVAILABLE : Definition Unavailable */
	int EV_SYNC_AVAILABILITY__UNAVAILABLE = 0;

    /** EV_SYNC_AVAILABILITY__AVAILABLE : Definition Available */
    int EV_SYNC_AVAILABILITY__AVAILABLE = 1;

    /** EV_SYNC_AVAILABILITY__EQUIPMENT_ERROR : Equipment error */
    int EV_SYNC_AVAILABILITY__EQUIPMENT_ERROR = 3;

    /** EV_SYNC_AVAILABILITY__PROTECTED : Protected */
    int EV_SYNC_AVAILABILITY__PROTECTED = 2;

	/** EV_SYNC_FORCED_SWITCH__FREE_RUNNING : Definition Free running */
	int EV_SYNC_FORCED_SWITCH__FREE_RUNNING = 100;

    /** EV_SYNC_FORCED_SWITCH__NORMAL_OPERATION : Definition Normal operation */
    int EV_SYNC_FORCED_SWITCH__NORMAL_OPERATION = 101;

	/** EV_SYNC_FORMAT__2_MHZ : Definition clock reference format is 2 MHz */
	int EV_SYNC_FORMAT__2_MHZ = 1;

    /** EV_SYNC_FORMAT__2MBITS : Definition clock reference format is 2 Mbits */
    int EV_SYNC_FORMAT__2MBITS = 2;

	/** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_PRC : Definition QLvel QPC() */
	int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_PRC = 1;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_A : Definition QLvel QL_SSU_A () */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_A = 2;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_B : Definition QLvel QL_SSU_B () */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SSU_B = 3;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SEC : Definition QLvel QL_SEC */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__QL_SEC = 4;

    /** EV_SYNC_NOM_ASS_QUALITY_LEVEL__NOT_ASSIGNED : Definition Not assigned */
    int EV_SYNC_NOM_ASS_QUALITY_LEVEL__NOT_ASSIGNED = 5;

	/** EV_SYNC_MODE__PDH_TRAFFIC : Definition PDH traffic */
	int EV_SYNC_MODE__PDH_TRAFFIC = 1;

    /** EV_SYNC_MODE__SYNC_INPUT_2MHZ : Definition Sync input 2Mhz */
    int EV_SYNC_MODE__SYNC_INPUT_2MHZ = 2;

    /** EV_SYNC_MODE__SYNC_INPUT_2MBPS : Definition Sync input 2Mbps */
    int EV_SYNC_MODE__SYNC_INPUT_2MBPS = 3;

    /** EV_SYNC_MODE__SYNC_OUTPUT_2MHZ : Definition Sync output 2Mhz */
    int EV_SYNC_MODE__SYNC_OUTPUT_2MHZ = 4;

    /** EV_SYNC_MODE__SYNC_OUTPUT_2MBPS : Definition Sync output 2Mbps */
    int EV_SYNC_MODE__SYNC_OUTPUT_2MBPS = 5;

	/** EV_SYNC_OPER_STATUS__DISABLED : Definition Disabled */
	int EV_SYNC_OPER_STATUS__DISABLED = 1;

    /** EV_SYNC_OPER_STATUS__FREE_RUNNING : Definition free running */
    int EV_SYNC_OPER_STATUS__FREE_RUNNING = 2;

    /** EV_SYNC_OPER_STATUS__LOCKING : Definition Locking */
    int EV_SYNC_OPER_STATUS__LOCKING = 3;

    /** EV_SYNC_OPER_STATUS__LOCKED: Definition Locked */
    int EV_SYNC_OPER_STATUS__LOCKED = 4;

    /** EV_SYNC_OPER_STATUS__HOLD_OVER : Definition Hold over. */
    int EV_SYNC_OPER_STATUS__HOLD_OVER = 5;

    /** EV_SYNC_OPER_STATUS__FAILURE: Definition Failure */
    int EV_SYNC_OPER_STATUS__FAILURE = 6;

	/** EV_SYNC_SELECTION_MODE__QL_ENABLE : Definition Quality level used */
	int EV_SYNC_SELECTION_MODE__QL_ENABLE = 1;

    /** EV_SYNC_SELECTION_MODE__QL_DISABLE : Definition Quality level not used */
    int EV_SYNC_SELECTION_MODE__QL_DISABLE = 2;

    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__DEFAULT_UNKNOWN = 0;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__DNU = 5;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__DUS = 17;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__FAULTY = 8;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__PRC = 1;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__PRS = 10;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__QL_INV = 6;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__QL_NSUPP = 7;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__SEC = 4;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__SMC = 16;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__SSU_A = 2;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__SSU_B = 3;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__ST2 = 12;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__ST3 = 15;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__ST3E = 14;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__STU = 11;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__TNC = 13;
    public static final int EV_SYNC_SOURCE_ACTUAL_QUALITY__UNKNOWN = 9;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__DEFAULT_UNKOWN = 0;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__NOT_ASSIGNED = 5;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__PRC = 1;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__PRS = 6;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__SEC = 4;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__SMC = 12;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__SSU_A = 2;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__SSU_B = 3;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__ST2 = 8;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__ST3 = 11;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__ST3E = 10;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__STU = 7;
    public static final int EV_SYNC_SOURCE_ASSIGNED_QUALITY__TNC = 9;
    public static final int EV_SYNC_SOURCE_PRIORITY__PRIORITY_1 = 1;
    public static final int EV_SYNC_SOURCE_PRIORITY__PRIORITY_2 = 2;
    public static final int EV_SYNC_SOURCE_PRIORITY__PRIORITY_3 = 3;
    public static final int EV_SYNC_SOURCE_PRIORITY__PRIORITY_4 = 4;
    public static final int EV_SYNC_SOURCE_SSM_SUPPORT__AVAILABLE = 1;
    public static final int EV_SYNC_SOURCE_SSM_SUPPORT__DEFAULT_UNKNOWN = 0;
    public static final int EV_SYNC_SOURCE_SSM_SUPPORT__NOT_AVAILABLE = 2;
    public static final int EV_SYNC_SOURCE_STATUS__ACTIVE = 1;
    public static final int EV_SYNC_SOURCE_STATUS__DEFAULT_UNKNOWN = 0;
    public static final int EV_SYNC_SOURCE_STATUS__LOCKED_OUT = 3;
    public static final int EV_SYNC_SOURCE_STATUS__PASSIVE = 2;
    public static final int EV_SYNC_STATUS__DISABLED = 1;
    public static final int EV_SYNC_STATUS__FAILURE = 6;
    public static final int EV_SYNC_STATUS__FREE_RUNNING = 2;
    public static final int EV_SYNC_STATUS__HOLD_OVER = 5;
    public static final int EV_SYNC_STATUS__LOCKED = 4;
    public static final int EV_SYNC_STATUS__LOCKING = 3;
    public static final int EV_SYNC_SWITCH_MODE__FORCED_TO_HOLDOVER = 100;
    public static final int EV_SYNC_SWITCH_MODE__NORMAL_OPERATION = 0;
    public static final int EV_SYSTEM_TYPE__ANSI = 2;
    public static final int EV_SYSTEM_TYPE__ETSI = 1;
    public static final int EV_TDM_INTERFACE_MODE__DS1 = 1;
    public static final int EV_TDM_INTERFACE_MODE__J1 = 2;
    public static final int EV_TDM_STATUS__FAILURE = 3;
    public static final int EV_TDM_STATUS__NOT_PROTECTED = 2;
    public static final int EV_TDM_STATUS__PROTECTED = 1;
    public static final int EV_TERMINAL_BOARD__DISABLE = 2;
    public static final int EV_TERMINAL_BOARD__NOTDEFINED = 1;
    public static final int EV_TERMINAL_BOARD__PREP_1PLUS1 = 4;
    public static final int EV_TERM_INTERFACE_TYPES__other = 1;
    public static final int EV_TERM_INTERFACE_TYPES__pdhToTdmAndSDHToPtp = 6;
    public static final int EV_TERM_INTERFACE_TYPES__pdhToTdmAndSDHToSFP = 5;
    public static final int EV_TERM_INTERFACE_TYPES__pdhToTdmFlat = 3;
    public static final int EV_TERM_INTERFACE_TYPES__pdhToTdmFlatAndBitpipeToPtp = 4;
    public static final int EV_TERM_INTERFACE_TYPES__pdhToTdmHier = 2;
    public static final int EV_TERM_RAU_SEC__OTHER = 0;
    public static final int EV_TERM_RAU_SEC__SEC_2 = 1;
    public static final int EV_TERM_RAU_SEC__SEC_4 = 2;
    public static final int EV_TERM_RAU_SEC__SEC_5B = 3;
    public static final int EV_TERM_TYPE__OTHER = 1;
    public static final int EV_TERM_TYPE__RL_MLE = 2;
    public static final int EV_TERM_TYPE__RL_XF_MLE = 3;
    public static final int EV_TERM_TYPE__RL_XF_MLNE = 4;
    public static final int EV_TERM_TYPE__RL_XF_MLNE_POD = 6;
    public static final int EV_TERM_TYPE__RL_XF_MLNE_RLT = 7;
    public static final int EV_TERM_TYPE__RL_XF_MLNE_STANDALONE = 5;
    public static final int EV_TMU_AMM_SIZE__NOT_DEFINED = 1;
    public static final int EV_TMU_AMM_SIZE__PREP_1_0 = 2;
    public static final int EV_TMU_AMM_SIZE__PREP_1_1 = 4;
    public static final int EV_TP_FDB_STATUS__INVALID = 2;
    public static final int EV_TP_FDB_STATUS__LEARNED = 3;
    public static final int EV_TP_FDB_STATUS__MGMT = 5;
    public static final int EV_TP_FDB_STATUS__OTHER = 1;
    public static final int EV_TP_FDB_STATUS__SELF = 4;
    public static final int EV_TRAFFIC_AND_DCN__DCN_ONLY = 2;
    public static final int EV_TRAFFIC_AND_DCN__TRAFFIC_AND_DCN = 1;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__0 = 0;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__1 = 1;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__2 = 2;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__3 = 3;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__4 = 4;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__5 = 5;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__6 = 6;
    public static final int EV_TRAFFIC_CLASS_CONSTRAINTS__7 = 7;
    public static final int EV_TRAFFIC_DISTURBANCE__DISTURBING = 2;
    public static final int EV_TRAFFIC_DISTURBANCE__NOT_DISTURBING = 3;
    public static final int EV_TRAFFIC_DISTURBANCE__UNKNOWN = 1;
    public static final int EV_TRAIL_TRACE_ID_MODE__PASS_THROUGH = 0;
    public static final int EV_TRAIL_TRACE_ID_MODE__SINGLE_VALUE_MODE = 1;
    public static final int EV_TRAIL_TRACE_ID_MODE__STRING_VALUE_MODE = 2;
    public static final int EV_TRUSTED_PORT_V2__CTAG_PCP = 3;
    public static final int EV_TRUSTED_PORT_V2__DSCP_IPV_4 = 2;
    public static final int EV_TRUSTED_PORT_V2__DSCP_IPV_4_AND_IPV_6 = 7;
    public static final int EV_TRUSTED_PORT_V2__DSCP_IPV_6 = 4;
    public static final int EV_TRUSTED_PORT_V2__MPLS = 5;
    public static final int EV_TRUSTED_PORT_V2__MPLS_TC_IP_DSCP = 8;
    public static final int EV_TRUSTED_PORT_V2__STAG_PCP = 6;
    public static final int EV_TRUSTED_PORT_V2__UN_TRUSTED = 1;
    public static final int EV_TRUSTED_PORT__DSCP_TRUSTED = 2;
    public static final int EV_TRUSTED_PORT__PCP_TRUSTED = 3;
    public static final int EV_TRUSTED_PORT__UN_TRUSTED = 1;
    public static final int EV_TRUTH_VALUE__FALSE = 2;
    public static final int EV_TRUTH_VALUE__TRUE = 1;
    public static final int EV_TX_CLK_MODE__CTC = 1;
    public static final int EV_TX_CLK_MODE__ITC = 2;
    public static final int EV_TX_STATUS__OFF = 2;
    public static final int EV_TX_STATUS__ON = 3;
    public static final int EV_TX_STATUS__OTHER = 1;
    public static final int EV_TX_STATUS__STANDBY = 4;
    public static final int EV_UNIT_PROTECTION_TYPE__PROTECTED_2_BOARD = 2;
    public static final int EV_UNIT_PROTECTION_TYPE__PROTECTED_3_BOARD = 3;
    public static final int EV_UNIT_PROTECTION_TYPE__SWITCH_PROTECTION = 5;
    public static final int EV_UNIT_PROTECTION_TYPE__UNPROTECTED = 1;
    public static final int EV_UNIT_PROTECTION_TYPE__UNPROTECTED_SD_2_BOARD = 4;
    public static final int EV_UNREGISTERED_MULTICAST__FILTER = 2;
    public static final int EV_UNREGISTERED_MULTICAST__FORWARD = 1;
    public static final int EV_USERINPUT_ALARM_SEVERITY__CRITICAL = 2;
    public static final int EV_USERINPUT_ALARM_SEVERITY__MAJOR = 3;
    public static final int EV_USERINPUT_ALARM_SEVERITY__MINOR = 4;
    public static final int EV_USERINPUT_ALARM_SEVERITY__NA = 0;
    public static final int EV_USERINPUT_ALARM_SEVERITY__NO_ALARM = 1;
    public static final int EV_USERINPUT_ALARM_SEVERITY__WARNING = 5;
    public static final int EV_USERINPUT_CONFIG__CLOSED = 2;
    public static final int EV_USERINPUT_CONFIG__OPEN = 1;
    public static final int EV_USERINPUT_SEVERITY__CRITICAL = 1;
    public static final int EV_USERINPUT_SEVERITY__MAJOR = 2;
    public static final int EV_USERINPUT_SEVERITY__MINOR = 3;
    public static final int EV_USERINPUT_SEVERITY__WARNING = 4;
    public static final int EV_USEROUTPUT_ACTIVE__ACTIVE = 1;
    public static final int EV_USEROUTPUT_ACTIVE__INACTIVE = 2;
    public static final int EV_USEROUTPUT_CONTROLLED_BY__ALARM_SEVERITY = 0;
    public static final int EV_USEROUTPUT_CONTROLLED_BY__OPERATOR_ACTIVE = 1;
    public static final int EV_USEROUTPUT_CONTROLLED_BY__OPERATOR_INACTIVE = 2;
    public static final int EV_USER_INPUT_MODE__NORMALLY_CLOSED = 2;
    public static final int EV_USER_INPUT_MODE__NORMALLY_OPEN = 1;
    public static final int EV_USER_IN_PROBABLE_CAUSE__AIR_COMPRESSOR_FAILURE = 101;
    public static final int EV_USER_IN_PROBABLE_CAUSE__AIR_CONDITIONING_FAILURE = 102;
    public static final int EV_USER_IN_PROBABLE_CAUSE__AIR_DRYER_FAILURE = 103;
    public static final int EV_USER_IN_PROBABLE_CAUSE__BATTERY_DISCHARGING = 104;
    public static final int EV_USER_IN_PROBABLE_CAUSE__BATTERY_FAILURE = 105;
    public static final int EV_USER_IN_PROBABLE_CAUSE__COMMERCIAL_POWER_FAILURE = 106;
    public static final int EV_USER_IN_PROBABLE_CAUSE__COOLINGFAN_FAILURE = 107;
    public static final int EV_USER_IN_PROBABLE_CAUSE__ENCLOSURE_DOOR_OPEN = 118;
    public static final int EV_USER_IN_PROBABLE_CAUSE__ENGINE_FAILURE = 108;
    public static final int EV_USER_IN_PROBABLE_CAUSE__EXPLOSIVE_GAS = 119;
    public static final int EV_USER_IN_PROBABLE_CAUSE__FIRE = 120;
    public static final int EV_USER_IN_PROBABLE_CAUSE__FIRE_DETECTOR_FAILURE = 109;
    public static final int EV_USER_IN_PROBABLE_CAUSE__FLOOD = 121;
    public static final int EV_USER_IN_PROBABLE_CAUSE__FUSE_FAILURE = 110;
    public static final int EV_USER_IN_PROBABLE_CAUSE__GENERATOR_FAILURE = 111;
    public static final int EV_USER_IN_PROBABLE_CAUSE__HIGH_HUMIDITY = 122;
    public static final int EV_USER_IN_PROBABLE_CAUSE__HIGH_TEMPERATURE = 123;
    public static final int EV_USER_IN_PROBABLE_CAUSE__HIGH_WIND = 124;
    public static final int EV_USER_IN_PROBABLE_CAUSE__ICE_BUILD_UP = 125;
    public static final int EV_USER_IN_PROBABLE_CAUSE__INDETERMINATE = 0;
    public static final int EV_USER_IN_PROBABLE_CAUSE__INTRUSION_DETECTION = 410;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_BATTERY_THRESHOLD = 112;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_CABLE_PRESSURE = 129;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_FUEL = 127;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_HUMIDITY = 128;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_TEMPERATURE = 130;
    public static final int EV_USER_IN_PROBABLE_CAUSE__LOW_WATER = 131;
    public static final int EV_USER_IN_PROBABLE_CAUSE__PUMP_FAILURE = 113;
    public static final int EV_USER_IN_PROBABLE_CAUSE__RECTIFIER_FAILURE = 114;
    public static final int EV_USER_IN_PROBABLE_CAUSE__RECTIFIER_HIGH_VOLTAGE = 115;
    public static final int EV_USER_IN_PROBABLE_CAUSE__RECTIFIER_LOW_VOLTAGE = 116;
    public static final int EV_USER_IN_PROBABLE_CAUSE__SMOKE = 132;
    public static final int EV_USER_IN_PROBABLE_CAUSE__TOXIC_GAS = 133;
    public static final int EV_USER_IN_PROBABLE_CAUSE__VENTILATION_SYSTEM_FAILURE = 117;
    public static final int EV_VALID_ROW__VR_0 = 0;
    public static final int EV_VALID_ROW__VR_10 = 1;
    public static final int EV_VALID_ROW__VR_100 = 4;
    public static final int EV_VALID_ROW__VR_125 = 8;
    public static final int EV_VALID_ROW__VR_15 = 5;
    public static final int EV_VALID_ROW__VR_200 = 9;
    public static final int EV_VALID_ROW__VR_25 = 2;
    public static final int EV_VALID_ROW__VR_30 = 6;
    public static final int EV_VALID_ROW__VR_350 = 10;
    public static final int EV_VALID_ROW__VR_4 = 11;
    public static final int EV_VALID_ROW__VR_50 = 3;
    public static final int EV_VALID_ROW__VR_60 = 7;
    public static final int EV_VCCC_OPER_STATUS__DOWN = 2;
    public static final int EV_VCCC_OPER_STATUS__UNKNOWN = 3;
    public static final int EV_VCCC_OPER_STATUS__UP = 1;
    public static final int EV_VCI_RANGE__12_VPI = 110;
    public static final int EV_VCI_RANGE__16_VPI = 8;
    public static final int EV_VCI_RANGE__24_VPI = 109;
    public static final int EV_VCI_RANGE__32_VPI = 7;
    public static final int EV_VCI_RANGE__3_VPI = 112;
    public static final int EV_VCI_RANGE__4 = 10;
    public static final int EV_VCI_RANGE__48_VPI = 108;
    public static final int EV_VCI_RANGE__6_VPI = 111;
    public static final int EV_VCI_RANGE__8_VPI = 9;
    public static final int EV_VLAN_RANGE_COMMAND__CREATE = 2;
    public static final int EV_VLAN_RANGE_COMMAND__IDLE = 1;
    public static final int EV_VLAN_RANGE_COMMAND__MODIFY = 3;
    public static final int EV_VLAN_RANGE_COMMAND__REMOVE = 4;
    public static final int EV_VLAN_RANGE_STATUS__DONE = 2;
    public static final int EV_VLAN_RANGE_STATUS__FAILED = 3;
    public static final int EV_VLAN_RANGE_STATUS__INPROGRESS = 1;
    public static final int EV_VLAN_STATUS__ACTIVE = 1;
    public static final int EV_VLAN_STATUS__CREATE_AND_GO = 4;
    public static final int EV_VLAN_STATUS__CREATE_AND_WAIT = 5;
    public static final int EV_VLAN_STATUS__DESTROY = 6;
    public static final int EV_VLAN_STATUS__NOT_IN_SERVICE = 2;
    public static final int EV_VLAN_STATUS__NOT_READY = 3;
    public static final int EV_VLAN_TAG__CTAG_8100 = 2;
    public static final int EV_VLAN_TAG__STAG_88A8 = 3;
    public static final int EV_VPI_RANGE__NNI = 12;
    public static final int EV_VPI_RANGE__UNI = 8;
    public static final int EV_WAIT_TIME_TO_RESTORE__TEN = 10;
    public static final int EV_WAIT_TIME_TO_RESTORE__ZERO = 0;
    public static final int EV_XF_SEVERITY__CLEARED = 0;
    public static final int EV_XF_SEVERITY__CRITICAL = 5;
    public static final int EV_XF_SEVERITY__MAJOR = 4;
    public static final int EV_XF_SEVERITY__MINOR = 3;
    public static final int EV_XF_SEVERITY__NA = -1;
    public static final int EV_XF_SEVERITY__UNDETERMINED = 1;
    public static final int EV_XF_SEVERITY__WARNING = 2;
    public static final int EV_XPIC_10__THIRTEEN = 13;
    public static final int EV_XPIC_10__TWELVE = 12;
    public static final int EV_XPIC_10__ZERO = 0;
    public static final int EV_XPIC_12__TEN = 10;
    public static final int EV_XPIC_12__THIRTEEN = 13;
    public static final int EV_XPIC_12__TWELVE = 12;
    public static final int EV_XPIC_12__ZERO = 0;
    public static final int EV_XPIC_13__TEN = 10;
    public static final int EV_XPIC_13__TWELVE = 12;
    public static final int EV_XPIC_13__ZERO = 0;
    public static final int EV_XPIC_14_17__FITHTEEN = 15;
    public static final int EV_XPIC_14_17__FOURTEEN = 14;
    public static final int EV_XPIC_14_17__SEVENTEEN = 17;
    public static final int EV_XPIC_14_17__SIXTEEN = 16;
    public static final int EV_XPIC_14_17__ZERO = 0;
    public static final int EV_XPIC_18_21__EIGHTEEN = 18;
    public static final int EV_XPIC_18_21__NINETEEN = 19;
    public static final int EV_XPIC_18_21__TWENTY = 20;
    public static final int EV_XPIC_18_21__TWENTYONE = 21;
    public static final int EV_XPIC_18_21__ZERO = 0;
    public static final int EV_XPIC_2_21__EIGHT = 8;
    public static final int EV_XPIC_2_21__EIGHTEEN = 18;
    public static final int EV_XPIC_2_21__ELEVEN = 11;
    public static final int EV_XPIC_2_21__FIFTEEN = 15;
    public static final int EV_XPIC_2_21__FIVE = 5;
    public static final int EV_XPIC_2_21__FOUR = 4;
    public static final int EV_XPIC_2_21__FOURTEEN = 14;
    public static final int EV_XPIC_2_21__NINE = 9;
    public static final int EV_XPIC_2_21__NINETEEN = 19;
    public static final int EV_XPIC_2_21__SEVEN = 7;
    public static final int EV_XPIC_2_21__SEVENTEEN = 17;
    public static final int EV_XPIC_2_21__SIX = 6;
    public static final int EV_XPIC_2_21__SIXTEEN = 16;
    public static final int EV_XPIC_2_21__TEN = 10;
    public static final int EV_XPIC_2_21__THIRTEEN = 13;
    public static final int EV_XPIC_2_21__THREE = 3;
    public static final int EV_XPIC_2_21__TWELVE = 12;
    public static final int EV_XPIC_2_21__TWENTY = 20;
    public static final int EV_XPIC_2_21__TWENTYONE = 21;
    public static final int EV_XPIC_2_21__TWO = 2;
    public static final int EV_XPIC_2_21__ZERO = 0;
    public static final int EV_XPIC_2_3__THREE = 3;
    public static final int EV_XPIC_2_3__TWO = 2;
    public static final int EV_XPIC_2_3__ZERO = 0;
    public static final int EV_XPIC_2_5__FIVE = 5;
    public static final int EV_XPIC_2_5__FOUR = 4;
    public static final int EV_XPIC_2_5__THREE = 3;
    public static final int EV_XPIC_2_5__TWO = 2;
    public static final int EV_XPIC_2_5__ZERO = 0;
    public static final int EV_XPIC_2_6__FIVE = 5;
    public static final int EV_XPIC_2_6__FOUR = 4;
    public static final int EV_XPIC_2_6__SIX = 6;
    public static final int EV_XPIC_2_6__THREE = 3;
    public static final int EV_XPIC_2_6__TWO = 2;
    public static final int EV_XPIC_2_6__ZERO = 0;
    public static final int EV_XPIC_6_9__EIGHT = 8;
    public static final int EV_XPIC_6_9__NINE = 9;
    public static final int EV_XPIC_6_9__SEVEN = 7;
    public static final int EV_XPIC_6_9__SIX = 6;
    public static final int EV_XPIC_6_9__ZERO = 0;
    public static final int EV_XPIC_STATUS__CALIBRATED_AND_LOCKED = 7;
    public static final int EV_XPIC_STATUS__CALIBRATED_AND_UNLOCKED = 8;
    public static final int EV_XPIC_STATUS__DISABLE = 5;
    public static final int EV_XPIC_STATUS__ERROR = 3;
    public static final int EV_XPIC_STATUS__LOCKED = 1;
    public static final int EV_XPIC_STATUS__NOT_AVAILABLE = 4;
    public static final int EV_XPIC_STATUS__SCANNING = 6;
    public static final int EV_XPIC_STATUS__SCANNING_WITH_HIGH_XPI = 9;
    public static final int EV_XPIC_STATUS__UNKNOWN = 0;
    public static final int EV_XPIC_STATUS__UNLOCKED = 2;
    public static final int EV_YES_NO__NO = 2;
    public static final int EV_YES_NO__YES = 1;

    /**
     * Scopes under which Env keeps objects, e.g. the MOID of the NE under Scope.EQUIPMENT + ".MOID".
     */
    public interface Scope {
        String EQUIPMENT = "EQUIPMENT";
    }
}
