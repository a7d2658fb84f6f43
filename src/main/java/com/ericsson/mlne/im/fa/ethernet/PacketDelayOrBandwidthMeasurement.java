package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

/**
 * PacketDelayOrBandwidthMeasurement is a placeholder between the Measurement MBean and
 * Packet Delay or Bandwidth instances.
 *
 */
public class PacketDelayOrBandwidthMeasurement extends MrBean {

  private static final long serialVersionUID = -3789941640511083994L;

  /**
   * Constructor. Creates the object from the meta info which specifies the names of all the
   * operations and properties of the MBeanInfo.
   *
   * @param info
   *          - the meta info
   */
  public PacketDelayOrBandwidthMeasurement(MBeanInfo info) {
    super(info);
  }

  public String getLabel() {
    // The tree label depends on whether automatic switch-port assignment is supported.
    if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
      return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET_AUTO_SWPORT_ASSIGN");
    }

    return TranslationManager.getInstance().getString("$TreeMenu.ETHERNET");
  }

}
