/*
 * Unwraps Integer32 and Gauge32 values to Integer and Long respectively, and wraps Long or Integer
 * values into Gauge32. Unmatched types pass through unchanged in both directions.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;

public class GaugeValueConverter implements ValueConverter
{

	public Object convertToJava(String eqId, Object value)
	{
		if (value instanceof Integer32)
		{
			return ((Integer32)value).getValue();
		}
		if (value instanceof Gauge32)
		{
			return ((Gauge32)value).getValue();
		}
		return value;
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		if (value instanceof Long)
		{
			return new Gauge32(((Long)value).longValue());
		}
		if (value instanceof Integer)
		{
			return new Gauge32(((Integer)value).longValue());
		}
		// A value that is neither a Long nor an Integer reaches the caller as it is, not as an
		// SNMP variable.
		return value;
	}

}
