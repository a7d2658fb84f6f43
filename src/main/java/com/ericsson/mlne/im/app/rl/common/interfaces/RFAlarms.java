/*
 * Exposes RF alarm severities as named attributes, although they are stored together as one bit
 * array. Each getAttribute or getAttributes call reads the RFAlarmsBits resource attribute again.
 * BitsWrap.getSeveritiesfromBits then finds each requested name's position in attributeToPosMapper
 * and returns XF_SEVERITY values.
 */
package com.ericsson.mlne.im.app.rl.common.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class RFAlarms extends MrBean {
  
  private static final long serialVersionUID = -3745331545725021669L;
  
  /**
   * Maps attribute names to bit positions. It is static and refilled with the same entries by each
   * constructor, and positions 9 to 18 are not mapped.
   */
  private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();
  
  public RFAlarms(MBeanInfo info) {
    super(info);
    RFAlarms.attributeToPosMapper.put("TxFrequency", new Integer(0));
    RFAlarms.attributeToPosMapper.put("RxFrequency", new Integer(1));
    RFAlarms.attributeToPosMapper.put("RfOutputLevel", new Integer(2));
    RFAlarms.attributeToPosMapper.put("RxAfc", new Integer(3));
    RFAlarms.attributeToPosMapper.put("RfInputLevel", new Integer(4));
    RFAlarms.attributeToPosMapper.put("RfInputThreshold", new Integer(5));
    RFAlarms.attributeToPosMapper.put("RfOutputLevelATPC", new Integer(6));
    RFAlarms.attributeToPosMapper.put("RfInputLevelMain", new Integer(7));
    RFAlarms.attributeToPosMapper.put("RfInputLevelDiv", new Integer(8));
    RFAlarms.attributeToPosMapper.put("RemoteRfIfHighestSeverity", new Integer(19));
    RFAlarms.attributeToPosMapper.put("IfCableDamaged", new Integer(20));
  }

  /**
   * Single-name reads go through getAttributes, so both paths decode the bits the same way.
   */
  @Override
  public Object getAttribute(String name) {

    AttributeList list = this.getAttributes(new String[] { name });
    return list.getValue(name);

  }

  @Override
  public AttributeList getAttributes(String[] attributes) {
    ByteArray bits = (ByteArray) this.resourceGetAttribute(this.getId(), "RFAlarmsBits");
    AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, RFAlarms.attributeToPosMapper, "XF_SEVERITY");
    return result;
  }

}
