/*
 * Converts between an SNMP OctetString and a Java "address:port" string, in both directions; the
 * OctetString holds raw address bytes followed by a two-byte big-endian port. Each public entry
 * point stores its input in an instance field. It then runs a chain of private steps that read and
 * overwrite that field and the IPv4/IPv6 flag, so one instance holds the last conversion and calls
 * on it must not overlap. Four address bytes are shown as dotted IPv4 and more as IPv6. Text with
 * more than one colon is treated as IPv6, and its address bytes come from
 * IPv6Address_InetAddressIPv6ValueConverter.
 */
package no.dravivio.il.cyberons.cybvc;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPv6Address;

import org.snmp4j.smi.OctetString;

/**
 * Convert between a String "ip:port" and an OctetString value.
 */
@SuppressWarnings("restriction")
public class IPAddressPortValueConverter implements ValueConverter {

  /**
   * Number of trailing colon/dot separated text groups that form the port when a string is parsed.
   */
  private static final int PORT_LENGTH_INTEGER_ONE = 1;
  /**
   * Number of trailing OctetString bytes that hold the port.
   */
  private static final int PORT_LENGTH_INTEGER_TWO = 2;

  /**
   * An address byte count above this marks the address as IPv6.
   */
  private static final int IPV4_ADDRESS_GROUP_AMOUNT = 4;
  /**
   * Also used as the separator between address and port in the produced string, and for detecting
   * IPv6 text.
   */
  private static final String IPV6_SEPERATOR = ":";

  private boolean isIPv6Address = false;

  private OctetString ipAndPortOctetString;

  private String ipAndPortJavaString;

  public Object convertToJava(String eqId, Object value) {
    try {
      ipAndPortOctetString = (OctetString) value;
      // Fewer than two bytes cannot hold even the port, so null is returned; a failed address
      // conversion also ends in null through the catch.
      if (ipAndPortOctetString.length() < 2) return null;
      return convertIPAndPortToJavaString();
    } catch (UnknownHostException e) {
    }
    return null;
  }

  private String convertIPAndPortToJavaString() throws UnknownHostException {
    String ipAddress = convertIPAddressToJavaString();
    int port = convertPortToJavaInteger();

    return generateIPAndPortJavaString(ipAddress, port);
  }

  private String convertIPAddressToJavaString() throws UnknownHostException {
    // The IP length is the OctetString's byte count minus the two port bytes.
    int ipLength = ipAndPortOctetString.length() - PORT_LENGTH_INTEGER_TWO;
    byte[] ipBytes = new byte[ipLength];
    for (int i = 0; i < ipAndPortOctetString.length() && (i < ipLength); i++) {
      ipBytes[i] = ipAndPortOctetString.get(i);
    }
    isIPv6Address = ipBytes.length > IPV4_ADDRESS_GROUP_AMOUNT;
    return isIPv6Address ? new IPv6Address(ipBytes).toString () : InetAddress.getByAddress (ipBytes).getHostAddress ().toString ();
  }

  private int convertPortToJavaInteger() {
    // Multiplication binds before the mask, and the signed byte times 256, masked with 0xFF00,
    // gives the unsigned high byte shifted up: 0x1F gives 7936, and 0x90, negative as a byte,
    // still gives 0x9000.
    int highPortVal = 0xFF00 & ipAndPortOctetString.get(ipAndPortOctetString.length() - 2) * 256;
    int lowPortVal = 0xFF & ipAndPortOctetString.get(ipAndPortOctetString.length() - 1);

    // Both branches give the same sum, since highPortVal is 0 whenever it is not positive; bytes
    // 0x1F,0x90 give 7936 + 144 = 8080.
    return highPortVal > 0 ? highPortVal + lowPortVal : lowPortVal;
  }

  private String generateIPAndPortJavaString(String ipAddress, int port) {
    StringBuilder ipAddressAndPortJavaString = new StringBuilder();
    ipAddressAndPortJavaString.append(ipAddress);
    ipAddressAndPortJavaString.append(IPV6_SEPERATOR);
    ipAddressAndPortJavaString.append(port);

    return ipAddressAndPortJavaString.toString();
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
    try {
      // Any exception in the chain below is logged and gives null.
      ipAndPortJavaString = value.toString();
      convertIPAddressAndPortToOctetString();
    } catch (Exception e) {
      Logger.getLogger().error("Exception when convertToSNMP in IPAddressPortValueConverter", e);
      ipAndPortOctetString = null;
    }
    return ipAndPortOctetString;
  }

