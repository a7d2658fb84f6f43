/*
 * Defines, as interface constants, the string keys for the configuration fields, section titles,
 * validation errors and validation warnings used by the management bean. Every key is PREFIX
 * followed by the constant's own name, spelled exactly the same, so the text of a key can be read
 * straight off its identifier. The values are compile-time constants, so Java copies them into
 * every class that reads them, and changing a value means recompiling those classes as well. There
 * are no methods and no state here. Referencing the interface, or implementing it, only gives
 * access to the keys.
 */
package com.ericsson.mlne.im;

/**
 * Interface that contain configuration parameter names and error string constants used by the management 
 * bean.
 */
public interface IMLTNLang
{
    /**
     * Leading text shared by every key below, including its trailing dot, so that for example
     * NE_CONF_NAME yields the text "$MLTN.NE_CONF_NAME". Changing this one value changes every key
     * at once.
     */
    public static final String PREFIX                                      = "$MLTN.";
    /**
     * Fields of an interface are implicitly public, static and final, so the explicit modifiers on
     * these declarations change nothing.
     */
    public static final String NE_CONF_TITLE                               = PREFIX + "NE_CONF_TITLE";
    /**
     * Group key placed before the basic fields that follow, from NE_CONF_NAME through
     * NE_CONF_DEFAULT_GATEWAY. The grouping exists only in naming and order; nothing in this
     * interface ties the fields to the group.
     */
    public static final String NE_CONF_GROUP_BASIC                         = PREFIX + "NE_CONF_GROUP_BASIC";
    public static final String NE_CONF_NAME                                = PREFIX + "NE_CONF_NAME";
    public static final String NE_CONF_LOCATION                            = PREFIX + "NE_CONF_LOCATION";
    public static final String NE_CONF_CONTACT                             = PREFIX + "NE_CONF_CONTACT";
    public static final String NE_CONF_IP_ADDRESS                          = PREFIX + "NE_CONF_IP_ADDRESS";
    /**
     * Its string differs from NE_CONF_IP_ADDRESS, so the two keys never collide wherever they are
     * used for lookup.
     */
    public static final String NE_CONF_CN210_IP_ADDRESS                    = PREFIX + "NE_CONF_CN210_IP_ADDRESS";
    public static final String NE_CONF_SUBNET_MASK                         = PREFIX + "NE_CONF_SUBNET_MASK";
    /**
     * The LAN address and LAN mask keys are distinct strings from the plain NE_CONF_IP_ADDRESS and
     * NE_CONF_SUBNET_MASK keys above.
     */
    public static final String NE_CONF_LAN_IP_ADDRESS                      = PREFIX + "NE_CONF_LAN_IP_ADDRESS";
    public static final String NE_CONF_LAN_SUBNET_MASK                     = PREFIX + "NE_CONF_LAN_SUBNET_MASK";
    public static final String NE_CONF_DEFAULT_GATEWAY                     = PREFIX + "NE_CONF_DEFAULT_GATEWAY";
    /**
     * The value is split across two source lines only for width. Concatenating two constants with
     * + is still one compile-time constant, identical to writing it on a single line.
     */
    public static final String NE_CONF_GROUP_CLOCK_SETTINGS                = PREFIX
                                                                                   + "NE_CONF_GROUP_CLOCK_SETTINGS";
    public static final String NE_CONF_DATE_AND_TIME                       = PREFIX + "NE_CONF_DATE_AND_TIME";
    public static final String NE_CONF_NTP_SERVER                          = PREFIX + "NE_CONF_NTP_SERVER";
    public static final String NE_CONF_NTP_STATUS                          = PREFIX + "NE_CONF_NTP_STATUS";
    public static final String NE_CONF_FTP_SERVER                          = PREFIX + "NE_CONF_FTP_SERVER";
    /**
     * SNMP keys: the manager list, the trap-sending switch, and the IP and port keys for each
     * manager.
     */
    public static final String NE_CONF_SNMP_MANAGERS                       = PREFIX + "NE_CONF_SNMP_MANAGERS";
    public static final String NE_CONF_ENABLE_SEND_TRAPS                   = PREFIX + "NE_CONF_ENABLE_SEND_TRAPS";
    public static final String NE_CONF_SNMP_MANAGER_IP                     = PREFIX + "NE_CONF_SNMP_MANAGER_IP";
    public static final String NE_CONF_SNMP_MANAGER_PORT                   = PREFIX
                                                                                   + "NE_CONF_SNMP_MANAGER_PORT";
    /**
     * Key for the add-row message. It sits among the SNMP keys in order but has no SNMP part in
     * its name.
     */
    public static final String NE_CONF_ADD_ROW_MSG                         = PREFIX + "NE_CONF_ADD_ROW_MSG";
    public static final String NE_CONF_ALARM_FILTER_TIME                   = PREFIX
                                                                                   + "NE_CONF_ALARM_FILTER_TIME";
    /**
     * Alarm filter time, PM start time, continent and city keys, each a single-field key.
     */
    public static final String NE_CONF_PM_START_TIME                       = PREFIX + "NE_CONF_PM_START_TIME";
    public static final String NE_CONF_CONTINENT                           = PREFIX + "NE_CONF_CONTINENT";
    public static final String NE_CONF_CITY                                = PREFIX + "NE_CONF_CITY";
    /**
     * Column keys for a static route row: destination IP, mask and gateway IP.
     */
    public static final String NE_CONF_ROUTE_DEST_IP                       = PREFIX + "NE_CONF_ROUTE_DEST_IP";
    public static final String NE_CONF_ROUTE_MASK                          = PREFIX + "NE_CONF_ROUTE_MASK";
    public static final String NE_CONF_ROUTE_GATEWAY_IP                    = PREFIX
                                                                                   + "NE_CONF_ROUTE_GATEWAY_IP";
    /**
     * Domain and DHCP address keys, followed by the section-style keys from NE_CONF_NE to
     * NE_CONF_LAN.
     */
    public static final String NE_CONF_DOMAIN                              = PREFIX + "NE_CONF_DOMAIN";
    public static final String NE_CONF_DHCPADDRESS                         = PREFIX + "NE_CONF_DHCPADDRESS";
    /**
     * Each of these names stays a separate string, so looking up one of them never returns
     * another, even though several differ only by their final word.
     */
    public static final String NE_CONF_NE                                  = PREFIX + "NE_CONF_NE";
    public static final String NE_CONF_ADVANCED                            = PREFIX + "NE_CONF_ADVANCED";
    public static final String NE_CONF_GENERAL                             = PREFIX + "NE_CONF_GENERAL";
    public static final String NE_CONF_STATIC_ROUTING                      = PREFIX
                                                                                   + "NE_CONF_STATIC_ROUTING";
    public static final String NE_CONF_DCN                                 = PREFIX + "NE_CONF_DCN";
    public static final String NE_CONF_FTP                                 = PREFIX + "NE_CONF_FTP";
    public static final String NE_CONF_PPP                                 = PREFIX + "NE_CONF_PPP";
    public static final String NE_CONF_LAN                                 = PREFIX + "NE_CONF_LAN";
    /**
     * Generic error and warning keys. The specific validation keys below are separate strings, so
     * using one never yields the other.
     */
    public static final String NE_CONF_ERR                                 = PREFIX + "NE_CONF_ERR";
    public static final String NE_CONF_WARN                                = PREFIX + "NE_CONF_WARN";
    //Static route gui error
    public static final String NE_CONF_STATIC_ROUTE_ERR                    = PREFIX
                                                                                   + "NE_CONF_STATIC_ROUTE_ERR";
    //Parameters validation error    
    public static final String NE_CONF_INVALID_IP                          = PREFIX
                                                                                   + "NE_CONF_INVALID_IP";
    /**
     * Separate key from NE_CONF_INVALID_IP, whose name carries the added HOSTNAME part, so the two
     * checks can be reported apart.
     */
    public static final String NE_CONF_INVALID_IP_OR_HOSTNAME              = PREFIX
                                                                                   + "NE_CONF_INVALID_IP_OR_HOSTNAME";
    public static final String NE_CONF_INVALID_IP_RANGE                    = PREFIX
                                                                                   + "NE_CONF_INVALID_IP_RANGE";
    /**
     * Subnet-mask validation keys come in plain, IP-combination, LAN IP-combination and route
     * IP-combination forms, each with a string of its own.
     */
    public static final String NE_CONF_INVALID_SUBNET_MASK                 = PREFIX
                                                                                   + "NE_CONF_INVALID_SUBNET_MASK";
    /**
     * Long names are kept whole in the string rather than shortened, so the key text always
     * matches the identifier, even where it is wider than the column.
     */
    public static final String NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION = PREFIX
                                                                                   + "NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION";
    public static final String NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION_LAN = PREFIX
                                                                                   + "NE_CONF_INVALID_SUBNET_MASK_AND_IP_COMBINATION_LAN";
    public static final String NE_CONF_INVALID_ROUTE_MASK_AND_IP_COMBINATION = PREFIX
                                                                                   + "NE_CONF_INVALID_ROUTE_MASK_AND_IP_COMBINATION";
    //Parameters validation warning
    public static final String NE_CONF_WARN_IP_ADDRESS_CHANGED             = PREFIX
                                                                                   + "NE_CONF_WARN_IP_ADDRESS_CHANGED";
    /**
     * Warning keys for a changed IP address, subnet mask or default gateway, kept apart from the
     * error keys above.
     */
    public static final String NE_CONF_WARN_SUBNET_MASK_CHANGED            = PREFIX
                                                                                   + "NE_CONF_WARN_SUBNET_MASK_CHANGED";
    public static final String NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED        = PREFIX
                                                                                   + "NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED";

