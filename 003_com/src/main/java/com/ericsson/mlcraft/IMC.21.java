package com.ericsson.mlcraft;

/**
 * Attribute name constants for the RF and radio-link management objects.
 */
public interface IMC {

	static final java.lang.String ATTR_RF_MAXOUTPASTWEEK = "MaxOutPastWeek";

	static final java.lang.String ATTR_RF_MAXOUTPUTPOWER = "MaxOutputPower";

	static final java.lang.String ATTR_RF_MAXOUTSINCERESET = "MaxOutSinceReset";

	static final java.lang.String ATTR_RF_MAXPASTWEEK = "MaxPastWeek";

	static final java.lang.String ATTR_RF_MAXSINCERESET = "MaxSinceReset";

	static final java.lang.String ATTR_RF_MAXSNIRPASTWEEK = "MaxSNIRPastWeek";

	static final java.lang.String ATTR_RF_MAXXPIPASTWEEK = "MaxXPIPastWeek";

	static final java.lang.String ATTR_RF_MEANINPUTPOWER1M = "MeanInputPower1m";

	static final java.lang.String ATTR_RF_MINOUTPASTWEEK = "MinOutPastWeek";

	static final java.lang.String ATTR_RF_MINOUTPUTPOWER = "MinOutputPower";

	static final java.lang.String ATTR_RF_MINOUTSINCERESET = "MinOutSinceReset";

	static final java.lang.String ATTR_RF_MINPASTWEEK = "MinPastWeek";

	static final java.lang.String ATTR_RF_MINSINCERESET = "MinSinceReset";

	static final java.lang.String ATTR_RF_MINSNIRPASTWEEK = "MinSNIRPastWeek";

	static final java.lang.String ATTR_RF_MINXPIPASTWEEK = "MinXPIPastWeek";

	/** Attribute MMUmoc name. */
	static final java.lang.String ATTR_RF_MMUMOC = "MMUmoc";

	/**
	 * ATTR_RF_NEAR_END_MC_ISRFPERFORMANCECOUNTERSSUPPORTEDONNODE constant
	 * defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_ISRFPERFORMANCECOUNTERSSUPPORTEDONNODE = "IsRFPerformanceCountersSupportedOnNode";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU2_H_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU2_H_ANSI = "MMU2_H_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU3_A_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU3_A_ANSI = "MMU3_A_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_MMU3_B_ANSI constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_MMU3_B_ANSI = "MMU3_B_ANSI";

	/**
	 * ATTR_RF_NEAR_END_MC_VIEWPERFORMANCE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RF_NEAR_END_MC_VIEWPERFORMANCE = "ViewPerformance";

	/** Attribute RFLoop name. */
	static final java.lang.String ATTR_RF_NEAR_END_RFLOOP = "RFLoop";

	/**
	 * ATTR_RF_REMOTERFIFHIGHESTSEVERITYALARM constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RF_REMOTERFIFHIGHESTSEVERITYALARM = "RemoteRfIfHighestSeverityAlarm";

	static final java.lang.String ATTR_RF_RESET = "Reset";

	static final java.lang.String ATTR_RF_RESETOUTPUT = "ResetOutput";

	static final java.lang.String ATTR_RF_RFCURRENTSTEPNUMBER = "RFCurrentStepNumber";

	static final java.lang.String ATTR_RF_RFINPUTLEVELDIVALARM = "RfInputLevelDivAlarm";

	static final java.lang.String ATTR_RF_RFINPUTLEVELMAINALARM = "RfInputLevelMainAlarm";

	static final java.lang.String ATTR_RF_RFLOOPALARM = "RfLoopAlarm";

	static final java.lang.String ATTR_RF_RFOUTPUTATPCALARM = "RfOutputATPCAlarm";

	/** Attribute RFPower name. */
	static final java.lang.String ATTR_RF_RFPOWER = "RFPower";

	/** Attribute RxFrequency name. */
	static final java.lang.String ATTR_RF_RXFREQUENCY = "RxFrequency";

