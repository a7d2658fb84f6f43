/*
 * Shared constants for the notification list: text keys prefixed "$NotificationList." for its
 * labels, descriptions and mnemonics, and the names of the five severity fast filters. Interface
 * fields are implicitly public static final, so implementing classes such as
 * NotificationListApplicationContext use them unqualified.
 */
package no.dravivio.client.appl.nl;

import java.util.Arrays;
import java.util.List;

public interface NotificationListConstants {
  /**
   * Each key follows "$NotificationList.<NAME>"; the _DESCR and _MNEMONIC variants pair with the
   * base key of the same action.
   */
  String STR_LAST_ALARM = "$NotificationList.LAST_ALARM";
  String STR_NOTIFICATION_LIST = "$NotificationList.NOTIFICATION_LIST";
  String STR_CLEAR = "$NotificationList.CLEAR";
  String STR_CLEAR_DESCR = "$NotificationList.CLEAR_DESCR";
  String STR_CLEAR_FILTER = "$NotificationList.CLEAR_FILTER";
  String STR_CLEAR_FILTER_DESCR = "$NotificationList.CLEAR_FILTER_DESCR";
  String STR_COMMENT = "$NotificationList.COMMENT";
  String STR_COMMENT_DESCR = "$NotificationList.COMMENT_DESCR";
  String STR_COMMENT_MNEMONIC = "$NotificationList.COMMENT_MNEMONIC";
  String STR_ACK = "$NotificationList.ACK";
  String STR_ACK_DESCR = "$NotificationList.ACK_DESCR";
  String STR_ACK_MNEMONIC = "$NotificationList.ACK_MNEMONIC";
  String STR_FILTER = "$NotificationList.FILTER";
  String STR_FILTER_DESCR = "$NotificationList.FILTER_DESCR";
  String STR_GO_TO_SOURCE = "$NotificationList.GO_TO_SOURCE";
  String STR_NE_SCOPE = "$NotificationList.NE_SCOPE";
  String STR_NE_SCOPE_DESCR = "$NotificationList.NE_SCOPE_DESCR";
  String STR_NE_SCOPE_MNEMONIC = "$NotificationList.NE_SCOPE_MNEMONIC";
  String STR_REMOVE = "$NotificationList.REMOVE";
  String STR_REMOVE_DESCR = "$NotificationList.REMOVE_DESCR";
  String STR_REMOVE_MNEMONIC = "$NotificationList.REMOVE_MNEMONIC";
  String STR_SELECT_ALARM = "$NotificationList.SELECT_ALARM";
  String STR_SELECT_ALARM_DESCR = "$NotificationList.SELECT_ALARM_DESCR";
  String STR_SELECT_ALARM_MNEMONIC = "$NotificationList.SELECT_ALARM_MNEMONIC";
  String STR_SELECT_PAGE = "$NotificationList.SELECT_PAGE";
  /**
   * The constant name is spelled STR_REFRRESH, and code refers to it by that spelling.
   */
  String STR_REFRRESH = "$NotificationList.REFRESH";
  /**
   * showWarning uses this key as both the name and the description of the "RefreshWarning" action.
   */
  String STR_REFRRESH_WARNING = "$NotificationList.REFRESH_WARNING";

  String STR_CURRENT = "$NotificationList.CURRENT";
  String STR_EVENT_TRACE = "$NotificationList.EVENT_TRACE";
  String STR_ALARM_TRACE = "$NotificationList.ALARM_TRACE";
  String STR_TOTAL_ALARMS = "$NotificationList.TOTAL_ALARMS";
  String STR_TOTAL_EVENTS = "$NotificationList.TOTAL_EVENTS";
  String STR_PROTECTION_SWITCH_TRACE = "$NotificationList.PROTECTION_SWITCH_TRACE";
  String STR_COUNT_INFO = "$NotificationList.COUNT_INFO";
  /**
   * Separate keys for singular and plural filtered-count text.
   */
  String STR_FILTERED_ONE = "$NotificationList.FILTERED_ONE";
  String STR_FILTERED_MANY = "$NotificationList.FILTERED_MANY";

  /**
   * Fast-filter names are matched by exact, case-sensitive string equality.
   * NotificationFilterWindow keeps them out of its combo and refuses to apply a user filter with
   * one of these names.
   */
  final String FAST_FILTER_CRITICAL_NAME = "Severity: Critical";
  final String FAST_FILTER_MAJOR_NAME = "Severity: Major";
  final String FAST_FILTER_MINOR_NAME = "Severity: Minor";
  final String FAST_FILTER_WARNING_NAME = "Severity: Warning";
  final String FAST_FILTER_INDETERMINATE_NAME = "Severity: Indeterminate";
  /**
   * Arrays.asList gives a fixed-size list, so add and remove throw UnsupportedOperationException.
   * The order is Critical, Major, Minor, Warning, Indeterminate, and contains(null) returns false.
   */
  final List<String> FAST_FILTER_ALL = Arrays.asList( FAST_FILTER_CRITICAL_NAME ,
                                                      FAST_FILTER_MAJOR_NAME ,
                                                      FAST_FILTER_MINOR_NAME,
                                                      FAST_FILTER_WARNING_NAME,
                                                      FAST_FILTER_INDETERMINATE_NAME );
}
