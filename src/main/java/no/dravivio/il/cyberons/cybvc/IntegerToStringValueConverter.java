/*
 * Converts between an SNMP Integer32 counting half units and a decimal String, halving toward Java
 * and doubling toward SNMP.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Integer32;

public class IntegerToStringValueConverter implements ValueConverter
{
   public Object convertToJava(String eqType, Object value)
   {
      Double alarmFilterTime = Double.valueOf(0);
      // A value that is not an Integer32, null included, keeps the default and gives "0.0".
      if (value instanceof Integer32)
      {
         Integer halfUnits = new Integer(((Integer32) value).toInt());
         // The SNMP value counts half units. Example: 5 gives "2.5".
         alarmFilterTime = Double.valueOf(halfUnits.doubleValue() / 2);
      }
      return alarmFilterTime.toString();
   }

   public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
   {
      Integer32 alarmFilterTime = null;
      if (value instanceof String)
      {
         // A String that is not a number throws NumberFormatException, which is not caught here.
         Double units = new Double((String) value);
         // Doubled, then truncated toward zero. Example: "2.7" gives 5.
         Double halfUnits = new Double(units.doubleValue() * 2);
         alarmFilterTime = new Integer32(halfUnits.intValue());
      }
      // A non-String gives 0 instead of null.
      return alarmFilterTime != null ? alarmFilterTime : new Integer32(0);
   }

}
