package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * The LACP Performance label displays the Port Name, which is the Connected Interface Name value
 * of the corresponding Ethernet Switch Port.
 */
public class LACPPerformance extends MrBean {
  
  private static final long serialVersionUID = -5281551162436652192L;

  /**
   * LACPPerformance MR Bean constructor.
   *  
   * @param info
   */
  public LACPPerformance(MBeanInfo info) {
    super(info);
  }

  /**
   * Returns the MR Bean label.
   * 
   * @return label
   */
  public String getLabel() {
    Object label = null;
    try {
      label = MgtUtil.getInstance().getAttribute(buildEthernetSwitchPortMoid(), "SwitchPortsConfigAndStatus.ConnectedInterfaceName");
    } catch (Exception e) {
      Logger.getLogger().error(e);
    }
    // "Error" is shown when the read fails or the value is not a String.
    return label instanceof String?(String)label:"Error";
  }

  /**
   * Build and return the mandatory Ethernet Switch Port Moid parameter.
   * 
   * @return MOID
   */
  private MOID buildEthernetSwitchPortMoid() {
    int index = Util.getIndex(moid);
    // This has to match the "Switch Port:" instance format used in EthernetSwitchPortFormHandler.
    return new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + index, moid.getResourceId());
  }

}
