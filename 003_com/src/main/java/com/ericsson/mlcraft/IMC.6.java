package com.ericsson.mlcraft;

public interface IMC {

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


}
