/*
 * Bean for PTP alarm configuration that presents each alarm enable flag as its own Boolean
 * attribute, while the node stores them all in the single AlarmEnableBits value. Names found in
 * the alarm enable position map are translated to bit positions on read and write. On read, other
 * names fall through to the normal attribute lookup.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

/**
 * Bundles alarm attributes.
 */
public class PtpAlarmConfig extends MrBean implements IMC {

  private static final long serialVersionUID = -4477869283979942689L;

  public PtpAlarmConfig(MBeanInfo mi) {
    super(mi);
  }

  @Override
  // this (setAttibutes) method is responsible for the masking of alarms.
  //
  public AttributeList setAttributes(AttributeList attrs) throws MBeanException, OperationException {
    // Starts from the stored bits and sets the mapped bit for each requested attribute that is in
    // the map and has a Boolean value. The bit set is then written back in one call, even when no
    // attribute matched, and null is returned.
    ByteArray bits = (ByteArray) resource.getAttribute(getId(), "AlarmEnableBits");

    for (Attribute a : attrs) {
      String setterName = a.getName();
      if (PtpConstants.getPtpAlarmEnableToPosMapper().containsKey(setterName) && a.getValue() instanceof Boolean) {
        BitsWrap.setBitValue(bits.byteValue(), PtpConstants.getPtpAlarmEnableToPosMapper().get(setterName), a.getBooleanValue());
      }
    }

    resource.setAttribute(getId(), "AlarmEnableBits", bits);
    return null;
  }

  @Override
  public AttributeList getAttributes(String[] attrs) {
    ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "AlarmEnableBits");
    AttributeList result = new AttributeList();
    for (String attr : attrs) {
      if (PtpConstants.getPtpAlarmEnableToPosMapper().containsKey(attr)) {
        result.add(new Attribute(attr, BitsWrap.getBitValue(bits.byteValue(), PtpConstants.getPtpAlarmEnableToPosMapper().get(attr).intValue())));
      } else {
        result.add(new Attribute(attr, getAttribute(attr)));
      }
    }
    return result;
  }
}
