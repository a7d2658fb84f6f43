/*
 * Association bean that labels itself by clock port index and points to the clock port table entry
 * with that index on the same node.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class PtpClockPortAssociation extends MrBean {

  private static final long serialVersionUID = -6213323059275775939L;

  public PtpClockPortAssociation(MBeanInfo mi) {
    super(mi);
  }

  public String getLabel() {
    return "Clock Port " + PtpUtil.getClockPortIndex(moid);
  }

  public MOID getProvider() {
    return new MOID("com.ericsson.mlne.im.fa.ptp.PtpClockPortTable", "xfPtpClockPortEntry:" + PtpUtil.getClockPortIndex(moid),
        moid.getResourceId());
  }
}
