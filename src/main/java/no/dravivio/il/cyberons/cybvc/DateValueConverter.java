/*
 * Parses 19-character display strings of the form dd/MM/yyyy HH:mm:ss into GMT Dates, and formats
 * Dates back into the same form. Any other length, or text that cannot be parsed, yields the
 * current time with a logged error.
 */
package no.dravivio.il.cyberons.cybvc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class DateValueConverter implements ValueConverter {

	private static Logger log = Logger.getLogger("snmp.DateValueConverter");

	public Object convertToJava(String eqId, Object value)
	{
		byte[] b = ((OctetString)value).getValue();
		// The length is checked on the raw bytes, so only exactly 19 octets reach the parser.
		switch (b.length)
		{
			case 19:
				return convertDisplay19(((OctetString)value).toString());
			default:
				log.error("ConvertToJava: Unknown length of byte[] ("+b.length+")");
				return Calendar.getInstance().getTime();
		}
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
		Calendar calendar = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
		calendar.setTime((Date)value);
		// This output pattern matches the fixed positions read by convertDisplay19, so a written
		// value can be read back.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
		return new OctetString(sdf.format(calendar.getTime()));
	}
	
	private Date convertDisplay19(String dateText)
	{
		try
		{
			// Fields are taken by position and the separators are not checked. Day, month and year
			// sit at characters 0-1, 3-4 and 6-9; hour, minute and second at 11-12, 14-15 and
			// 17-18.
			String tempDate = dateText.substring(0, 10);
			String tempTime = dateText.substring(11);
			Calendar cal = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
			int year = new Integer(tempDate.substring(6));
			// Calendar months are 0-based, so "03" becomes 2.
			int month = new Integer(tempDate.substring(3, 5)) - 1;
			int date = new Integer(tempDate.substring(0, 2));
			int hour = new Integer(tempTime.substring(0, 2));
			int minute = new Integer(tempTime.substring(3, 5));
			int second = new Integer(tempTime.substring(6));
			cal.set(year, month, date, hour, minute, second);
			return cal.getTime();
		} catch (Exception ex)
		{
			log.error("SnmpValueConverter. Unable to convert Display19!", ex);
			return Calendar.getInstance().getTime();
		}
	}

}
