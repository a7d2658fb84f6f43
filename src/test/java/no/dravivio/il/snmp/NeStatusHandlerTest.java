/*
 * NeStatusHandler's per-ip pingers are tested, along with the static PingHandler all handlers
 * share. The test reaches that PingHandler by reflection to inject a ping report.
 */
package no.dravivio.il.snmp;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import no.dravivio.common.netw.PingHandler;

import org.junit.Test;

/**
 * An ip that is removed while pinging and later added again is pinged again, and disabling
 * pinging on one handler leaves the others hearing their reports.
 */
public class NeStatusHandlerTest {

  @Test
  public void readdedIpGetsANewPinger() {
    NeStatusHandler handler = new NeStatusHandler(null);
    handler.setPingEnabled(true);
    handler.addIp("192.0.2.7");
    // The pinger from the first add. After the ip is removed and added again, the map must hold a
    // different pinger object.
    Object removed = handler.getPingers().get("192.0.2.7");
    handler.removeIp("192.0.2.7");
    handler.addIp("192.0.2.7");
    Object readded = handler.getPingers().get("192.0.2.7");
    // Removed again so the ip does not stay registered after the test.
    handler.removeIp("192.0.2.7");
    assertNotNull(readded);
    assertNotSame(removed, readded);
  }

  @Test
  public void otherHandlerHearsReportsAfterPingingIsDisabled() throws Exception {
    NeStatusHandler other = new NeStatusHandler(null);
    other.addIp("192.0.2.8");
    NeStatusHandler handler = new NeStatusHandler(null);
    handler.setPingEnabled(true);
    handler.setPingEnabled(false);
    Field shared = NeStatusHandler.class.getDeclaredField("pingHandler");
    shared.setAccessible(true);
    ((PingHandler) shared.get(null)).addReport(new SnmpPingReport(null, null, "192.0.2.8"));
    // Polls up to 100 times 20 ms, two seconds, for the report to reach the other handler.
    for (int i = 0; i < 100 && other.isConnected(); i++) {
      Thread.sleep(20);
    }
    assertFalse(other.isConnected());
  }
}
