/*
 * Language keys for CES messages, each built as "$CES." followed by a key name, e.g.
 * "$CES.CES_CONFIG_PW_NAME_EMPTY_ERROR". The keys cover CES configuration errors, a MAC address
 * change warning, pseudowire configuration errors and a pseudowire PM time pattern.
 */
package com.ericsson.mlne.im.fa.ces;

/**
 * Common place for language constants in CES.
 */
@SuppressWarnings("nls")
public interface ICESLang {
    public static final String FAMILY = "CES";
    /**
     * Derived from FAMILY, so renaming the family changes the prefix of every key below.
     */
    public static final String PREFIX = "$" + FAMILY + ".";

    public static final String LANG_CESCONFIG_ADMIN_UP_NO_CONNECT_ERROR = PREFIX + "CES_CONFIG_ADMIN_UP_NO_CONNECT_ERROR";
    public static final String LANG_CESCONFIG_IP_SOURCE_DELETE_MODIFY_ERROR = PREFIX + "CES_CONFIG_IP_SOURCE_DELETE_MODIFY_ERROR";
    public static final String LANG_CESCONFIG_IP_SOURCE_VLANID_ERROR = PREFIX + "CES_CONFIG_IP_SOURCE_VLANID_ERROR";
    public static final String LANG_CESCONFIG_PW_NAME_UNIQ_ERROR = PREFIX + "CES_CONFIG_PW_NAME_UNIQ_ERROR";
    public static final String LANG_CESCONFIG_PW_NAME_EMPTY_ERROR = PREFIX + "CES_CONFIG_PW_NAME_EMPTY_ERROR";
    public static final String LANG_CESCONFIG_PW_EMULATION_CHANGE_ERROR = PREFIX + "CES_CONFIG_PW_EMULATION_CHANGE_ERROR";
    public static final String LANG_CESCONFIG_PW_ENCAPSULATION_CHANGE_ERROR = PREFIX + "CES_CONFIG_pw_ENCAPSULATION_CHANGE_ERROR";

    public static final String LANG_CESCONFIG_MAC_ADDRESS_CHANGE_WARNING = PREFIX + "CES_CONFIG_MAC_ADDRESS_CHANGE_WARNING";

    public static final String LANG_PWCONIFG_AGNOSTIC_ADMIN_UP_ERROR = PREFIX + "PW_CONFIG_AGNOSTIC_ADMIN_UP_ERROR";
    public static final String LANG_PWCONIFG_AWARE_ADMIN_UP_ERROR = PREFIX + "PW_CONFIG_AWARE_ADMIN_UP_ERROR";
    public static final String LANG_PWCONFIG_UNTAGGED_IP_VLAN_ID_ERROR = PREFIX + "PW_CONFIG_UNTAGGED_IP_VLAN_ID_ERROR";
    public static final String LANG_PWCONFIG_IP_INVALID_ERROR = PREFIX + "PW_CONFIG_IP_INVALID_ERROR";
    public static final String LANG_PWCONFIG_IP_ADMIN_UP_ERROR = PREFIX + "PW_CONFIG_IP_ADMIN_UP_ERROR";


    public static final String LANG_PWPM_TIME_PATTERN = PREFIX + "PW_PM_TIME_PATTERN";
}
