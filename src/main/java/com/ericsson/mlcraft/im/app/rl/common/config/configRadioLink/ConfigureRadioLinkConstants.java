/*
 * Collects the attribute names, labels and enumeration values used by the radio link configuration
 * code, so every class reads and sets attributes through the same strings. Interface fields are
 * implicitly public, static and final, so implementing or referencing this interface gives direct
 * access to them. Several constants hold identical strings under different names, and either name
 * reaches the same attribute.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink;

public interface ConfigureRadioLinkConstants {

    /**
     * Holds the same text that ConfigRadioLink appends, as a literal, when building the far-end
     * config id.
     */
    public static final String FAREND = "farEnd";
    /**
     * Label names for marking a mismatch between actual and desired values, one for a single value
     * and one for the E1 list.
     */
    public static final String LABEL_ACTUAL_AND_DESIRED_DIFFERS = "ActualAndDesiredDiffers";
    public static final String LABEL_LIST_OF_E1_ACTUAL_AND_DESIRED_DIFFERS = "ListOfE1sActualAndDesiredDiffers";

    /**
     * Holds the same string as ATTR_HS_TXFREQ below, so both names refer to one attribute.
     */
    public static final String ATTR_HS_TX_FREQ = "HighSlotTxFrequency";
    public static final String ATTR_PROT_MODE = "ProtectionMode";
    /**
     * The same string is held by ATTR_LINE_PROT_MODE further down.
     */
    public static final String ATTR_LINE_PROTECTION_MODE = "LineProtectionMode";

    /**
     * Operational status names for the RAU split by low and high slot; the MMU pair follows.
     */
    public static final String ATTR_LS_RAU_OPER_STATUS = "LowSlotRAUOperStatus";
    public static final String ATTR_HS_RAU_OPER_STATUS = "HighSlotRAUOperStatus";

    public static final String ATTR_LS_MMU_OPER_STATUS = "LowSlotMMUOperStatus";
    public static final String ATTR_HS_MMU_OPER_STATUS = "HighSlotMMUOperStatus";

    /**
     * Repair flags, one per slot for each of the MMU and the RAU.
     */
    public static final String ATTR_LS_MMU_IN_REPAIR = "LowSlotMMUInRepair";
    public static final String ATTR_HS_MMU_IN_REPAIR = "HighSlotMMUInRepair";
    public static final String ATTR_LS_RAU_IN_REPAIR = "LowSlotRAUInRepair";
    public static final String ATTR_HS_RAU_IN_REPAIR = "HighSlotRAUInRepair";

    /**
     * Near-end transmit and receive frequency names per slot; the far-end forms below add a FarEnd
     * prefix to these same names.
     */
    public static final String ATTR_LS_TXFREQ = "LowSlotTxFrequency";
    public static final String ATTR_HS_TXFREQ = "HighSlotTxFrequency";
    public static final String ATTR_LS_RXFREQ = "LowSlotRxFrequency";
    public static final String ATTR_HS_RXFREQ = "HighSlotRxFrequency";

    public static final String ATTR_FAR_LS_TXFREQ = "FarEndLowSlotTxFrequency";
    public static final String ATTR_FAR_LS_RXFREQ = "FarEndLowSlotRxFrequency";

    public static final String ATTR_FAR_HS_TXFREQ = "FarEndHighSlotTxFrequency";
    public static final String ATTR_FAR_HS_RXFREQ = "FarEndHighSlotRxFrequency";

    /**
     * Base frequency names per slot and direction for the far end; the unprefixed near-end set
     * follows.
     */
    public static final String ATTR_FAR_LS_RX_BASE_FREQ = "FarEndLowSlotBaseRxFrequency";
    public static final String ATTR_FAR_LS_TX_BASE_FREQ = "FarEndLowSlotBaseTxFrequency";
    public static final String ATTR_FAR_HS_RX_BASE_FREQ = "FarEndHighSlotBaseRxFrequency";
    public static final String ATTR_FAR_HS_TX_BASE_FREQ = "FarEndHighSlotBaseTxFrequency";

    public static final String ATTR_LS_RX_BASE_FREQ = "LowSlotBaseRxFrequency";
    public static final String ATTR_LS_TX_BASE_FREQ = "LowSlotBaseTxFrequency";
    public static final String ATTR_HS_RX_BASE_FREQ = "HighSlotBaseRxFrequency";
    public static final String ATTR_HS_TX_BASE_FREQ = "HighSlotBaseTxFrequency";

    /**
     * Duplex checkbox and duplex frequency names per slot.
     */
    public static final String ATTR_HS_DUPLEX_CHECKBOX = "HighSlotDuplex";
    public static final String ATTR_LS_DUPLEX_CHECKBOX = "LowSlotDuplex";
    public static final String ATTR_LS_DUPLEX_FREQ = "LowSlotDuplexFreq";
    public static final String ATTR_HS_DUPLEX_FREQ = "HighSlotDuplexFreq";

    /**
     * These FE names hold exactly the same strings as the near-end duplex names above, so code
     * using either set reads or writes the same attribute name.
     */
    public static final String ATTR_FE_HS_DUPLEX_CHECKBOX = "HighSlotDuplex";
    public static final String ATTR_FE_LS_DUPLEX_CHECKBOX = "LowSlotDuplex";
    public static final String ATTR_FE_LS_DUPLEX_FREQ = "LowSlotDuplexFreq";
    public static final String ATTR_FE_HS_DUPLEX_FREQ = "HighSlotDuplexFreq";

    /**
     * Admin status and notification names per slot, first for the MMU and then for the RAU.
     */
    public static final String ATTR_LS_MMU_ADMIN_STATUS = "LowSlotMMUAdminStatus";
    public static final String ATTR_HS_MMU_ADMIN_STATUS = "HighSlotMMUAdminStatus";

    public static final String ATTR_LS_MMU_NOTIFICATIONS = "LowSlotMMUNotifications";
    public static final String ATTR_HS_MMU_NOTIFICATIONS = "HighSlotMMUNotifications";

    public static final String ATTR_LS_RAU_ADMIN_STATUS = "LowSlotRAUAdminStatus";
    public static final String ATTR_HS_RAU_ADMIN_STATUS = "HighSlotRAUAdminStatus";

    public static final String ATTR_LS_RAU_NOTIFICATIONS = "LowSlotRAUNotifications";
    public static final String ATTR_HS_RAU_NOTIFICATIONS = "HighSlotRAUNotifications";

    /**
     * Output power and power mode names per slot.
     */
    public static final String ATTR_LS_OUTPUT_POWER = "LowSlotOutputPower";
    public static final String ATTR_HS_OUTPUT_POWER = "HighSlotOutputPower";

    public static final String ATTR_LS_PWR_MODE = "LowSlotPowerMode";
    public static final String ATTR_HS_PWR_MODE = "HighSlotPowerMode";

    /**
     * The far-end high-slot and near-end low-slot transmitter status names come first; their
     * counterparts follow after the booster names.
     */
    public static final String ATTR_FAR_HS_TS = "FarEndHighSlotTransmitterStatus";
    public static final String ATTR_LS_TRANSMITTER_STATUS = "LowSlotTransmitterStatus";

    /**
     * These booster names share their strings with HS_RADIOLNK_BOOSTER and LS_RADIOLNK_BOOSTER
     * further down.
     */
    public static final String HIGH_SLOT_RADIO_LINK_BOOSTER = "HighSlotRadioLinkBooster";
    public static final String LOW_SLOT_RADIO_LINK_BOOSTER = "LowSlotRadioLinkBooster";
    public static final String ATTR_HS_TRANSMITTER_STATUS = "HighSlotTransmitterStatus";
    public static final String ATTR_FAR_LS_TS = "FarEndLowSlotTransmitterStatus";

    public static final String ATTR_LS_ATPC_MAX_OUTPUT_POWER = "LowSlotAtpcMaxOutputPower";
    public static final String ATTR_HS_ATPC_MAX_OUTPUT_POWER = "HighSlotAtpcMaxOutputPower";

    /**
     * The attribute strings end in AtpcSelectedInputPowerFar, so the constant names and the
     * attribute text differ.
     */
    public static final String ATTR_LS_TARGET_INPUT_PWR = "LowSlotAtpcSelectedInputPowerFar";
    public static final String ATTR_HS_TARGET_INPUT_PWR = "HighSlotAtpcSelectedInputPowerFar";

    public static final String ATTR_LS_INPUT_ALARM_THRESHOLD = "LowSlotInputAlarmThreshold";
    public static final String ATTR_HS_INPUT_ALARM_THRESHOLD = "HighSlotInputAlarmThreshold";

    /**
     * Near-end and far-end identifier names; the ML CS variants further down use their own
     * strings.
     */
    public static final String ATTR_NEAR_END_ID = "NearEndID";
    public static final String ATTR_FAR_END_ID = "FarEndID";

    /**
     * Only the high slot has its own capacity-and-modulation name; ATTR_CAP_MOD carries no slot
     * prefix.
     */
    public static final String ATTR_FAR_MODULATION = "FarEndModulation";
    public static final String ATTR_CAP_MOD = "TrafficCapMod";
    public static final String ATTR_HS_CAP_MOD = "HighSlotTrafficCapMod";
    public static final String ATTR_MODULATION = "Modulation";
    public static final String ATTR_CAPACITY = "TrafficCapacity";

    /**
     * Holds the same string as ATTR_LINE_PROTECTION_MODE.
     */
    public static final String ATTR_LINE_PROT_MODE = "LineProtectionMode";

    /**
     * Link-wide settings with no slot or end prefix.
     */
    public static final String ATTR_DCN_ONLY = "DCN_Only";
    public static final String ATTR_BER_THRESHOLD = "BERThreshold";
    public static final String ATTR_FADE_NOT_TIMER = "FadeNotificationTimer";
    public static final String ATTR_RADIO_ID_CHECK = "RadioIdCheck";
    public static final String ATTR_NOTIFICATIONS = "Notifications";

    public static final String ATTR_DCN_LINE = "DCNLine";
    public static final String ATTR_DCN_RADIO = "DCNRadio";

    /**
     * XPIC companion slot and MMU support names per slot, plus the link-wide Xpic attribute.
     */
    public static final String ATTR_LS_XPIC_COMP = "LowSlotXpicCompanionSlot";
    public static final String ATTR_HS_XPIC_COMP = "HighSlotXpicCompanionSlot";

    public static final String ATTR_LS_MMU_XPIC_SUP = "LowSlotMMUXpicSupport";
    public static final String ATTR_HS_MMU_XPIC_SUP = "HighSlotMMUXpicSupport";
    public static final String ATTR_XPIC = "Xpic";

    public static final String ATTR_TERMINAL_MOID = "TerminalMOID";

    /**
     * Bit pipe support and channel mode and spacing names.
     */
    public static final String ATTR_BIT_PIPE_SUPPORTED = "BitPipeSupport";
    public static final String ATTR_CHANNEL_SPACING_NOT_BIT_PIPE_SUPPORTED = "ChannelSpacingNotBitpipeSupport";
    public static final String ATTR_CHANNEL_MODE_OPERSTATUS = "ChannelModeOperStatus";
    public static final String ATTR_CHANNEL_MODE = "ChannelMode";
    public static final String ATTR_CHANNEL_SPACING = "ChannelSpacing";

    public static final String ATTR_FAR_END_IN_CONT_GROUP = "FarEndInContactGroup";

    /**
     * Group and config names for each end; near-end and far-end names differ only in their prefix.
     */
    public static final String ATTR_FE_CAPACITY_GROUP = "FarEndCapacityGroup";
    public static final String ATTR_NE_CAPACITY_GROUP = "NearEndCapacityGroup";
    public static final String ATTR_FE_HS_ALARM_INPUT_THR_CONF = "FarEndHighAlarmThresholdConfig";
    public static final String ATTR_NE_HS_ALARM_INPUT_THR_CONF = "NearEndHighAlarmThresholdConfig";

    public static final String ATTR_FE_HS_TX_ATTENUATOR_CONF = "FarEndHighTXAttenuatorConfig";
    public static final String ATTR_NE_HS_TX_ATTENUATOR_CONF = "NearEndHighTXAttenuatorConfig";

    public static final String ATTR_NE_HS_RADIO_CONF = "NearEndHighSlotRadioConfig";
    public static final String ATTR_NE_HS_RF_CONF = "NearEndHighSlotRFConfig";
    public static final String ATTR_FE_HS_RADIO_CONF = "FarEndHighSlotRadioConfig";
    public static final String ATTR_FE_HS_RF_CONF = "FarEndHighSlotRFConfig";
    public static final String ATTR_FAR_END_UPPER = "FarEndUpper";
    public static final String ATTR_FAR_END_IN_CONTACT = "FarEndInContact";

    public static final String ATTR_FE_HS_ATPC_PRESENT = "FarEndHighATPCPresent";
    public static final String ATTR_NE_HS_ATPC_PRESENT = "NearEndHighATPCPresent";
    /**
     * Transmit attenuator names per slot.
     */
    public static final String ATTR_LS_TX_ATTENUATOR = "LowSlotTxAttenuator";
    public static final String ATTR_HS_TX_ATTENUATOR = "HighSlotTxAttenuator";

    public static final String ATTR_BIT_PIPE_CAPACITY_MODULATION = "BitPipeCapacityModulation";
    public static final String ATTR_MIN_BIT_PIPE_CAPACITY_MODULATION = "MinBitPipeCapacityModulation";
    /**
     * Hold the same strings as the booster constants beside the transmitter status names.
     */
    public static final String HS_RADIOLNK_BOOSTER = "HighSlotRadioLinkBooster";
    public static final String LS_RADIOLNK_BOOSTER = "LowSlotRadioLinkBooster";

    /**
     * Adaptive modulation names, followed by the spectrum efficiency and maximum capacity
     * modulation names.
     */
    public static final String ATTR_ADAPTIVE = "Adaptive";
    public static final String ATTR_ADAPTIVE_SUPPORT = "AdaptiveSupport";
    public static final String ATTR_ADAPTIVE_MANUAL_MODE = "AdaptiveManualMode";

    public static final String ATTR_SPECTRUM_EFFICIENCY_CLASS = "SpectrumEfficiencyClass";
    public static final String ATTR_MAX_CAPACITY_MODULATION = "MaxCapacityModulation";

    /**
     * Actual and desired E1 count names, paired with the mismatch labels at the top.
     */
    public static final String ATTR_ACTUAL_NUMBER_OF_E1 = "ActualNumberOfE1";
    public static final String ATTR_DESIRED_NUMBER_OF_E1 = "DesiredNumberOfE1";

    /**
     * Ethernet capacity, tributary name and E1 list names.
     */
    public static final String ATTR_ACTUAL_ETHERNET_CAPACITY = "ActualEthernetCapacity";
    public static final String ATTR_TRIB_NAME = "TribName";
    public static final String ATTR_NUMBER_OF_E1 = "NumberOfE1";
    public static final String ATTR_LIST_OF_E1 = "ListOfE1s";
    public static final String ATTR_ETHERNET_CAPACITY = "EthernetCapacity";
    public static final String ATTR_MAX_ETHERNET_CAPACITY = "MaxEthernetCapacity";

    /**
     * Current and maximum row index names for the terminal capability data.
     */
    public static final String ATTR_TERM_CAPABILITY_ROW_INDEX = "TerminalCapabilityRowIndex";
    public static final String ATTR_TERM_CAPABILITY_MAX_ROW_INDEX = "TerminalCapabilityMaxRowIndex";

    public static final String ATTR_FE_ATPC_NOT_AVAILABLE_GROUP = "FarEndATPCNotAvailableGroup";
    public static final String ATTR_FE_ATPC_AVAILABLE_GROUP = "FarEndATPCAvailableGroup";

    /**
     * Output power used with no connection, and ATPC fallback enable flags per slot.
     */
    public final static String ATTR_RF_SELECTED_OUTPUT_POWER_NO_CONNECTION = "SelectedOutputPowerNoConnection";
    public final static String ATTR_RF_ATPC_FALLBACK_HS_ENABLED = "EnableHighSlotATPCFallback";
    public final static String ATTR_RF_ATPC_FALLBACK_LS_ENABLED = "EnableLowSlotATPCFallback";

    /**
     * Values for the ATPC fallback enable attributes: yes is 3, no is 2 and other is 1, so a check
     * for enabled must compare against 3 rather than test for a nonzero value.
     */
    public static final int EV_ATPC_FALLBACK_ENABLED_YES = 3;
    public static final int EV_ATPC_FALLBACK_ENABLED_NO = 2;
    public static final int EV_ATPC_FALLBACK_ENABLED_OTHER = 1;

    /**
     * Integer codes named for ATPC fallback and fallback-with-autorestore support; unknown
     * spectrum efficiency class is 1.
     */
    public static final int EV_TERM_CAPACITY_ATPCFALLBACK_SUPPORTED = 6;
    public static final int EV_TERM_CAPACITY_ATPCFALLBACK_AUTORESTORE_SUPPORTED = 7;
    public static final int EV_SPECTRUM_EFFICIENCY_CLASS_UNKNOWN = 1;

    /**
     * Line protection license names for each end.
     */
    public static final String ATTR_NE_LINE_PROT_LICENSE = "NearEndLineProtLicense";
    public static final String ATTR_FE_LINE_PROT_LICENSE = "FarEndLineProtLicense";

    /**
     * Both XPIC group names hold 'XpicGroup', so near and far end share one attribute name here.
     * The enable group and restore button names below carry an end prefix.
     */
    public static final String ATTR_FE_XPIC_GROUP = "XpicGroup";
    public static final String ATTR_NE_XPIC_GROUP = "XpicGroup";

    public static final String ATTR_FE_XPIC_ENABLE_GROUP = "FarEndXpicEnableGroup";
    public static final String ATTR_NE_XPIC_ENABLE_GROUP = "NearEndXpicEnableGroup";
    public static final String ATTR_NE_XPIC_RESTORE_BUTTON = "NearEndXpicRestoreButton";
    public static final String ATTR_FE_XPIC_RESTORE_BUTTON = "FarEndXpicRestoreButton";

    /**
     * The constant ATTR_IS_ML_CS holds 'IsMMU2CS', so its name and its attribute string differ;
     * the ID and holder names after it carry NearEnd and FarEnd prefixes.
     */
    public static final String ATTR_IS_ML_CS = "IsMMU2CS";
    public static final String ATTR_ML_CS_NEAR_END_ID = "NearEndIDMLCS";
    public static final String ATTR_ML_CS_FAR_END_ID = "FarEndIDMLCS";
    public static final String ATTR_ML_CS_NEAR_END_ID_HOLDER = "NearEndIDMLCSHolder";
    public static final String ATTR_ML_CS_FAR_END_ID_HOLDER = "FarEndIDMLCSHolder";

    /**
     * XPIC support flags, one per end.
     */
    public static final String ATTR_XPIC_SUPPORTED_IN_FAR_END = "IsXpicSupportedInFarEnd";
    public static final String ATTR_XPIC_SUPPORTED_IN_NEAR_END = "IsXpicSupportedInNearEnd";

    public static final String ATTR_UNIT_IS_IN_NP1_PROTECTION = "IsInNp1Protection";
    public static final String ATTR_UNIT_NP1_PROTECTION = "N_plus_1_Protection";

    /**
     * Enabled is 2 and disabled is 3, the opposite order to the ATPC fallback values above, where
     * yes is 3 and no is 2.
     */
    public static final int DUPLEX_CONFIG_ENABLED = 2;
    public static final int DUPLEX_CONFIG_DISABLED = 3;

    /**
     * Only the fixed duplex type value is defined here.
     */
    public static final int DUPLEX_TYPE_FIXED = 2;

}
