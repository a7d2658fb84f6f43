/*
 * Exposes a CGIfAlarms bit field as named severity attributes. Every read fetches the raw
 * CGIfAlarmBits byte array, and BitsWrap turns each requested name into an XF_SEVERITY value using
 * that name's bit position. getAttribute handles one name through getAttributes.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class CGIfAlarms extends MrBean
{
  private static final long serialVersionUID = 5313272034888190413L;
  /** The attribute holding the alarm bits */
  private static final String ATTR_CGIF_ALARM_BITS = "CGIfAlarmBits";
  /**
   * The static map is shared by all instances, and each constructor puts the same six entries
   * again; a request for "RltId" reads position 1.
   */
  private static HashMap<String, Integer> attributeToPosMapper = new HashMap<String, Integer>();

  public CGIfAlarms(MBeanInfo info)
  {
    super(info);
    attributeToPosMapper.put("HccNe", new Integer(0));
    attributeToPosMapper.put("RltId", new Integer(1));
    attributeToPosMapper.put("TxSwitchOver", new Integer(2));
    attributeToPosMapper.put("RemoteTxSwitchOver", new Integer(3));
    attributeToPosMapper.put("UnableToProtect", new Integer(4));
    attributeToPosMapper.put("RfInputThresholdAlarm", new Integer(5));
  }
  @Override
  public Object getAttribute(String name)
  {
      AttributeList list = getAttributes(new String[]{name});
      return list.getValue(name);
  }
  @Override
  public AttributeList getAttributes(String[] attributes)
  {
    // The bits are read fresh on every call, and nothing is cached between reads.
    ByteArray bits = (ByteArray) resourceGetAttribute(getId(), ATTR_CGIF_ALARM_BITS );
    AttributeList result = BitsWrap.getSeveritiesfromBits(attributes, bits, attributeToPosMapper, "XF_SEVERITY");
    return result;
  }

}