    /**
     * The _STATIC form is a key of its own, not a suffix added at run time to
     * NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED.
     */
    public static final String NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED_STATIC = PREFIX
                                                                                   + "NE_CONF_WARN_DEFAULT_GATEWAY_CHANGED_STATIC";

    //Parameters validation generic error
    public static final String NE_CONF_EMPTY_FIELD_NOT_ALLOWED             = PREFIX
                                                                                   + "NE_CONF_EMPTY_FIELD_NOT_ALLOWED";
    /**
     * Generic length key. NE_CONF_NAME_TOO_LONG below is a separate, name-specific key next to it.
     */
    public static final String NE_CONF_FIELD_TOO_LONG                      = PREFIX
                                                                                   + "NE_CONF_FIELD_TOO_LONG";

    /**
     * Name-specific counterpart of NE_CONF_FIELD_TOO_LONG, spelled with NAME in place of FIELD.
     */
    public static final String NE_CONF_NAME_TOO_LONG                       = PREFIX + "NE_CONF_NAME_TOO_LONG";

    /**
     * Character and name checks: a general invalid-character key, a general invalid-name key, and
     * separate keys for the first and last character.
     */
    public static final String NE_CONF_INVALID_CHARACTER                   = PREFIX + "NE_CONF_INVALID_CHARACTER";
    public static final String NE_CONF_INVALID_NAME                        = PREFIX + "NE_CONF_INVALID_NAME";
    /**
     * The first-character and last-character keys let each position check carry its own key,
     * rather than the general invalid-name key.
     */
    public static final String NE_CONF_INVALID_NAME_FIRST_CHAR             = PREFIX
                                                                                   + "NE_CONF_INVALID_NAME_FIRST_CHAR";
    public static final String NE_CONF_INVALID_NAME_LAST_CHAR              = PREFIX
                                                                                   + "NE_CONF_INVALID_NAME_LAST_CHAR";

