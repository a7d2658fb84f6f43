/*
 * Defines a flat set of string constants that name messages, titles, formats and tooltips, each
 * made by joining a family prefix to an upper-case suffix. The common prefix is built from FAMILY
 * as "$" + "MLCraftCommon" + ".", which gives "$MLCraftCommon.", and most entries add their suffix
 * to it. Three tooltip groups use their own literal prefixes instead. The interface has no methods
 * or state: every field is a compile-time constant expression, so each class that reads one of
 * these names gets the joined string inlined when it is compiled. The constants depend on one
 * another only through the prefix fields.
 */
package com.ericsson.mlcraft.common.util;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * line change nothing. Any class that implements this interface can use the names without
 * qualification.
 */
public interface ICommonLang {

    /**
     * FAMILY is the only part of the common prefix that is not derived. Changing it renames every
     * key built from PREFIX at once: NA would move from "$MLCraftCommon.NA" to "$" + newFamily +
     * ".NA". The $NON-NLS-1$ marker flags the first string literal on the line as not meant for
     * translation.
     */
    public static final String FAMILY = "MLCraftCommon"; //$NON-NLS-1$

    /**
     * Concatenation gives "$MLCraftCommon.": a leading "$", the family, then a trailing dot.
     * Because the dot already belongs to PREFIX, each suffix below starts straight with its name;
     * a suffix that began with a dot would give "$MLCraftCommon..NAME". There are two literals on
     * this line, hence the -1 and -2 markers.
     */
    public static final String PREFIX = "$" + FAMILY + "."; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * NA resolves to "$MLCraftCommon.NA", and each later PREFIX entry follows the same pattern.
     * Since it is a constant expression it is folded at compile time, so classes compiled against
     * an older value keep the old string until they are recompiled.
     */
    public static final String NA = PREFIX + "NA"; //$NON-NLS-1$

    /**
     * Here the suffix matches the field name, giving "$MLCraftCommon.ERROR". The same holds for
     * WARNING and SELECT just below.
     */
    public static final String ERROR = PREFIX + "ERROR"; //$NON-NLS-1$

    public static final String WARNING = PREFIX + "WARNING"; //$NON-NLS-1$

    public static final String SELECT = PREFIX + "SELECT"; //$NON-NLS-1$

    /**
     * The value is "$MLCraftCommon.NOT_CONFIGURED"; nothing here ties it to any particular
     * setting.
     */
    public static final String NOT_CONFIGURED = PREFIX + "NOT_CONFIGURED"; //$NON-NLS-1$

    public static final String FAILED_TO_READ_SHORT = PREFIX + "FAILED_TO_READ_SHORT"; //$NON-NLS-1$

    /**
     * Read and write failures each have a plain key and a _COM key, and these are four separate
     * strings. For example, "$MLCraftCommon.FAILED_TO_WRITE_MSG" and
     * "$MLCraftCommon.FAILED_TO_WRITE_MSG_COM" differ only by the suffix, so calling code must
     * pick the right one.
     */
    public static final String FAILED_TO_WRITE_MSG = PREFIX + "FAILED_TO_WRITE_MSG"; //$NON-NLS-1$

    public static final String FAILED_TO_WRITE_MSG_COM = PREFIX + "FAILED_TO_WRITE_MSG_COM"; //$NON-NLS-1$

    public static final String FAILED_TO_READ_MSG = PREFIX + "FAILED_TO_READ_MSG"; //$NON-NLS-1$

    public static final String FAILED_TO_READ_MSG_COM = PREFIX + "FAILED_TO_READ_MSG_COM"; //$NON-NLS-1$

    /**
     * The password keys from here on have no structure beyond PREFIX. Each suffix names one
     * condition, and no length limit or character rule is stored in this interface.
     */
    public static final String NO_OLD_PASSWORD = PREFIX + "NO_OLD_PASSWORD"; //$NON-NLS-1$

    public static final String NO_NEW_PASSWORD = PREFIX + "NO_NEW_PASSWORD"; //$NON-NLS-1$

    public static final String NO_CONFIRM_PASSWORD = PREFIX + "NO_CONFIRM_PASSWORD"; //$NON-NLS-1$

    public static final String INVALID_OLD_PASSWORD = PREFIX + "INVALID_OLD_PASSWORD"; //$NON-NLS-1$

    public static final String NEW_PASSWORD_TOO_SHORT = PREFIX + "NEW_PASSWORD_TOO_SHORT"; //$NON-NLS-1$

    /**
     * The trailing 12 is part of the key text, giving "$MLCraftCommon.NEW_PASSWORD_TOO_SHORT12".
     * It is a separate key from NEW_PASSWORD_TOO_SHORT, and the number is not read or checked as a
     * length anywhere in this interface.
     */
    public static final String NEW_PASSWORD_TOO_SHORT12 = PREFIX + "NEW_PASSWORD_TOO_SHORT12"; //$NON-NLS-1$

    public static final String NEW_PASSWORD_TOO_LONG = PREFIX + "NEW_PASSWORD_TOO_LONG"; //$NON-NLS-1$

    public static final String NO_CONTAIN_USERNAME = PREFIX + "NO_CONTAIN_USERNAME"; //$NON-NLS-1$

    public static final String NO_REPEATING_CHARS = PREFIX + "NO_REPEATING_CHARS"; //$NON-NLS-1$

    public static final String OLD_PASSWORD_TOO_LONG = PREFIX + "OLD_PASSWORD_TOO_LONG"; //$NON-NLS-1$

    public static final String INVALID_NEW_PASSWORD = PREFIX + "INVALID_NEW_PASSWORD"; //$NON-NLS-1$

    public static final String INVALID_CONFIRM_PASSWORD = PREFIX + "INVALID_CONFIRM_PASSWORD"; //$NON-NLS-1$

    public static final String STRONG_PASSWORD_FAILED = PREFIX + "STRONG_PASSWORD_FAILED"; //$NON-NLS-1$

    /**
     * The field name and the key suffix differ here. The value is
     * "$MLCraftCommon.NEW_PASSWORD_EXIST_REPEAT_SUBSEQUENCE", so a text resource has to be keyed
     * by that suffix, not by the field name.
     */
    public static final String INVALID_PASSWORD_REPEAT_SUBSEQUENCE = PREFIX + "NEW_PASSWORD_EXIST_REPEAT_SUBSEQUENCE"; //$NON-NLS-1$

    /**
     * This suffix is the same as the field name, so the full key is
     * "$MLCraftCommon.NEW_PASSWORD_CANNOT_SAME_WITH_OLD_PASSWORD".
     */
    public static final String NEW_PASSWORD_CANNOT_SAME_WITH_OLD_PASSWORD = PREFIX + "NEW_PASSWORD_CANNOT_SAME_WITH_OLD_PASSWORD"; //$NON-NLS-1$

    public static final String REPEATING_STRING = PREFIX + "REPEATING_STRING"; //$NON-NLS-1$

    /**
     * BOARD_IN_REPAIR_ERROR and UNIT_IN_REPAIR_ERROR are two distinct keys that differ only in
     * their first word.
     */
    public static final String BOARD_IN_REPAIR_ERROR = PREFIX + "BOARD_IN_REPAIR_ERROR"; //$NON-NLS-1$

    public static final String UNIT_IN_REPAIR_ERROR = PREFIX + "UNIT_IN_REPAIR_ERROR"; //$NON-NLS-1$

