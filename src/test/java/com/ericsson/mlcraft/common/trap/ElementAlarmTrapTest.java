package com.ericsson.mlcraft.common.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import element.ElementSession;
import element.StandIn;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.AlarmAndEventRIDFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The element's alarms in the logged-in client, as the program joins them. An alarm raised and
 * cleared on the stand-in of the element (stubs/element) reaches the client: the trap receiver
 * that the element root (MLTN, its connection handler) starts, the element's trap syncer (service
 * SyncFactory) and the alarm mapper of MLTN.traps.xml give alarm notifications on the port of the
 * E1 (1/2/1) the alarm is on. The event history (EventHistory's query, BSLookup.getNeLog) pages
 * through the element's notification log, read through its alarms object. The stand-in sends its
 * traps to the trap targets of its data, here a copy naming the client's trap port of this test;
 * the client takes traps by the element's address without port, so the profile's SNMP port is the
 * stand-in's. When the element answers again after a lost connection, the trap syncer checks the
 * element's log (its refetch, MLNE_TrapRefetch) and goes on: an alarm whose trap is lost after
 * that is read from the log when the next trap shows the gap. The client runs in a JVM of its own
 * (main below), logged in once for all.
 */
public class ElementAlarmTrapTest {
  @ClassRule
  public static StandIn standIn = new StandIn().trapsToFreePort();
  private static String output;

  /**
   * The client: the history first, then the alarm raised and cleared, then the alarms raised while
   * the connection was lost and after it came back; its output.
   */
  @BeforeClass
  public static void runClient() throws Exception {
    File out = new File(Files.createTempDirectory("alarm-home").toFile(), "out.txt");
    Process p = ElementSession.start(out, ElementAlarmTrapTest.class, Integer.toString(standIn.port()),
        Integer.toString(standIn.trapPort()));
    try {
      output = ElementSession.await(out, "READY");
      standIn.agent().getAlarms().raise(7, 2, 1, "E1", "1/2/1", "loss of signal");
      output = ElementSession.await(out, "ALARM 7");
      standIn.agent().getAlarms().clear(7);
      output = ElementSession.await(out, "CLEARED 7");
      // the connection lost: the element stops answering, raises alarm 8 meanwhile (its trap
      // going nowhere) and answers again, on the same port
      setTrapTarget(ElementSession.freePort());
      standIn.agent().stop();
      output = await(out, "LOST");
      standIn.agent().getAlarms().raise(8, 3, 1, "E1", "1/2/2", "loss of signal");
      standIn.agent().start(standIn.port());
      setTrapTarget(standIn.trapPort());
      output = await(out, "ALARM 8");
      // then an alarm whose trap is lost, and one whose trap arrives
      setTrapTarget(ElementSession.freePort());
      standIn.agent().getAlarms().raise(9, 4, 1, "E1", "1/2/1", "loss of signal");
      setTrapTarget(standIn.trapPort());
      standIn.agent().getAlarms().raise(10, 4, 1, "E1", "1/2/2", "loss of signal");
      output = await(out, "ALARM 10");
      assertEquals(output, 0, p.waitFor());
    } finally {
      p.destroy();
    }
  }

  @Test
  public void raisedAndClearedAlarmReachTheClient() throws Exception {
    assertTrue(output, output.contains("ALARM 7 Major com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("CLEARED 7 Cleared com.ericsson.mlne.im.common.interfaces.E1"));
  }

  @Test
  public void alarmsAfterALostConnectionReachTheClientAlsoWhenATrapIsLost() throws Exception {
    assertTrue(output, output.contains("ALARM 8 Minor com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("ALARM 9 Warning com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("ALARM 10 Warning com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
  }

  @Test
  public void historyPagesThroughTheElementLog() throws Exception {
    assertTrue(output, output.contains("LOG 1 3 Major loss of signal"));
    assertTrue(output, output.contains("LOG 2 3 Cleared loss of signal"));
    assertTrue(output, output.contains("LOG 4 5 Cleared high temperature"));
  }

  /**
   * The client in this JVM: args the stand-in's SNMP port and the trap port. Logs in to 127.0.0.1,
   * prints the element's log, two entries a page (LOG, the entry's number, the alarm's number,
   * severity and text), and READY; then prints each alarm notification of alarm 7 and later (ALARM
   * or CLEARED, the alarm's number, severity, the class of its object and its text) and LOST when the
   * element's root turns disconnected; exits with 0 at alarm 10.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.startServices(args[0], args[1]);
    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        if (Integer.parseInt(a.getAlarmId()) >= 7) {
          boolean cleared = a.getSeverity().value() == 5;
          System.out.println((cleared ? "CLEARED " : "ALARM ") + a.getAlarmId() + " " + a.getSeverity() + " "
              + ((MOID) a.getSource()).getClassname() + " " + a.getProbCauseQual());
          if ("10".equals(a.getAlarmId())) {
            System.exit(0);
          }
        }
      }

      public void handleNotifications(List<Notification> notifications, Object handback) {
        for (Notification n : notifications) {
          handleNotification(n, handback);
        }
      }
    }, new TypeFilter(7), null);

    ElementSession.loginContext();
    MOID element = IMUtil.getInstance().getMOID("com.ericsson.mlne.im.MLNE");
    AxxIterator log = BSLookup.getNeLog(new AlarmAndEventRIDFilter(element.getResourceId()), 9);
    while (log.hasNext()) {
      Object[] page = log.next_n(2);
      for (int i = 0; page != null && i < page.length; i++) {
        AlarmNotification a = (AlarmNotification) page[i];
        System.out.println("LOG " + a.getNeSequenceNumber() + " " + a.getAlarmId() + " " + a.getSeverity() + " "
            + a.getProbCauseQual());
      }
    }
    System.out.println("READY");
    // the element root's state: LOST when it turns disconnected (3), as the connection handler has it
    Object state = ElementSession.server().getAttribute(element, "State");
    for (int i = 0; i < 3000; i++) {
      Thread.sleep(100);
      Object now = ElementSession.server().getAttribute(element, "State");
      if (!now.equals(state) && now.equals(Integer.valueOf(3))) {
        System.out.println("LOST");
      }
      state = now;
    }
    System.exit(2);
  }

  /** Sets the stand-in's trap target to 127.0.0.1 and the port, by an SNMP SET. */
  private static void setTrapTarget(int port) throws Exception {
    Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
    SecurityModels.getInstance().addSecurityModel(
        new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0));
    snmp.getUSM().addUser(new OctetString("admin"),
        new UsmUser(new OctetString("admin"), AuthMD5.ID, new OctetString("secretsecret"), null, null));
    snmp.listen();
    try {
      UserTarget target = new UserTarget();
      target.setAddress(GenericAddress.parse("udp:127.0.0.1/" + standIn.port()));
      target.setVersion(SnmpConstants.version3);
      target.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
      target.setSecurityName(new OctetString("admin"));
      target.setTimeout(3000);
      ScopedPDU pdu = new ScopedPDU();
      pdu.setType(PDU.SET);
      pdu.add(new VariableBinding(new OID("1.3.6.1.6.3.12.1.2.1.3.1"),
          new OctetString(new byte[] { 127, 0, 0, 1, (byte) (port >> 8), (byte) port })));
      snmp.send(pdu, target);
    } finally {
      snmp.close();
    }
  }

  /** The client's output once it holds the text (at most three minutes). */
  private static String await(File out, String text) throws Exception {
    String output = "";
    for (int i = 0; i < 1800 && !output.contains(text); i++) {
      Thread.sleep(100);
      output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }
    return output;
  }
}
