/*
 * Wraps a Counter32 or Integer32 count in a TimeElapsed24Hours, and writes its getTime value back
 * as an Integer32.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.TimeElapsed24Hours;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;

public class TimeElapsed24HoursValueConverter implements ValueConverter
{

  public TimeElapsed24HoursValueConverter()
  {
    super();
  }

  public Object convertToJava(String eqId, Object value)
  {
    int intval=0;
    // Counter32 holds a long, which is cast to int; any other value must be an Integer32, or the
    // cast throws ClassCastException.
    if(value instanceof Counter32){
      intval = (int)((Counter32)value).getValue();
    }
    else {
      intval = ((Integer32)value).getValue();
    }
    return new TimeElapsed24Hours(intval);
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
  {
    int sec = ((TimeElapsed24Hours)value).getTime();
    return new Integer32(sec);
  }
}
