package com.ericsson.mlcraft.common.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.snmp4j.smi.OctetString;

/**
 * The connection events of the element as the logged-in client has them: when the stand-in of
 * the element (stubs/element) stops answering, the SNMP layer's connection-lost event names the
 * element's root (the constants ROOT_CLASS and ROOT_OID of MLTN.traps.xml) and the root takes
 * the state disconnected; when it answers again, connection OK brings the root back. Then the
 * trap syncer checks the element's log (its refetch, MLNE_TrapRefetch): an alarm raised while the
 * connection was lost reaches the client, and so does one whose trap is lost after that, read from
 * the log when the next trap shows the gap. The stand-in sends its traps to the client's trap port
 * (a copy of its data naming it), as in ElementAlarmTrapTest; the client runs in a JVM of its own
 * (main below).
 */
public class ConnectionEventsElementTest {
  /**
   * The source the connection events must name, compared in its printed form.
   */
  private static final String ROOT = "MOID[com.ericsson.mltn.im.MLTN,eqroot,127.0.0.1]";
  @ClassRule
  public static StandIn standIn = new StandIn().trapsToFreePort();
  private static String output;

  /**
   * The client: the connection lost, alarm 8 raised meanwhile (its trap going nowhere), the
   * connection regained on the same port; then alarm 9 with its trap lost and alarm 10 with its
   * trap; its output.
   */
  @BeforeClass
  public static void runClient() throws Exception {
    File out = new File(Files.createTempDirectory("connection-home").toFile(), "out.txt");
    Process p = ElementSession.start(out, ConnectionEventsElementTest.class, Integer.toString(standIn.port()),
        Integer.toString(standIn.trapPort()));
    try {
      await(out, "READY");
      // Nobody listens on this port, so alarm 8's trap is lost and the alarm can reach the client
      // only through the refetch.
      setTrapTarget(ElementSession.freePort());
      standIn.agent().stop();
      // A STATE line is printed only on a change from the state printed with READY, so STATE 3
      // means the loss was seen.
      await(out, "STATE 3");
      standIn.agent().getAlarms().raise(8, 3, 1, "E1", "1/2/2", "loss of signal");
      // Same port as before, so the client reaches the agent again without new settings.
      standIn.agent().start(standIn.port());
      setTrapTarget(standIn.trapPort());
      await(out, "STATE 0");
      await(out, "ALARM 8");
      // Alarm 9's trap goes nowhere. Alarm 10's trap reaches the client again and shows the gap
      // that makes the syncer read alarm 9 from the log.
      setTrapTarget(ElementSession.freePort());
      standIn.agent().getAlarms().raise(9, 4, 1, "E1", "1/2/1", "loss of signal");
      setTrapTarget(standIn.trapPort());
      standIn.agent().getAlarms().raise(10, 4, 1, "E1", "1/2/2", "loss of signal");
      output = await(out, "ALARM 10");
      // main exits 0 only after printing alarm 10. It exits 2 if 240 s pass without it.
      assertEquals(output, 0, p.waitFor());
    } finally {
      // Ends the client also when an await or an assertion fails first.
      p.destroy();
    }
  }

  @Test
  public void lostAndRegainedConnectionReachTheElementRoot() throws Exception {
    assertTrue(output, output.contains("LOST " + ROOT));
    int lost = output.indexOf("STATE 3");
    assertTrue(output, lost >= 0);
    // OK and STATE 0 must come after the STATE 3 line, not merely appear somewhere.
    assertTrue(output, output.indexOf("OK " + ROOT, lost) > 0);
    assertTrue(output, output.indexOf("STATE 0", lost) > 0);
  }

