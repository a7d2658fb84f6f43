package com.ericsson.mlcraft;

public interface IMC
{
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

}