    public static final String BOARD_IN_UNSUPPORTED_ERROR = PREFIX + "BOARD_IN_UNSUPPORTED_ERROR"; //$NON-NLS-1$

    public static final String MISSING_LICENSES = PREFIX + "MISSING_LICENSES"; //$NON-NLS-1$

    /**
     * The X1_USED_FOR_ keys come in plain and _MULTI forms, ten in all, and each suffix equals its
     * field name. This interface only supplies the strings; choosing a plain key or its _MULTI
     * twin is left to the code that reads them.
     */
    public static final String X1_USED_FOR_SERVICE = PREFIX + "X1_USED_FOR_SERVICE"; //$NON-NLS-1$

    public static final String X1_USED_FOR_LOOP = PREFIX + "X1_USED_FOR_LOOP"; //$NON-NLS-1$

    public static final String X1_USED_FOR_BERT = PREFIX + "X1_USED_FOR_BERT"; //$NON-NLS-1$

    public static final String X1_USED_FOR_SYNCH_SOURCE = PREFIX + "X1_USED_FOR_SYNCH_SOURCE"; //$NON-NLS-1$

    /**
     * The _DISABLE key has its own suffix, "$MLCraftCommon.X1_USED_FOR_SYNCH_SOURCE_DISABLE",
     * separate from the plain synch-source key above.
     */
    public static final String X1_USED_FOR_SYNCH_SOURCE_DISABLE = PREFIX + "X1_USED_FOR_SYNCH_SOURCE_DISABLE"; //$NON-NLS-1$

    public static final String X1_USED_FOR_SERVICE_MULTI = PREFIX + "X1_USED_FOR_SERVICE_MULTI"; //$NON-NLS-1$

    public static final String X1_USED_FOR_LOOP_MULTI = PREFIX + "X1_USED_FOR_LOOP_MULTI"; //$NON-NLS-1$

    public static final String X1_USED_FOR_BERT_MULTI = PREFIX + "X1_USED_FOR_BERT_MULTI"; //$NON-NLS-1$

    public static final String X1_USED_FOR_SYNCH_SOURCE_MULTI = PREFIX + "X1_USED_FOR_SYNCH_SOURCE_MULTI"; //$NON-NLS-1$

    public static final String X1_USED_FOR_SYNCH_SOURCE_DISABLE_MULTI = PREFIX + "X1_USED_FOR_SYNCH_SOURCE_DISABLE_MULTI"; //$NON-NLS-1$

    /**
     * The value is "$MLCraftCommon.SU_IN_PROGRESS"; the name SU is used as it stands.
     */
    public static final String SU_IN_PROGRESS = PREFIX + "SU_IN_PROGRESS"; //$NON-NLS-1$

    public static final String CT_CONF_INVALID_DESCRIPTION_ERR = PREFIX + "CT_CONF_INVALID_DESCRIPTION_ERR"; //$NON-NLS-1$

    public static final String CT_ASSIGNMENT_ERR = PREFIX + "CT_ASSIGNMENT_ERR"; //$NON-NLS-1$

    /**
     * The RLT_CONF_ keys mostly come in matching _ERR and _WARN forms, such as
     * "$MLCraftCommon.RLT_CONF_CONTROL_PROTECTION_ERR" and the _WARN key on the next line, and
     * each resolves on its own.
     */
    public static final String RLT_CONF_CONTROL_PROTECTION_ERR = PREFIX + "RLT_CONF_CONTROL_PROTECTION_ERR"; //$NON-NLS-1$

    public static final String RLT_CONF_CONTROL_PROTECTION_WARN = PREFIX + "RLT_CONF_CONTROL_PROTECTION_WARN"; //$NON-NLS-1$

    public static final String RLT_CONF_PREFERREDTX_CONTROL_PROTECTION = PREFIX + "RLT_CONF_PREFERREDTX_CONTROL_PROTECTION"; //$NON-NLS-1$

    public static final String RLT_CONF_SWITCH_MODE_MANUAL_WITH_TXSWITCHOVER_CONTROL_PROTECTION = PREFIX + "RLT_CONF_SWITCH_MODE_MANUAL_WITH_TXSWITCHOVER_CONTROL_PROTECTION"; //$NON-NLS-1$

    public static final String RLT_CONF_CONTROL_PROTECTION_SPECTDIAGNOSTIC_ONGOING = PREFIX + "RLT_CONF_CONTROL_PROTECTION_SPECTDIAGNOSTIC_ONGOING"; //$NON-NLS-1$

    /**
     * The RLT_CONF_INVALID_ keys each name one field of an RLT configuration. More RLT_CONF_ keys
     * appear at the end of the interface.
     */
    public static final String RLT_CONF_INVALID_ID_ERR = PREFIX + "RLT_CONF_INVALID_ID_ERR"; //$NON-NLS-1$

    public static final String RLT_CONF_INVALID_MODE = PREFIX + "RLT_CONF_INVALID_MODE"; //$NON-NLS-1$

    public static final String RLT_CONF_INVALID_SWITCH = PREFIX + "RLT_CONF_INVALID_SWITCH"; //$NON-NLS-1$

    public static final String RLT_CONF_INVALID_CT_FRAME_ID = PREFIX + "RLT_CONF_INVALID_CT_FRAME_ID"; //$NON-NLS-1$

    /**
     * RL_CONF_ERR, RL_CONF_WARN and RL_CONF_INFO form a three-level set whose suffixes differ only
     * in the final word.
     */
    public static final String RL_CONF_ERR = PREFIX + "RL_CONF_ERR"; //$NON-NLS-1$

    public static final String RL_CONF_WARN = PREFIX + "RL_CONF_WARN"; //$NON-NLS-1$

    public static final String RL_CONF_INFO = PREFIX + "RL_CONF_INFO"; //$NON-NLS-1$

    public static final String CAP_MOD_NOT_VALID = PREFIX + "CAP_MOD_NOT_VALID"; //$NON-NLS-1$

    public static final String SPLIT_PROT_WARN = PREFIX + "SPLIT_PROT_WARN"; //$NON-NLS-1$

    /**
     * The value is "$MLCraftCommon.PROT_MODE_HOT_SUB_BAND"; the PROT_MODE_CHANGE_ keys that follow
     * form a separate set.
     */
    public static final String PROT_MODE_HOT_SUB_BAND = PREFIX + "PROT_MODE_HOT_SUB_BAND"; //$NON-NLS-1$

    public static final String BOOSTER_STATUS_WARN = PREFIX + "BOOSTER_STATUS_WARN"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_MSG = PREFIX + "PROT_MODE_CHANGE_MSG"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_ERR = PREFIX + "PROT_MODE_CHANGE_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_SD_ERR = PREFIX + "PROT_MODE_CHANGE_SD_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_HSBSD_MSG = PREFIX + "PROT_MODE_CHANGE_HSBSD_MSG"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_ERB_ERR = PREFIX + "PROT_MODE_CHANGE_ERB_ERR"; //$NON-NLS-1$

    /**
     * The key is not the field name: the value is "$MLCraftCommon.PROT_MODE_CHANGE_SYNC_USED_ERR",
     * so a resource entry must use that suffix.
     */
    public static final String X1_OF_HIGH_MODEM_USED_AS_SYNC_ERR = PREFIX + "PROT_MODE_CHANGE_SYNC_USED_ERR"; //$NON-NLS-1$

