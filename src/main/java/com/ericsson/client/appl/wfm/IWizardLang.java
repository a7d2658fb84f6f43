/*
 * Defines the localization keys for the Ethernet wizard pages as string constants, and nothing
 * else. Each key reads "$", a family name, a dot, then an entry name, so the text shown to a user
 * is not written here. Keys are grouped by page: cancel dialogs, task selection, layer 1 and layer
 * 2 pages, VLAN, quality of service, provider bridge, LAN and PDH. Tooltip keys use the
 * "EthernetWizardTooltips" family instead of "WIZARD". Extending the layer 1 wizard's IWizardLang
 * gives any type that implements or names this interface both sets of constants. There is no
 * state, no method and no call order.
 */
package com.ericsson.client.appl.wfm;

/**
 * Language interface file for the wizard.
 *
 */ 
public interface IWizardLang extends com.ericsson.client.appl.ETHLayer1Wizard.IWizardLang
{
    //Wizard part
    public static final String FAMILY = "WIZARD";
    /**
     * Every field here is a constant variable, set from a literal, so the Java compiler copies its
     * value into each class that reads it. After changing a value, recompile those classes too, or
     * they keep using the old key. FAMILY above holds "WIZARD", the same name that follows "$" in
     * most keys below. A field declared here with the same name as one in the parent interface
     * would hide the parent's field for code that reads it through this interface.
     */
    public static final String LANG_CANCEL_WARNING = "$WIZARD.LANG_CANCEL_WARNING";
    public static final String LANG_CANCEL_WARNING_TITLE = "$WIZARD.LANG_CANCEL_WARNING_TITLE";
    /**
     * The NOT_COMPLETE title and body form a second pair beside the plain cancel warning pair
     * above. A dialog should take its title and body from the same pair, or it will show a heading
     * that does not match its message.
     */
    public static final String LANG_CANCEL_WARNING_NOT_COMPLETE_TITLE = "$WIZARD.LANG_CANCEL_WARNING_NOT_COMPLETE_TITLE";
    public static final String LANG_CANCEL_WARNING_NOT_COMPLETE = "$WIZARD.LANG_CANCEL_WARNING_NOT_COMPLETE";
    /**
     * A single label key with no title or tooltip partner in this group.
     */
    public static final String LANG_RESTART_BUTTON_LABEL = "$WIZARD.LANG_RESTART_BUTTON_LABEL";

    //Welcome page
    public static final String LANG_WELCOME_NAME = "$WIZARD.LANG_WELCOME_NAME";
    /**
     * The NATIVE_ETH warning sits in the welcome group. The layer 2 task-selection group below has
     * its own NATIVE_ETH button keys; they are separate keys and are looked up separately.
     */
    public static final String LANG_TASKSEL_NAME = "$WIZARD.LANG_TASKSEL_NAME";
    public static final String LANG_TASKSEL_NATIVE_ETH_WARNING = "$WIZARD.LANG_TASKSEL_NATIVE_ETH_WARNING";
    //Layer 1 page
    public static final String LANG_LAYER1_WELCOME_NAME = "$WIZARD.LANG_LAYER1_WELCOME_NAME";
    /**
     * Page groups share a prefix such as LANG_LAYER1_WELCOME_, which is the handiest way to find
     * all keys of one page. Each group pairs a NAME key with an INSTRUCTION or DESCRIPTION key.
     */
    public static final String LANG_LAYER1_WELCOME_INSTRUCTION = "$WIZARD.LANG_LAYER1_WELCOME_INSTRUCTION";
    /**
     * This key has no LAYER1 part in its name, although it sits in the layer 1 welcome group. A
     * search by the LANG_LAYER1_WELCOME_ prefix misses it. The ETHWIZARD group near the end has a
     * separate LANG_ETHWIZARD_WELCOME_FIGURE.
     */
    public static final String LANG_WELCOME_FIGURE = "$WIZARD.LANG_WELCOME_FIGURE";

    /**
     * These are the first keys in the "EthernetWizardTooltips" family, so FAMILY does not describe
     * them. The 1_2 and 2_1 suffixes name opposite directions, each with its own key, so editing
     * the text for one direction leaves the other unchanged.
     */
    public static final String LANG_LAYER1_COLUMN_LINK_LOSS_FORWARD_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_COLUMN_LINK_LOSS_FORWARD_TOOLTIP";
    public static final String LANG_LAYER1_COLUMN_FAULT_PROP_1_2_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_COLUMN_FAULT_PROP_1_2_TOOLTIP";
    public static final String LANG_LAYER1_COLUMN_FAULT_PROP_2_1_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_COLUMN_FAULT_PROP_2_1_TOOLTIP";

