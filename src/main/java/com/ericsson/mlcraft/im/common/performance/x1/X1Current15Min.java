/*
 * A 15-minute current-period record whose elapsed time comes from the ElapsedTime attribute
 * through the inherited getTimeValue helper.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import no.dravivio.mgt.MBeanInfo;

public class X1Current15Min extends X1RatioPerformanceData {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Current15Min(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public String getElapsedTime() {
    return getTimeValue("ElapsedTime", true);
  }
}