    /**
     * The field name leaves out the PROT_MODE_CHANGE_ part that the key has, giving
     * "$MLCraftCommon.PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_PDHIME_ERR". The same holds for
     * the DCN key below and for the SNCP group key.
     */
    public static final String X1_OF_HIGH_MODEM_USED_IN_PDHIME_ERR = PREFIX + "PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_PDHIME_ERR"; //$NON-NLS-1$

    public static final String X1_OF_HIGH_MODEM_USED_IN_DCN_OVER_TRAFFIC_ERR = PREFIX + "PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_DCN_OVER_TRAFFIC_ERR"; //$NON-NLS-1$

    /**
     * Unlike the keys around it, this suffix has no PROT_MODE_CHANGE_ part, so its value is
     * "$MLCraftCommon.X1_OF_HIGH_MODEM_USED_IN_TRAFFIC_ROUTING_ERR".
     */
    public static final String X1_OF_HIGH_MODEM_USED_IN_TRAFFIC_ROUTING_ERR = PREFIX + "X1_OF_HIGH_MODEM_USED_IN_TRAFFIC_ROUTING_ERR"; //$NON-NLS-1$

    public static final String X1_OF_HIGH_MODEM_USED_IN_SNCP_GROUP_ERR = PREFIX + "PROT_MODE_CHANGE_X1_OF_HIGH_MODEM_USED_IN_SNCP_GROUP_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_PTP_ERR = PREFIX + "PROT_MODE_CHANGE_PTP_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_PTP_CONFIG_ERR = PREFIX + "PROT_MODE_CHANGE_PTP_CONFIG_ERR"; //$NON-NLS-1$

    /**
     * The slot-specific keys form a grid of BERT and LOOPS crossed with HIGH, LOW and BOTH, six
     * keys in all. They are declared out of grid order, so look up a key by its full name rather
     * than by its position.
     */
    public static final String PROT_MODE_CHANGE_BERT_RUNNING_IN_HIGH_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_BERT_RUNNING_IN_HIGH_SLOT_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_BERT_RUNNING_IN_LOW_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_BERT_RUNNING_IN_LOW_SLOT_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_LIST_OF_E1_NOT_MATCH_ERR = PREFIX + "PROT_MODE_CHANGE_LIST_OF_E1_NOT_MATCH_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_LOOPS_USED_IN_HIGH_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_LOOPS_USED_IN_HIGH_SLOT_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_BERT_RUNNING_IN_BOTH_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_BERT_RUNNING_IN_BOTH_SLOT_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_LOOPS_USED_IN_BOTH_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_LOOPS_USED_IN_BOTH_SLOT_ERR"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_LOOPS_USED_IN_LOW_SLOT_ERR = PREFIX + "PROT_MODE_CHANGE_LOOPS_USED_IN_LOW_SLOT_ERR"; //$NON-NLS-1$

    /**
     * The XPIC protection-mode keys are REMOVE_XPIC, WITH_XPIC_ENABLE and WITH_FE_XPIC_ENABLE. The
     * last two differ only by FE_.
     */
    public static final String PROT_MODE_CHANGE_REMOVE_XPIC = PREFIX + "PROT_MODE_CHANGE_REMOVE_XPIC"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_WITH_XPIC_ENABLE = PREFIX + "PROT_MODE_CHANGE_WITH_XPIC_ENABLE"; //$NON-NLS-1$

    public static final String PROT_MODE_CHANGE_WITH_FE_XPIC_ENABLE = PREFIX + "PROT_MODE_CHANGE_WITH_FE_XPIC_ENABLE"; //$NON-NLS-1$

    public static final String BIT_PIPE_NOT_VALID_ERR = PREFIX + "BIT_PIPE_NOT_VALID_ERR"; //$NON-NLS-1$

    /**
     * The capacity keys come in plain, MIN and MAX forms, each a distinct string under PREFIX.
     */
    public static final String INVALID_CAPACITY_ERR = PREFIX + "INVALID_CAPACITY_ERR"; //$NON-NLS-1$

    public static final String INVALID_MIN_CAPACITY_ERR = PREFIX + "INVALID_MIN_CAPACITY_ERR"; //$NON-NLS-1$

    public static final String INVALID_MAX_CAPACITY_ERR = PREFIX + "INVALID_MAX_CAPACITY_ERR"; //$NON-NLS-1$

    public static final String INVALID_SEC_ERR = PREFIX + "INVALID_SEC_ERR"; //$NON-NLS-1$

    public static final String INVALID_CHANNEL_SPACING_ERR = PREFIX + "INVALID_CHANNEL_SPACING_ERR"; //$NON-NLS-1$

    /**
     * The XPIC channel-spacing key is separate from INVALID_CHANNEL_SPACING_ERR just above.
     */
    public static final String INVALID_XPIC_CHANNEL_SPACING_ERR = PREFIX + "INVALID_XPIC_CHANNEL_SPACING_ERR"; //$NON-NLS-1$

    public static final String RECONFIG_TO_PROTECTION_WARN = PREFIX + "RECONFIG_TO_PROTECTION_WARN"; //$NON-NLS-1$

    public static final String INVALID_NO_OF_TRIBS_ERR = PREFIX + "INVALID_NO_OF_TRIBS_ERR"; //$NON-NLS-1$

    /**
     * The suffix contains E1_OR_DS1 as literal text, giving
     * "$MLCraftCommon.BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN".
     */
    public static final String BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN = PREFIX + "BIT_PIPE_USED_E1_OR_DS1_REMOVED_WARN"; //$NON-NLS-1$

    public static final String XPIC_MODULATION_CHANGE_ERR = PREFIX + "XPIC_MODULATION_CHANGE_ERR"; //$NON-NLS-1$

    public static final String XPIC_MMU2F_MODULATION_UNSUPPORTED = PREFIX + "XPIC_MMU2F_MODULATION_UNSUPPORTED"; //$NON-NLS-1$

    public static final String FRAME_FORMAT_CHANGED = PREFIX + "FRAME_FORMAT_CHANGED"; //$NON-NLS-1$

    public static final String XPIC_FREQ_CHANGE_ERR = PREFIX + "XPIC_FREQ_CHANGE_ERR"; //$NON-NLS-1$

    /**
     * This is a generic key, "$MLCraftCommon.INVALID_VALUE", with no field-specific part.
     */
    public static final String INVALID_VALUE = PREFIX + "INVALID_VALUE"; //$NON-NLS-1$

    public static final String ADMIN_STATUS_WARN = PREFIX + "ADMIN_STATUS_WARN"; //$NON-NLS-1$

    /**
     * The key differs from the field name: the value is "$MLCraftCommon.CANNOT_SET_ADMODE_OPER".
     */
    public static final String ADMOD_OPER_STATUS_WARN = PREFIX + "CANNOT_SET_ADMODE_OPER"; //$NON-NLS-1$

    /**
     * In the same way, this resolves to "$MLCraftCommon.CANNOT_SET_ADMODE_REPAIR", not to a suffix
     * built from the field name.
     */
    public static final String ADMOD_IN_REPAIR_WARN = PREFIX + "CANNOT_SET_ADMODE_REPAIR"; //$NON-NLS-1$

    /**
     * The mismatch keys come in NEAR_END and FAR_END pairs, in three families: plain, E1_LIST_ and
     * _PT. That makes six keys, each with a suffix equal to its field name.
     */
    public static final String ACTUAL_DESIRED_MISMATCH_NEAR_END = PREFIX + "ACTUAL_DESIRED_MISMATCH_NEAR_END"; //$NON-NLS-1$