    /**
     * Layer 1 task selection: a page NAME and DESCRIPTION, then titles for two button groups,
     * create-new and available.
     */
    public static final String LANG_LAYER1_TASKSEL_NAME = "$WIZARD.LANG_LAYER1_TASKSEL_NAME";
    public static final String LANG_LAYER1_TASKSEL_DESCRIPTION = "$WIZARD.LANG_LAYER1_TASKSEL_DESCRIPTION";
    public static final String LANG_LAYER1_TASKSEL_CREATENEW_BUTTONS_TITLE = "$WIZARD.LANG_LAYER1_TASKSEL_CREATENEW_BUTTONS_TITLE";
    public static final String LANG_LAYER1_TASKSEL_AVAILABLE_BUTTONS_TITLE = "$WIZARD.LANG_LAYER1_TASKSEL_AVAILABLE_BUTTONS_TITLE";
    /**
     * Each NO_* info key covers one absent kind of item, named by its suffix. The EPL key ends in
     * _TEXT while the other three end in _INFO; the value copies the name in each case.
     */
    public static final String LANG_LAYER1_TASKSEL_NO_NE_INFO = "$WIZARD.LANG_LAYER1_TASKSEL_NO_NE_INFO";
    public static final String LANG_LAYER1_TASKSEL_NO_PDH_INFO = "$WIZARD.LANG_LAYER1_TASKSEL_NO_PDH_INFO";
    public static final String LANG_LAYER1_TASKSEL_NO_EPL_TEXT = "$WIZARD.LANG_LAYER1_TASKSEL_NO_EPL_TEXT";
    public static final String LANG_LAYER1_TASKSEL_NO_RLIME_INFO = "$WIZARD.LANG_LAYER1_TASKSEL_NO_RLIME_INFO";
    /**
     * Layer 1 task-selection errors: one generic HW_MISSING key plus variants whose suffix names
     * the missing item. Which one appears depends on the code that reads them. The layer 2 group
     * has a parallel set under its own prefix.
     */
    public static final String LANG_LAYER1_TASKSEL_NPU_NOT_SUPPORTED_ERROR = "$WIZARD.LANG_LAYER1_TASKSEL_NPU_NOT_SUPPORTED_ERROR";
    public static final String LANG_LAYER1_TASKSEL_HW_MISSING = "$WIZARD.LANG_LAYER1_TASKSEL_HW_MISSING";
    public static final String LANG_LAYER1_TASKSEL_HW_MISSING_RLIME = "$WIZARD.LANG_LAYER1_TASKSEL_HW_MISSING_RLIME";
    public static final String LANG_LAYER1_TASKSEL_HW_MISSING_MMU = "$WIZARD.LANG_LAYER1_TASKSEL_HW_MISSING_MMU";

    /**
     * Layer 1 select-NE errors, one per condition named by the suffix. LANG_LAYER2_SELECTNE_*
     * further down holds separate keys, so changing text for one layer leaves the other as it was.
     */
    public static final String LANG_LAYER1_SELECTNE_RL_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_RL_ERROR";
    public static final String LANG_LAYER1_SELECTNE_RLIME_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_RLIME_ERROR";
    public static final String LANG_LAYER1_SELECTNE_WAN_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR";
    public static final String LANG_LAYER1_SELECTNE_LAN_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_LAN_ERROR";

    /**
     * Layer 1 select-PDH errors, next to the select-NE set above. The matching layer 2 set is
     * LANG_LAYER2_SELECTPDH_*.
     */
    public static final String LANG_LAYER1_SELECTPDH_PDHIME_ERROR = "$WIZARD.LANG_LAYER1_SELECTPDH_PDHIME_ERROR";
    public static final String LANG_LAYER1_SELECTPDH_WAN_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_WAN_ERROR";
    public static final String LANG_LAYER1_SELECTPDH_LAN_ERROR = "$WIZARD.LANG_LAYER1_SELECTNE_LAN_ERROR";

    /**
     * Title and description of the CONFUSERNWPRIO page. Its control tooltips follow in the tooltip
     * family.
     */
    public static final String LANG_LAYER1_CONFUSERNWPRIO_NAME = "$WIZARD.LANG_LAYER1_CONFUSERNWPRIO_NAME";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_DESCRIPTION = "$WIZARD.LANG_LAYER1_CONFUSERNWPRIO_DESCRIPTION";

    /**
     * CONFUSERNWPRIO tooltips: the first five name single controls, and the two with TABLE_ in the
     * name name table columns. All live under "EthernetWizardTooltips", not FAMILY.
     */
    public static final String LANG_LAYER1_CONFUSERNWPRIO_DEFAULT_NETWORK_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_DEFAULT_NETWORK_PRIORITY_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_TRUSTED_PORT_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TRUSTED_PORT_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_PCP_SELECTION_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_PCP_SELECTION_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_NETWORK_PRIORITY_TO_TC_MAPPING_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_NETWORK_PRIORITY_TO_TC_MAPPING_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_SCHEDULING_PROFILE_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_SCHEDULING_PROFILE_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_TABLE_NETWORK_SERVICE_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TABLE_NETWORK_SERVICE_PRIORITY_TOOLTIP";
    public static final String LANG_LAYER1_CONFUSERNWPRIO_TABLE_TRAFFIC_CLASS_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFUSERNWPRIO_TABLE_TRAFFIC_CLASS_TOOLTIP";

    /**
     * Title and description of the CONFQUEUES page. Its input errors, validation errors and column
     * tooltips follow in that order.
     */
    public static final String LANG_LAYER1_CONFQUEUES_NAME = "$WIZARD.LANG_LAYER1_CONFQUEUES_NAME";
    public static final String LANG_LAYER1_CONFQUEUES_DESCRIPTION = "$WIZARD.LANG_LAYER1_CONFQUEUES_DESCRIPTION";
    /**
     * There are two queue-size input errors: a general one and the MORETHAN255 variant. The number
     * appears only in the key. The message text, and any limit applied where the key is used, are
     * kept separately and must be updated by hand if the bound moves.
     */
    public static final String LANG_LAYER1_QUEUESIZE_INPUT_ERROR_TEXT = "$WIZARD.LANG_LAYER1_QUEUESIZE_INPUT_ERROR_TEXT";
    public static final String LANG_LAYER1_QUEUESIZE_MORETHAN255_ERROR_TEXT = "$WIZARD.LANG_LAYER1_QUEUESIZE_MORETHAN255_ERROR_TEXT";

    /**
     * Queue validation errors, one for each of aging, yellow limit and weight. WEIGHT and
     * WEIGHT_100 are separate keys, so the two weight conditions can show different text.
     */
    public static final String LANG_LAYER1_CONFIGURE_QUEUES_AGING_ERROR = "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_AGING_ERROR";
    public static final String LANG_LAYER1_CONFIGURE_QUEUES_YELLOW_LIMIT_ERROR = "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_YELLOW_LIMIT_ERROR";
    public static final String LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_ERROR = "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_ERROR";
    public static final String LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_100_ERROR = "$WIZARD.LANG_LAYER1_CONFIGURE_QUEUES_WEIGHT_100_ERROR";

