/*
 * Holds the message-key constants for the ATM IMA group and G804 screens. Each value is the
 * constant's key text prefixed with "$IImaLang.".
 */
package com.ericsson.client.appl.aau;

public interface IImaLang {
  /** 
   * Atm Imagroup
   * */
  static final String LANG_AAU_ATM_REACH_MAXNUMBER ="$IImaLang.AAU_ATM_REACH_MAXNUMBER";
  static final String LANG_AAU_IMAGROUP_MINLINKS_INCREASE ="$IImaLang.AAU_IMAGROUP_MINLINKS_INCREASE";
  /**
   * These three keys, unlike the others, have no AAU_ part in either the name or the value, so
   * lookups must use them exactly as written.
   */
  static final String TOO_MANY_LINKS ="$IImaLang.TOO_MANY_LINKS";
  static final String NO_FREE_PORTS ="$IImaLang.NO_FREE_PORTS";
  static final String CROSS_CONNECTION_WARNING ="$IImaLang.CROSS_CONNECTION_WARNING";
  /**
  * G804
  * */
  static final String LANG_AAU_IMAGROUP_NOTIN_SERVICE ="$IImaLang.AAU_IMAGROUP_NOTIN_SERVICE";
  static final String LANG_AAU_IMAGROUP_ATLEAST_ONEINTERFACE ="$IImaLang.AAU_IMAGROUP_ATLEAST_ONEINTERFACE";
  static final String LANG_AAU_IMAGROUP_INTERFACES_REMOVED ="$IImaLang.AAU_IMAGROUP_INTERFACES_REMOVED";
  /**
   * Both the constant name and its key spell "SELETED", so any matching text entry must use that
   * same spelling.
   */
  static final String LANG_AAU_G804_ONLYONEX1_SELETED ="$IImaLang.AAU_G804_ONLYONEX1_SELETED";
  static final String LANG_AAU_G804_NOTIN_SERVICE ="$IImaLang.AAU_G804_NOTIN_SERVICE";
  static final String LANG_AAU_G804_SHOW_ALL ="$IImaLang.AAU_G804_SHOW_ALL";
  static final String LANG_AAU_ATM_CONFIG_TO_ACTIVATE="$IImaLang.AAU_ATM_CONFIG_TO_ACTIVATE";
  
}
