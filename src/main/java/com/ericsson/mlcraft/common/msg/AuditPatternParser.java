package com.ericsson.mlcraft.common.msg;

import org.apache.log4j.helpers.PatternParser;

/**
 * Pattern Parser that adds pattern converters for _local_ use only 
 *
 * @see org.apache.log4j.helpers.PatternParser
 */
public class AuditPatternParser extends PatternParser {


  /**
   * Default Constructor 
   *
   * @param s the default String to be parsed
   **/
  public AuditPatternParser(String s) {
    super(s);
  }

  /**
   * Method to generate custom pattern converters based on the character code c 
   *
   * @param c the code for the conversion
   */
  protected void finalizeConverter(char c) {
    // Only 'i' and 'u' are taken here; every other character goes to the log4j parser so standard
    // codes keep working.
    switch (c) {
      case 'i' :
        addConverter(new AuditPatternConverter(c));
        break;
      case 'u' :
        addConverter(new AuditPatternConverter(c));
        break;
      default :
        super.finalizeConverter(c);
    }
  }
}
