/*
 * Wraps the bytes of a non-empty OctetString in an IPv4v6Address; any other input, or empty bytes,
 * gives null, and the SNMP direction always returns null.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPv4v6Address;

import org.snmp4j.smi.OctetString;

public class IPv4v6ValueConverter implements ValueConverter {

	@Override
	public Object convertToJava(String eqType, Object value) {
		if(value instanceof OctetString) {
			OctetString oStr = (OctetString) value;
			if(oStr.length()!=0) {
				return new IPv4v6Address(oStr.getValue());
			}
		}
		return null;
	}

	@Override
	public Object convertToSNMP(String eqType, Object value, String type,
			String constructedType) {
		return null;
	}

}