    public static final String ACTUAL_DESIRED_MISMATCH_FAR_END = PREFIX + "ACTUAL_DESIRED_MISMATCH_FAR_END"; //$NON-NLS-1$

    public static final String E1_LIST_ACTUAL_DESIRED_MISMATCH_NEAR_END = PREFIX + "E1_LIST_ACTUAL_DESIRED_MISMATCH_NEAR_END"; //$NON-NLS-1$

    public static final String E1_LIST_ACTUAL_DESIRED_MISMATCH_FAR_END = PREFIX + "E1_LIST_ACTUAL_DESIRED_MISMATCH_FAR_END"; //$NON-NLS-1$

    public static final String ACTUAL_DESIRED_MISMATCH_NEAR_END_PT = PREFIX + "ACTUAL_DESIRED_MISMATCH_NEAR_END_PT"; //$NON-NLS-1$

    public static final String ACTUAL_DESIRED_MISMATCH_FAR_END_PT = PREFIX + "ACTUAL_DESIRED_MISMATCH_FAR_END_PT"; //$NON-NLS-1$

    /**
     * The XPIC companion keys are three separate strings covering type, prior use and frequency.
     */
    public static final String WRONG_XPIC_COMPANION_MMU_TYPE = PREFIX + "WRONG_XPIC_COMPANION_MMU_TYPE"; //$NON-NLS-1$

    public static final String XPIC_COMPANION_ALREADY_USED = PREFIX + "XPIC_COMPANION_ALREADY_USED"; //$NON-NLS-1$

    public static final String XPIC_COMPANION_FREQUENCY_MISMATCH = PREFIX + "XPIC_COMPANION_FREQUENCY_MISMATCH"; //$NON-NLS-1$

    public static final String ADMOD_IN_MANUAL_ERR = PREFIX + "ADMOD_IN_MANUAL_ERR"; //$NON-NLS-1$

    /**
     * The MLHC_CONF_ keys keep the MLHC_CONF_ part in both field and suffix, such as
     * "$MLCraftCommon.MLHC_CONF_MOVING_MLHC_BETWEEN_IFS".
     */
    public static final String MLHC_CONF_WARN = PREFIX + "MLHC_CONF_WARN"; //$NON-NLS-1$

    public static final String MLHC_CONF_MOVING_MLHC_BETWEEN_IFS = PREFIX + "MLHC_CONF_MOVING_MLHC_BETWEEN_IFS"; //$NON-NLS-1$

    public static final String MLHC_CONF_ERR = PREFIX + "MLHC_CONF_ERR"; //$NON-NLS-1$

    public static final String MLHC_CONF_CONFIGURE_MLHC_ERR = PREFIX + "MLHC_CONF_CONFIGURE_MLHC_ERR"; //$NON-NLS-1$

    public static final String MLHC_CONF_CONFIGURE_MPLS_ERR = PREFIX + "MLHC_CONF_CONFIGURE_MPLS_ERR"; //$NON-NLS-1$

    public static final String ADMO_CONF_ERR = PREFIX + "ADMO_CONF_ERR"; //$NON-NLS-1$

    public static final String NOT_ADAPTIVE_MODULATION_ERR = PREFIX + "NOT_ADAPTIVE_MODULATION_ERR"; //$NON-NLS-1$

    public static final String CAPACITY_MODULATION_NOT_VALID_ERR = PREFIX + "CAPACITY_MODULATION_NOT_VALID_ERR"; //$NON-NLS-1$

    public static final String CHANNEL_SPACING_NOT_VALID_ERR = PREFIX + "CHANNEL_SPACING_NOT_VALID_ERR"; //$NON-NLS-1$

    /**
     * The 15-minute threshold keys form three families, THRESHOLD_RANGE, RESET_THRESHOLD_RANGE and
     * RESET_THRESHOLD_LIMIT, each covering ES, SES, BBE, CV and AMS. Only the LIMIT family adds
     * ACMS, so this interface has no ACMS range key.
     */
    public static final String RL_INVALID_ES15MIN_THRESHOLD_RANGE = PREFIX + "RL_INVALID_ES15MIN_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_SES15MIN_THRESHOLD_RANGE = PREFIX + "RL_INVALID_SES15MIN_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_BBE15MIN_THRESHOLD_RANGE = PREFIX + "RL_INVALID_BBE15MIN_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_CV15MIN_THRESHOLD_RANGE = PREFIX + "RL_INVALID_CV15MIN_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_AMS15MIN_THRESHOLD_RANGE = PREFIX + "RL_INVALID_AMS15MIN_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_ES15MIN_RESET_THRESHOLD_RANGE = PREFIX + "RL_INVALID_ES15MIN_RESET_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_SES15MIN_RESET_THRESHOLD_RANGE = PREFIX + "RL_INVALID_SES15MIN_RESET_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_BBE15MIN_RESET_THRESHOLD_RANGE = PREFIX + "RL_INVALID_BBE15MIN_RESET_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_CV15MIN_RESET_THRESHOLD_RANGE = PREFIX + "RL_INVALID_CV15MIN_RESET_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_AMS15MIN_RESET_THRESHOLD_RANGE = PREFIX + "RL_INVALID_AMS15MIN_RESET_THRESHOLD_RANGE"; //$NON-NLS-1$

    /**
     * This starts the RESET_THRESHOLD_LIMIT family, which has six keys because
     * RL_INVALID_ACMS15MIN_RESET_THRESHOLD_LIMIT follows AMS.
     */
    public static final String RL_INVALID_ES15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_ES15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    public static final String RL_INVALID_SES15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_SES15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    public static final String RL_INVALID_BBE15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_BBE15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    public static final String RL_INVALID_CV15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_CV15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    public static final String RL_INVALID_AMS15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_AMS15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    public static final String RL_INVALID_ACMS15MIN_RESET_THRESHOLD_LIMIT = PREFIX + "RL_INVALID_ACMS15MIN_RESET_THRESHOLD_LIMIT"; //$NON-NLS-1$

    /**
     * The 24-hour range keys use the same five counter names as the 15-minute range keys, with 24H
     * in place of 15MIN, such as "$MLCraftCommon.RL_INVALID_ES24H_THRESHOLD_RANGE".
     */
    public static final String RL_INVALID_ES24H_THRESHOLD_RANGE = PREFIX + "RL_INVALID_ES24H_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_SES24H_THRESHOLD_RANGE = PREFIX + "RL_INVALID_SES24H_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_BBE24H_THRESHOLD_RANGE = PREFIX + "RL_INVALID_BBE24H_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_CV24H_THRESHOLD_RANGE = PREFIX + "RL_INVALID_CV24H_THRESHOLD_RANGE"; //$NON-NLS-1$

    public static final String RL_INVALID_AMS24H_THRESHOLD_RANGE = PREFIX + "RL_INVALID_AMS24H_THRESHOLD_RANGE"; //$NON-NLS-1$

    /**
     * The 0 is literal key text: "$MLCraftCommon.RL_HIGHSLOT_TX_FREQUENCY_SET_TO_0_ERROR". No
     * frequency value is stored here.
     */
    public static final String RL_HIGHSLOT_TX_FREQUENCY_SET_TO_0_ERROR = PREFIX + "RL_HIGHSLOT_TX_FREQUENCY_SET_TO_0_ERROR"; //$NON-NLS-1$