    /**
     * CONFQUEUES table tooltips, one key per column named by the suffix. All are in the tooltip
     * family.
     */
    public static final String LANG_LAYER1_CONFQUEUES_TABLE_AGING_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_AGING_TOOLTIP";
    public static final String LANG_LAYER1_CONFQUEUES_TABLE_WRED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_WRED_TOOLTIP";
    public static final String LANG_LAYER1_CONFQUEUES_TABLE_WEIGHT_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_WEIGHT_TOOLTIP";
    public static final String LANG_LAYER1_CONFQUEUES_TABLE_COLOR_DROP_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_COLOR_DROP_TOOLTIP";
    public static final String LANG_LAYER1_CONFQUEUES_TABLE_YELLOW_LIMIT_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER1_CONFQUEUES_TABLE_YELLOW_LIMIT_TOOLTIP";

    /**
     * A LAN-interface error keyed under LAYER1_SELECTLAN. It sits apart from the LAN page keys
     * (LANG_LAN_*) further down.
     */
    public static final String LANG_LAYER1_SELECTLAN_NO_LANINTERFACE_ERROR = "$WIZARD.LANG_LAYER1_SELECTLAN_NO_LANINTERFACE_ERROR";

    //Layer 2 page
    public static final String LANG_LAYER2_WELCOME_NAME = "$WIZARD.LANG_LAYER2_WELCOME_NAME";
    /**
     * Layer 2 welcome keys: an instruction plus two section headings, interface and connection.
     * The ETHWIZARD group later has its own WELCOME_CONNECTION_HEADING key.
     */
    public static final String LANG_LAYER2_WELCOME_INSTRUCTION = "$WIZARD.LANG_LAYER2_WELCOME_INSTRUCTION";
    public static final String LANG_LAYER2_WELCOME_INTERFACE_HEADING = "$WIZARD.LANG_LAYER2_WELCOME_INTERFACE_HEADING";
    public static final String LANG_LAYER2_WELCOME_CONNECTION_HEADING = "$WIZARD.LANG_LAYER2_WELCOME_CONNECTION_HEADING";

    /**
     * Layer 2 task selection: a page NAME and DESCRIPTION, then five buttons, each with a TITLE
     * key and a TEXT key. In order these are NATIVE_ETH, ETH_OVER_PDH, CONFIG_LAN, L2_CONN and
     * CEUNI. A button needs both keys of its pair.
     */
    public static final String LANG_LAYER2_TASKSEL_NAME = "$WIZARD.LANG_LAYER2_TASKSEL_NAME";
    public static final String LANG_LAYER2_TASKSEL_DESCRIPTION = "$WIZARD.LANG_LAYER2_TASKSEL_DESCRIPTION";
    public static final String LANG_LAYER2_TASKSEL_NATIVE_ETH_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_TASKSEL_NATIVE_ETH_BUTTON_TITLE";
    public static final String LANG_LAYER2_TASKSEL_NATIVE_ETH_BUTTON_TEXT = "$WIZARD.LANG_LAYER2_TASKSEL_NATIVE_ETH_BUTTON_TEXT";
    public static final String LANG_LAYER2_TASKSEL_ETH_OVER_PDH_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_TASKSEL_ETH_OVER_PDH_BUTTON_TITLE";
    public static final String LANG_LAYER2_TASKSEL_ETH_OVER_PDH_BUTTON_TEXT = "$WIZARD.LANG_LAYER2_TASKSEL_ETH_OVER_PDH_BUTTON_TEXT";
    public static final String LANG_LAYER2_TASKSEL_CONFIG_LAN_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_TASKSEL_CONFIG_LAN_BUTTON_TITLE";
    public static final String LANG_LAYER2_TASKSEL_CONFIG_LAN_BUTTON_TEXT = "$WIZARD.LANG_LAYER2_TASKSEL_CONFIG_LAN_BUTTON_TEXT";
    public static final String LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TITLE";
    public static final String LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TEXT = "$WIZARD.LANG_LAYER2_TASKSEL_L2_CONN_BUTTON_TEXT";
    public static final String LANG_LAYER2_TASKSEL_CEUNI_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_TASKSEL_CEUNI_BUTTON_TITLE";
    public static final String LANG_LAYER2_TASKSEL_CEUNI_BUTTON_TEXT = "$WIZARD.LANG_LAYER2_TASKSEL_CEUNI_BUTTON_TEXT";
    /**
     * Layer 2 task-selection errors. They mirror the layer 1 NPU_NOT_SUPPORTED_ERROR and
     * HW_MISSING keys and add RLIME_NOT_SUPPORTED and HW_MISSING_ETU, which the layer 1 group
     * lacks.
     */
    public static final String LANG_LAYER2_TASKSEL_NPU_NOT_SUPPORTED_ERROR = "$WIZARD.LANG_LAYER2_TASKSEL_NPU_NOT_SUPPORTED_ERROR";
    public static final String LANG_LAYER2_TASKSEL_HW_MISSING = "$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING";
    public static final String LANG_LAYER2_TASKSEL_HW_MISSING_RLIME = "$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_RLIME";
    public static final String LANG_LAYER2_TASKSEL_RLIME_NOT_SUPPORTED = "$WIZARD.LANG_LAYER2_TASKSEL_RLIME_NOT_SUPPORTED";
    public static final String LANG_LAYER2_TASKSEL_HW_MISSING_MMU = "$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_MMU";
    public static final String LANG_LAYER2_TASKSEL_HW_MISSING_ETU = "$WIZARD.LANG_LAYER2_TASKSEL_HW_MISSING_ETU";

