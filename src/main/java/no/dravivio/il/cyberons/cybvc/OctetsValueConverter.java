package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.ByteArray;

import org.snmp4j.smi.OctetString;

/**
 * A converter between the plain bytes (byte[]) of an OCTET STRING and SNMP, for the values the
 * code reads as byte[] (the start of the current 24 hours of the E1/DS1 performance: hours,
 * minutes, seconds, which X1Common24H reads).
 */
public class OctetsValueConverter implements ValueConverter
{
	public Object convertToJava(String eqId, Object value)
	{
		// The value must be an OctetString. eqId plays no part in either direction.
		return ((OctetString)value).getValue();
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		byte[] ba;
		// Any other type, null included, gives an empty OCTET STRING instead of an error.
		if (value instanceof byte[])
			ba = (byte[]) value;
		else if (value instanceof ByteArray)
			ba = ((ByteArray)value).byteValue();
		else
			ba = new byte[0];
		return new OctetString(ba);
	}
}
