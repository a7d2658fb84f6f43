package com.ericsson.mlcraft;

public interface IMC
{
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
	
	
}