    public static final String RL_INVALID_N1PM_THRESHOLD_RANGE = PREFIX + "RL_INVALID_N1PM_THRESHOLD_RANGE"; //$NON-NLS-1$

    /**
     * RL_ES_ERROR, RL_SES_ERROR and RL_CV_ERROR are three single keys, separate from the threshold
     * families above.
     */
    public static final String RL_ES_ERROR = PREFIX + "RL_ES_ERROR"; //$NON-NLS-1$

    public static final String RL_SES_ERROR = PREFIX + "RL_SES_ERROR"; //$NON-NLS-1$

    public static final String RL_CV_ERROR = PREFIX + "RL_CV_ERROR"; //$NON-NLS-1$

    /**
     * The two XPIC transfer-capacity keys differ only by _HIGH.
     */
    public static final String XPIC_TRANSFER_CAPACITY = PREFIX + "XPIC_TRANSFER_CAPACITY"; //$NON-NLS-1$

    public static final String XPIC_TRANSFER_CAPACITY_HIGH = PREFIX + "XPIC_TRANSFER_CAPACITY_HIGH"; //$NON-NLS-1$

    public static final String XPIC_CAPACITY_NOT_SUPPORTED = PREFIX + "XPIC_CAPACITY_NOT_SUPPORTED"; //$NON-NLS-1$

    /**
     * The nine SLOTSTATE_ keys, from ERROR through MISSING_LICENSE, each have a suffix equal to
     * their field name.
     */
    public static final String SLOTSTATE_ERROR = PREFIX + "SLOTSTATE_ERROR"; //$NON-NLS-1$

    public static final String SLOTSTATE_INACCESSIBLE_UNIT = PREFIX + "SLOTSTATE_INACCESSIBLE_UNIT"; //$NON-NLS-1$

    public static final String SLOTSTATE_WRONG_UNIT = PREFIX + "SLOTSTATE_WRONG_UNIT"; //$NON-NLS-1$

    public static final String SLOTSTATE_VALID_UNIT = PREFIX + "SLOTSTATE_VALID_UNIT"; //$NON-NLS-1$

    public static final String SLOTSTATE_UNSUPPORTED_UNIT_TYPE = PREFIX + "SLOTSTATE_UNSUPPORTED_UNIT_TYPE"; //$NON-NLS-1$

    public static final String SLOTSTATE_WRONG_POSITION = PREFIX + "SLOTSTATE_WRONG_POSITION"; //$NON-NLS-1$

    public static final String SLOTSTATE_RESERVED_POSITION = PREFIX + "SLOTSTATE_RESERVED_POSITION"; //$NON-NLS-1$

    public static final String SLOTSTATE_INSUFFICIENT_RESOURCES = PREFIX + "SLOTSTATE_INSUFFICIENT_RESOURCES"; //$NON-NLS-1$

    public static final String SLOTSTATE_MISSING_LICENSE = PREFIX + "SLOTSTATE_MISSING_LICENSE"; //$NON-NLS-1$

    /**
     * The format group holds keys, not patterns. TIME_FORMAT_SHORT is the string
     * "$MLCraftCommon.TIME_FORMAT_SHORT", and no date or time pattern is stored in this interface.
     */
    public static final String TIME_FORMAT_SHORT = PREFIX + "TIME_FORMAT_SHORT"; //$NON-NLS-1$

	public static final String TIME_FORMAT_MEDIUM = PREFIX + "TIME_FORMAT_MEDIUM"; //$NON-NLS-1$

    public static final String TIME_FORMAT_LONG = PREFIX + "TIME_FORMAT_LONG"; //$NON-NLS-1$

    public static final String DATE_FORMAT = PREFIX + "DATE_FORMAT"; //$NON-NLS-1$

    public static final String DATE_TIME_FORMAT_SHORT = PREFIX + "DATE_TIME_FORMAT_SHORT"; //$NON-NLS-1$

    public static final String DATE_TIME_FORMAT_MEDIUM = PREFIX + "DATE_TIME_FORMAT_MEDIUM"; //$NON-NLS-1$

    public static final String DATE_TIME_FORMAT_LONG = PREFIX + "DATE_TIME_FORMAT_LONG"; //$NON-NLS-1$

    /**
     * UTC_DEVIATION_FORMAT and the two DURATION_ keys follow the same rule: each is a key string
     * under PREFIX.
     */
    public static final String UTC_DEVIATION_FORMAT = PREFIX + "UTC_DEVIATION_FORMAT"; //$NON-NLS-1$

    public static final String DURATION_FORMAT = PREFIX + "DURATION_FORMAT"; //$NON-NLS-1$

    public static final String DURATION_FORMAT_LONG = PREFIX + "DURATION_FORMAT_LONG"; //$NON-NLS-1$

    /**
     * The suffix leaves out CONFIGURE_: the value is "$MLCraftCommon.VLAN_WRONG_ID_RANGE".
     */
    public static final String CONFIGURE_VLAN_WRONG_ID_RANGE = PREFIX + "VLAN_WRONG_ID_RANGE"; //$NON-NLS-1$

    /**
     * This one also drops CONFIGURE_, giving "$MLCraftCommon.VLAN_WRONG_ID_DUPLICATE". From the
     * next line on, the VLAN keys keep CONFIGURE_ in their suffix.
     */
    public static final String CONFIGURE_VLAN_WRONG_ID_DUPLICATE = PREFIX + "VLAN_WRONG_ID_DUPLICATE"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_INVALID_VLAN_RANGE_LARGER = PREFIX + "CONFIGURE_VLAN_INVALID_VLAN_RANGE_LARGER"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_INVALID_VLAN_RANGE_ONE_RANGE = PREFIX + "CONFIGURE_VLAN_INVALID_VLAN_RANGE_ONE_RANGE"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_NR_OF_VLANS_EXCEEDS_MAXIMUM = PREFIX + "CONFIGURE_VLAN_NR_OF_VLANS_EXCEEDS_MAXIMUM"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_NR_OF_L3_VLAN_IF_EXCEEDS_MAXIMUM = PREFIX + "CONFIGURE_VLAN_NR_OF_L3_VLAN_IF_EXCEEDS_MAXIMUM"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_DELETE_DEFAULT = PREFIX + "CONFIGURE_VLAN_DELETE_DEFAULT"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_MODIFY_DEFAULT = PREFIX + "CONFIGURE_VLAN_MODIFY_DEFAULT"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_DUPLICATE_UNTAGGED_PORTS = PREFIX + "CONFIGURE_VLAN_DUPLICATE_UNTAGGED_PORTS"; //$NON-NLS-1$

    public static final String CONFIGURE_VLAN_TITLE = PREFIX + "CONFIGURE_VLAN_TITLE"; //$NON-NLS-1$

    /**
     * This key has no CONFIGURE_ part in either the field or the suffix.
     */
    public static final String VLAN_RANGE_CONFIGURATION_IS_RUNNING = PREFIX + "VLAN_RANGE_CONFIGURATION_IS_RUNNING"; //$NON-NLS-1$

    public static final String CONFIGURE_DOMAINS_AND_ASSOCIATIONS = PREFIX + "CONFIGURE_DOMAINS_AND_ASSOCIATIONS"; //$NON-NLS-1$

    public static final String CONFIGURE_BASIC_NE_FAILED_TO_SAVE_TIME = PREFIX + "CONFIGURE_BASIC_NE_FAILED_TO_SAVE_TIME"; //$NON-NLS-1$