	/** Attribute RxFrequencyMax name. */
	static final java.lang.String ATTR_RF_RXFREQUENCYMAX = "RxFrequencyMax";

	/** Attribute RxFrequencyMin name. */
	static final java.lang.String ATTR_RF_RXFREQUENCYMIN = "RxFrequencyMin";

	/** ATTR_RF_RXPOWER constant defining name of attribute */
	static final java.lang.String ATTR_RF_RXPOWER = "RxPower";

	/** Attribute RxPowerDiv name. */
	static final java.lang.String ATTR_RF_RXPOWERDIV = "RxPowerDiv";

	static final java.lang.String ATTR_RF_RXPOWERMAIN = "RxPowerMain";

	static final java.lang.String ATTR_RF_RXSUMMARYALARM = "RxSummaryAlarm";

	static final java.lang.String ATTR_RF_SELECTEDOUTPUTPOWER = "SelectedOutputPower";

	static final java.lang.String ATTR_RF_SELECTEDOUTPUTPOWERNOCONNECTION = "SelectedOutputPowerNoConnection";

	/** Attribute StepLimitHigh name. */
	static final java.lang.String ATTR_RF_STEPLIMITHIGH = "StepLimitHigh";

	/** Attribute StepLimitHighRx name. */
	static final java.lang.String ATTR_RF_STEPLIMITHIGHRX = "StepLimitHighRx";

	/** Attribute StepLimitLow name. */
	static final java.lang.String ATTR_RF_STEPLIMITLOW = "StepLimitLow";

	/** Attribute StepLimitLowRx name. */
	static final java.lang.String ATTR_RF_STEPLIMITLOWRX = "StepLimitLowRx";

	/** Attribute StepSize name. */
	static final java.lang.String ATTR_RF_STEPSIZE = "StepSize";

	/** Attribute StepSizeRx name. */
	static final java.lang.String ATTR_RF_STEPSIZERX = "StepSizeRx";

	static final java.lang.String ATTR_RF_SUMMARYALARM = "SummaryAlarm";

	/** ATTR_RF_TERMINALID constant defining name of attribute */
	static final java.lang.String ATTR_RF_TERMINALID = "TerminalID";

	/** Attribute TxAdminStatus name. */
	static final java.lang.String ATTR_RF_TXADMINSTATUS = "TxAdminStatus";

	/** Attribute TxFrequency name. */
	static final java.lang.String ATTR_RF_TXFREQUENCY = "TxFrequency";

	/** Attribute TxFrequencyMax name. */
	static final java.lang.String ATTR_RF_TXFREQUENCYMAX = "TxFrequencyMax";

	/** Attribute TxFrequencyMin name. */
	static final java.lang.String ATTR_RF_TXFREQUENCYMIN = "TxFrequencyMin";

	/** Attribute TxOffAlarm name. */
	static final java.lang.String ATTR_RF_TXOFFALARM = "TxOffAlarm";

	/** Attribute TxOperStatus name. */
	static final java.lang.String ATTR_RF_TXOPERSTATUS = "TxOperStatus";

	/** ATTR_RF_TXPOWER constant defining name of attribute. */
	static final java.lang.String ATTR_RF_TXPOWER = "TxPower";

	/** ATTR_RF_TXSUMMARYALARM constant defining name of attribute */
	static final java.lang.String ATTR_RF_TXSUMMARYALARM = "TxSummaryAlarm";

	/** Attribute AlarmStatus name. */
	static final java.lang.String ATTR_RLIMEALARMANDSTATUS_ALARMSTATUS = "AlarmStatus";

	static final java.lang.String ATTR_RLIMEALARM_DEGRADEDSERVICE = "DegradedService";

	static final java.lang.String ATTR_RLIMEALARM_IMGROUPSTATUSBITS = "IMGroupStatusBits";

	static final java.lang.String ATTR_RLIMEALARM_LLUNABLETOPROTECT = "LLUnableToProtect";

	static final java.lang.String ATTR_RLIMEALARM_NOTRAFFIC = "NoTraffic";

