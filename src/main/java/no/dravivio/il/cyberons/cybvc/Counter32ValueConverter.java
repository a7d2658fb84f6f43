/*
 * Unwraps SNMP Integer32 and Counter32 values to plain numbers, and wraps Long or Integer values
 * into Counter32. Any other type passes through unchanged in both directions.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;

public class Counter32ValueConverter implements ValueConverter
{

	public Object convertToJava(String eqType, Object value)
	{
		
		if (value instanceof Integer32)
		{
			// Integer32 yields an Integer, while Counter32 yields a Long, so callers may receive
			// either boxed type.
			return ((Integer32)value).getValue();
		}
		if (value instanceof Counter32)
		{
			return ((Counter32)value).getValue();
		}
		return value;
	}

	public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
	{
		if (value instanceof Long)
		{
			return new Counter32(((Long)value).longValue());
		}
		if (value instanceof Integer)
		{
			return new Counter32(((Integer)value).longValue());
		}
		return value;
	}

}
