/*
 * Declares the text-resource keys used by the layer 1 wizard's dialogs and pages as string
 * constants, grouped by the page or dialog that shows them. Every key is "$WIZARD." followed by
 * the constant's own name. This is the same form the task selection page passes straight to
 * tm.getString. Being interface fields, they are implicitly public, static and final, so a class
 * that implements the interface can use them unqualified.
 */
package com.ericsson.client.appl.ETHLayer1Wizard;

/**
 * Holds only constants and no methods, so implementing it adds no obligations beyond access to
 * these names.
 */
public interface IWizardLang {
    /**
     * Equals the text between "$" and "." in every key below; a new key should keep that prefix so
     * that it stays in this family.
     */
    final static String FAMILY = "WIZARD";

    // Dialogs
    final static String LANG_CANCEL_WARNING = "$WIZARD.LANG_CANCEL_WARNING";

    /**
     * Title for the same cancel warning whose body key is LANG_CANCEL_WARNING just above.
     */
    final static String LANG_CANCEL_WARNING_TITLE =
            "$WIZARD.LANG_CANCEL_WARNING_TITLE";

    /**
     * Keys are plain strings with no argument slots here; any detail in the shown message comes
     * from the resource text itself.
     */
    final static String LANG_NOT_SUPPORTED_WARNING =
            "$WIZARD.LANG_NOT_SUPPORTED_WARNING";

    // Welcome page
    final static String LANG_WELCOME_NAME = "$WIZARD.LANG_WELCOME_NAME";

    /**
     * Welcome page keys come as a name plus an instruction text, in the same form as the other
     * pages' name and description pairs.
     */
    final static String LANG_WELCOME_INSTRUCTION =
            "$WIZARD.LANG_WELCOME_INSTRUCTION";

    // Prereq page
    final static String LANG_PREREQ_NAME = "$WIZARD.LANG_PREREQ_NAME";

    /**
     * Prerequisite page keys follow: its name, a description, and then the titles and texts for
     * its two buttons.
     */
    final static String LANG_PREREQ_DESCRIPTION =
            "$WIZARD.LANG_PREREQ_DESCRIPTION";

    /**
     * Only a title key exists for the new button, while the reconfigure button below has both a
     * title and a text.
     */
    final static String LANG_PREREQ_NEW_BUTTON_TITLE =
            "$WIZARD.LANG_PREREQ_NEW_BUTTON_TITLE";

    final static String LANG_PREREQ_RECONF_BUTTON_TITLE =
            "$WIZARD.LANG_PREREQ_RECONF_BUTTON_TITLE";

    final static String LANG_PREREQ_RECONF_BUTTON_TEXT =
            "$WIZARD.LANG_PREREQ_RECONF_BUTTON_TEXT";

    /**
     * One prerequisite error key per kind of item (RL, LAN, WAN, RLIME, EPL), so each failing
     * check can report its own message.
     */
    final static String LANG_PREREQ_RL_ERROR = "$WIZARD.LANG_PREREQ_RL_ERROR";

    final static String LANG_PREREQ_LAN_ERROR =
            "$WIZARD.LANG_PREREQ_LAN_ERROR";

    final static String LANG_PREREQ_WAN_ERROR =
            "$WIZARD.LANG_PREREQ_WAN_ERROR";

    final static String LANG_PREREQ_RLIME_ERROR =
            "$WIZARD.LANG_PREREQ_RLIME_ERROR";

    final static String LANG_PREREQ_EPL_ERROR =
            "$WIZARD.LANG_PREREQ_EPL_ERROR";

    /**
     * Prerequisite message keyed separately from the error keys above; its use is decided by the
     * page that reads it.
     */
    final static String LANG_PREREQ_VIEW_USER =
            "$WIZARD.LANG_PREREQ_VIEW_USER";

    /**
     * A general missing-hardware key, followed by variants naming RLIME, MMU and LAN speed.
     */
    final static String LANG_PREREQ_HW_MISSING =
            "$WIZARD.LANG_PREREQ_HW_MISSING";

    final static String LANG_PREREQ_HW_MISSING_RLIME =
            "$WIZARD.LANG_PREREQ_HW_MISSING_RLIME";

    final static String LANG_PREREQ_HW_MISSING_MMU =
            "$WIZARD.LANG_PREREQ_HW_MISSING_MMU";

    final static String LANG_PREREQ_HW_NO_LAN_WITH_VALID_SPEED =
            "$WIZARD.LANG_PREREQ_HW_NO_LAN_WITH_VALID_SPEED";

    // Configure EPL
    final static String LANG_CONFIG_EPL_DESCRIPTION =
            "$WIZARD.LANG_CONFIG_EPL_DESCRIPTION";

    /**
     * Configure EPL page keys: a name and a description, plus two error texts for the capacity and
     * resource-limit cases.
     */
    final static String LANG_CONFIG_EPL_NAME = "$WIZARD.LANG_CONFIG_EPL_NAME";