	static final java.lang.String ATTR_RLIMEALARM_OVERSUBSCRIPTION = "Oversubscription";

	static final java.lang.String ATTR_RLIMEALARM_REASSEMBLYFAILURE = "ReassemblyFailure";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_GROUPINDEX = "GroupIndex";

	/** Attribute LinkIndex name. */
	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_LINKINDEX = "LinkIndex";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_LINKSTATUS = "LinkStatus";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_MAXSPEED = "MaxSpeed";

	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_MINSPEED = "MinSpeed";

	/** Attribute Speed name. */
	static final java.lang.String ATTR_RLIMEPACKETLINKSTATUS_SPEED = "Speed";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPALARMANDSTATUS_ALARMSTATUSBITS = "AlarmStatusBits";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPALARMANDSTATUS_RESOURCEOVERSUBSCRIPTION = "ResourceOversubscription";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_FREETAFCAPACITY = "FreeTAFCapacity";

	static final java.lang.String ATTR_RLIMERESOURCEGROUPSTATUSANDCONFIG_RESOURCEOVERSUBSCRIPTIONALARMENABLE = "ResourceOversubscriptionAlarmEnable";

	/** Attribute AlarmEnableBits name. */
	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_ALARMENABLEBITS = "AlarmEnableBits";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_DEGRADEDSERVICEALARMENABLE = "DegradedServiceAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_ENABLESEGMENTATION = "EnableSegmentation";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_LLUNABLETOPROTECTALARMENABLE = "LLUnableToProtectAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MAXSPEED = "MaxSpeed";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MAXSUPPORTEDCAPACITY = "MaxSupportedCapacity";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_MINSPEED = "MinSpeed";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_NOTRAFFICALARMENABLE = "NoTrafficAlarmEnable";

	/** Attribute NumberOfSupportedLinks name. */
	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_NUMBEROFSUPPORTEDLINKS = "NumberOfSupportedLinks";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_OVERSUBSCRIPTIONALARMENABLE = "OversubscriptionAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_REASSEMBLYFAILUREALARMENABLE = "ReassemblyFailureAlarmEnable";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_SEGMENTATIONSTATUS = "SegmentationStatus";

	static final java.lang.String ATTR_RLIMESTATUSANDCONFIG_WANPORTUSAGE = "WanPortUsage";

	static final java.lang.String ATTR_RLIME_CONFIGSUPPORTED = "ConfigSupported";

	static final java.lang.String ATTR_RLIME_IFINDEX = "IfIndex";

	static final java.lang.String ATTR_RLIME_NOTIFICATIONSSUMMARY = "NotificationsSummary";

	static final java.lang.String ATTR_RLIME_PROVIDER = "Provider";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_HITLESSPHASE = "HitlessPhase";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_RFINPUTTHRESHOLDPROTECTION = "RfInputThresholdProtection";

	static final java.lang.String ATTR_RLLINEPROTECTIONSTATUS_TXSWITCHOVER = "TxSwitchOver";

	/** ATTR_RLP_IF_ACMPERFORMANCEALARMS constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_ACMPERFORMANCEALARMS = "ACMPerformanceAlarms";

	/** ATTR_RLP_IF_CLEARCOUNTERS constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_CLEARCOUNTERS = "ClearCounters";

	/** ATTR_RLP_IF_HCCNE constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_HCCNE = "HccNe";

	static final java.lang.String ATTR_RLP_IF_PERFORMANCETYPE = "PerformanceType";

	/**
	 * ATTR_RLP_IF_REMOTETXSWITCHOVER constant defining name of attribute
	 */
	static final java.lang.String ATTR_RLP_IF_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	/**
	 * ATTR_RLP_IF_RFINPUTTHRESHOLDALARM constant defining name of attribute
	 */
	static final java.lang.String ATTR_RLP_IF_RFINPUTTHRESHOLDALARM = "RfInputThresholdAlarm";

