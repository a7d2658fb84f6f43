/*
 * Declares the text constants shared by the status panels. Each one is implicitly public static
 * final and holds "$CommonStatus." followed by a key. Classes that implement the interface, such
 * as E1SncpStatus, can use the constants without qualification. E1SncpStatus does this for its
 * title and for its switch count header.
 */
package com.ericsson.mlcraft.common.status;

public interface ICommonStatusLang {

    /**
     * FAMILY equals the text between the "$" and the dot in every constant below. Nothing in the
     * code derives one from the other, so they only stay matched if both are edited together.
     */
    String FAMILY = "CommonStatus";

    /**
     * Each _WIDE constant is a separate string from its plain counterpart. For example,
     * ADMIN_STATUS and ADMIN_STATUS_WIDE are two distinct keys.
     */
    String LANG_ADMIN_STATUS = "$CommonStatus.ADMIN_STATUS";
    String LANG_ADMIN_STATUS_WIDE = "$CommonStatus.ADMIN_STATUS_WIDE";
    String LANG_OPER_STATUS = "$CommonStatus.OPER_STATUS";
    String LANG_OPER_STATUS_WIDE = "$CommonStatus.OPER_STATUS_WIDE";
    String LANG_NOTIFICATIONS = "$CommonStatus.NOTIFICATIONS";
    String LANG_EQUIP_OOS = "$CommonStatus.EQUIP_OOS";
    /**
     * E1SncpStatus puts this after LANG_SNCP and the object class name to form its title.
     */
    String LANG_STATUS = "$CommonStatus.STATUS";
    String LANG_SUMMARY = "$CommonStatus.SUMMARY";
    /**
     * From here down, the key after the dot normally equals the constant name minus LANG_. The
     * lines that break this pattern are noted where they occur.
     */
    String LANG_AIS = "$CommonStatus.AIS";
    String LANG_LOS = "$CommonStatus.LOS";
    String LANG_UAS = "$CommonStatus.UAS";
    String LANG_LOF = "$CommonStatus.LOF";
    String LANG_RAI = "$CommonStatus.RAI";
    String LANG_LOMF = "$CommonStatus.LOMF";
    String LANG_CLOCK_LOSS = "$CommonStatus.CLOCK_LOSS";
    String LANG_CLOCK_SOURCE = "$CommonStatus.CLOCK_SOURCE";
    String LANG_NOTIF_SUMMARY = "$CommonStatus.NOTIF_SUMMARY";
    String LANG_AIS_DETECTION = "$CommonStatus.AIS_DETECTION";
    String LANG_SERVICE_CLASS = "$CommonStatus.SERVICE_CLASS";
    String LANG_MTU_SIZE = "$CommonStatus.MTU_SIZE";
    String LANG_TERMINAL_NAME = "$CommonStatus.TERMINAL_NAME";
    String LANG_TERMINAL_ID = "$CommonStatus.TERMINAL_ID";
    String LANG_MSRS_STATUS = "$CommonStatus.MSRS_STATUS";
    String LANG_LINE_SECTION_STATUS = "$CommonStatus.LINE_SECTION_STATUS";
    String LANG_UNABLE_TO_PROTECT = "$CommonStatus.UNABLE_TO_PROTECT";
    String LANG_MSRS_MODE_MISMATCH = "$CommonStatus.MSRS_MODE_MISMATCH";
    String LANG_MSRS_RECEIVED_K1 = "$CommonStatus.MSRS_RECEIVED_K1";
    String LANG_LOP = "$CommonStatus.LOP";
    String LANG_RDI = "$CommonStatus.RDI";
    String LANG_UNEQUIPPED = "$CommonStatus.UNEQUIPPED";
    String LANG_PLM = "$CommonStatus.PLM";
    String LANG_TIM = "$CommonStatus.TIM";
    String LANG_DEG = "$CommonStatus.DEG";
    String LANG_LOM = "$CommonStatus.LOM";
    String LANG_ES = "$CommonStatus.ES";
    String LANG_SES = "$CommonStatus.SES";
    String LANG_CV = "$CommonStatus.CV";
    String LANG_RCC = "$CommonStatus.RCC";
    String LANG_ICC = "$CommonStatus.ICC";
    String LANG_HCC = "$CommonStatus.HCC";
    String LANG_ATPC_CAP_FAR_END = "$CommonStatus.ATPC_CAP_FAR_END";
    String LANG_IN_REPAIR = "$CommonStatus.IN_REPAIR";
    String LANG_UNIT_REMOVED = "$CommonStatus.UNIT_REMOVED";
    String LANG_UNIT_SUSPENDED = "$CommonStatus.UNIT_SUSPENDED";
    String LANG_HIGH_TEMP = "$CommonStatus.HIGH_TEMP";
    String LANG_HARDWARE_ERROR = "$CommonStatus.HARDWARE_ERROR";
    /**
     * These hardware, inaccessible and unsupported constants come in plain and _WIDE pairs.
     * LANG_UNSUPPORTED_RMM_VARIANT_WIDE has no plain partner here.
     */
    String LANG_HARDWARE_ERROR_WIDE = "$CommonStatus.HARDWARE_ERROR_WIDE";
    String LANG_WRONG_SOFTWARE = "$CommonStatus.WRONG_SOFTWARE";
    String LANG_UNIT_INACCESSIBLE = "$CommonStatus.UNIT_INACCESSIBLE";
    String LANG_UNIT_INACCESSIBLE_WIDE = "$CommonStatus.UNIT_INACCESSIBLE_WIDE";
    String LANG_UNSUPPORTED_UNIT = "$CommonStatus.UNSUPPORTED_UNIT";
    String LANG_UNSUPPORTED_UNIT_TYPE_RMM = "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM";
    String LANG_UNSUPPORTED_UNIT_TYPE_RMM_WIDE = "$CommonStatus.UNSUPPORTED_UNIT_TYPE_RMM_WIDE";
    String LANG_UNSUPPORTED_RMM_VARIANT_WIDE = "$CommonStatus.UNSUPPORTED_RMM_VARIANT_WIDE";
    String LANG_WRONG_POSITION = "$CommonStatus.WRONG_POSITION";
    String LANG_INCOMPATIBLE_UNITS = "$CommonStatus.INCOMPATIBLE_UNITS";
    String LANG_WRONG_NPU_SOFTWARE = "$CommonStatus.WRONG_NPU_SOFTWARE";
    String LANG_WRONG_NPU_SOFTWARE_WIDE = "$CommonStatus.WRONG_NPU_SOFTWARE_WIDE";
    String LANG_BR_PRESSED = "$CommonStatus.BR_PRESSED";
    /**
     * These two keys drop the PFU part of the constant name. LANG_PFU_POWER_FAILURE holds
     * "POWER_FAILURE" and LANG_PFU_CONTROL_FAILURE holds "CONTROL_FAILURE".
     */
    String LANG_PFU_POWER_FAILURE = "$CommonStatus.POWER_FAILURE";
    String LANG_PFU_CONTROL_FAILURE = "$CommonStatus.CONTROL_FAILURE";
    String LANG_PROTECTION_STATUS = "$CommonStatus.PROTECTION_STATUS";
    String LANG_PM_STATUS = "$CommonStatus.PM_STATUS";
    String LANG_PM_ALARMS = "$CommonStatus.PM_ALARMS";
    String LANG_PM_VIEW = "$CommonStatus.PM_VIEW";
    String LANG_HOP_SIDE_NEAR_END = "$CommonStatus.HOP_SIDE_NEAR_END";
    String LANG_HOP_SIDE_FAR_END = "$CommonStatus.HOP_SIDE_FAR_END";
    String LANG_EMPTY = "$CommonStatus.EMPTY";
    String LANG_ALARMS_AND_STATUS = "$CommonStatus.ALARMS_AND_STATUS";
    String LANG_ENABLED = "$CommonStatus.ENABLED";
    String LANG_ACTIVE = "$CommonStatus.ACTIVE";
    String LANG_SEVERITY = "$CommonStatus.SEVERITY";
    String LANG_PROBABLE_CAUSE = "$CommonStatus.PROBABLE_CAUSE";
    String LANG_SPECIFIC_PROBLEM = "$CommonStatus.SPECIFIC_PROBLEM";
    String LANG_DESCRIPTION = "$CommonStatus.DESCRIPTION";
    String LANG_SWITCH_STATUS = "$CommonStatus.SWITCH_STATUS";
    /**
     * E1SncpStatus shows this as the header label above the SwitchCount value.
     */
    String LANG_SWITCH_COUNT = "$CommonStatus.SWITCH_COUNT";
    String LANG_ALARM = "$CommonStatus.ALARM";
    String LANG_ALARMS = "$CommonStatus.ALARMS";
    String LANG_ATM_TC = "$CommonStatus.ATM_TC";
    /**
     * Every IMA constant keeps the IMA_ prefix in its key, so the constant name and the key still
     * match.
     */
    String LANG_IMA_LINK = "$CommonStatus.IMA_LINK";
    String LANG_ATM_LOCD = "$CommonStatus.ATM_LOCD";
    String LANG_IMA_RFI = "$CommonStatus.IMA_RFI";
    String LANG_IMA_NETS = "$CommonStatus.IMA_NETS";
    String LANG_IMA_LIF = "$CommonStatus.IMA_LIF";
    String LANG_IMA_NERS = "$CommonStatus.IMA_NERS";
    String LANG_IMA_LDS = "$CommonStatus.IMA_LDS";
    String LANG_IMA_FETS = "$CommonStatus.IMA_FETS";
    String LANG_IMA_TLM = "$CommonStatus.IMA_TLM";
    String LANG_IMA_FERS = "$CommonStatus.IMA_FERS";
    String LANG_IMA_RLM = "$CommonStatus.IMA_RLM";
    String LANG_IMA_TLI = "$CommonStatus.IMA_TLI";
    String LANG_IMA_TU = "$CommonStatus.IMA_TU";
    String LANG_IMA_RLI = "$CommonStatus.IMA_RLI";
    String LANG_IMA_RU = "$CommonStatus.IMA_RU";
    /**
     * Unlike the others, this value keeps the LANG_ prefix inside its key, giving
     * "$CommonStatus.LANG_ETHERNET_DOWN".
     */
    String LANG_ETHERNET_DOWN = "$CommonStatus.LANG_ETHERNET_DOWN";

