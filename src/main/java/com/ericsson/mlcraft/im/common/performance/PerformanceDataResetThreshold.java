package com.ericsson.mlcraft.im.common.performance;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represents a Performance counter with the following naming:
 * PerformanceDataResetThreshold.moc
 *
 */
public class PerformanceDataResetThreshold extends PerformanceDataThreshold {

  private static final long serialVersionUID = 3502167918815673401L;

  /**
   * Constructor.
   *
   * @param info The info for the new object.
   */
  public PerformanceDataResetThreshold(final MBeanInfo info)
  {
    super(info);
  }

}