	/** ATTR_RLP_IF_RLTIDALARM constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_RLTIDALARM = "RltIdAlarm";

	static final java.lang.String ATTR_RLP_IF_RLTLOGICALINDEX = "RLTLogicalIndex";

	static final java.lang.String ATTR_RLP_IF_RLTSWITCHALARMRESET = "RLTSwitchAlarmReset";

	/** ATTR_RLP_IF_SUMMARYALARM constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_SUMMARYALARM = "SummaryAlarm";

	/** ATTR_RLP_IF_TXSWITCHOVER constant defining name of attribute */
	static final java.lang.String ATTR_RLP_IF_TXSWITCHOVER = "TxSwitchOver";

	static final java.lang.String ATTR_RLP_IF_UNABLETOPROTECT = "UnableToProtect";

	static final java.lang.String ATTR_RLP_IF_VIEWPERFORMANCE = "ViewPerformance";

	static final java.lang.String ATTR_RL_PROTECTION_ACTIVEMMU = "ActiveMMU";

	static final java.lang.String ATTR_RL_PROTECTION_ACTIVERXRADIO = "ActiveRxRadio";

	/** Attribute ActiveTxRadio name. */
	static final java.lang.String ATTR_RL_PROTECTION_ACTIVETXRADIO = "ActiveTxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_FAR_END_PREFERREDRXRADIO = "PreferredRxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_FAR_END_RLPROTECTIONCAPABILITY = "RLProtectionCapability";

	static final java.lang.String ATTR_RL_PROTECTION_NEAR_END_PREFERREDRXRADIO = "PreferredRxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_NEAR_END_RLPROTECTIONCAPABILITY = "RLProtectionCapability";

	static final java.lang.String ATTR_RL_PROTECTION_PREFERREDTXRADIO = "PreferredTxRadio";

	static final java.lang.String ATTR_RL_PROTECTION_REMOTETXSWITCHOVER = "RemoteTxSwitchOver";

	static final java.lang.String ATTR_RL_PROTECTION_SWITCHMODE = "SwitchMode";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_ATPCCAPABILITY constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_ATPCCAPABILITY = "AtpcCapability";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODE = "ChannelMode";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_INTERFACES = "Interfaces";

	/** Attribute Name name. */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_NAME = "Name";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITY constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITY = "TerminalCapability";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TERMINALCAPABILITYTABLE = "TerminalCapabilityTable";

	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_FAR_END_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLE_TERMINAL_TERMID constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLE_TERMINAL_TERMID = "TermId";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTIVELOOPS = "ActiveLoops";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTUALLISTOFE1S = "ActualListOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ACTUALROWINDEX = "ActualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ADAPTIVEMANUALMODE = "AdaptiveManualMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ATPCCAPABILITY = "AtpcCapability";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_BERALARMTHRESHOLD = "BerAlarmThreshold";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_BITPIPECAPACITY = "BitPipeCapacity";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CAPABILITIESLASTCHANGE constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITY = "Capacity";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITYLICENSE = "CapacityLicense";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CAPACITYMODULATION constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODE = "ChannelMode";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODEOPERSTATUS constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DCNLINE = "DCNLine";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DCNRADIO = "DCNRadio";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_DESIREDNUMBEROFE1S = "DesiredNumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_E1LOOPS = "E1Loops";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_EXTTYPE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_EXTTYPE = "ExtType";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FADENOTIFICATIONTIMER = "FadeNotificationTimer";