    /**
     * Layer 2 select-NE page: NAME and DESCRIPTION, then titles for the new and reconfigure
     * buttons.
     */
    public static final String LANG_LAYER2_SELECTNE_NAME = "$WIZARD.LANG_LAYER2_SELECTNE_NAME";
    public static final String LANG_LAYER2_SELECTNE_DESCRIPTION = "$WIZARD.LANG_LAYER2_SELECTNE_DESCRIPTION";
    public static final String LANG_LAYER2_SELECTNE_NEW_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_SELECTNE_NEW_BUTTON_TITLE";
    public static final String LANG_LAYER2_SELECTNE_RECONF_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_SELECTNE_RECONF_BUTTON_TITLE";
    /**
     * The NO_NEC error has a separate MMU4A variant. The RL, RLIME and WAN errors that follow each
     * have their own key, apart from the layer 1 keys of the same names.
     */
    public static final String LANG_LAYER2_SELECTNE_NO_NEC_ERROR = "$WIZARD.LANG_LAYER2_SELECTNE_NO_NEC_ERROR";
    public static final String LANG_LAYER2_SELECTNE_NO_NEC_MMU4A_ERROR = "$WIZARD.LANG_LAYER2_SELECTNE_NO_NEC_MMU4A_ERROR";
    public static final String LANG_LAYER2_SELECTNE_RL_ERROR = "$WIZARD.LANG_LAYER2_SELECTNE_RL_ERROR";
    public static final String LANG_LAYER2_SELECTNE_RLIME_ERROR = "$WIZARD.LANG_LAYER2_SELECTNE_RLIME_ERROR";
    public static final String LANG_LAYER2_SELECTNE_WAN_ERROR = "$WIZARD.LANG_LAYER2_SELECTNE_WAN_ERROR";
    /**
     * By name this key belongs with NEW_BUTTON_TITLE above, although it is declared after the
     * error keys.
     */
    public static final String LANG_LAYER2_SELECTNE_NEW_DESCRIPTION = "$WIZARD.LANG_LAYER2_SELECTNE_NEW_DESCRIPTION";

    /**
     * Native Ethernet configuration page: NAME, DESCRIPTION, then a TITLE/TEXT pair for compatible
     * links and a title for available items.
     */
    public static final String LANG_LAYER2_CONFNATETH_NAME = "$WIZARD.LANG_LAYER2_CONFNATETH_NAME";
    public static final String LANG_LAYER2_CONFNATETH_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONFNATETH_DESCRIPTION";
    public static final String LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TITLE = "$WIZARD.LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TITLE";
    public static final String LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_COMPATIBLE_RL_TEXT";
    public static final String LANG_LAYER2_CONFNATETH_AVAIL_RLIME_TITLE = "$WIZARD.LANG_LAYER2_CONFNATETH_AVAIL_RLIME_TITLE";
    /**
     * Two errors (nothing assigned, incompatible links) and two bonding warnings. The general
     * bonding warning and the ONLY_ONE_PL variant are separate keys. The 1LINK text follows.
     */
    public static final String LANG_LAYER2_CONFNATETH_NO_ASSIGNED_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_NO_ASSIGNED_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFNATETH_INCOMPATIBLE_LINKS_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_INCOMPATIBLE_LINKS_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFNATETH_BONDING_WARNING_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_BONDING_WARNING_TEXT";
    public static final String LANG_LAYER2_CONFNATETH_BONDING_ENABLED_WITH_ONLY_ONE_PL_WARNING_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_BONDING_ENABLED_WITH_ONLY_ONE_PL_WARNING_TEXT";
    public static final String LANG_LAYER2_CONFNATETH_1LINK_RLIME_TEXT = "$WIZARD.LANG_LAYER2_CONFNATETH_1LINK_RLIME_TEXT";

    /**
     * Tooltips for the CONFNATETH combo box and its selected column.
     */
    public static final String LANG_LAYER2_CONFNATETH_RLIME_COMBOBOX_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFNATETH_RLIME_COMBOBOX_TOOLTIP";
    public static final String LANG_LAYER2_CONFNATETH_COLUMN_SELECTED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFNATETH_COLUMN_SELECTED_TOOLTIP";

    /**
     * The DIMETH page: NAME and DESCRIPTION, then a long run of error and warning texts, each
     * checked condition having its own key.
     */
    public static final String LANG_LAYER2_DIMETH_NAME = "$WIZARD.LANG_LAYER2_DIMETH_NAME";
    public static final String LANG_LAYER2_DIMETH_DESCRIPTION = "$WIZARD.LANG_LAYER2_DIMETH_DESCRIPTION";
    public static final String LANG_LAYER2_DIMETH_RATIO_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_RATIO_ERROR_TEXT";
    /**
     * The ADMOD keys form two pairs, known maximum and UNKNOWN maximum, each with a TEXT key and a
     * HEADING_TEXT key. A message should take its heading and body from the same pair.
     */
    public static final String LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_TEXT";
    public static final String LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_TEXT";
    public static final String LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_HEADING_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_MAX_E1_ERROR_HEADING_TEXT";
    public static final String LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_HEADING_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_ADMOD_UNKNOWN_MAX_E1_ERROR_HEADING_TEXT";
    /**
     * Capacity messages: ZERO, INVALID and EXCEEDED errors, the CAPACITY_TEXT label, then the
     * OVER_CAP keys.
     */
    public static final String LANG_LAYER2_DIMETH_ZERO_CAP_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_ZERO_CAP_ERROR_TEXT";
    public static final String LANG_LAYER2_DIMETH_INVALID_CAP_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_INVALID_CAP_ERROR_TEXT";
    public static final String LANG_LAYER2_DIMETH_CAPACITY_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_CAPACITY_TEXT";
    public static final String LANG_LAYER2_DIMETH_EXCEEDED_CAP_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_EXCEEDED_CAP_ERROR_TEXT";
    /**
     * The over-capacity case has a warning key and two error keys, plain and NO_AVAILABLE. The key
     * the caller passes decides both the severity and the wording.
     */
    public static final String LANG_LAYER2_DIMETH_OVER_CAP_WARNINFG_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_WARNINFG_TEXT";
    public static final String LANG_LAYER2_DIMETH_OVER_CAP_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_ERROR_TEXT";
    public static final String LANG_LAYER2_DIMETH_OVER_CAP_ERROR_NO_AVAILABLE_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_OVER_CAP_ERROR_NO_AVAILABLE_TEXT";
    /**
     * Error for removing an item that is still in use. It is a separate key from the capacity
     * errors above.
     */
    public static final String LANG_LAYER2_DIMETH_REMOVE_E1_IN_USE_ERROR_TEXT = "$WIZARD.LANG_LAYER2_DIMETH_REMOVE_E1_IN_USE_ERROR_TEXT";

