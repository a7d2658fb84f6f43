package com.ericsson.mlcraft.im.common.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represents a Performance AM counter with the following naming:
 * PerformanceDataAMHistory.moc
 *
 */
public class PerformanceDataAMHistory extends PerformanceDataHistory {

  private static final long serialVersionUID = -3251765162048932611L;

  /**
   * Constructor.
   *
   * @param info The info for the new object.
   */
  public PerformanceDataAMHistory(final MBeanInfo info)
  {
    super(info);
  }

  /**
   * This method replaces null values for the given attribute with 0 value.
   *
   * @param attribute
   * @return String value of any number
   */
  private String convertNullToZero (final String attribute) {
    // Null or a failed read both show as "0" rather than "NA".
    String val = "0";
    try {
      Object obj = resource.getAttribute(moid, attribute);
      // An exception object returned as a value is shown as its toString text.
      if (obj != null)
        val = obj.toString();
    } catch (Exception e) {

    }
    return val;
  }


  public String getAM4QAMEnRLB()
  {
    return convertNullToZero("AM4QAMEnRLB");
  }
  public String getAM8QAMEnRLB()
  {
    return convertNullToZero("AM8QAMEnRLB");
  }
  public String getAM16QAMEnRLB()
  {
    return convertNullToZero("AM16QAMEnRLB");
  }
  public String getAM32QAMEnRLB()
  {
    return convertNullToZero("AM32QAMEnRLB");
  }
  public String getAM64QAMEnRLB()
  {
    return convertNullToZero("AM64QAMEnRLB");
  }
  public String getAM128QAMEnRLB()
  {
    return convertNullToZero("AM128QAMEnRLB");
  }
  public String getAM256QAMEnRLB()
  {
    return convertNullToZero("AM256QAMEnRLB");
  }
  public String getAM512QAMEnRLB()
  {
    return convertNullToZero("AM512QAMEnRLB");
  }
  public String getAM1024QAMEnRLB()
  {
    return convertNullToZero("AM1024QAMEnRLB");
  }

}