    final static String LANG_CONFIG_EPL_EXCEEDED_CAP_ERROR_TEXT =
                "$WIZARD.LANG_CONFIG_EPL_EXCEEDED_CAP_ERROR_TEXT";

    final static String LANG_CONFIG_EPL_RES_LIMIT_ERROR_TEXT =
            "$WIZARD.LANG_CONFIG_EPL_RES_LIMIT_ERROR_TEXT";

    // Dimension RLIME
    final static String LANG_DIMENSION_RLIME_RATIO_ERROR_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_RATIO_ERROR_TEXT";

    /**
     * Dimension RLIME page keys, mostly error and warning texts about capacity, ratio and E1s in
     * use, alongside the page name and description.
     */
    final static String LANG_DIMENSION_RLIME_ZERO_CAP_ERROR_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_ZERO_CAP_ERROR_TEXT";

    final static String LANG_DIMENSION_RLIME_CAPACITY_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_CAPACITY_TEXT";

    final static String LANG_DIMENSION_RLIME_DESCRIPTION =
            "$WIZARD.LANG_DIMENSION_RLIME_DESCRIPTION";

    final static String LANG_DIMENSION_RLIME_NAME =
            "$WIZARD.LANG_DIMENSION_RLIME_NAME";

    final static String LANG_DIMENSION_RLIME_OVER_CAP_WARNINFG_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_OVER_CAP_WARNINFG_TEXT";

    final static String LANG_DIMENSION_RLIME_REMOVE_E1_IN_USE_ERROR_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_REMOVE_E1_IN_USE_ERROR_TEXT";

    final static String LANG_DIMENSION_RLIME_EXCEEDED_CAP_ERROR_TEXT =
            "$WIZARD.LANG_DIMENSION_RLIME_EXCEEDED_CAP_ERROR_TEXT";

    // Add RL
    final static String LANG_ADD_RL_NAME = "$WIZARD.LANG_ADD_RL_NAME";

    /**
     * Add RL page keys: a bonding warning, a compatibility text and a no-assigned error, then one
     * information key per shown field.
     */
    final static String LANG_ADD_RL_BONDING_WARNING_TEXT =
            "$WIZARD.LANG_ADD_RL_BONDING_WARNING_TEXT";

    final static String LANG_ADD_RL_COMPATIBLE_RL_TEXT =
            "$WIZARD.LANG_ADD_RL_COMPATIBLE_RL_TEXT";

    final static String LANG_ADD_RL_NO_ASSIGNED_ERROR_TEXT =
            "$WIZARD.LANG_ADD_RL_NO_ASSIGNED_ERROR_TEXT";

    final static String LANG_ADD_RL_DESCRIPTION =
            "$WIZARD.LANG_ADD_RL_DESCRIPTION";

    /**
     * Each INFORMATION key labels one field of a radio link on the Add RL page, from configuration
     * through RSEC.
     */
    final static String LANG_ADD_RL_INFORMATION_RLCONF =
            "$WIZARD.LANG_ADD_RL_INFORMATION_RLCONF";

    final static String LANG_ADD_RL_INFORMATION_CHSPACING =
            "$WIZARD.LANG_ADD_RL_INFORMATION_CHSPACING";

    final static String LANG_ADD_RL_INFORMATION_MODULATION =
            "$WIZARD.LANG_ADD_RL_INFORMATION_MODULATION";

    final static String LANG_ADD_RL_INFORMATION_CAPACITY_MODULATION =
                "$WIZARD.LANG_ADD_RL_INFORMATION_CAPACITY_MODULATION";

    final static String LANG_ADD_RL_INFORMATION_FARENDIP =
            "$WIZARD.LANG_ADD_RL_INFORMATION_FARENDIP";

    final static String LANG_ADD_RL_INFORMATION_ADAPTIVE_MIX =
            "$WIZARD.LANG_ADD_RL_INFORMATION_ADAPTIVE_MIX";

    final static String LANG_ADD_RL_INFORMATION_RSEC =
            "$WIZARD.LANG_ADD_RL_INFORMATION_RSEC";

    // Summary page
    final static String LANG_SUMMARY_DESCRIPTION =
            "$WIZARD.LANG_SUMMARY_DESCRIPTION";

    /**
     * The summary page has separate texts for a finished and a failed finish.
     */
    final static String LANG_SUMMARY_FINISH_DESCRIPTION =
            "$WIZARD.LANG_SUMMARY_FINISH_DESCRIPTION";

    final static String LANG_SUMMARY_FINISH_FAILED_DESCRIPTION =
            "$WIZARD.LANG_SUMMARY_FINISH_FAILED_DESCRIPTION";

    // Common
    final static String LANG_CHOSEN_EPL_NOT_EXIST =
            "$WIZARD.LANG_CHOSEN_EPL_NOT_EXIST";

    // Progress page
    final static String LANG_PROGRESS_ADDITIONAL_PARAMETERS =
            "$WIZARD.LANG_PROGRESS_ADDITIONAL_PARAMETERS";

