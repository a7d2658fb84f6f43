package com.ericsson.mlcraft;

public interface IMC {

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

}
