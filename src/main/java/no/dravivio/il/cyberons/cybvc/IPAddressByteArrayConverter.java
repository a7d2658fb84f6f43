/*
 * Converts a four-octet OctetString into a dotted IPAddress and turns an IPAddress back into four
 * octets.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPAddress;

import org.snmp4j.smi.OctetString;

public class IPAddressByteArrayConverter implements ValueConverter {

	public Object convertToJava(String eqId, Object value) {

		OctetString octet = (OctetString)value;
		byte[] array = octet.getValue();

		// An array of any other length gives null instead of an address.
		if (array == null || array.length != 4) return null;

		// Masking with 0xFF maps signed bytes to 0 to 255, so octet 0xC0 prints as 192.
		String mask = String.format("%d.%d.%d.%d", array[0] & 0xFF, array[1] & 0xFF, array[2] & 0xFF, array[3] & 0xFF);
		return new IPAddress(mask);
	}

	public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
		IPAddress ipAddr = (IPAddress)value;
		String[] ipParts = ipAddr.toString().split("\\.");
		byte[] savedIP = new byte[4];
		int length = savedIP.length;
		for (int i = 0; i < length; i++) {
			// byteValue keeps the low eight bits, so "200" becomes byte -56. An address string
			// with fewer than four dot-separated parts throws.
			savedIP[i] = Integer.valueOf(Integer.parseInt(ipParts[i])).byteValue();
		}
		return new OctetString(savedIP);
	}
}
