package com.ericsson.mlcraft;

/**
 * Contains the management models' IMC constants.
 */
public interface IMC
{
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
}