    /**
     * E1SncpStatus places this between the class name and LANG_STATUS. For class E1 that gives "E1
     * $CommonStatus.SNCP $CommonStatus.STATUS".
     */
    String LANG_SNCP = "$CommonStatus.SNCP";

    // Labels
    String LANG_E1_STATUS_LABEL = "$CommonStatus.E1_STATUS";
    /**
     * The status label constants drop the _LABEL suffix from their key. For example,
     * LANG_DS1_STATUS_LABEL holds "DS1_STATUS".
     */
    String LANG_DS1_STATUS_LABEL = "$CommonStatus.DS1_STATUS";
    String LANG_VC12_STATUS_LABEL = "$CommonStatus.VC12_STATUS";
    String LANG_VC4_STATUS_LABEL = "$CommonStatus.VC4_STATUS";
    /**
     * LANG_MS_RS_STATUS_LABEL holds "MS_RS_STATUS" and LANG_MSRS_STATUS holds "MSRS_STATUS". They
     * differ by one underscore and are different keys.
     */
    String LANG_MS_RS_STATUS_LABEL = "$CommonStatus.MS_RS_STATUS";
    String LANG_STM1_STATUS_LABEL = "$CommonStatus.STM1_STATUS";

    /**
     * The INITSETUP constants that end in _LABEL also drop that suffix from the key, for example
     * "INITSETUP_MODULE". The ones without the suffix keep their name unchanged.
     */
    String LANG_INITSETUP_MODULE_LABEL = "$CommonStatus.INITSETUP_MODULE";
    String LANG_INITSETUP_SLOT_LABEL = "$CommonStatus.INITSETUP_SLOT";
    String LANG_INITSETUP_TERM_ID_LABEL = "$CommonStatus.INITSETUP_TERM_ID";
    String LANG_INITSETUP_PROT_MODE_LABEL = "$CommonStatus.INITSETUP_PROT_MODE";
    String LANG_INITSETUP_PROT_SLOTS_LABEL = "$CommonStatus.INITSETUP_PROT_SLOTS";
    String LANG_INITSETUP_CAPACITY_MODULATION = "$CommonStatus.INITSETUP_CAPACITY_MODULATION";
    String LANG_INITSETUP_PACKET_LINK_CAPACITY = "$CommonStatus.INITSETUP_PACKET_LINK_CAPACITY";
    String LANG_INITSETUP_FAR_END_NAME = "$CommonStatus.INITSETUP_FAR_END_NAME";
    String LANG_INITSETUP_FAR_END_TERM_ID = "$CommonStatus.INITSETUP_FAR_END_TERM_ID";
    String LANG_INITSETUP_FAR_END_NE_NAME = "$CommonStatus.INITSETUP_FAR_END_NE_NAME";
    String LANG_INITSETUP_RLT = "$CommonStatus.INITSETUP_RLT";
    String LANG_INITSETUP_RLT_ID = "$CommonStatus.INITSETUP_RLT_ID";
    String LANG_INITSETUP_RLT_MODE = "$CommonStatus.INITSETUP_RLT_MODE";
    /**
     * There are four numbered keys, 01 to 04, and each is a separate string.
     */
    String LANG_INITSETUP_CT_MEMBER_01 = "$CommonStatus.INITSETUP_CT_MEMBER_01";
    String LANG_INITSETUP_CT_MEMBER_02 = "$CommonStatus.INITSETUP_CT_MEMBER_02";
    String LANG_INITSETUP_CT_MEMBER_03 = "$CommonStatus.INITSETUP_CT_MEMBER_03";
    String LANG_INITSETUP_CT_MEMBER_04 = "$CommonStatus.INITSETUP_CT_MEMBER_04";
    String LANG_INITSETUP_CFG_SPEED = "$CommonStatus.INITSETUP_CFG_SPEED";
    String LANG_INITSETUP_NO_OF_E1 = "$CommonStatus.INITSETUP_NO_OF_E1";
    String LANG_INITSETUP_ACT_TDM_ALLOCATION = "$CommonStatus.INITSETUP_ACT_TDM_ALLOCATION";
    String LANG_INITSETUP_XPIC = "$CommonStatus.INITSETUP_XPIC";
    String LANG_INITSETUP_MIMO = "$CommonStatus.INITSETUP_MIMO";
    String LANG_INITSETUP_MLHC = "$CommonStatus.INITSETUP_MLHC";
    String LANG_INITSETUP_FAR_END_RLT = "$CommonStatus.INITSETUP_FAR_END_RLT";
    String LANG_INITSETUP_FAR_END_RLT_ID = "$CommonStatus.INITSETUP_FAR_END_RLT_ID";

