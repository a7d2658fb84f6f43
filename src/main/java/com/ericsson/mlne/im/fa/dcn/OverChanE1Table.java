/*
 * Adds the ErrorAIS flag to the inherited E1 table. It is stored on the device as the integers 1
 * and 2 and shown to callers as a Boolean.
 */
package com.ericsson.mlne.im.fa.dcn;

import no.dravivio.mgt.MBeanInfo;

public class OverChanE1Table extends DedicatedE1Table {
  private static final long serialVersionUID = 8732342689057111366L;


  public OverChanE1Table(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns true only when the stored value is 1. Any other stored value gives false.
   */
  public Boolean getErrorAIS() {
    Integer errorAis = (Integer) resource.getAttribute(moid, "ErrorAIS");
    return errorAis == 1;
  }

  /**
   * Writes 1 for true and 2 for false, so reading back after setErrorAIS(false) gives false.
   */
  public void setErrorAIS(Boolean val) {
    if (val) {
      resource.setAttribute(moid, "ErrorAIS", 1);
    } else {
      resource.setAttribute(moid, "ErrorAIS", 2);
    }
  }

}