    public static final String SFP_NOTIFICATIONS_CANNOT_BE_EDITED = PREFIX + "SFP_NOTIFICATIONS_CANNOT_BE_EDITED"; //$NON-NLS-1$

    public static final String SFP_NOTIFICATIONS_CANNOT_BE_UPRPTECT = PREFIX + "SFP_NOTIFICATIONS_CANNOT_BE_UPRPTECT"; //$NON-NLS-1$

    public static final String SFP_NOTIFICATIONS_CANNOT_BE_CREATED = PREFIX + "SFP_NOTIFICATIONS_CANNOT_BE_CREATED"; //$NON-NLS-1$

    /**
     * The suffix equals the field name,
     * "$MLCraftCommon.XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR". The other XC_ keys appear
     * further down.
     */
    public static final String XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR = PREFIX + "XC_SNCPGROUP_HOLDOFFTIME_CONSTRAINT_ERROR"; //$NON-NLS-1$

    /**
     * The RAU keys mix CANNOT_CHANGE_ keys and CONFIGURE_RAU_ keys, all under PREFIX.
     */
    public static final String CANNOT_CHANGE_RAU_ADMIN_STATUS = PREFIX + "CANNOT_CHANGE_RAU_ADMIN_STATUS"; //$NON-NLS-1$

    public static final String CANNOT_CHANGE_RAU_NOTIFICATIONS = PREFIX + "CANNOT_CHANGE_RAU_NOTIFICATIONS"; //$NON-NLS-1$

    public static final String CONFIGURE_RAU_TITLE = PREFIX + "CONFIGURE_RAU_TITLE"; //$NON-NLS-1$

    public static final String CONFIGURE_RAU_INDEX_CONFIRM = PREFIX + "CONFIGURE_RAU_INDEX_CONFIRM"; //$NON-NLS-1$

    public static final String CONFIGURE_RAU_HSB_ERROR = PREFIX + "CONFIGURE_RAU_HSB_ERROR"; //$NON-NLS-1$

    public static final String CANNOT_CHANGE_IN_OUT_OF_STATUS = PREFIX + "CANNOT_CHANGE_IN_OUT_OF_STATUS"; //$NON-NLS-1$

    /**
     * The LINE_RS_ keys cover the C1 transmit and expect values, TTI text checks, and a title key.
     */
    public static final String LINE_RS_ERROR_MESSAGE_C1_TRANSMIT = PREFIX + "LINE_RS_ERROR_MESSAGE_C1_TRANSMIT"; //$NON-NLS-1$

    public static final String LINE_RS_ERROR_MESSAGE_C1_EXPECT = PREFIX + "LINE_RS_ERROR_MESSAGE_C1_EXPECT"; //$NON-NLS-1$

    public static final String LINE_RS_TTI_EXPECT_IS_NOT_ALPHANUMERIC = PREFIX + "LINE_RS_TTI_EXPECT_IS_NOT_ALPHANUMERIC"; //$NON-NLS-1$

    public static final String LINE_RS_TTI_TRANSMIT_IS_NOT_ALPHANUMERIC = PREFIX + "LINE_RS_TTI_TRANSMIT_IS_NOT_ALPHANUMERIC"; //$NON-NLS-1$

    public static final String LINE_RS_ERROR_MESSAGE_TITLE = PREFIX + "LINE_RS_ERROR_MESSAGE_TITLE"; //$NON-NLS-1$

    public static final String CONFIGURE_NETWORK_SYNC = PREFIX + "CONFIGURE_NETWORK_SYNC"; //$NON-NLS-1$

    /**
     * HOLD_OFF_TIME_IS_INVALID and HOLD_OFF_TIME_STEP_IS_INVALID are separate keys. Neither holds
     * a limit or a step size.
     */
    public static final String HOLD_OFF_TIME_IS_INVALID = PREFIX + "HOLD_OFF_TIME_IS_INVALID"; //$NON-NLS-1$

    public static final String HOLD_OFF_TIME_STEP_IS_INVALID = PREFIX + "HOLD_OFF_TIME_STEP_IS_INVALID"; //$NON-NLS-1$

    public static final String REMOVE_FORCED_TO_SYNC_SOURCE = PREFIX + "REMOVE_FORCED_TO_SYNC_SOURCE"; //$NON-NLS-1$

    public static final String LOCKED_OUT_FORCED_TO_SYNC_SOURCE = PREFIX + "LOCKED_OUT_FORCED_TO_SYNC_SOURCE"; //$NON-NLS-1$

    /**
     * The network-sync note keys come in ENABLE and DISABLE forms, each with an _ANSI twin, four
     * keys in all.
     */
    public static final String ENABLE_NETWORK_SYNC_NOTE = PREFIX + "ENABLE_NETWORK_SYNC_NOTE"; //$NON-NLS-1$

    public static final String DISABLE_NETWORK_SYNC_NOTE = PREFIX + "DISABLE_NETWORK_SYNC_NOTE"; //$NON-NLS-1$

    public static final String ENABLE_NETWORK_SYNC_NOTE_ANSI = PREFIX + "ENABLE_NETWORK_SYNC_NOTE_ANSI"; //$NON-NLS-1$

    public static final String DISABLE_NETWORK_SYNC_NOTE_ANSI = PREFIX + "DISABLE_NETWORK_SYNC_NOTE_ANSI"; //$NON-NLS-1$

    /**
     * The two sync-source removal keys are separate strings, chosen by the code that reads them.
     */
    public static final String REMOVE_THE_LAST_SYNC_SOURCE = PREFIX + "REMOVE_THE_LAST_SYNC_SOURCE"; //$NON-NLS-1$

    public static final String REMOVE_ACTIVE_SOURCE_WITH_OTHER_SOURCE_EXIST = PREFIX + "REMOVE_ACTIVE_SOURCE_WITH_OTHER_SOURCE_EXIST"; //$NON-NLS-1$

    public static final String INTERFACE_NOT_SELECTED = PREFIX + "INTERFACE_NOT_SELECTED"; //$NON-NLS-1$

    public static final String SYNC_FORMAT_CAN_NOT_BE_CHANGED = PREFIX + "SYNC_FORMAT_CAN_NOT_BE_CHANGED"; //$NON-NLS-1$

    /**
     * The restart keys pair a _TITLE key with a _MESSAGE key for warm, cold and module restarts.
     * NPU has only a title key here.
     */
    public static final String WARM_RESTART_TITLE = PREFIX + "WARM_RESTART_TITLE"; //$NON-NLS-1$

    public static final String WARM_RESTART_MESSAGE = PREFIX + "WARM_RESTART_MESSAGE"; //$NON-NLS-1$

    public static final String COLD_RESTART_TITLE = PREFIX + "COLD_RESTART_TITLE"; //$NON-NLS-1$

    public static final String COLD_RESTART_MESSAGE = PREFIX + "COLD_RESTART_MESSAGE"; //$NON-NLS-1$

    public static final String MODULE_COLD_RESTART_MESSAGE = PREFIX + "MODULE_COLD_RESTART_MESSAGE"; //$NON-NLS-1$

    public static final String MODULE_COLD_RESTART_TITLE = PREFIX + "MODULE_COLD_RESTART_TITLE"; //$NON-NLS-1$

    public static final String NPU_COLD_RESTART_TITLE = PREFIX + "NPU_COLD_RESTART_TITLE"; //$NON-NLS-1$

