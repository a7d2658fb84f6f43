package com.ericsson.mlcraft;

/**
 * Interface to specify MIB Access IMC services.
 */
public interface IMC 
   {

      /**
     * ================ OVERCHANE1 =================
     */

    /**
     * overCHANE1Table
     */
    public static final String ATTR_OVERCHANE1TABLE_ERRORAIS = "ErrorAIS";

    /**
     * ================ OSPF-MIB ================= ospf
     */
    public static final String ATTR_OSPF_VERSION = "Version";
    public static final String ATTR_OSPF_ABRSTATUS = "ABRStatus";
    public static final String ATTR_OSPF_ASBRSTATUS = "ASBRStatus";
    public static final String ATTR_OSPF_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_OSPF_MLNE = "MLNE";
    public static final String ATTR_OSPF_EXITOVERFLOWINTERVAL = "ExitOverflowInterval";
    public static final String ATTR_OSPF_MULTICASTEXT = "MulticastExt";
    public static final String ATTR_OSPF_EXTLSALIMIT = "ExtLSALimit";
    public static final String ATTR_OSPF_EXTLSACOUNT = "ExtLSACount";
    public static final String ATTR_OSPF_ROUTERID = "RouterID";
    public static final String ATTR_OSPF_ORINEWLSACOUNT = "OriNewLSACount";
    public static final String ATTR_OSPF_RECNEWLSACOUNT = "RecNewLSACount";

    /**
     * OSPFV2_ospfv2
     */
    public static final String ATTR_OSPFV2_DEMANDEXT = "DemandExt";
    public static final String ATTR_OSPFV2_EXTLSACHECKSUM = "ExtLSAChecksum";
    public static final String ATTR_OSPFV2_TOSSUPPORT = "TOSSupport";

    /**
     * OSPFVIRTUALNEIGHBORTABLE_ospfVirtNbrTable
     */
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_AREA = "Area";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFVIRTUALNEIGHBORTABLE_STATE = "State";

    /**
     * OSPFSTUBAREATABLE_ospfStub
     */
    public static final String ATTR_OSPFSTUBAREATABLE_STUBAREAID = "StubAreaID";
    public static final String ATTR_OSPFSTUBAREATABLE_TOS = "TOS";
    public static final String ATTR_OSPFSTUBAREATABLE_METRICTYPE = "MetricType";
    public static final String ATTR_OSPFSTUBAREATABLE_METRIC = "Metric";

    /**
     * OSPFNEIGHBORTABLE_ospfNbrTable
     */
    public static final String ATTR_OSPFNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFNEIGHBORTABLE_ADDRESSLESSIF = "AddresslessIF";
    public static final String ATTR_OSPFNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFNEIGHBORTABLE_PRIORITY = "Priority";
    public static final String ATTR_OSPFNEIGHBORTABLE_PERMANENCE = "Permanence";
    public static final String ATTR_OSPFNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFNEIGHBORTABLE_STATE = "State";
    public static final String ATTR_OSPFNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";

    /**
     * OSPFINTERFACETABLE_ospfIfTable
     */
    public static final String ATTR_OSPFINTERFACETABLE_MULTICASTFORWARDING = "MulticastForwarding";
    public static final String ATTR_OSPFINTERFACETABLE_TYPE = "Type";
    public static final String ATTR_OSPFINTERFACETABLE_TRANSITDELAY = "TransitDelay";
    public static final String ATTR_OSPFINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFINTERFACETABLE_ROUTERPRIORITY = "RouterPriority";
    public static final String ATTR_OSPFINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFINTERFACETABLE_POLLINTERVAL = "PollInterval";

    /**
     * OSPFV2CONFIGTABLE_ospfIfConfigTable
     */
    public static final String ATTR_OSPFV2CONFIGTABLE_NETADDRESS = "NetAddress";
    public static final String ATTR_OSPFV2CONFIGTABLE_SUBNETMASK = "SubnetMask";

    /**
     * OSPFVIRTUALINTERFACETABLE_ospfVirtIfTable
     */
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_NEIGHBOR = "Neighbor";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AUTHTYPE = "AuthType";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_AUTHKEY = "AuthKey";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_EVENTS = "Events";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFVIRTUALINTERFACETABLE_TRANSITDELAY = "TransitDelay";

    /**
     * OSPFV3VIRTUALNEIGHBORTABLE_ospfv3VirtNbrTable
     */
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_AREA = "Area";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFV3VIRTUALNEIGHBORTABLE_STATE = "State";

    /**
     * OSPFV3VIRTUALINTERFACETABLE_ospfv3VirtIfTable
     */
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_NEIGHBOR = "Neighbor";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFV3VIRTUALINTERFACETABLE_TRANSITDELAY = "TransitDelay";

    /**
     * OSPFV3STUBAREATABLE_ospfv3Stub
     */
    public static final String ATTR_OSPFV3STUBAREATABLE_STUBAREAID = "StubAreaID";
    public static final String ATTR_OSPFV3STUBAREATABLE_METRIC = "Metric";

    /**
     * OSPFV3NEIGHBORTABLE_ospfv3NbrTable
     */
    public static final String ATTR_OSPFV3NEIGHBORTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_INTERFACEINDEX = "InterfaceIndex";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_ROUTERID = "RouterID";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_OPTIONS = "Options";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_PRIORITY = "Priority";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_HELLOSUPPRESSED = "HelloSuppressed";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_STATE = "State";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_EVENTS = "Events";
    public static final String ATTR_OSPFV3NEIGHBORTABLE_LSRETRANSMITQLEN = "LSRetransmitQLen";

    /**
     * OSPFV3INTERFACETABLE_ospfv3IfTable
     */
    public static final String ATTR_OSPFV3INTERFACETABLE_TYPE = "Type";
    public static final String ATTR_OSPFV3INTERFACETABLE_ADMINSTATUS = "AdminStatus";
    public static final String ATTR_OSPFV3INTERFACETABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3INTERFACETABLE_STATE = "State";
    public static final String ATTR_OSPFV3INTERFACETABLE_INTERFACE = "Interface";
    public static final String ATTR_OSPFV3INTERFACETABLE_METRICVALUE = "MetricValue";
    public static final String ATTR_OSPFV3INTERFACETABLE_HELLOINTERVAL = "HelloInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_ROUTERPRIORITY = "RouterPriority";
    public static final String ATTR_OSPFV3INTERFACETABLE_TRANSITDELAY = "TransitDelay";
    public static final String ATTR_OSPFV3INTERFACETABLE_RETRANSMITINTERVAL = "RetransmitInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_POLLINTERVAL = "PollInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_DESIGNATEDROUTER = "DesignatedRouter";
    public static final String ATTR_OSPFV3INTERFACETABLE_BACKUPDESIGNATEDROUTER = "BackupDesignatedRouter";
    public static final String ATTR_OSPFV3INTERFACETABLE_DEMAND = "Demand";
    public static final String ATTR_OSPFV3INTERFACETABLE_ROUTERDEADINTERVAL = "RouterDeadInterval";
    public static final String ATTR_OSPFV3INTERFACETABLE_EVENTS = "Events";

    /**
     * OSPFV3HOSTTABLE_ospfv3HostTable
     */
    public static final String ATTR_OSPFV3HOSTTABLE_IPADDRESS = "IPAddress";
    public static final String ATTR_OSPFV3HOSTTABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3HOSTTABLE_METRIC = "Metric";

    /**
     * OSPFV3CONFIGTABLE_ospfv3IfConfigTable
     */
    public static final String ATTR_OSPFV3CONFIGTABLE_IFINDEX = "IfIndex";

    /**
     * OSPFV3AREATABLE_ospfv3AreaTable
     */
    public static final String ATTR_OSPFV3AREATABLE_AREAID = "AreaID";
    public static final String ATTR_OSPFV3AREATABLE_IMPORTASEXTERNAL = "ImportAsExternal";
    public static final String ATTR_OSPFV3AREATABLE_SPFRUNS = "SPFRuns";
    public static final String ATTR_OSPFV3AREATABLE_ABRCOUNT = "ABRCount";
    public static final String ATTR_OSPFV3AREATABLE_ASBRCOUNT = "ASBRCount";
    public static final String ATTR_OSPFV3AREATABLE_METRIC = "Metric";
    public static final String ATTR_OSPFV3AREATABLE_LSACOUNT = "LSACount";
    public static final String ATTR_OSPFV3AREATABLE_LSACHECKSUM = "LSAChecksum";
    public static final String ATTR_OSPFV3AREATABLE_SUMMARY = "Summary";

    /**
     * OSPFV3AREAAGGREGATETABLE_ospfv3AreaAggregateTable
     */
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_AREAAGGREGATEID = "AreaAggregateID";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_LSTYPE = "LSType";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIX = "Prefix";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIXTYPE = "PrefixType";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_PREFIXLENGTH = "PrefixLength";
    public static final String ATTR_OSPFV3AREAAGGREGATETABLE_EFFECT = "Effect";

    /**
     * OSPFV3_ospfv3
     */
    public static final String ATTR_OSPFV3_OSPFV3ROUTERIDMODE = "OSPFv3RouterIDMode";

    /**
     * PDH
     */
   public static final String ATTR_PDH_LABEL = "Label";
   public static final String ATTR_PDH_ISCN710 = "IsCN710";
   public static final String ATTR_PDH_ISCN810 = "IsCN810";
   public static final String ATTR_PDH_ISCN810_R2 = "IsCN810_R2";

    /**
     * PACKETDELAYCONFIG
     */
    public static final String ATTR_PACKETDELAYCONFIG_PROBENUMBER = "ProbeNumber";

    /**
     * PACKETDELAYMEASUREMENT
     */
    public static final String ATTR_PACKETDELAYMEASUREMENT_AVGDELAY = "AvgDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_CLEAR = "Clear";
    public static final String ATTR_PACKETDELAYMEASUREMENT_DURATION = "Duration";
    public static final String ATTR_PACKETDELAYMEASUREMENT_MAXDELAY = "MaxDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_MINDELAY = "MinDelay";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY0TO100US = "SecWithAvrageDelay0To100us";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY100TO300US = "SecWithAvrageDelay100To300us";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY10MSTO30MS = "SecWithAvrageDelay10msTo30ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY1MSTO3MS = "SecWithAvrageDelay1msTo3ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY300USTO1MS = "SecWithAvrageDelay300usTo1ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY30MSTO100MS = "SecWithAvrageDelay30msTo100ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAY3MSTO10MS = "SecWithAvrageDelay3msTo10ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_SECWITHAVRAGEDELAYMORETHAN100MS = "SecWithAvrageDelayMoreThan100ms";
    public static final String ATTR_PACKETDELAYMEASUREMENT_STARTTIME = "StartTime";

    /**
     * PACKETDELAYORBANDWIDTHMEASUREMENT
     */
    public static final String ATTR_PACKETDELAYORBANDWIDTHMEASUREMENT_LABEL = "Label";

    /**
     * PACKETLINK
     */
    public static final String ATTR_PACKETLINK_IFINDEX = "IfIndex";
    public static final String ATTR_PACKETLINK_PROVIDER = "Provider";

    /**
     * PDFSECOND
     */
    public static final String ATTR_PDFSECOND_CLEAR = "Clear";
    public static final String ATTR_PDFSECOND_DURATION = "Duration";
    public static final String ATTR_PDFSECOND_SECWITH0TO5PRO = "SecWith0To5pro";
    public static final String ATTR_PDFSECOND_SECWITH10TO15PRO = "SecWith10To15pro";
    public static final String ATTR_PDFSECOND_SECWITH15TO20PRO = "SecWith15To20pro";
    public static final String ATTR_PDFSECOND_SECWITH20TO25PRO = "SecWith20To25pro";
    public static final String ATTR_PDFSECOND_SECWITH25TO30PRO = "SecWith25To30pro";
    public static final String ATTR_PDFSECOND_SECWITH30TO35PRO = "SecWith30To35pro";
    public static final String ATTR_PDFSECOND_SECWITH35TO40PRO = "SecWith35To40pro";
    public static final String ATTR_PDFSECOND_SECWITH40TO45PRO = "SecWith40To45pro";
    public static final String ATTR_PDFSECOND_SECWITH45TO50PRO = "SecWith45To50pro";
    public static final String ATTR_PDFSECOND_SECWITH50TO55PRO = "SecWith50To55pro";
    public static final String ATTR_PDFSECOND_SECWITH55TO60PRO = "SecWith55To60pro";
    public static final String ATTR_PDFSECOND_SECWITH5TO10PRO = "SecWith5To10pro";
    public static final String ATTR_PDFSECOND_SECWITH60TO65PRO = "SecWith60To65pro";
    public static final String ATTR_PDFSECOND_SECWITH65TO70PRO = "SecWith65To70pro";
    public static final String ATTR_PDFSECOND_SECWITH70TO75PRO = "SecWith70To75pro";
    public static final String ATTR_PDFSECOND_SECWITH75TO80PRO = "SecWith75To80pro";
    public static final String ATTR_PDFSECOND_SECWITH80TO85PRO = "SecWith80To85pro";
    public static final String ATTR_PDFSECOND_SECWITH85TO90PRO = "SecWith85To90pro";
    public static final String ATTR_PDFSECOND_SECWITH90TO95PRO = "SecWith90To95pro";
    public static final String ATTR_PDFSECOND_SECWITH95TO100PRO = "SecWith95To100pro";
    public static final String ATTR_PDFSECOND_STARTTIME = "StartTime";

    /**
     * PDHIMEALARMANDSTATUS
     */
    public static final String ATTR_PDHIMEALARMANDSTATUS_ALARMSTATUS = "AlarmStatus";

    /**
     * PDHIMEALARM
     */
    public static final String ATTR_PDHIMEALARM_DEGRADEDSERVICE = "DegradedService";
    public static final String ATTR_PDHIMEALARM_IMGROUPSTATUSBITS = "IMGroupStatusBits";
    public static final String ATTR_PDHIMEALARM_KEEPALIVE = "KeepAlive";
    public static final String ATTR_PDHIMEALARM_LINKDOWN = "LinkDown";

    /**
     * PDHIMECONNECTIONSTATUS
     */
    public static final String ATTR_PDHIMECONNECTIONSTATUS_FARENDSTATUS = "FarEndStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_NEARENDSTATUS = "NearEndStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_OPERSTATUS = "OperStatus";
    public static final String ATTR_PDHIMECONNECTIONSTATUS_X1INDEX = "X1Index";

    /**
     * PDHIMESTATUSANDCONFIG
     */
    public static final String ATTR_PDHIMESTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_CHANGECONNECTTOSUPPORTED = "ChangeConnectToSupported";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_CONFIGUREDSPEED = "ConfiguredSpeed";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_KEEPALIVEALARMENABLE = "KeepAliveAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_LINKDOWNALARMENABLE = "LinkDownAlarmEnable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_NUMBEROFAVAILABLELINKS = "NumberOfAvailableLinks";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_PULLDOWNINTERFACEUSAGE = "PullDownInterfaceUsage";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_SPEEDLIMIT100ENABLE = "SpeedLimit100Enable";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_SPEEDLIMITSUPPORTED = "SpeedLimitSupported";
    public static final String ATTR_PDHIMESTATUSANDCONFIG_TRAPENABLE = "TrapEnable";

    /**
     * PDHIMEX1EXTENSIONSTATUS
     */
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_FARENDSTATUS = "FarEndStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_NEARENDSTATUS = "NearEndStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_OPERSTATUS = "OperStatus";
    public static final String ATTR_PDHIMEX1EXTENSIONSTATUS_X1INDEX = "X1Index";

    /**
     * PDHIME
     */
    public static final String ATTR_PDHIME_IFINDEX = "IfIndex";
    public static final String ATTR_PDHIME_NOTIFICATIONSSUMMARY = "NotificationsSummary";
    public static final String ATTR_PDHIME_PROVIDER = "Provider";

    /**
     * PERFORMANCEALARMS
     */
    public static final String ATTR_PERFORMANCEALARMS_BBE15MIN = "BBE15Min";
    public static final String ATTR_PERFORMANCEALARMS_BBE24HOUR = "BBE24Hour";
    public static final String ATTR_PERFORMANCEALARMS_ES15MIN = "ES15Min";
    public static final String ATTR_PERFORMANCEALARMS_ES24HOUR = "ES24Hour";
    public static final String ATTR_PERFORMANCEALARMS_SES15MIN = "SES15Min";
    public static final String ATTR_PERFORMANCEALARMS_SES24HOUR = "SES24Hour";
    public static final String ATTR_PERFORMANCEALARMS_SUMMARYALARM = "SummaryAlarm";
    public static final String ATTR_PERFORMANCEALARMS_UNAVAILABLEPERIOD = "UnavailablePeriod";

    /**
     * PERFORMANCEDATAAMHISTORY
     */
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM1024QAM = "AM1024QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM1024QAMENRLB = "AM1024QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM128QAM = "AM128QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM128QAMENRLB = "AM128QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM16QAM = "AM16QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM16QAMENRLB = "AM16QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM256QAM = "AM256QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM256QAMENRLB = "AM256QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM32QAM = "AM32QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM32QAMENRLB = "AM32QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM4QAM = "AM4QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM4QAMENRLB = "AM4QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM512QAM = "AM512QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM512QAMENRLB = "AM512QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM64QAM = "AM64QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM64QAMENRLB = "AM64QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM8QAM = "AM8QAM";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_AM8QAMENRLB = "AM8QAMEnRLB";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_DATE = "Date";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_INTERVAL = "Interval";
    public static final String ATTR_PERFORMANCEDATAAMHISTORY_TIME = "Time";

    /**
     * PERFORMANCEDATAHISTORY
     */
    public static final String ATTR_PERFORMANCEDATAHISTORY_BB = "BB";
    public static final String ATTR_PERFORMANCEDATAHISTORY_BBE = "BBE";
    public static final String ATTR_PERFORMANCEDATAHISTORY_DATE = "Date";
    
   }
