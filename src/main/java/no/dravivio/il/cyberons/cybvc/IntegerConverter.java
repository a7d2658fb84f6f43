/*
 * Runs BitIntegerConverter's conversion with the same parameter and unwraps the resulting
 * AxxBitInteger into an Integer; the SNMP direction is inherited.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxBitInteger;

public class IntegerConverter extends BitIntegerConverter
{
  public IntegerConverter(String param)
  {
    super(param);
  }

  public Object convertToJava(String eqType, Object value)
  {
    AxxBitInteger bitInteger=(AxxBitInteger)super.convertToJava(eqType, value);
    return new Integer(bitInteger.getIntValue());
  }

}