    /**
     * One tooltip key for the E1 count and one for the DS1 count. They are separate entries in the
     * tooltip family.
     */
    public static final String LANG_LAYER2_DIMETH_NUM_E1S_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_DIMETH_NUM_E1S_TOOLTIP";
    public static final String LANG_LAYER2_DIMETH_NUM_DS1S_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_DIMETH_NUM_DS1S_TOOLTIP";
    /**
     * This key sits among tooltips but belongs to the "WIZARD" family, not the tooltip family.
     */
    public static final String LANG_LAYER2_CANNOT_EDITE_NUMBER_OF_E1 = "$WIZARD.LANG_LAYER2_CANNOT_EDITE_NUMBER_OF_E1";

    /**
     * Layer 2 select-PDH page, laid out like select-NE: NAME, DESCRIPTION, new and reconfigure
     * button titles, then errors.
     */
    public static final String LANG_LAYER2_SELECTPDH_NAME = "$WIZARD.LANG_LAYER2_SELECTPDH_NAME";
    public static final String LANG_LAYER2_SELECTPDH_DESCRIPTION = "$WIZARD.LANG_LAYER2_SELECTPDH_DESCRIPTION";
    public static final String LANG_LAYER2_SELECTPDH_NEW_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_SELECTPDH_NEW_BUTTON_TITLE";
    public static final String LANG_LAYER2_SELECTPDH_RECONF_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_SELECTPDH_RECONF_BUTTON_TITLE";
    public static final String LANG_LAYER2_SELECTPDH_NO_PDHC_ERROR = "$WIZARD.LANG_LAYER2_SELECTPDH_NO_PDHC_ERROR";
    public static final String LANG_LAYER2_SELECTPDH_PDHIME_ERROR = "$WIZARD.LANG_LAYER2_SELECTPDH_PDHIME_ERROR";
    public static final String LANG_LAYER2_SELECTPDH_WAN_ERROR = "$WIZARD.LANG_LAYER2_SELECTPDH_WAN_ERROR";

    /**
     * Switch-mode page: NAME, DESCRIPTION and one body TEXT key.
     */
    public static final String LANG_LAYER2_SELECT_SWITCH_MODE_NAME = "$WIZARD.LANG_LAYER2_SELECT_SWITCH_MODE_NAME";
    public static final String LANG_LAYER2_SELECT_SWITCH_MODE_DESCRIPTION = "$WIZARD.LANG_LAYER2_SELECT_SWITCH_MODE_DESCRIPTION";
    public static final String LANG_LAYER2_SELECT_SWITCH_MODE_TEXT = "$WIZARD.LANG_LAYER2_SELECT_SWITCH_MODE_TEXT";

    /**
     * Select-VLAN page: NAME, DESCRIPTION, a create-new button title and an available-VLAN title.
     */
    public static final String LANG_LAYER2_SELECT_VLAN_NAME = "$WIZARD.LANG_LAYER2_SELECT_VLAN_NAME";
    public static final String LANG_LAYER2_SELECT_VLAN_DESCRIPTION = "$WIZARD.LANG_LAYER2_SELECT_VLAN_DESCRIPTION";
    public static final String LANG_LAYER2_SELECT_VLAN_CREATE_NEW_BUTTON_TITLE = "$WIZARD.LANG_LAYER2_SELECT_VLAN_CREATE_NEW_BUTTON_TITLE";
    public static final String LANG_LAYER2_SELECT_VLAN_AVAILABLE_VLAN_TITLE = "$WIZARD.LANG_LAYER2_SELECT_VLAN_AVAILABLE_VLAN_TITLE";
    /**
     * Constraint and uniqueness errors, each with a VLAN key and a separate SVLAN key, so the two
     * kinds can show different text.
     */
    public static final String LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_CONSTRAINT_INPUT_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_UNIQUE_INPUT_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_SVLAN_CONSTRAINT_INPUT_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_SVLAN_UNIQUE_INPUT_ERROR_TEXT";

    /**
     * Name and ID errors. The carriage-return error has an SVLAN variant but the length error does
     * not. The 32 in the length key's name is part of the key only, not a value anyone reads.
     */
    public static final String LANG_LAYER2_SELECT_VLAN_VLANNAMENOTLONGER_THAN32_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMENOTLONGER_THAN32_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_VLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_SVLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_SVLAN_VLANNAMECARRIAGERETURN_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_VLAN_VLANIDNOTNULL_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_VLANIDNOTNULL_ERROR_TEXT";
    public static final String LANG_LAYER2_SELECT_VLAN_INTERFACE_ERROR_TEXT = "$WIZARD.LANG_LAYER2_SELECT_VLAN_INTERFACE_ERROR_TEXT";

