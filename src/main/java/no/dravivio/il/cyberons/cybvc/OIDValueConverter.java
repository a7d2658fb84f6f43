/*
 * Looks up the value's text for the equipment id in the shared MIBContainer and returns the match,
 * or the input itself when it is null or no match is found. The SNMP direction is not supported
 * and always throws ApplicationException.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.msg.ApplicationException;
import no.dravivio.il.cyberons.MIBContainer;
import no.dravivio.il.snmp.ValueConverter;

public class OIDValueConverter implements ValueConverter
{

  public Object convertToJava(String eqId, Object value)
  {
    MIBContainer mc = MIBContainer.getInstance();
    Object retvalue = null;
    if(value!=null) {
      retvalue = mc.lookupOID(eqId, value.toString());
    }
    if(retvalue==null) retvalue = value;
    return retvalue;
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
  {
   throw new ApplicationException("OIDValueConverter: does not support convertToSNMP");
  }
}
