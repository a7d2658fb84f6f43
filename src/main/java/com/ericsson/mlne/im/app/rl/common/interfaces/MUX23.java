/*
 * Adds nothing to X3 beyond a serial version and a constructor passing the MBean info.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlne.im.common.interfaces.X3;

import no.dravivio.mgt.MBeanInfo;

public class MUX23 extends X3 {
  
  private static final long serialVersionUID = 860814783015037488L;

  public MUX23(MBeanInfo mbeanInfo) {
    super(mbeanInfo);
  }
}