    public static final String SMU_PROTECTED_MESSAGE = PREFIX + "SMU_PROTECTED_MESSAGE"; //$NON-NLS-1$

    /**
     * The PPP keys are a title, an MRU size range key, and three IP address keys, all under
     * PREFIX.
     */
    public static final String CONFIGURE_PPP_TITLE = PREFIX + "CONFIGURE_PPP_TITLE"; //$NON-NLS-1$

    public static final String PPP_MRUSIZE_RANGE_ERROR = PREFIX + "PPP_MRUSIZE_RANGE_ERROR"; //$NON-NLS-1$

    public static final String PPP_IPADDRESS_INVALID = PREFIX + "PPP_IPADDRESS_INVALID"; //$NON-NLS-1$

    public static final String PPP_IPADDRESS_MIXTURE_WARNING = PREFIX + "PPP_IPADDRESS_MIXTURE_WARNING"; //$NON-NLS-1$

    public static final String PPP_SWITCH_IP_TYPE_ERROR = PREFIX + "PPP_SWITCH_IP_TYPE_ERROR"; //$NON-NLS-1$

    public static final String OPERATION_NOT_SELECTED = PREFIX + "OPERATION_NOT_SELECTED"; //$NON-NLS-1$

    /**
     * FILE_NAME_EMPTY and FILE_NAME_INVALID are distinct keys; this interface does not check any
     * file name.
     */
    public static final String FILE_NAME_EMPTY = PREFIX + "FILE_NAME_EMPTY"; //$NON-NLS-1$

    public static final String FILE_NAME_INVALID = PREFIX + "FILE_NAME_INVALID"; //$NON-NLS-1$

    /**
     * Upload and download confirmation keys differ only in their first word.
     */
    public static final String UPLOAD_CONFIGURATION_CONFIRM = PREFIX + "UPLOAD_CONFIGURATION_CONFIRM"; //$NON-NLS-1$

    public static final String DOWNLOAD_CONFIGURATION_CONFIRM = PREFIX + "DOWNLOAD_CONFIGURATION_CONFIRM"; //$NON-NLS-1$

    public static final String PREVIOUS_OPERATION_ONGOING = PREFIX + "PREVIOUS_OPERATION_ONGOING"; //$NON-NLS-1$

    public static final String OPERATION_FAILED = PREFIX + "OPERATION_FAILED"; //$NON-NLS-1$

    /**
     * The value is "$MLCraftCommon.LTU2_MSP_OUT_OF_SERVICE"; LTU2 and MSP are used as they stand.
     */
    public static final String LTU2_MSP_OUT_OF_SERVICE = PREFIX + "LTU2_MSP_OUT_OF_SERVICE"; //$NON-NLS-1$

    public static final String IS_IN_NPLUS1_PROTECTION = PREFIX + "IS_IN_NPLUS1_PROTECTION"; //$NON-NLS-1$

    public static final String IS_FAST_SWITCH_USED = PREFIX + "IS_FAST_SWITCH_USED"; //$NON-NLS-1$

    public static final String CONFIGURE_NPLUS1_PROTECTION = PREFIX + "CONFIGURE_NPLUS1_PROTECTION"; //$NON-NLS-1$

    /**
     * The XC_ deletion keys include one plain SNCP group key and two BERT keys, for SNCP groups
     * and for traffic routing.
     */
    public static final String XC_SNCPGROUP_CANNOT_DELETE = PREFIX + "XC_SNCPGROUP_CANNOT_DELETE"; //$NON-NLS-1$

    public static final String XC_BERT_SNCPGROUP_CANNOT_DELETE = PREFIX + "XC_BERT_SNCPGROUP_CANNOT_DELETE"; //$NON-NLS-1$

    public static final String XC_BERT_TRAFFICROUTING_CANNOT_DELETE = PREFIX + "XC_BERT_TRAFFICROUTING_CANNOT_DELETE"; //$NON-NLS-1$

    /**
     * These password keys sit apart from the earlier password group but use the same PREFIX, so
     * "$MLCraftCommon.NEW_PASSWORD_NO_UPPERCASE" is resolved the same way.
     */
    public static final String NEW_PASSWORD_NO_UPPERCASE = PREFIX + "NEW_PASSWORD_NO_UPPERCASE"; //$NON-NLS-1$

    public static final String CONFIRM_NEW_PASSWORD_MISMATCH = PREFIX + "CONFIRM_NEW_PASSWORD_MISMATCH"; //$NON-NLS-1$

    public static final String NEW_PASSWORD_NO_LOWERCASE = PREFIX + "NEW_PASSWORD_NO_LOWERCASE"; //$NON-NLS-1$

    public static final String NO_NUMERAL = PREFIX + "NO_NUMERAL"; //$NON-NLS-1$

    public static final String NO_NON_ALPHANUMERIC = PREFIX + "NO_NON_ALPHANUMERIC"; //$NON-NLS-1$

    public static final String MODULE_MISMATCH = PREFIX + "MODULE_MISMATCH"; //$NON-NLS-1$

    /**
     * RLTS1_THRESHOLD has no RESET_ part. The following RESET_ keys cover RLTS1, RLTS2, RLTM,
     * TLTS1 and TLTM.
     */
    public static final String RLTS1_THRESHOLD = PREFIX + "RLTS1_THRESHOLD"; //$NON-NLS-1$

    public static final String RESET_RLTS1_THRESHOLD = PREFIX + "RESET_RLTS1_THRESHOLD"; //$NON-NLS-1$

    public static final String RESET_RLTS2_THRESHOLD = PREFIX + "RESET_RLTS2_THRESHOLD"; //$NON-NLS-1$

    public static final String RESET_RLTM_THRESHOLD = PREFIX + "RESET_RLTM_THRESHOLD"; //$NON-NLS-1$

    public static final String RESET_TLTS1_THRESHOLD = PREFIX + "RESET_TLTS1_THRESHOLD"; //$NON-NLS-1$

    public static final String RESET_TLTM_THRESHOLD = PREFIX + "RESET_TLTM_THRESHOLD"; //$NON-NLS-1$

    /**
     * The five RF_IF_CABLE_MONITORING_ keys have no blank lines between them, and each ends in its
     * own word: OUTLIER, RANGE, STD_DEV, DEG or MARGIN.
     */
    public static final String RF_IF_CABLE_MONITORING_OUTLIER = PREFIX + "RF_IF_CABLE_MONITORING_OUTLIER"; //$NON-NLS-1$
    public static final String RF_IF_CABLE_MONITORING_RANGE = PREFIX + "RF_IF_CABLE_MONITORING_RANGE"; //$NON-NLS-1$
    public static final String RF_IF_CABLE_MONITORING_STD_DEV = PREFIX + "RF_IF_CABLE_MONITORING_STD_DEV"; //$NON-NLS-1$
    public static final String RF_IF_CABLE_MONITORING_DEG = PREFIX + "RF_IF_CABLE_MONITORING_DEG"; //$NON-NLS-1$
    public static final String RF_IF_CABLE_MONITORING_MARGIN = PREFIX + "RF_IF_CABLE_MONITORING_MARGIN"; //$NON-NLS-1$


    /*
     * ********** Tooltip messages **************
     */

    public static final String PREFIX_ETU = "$ETUTooltips."; //$NON-NLS-1$

