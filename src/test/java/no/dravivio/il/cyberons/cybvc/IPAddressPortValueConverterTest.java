/*
 * Checks that six bytes are turned into dotted IPv4 text, a colon and the port.
 */
package no.dravivio.il.cyberons.cybvc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.snmp4j.smi.OctetString;

public class IPAddressPortValueConverterTest {

  @Test
  public void addressAndPortOfPrintableBytes() {
    // 100.64.65.50 port 12345: every byte is a printable character
    OctetString value = new OctetString(new byte[] {100, 64, 65, 50, 0x30, 0x39});
    // The last two bytes read high byte first: 0x30 * 256 + 0x39 = 48 * 256 + 57 = 12345.
    assertEquals("100.64.65.50:12345", new IPAddressPortValueConverter().convertToJava("EQ", value));
  }
}
