/*
 * Subclass of Interface whose constructor only forwards the MBean info; it adds no behaviour.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlne.im.common.interfaces.Interface;

import no.dravivio.mgt.MBeanInfo;

public class Protected_IF extends Interface {

  private static final long serialVersionUID = 6972177021309568926L;

  public Protected_IF(MBeanInfo mbeanInfo) {
    super(mbeanInfo);
  }
}
