/*
 * A configuration report that decides which Ethernet and LAN sections apply from whether this
 * object's network element is CNX10. Each getter looks up the element again on every call.
 */
package com.ericsson.mlcraft.im.common.report;

import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MBeanInfo;

public class MLCN_ConfigurationReport extends ConfigurationReport {
  private static final long serialVersionUID = -8693916637507395582L;

  /**
   * Constructor.
   *
   * @param mBeanInfo The MBeanInfo.
   */
  public MLCN_ConfigurationReport(MBeanInfo mBeanInfo) {
    super(mBeanInfo);
  }

  @Override
  public Boolean getEthernetDataSupported() {
    // Standard Ethernet data is supported only when the element is not CNX10. The CN210 getters
    // below give the opposite answer.
    return !MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid));
  }

  public Boolean getCN210EthernetDataSupported() {
    return MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid));
  }

  public Boolean getCN210LanDataSupported() {
    return MMUUtil.isCNX10(MgtUtil.getInstance().getNe(moid));
  }


}
