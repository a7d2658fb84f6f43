package com.ericsson.mlcraft.common.msg;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.PatternParser;

/**
 * This layout contains new variables: 
 * -    %u The user name logged in to the NMS (from system property user.name)
 * -    %i The target IP to which there's a connection
 *
 */
public class AuditPatternLayout extends PatternLayout {
  /**
   * Creates a <code>PatternParser</code> used to parse the conversion string. 
   * Subclasses may override this to return a subclass of <code>PatternParser</code>
   * which recognize custom conversion characters.
   *
   * @see org.apache.log4j.PatternLayout
   * @param pattern - the pattern
   * @return - the PatternParser
   */
  protected PatternParser createPatternParser(String pattern) {
    // A null pattern falls back to "%m%n", the message followed by a line separator.
    return new AuditPatternParser( (pattern == null) ? "%m%n" : pattern);
  }
}
