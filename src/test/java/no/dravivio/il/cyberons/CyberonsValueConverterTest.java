/*
 * Tests converters between SNMP4J variables and Java values. Class setup starts the test services,
 * registers an in-memory MIB dictionary under TESTEQ, and builds one SnmpValueConverterImpl from
 * two ConfigContainer proxies: node name to converter name, and converter name to converter
 * instance. That converter resolves a name such as ifDescr.3 to the node's OID plus the index and
 * picks the variable type from a configured converter if named, else from the node's base syntax.
 * The bit array and IP address converters are also tested directly.
 */
package no.dravivio.il.cyberons;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.il.cyberons.cybvc.BitArrayValueConverter;
import no.dravivio.il.cyberons.cybvc.IPAddressByteArrayConverter;
import no.dravivio.il.cyberons.cybvc.IPAddressValueConverter;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.impl.TestServices;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * The cyberons value converters: bit arrays and IP addresses both ways, and the MIB-driven
 * SnmpValueConverterImpl that picks a configured converter or the node's base syntax.
 */
public class CyberonsValueConverterTest {

  /**
   * Equipment type key of the test MIB, passed as the first argument of most conversions.
   */
  private static final String EQ = "TESTEQ";
  private static SnmpValueConverterImpl converter;

  @BeforeClass
  public static void setUp() throws Exception {
    TestServices.start(); // MIBContainer looks the ConfigManager up
    // Each node gets a name, an OID, a base syntax and, last, its access.
    SimpleMIBDictionary dict = new SimpleMIBDictionary();
    dict.register("ifDescr", "1.3.6.1.2.1.2.2.1.2", DictionaryEntry.SID_OCTETSTRING, null, "read-only");
    dict.register("ifSpeed", "1.3.6.1.2.1.2.2.1.5", DictionaryEntry.SID_GAUGE, null, "read-only");
    dict.register("ifInOctets", "1.3.6.1.2.1.2.2.1.10", DictionaryEntry.SID_COUNTER32, null, "read-only");
    dict.register("ifAdminStatus", "1.3.6.1.2.1.2.2.1.7", DictionaryEntry.SID_INTEGER32, null, "read-write");
    // a textual convention: only the configured converter can map it
    dict.register("neIpAddress", "1.3.6.1.4.1.9999.1.1", "IpAddressBytes", null, "read-write");
    // getInstance returns a shared container, so this registration is seen by the converter and by
    // every later test.
    MIBContainer.getInstance().setMib(EQ, EQ, dict);
    Map<Object, String> vcConfig = new HashMap<Object, String>();
    vcConfig.put("neIpAddress", "ipBytes");
    Map<Object, ValueConverter> vcTypes = new HashMap<Object, ValueConverter>();
    vcTypes.put("ipBytes", new IPAddressByteArrayConverter());
    converter = new SnmpValueConverterImpl(container(vcConfig), container(vcTypes));
  }

  @SuppressWarnings("unchecked")
  private static <T> ConfigContainer<T> container(final Map<Object, T> map) {
    return (ConfigContainer<T>) Proxy.newProxyInstance(ConfigContainer.class.getClassLoader(),
        new Class<?>[] {ConfigContainer.class}, new InvocationHandler() {
          public Object invoke(Object proxy, Method m, Object[] args) {
            if (m.getName().equals("get")) {
              return map.get(args[0]);
            }
            if (m.getName().equals("containsKey")) {
              return map.containsKey(args[0]);
            }
            throw new UnsupportedOperationException(m.getName());
          }
        });
  }

  @Test
  public void bitArrayBothWays() {
    BitArrayValueConverter vc = new BitArrayValueConverter("2");
    // bit 1 is the most significant bit of the first octet
    AxxBitInteger bits = (AxxBitInteger) vc.convertToJava(EQ, new OctetString(new byte[] {(byte) 0x81, 0x42}));
    // 0x81 sets bits 1 and 8; 0x42 sets bits 10 and 15 of the second octet under that numbering.
    assertTrue(bits.isBitposSet(1));
    assertTrue(bits.isBitposSet(8));
    assertTrue(bits.isBitposSet(10));
    assertTrue(bits.isBitposSet(15));
    assertFalse(bits.isBitposSet(2));
    assertFalse(bits.isBitposSet(9));
    // byteValue gives the bit array's bytes, which convert back to the same two octets.
    OctetString back = (OctetString) vc.convertToSNMP(EQ, bits.byteValue(), null, null);
    assertArrayEquals(new byte[] {(byte) 0x81, 0x42}, back.getValue());

    // a single octet keeps all eight bits and is written back one octet wide
    AxxBitInteger one = (AxxBitInteger) vc.convertToJava(EQ, new OctetString(new byte[] {0x01}));
    assertTrue(one.isBitposSet(8));
    assertArrayEquals(new byte[] {0x01}, ((OctetString) vc.convertToSNMP(EQ, one.byteValue(), null, null)).getValue());
  }