    /**
     * NTP server and generic out-of-range keys. The remote syslog range key further down is a
     * separate string.
     */
    public static final String NE_CONF_INVALID_NTP_SERVER                  = PREFIX
                                                                                   + "NE_CONF_INVALID_NTP_SERVER";
    public static final String NE_CONF_VALUE_OUT_OF_RANGE                  = PREFIX
                                                                                   + "NE_CONF_VALUE_OUT_OF_RANGE";

    /**
     * Selection keys for a missing city and a missing continent, defined in that order.
     */
    public static final String NE_CONF_NO_CITY_SELECTED                    = PREFIX
                                                                                   + "NE_CONF_NO_CITY_SELECTED";
    public static final String NE_CONF_NO_CONTINENT_SELECTED               = PREFIX
                                                                                   + "NE_CONF_NO_CONTINENT_SELECTED";
    /**
     * Invalid-time keys for the alarm filter time and the PM start time, matching the
     * NE_CONF_ALARM_FILTER_TIME and NE_CONF_PM_START_TIME field keys above.
     */
    public static final String NE_CONF_INVALID_ALARM_FILTER_TIME           = PREFIX
                                                                                   + "NE_CONF_INVALID_ALARM_FILTER_TIME";
    public static final String NE_CONF_INVALID_PM_START_TIME               = PREFIX
                                                                                   + "NE_CONF_INVALID_PM_START_TIME";
    /**
     * Route row keys for an invalid deletion, for duplicate entries and for a reserved IP address.
     */
    public static final String NE_CONF_INVALID_ROUTE_ROW_DELETION          = PREFIX
                                                                                   + "NE_CONF_INVALID_ROUTE_ROW_DELETION";
    public static final String NE_CONF_NO_DUPLICATE_ENTRIES_ALLOWED        = PREFIX
                                                                                   + "NE_CONF_NO_DUPLICATE_ENTRIES_ALLOWED";
    public static final String NE_CONF_IP_ADDRESS_RESERVED                 = PREFIX
                                                                                   + "NE_CONF_IP_ADDRESS_RESERVED";
    /**
     * The key string repeats this constant's name letter for letter, so changing the identifier
     * alone leaves the key text as it is.
     */
    public static final String NE_CONF_STATIC_ROUTE_DUPLICATE_WITH_NO_NETMGMET = PREFIX
                                                                                   + "NE_CONF_STATIC_ROUTE_DUPLICATE_WITH_NO_NETMGMET";

