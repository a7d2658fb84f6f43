package com.ericsson.mlcraft;

/**
 * String constants that name attributes for switch ports, switch protection,
 * software and performance data.
 */
public interface IMC {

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

}
