/*
 * Converts a Gauge32 prefix length to a dotted IPv4 mask, and converts a mask back to its prefix
 * length.
 */
package no.dravivio.il.cyberons.cybvc;

import java.net.Inet4Address;

import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPAddress;

import org.snmp4j.smi.Gauge32;

public class SubnetMaskIntegerConverter implements ValueConverter {

  public SubnetMaskIntegerConverter() {
    super();
  }

  public Object convertToJava(String eqId, Object value) {
    Gauge32 octetVal = (Gauge32) value;
    int submask = octetVal.toInt();

    // Needed because Java int shifts by 32 wrap to 0, so 1 << 32 is 1 and the formula below would
    // give 255.255.255.255.
    if(submask == 0) {
      return new IPAddress("0.0.0.0");
    }

    // Example: 24 gives 0xffffffff ^ 255 = 0xFFFFFF00, printed as 255.255.255.0.
    long bits = 0xffffffff ^ ((1 << (32 - submask)) - 1);
    String mask =
        String.format("%d.%d.%d.%d", (bits & 0xff000000L) >> 24, (bits & 0xff0000L) >> 16, (bits & 0xff00L) >> 8, bits & 0xffL);
    return new IPAddress(mask);
  }

  public Object convertToSNMP(String eqId, Object value, String type, String constructedType) {
    IPAddress ip = (IPAddress)value;
    if (ip.getIpv4InetAddress() == null || "0.0.0.0".equals(ip.toString())){
      return new Gauge32(0);
    }

    byte[] addrBytes = ((Inet4Address)((IPAddress) value).getIpv4InetAddress()).getAddress();
    int cidr = 0;
    for (byte b : addrBytes) {
      for (int i = 0, mask = 0x80; i < 8; i++, mask >>= 1) {
        if ((b & mask) != 0) cidr++;
      }
    }
    return new Gauge32(cidr);
  }

}
