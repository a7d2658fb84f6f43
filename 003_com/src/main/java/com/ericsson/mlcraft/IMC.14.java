package com.ericsson.mlcraft;

/**
 * Attribute name constants for MMU, module, MSP and MSTP-related managed objects.
 */
public interface IMC
{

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

}
