/*
 * Holds the string keys shared by the logon dialog code; each value begins with "$LogonDialog.".
 * LogonDialog passes some of them to TranslationManager.getString, for example as input-map ids
 * that become label text, or as the title of the logon-failed error box.
 */
package no.dravivio.client.gui;

public interface LogonDialogConstants {
    static final String STR_STATUS_TEXT_INPUT = "$LogonDialog.STATUS_TEXT_INPUT";

    static final String STR_STATUS_TEXT_LOGON = "$LogonDialog.STATUS_TEXT_LOGON";

    static final String STR_STATUS_CHECK_SOFTWARE = "$LogonDialog.STATUS_CHECK_SOFTWARE";

    static final String STR_STATUS_TEXT_LOGON_FAILED = "$LogonDialog.STATUS_TEXT_LOGON_FAILED";
    
    /**
     * STR_LOGON and STR_PASSWORD are the keys of the default user and password fields when no
     * component map is supplied; STR_LOGON is also the logon button text.
     */
    static final String STR_LOGON = "$LogonDialog.LOGON";

    static final String STR_LOGON_TOOLTIP = "$LogonDialog.LOGON_TOOLTIP";

    static final String STR_PASSWORD = "$LogonDialog.PASSWORD";

    static final String STR_USER = "$LogonDialog.USER";

    static final String STR_COMMUNITY = "$LogonDialog.COMMUNITY";

    static final String STR_STARTING_DESKTOP = "$LogonDialog.STARTING_DESKTOP";

    static final String STR_IP = "$LogonDialog.IP";
    
    static final String STR_IMPORT = "$LogonDialog.IMPORT";
    
    static final String STR_IMPORT_TOOLTIP = "$LogonDialog.IMPORT_TOOLTIP";
    
    static final String STR_NAME_IP = "$LogonDialog.NAME_IP";
    
    static final String STR_IP_NAME = "$LogonDialog.IP_NAME";

    static final String STR_NE_TYPE = "$LogonDialog.NE_TYPE";

    static final String STR_IP_VAL = "$LogonDialog.IP_VAL";
}
