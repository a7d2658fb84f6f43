/*
 * Converts between SNMP OctetString address bytes and IPv6Address. Reading wraps the raw bytes and
 * falls back to "::" on any failure. Writing emits the address's own sixteen bytes unless it is an
 * IPv4-in-IPv6 address, in which case the text is reparsed.
 */
package no.dravivio.il.cyberons.cybvc;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPv6Address;

import org.snmp4j.smi.OctetString;

import sun.net.util.IPAddressUtil;

@SuppressWarnings("restriction")
public class IPv6Address_InetAddressIPv6ValueConverter implements ValueConverter
{

  public Object convertToJava(String eqType, Object value)
	{
		try {
      OctetString oStr = (OctetString) value;
	    return new IPv6Address(oStr.getValue());
		}
		catch(Exception e) { }
		return new IPv6Address("::");

	}
  public Object convertToSNMP(String eqType, Object value, String type, String constructedType)
	{
    IPv6Address address = (IPv6Address) value;

		// if the InetAddressIPv6 is not IPv4 in IPv6 address
    if((address.getIpv6InetAddress() != null) && !address.isIPv4InIPv6Address())
      return new OctetString(address.getIpv6InetAddress().getAddress());

    byte[] NumericV6 = IPAddressUtil.textToNumericFormatV6(address.toString());
    if (NumericV6.length == 4) { // Maybe its an IPv6 compatible addr - Hex-zero-zero->Hex-zero-zero->IPv4
      // 16 bytes byte array
      byte[] ipv6CompatibleAddrByteArr = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, -1, 0, 0, 0, 0};
      ipv6CompatibleAddrByteArr[12] = NumericV6[0];
      ipv6CompatibleAddrByteArr[13] = NumericV6[1];
      ipv6CompatibleAddrByteArr[14] = NumericV6[2];
      ipv6CompatibleAddrByteArr[15] = NumericV6[3];
      return new OctetString(ipv6CompatibleAddrByteArr);
    }

		// if the InetAddressIPv6 is IPv4 in IPv6 address
    return new OctetString(new IPv6Address(address.toString()).getIpv6InetAddress().getAddress());
	}

}
