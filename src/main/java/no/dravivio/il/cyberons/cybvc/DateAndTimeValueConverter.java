/*
 * Decodes SNMP DateAndTime octets into a java.util.Date in GMT and encodes a Date into eight
 * octets. When decoding fails, it falls back to the current time.
 */
package no.dravivio.il.cyberons.cybvc;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class DateAndTimeValueConverter implements ValueConverter {

	private static Logger log = Logger.getLogger("snmp.DateAndTimeValueConverter");
	
	public Object convertToJava(String eqId, Object value) {
		try
		{
			byte[] bytes = ((OctetString)value).getValue();
			// The year spans two big-endian octets. The second octet is signed in Java, so values
			// above 127 are restored to 128 to 255: octets 7 and 0xE0 give 7*256 + 224.
			int year = bytes[0]<<8;
			if (bytes[1] < 0)
				year += ((bytes[1] & 0x7F) + 128);
			else
				year += bytes[1];
			
			Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
			// The month octet is 1-based while Calendar months start at 0, and octets after index
			// 6 are not read. Fewer than seven octets throws an exception that is caught below.
			calendar.set(year, bytes[2]-1, bytes[3], bytes[4], bytes[5], bytes[6]);
			value = calendar.getTime();
			return value;
		} catch (ClassCastException cce)
		{
			log.error("Expected OctetString, got " + value.getClass(), cce);
		} catch (Exception ex)
		{
			log.error("Unable to convert DateAndTime!", ex);
		}
		// Reached only after a logged failure, so bad input gives the current time rather than
		// null.
		return Calendar.getInstance().getTime();
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
		Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
		calendar.setTime((Date)value);

		byte[] bytes = new byte[8];
		Variable var = null;
		// The high year octet is written as the constant 7 and the low octet as the year's low
		// eight bits. Decoding reads them back as 7*256 plus that octet.
		bytes[0] = (byte)7;
		bytes[1] = (new Integer(calendar.get(Calendar.YEAR))).byteValue();
		bytes[2] = (new Integer(calendar.get(Calendar.MONTH) + 1)).byteValue();
		bytes[3] = (new Integer(calendar.get(Calendar.DAY_OF_MONTH))).byteValue();
		bytes[4] = (new Integer(calendar.get(Calendar.HOUR_OF_DAY))).byteValue();
		bytes[5] = (new Integer(calendar.get(Calendar.MINUTE))).byteValue();
		bytes[6] = (new Integer(calendar.get(Calendar.SECOND))).byteValue();
		// The last octet is the deci-seconds (0 to 9) taken from the milliseconds.
		bytes[7] = (new Integer(calendar.get(Calendar.MILLISECOND) / 100)).byteValue();

		return new OctetString(bytes);
	}
}
