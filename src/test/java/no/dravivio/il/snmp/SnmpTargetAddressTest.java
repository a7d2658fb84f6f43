/*
 * Checks how SnmpUtil turns address text into SNMP4J UDP addresses, how the community target
 * creator of SnmpTargetFactory builds a target, and how short passwords are padded. Address
 * conversion takes its default port from the current ApplicationRunner profile, so a profile is
 * installed by reflection when none is current, and tests clear SNMP.snmpPort before relying on
 * the default.
 */
package no.dravivio.il.snmp;

import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.Target;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.UdpAddress;

/**
 * The SNMP target rules: the address an NE's "ip" or "ip:port" text becomes, with the port of the
 * profile when none is given, and the padding that makes short passwords usable as USM keys.
 */
public class SnmpTargetAddressTest {

  @BeforeClass
  public static void profile() throws Exception {
    // An existing profile is kept; one is only made when none is current.
    if (ApplicationRunner.getCurrentProfile() == null) {
      // setCurrentProfile is not public, so it is opened with setAccessible and invoked with a
      // null receiver as a static method.
      Method set = ApplicationRunner.class.getDeclaredMethod("setCurrentProfile", ServiceProfile.class);
      set.setAccessible(true);
      set.invoke(null, new ServiceProfile("test"));
    }
  }

  @Test
  public void ipv4TextBecomesAUdpTarget() {
    // With no SNMP.snmpPort in the profile, text without a port gets port 161.
    ApplicationRunner.getCurrentProfile().getProperties().remove("SNMP.snmpPort");
    UdpAddress plain = (UdpAddress) SnmpUtil.convertIpToSnmp4jFormat("127.0.0.1");
    assertEquals("127.0.0.1", plain.getInetAddress().getHostAddress());
    assertEquals(161, plain.getPort());

    UdpAddress withPort = (UdpAddress) SnmpUtil.convertIpToSnmp4jFormat("127.0.0.1:1161");
    assertEquals(1161, withPort.getPort());

    // A profile value replaces 161 only for text that carries no port of its own.
    ApplicationRunner.getCurrentProfile().setProperty("SNMP.snmpPort", "10161");
    try {
      assertEquals(10161, ((UdpAddress) SnmpUtil.convertIpToSnmp4jFormat("127.0.0.1")).getPort());
    } finally {
      // Removed in finally so later tests see the default of 161 again.
      ApplicationRunner.getCurrentProfile().getProperties().remove("SNMP.snmpPort");
    }
  }

  @Test
  public void ipv6TextKeepsItsOwnPort() {
    // Nine colon-separated fields: the eight address groups plus a last field, which is taken as
    // the port 1161; with exactly eight groups nothing is split off and 161 applies.
    Address a = SnmpUtil.convertIpToSnmp4jFormat("2001:db8:0:0:0:0:0:1:1161");
    assertEquals(1161, ((UdpAddress) a).getPort());
    Address b = SnmpUtil.convertIpToSnmp4jFormat("2001:db8:0:0:0:0:0:1");
    assertEquals(161, ((UdpAddress) b).getPort());
    assertEquals("2001:db8:0:0:0:0:0:1", ((UdpAddress) b).getInetAddress().getHostAddress());
  }

  @Test
  public void communityTargetGetsAUdpAddressWithThePort() throws Exception {
    ApplicationRunner.getCurrentProfile().getProperties().remove("SNMP.snmpPort");
    // The creator is an inner class named by its binary name with $, and its constructor takes the
    // enclosing factory instance as its first argument.
    Class<?> creator = Class.forName(SnmpTargetFactory.class.getName() + "$CommunityTargetCreator");
    Constructor<?> make = creator.getDeclaredConstructor(SnmpTargetFactory.class);
    make.setAccessible(true);
    Method create = creator.getMethod("createTarget", SnmpProperties.class);
    create.setAccessible(true);
    Target target = (Target) create.invoke(make.newInstance(SnmpTargetFactory.getInstance()),
        new SnmpProperties("127.0.0.1", "public"));
    assertTrue(target.getAddress() instanceof UdpAddress);
    // Port 161 because SNMP.snmpPort was removed at the start of this test.
    assertEquals(161, ((UdpAddress) target.getAddress()).getPort());
  }

  @Test
  public void shortPasswordsArePaddedToEight() {
    // Per these cases, a short password is repeated until it has at least eight characters: "abc"
    // gives nine, "secret12" is already eight and unchanged.
    assertEquals("abcabcabc", SnmpUtil.padPwdIfLengthLessThanEight("abc"));
    assertEquals("secret12", SnmpUtil.padPwdIfLengthLessThanEight("secret12"));
    assertTrue(SnmpUtil.padPwdIfLengthLessThanEight("x").length() >= 8);
  }
}
