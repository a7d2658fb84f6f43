/*
 * Tests forwarding by the distributor: a receiving Snmp session listens on an ephemeral loopback
 * UDP port, the distributor gets a free in-port and that port as its UDP out-port, and a v2c trap
 * sent to the in-port must reach the receiver with its type and variable intact. The OID and the
 * static helpers are also used by TrapDistrClientTest in the same package.
 */
package no.dravivio.il.cyberons.trapdist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The trap distributor: a trap sent to one of its in-ports is forwarded to its out-port.
 */
public class TrapDistrImplTest {

  /**
   * The single variable binding that the sender writes and both receiving tests read back.
   */
  static final OID TRAP_OBJECT = new OID("1.3.6.1.4.1.9999.2.1");

  /**
   * Runs once before the tests of the class; the client test calls it as well.
   */
  @BeforeClass
  public static void loopback() {
    // the remote objects hand out loopback addresses
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
  }

  /**
   * Binding port 0 on loopback lets the system pick a free UDP port; the socket is closed before
   * returning so the caller can bind the port, which is only known to be free at that moment.
   */
  static int freeUdpPort() throws Exception {
    DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  /** Sends an SNMPv2c trap with one variable binding to 127.0.0.1:port. */
  static void sendTrap(int port, String text) throws Exception {
    // The sender binds its own ephemeral loopback port, so it never clashes with the in-port it
    // sends to.
    Snmp sender = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0")));
    CommunityTarget target = new CommunityTarget(new UdpAddress("127.0.0.1/" + port), new OctetString("public"));
    target.setVersion(SnmpConstants.version2c);
    PDU trap = new PDU();
    trap.setType(PDU.TRAP);
    trap.add(new VariableBinding(TRAP_OBJECT, new OctetString(text)));
    sender.send(trap, target);
    // Closing right after the send releases the sender's socket.
    sender.close();
  }

  @Test(timeout = 30000)
  public void trapOnInPortArrivesAtOutPort() throws Exception {
    DefaultUdpTransportMapping outTransport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
    Snmp receiver = new Snmp(outTransport);
    final BlockingQueue<PDU> received = new LinkedBlockingQueue<PDU>();
    receiver.addCommandResponder(new CommandResponder() {
      public void processPdu(CommandResponderEvent event) {
        received.add(event.getPDU());
      }
    });
    // The receiver must listen before the trap is sent, or the forwarded datagram would find no
    // open socket.
    receiver.listen();
    try {
      TrapDistrImpl distr = new TrapDistrImpl();
      int inPort = freeUdpPort();
      // A status of 0 is what the test takes as a successful add of the in-port.
      assertEquals(0, distr.addInport(inPort, true).getStatus());
      // The out-port is read from the receiver's actual listen address, because the receiver bound
      // port 0.
      distr.addUdpOutPort(outTransport.getListenAddress().getPort());

      sendTrap(inPort, "link down");
      PDU forwarded = received.poll(10, TimeUnit.SECONDS);
      assertNotNull("no trap at the out-port", forwarded);
      assertEquals(PDU.TRAP, forwarded.getType());
      assertEquals(new OctetString("link down"), forwarded.getVariable(TRAP_OBJECT));
    } finally {
      // Closed in finally so the receiver's socket is released even when an assertion fails.
      receiver.close();
    }
  }
}