	/** ATTR_RL_XF_MLNE_TERMINAL_FADINGRATES constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FADINGRATES = "FadingRates";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FARENDID = "FarEndId";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALFARENDLISTOFE1S constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALFARENDLISTOFE1S = "ActualFarEndListOfE1s";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALROWINDEX constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ACTUALROWINDEX = "ActualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ADAPTIVEMANUALMODE = "AdaptiveManualMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_BITPIPECAPACITY = "BitPipeCapacity";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE constant
	 * defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPABILITIESLASTCHANGE = "CapabilitiesLastChange";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYLICENSE = "CapacityLicense";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYMODULATION constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CAPACITYMODULATION = "CapacityModulation";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODE = "ChannelMode";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_CHANNELMODEOPERSTATUS = "ChannelModeOperStatus";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DCNLINE = "DCNLine";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DCNRADIO = "DCNRadio";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_DESIREDNUMBEROFE1S = "DesiredNumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_EXTTYPE = "ExtType";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_FRAMEFORMATVER = "FrameFormatVer";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_INTERFACES = "Interfaces";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ISHC = "IsHC";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_LINEPROTECTION = "LineProtection";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MANUALROWINDEX constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MANUALROWINDEX = "ManualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MAXROWINDEX = "MaxRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_MODULATION = "Modulation";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_NUMBEROFE1S = "NumberOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_PTPENABLED constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_PTPENABLED = "PtPEnabled";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ROWINDEX constant defining RowIndex
	 * attribute name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_ROWINDEX = "RowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SPECTRUMEFFICIENCYCLASS = "SpectrumEfficiencyClass";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SUPPORTSXPIC constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_SUPPORTSXPIC = "SupportsXpic";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINALCAPABILITY constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINALCAPABILITY = "TerminalCapability";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINTERFACES constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TERMINTERFACES = "TermInterfaces";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TNNAME = "TnName";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_FAR_END_XPICRESTORE constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FAR_END_XPICRESTORE = "XPICRestore";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_FRAMEFORMATVER = "FrameFormatVer";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_INTERFACES constant defining interface
	 * attribute name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_INTERFACES = "Interfaces";

	/** Attribute IsHC name. */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ISHC = "IsHC";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LINELOOPDESC = "LineLoopDesc";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LINEPROTECTION = "LineProtection";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LISTOFE1S = "ListOfE1s";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LISTOFE1SUPPORTED = "ListOfE1Supported";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_LOCALLOOPDESC = "LocalLoopDesc";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_MANUALROWINDEX constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MANUALROWINDEX = "ManualRowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MAXROWINDEX = "MaxRowIndex";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_MODULATION constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_MODULATION = "Modulation";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_NOTIFICATIONS = "Notifications";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_NUMBEROFE1S constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_NUMBEROFE1S = "NumberOfE1s";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_OUTPUTPOWERMODEADMINSTATUS constant defining
	 * name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_OUTPUTPOWERMODEADMINSTATUS = "OutputPowerModeAdminStatus";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_PTPENABLED constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_PTPENABLED = "PtPEnabled";

	/** ATTR_RL_XF_MLNE_TERMINAL_RADIOIDCHECK constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RADIOIDCHECK = "RadioIdCheck";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RESTORE = "Restore";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_ROWINDEX constant defining RowIndex attribute
	 * name
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_ROWINDEX = "RowIndex";

	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_RXLOOPDESC = "RXLoopDesc";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_SPECTRUMEFFICIENCYCLASS constant defining name
	 * of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_SPECTRUMEFFICIENCYCLASS = "SpectrumEfficiencyClass";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMID constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMID = "TermId";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMINALCAPABILITY constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMINALCAPABILITY = "TerminalCapability";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_TERMINTERFACES constant defining name of
	 * attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TERMINTERFACES = "TermInterfaces";

	/** ATTR_RL_XF_MLNE_TERMINAL_TNNAME constant defining name of attribute */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TNNAME = "TnName";

	/** Attribute TrafficAndDCN name. */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_TRAFFICANDDCN = "TrafficAndDCN";

	/**
	 * ATTR_RL_XF_MLNE_TERMINAL_XPICRESTORE constant defining name of attribute
	 */
	static final java.lang.String ATTR_RL_XF_MLNE_TERMINAL_XPICRESTORE = "XPICRestore";

	static final java.lang.String ATTR_RMM_ADMINSTATUS = "AdminStatus";

	static final java.lang.String ATTR_RMM_ALARMSTATUSSUMMARY = "AlarmStatusSummary";

	static final java.lang.String ATTR_RMM_NPUMOID = "NpuMoid";

	static final java.lang.String ATTR_RMM_PROVIDER = "Provider";

	static final java.lang.String ATTR_RMM_UNITID = "UnitId";
}
