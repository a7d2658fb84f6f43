/*
 * Management bean for a mirror port's switch configuration, adding nothing to MrBean beyond
 * construction from MBeanInfo.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

public class SwitchPortConfig_MirrorPort extends MrBean implements MLCraftConstants {

  private static final long serialVersionUID = -1157673310184803043L;

  public SwitchPortConfig_MirrorPort(final MBeanInfo info) {
    super(info);
  }

}
