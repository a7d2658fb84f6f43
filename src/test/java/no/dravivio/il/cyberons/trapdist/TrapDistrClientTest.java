/*
 * Starts a distributor with its RMI server on a free port and one UDP in-port, connects a client
 * to it by RMI URL, subscribes a responder that queues every event, then sends one trap to the
 * in-port and waits for it in the queue. The unsubscribe call sits in finally, so it runs even
 * when an assertion fails.
 */
package no.dravivio.il.cyberons.trapdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.smi.OctetString;

/**
 * The trap distributor's RMI client: it finds the distributor under the name the server binds,
 * subscribes, and receives the traps that arrive at the distributor's in-port.
 */
public class TrapDistrClientTest {

  @BeforeClass
  public static void loopback() {
    // Same RMI host name setting as the distributor's own test, so the remote objects are reached
    // on loopback.
    TrapDistrImplTest.loopback();
  }

  @Test(timeout = 30000)
  public void subscriptionReceivesTrap() throws Exception {
    // Binding port 0 gets a free TCP port from the system; the socket is closed at once so the
    // distributor can bind that port itself.
    ServerSocket s = new ServerSocket(0);
    int rmiPort = s.getLocalPort();
    s.close();
    TrapDistrImpl distr = new TrapDistrImpl();
    assertTrue(distr.bindServerPort(rmiPort));
    int inPort = TrapDistrImplTest.freeUdpPort();
    distr.addInport(inPort, true);

    TrapDistrClient client = new TrapDistrClient();
    // The URL has the form //host:port/name, with the name the distributor binds by default.
    assertTrue(client.connect("//localhost:" + rmiPort + "/" + TrapDistr.DEFAULT_RMI_NAME));
    final BlockingQueue<CommandResponderEvent> received = new LinkedBlockingQueue<CommandResponderEvent>();
    assertTrue(client.subscribe(new CommandResponder() {
      public void processPdu(CommandResponderEvent event) {
        received.add(event);
      }
    }));
    try {
      TrapDistrImplTest.sendTrap(inPort, "fan failed");
      // poll waits at most 10 seconds and gives null on timeout, which the next assertion reports
      // instead of hanging.
      CommandResponderEvent trap = received.poll(10, TimeUnit.SECONDS);
      assertNotNull("the subscriber got no trap", trap);
      assertEquals(new OctetString("fan failed"), trap.getPDU().getVariable(TrapDistrImplTest.TRAP_OBJECT));
    } finally {
      assertTrue(client.unsubscribe());
    }
  }
}
