/*
 * Formats SNMP TimeTicks as text of days, hours, minutes and seconds; the SNMP direction returns
 * null.
 */
package no.dravivio.il.cyberons.cybvc;

import java.util.Formatter;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.TimeTicks;

public class TimeticksToHMSValueConverter implements ValueConverter {

  public Object convertToJava(String eqType, Object value) {
    Long timeInMillis = new Long(0);
    if(value != null && value instanceof TimeTicks)
      timeInMillis = ((TimeTicks)value).getValue();

    // TimeTicks count hundredths of a second, so a day is 8,640,000 ticks and 9,006,100 gives "01d
    // 01h 01m 01s". Leftover hundredths are dropped, and null or a value that is not TimeTicks
    // gives all zeros.
    long days = timeInMillis / (100 * 60 * 60 * 24);
    timeInMillis %= (100 * 60 * 60 * 24);
    long hours = timeInMillis / (100 * 60 * 60);
    timeInMillis %= (100 * 60 * 60);
    long minutes = timeInMillis / (100 * 60);
    timeInMillis %= (100 * 60);
    long seconds = timeInMillis / 100;

    StringBuilder sb = new StringBuilder();
    Formatter formatter = new Formatter(sb);
    formatter.format("%1$02dd %2$02dh %3$02dm %4$02ds", days, hours, minutes, seconds);
    return sb.toString();
  }

  public Object convertToSNMP(String eqType, Object value, String type, String constructedType) {
    return null;
  }

}
