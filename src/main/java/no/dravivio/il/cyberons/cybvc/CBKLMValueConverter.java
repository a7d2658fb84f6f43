/*
 * Converts between an SNMP OctetString and CBKLM by passing the raw bytes through in each
 * direction.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.CBKLM;

import org.snmp4j.smi.OctetString;

public class CBKLMValueConverter implements ValueConverter
{

	public Object convertToJava(String eqId, Object value)
	{
		try
		{
			byte[] bytes = ((OctetString)value).getValue();
			return new CBKLM(bytes);
		} catch(ClassCastException cce)
		{
			// A value that is not an OctetString yields null; convertToSNMP has no such guard and
			// throws on a wrong type.
			return null;
		}
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
	{
		return new OctetString(((CBKLM)value).byteValue());
	}

}