    //Language constants for CVLAN.
    public static final String LANG_LAYER2_CONFIGURE_VLAN_NAME = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_NAME";
    /**
     * The configure-VLAN description has a twin ending _AUTO_SWPORT_ASSIGN. Each twin is its own
     * entry, so a text change has to be made in both.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_DESCRIPTION_AUTO_SWPORT_ASSIGN";

    /**
     * Interface-table messages: info text, member error, selected-port error, then four port-role
     * errors. These form a two-by-two grid, plain or LAYER1 crossed with plain or
     * AUTO_SWPORT_ASSIGN.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_INFO_TEXT_AUTO_SWPORT_ASSIGN";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_MEMBER_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_MEMBER_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_TABLE_SELECTED_PORT_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_ERROR_TEXT_AUTO_SWPORT_ASSIGN";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_PORT_ROLE_LAYER1_ERROR_TEXT_AUTO_SWPORT_ASSIGN";

    /**
     * LAN DCN port-role errors for CVLAN, plain and AUTO_SWPORT_ASSIGN. Their SVLAN counterparts
     * are declared in the SVLAN group below.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_CVLAN_AUTO_SWPORT_ASSIGN";
    /**
     * A single MMU3A LAN port-speed text with no AUTO twin.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_MMU3A_LAN_PORT_SPEED_TEXT";

    /**
     * Interface-column tooltips. Member has separate VLAN and SVLAN keys and selected is SVLAN
     * only. Switch port, role, port role and untagged carry neither word, so one key serves both
     * tables.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_VLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_MEMBER_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_SELECTED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_COLUMN_SELECTED_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_SWITCH_PORT_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_SWITCH_PORT_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_ROLE_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_ROLE_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_PORT_ROLE_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_PORT_ROLE_TOOLTIP";
    public static final String LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_UNTAGGED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONFIGURE_INTERFACES_COLUMN_UNTAGGED_TOOLTIP";
    /**
     * Select-SVLAN tooltips, one per field named by the suffix, all in the tooltip family.
     */
    public static final String LANG_LAYER2_SELECT_SVLAN_ID_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_ID_TOOLTIP";
    public static final String LANG_LAYER2_SELECT_SVLAN_NAME_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_NAME_TOOLTIP";
    public static final String LANG_LAYER2_SELECT_SVLAN_UNREGISTERED_MULTICAST_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_UNREGISTERED_MULTICAST_TOOLTIP";
    public static final String LANG_LAYER2_SELECT_SVLAN_MODIFY_TABLE_SELECTED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_SELECT_SVLAN_MODIFY_TABLE_SELECTED_TOOLTIP";

    /**
     * The configure-SVLAN page has two tables, INTERFACES and CEUNI. Each has a TITLE, a
     * DESCRIPTION and an AUTO_SWPORT_ASSIGN description twin.
     */
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_NAME = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_NAME";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_DESCRIPTION";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_TITLE = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_TITLE";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_INTERFACES_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_TITLE = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_TITLE";

    public static final String LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION";
    public static final String LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_SVLAN_CEUNI_TABLE_DESCRIPTION_AUTO_SWPORT_ASSIGN";
    /**
     * SVLAN halves of the LAN DCN port-role errors. With the two CVLAN keys above, these make four
     * keys: CVLAN or SVLAN crossed with plain or AUTO_SWPORT_ASSIGN.
     */
    public static final String LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN";
    public static final String LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_LAYER2_CONFIGURE_VLAN_LAN_DCN_PORT_ROLE_ERROR_TEXT_SVLAN_AUTO_SWPORT_ASSIGN";

    /*
     *Language constants for L2QoS
     */
    public static final String LANG_L2QOS_USERPRIO_NAME = "$WIZARD.LANG_L2QOS_USERPRIO_NAME";
    /**
     * User-priority page of the L2QoS group: DESCRIPTION plus a separate INFO text key.
     */
    public static final String LANG_L2QOS_USERPRIO_DESCRIPTION = "$WIZARD.LANG_L2QOS_USERPRIO_DESCRIPTION";
    public static final String LANG_L2QOS_USERPRIO_INFO = "$WIZARD.LANG_L2QOS_USERPRIO_INFO";

    /**
     * User-priority column tooltips. POLICING_DEFAULT_USER_PRIORITY and
     * POLICING_DEFAULT_USER_PRIORITY2 are two distinct keys, and so are the target and per-UNI
     * bandwidth-profile tooltips.
     */
    public static final String LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PRIORITY_TOOLTIP";

    public static final String LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PORT_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_TRUSTED_PORT_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_DEFAULT_NETWORK_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_DEFAULT_NETWORK_PRIORITY_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TARGET_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TARGET_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_PER_UNI_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_PER_UNI_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY2_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_POLICING_DEFAULT_USER_PRIORITY2_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_USER_PRIORITY_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_USER_PRIORITY_TOOLTIP";
    public static final String LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_USERPRIO_COLUMN_BANDWIDTH_PROFILE_TOOLTIP";

    /**
     * Create-bandwidth-profile page title and description.
     */
    public static final String LANG_L2QOS_CREATEBWPROFILE_NAME = "$WIZARD.LANG_L2QOS_CREATEBWPROFILE_NAME";
    public static final String LANG_L2QOS_CREATEBWPROFILE_DESCRIPTION = "$WIZARD.LANG_L2QOS_CREATEBWPROFILE_DESCRIPTION";

    /**
     * Create-profile column tooltips, one per column named by the suffix: NAME, CBS, CIR, EBS and
     * EIR.
     */
    public static final String LANG_L2QOS_CREATEBWPROFILE_COLUMN_NAME_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_NAME_TOOLTIP";
    public static final String LANG_L2QOS_CREATEBWPROFILE_COLUMN_CBS_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_CBS_TOOLTIP";
    public static final String LANG_L2QOS_CREATEBWPROFILE_COLUMN_CIR_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_CIR_TOOLTIP";
    public static final String LANG_L2QOS_CREATEBWPROFILE_COLUMN_EBS_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_EBS_TOOLTIP";
    public static final String LANG_L2QOS_CREATEBWPROFILE_COLUMN_EIR_TOOLTIP = "$EthernetWizardTooltips.LANG_L2QOS_CREATEBWPROFILE_COLUMN_EIR_TOOLTIP";

    /**
     * The apply-profiles page title has a plain key and a _SWP key. The page has only one
     * DESCRIPTION key, which serves both.
     */
    public static final String LANG_L2QOS_APPLYBWPROFILES_NAME = "$WIZARD.LANG_L2QOS_APPLYBWPROFILES_NAME";
    public static final String LANG_L2QOS_APPLYBWPROFILES_NAME_SWP = "$WIZARD.LANG_L2QOS_APPLYBWPROFILES_NAME_SWP";
    public static final String LANG_L2QOS_APPLYBWPROFILES_DESCRIPTION = "$WIZARD.LANG_L2QOS_APPLYBWPROFILES_DESCRIPTION";

