package com.ericsson.mlcraft;

public interface IMC
{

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
}