  @Test
  public void alarmsAfterALostConnectionReachTheClientAlsoWhenATrapIsLost() throws Exception {
    assertTrue(output, output.contains("ALARM 8 Minor com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("ALARM 9 Warning com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("ALARM 10 Warning com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
  }

  /** The login's auto confirm, stopped before its thread runs (a session closed at once), ends. */
  @Test
  public void autoConfirmStoppedBeforeItRunsEnds() throws Exception {
    assertTrue(output, output.contains("AUTO CONFIRM ENDED"));
  }

  /** The client's output, once it holds the text (at most two minutes). */
  private static String await(File out, String text) throws Exception {
    String output = "";
    // 1200 polls of 100 ms make 120 s. On timeout the last read is returned, and the caller's
    // assertions fail on it.
    for (int i = 0; i < 1200 && !output.contains(text); i++) {
      Thread.sleep(100);
      output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }
    return output;
  }

  /** Sets the stand-in's trap target (its data's row Mgr1) to 127.0.0.1 and the port, by an SNMP SET. */
  private static void setTrapTarget(int port) throws Exception {
    // The value is the four address bytes followed by the port, high byte first. For example,
    // 50000 gives 195 (cast to -61, same bits) and then 80.
    assertEquals(0, ElementSession.set(standIn.port(), "1.3.6.1.6.3.12.1.2.1.3.77.103.114.49",
        new OctetString(new byte[] { 127, 0, 0, 1, (byte) (port >> 8), (byte) port })));
  }

  /**
   * The client in this JVM: args the stand-in's SNMP port and the trap port. Logs in to 127.0.0.1
   * and prints READY; then prints each connection event (LOST or OK and its source), each change
   * of the root's state (STATE and the state, 3 disconnected, 0 OK) and each alarm notification of
   * alarm 8 and later (ALARM, the alarm's number, severity, the class of its object and its text);
   * exits with 0 at alarm 10. Before READY, whether an auto confirm stopped before its thread
   * runs has ended (AUTO CONFIRM ENDED or RUNNING).
   */
  public static void main(String[] args) throws Exception {
    ElementSession.startServices(args[0], args[1]);

    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        NeMgtNotification m = (NeMgtNotification) n;
        // Type 1 prints LOST and type 2 prints OK; other management notifications are ignored.
        if (m.getMgtNotifType() == 1 || m.getMgtNotifType() == 2) {
          System.out.println((m.getMgtNotifType() == 1 ? "LOST " : "OK ") + m.getSource());
        }
      }

      public void handleNotifications(List<Notification> notifications, Object handback) {
        for (Notification n : notifications) {
          handleNotification(n, handback);
        }
      }
    }, new TypeFilter(22), null);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        // Alarms below 8 are ignored, so only the alarms this test raises are printed.
        if (Integer.parseInt(a.getAlarmId()) >= 8) {
          System.out.println("ALARM " + a.getAlarmId() + " " + a.getSeverity() + " "
              + ((MOID) a.getSource()).getClassname() + " " + a.getProbCauseQual());
          if ("10".equals(a.getAlarmId())) {
            // Ends the client as soon as the last expected alarm is printed.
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

    // The listeners are added before the login, so events from the login on find them.
    ElementSession.loginContext();
    MLCraftAutoConfirm autoConfirm = new MLCraftAutoConfirm(1, null);
    // Stopped before start(): the thread must end by itself within the 10 s join for ENDED to be
    // printed.
    autoConfirm.stopAutoConfirm();
    autoConfirm.start();
    autoConfirm.join(10000);
    System.out.println("AUTO CONFIRM " + (autoConfirm.isAlive() ? "RUNNING" : "ENDED"));
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID root = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
    Object state = server.getAttribute(root, "State");
    System.out.println("READY, state " + state);
    // 2400 polls of 100 ms make 240 s, longer than the two-minute awaits of runClient.
    for (int i = 0; i < 2400; i++) {
      Thread.sleep(100);
      Object now = server.getAttribute(root, "State");
      if (!now.equals(state)) {
        state = now;
        System.out.println("STATE " + state);
      }
    }
    // Reached only if alarm 10 never arrives; runClient expects exit 0.
    System.exit(2);
  }
}
