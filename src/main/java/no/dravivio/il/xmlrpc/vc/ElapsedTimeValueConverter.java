/*
 * Reads an Integer or Long count into an ElapsedTime; type is the number of milliseconds per
 * counted unit, for example 1000 for seconds. Writing is refused.
 */
package no.dravivio.il.xmlrpc.vc;

import no.dravivio.common.Logger;
import no.dravivio.im.common.ElapsedTime;

public class ElapsedTimeValueConverter implements ValueConverter
{
	private static Logger log = Logger.getLogger();

	public static final double MICRO_SECONDS = 0.001D;
	public static final double MILLI_SECONDS = 1D;
	public static final double CENTI_SECONDS = 10D;
	public static final double DECI_SECONDS = 100D;
	public static final double SECONDS = 1000D;

	private double type = MILLI_SECONDS;

	public ElapsedTimeValueConverter(double type)
	{
		this.type = type;
	}

	public Object convertToJava(Object value)
	{
		long durValue = 0;
		// Other types are logged and counted as 0. A null value throws at getClass.
		if (value instanceof Integer)
			durValue = ((Integer)value).longValue();
		else if (value instanceof Long)
			durValue = ((Long)value).longValue();
		else
			log.error("Unable to convert. Type was " + value.getClass().getName());
		// Units below one millisecond are converted to milliseconds, since the unit is passed as a long.
		if (type < MILLI_SECONDS)
			return new ElapsedTime(new Long(Math.round(durValue * type)), (long)MILLI_SECONDS);
		// Example: 2500 with SECONDS keeps 2500 at unit 1000. With MICRO_SECONDS, the branch above
		// gives round(2.5) = 3 at unit 1.
		return new ElapsedTime(new Long(durValue), (long)type);
	}

	public Object convertToXmlRpc(Object value)
	{
		//Intentionally not implemented.
		throw new UnsupportedOperationException("This type does not support 'write'.");
	}
}