    /*
     * Language Constants for provider bridge
     */
    public static final String LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID = "$WIZARD.LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID";
    /**
     * Provider-bridge errors come in three plain and AUTO_SWPORT_ASSIGN pairs: non-unique CVLAN
     * ID, CVLAN ID out of range, and the at-least-one-mapping rule.
     */
    public static final String LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_PROVIDER_BRIDGE_NOT_UNIQUE_CVLAN_ID_AUTO_SWPORT_ASSIGN";
    public static final String LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE = "$WIZARD.LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE";
    public static final String LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_PROVIDER_BRIDGE_CVLAN_ID_NOT_IN_RANGE_AUTO_SWPORT_ASSIGN";
    public static final String LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID = "$WIZARD.LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID";
    public static final String LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID_AUTO_SWPORT_ASSIGN = "$WIZARD.LANG_PROVIDER_BRIDGE_AT_LEAST_ONE_MAPPING_TO_THIS_SVLANID_AUTO_SWPORT_ASSIGN";

    /**
     * The mapping range error has no AUTO_SWPORT_ASSIGN twin. The CVLAN ID column tooltip is in
     * the tooltip family.
     */
    public static final String LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE = "$WIZARD.LANG_PROVIDER_BRIDGE_MAPPING_NOT_IN_RANGE";
    public static final String LANG_PROVIDER_BRIDGE_COLUMN_CVLAN_ID_TOOLTIP = "$EthernetWizardTooltips.LANG_PROVIDER_BRIDGE_COLUMN_CVLAN_ID_TOOLTIP";

    /**
     * Control-protocol table: TITLE and DESCRIPTION each have a _SWP variant, giving four keys,
     * plus one CBPDU tooltip shared by both forms.
     */
    public static final String LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE = "$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE";
    public static final String LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE_SWP = "$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_TITLE_SWP";
    public static final String LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION = "$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION";
    public static final String LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION_SWP = "$WIZARD.LANG_LAYER2_CONTROL_PROTOCOL_TABLE_DESCRIPTION_SWP";
    public static final String LANG_LAYER2_CONTROL_PROTOCOL_CBPDU_TOOLTIP = "$EthernetWizardTooltips.LANG_LAYER2_CONTROL_PROTOCOL_CBPDU_TOOLTIP";

    //For lan
    public static final String LANG_LAN_SELECTLAN_NAME = "$WIZARD.LANG_LAN_SELECTLAN_NAME";
    /**
     * LAN page keys: select-LAN description, the LAN-speed page name and description, and labels
     * for the interface and speed fields.
     */
    public static final String LANG_LAN_SELECTLAN_DESCRIPTION = "$WIZARD.LANG_LAN_SELECTLAN_DESCRIPTION";
    public static final String LANG_LAN_LANSPEED_NAME = "$WIZARD.LANG_LAN_LANSPEED_NAME";
    public static final String LANG_LAN_SELECT_LAN_SPEED_DESCRIPTION = "$WIZARD.LANG_LAN_SELECT_LAN_SPEED_DESCRIPTION";
    public static final String LANG_LAN_INTERFACE_LABEL = "$WIZARD.LANG_LAN_INTERFACE_LABEL";
    public static final String LANG_LAN_SPEED_LABEL = "$WIZARD.LANG_LAN_SPEED_LABEL";
    public static final String LANG_LAN_SPEED_TOOLTIP = "$EthernetWizardTooltips.LANG_LAN_SPEED_TOOLTIP";
    /**
     * Error for a speed outside the allowed range. The auto-negotiation warnings that follow are
     * separate keys for enabling and disabling.
     */
    public static final String LANG_LAN_SPEED_OUT_OF_LIMIT_ERROR = "$WIZARD.LANG_LAN_SPEED_OUT_OF_LIMIT_ERROR";
    public static final String LANG_LAN_ENABLE_AUTO_NEGO_WARNING = "$WIZARD.LANG_LAN_ENABLE_AUTO_NEGO_AUTOMATIC_WARNING";
    public static final String LANG_LAN_DISABLE_AUTO_NEGO_WARNING = "$WIZARD.LANG_LAN_DISABLE_AUTO_NEGO_AUTOMATIC_WARNING";

    //for pdh
    public static final String LANG_PDH_SELECTPDH_NAME = "$WIZARD.LANG_PDH_SELECTPDH_NAME";
    /**
     * PDH pages: select-PDH name, assign-E1 name, then a message in two forms.
     */
    public static final String LANG_PDH_ASSIGNE1_NAME = "$WIZARD.LANG_PDH_ASSIGNE1_NAME";
    /**
     * The MORE_THAN_16_X1 message has a _NO_HTML twin under its own key. Edits to the wording have
     * to be made in both entries.
     */
    public static final String LANG_PDH_MORE_THAN_16_X1 = "$WIZARD.LANG_PDH_MORE_THAN_16_X1";
    public static final String LANG_PDH_MORE_THAN_16_X1_NO_HTML = "$WIZARD.LANG_PDH_MORE_THAN_16_X1_NO_HTML";

    /**
     * PDH tooltips: one for the IME selector and one for each arrow direction.
     */
    public static final String LANG_PDH_IME_SELECT_TOOLTIP = "$EthernetWizardTooltips.LANG_PDH_IME_SELECT_TOOLTIP";
    public static final String LANG_PDH_ARROW_LEFT_TOOLTIP = "$EthernetWizardTooltips.LANG_PDH_ARROW_LEFT_TOOLTIP";
    public static final String LANG_PDH_ARROW_RIGHT_TOOLTIP = "$EthernetWizardTooltips.LANG_PDH_ARROW_RIGHT_TOOLTIP";