    /**
     * FTP credential keys: username content, username length and password length.
     */
    public static final String NE_CONF_INVALID_FTP_USERNAME                = PREFIX
                                                                                   + "NE_CONF_INVALID_FTP_USERNAME";
    public static final String NE_CONF_INVALID_FTP_USERNAME_LENGTH         = PREFIX
                                                                                   + "NE_CONF_INVALID_FTP_USERNAME_LENGTH";
    public static final String NE_CONF_INVALID_FTP_PASSWORD_LENGTH         = PREFIX
                                                                                   + "NE_CONF_INVALID_FTP_PASSWORD_LENGTH";

    /**
     * Range key specific to remote syslog, separate from the generic NE_CONF_VALUE_OUT_OF_RANGE.
     */
    public static final String NE_CONF_VALUE_REMOTE_SYSLOG_OUT_OF_RANGE    = PREFIX
                                                                                   + "NE_CONF_VALUE_REMOTE_SYSLOG_OUT_OF_RANGE";

    /**
     * Keys from here on begin with NE_DCN or STATIC_ROUTE instead of NE_CONF, but they still start
     * with the same PREFIX.
     */
    public static final String NE_DCN_OVER_TRAFFIC                         = PREFIX
                                                                                   + "NE_DCN_OVER_TRAFFIC";

    /**
     * These DCN route column keys parallel NE_CONF_ROUTE_DEST_IP, NE_CONF_ROUTE_MASK and
     * NE_CONF_ROUTE_GATEWAY_IP, yet they are different strings, so each pair can be told apart.
     */
    public static final String NE_DCN_CONF_ROUTE_DEST_IP                   = PREFIX
                                                                                   + "NE_DCN_CONF_ROUTE_DEST_IP";
    public static final String NE_DCN_CONF_ROUTE_MASK                      = PREFIX
                                                                                   + "NE_DCN_CONF_ROUTE_MASK";
    public static final String NE_DCN_CONF_ROUTE_GATEWAY_IP                = PREFIX
                                                                                   + "NE_DCN_CONF_ROUTE_GATEWAY_IP";
    /**
     * The ZEROIP form is a gateway key separate from NE_DCN_CONF_ROUTE_GATEWAY_IP.
     */
    public static final String NE_DCN_CONF_ROUTE_GATEWAY_ZEROIP            = PREFIX
                                                                                   + "NE_DCN_CONF_ROUTE_GATEWAY_ZEROIP";
    public static final String NE_DCN_CONF_INVALID_ROUTE_MASK_IP_COMBINATION = PREFIX
                                                                                   + "NE_DCN_CONF_INVALID_ROUTE_MASK_IP_COMBINATION";
    public static final String NE_DCN_CONF_NO_DUPLICATE_ENTRIES            = PREFIX
                                                                                   + "NE_DCN_CONF_NO_DUPLICATE_ENTRIES";
    /**
     * STATIC_ROUTE_CONF has no NE_ part in its name, yet it still carries the shared PREFIX.
     */
    public static final String STATIC_ROUTE_CONF                           = PREFIX
                                                                                   + "STATIC_ROUTE_CONF";
    /**
     * DCN default gateway keys: the field itself, a changed warning, a multiple-gateway error and
     * a replaced warning, each its own string.
     */
    public static final String NE_DCN_CONF_DEFAULT_GATEWAY                 = PREFIX
                                                                                   + "NE_DCN_CONF_DEFAULT_GATEWAY";
    public static final String NE_DCN_CONF_WARN_DEFAULT_GATEWAY_CHANGED    = PREFIX
                                                                                   + "NE_DCN_CONF_WARN_DEFAULT_GATEWAY_CHANGED";
    public static final String NE_DCN_CONF_ERROR_MULTI_DEFAULT_GATEWAY     = PREFIX
                                                                                   + "NE_DCN_CONF_ERROR_MULTI_DEFAULT_GATEWAY";
    public static final String NE_DCN_CONF_WARN_DEFAULT_GATEWAY_REPLACED   = PREFIX
                                                                                   + "NE_DCN_CONF_WARN_DEFAULT_GATEWAY_REPLACED";
    /**
     * The IPV6 form of STATIC_ROUTE_CONF, kept as a separate key.
     */
    public static final String STATIC_ROUTE_IPV6_CONF                      = PREFIX
                                                                                   + "STATIC_ROUTE_IPV6_CONF";
}
