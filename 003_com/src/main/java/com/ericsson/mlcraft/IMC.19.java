package com.ericsson.mlcraft;

public interface IMC {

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

}