    /**
     * Progress error keys, one per step that can fail (packet link, bonding, WAN creation and
     * configuration, LAN configuration, EPL creation).
     */
    final static String LANG_PROGRESS_ERROR_PACKET_LINK =
            "$WIZARD.LANG_PROGRESS_ERROR_PACKET_LINK";

    final static String LANG_PROGRESS_ERROR_BONDING =
            "$WIZARD.LANG_PROGRESS_ERROR_BONDING";

    final static String LANG_PROGRESS_ERROR_CREATE_WAN =
            "$WIZARD.LANG_PROGRESS_ERROR_CREATE_WAN";

    final static String LANG_PROGRESS_ERROR_CONFIGURE_WAN =
            "$WIZARD.LANG_PROGRESS_ERROR_CONFIGURE_WAN";

    final static String LANG_PROGRESS_ERROR_CONFIGURE_LAN =
            "$WIZARD.LANG_PROGRESS_ERROR_CONFIGURE_LAN";

    final static String LANG_PROGRESS_ERROR_CREATE_EPL =
            "$WIZARD.LANG_PROGRESS_ERROR_CREATE_EPL";

    /**
     * Progress warnings are kept apart from the errors above, so a step can report a problem
     * without being counted as failed.
     */
    final static String LANG_PROGRESS_WARNING_FAR_END_E1 =
            "$WIZARD.LANG_PROGRESS_WARNING_FAR_END_E1";

    final static String LANG_PROGRESS_WARNING_ACTIVATE_LAN =
            "$WIZARD.LANG_PROGRESS_WARNING_ACTIVATE_LAN";

    /**
     * Commit outcome keys: plain success, or success with a warning.
     */
    final static String LANG_PROGRESS_COMMIT_FINISHED =
            "$WIZARD.LANG_PROGRESS_COMMIT_FINISHED";

    final static String LANG_PROGRESS_COMMIT_WITH_WARNING =
            "$WIZARD.LANG_PROGRESS_COMMIT_WITH_WARNING";

    /**
     * Saving status keys, one per step shown while saving; their declaration order has no effect
     * in Java, so the order shown is set where they are used.
     */
    final static String LANG_PROGRESS_SAVING_STATUS_SET_NOOFE1S =
            "$WIZARD.LANG_PROGRESS_SAVING_STATUS_SET_NOOFE1S";

    final static String LANG_PROGRESS_SAVING_STATUS_ACTIVATE_RL_BONDING =
                "$WIZARD.LANG_PROGRESS_SAVING_STATUS_ACTIVATE_RL_BONDING";

    final static String LANG_PROGRESS_SAVING_STATUS_ASSIGN_PLS =
            "$WIZARD.LANG_PROGRESS_SAVING_STATUS_ASSIGN_PLS";

    final static String LANG_PROGRESS_SAVING_STATUS_WAIT_WAN_TO_BE_CREATED =
                "$WIZARD.LANG_PROGRESS_SAVING_STATUS_WAIT_WAN_TO_BE_CREATED";

    final static String LANG_PROGRESS_SAVING_STATUS_SET_LAN_WAN_PARAMETERS =
            "$WIZARD.LANG_PROGRESS_SAVING_STATUS_SET_LAN_WAN_PARAMETERS";

    final static String LANG_PROGRESS_SAVING_STATUS_CONNECT_WAN_TO_LAN =
                "$WIZARD.LANG_PROGRESS_SAVING_STATUS_CONNECT_WAN_TO_LAN";

    /**
     * Popup keys used during progress: title and text pairs for failed, problem and stop, plus a
     * warning title and a cancel text.
     */
    final static String LANG_PROGRESS_FAILED_POPUP_TITLE =
            "$WIZARD.LANG_PROGRESS_FAILED_POPUP_TITLE";

    final static String LANG_PROGRESS_FAILED_POPUP_TEXT =
            "$WIZARD.LANG_PROGRESS_FAILED_POPUP_TEXT";

    final static String LANG_PROGRESS_PROBLEM_POPUP_TITLE =
            "$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TITLE";

    final static String LANG_PROGRESS_PROBLEM_POPUP_TEXT =
            "$WIZARD.LANG_PROGRESS_PROBLEM_POPUP_TEXT";

    final static String LANG_PROGRESS_WARNING_POPUP_TITLE =
            "$WIZARD.LANG_PROGRESS_WARNING_POPUP_TITLE";

    final static String LANG_PROGRESS_CANCEL_POPUP_TEXT =
            "$WIZARD.LANG_PROGRESS_CANCEL_POPUP_TEXT";

    final static String LANG_PROGRESS_STOP_POPUP_TITLE =
            "$WIZARD.LANG_PROGRESS_STOP_POPUP_TITLE";

    final static String LANG_PROGRESS_STOP_POPUP_TEXT =
            "$WIZARD.LANG_PROGRESS_STOP_POPUP_TEXT";
}
