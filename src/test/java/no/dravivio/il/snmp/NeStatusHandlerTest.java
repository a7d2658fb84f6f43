package no.dravivio.il.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * An ip that is removed while pinging and later added again is pinged again.
 */
public class NeStatusHandlerTest {

  @Test
  public void readdedIpGetsANewPinger() {
    NeStatusHandler handler = new NeStatusHandler(null);
    handler.setPingEnabled(true);
    handler.addIp("192.0.2.7");
    // The pinger from the first add. After a remove and a second add, a different object must be
    // in the map.
    Object removed = handler.getPingers().get("192.0.2.7");
    handler.removeIp("192.0.2.7");
    handler.addIp("192.0.2.7");
    Object readded = handler.getPingers().get("192.0.2.7");
    // Removed before the asserts, so the ip is not left in the handler if an assertion fails.
    handler.removeIp("192.0.2.7");
    assertNotNull(readded);
    assertNotSame(removed, readded);
  }
}