    /**
     * From here on, PREFIX_ETU, the literal "$ETUTooltips.", replaces PREFIX. It is not built from
     * FAMILY, so changing FAMILY leaves these keys as they are. IM_NOTIFICATION resolves to
     * "$ETUTooltips.IM_NOTIFICATION".
     */
    public static final String IM_NOTIFICATION = PREFIX_ETU + "IM_NOTIFICATION"; //$NON-NLS-1$

    public static final String IM_GROUP_DOWN_ALARM = PREFIX_ETU + "IM_GROUP_DOWN_ALARM"; //$NON-NLS-1$

    public static final String IM_GROUP_DEGRADED_SERVICE_ALARM = PREFIX_ETU + "IM_GROUP_DEGRADED_SERVICE_ALARM"; //$NON-NLS-1$

    public static final String IM_GROUP_THRESHOLD_ALARM = PREFIX_ETU + "IM_GROUP_THRESHOLD_ALARM"; //$NON-NLS-1$

    public static final String IM_GROUP_KEEP_ALIVE_ALARM = PREFIX_ETU + "IM_GROUP_KEEP_ALIVE_ALARM"; //$NON-NLS-1$

    /**
     * The ERROR_ tooltip keys sit under "$ETUTooltips.", not under the common prefix, so
     * "$ETUTooltips.ERROR_THRESHOLD_HIGH" cannot clash with ERROR above.
     */
    public static final String ERROR_THRESHOLD_HIGH = PREFIX_ETU + "ERROR_THRESHOLD_HIGH"; //$NON-NLS-1$

    public static final String ERROR_THRESHOLD_LOW = PREFIX_ETU + "ERROR_THRESHOLD_LOW"; //$NON-NLS-1$

    public static final String ERROR_FILTER_TIME = PREFIX_ETU + "ERROR_FILTER_TIME"; //$NON-NLS-1$

    public static final String IM_DEFAULT_USER_PRIORITY = PREFIX_ETU + "IM_DEFAULT_USER_PRIORITY"; //$NON-NLS-1$

    /**
     * The field name adds BRIDGE_ but the key does not, so the value is
     * "$ETUTooltips.ADMIN_STATUS". It shares no string with ADMIN_STATUS_WARN, which lives under
     * "$MLCraftCommon.".
     */
    public static final String BRIDGE_ADMIN_STATUS = PREFIX_ETU + "ADMIN_STATUS"; //$NON-NLS-1$

    public static final String BRIDGE_NOTIFICATION = PREFIX_ETU + "BRIDGE_NOTIFICATION"; //$NON-NLS-1$

    /**
     * This one also drops BRIDGE_, giving "$ETUTooltips.SPEED".
     */
    public static final String BRIDGE_SPEED = PREFIX_ETU + "SPEED"; //$NON-NLS-1$

    public static final String MDI_MDX = PREFIX_ETU + "MDI_MDX"; //$NON-NLS-1$

    public static final String FLOW_CONTROL = PREFIX_ETU + "FLOW_CONTROL"; //$NON-NLS-1$

    /**
     * BRIDGE_DEFAULT_USER_PRIORITY keeps BRIDGE_ in its key and stays apart from
     * IM_DEFAULT_USER_PRIORITY above.
     */
    public static final String BRIDGE_DEFAULT_USER_PRIORITY = PREFIX_ETU + "BRIDGE_DEFAULT_USER_PRIORITY"; //$NON-NLS-1$

    public static final String AUTO_NEGOTIATION = PREFIX_ETU + "AUTO_NEGOTIATION"; //$NON-NLS-1$
    
    // Common

    public static final String PREFIX_COMMON = "$CommonTooltips."; //$NON-NLS-1$

    /**
     * PREFIX_COMMON is the literal "$CommonTooltips.". TR_INTERFACE_ONE drops TR_ from its key,
     * which gives "$CommonTooltips.INTERFACE_ONE".
     */
    public static final String TR_INTERFACE_ONE = PREFIX_COMMON + "INTERFACE_ONE"; //$NON-NLS-1$

    public static final String TR_INTERFACE_TWO = PREFIX_COMMON + "INTERFACE_TWO"; //$NON-NLS-1$

    /**
     * The SNCP keys keep SNCP_ in their suffix, so they differ from the TR_ keys even though the
     * field names are parallel.
     */
    public static final String SNCP_INTERFACE_ONE = PREFIX_COMMON + "SNCP_INTERFACE_ONE"; //$NON-NLS-1$

    public static final String SNCP_INTERFACE_TWO = PREFIX_COMMON + "SNCP_INTERFACE_TWO"; //$NON-NLS-1$
    
    // Tools

    public static final String PREFIX_TOOLS = "$ToolsTooltips."; //$NON-NLS-1$

    /**
     * PREFIX_TOOLS is "$ToolsTooltips.". The key adds SELECTED_, giving
     * "$ToolsTooltips.SELECTED_FTP_SERVER".
     */
    public static final String FTP_SERVER = PREFIX_TOOLS + "SELECTED_FTP_SERVER"; //$NON-NLS-1$

    public static final String REVERSION_LIST = PREFIX_TOOLS + "REVERSION_LIST"; //$NON-NLS-1$

    /**
     * UPGRADE_SOFTWARE_TO, UPGRADE_TO_CURRENT_BL and UPGRADE_MODULE are three separate tooltip
     * keys under the tools prefix.
     */
    public static final String UPGRADE_SOFTWARE_TO = PREFIX_TOOLS + "UPGRADE_SOFTWARE_TO"; //$NON-NLS-1$

    public static final String UPGRADE_TO_CURRENT_BL = PREFIX_TOOLS + "UPGRADE_TO_CURRENT_BL"; //$NON-NLS-1$

    public static final String UPGRADE_MODULE = PREFIX_TOOLS + "UPGRADE_MODULE"; //$NON-NLS-1$
    
    /**
     * The value is "$ToolsTooltips.PRODUCT_NUMBER", the last key that uses PREFIX_TOOLS.
     */
    public static final String PRODUCT_NUMBER = PREFIX_TOOLS + "PRODUCT_NUMBER"; //$NON-NLS-1$
    
    /**
     * This is declared after the tooltip sections but uses PREFIX, so it resolves under
     * "$MLCraftCommon." with the other RLT_CONF_ keys and not under "$ToolsTooltips.".
     */
    public static final String RLT_CONF_INVALID_ASSIGNED_CT_ERROR = PREFIX + "RLT_CONF_INVALID_ASSIGNED_CT_ERROR"; //$NON-NLS-1$
    

	/**
	 * The missing space before + has no effect; this still resolves to
	 * "$MLCraftCommon.RLT_CONF_INVALID_RLT_MODE".
	 */
	public static final String RLT_CONF_INVALID_RLT_MODE = PREFIX+ "RLT_CONF_INVALID_RLT_MODE"; //$NON-NLS-1$
	/**
	 * As with the line above, the suffix equals the field name:
	 * "$MLCraftCommon.RLT_CONF_FAULTY_CT_ASSIGNED".
	 */
	public static final String RLT_CONF_FAULTY_CT_ASSIGNED = PREFIX+ "RLT_CONF_FAULTY_CT_ASSIGNED"; //$NON-NLS-1$
	
	/**
	 * The key suffix differs from the field name, so a resource entry must carry the literal
	 * suffix written here and not one derived from SCAN_SPECTRUM_WARNING_MSG.
	 */
	public static final String SCAN_SPECTRUM_WARNING_MSG = PREFIX+ "SCAN_SPECTRUM_WANRNING_MEG"; //$NON-NLS-1$
}
