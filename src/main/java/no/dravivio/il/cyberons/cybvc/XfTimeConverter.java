package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;

import org.snmp4j.smi.OctetString;

public class XfTimeConverter implements ValueConverter {
	/**
	 * Convert from snmp format to java format (raw bytes)
	 * 
	 * @see no.dravivio.il.snmp.ValueConverter#convertToJava(java.lang.String,
	 *      java.lang.Object)
	 */
	public Object convertToJava(String eqType, Object value) {
		// The incoming value is read as hex text, and the raw byte array is returned.
		OctetString oString = OctetString.fromHexString(value.toString());
		return oString.getValue();
	}

	/**
	 * @see no.dravivio.il.snmp.ValueConverter#convertToSNMP(java.lang.String,
	 *      java.lang.Object, java.lang.String, java.lang.String)
	 */
	public Object convertToSNMP(String eqType, Object value, String type,
			String constructedType) {

		if (value instanceof byte[]) {
			return new OctetString((byte[]) value);
		}
		// Byte arrays are wrapped as they are. Any other value is read as octet text in radix 10,
		// not hex, so this direction does not mirror convertToJava.
		return OctetString.fromString(value.toString(), 10);
	}
}
