/*
 * Reads a Gauge32 into an AxxInteger, using 0 for any other input type, and writes a Long back as
 * a Gauge32.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.Gauge32;

public class GaugeToAxxIntegerConverter implements ValueConverter
{

	public Object convertToJava(String eqId, Object value)
	{
		int val = 0;
		if (value instanceof Gauge32)
			val = ((Gauge32)value).toInt();
		return new AxxInteger(val);
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		// Only a Long is accepted here; any other type throws ClassCastException.
		return new Gauge32(((Long)value).longValue());
	}
}
