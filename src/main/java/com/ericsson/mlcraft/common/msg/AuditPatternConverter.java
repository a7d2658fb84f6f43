/*
 * Renders the custom log4j conversion characters: 'i' gives the target address, 'u' gives the
 * JVM's user.name property, and any other character renders as an empty string.
 */
package com.ericsson.mlcraft.common.msg;

import java.util.prefs.Preferences;

import no.dravivio.il.cyberons.SnmpUtil;
import no.dravivio.mgt.ManagedResource;

import org.apache.log4j.helpers.PatternConverter;
import org.apache.log4j.spi.LoggingEvent;

public class AuditPatternConverter extends PatternConverter {
  private char type = '0'; // unknown
  
  /**
   * Constructor 
   *
   * @param type the conversion character
   */
  public AuditPatternConverter(char type) {
    this.type = type;
  }

  protected String convert(LoggingEvent event) {
    switch (type) {
      case 'i' :
        // Target IP
        return getTargetIP();
      case 'u' :
        // User that's logged in to read the MOs
        return System.getProperty("user.name");
      default :
        return "";
    }
  }
  
  private String getTargetIP() {
    ManagedResource mr = SnmpUtil.getSnmpResource();
    // Without a current SNMP resource, reads CONNECT_IP from the user-root Login preference node,
    // yielding CONNECTING when that key is unset.
    if (null == mr)
      return Preferences.userRoot().node("Login").get("CONNECT_IP", "CONNECTING");
    
    return mr.getRID().toString();
  }
}
