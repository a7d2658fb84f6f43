/*
 * A current 24-hour record that also shows its clock-based elapsed seconds as readable hours,
 * minutes and seconds.
 */
package com.ericsson.mlcraft.im.common.performance.x1;

import no.dravivio.mgt.MBeanInfo;

public class X1Current24H extends X1Common24H {
  private static final long serialVersionUID = -7970492206384284445L;

  public X1Current24H(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  public String getElapsedTimeString() {
    int timeInSecs = Integer.parseInt(getElapsedTime());

    // Example: 7265 seconds gives 2 hours, leaving 65, which gives 1 minute and 5 seconds, so "2h
    // 1min 5s".
    int hours = timeInSecs / 3600;
    timeInSecs -= hours * 3600;
    int minutes = timeInSecs / 60;
    timeInSecs -= minutes * 60;
    int seconds = timeInSecs;

    return hours + "h " + minutes + "min " + seconds + "s"; //$NON-NLS-1$
  }
}
