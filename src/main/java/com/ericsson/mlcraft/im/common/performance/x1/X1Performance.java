/*
 * A generic ratio-performance record that adds nothing to RatioPerformanceData beyond its
 * MBeanInfo constructor.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import com.ericsson.mlcraft.im.common.performance.RatioPerformanceData;

import no.dravivio.mgt.MBeanInfo;

public class X1Performance extends RatioPerformanceData {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Performance(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }
}
