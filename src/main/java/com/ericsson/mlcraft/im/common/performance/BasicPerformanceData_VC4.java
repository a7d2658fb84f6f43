package com.ericsson.mlcraft.im.common.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represents a Performance counter with the following naming:
 * PerformanceData.moc
 *
 */
public class BasicPerformanceData_VC4 extends BasicPerformanceData
{

  /**
   * Fixed serial form id; changing it breaks deserialization of instances written with the current
   * value.
   */
  private static final long serialVersionUID = 6750498737404409081L;

  /**
   * Constructor.
   *
   * @param info The info for the new object.
   */
  public BasicPerformanceData_VC4(final MBeanInfo info)
  {
    // All behaviour comes from BasicPerformanceData; this subclass only gives the type a distinct
    // name.
    super(info);
  }

}
