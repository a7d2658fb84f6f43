package com.ericsson.mlcraft;

public interface IMC {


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


}
