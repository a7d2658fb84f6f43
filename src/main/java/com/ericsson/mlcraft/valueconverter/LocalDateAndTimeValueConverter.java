package com.ericsson.mlcraft.valueconverter;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.TimeZoneDate;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Converts a DateAndTime-style OctetString. The node's local time is read without a timezone.
 */
public class LocalDateAndTimeValueConverter implements ValueConverter {

    private static Logger log = Logger.getLogger("snmp.DateAndTimeValueConverter");

    public Object convertToJava(String eqType, Object value) {
        try {
            byte[] b = ((OctetString) value).getValue();
            // The year is two bytes, big-endian. b[1] is signed, so negative values are restored
            // to 128..255, e.g. {0x07, 0xDF} gives 1792 + 223 = 2015.
            int year = b[0] << 8;
            if (b[1] < 0) {
                year += (b[1] & 0x7F) + 128;
            } else {
                year += b[1];
            }

            // Dates are in local time. Calendar should have no timezone refefence.
            Calendar c = Calendar.getInstance();
            // Five or six bytes omit the seconds or the minutes; missing fields are set to zero.
            // Months are 1-based on the wire.
            if (b.length == 5) { //(year, month, date, hourOfDay, minute)
                c.set(year, b[2] - 1, b[3], b[4], 0, 0);
            } else if (b.length == 6) {//(year, month, date, hourOfDay, minute, second)
                c.set(year, b[2] - 1, b[3], b[4], b[5], 0);
            } else { //(year, month, date, hourOfDay, minute, second)
                c.set(year, b[2] - 1, b[3], b[4], b[5], b[6]);
            }
            // Presentation in gmt + x, where X is timezone information from node.
        	TimeZoneDate date = new TimeZoneDate(c.getTimeInMillis());
            
            //+/- UTC offsett and timezone
            try {
                // Bytes 8 to 10 hold the direction character, hours and minutes. They are used
                // only if all are present.
                if (b.length >= 11) {
                	
                	StringBuffer timeZone = new StringBuffer("UTC " + Character.valueOf((char) b[8]).toString());
                	if (String.valueOf(b[9]).length() == 1) {
                		timeZone.append("0").append(String.valueOf(b[9])).append(":");
                	}
                	else {
                		timeZone.append(String.valueOf(b[9])).append(":");
                	}
                	if (String.valueOf(b[10]).length() == 1) {
                		timeZone.append("0").append(String.valueOf(b[10]));
                	}
                	else {
                		timeZone.append(String.valueOf(b[10]));
                	}
                	
                	
                	
	            // Only a full "UTC +hh:mm" form, which is ten characters, is kept. Three-digit or
	            // negative numbers are ignored.
	            if (timeZone.toString().length() == 10) {
                	date.setTimeZone(timeZone.toString());
	            	
	            	
	            }
                }
            } catch (Exception e) {
                // Keep the date without timezone information
            }
            return date;
        } catch (ClassCastException cce) {
            // On any failure the current time is returned instead of null.
            log.error("Expected OctetString, got " + value.getClass(), cce);
        } catch (Exception ex) {
            // Ignore
        }
        // Or should we return null in order to allow optional value?
        return Calendar.getInstance().getTime();
    }

    /**
     * Writes eight bytes without timezone fields. Minutes and seconds are taken from the
     * default-zone Calendar.
     */
    public Object convertToSNMP(String eqType, Object value, String type, String constructedType) {
    	Calendar c = Calendar.getInstance();
    	c.setTime((Date)value);
    	byte[] b = new byte[8];
    	Variable var = null;
    	
    	//year
    	b[0] = 7;
    	// The high year byte is fixed at 7, so only years 1792..2047 round-trip. byteValue keeps
    	// the low eight bits, e.g. 2015 gives 0xDF.
    	b[1] = new Integer(c.get(Calendar.YEAR)).byteValue();
    	
    	//month
    	b[2] = new Integer(c.get(Calendar.MONTH)+1).byteValue();
    	
    	//day
    	b[3] = new Integer(c.get(Calendar.DAY_OF_MONTH)).byteValue();
    	
    	//hour
    	b[4] = new Integer(c.get(Calendar.HOUR_OF_DAY)).byteValue();
    	
    	//minutes
    	b[5] = new Integer(c.get(Calendar.MINUTE)).byteValue();
    	
    	//seconds
    	b[6] = new Integer(c.get(Calendar.SECOND)).byteValue();
    	
    	//tenth of second
    	b[7] = new Integer(c.get(Calendar.MILLISECOND) / 100).byteValue();
       
        return new OctetString(b);
    }
}