  @Test
  public void ipAddressesBothWays() {
    IPAddressByteArrayConverter bytes = new IPAddressByteArrayConverter();
    // The four octets are read in order as the dotted address; the casts hold the values above
    // 127.
    IPAddress ip = (IPAddress) bytes.convertToJava(EQ, new OctetString(new byte[] {(byte) 192, (byte) 168, 1, (byte) 200}));
    assertEquals("192.168.1.200", ip.toString());
    assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, (byte) 200},
        ((OctetString) bytes.convertToSNMP(EQ, ip, null, null)).getValue());
    // not four octets: no address
    assertNull(bytes.convertToJava(EQ, new OctetString(new byte[] {10, 0, 0})));

    IPAddressValueConverter text = new IPAddressValueConverter();
    IPAddress fromSnmp = (IPAddress) text.convertToJava(EQ, new IpAddress("10.20.30.40"));
    assertEquals("10.20.30.40", fromSnmp.toString());
    assertEquals(new IpAddress("10.20.30.40"), text.convertToSNMP(EQ, fromSnmp, null, null));
  }

  @Test
  public void mibSyntaxGuidesBothWays() {
    // With a name, convertToSNMP gives a VariableBinding whose OID is the node's OID followed by
    // the index 3 and whose variable follows the node's syntax, here OctetString.
    VariableBinding descr = (VariableBinding) converter.convertToSNMP(EQ, "ifDescr.3", "eth0");
    assertEquals(new OID("1.3.6.1.2.1.2.2.1.2.3"), descr.getOid());
    assertEquals(new OctetString("eth0"), descr.getVariable());
    assertEquals("eth0", converter.convertToJava(EQ, descr));

    VariableBinding speed = (VariableBinding) converter.convertToSNMP(EQ, "ifSpeed.1", Long.valueOf(100000000L));
    // A Long sent to a Gauge32 node becomes a Gauge32 and comes back as a Long.
    assertEquals(new Gauge32(100000000L), speed.getVariable());
    assertEquals(Long.valueOf(100000000L), converter.convertToJava(EQ, speed));

    // A numeric string is parsed for an Integer32 node and comes back as an Integer.
    VariableBinding admin = (VariableBinding) converter.convertToSNMP(EQ, "ifAdminStatus.1", "2");
    assertEquals(new Integer32(2), admin.getVariable());
    assertEquals(Integer.valueOf(2), converter.convertToJava(EQ, admin));

    // a get request: the binding carries the OID only
    VariableBinding get = (VariableBinding) converter.convertToSNMP(EQ, "ifInOctets.2", null);
    assertEquals(new OID("1.3.6.1.2.1.2.2.1.10.2"), get.getOid());
  }

  @Test
  public void configuredConverterWinsOverBaseSyntax() {
    IPAddress ip = new IPAddress("172.16.0.9");
    VariableBinding vb = (VariableBinding) converter.convertToSNMP(EQ, "neIpAddress.0", ip);
    // IpAddressBytes has no base mapping, so the four octets come from the configured
    // IPAddressByteArrayConverter.
    assertArrayEquals(new byte[] {(byte) 172, 16, 0, 9}, ((OctetString) vb.getVariable()).getValue());
    Object back = converter.convertToJava(EQ, vb);
    assertEquals("172.16.0.9", back.toString());
    // the by-name lookup finds the same converter
    assertEquals("172.16.0.9", converter.convertToJava(EQ, "neIpAddress.0", vb).toString());
  }

  @Test
  public void unsignedCountersAndUnknownAttributes() {
    VariableBinding big = new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.10.1"), new Counter32(4294967295L));
    // 4294967295 is the largest Counter32 value, above Integer.MAX_VALUE, so it comes back as a
    // Long and not as a negative int.
    assertEquals(Long.valueOf(4294967295L), converter.convertToJava(EQ, big));
    try {
      // A name the MIB does not hold raises EnvironmentException rather than returning null.
      converter.convertToSNMP(EQ, "noSuchAttribute.1", "x");
      fail("an attribute the MIB does not know must not convert");
    } catch (EnvironmentException expected) {
    }
  }

  @Test
  public void oidSyntaxIsSentAsObjectIdentifier() {
    SimpleMIBDictionary dict = new SimpleMIBDictionary();
    dict.register("neObjectId", "1.3.6.1.4.1.9999.2.1", DictionaryEntry.SID_OID, null, "read-write");
    MIBContainer.getInstance().setMib("TESTEQ2", "TESTEQ2", dict);
    // A string value for an OID-syntax node is sent as an OID variable, not as an octet string.
    VariableBinding vb = (VariableBinding) converter.convertToSNMP("TESTEQ2", "neObjectId.0", "1.3.6.1.4.1.193");
    assertEquals(new OID("1.3.6.1.4.1.193"), vb.getVariable());
  }

  @Test
  public void unparsableIntegerIsNotSentAsZero() {
    // "up" does not parse as an integer, so null comes back instead of a binding carrying 0.
    assertNull(converter.convertToSNMP(EQ, "ifAdminStatus.1", "up"));
  }
}
