/*
 * A record for the previous 24-hour period. Its validity comes from ValidData, and its elapsed
 * time is a fixed 86400 seconds rather than the clock-based value from X1Common24H.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import no.dravivio.mgt.MBeanInfo;

public class X1Previous24H extends X1Common24H {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Previous24H(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public Boolean getValidData() {
    Integer valid = (Integer)resource.getAttribute(moid, "ValidData");
    return new Boolean(Integer.valueOf(1).equals(valid));
  }

  @Override
  public String getElapsedTime() {
    return new String(Integer.toString(3600 * 24));
  }
}
