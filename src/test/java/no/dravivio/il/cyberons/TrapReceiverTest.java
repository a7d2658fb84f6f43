/*
 * Builds a v2c trap holding only sysUpTime and snmpTrapOID, converts it with the private
 * conversion method of TrapReceiver reached by reflection, and checks the resulting v1 trap.
 */
package no.dravivio.il.cyberons;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

/**
 * The conversion of received v2c/v3 traps to the v1 form that trap listeners get.
 */
public class TrapReceiverTest {

  @Test
  public void genericTrapWithOnlySysUpTimeAndTrapOid() throws Exception {
    PDU trap = new PDU();
    trap.setType(PDU.TRAP);
    trap.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(500)));
    trap.add(new VariableBinding(SnmpConstants.snmpTrapOID, SnmpConstants.coldStart));

    // The constructor and the conversion method are not public, so both are taken with getDeclared
    // and opened with setAccessible before use.
    Constructor<TrapReceiver> c = TrapReceiver.class.getDeclaredConstructor(boolean.class, Properties.class);
    c.setAccessible(true);
    Method transform = TrapReceiver.class.getDeclaredMethod("transformTrapV2OrV3toTrapV1", PDU.class, String.class);
    transform.setAccessible(true);
    PDUv1 v1 = (PDUv1) transform.invoke(c.newInstance(false, new Properties()), trap, "127.0.0.1/162");

    // The coldStart trap OID becomes generic trap COLDSTART, the 500 ticks become the timestamp,
    // and no variable bindings are left over.
    assertEquals(PDUv1.COLDSTART, v1.getGenericTrap());
    assertEquals(500L, v1.getTimestamp());
    assertEquals(0, v1.size());
  }
}
