/*
 * A record for the previous 15-minute period. It is always addressed through the ".1" entry under
 * its object, reports validity from ValidData, and has a fixed elapsed time of 900 seconds.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class X1Previous15Min extends X1RatioPerformanceData {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Previous15Min(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // The suffix is added only once, so an id that already ends in ".1" is left unchanged.
    if (!moid.getObjectId().getId().endsWith(".1")) { //$NON-NLS-1$
      moid = new MOID(moid.getClassname(), moid.getObjectId().getId() + ".1", moid.getResourceId()); //$NON-NLS-1$
    }
  }

  @Override
  public Boolean getValidData() {
    Integer valid = (Integer)resource.getAttribute(moid, "ValidData");
    // True only when ValidData equals Integer 1, so a null value gives false.
    return new Boolean(Integer.valueOf(1).equals(valid));
  }

  @Override
  public String getElapsedTime() {
    return new String(Integer.toString(15 * 60));
  }
}