  private void convertIPAddressAndPortToOctetString() {
    convertIPAddressToOctetString();
    convertPortToOctetString();
  }

  private void convertIPAddressToOctetString() {
    isIPv6Address = (ipAndPortJavaString.indexOf(IPV6_SEPERATOR) != ipAndPortJavaString.lastIndexOf(IPV6_SEPERATOR));
    if (isIPv6Address) {
      convertIPv6AddressToOctetString();
    }
    else {
      convertIPv4AddressToOctetString();
    }
  }

  private void convertIPv6AddressToOctetString() {
    IPv6Address_InetAddressIPv6ValueConverter ipv6ValueConverter = new IPv6Address_InetAddressIPv6ValueConverter();
    ipAndPortOctetString = (OctetString) ipv6ValueConverter.convertToSNMP(null, getIPv6AddressFromAddressAndPort(ipAndPortJavaString), null, null);
  }

  private IPv6Address getIPv6AddressFromAddressAndPort(String ipv6AddressAndPortVal) {
    // Everything before the last colon is the address, e.g. "fe80::1" from "fe80::1:8080".
    return new IPv6Address(ipv6AddressAndPortVal.substring(0, ipv6AddressAndPortVal.lastIndexOf(IPV6_SEPERATOR)));
  }

  private void convertIPv4AddressToOctetString() {
    ipAndPortOctetString = new OctetString();
    for (String ipAddressGroup : getIPAddressPart(ipAndPortJavaString, PORT_LENGTH_INTEGER_ONE)) {
      int tmpVal = Integer.parseInt(ipAddressGroup, getRadix(ipAddressGroup));
      ipAndPortOctetString.append(new Integer(tmpVal).byteValue());
    }
  }

  private void convertPortToOctetString() {
    // The port is the last group, and a port containing a letter a–f is also read as hex; IPv6
    // text splits into some empty groups, but only the last group is used here.
    convertPortValue(getPort(ipAndPortJavaString, PORT_LENGTH_INTEGER_ONE));
  }

  private OctetString convertPortValue(int portVal) {
    // Big-endian split appended after the address bytes: 8080 = 0x1F90 gives 0x1F then 0x90, which
    // is what convertPortToJavaInteger reads back.
    int highVal = (portVal & 0xFF00) >> 8;
    int lowVal = portVal & 0xFF;

    ipAndPortOctetString.append(new Integer(highVal).byteValue());
    ipAndPortOctetString.append(new Integer(lowVal).byteValue());

    return ipAndPortOctetString;
  }

  /**
   * Find and get the current radix.
   *
   * @param value in which radix are going to be solved.
   * @return radix, get.
   */
  private int getRadix(String value) {
    return isHexValue(value) ? 16 : 10;
  }

  private boolean isHexValue(String value) {
    byte[] byteArray = value.getBytes();
    for (byte b : byteArray) {
      if ((b >= Character.valueOf('a') && b <= Character.valueOf('f')) || (b >= Character.valueOf('A') && b <= Character.valueOf('F'))) {
        return true;
      }
    }
    return false;
  }

  private ArrayList<String> getIPAddressPart(String value, int portLength) {
    String[] ipAndPortArrays = convertIPAndPortString(value);
    ArrayList<String> ipAddress = new ArrayList<String>();
    // With no groups beyond the port, the list stays empty.
    if ((ipAndPortArrays.length - portLength) > 0) {
      for (int i = 0; i < (ipAndPortArrays.length - portLength); i++) {
        ipAddress.add(ipAndPortArrays[i]);
      }
    }
    return ipAddress;
  }

  private int getPort(String value, int portLength) {
    String[] tmp = convertIPAndPortString(value);
    String tmpStr = "-1";
    // A portLength of 2 joins the last two groups as text before parsing, but callers here pass 1;
    // "-1" is parsed only when there are fewer groups than portLength.
    if (tmp.length >= portLength) {
      tmpStr = "";
      if (portLength == 2) {
        tmpStr = tmp[tmp.length - 2];
      }
      tmpStr = tmpStr + tmp[tmp.length - 1];
    }
    return Integer.parseInt(tmpStr, getRadix(tmpStr));
  }

  /**
   * Convert IP address and port.
   * Convert all ':' and '.' to space and is slipt it like a string
   *
   * @param ipAndPort String which is to be convert.
   * @return a String[] with octets values.
   */
  private String[] convertIPAndPortString(String ipAndPort) {
    String tmpStr = ipAndPort.replace(':', ' ');
    tmpStr = tmpStr.replace('.', ' ');
    return tmpStr.split(" ");
  }
}