    /**
     * Keys for the combined ETHWIZARD entry pages: welcome name, instruction and figure, plus the
     * task-selection description. They are separate from the LAYER1 and LAYER2 welcome groups
     * above.
     */
    public static final String LANG_ETHWIZARD_WELCOME_NAME = "$WIZARD.LANG_ETHWIZARD_WELCOME_NAME";
    public static final String LANG_ETHWIZARD_WELCOME_INSTRUCTION = "$WIZARD.LANG_ETHWIZARD_WELCOME_INSTRUCTION";
    public static final String LANG_ETHWIZARD_WELCOME_FIGURE = "$WIZARD.LANG_ETHWIZARD_WELCOME_FIGURE";
    public static final String LANG_ETHWIZARD_TASKSEL_DESCRIPTION = "$WIZARD.LANG_ETHWIZARD_TASKSEL_DESCRIPTION";
    //common prefix for all wizard help IDs
    public static final String LANG_ETHWIZARD_HELP_ID_PREFX = "$WIZARD.LANG_ETHWIZARD_HELP_ID_PREFX";
    /**
     * Configure button title and a welcome connection heading for the ETHWIZARD pages.
     */
    public static final String LANG_ETHWIZARD_CONFIGURE_BUTTON_TITLE = "$WIZARD.LANG_ETHWIZARD_CONFIGURE_BUTTON_TITLE";
    public static final String LANG_ETHWIZARD_WELCOME_CONNECTION_HEADING = "$WIZARD.LANG_ETHWIZARD_WELCOME_CONNECTION_HEADING";

    /**
     * ETHWIZARD layer 1 keys: button title, description with an _AUTOSWP twin, and button text
     * with a tooltip. The suffix here is _AUTOSWP, not _AUTO_SWPORT_ASSIGN, so a search for one
     * spelling misses the other.
     */
    public static final String LANG_ETHWIZARD_LAYER1_CONNECTION_BUTTON_TITLE = "$WIZARD.LANG_ETHWIZARD_LAYER1_CONNECTION_BUTTON_TITLE";
    public static final String LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION = "$WIZARD.LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION";
    public static final String LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION_AUTOSWP = "$WIZARD.LANG_ETHWIZARD_LAYER1_MANIPULATE_DESCRIPTION_AUTOSWP";
    public static final String LANG_ETHWIZARD_TASKSEL_L1_CONN_BUTTON_TEXT = "$WIZARD.LANG_ETHWIZARD_TASKSEL_L1_CONN_BUTTON_TEXT";
    public static final String LANG_ETHWIZARD_TASKSEL_L1_CONN_BUTTON_TOOLTIP = "$EthernetWizardTooltips.LANG_ETHWIZARD_TASKSEL_L1_CONN_BUTTON_TOOLTIP";

    /**
     * Page names for layer 1 selection, configure, create and modify, plus the select description.
     * The names share no common prefix.
     */
    public static final String LANG_LAYER1_SELECTION_NAME = "$WIZARD.LANG_LAYER1_SELECTION_NAME";
    public static final String LANG_LAYER1_CONFIGURE_NAME = "$WIZARD.LANG_LAYER1_CONFIGURE_NAME";
    public static final String LANG_ETHWIZARD_LAYER1_SELECT_DESCRIPTION = "$WIZARD.LANG_ETHWIZARD_LAYER1_SELECT_DESCRIPTION";
    public static final String LANG_LAYER1_CREATE_NAME = "$WIZARD.LANG_LAYER1_CREATE_NAME";
    public static final String LANG_LAYER1_MODIFY_NAME = "$WIZARD.LANG_LAYER1_MODIFY_NAME";

    /**
     * A second cancel pair, title and body, separate from LANG_CANCEL_WARNING_NOT_COMPLETE near
     * the top. Take both parts from the same pair.
     */
    public static final String LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE_TITLE = "$WIZARD.LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE_TITLE";
    public static final String LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE = "$WIZARD.LANG_NEWWIZ_CANCEL_WARN_NOT_COMPLETE";
    /**
     * Layer 2 connection button text and tooltip, matching the L1 pair above. Again, the tooltip
     * uses the other family.
     */
    public static final String LANG_ETHWIZARD_TASKSEL_L2_CONN_BUTTON_TEXT = "$WIZARD.LANG_ETHWIZARD_TASKSEL_L2_CONN_BUTTON_TEXT";
    public static final String LANG_ETHWIZARD_TASKSEL_L2_CONN_BUTTON_TOOLTIP = "$EthernetWizardTooltips.LANG_ETHWIZARD_TASKSEL_L2_CONN_BUTTON_TOOLTIP";
    /**
     * Layer 1 table column headers in the "WIZARD" family. PORT_ROLE has an _AUTOSWP twin, and the
     * other headers have none.
     */
    public static final String LANG_LAYER1_TABLE_COLUMN_MEMBER = "$WIZARD.LANG_LAYER1_TABLE_COLUMN_MEMBER";
    public static final String LANG_LAYER1_TABLE_COLUMN_SWITCH_PORT = "$WIZARD.LANG_LAYER1_TABLE_COLUMN_SWITCH_PORT";
    public static final String LANG_LAYER1_TABLE_COLUMN_PORT_ROLE = "$WIZARD.LANG_LAYER1_TABLE_COLUMN_PORT_ROLE";
    public static final String LANG_LAYER1_TABLE_COLUMN_PORT_ROLE_AUTOSWP = "$WIZARD.LANG_LAYER1_TABLE_COLUMN_PORT_ROLE_AUTOSWP";
    /**
     * Column label whose tooltip is LANG_LAYER1_COLUMN_LINK_LOSS_FORWARD_TOOLTIP near the top, in
     * the tooltip family. The label and tooltip text are kept separately.
     */
    public static final String LANG_LAYER1_LINK_LOSS_FORWARD = "$WIZARD.LANG_LAYER1_LINK_LOSS_FORWARD";

}