    /**
     * This key differs from the constant name: it gains COMMON_ in front and _MSG at the end.
     */
    String LANG_IFC_UNAVAILABLE = "$CommonStatus.COMMON_IFC_UNAVAILABLE_MSG";

    String LANG_SPEEDMBIT = "$CommonStatus.SPEEDMBIT";
    String LANG_MAXSPEED = "$CommonStatus.MAXSPEED";
    String LANG_SAR = "$CommonStatus.SAR";
    /**
     * This key differs from the constant name. It is "RADIO_LINK_BONDING_STATUS", not
     * "SAR_STATUS".
     */
    String LANG_SAR_STATUS = "$CommonStatus.RADIO_LINK_BONDING_STATUS";
    String LANG_SIZE = "$CommonStatus.SIZE";
    String LANG_ETHERNET_INTERFACE = "$CommonStatus.ETHERNET_INTERFACE";
    /**
     * Unlike the status labels above, this key keeps _LABEL, giving "STATUS_CONNECTED_TO_LABEL".
     */
    String LANG_STATUS_CONNECTED_TO_LABEL = "$CommonStatus.STATUS_CONNECTED_TO_LABEL";
    String LANG_NEAR_END_MAC = "$CommonStatus.NEAR_END_MAC";
    String LANG_FAR_END_MAC = "$CommonStatus.FAR_END_MAC";
    String LANG_NO_TRAFFIC = "$CommonStatus.NO_TRAFFIC";
    String LANG_DEGRADED_SERVICE = "$CommonStatus.DEGRADED_SERVICE";
    String LANG_QOS = "$CommonStatus.QOS";
    String LANG_KEEP_ALIVE = "$CommonStatus.KEEP_ALIVE";

    /**
     * This key also keeps the _LABEL suffix.
     */
    String LANG_RPS_CHANNEL_LABEL = "$CommonStatus.RPS_CHANNEL_LABEL";

    /**
     * The three ring keys follow the plain pattern, with the constant name minus LANG_.
     */
    String LANG_RING_ID= "$CommonStatus.RING_ID";
    String LANG_RING_DESCRIPTION= "$CommonStatus.RING_DESCRIPTION";
    String LANG_RING_STATUS= "$CommonStatus.RING_STATUS";

}
