package com.ericsson.mlcraft.common.msg;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log Appender that logs only by the specified classes, and only those
 * messages starting with "SetAttributes"<br>
 * To include this in the log4j.xml you add: 
 * <br><pre>
 * &lt;appender name="CUSTOMLOG" class="com.ericsson.mlcraft.common.msg.MLCraftAuditAppender">
 *   &lt;param name="File" value="../Log/SpecificLog.txt"/>
 *   &lt;param name="Append" value="false"/>
 *   &lt;param name="MaxFileSize" value="1MB"/>
 *   &lt;param name="MaxBackupIndex" value="1"/>
 *   &lt;param name="IncludeClass" value="com.package.for.class"/>
 *   &lt;layout class="org.apache.log4j.PatternLayout">
 *     &lt;param name="ConversionPattern" value="%d %-5p %-50.50c %x %m%n"/>
 *   &lt;/layout>
 * &lt;/appender></pre>
 *
 */
public class MLCraftAuditAppender extends RollingFileAppender {
  String includeClass="";
  /**
   * Getter for the packages to include 
   *
   * @return the comma separated packages
   */
  public String getIncludeClass() {
    return includeClass;
  }

  /**
   * Setter for the packages to include. They are sorted and joined with commas 
   *
   * @param ic the packages to include
   */
  public void setIncludeClass(String ic) {
    // Any character other than letters, digits, underscore or dot splits the list, so "a.b, c.d"
    // becomes "a.b", "", "c.d".
    String p[] = ic.split("[^a-zA-Z_0-9\\.]");
    // Sorted by length, then alphabetically; e.g. "com.x,com" joins as "com,com.x".
    Arrays.sort(p, new Comparator<String>() {
      public int compare(String o1, String o2) {
              // make a shorter string "less" than a longer one
              if (o1.length() != o2.length())
                return o1.length() - o2.length();
              return o1.compareTo(o2);
            }
    });
    // A null argument fails at split above; empty tokens stay as empty entries in the joined
    // string.
    includeClass = StringUtils.join(p, ',');
  }

  @Override
  public void append(LoggingEvent event) {
    // This is where we want to make a decision not to log
    boolean doLog = StringUtils.isEmpty(includeClass); // nothing to check here
    // With no classes configured nothing is written at all, since doLog being true returns early.
    if (doLog) return;

    for (String i : includeClass.split(",")) {
      // Substring match on the logger name; empty entries are skipped, and an event
      // matching several entries is appended only once.
      if (!i.isEmpty() && event.getLoggerName().contains(i)) {
        Object msgObj = event.getMessage();
        if (msgObj != null) {
          // If the message starts with the given word, do log it
          doLog = msgObj.toString().startsWith("SetAttributes");
          if (doLog) {
            // Call further down the chain only for the wanted classes
            super.append(event);
            return;
          }
        }
      }
    }    
  }
}
