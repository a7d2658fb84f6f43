/*
 * Performance terminal for the POD variant; it only passes the MBeanInfo up to
 * PerformanceTerminal.
 */
package com.ericsson.mlcraft.im.app.rl.mc;

import no.dravivio.mgt.MBeanInfo;

public class POD_PerformanceTerminal extends PerformanceTerminal
{
  private static final long serialVersionUID = 7704846582368763647L;

  public POD_PerformanceTerminal(MBeanInfo mbeanInfo)
  {
    super(mbeanInfo);
  }
}
