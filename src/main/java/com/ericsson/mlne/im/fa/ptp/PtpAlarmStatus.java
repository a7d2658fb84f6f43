/*
 * Bean for PTP alarm status that reports one severity per requested alarm. It combines its own
 * status bits with the enable bits held by the alarm configuration object of the same node.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * Presents alarm statuses based on Alarm configuration AlarmEnable flags.
 */
public class PtpAlarmStatus extends MrBean {

  private static final long serialVersionUID = 412102671102152442L;

  public PtpAlarmStatus(MBeanInfo mi) {
    super(mi);
  }

  @Override
  public AttributeList getAttributes(String[] attrs) {

    MOID alarmConfigMoid = new MOID("com.ericsson.mlne.im.fa.ptp.PtpAlarmConfig", "PTP Alarm Config", getId().getResourceId());
    ByteArray enableBits = (ByteArray) resourceGetAttribute(alarmConfigMoid, "AlarmEnableBits");
    ByteArray alarmBits = (ByteArray) resourceGetAttribute(getId(), "AlarmStatusBits");
    AttributeList result = new AttributeList();
    for (String attr : attrs) {
      // Each requested name is looked up in the status position map, and that position is checked
      // in the enable bits. A disabled alarm gets severity value 6 instead of anything taken from
      // its status bit.
      boolean disabled = !BitsWrap.getBitValue(enableBits.byteValue(), PtpConstants.getPtpAlarmStatusToPosMapper().get(attr));
      if (disabled) {
        result.add(new Attribute(attr, new AxxEnum(6, "MLCRAFT_SEVERITY")));
      } else {
        // An enabled alarm gets its severity from the status bits, through a copy of the same
        // position map.
        for (Attribute severity : BitsWrap.getMlCraftSeveritiesfromBits(new String[] { attr }, alarmBits, new HashMap<String, Integer>(PtpConstants.getPtpAlarmStatusToPosMapper()))) {
          result.add(severity);
        }
      }
    }
    return result;
  }
}
