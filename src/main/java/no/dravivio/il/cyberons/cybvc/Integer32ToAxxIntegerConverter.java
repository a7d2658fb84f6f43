/*
 * Turns an Integer32 into an AxxInteger, using 0 for anything else including null, and turns a
 * Long back into an Integer32.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class Integer32ToAxxIntegerConverter implements ValueConverter
{

  public Object convertToJava(String eqId, Object value)
  {
    int val=0;
    if(value instanceof Integer32){
      val=((Integer32)value).toInt();
    }
    return new AxxInteger(val);
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
  {
    // Only a Long is accepted, and intValue keeps its low 32 bits.
    return new Integer32(((Long)value).intValue());
  }

}
