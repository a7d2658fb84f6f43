package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.mgt.MBeanInfo;

/**
 * This MBean belongs to the package com.ericsson.mlne.im.fa.ethernet and represents packet delay configuration.
 *
 */
public class PacketDelayConfig extends ProbeConfig {

  private static final long serialVersionUID = 7385192142829240906L;

  /**
   * Constructor. Creates the object from the meta info which specifies the names of all the
   * operations and properties of the MBeanInfo.
   *
   * @param info
   *          - the meta info
   */
  public PacketDelayConfig(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns the ProbeNumber Property of the current instance of PacketDelayConfig MBean.
   *
   * @return the value of property getProbeNumber
   */
  public Integer getProbeNumber() {
    // The probe number is the instance index of this MBean.
    return new Integer(getIndex());
  }

}
