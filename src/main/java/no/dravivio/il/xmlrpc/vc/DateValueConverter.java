/*
 * Converts between seconds since the epoch (an Integer, or numeric text on read) and
 * java.util.Date.
 */
package no.dravivio.il.xmlrpc.vc;

import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class DateValueConverter implements ValueConverter
{
	public Object convertToJava(Object value)
	{
		long seconds = 0;
		if (value instanceof Integer)
			seconds = ((Integer)value).longValue();
		else if (value instanceof String)// water proofing...
		{
			try
			{
				seconds = Long.parseLong((String)value);
			}
			catch (Exception notParseable)
			{
				// eat it.
			}
		}
		// Unparseable text and other types leave 0, the epoch. Example: 60 becomes 60000 ms.
		seconds *= 1000;
		Calendar cal = Calendar.getInstance(new SimpleTimeZone(0, "GMT"));
		cal.setTimeInMillis(seconds);
		return cal.getTime();
	}


	public Object convertToXmlRpc(Object value)
	{
		long seconds = ((Date)value).getTime();
		// Example: 1500 ms times 0.001 truncates to 1 second.
		seconds *= 0.001;
		return new Integer((int)seconds);
	}
}
