/*
 * Wraps SNMP OctetString bytes in a ByteArray on read. On write, it turns a ByteArray, an
 * AxxBitInteger or a raw byte[] back into an OctetString.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.ByteArray;

import org.snmp4j.smi.OctetString;

/**
 * A converter between ByteArray and SNMP bytearray DisplayString.
 */
public class ByteArrayValueConverter implements ValueConverter
{
	public Object convertToJava(String eqId, Object value)
	{
		byte[] bytes = ((OctetString)value).getValue();
		return new ByteArray(bytes);
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		byte[] ba;
		// Any other type, including null, becomes an empty OctetString instead of raising an
		// error.
		if (value instanceof ByteArray) 
			ba = ((ByteArray)value).byteValue();
		else if (value instanceof AxxBitInteger) 
			ba= (byte[]) ((AxxBitInteger)value).getValue();
		// SnmpResource.setAttribute hands over a ByteArray unwrapped, as its bytes.
		else if (value instanceof byte[])
			ba= (byte[]) value;
		else
			ba= new byte[0];
		return new OctetString(ba);
	}
}
