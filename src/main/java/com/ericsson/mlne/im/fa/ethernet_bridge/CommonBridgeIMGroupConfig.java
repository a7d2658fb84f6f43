/*
 * Presents four alarm enable flags as ENABLE_STATUS enums, each stored as one bit at a fixed
 * position of the shared AlarmEnableBits attribute. Every getter reads the whole bit array and
 * tests its own bit. Every setter reads the array, changes one bit and writes the whole array
 * back, so the other alarms' bits keep their values. Enabled maps to enum value 1 and disabled to
 * 2.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class CommonBridgeIMGroupConfig extends MrBean {
  /**
   * Generated serial version UID
   */
  private static final long  serialVersionUID         = 5158074947085740638L;
  public static String ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS              = "AlarmEnableBits";
  /**
   * These bit positions are public and not final, so changing one anywhere changes which bit every
   * instance reads and writes.
   */
  public static int LINK_DOWN_POSITION = 0;
  public static int DEGRADED_SERVICE_POSITION = 1;
  public static int THRESHOLD_POSITION  = 2;
  public static int KEEP_ALIVE_POSITION = 3;

  public CommonBridgeIMGroupConfig(MBeanInfo mbInfo) {
    super(mbInfo);
  }

  public AxxEnum getLinkDownAlarmEnable() {
    return getAlarmEnable(LINK_DOWN_POSITION);
  }

  public void setLinkDownAlarmEnable(AxxEnum linkDownAlarmEnable) {
    setAlarmEnable(linkDownAlarmEnable, LINK_DOWN_POSITION);
  }

  public AxxEnum getDegradedServiceAlarmEnable() {
    return getAlarmEnable(DEGRADED_SERVICE_POSITION);
  }

  public void setDegradedServiceAlarmEnable(AxxEnum degradedServiceAlarmEnable) {
    setAlarmEnable(degradedServiceAlarmEnable, DEGRADED_SERVICE_POSITION);
  }

  public AxxEnum getThresholdAlarmEnable() {
    return getAlarmEnable(THRESHOLD_POSITION);
  }

  public void setThresholdAlarmEnable(AxxEnum thresholdAlarmEnable) {
    setAlarmEnable(thresholdAlarmEnable, THRESHOLD_POSITION);
  }

  public AxxEnum getKeepAliveAlarmEnable() {
    return getAlarmEnable(KEEP_ALIVE_POSITION);
  }

  public void setKeepAliveAlarmEnable(AxxEnum keepAliveAlarmEnable) {
    setAlarmEnable(keepAliveAlarmEnable, KEEP_ALIVE_POSITION);
  }

  
  private AxxEnum getAlarmEnable(int position) {
    ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS);
    boolean result = BitsWrap.getBitValue(bits.byteValue(), position);
    // A set bit gives 1 and a clear bit gives 2. For example, with only position 2 set,
    // getThresholdAlarmEnable returns 1 and the other three getters return 2.
    return new AxxEnum(result ? 1 : 2, "ENABLE_STATUS");
  }

  private void setAlarmEnable(AxxEnum alarmEnable, int position) {
    boolean isChecked = false;
    // Only value 1 sets the bit; 2 or any other value clears it.
    if(alarmEnable.value() == 1) {
      isChecked = true;
    }

    // The current bits are read before writing, so the three other alarms' bits are written back
    // unchanged.
    ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS);
    BitsWrap.setBitValue(bits.byteValue(), position, isChecked);
    resourceSetAttribute(getId(), ATTR_COMMONBRIDGEIMGROUP_ALARMENABLEBITS, bits);
  }

}
