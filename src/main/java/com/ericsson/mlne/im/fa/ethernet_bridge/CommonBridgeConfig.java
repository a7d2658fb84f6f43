/*
 * Presents the manual speed setting of a common bridge port as an enum whose allowed values depend
 * on the port. Port 6 gets its own speed constraint, and every other port gets the general one.
 * The port number comes from a static lookup keyed by the index taken from this bean's MOID.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class CommonBridgeConfig extends MrBean {
  /**
   * Generated serial version UID
   */
  private static final long  serialVersionUID           = 7491773877385087607L;

  public static final String ATTR_COMMONBRIDGEIMG_SUPPORT_SPEED = "SupportedSpeeds";
  public static final String ATTR_COMMONBRIDGEIMG_MANUAL_CONFIG_SPEED = "ManualConfigSpeed";

  public static final int ATTR_SUPPORT_SPEED_LENGTH               = 9;
  public static final String CONSTRAINT_COMMON_BRIDGE_SPEED = "COMMON_BRIDGE_SPEED";
  public static final String CONSTRAINT_COMMON_BRIDGE_PORT6_SPEED = "COMMON_BRIDGE_PORT6_SPEED";

  public CommonBridgeConfig(MBeanInfo mbInfo) {
    super(mbInfo);
  }
  
  /**
   * If bridge port is 6, the manual speed value should be constraint
   * by CONSTRAINT_COMMON_BRIDGE_PORT6_SPEED
   */
  public AxxEnum getManualConfigSpeed()
  {
    AxxEnum result = null;
    Integer value =
        (Integer) resource.getAttribute(moid, ATTR_COMMONBRIDGEIMG_MANUAL_CONFIG_SPEED);

    /*
     * Get bridge port by direct look up in a predefined list.
     */
    if (StaticSnmpIdxHelper.instance().getBridgePortNr(Util.getIndex(moid)) == 6)
    {
      // For example, an index that maps to port 6 gets the same raw value wrapped with
      // COMMON_BRIDGE_PORT6_SPEED instead of COMMON_BRIDGE_SPEED.
      result = new AxxEnum(value.intValue(), CONSTRAINT_COMMON_BRIDGE_PORT6_SPEED);
    }
    else
    {
      result = new AxxEnum(value.intValue(), CONSTRAINT_COMMON_BRIDGE_SPEED);
    }
    return result;
  }
}
