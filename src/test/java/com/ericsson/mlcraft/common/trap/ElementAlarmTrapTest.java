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

/**
 * The element's alarms in the logged-in client, as the program joins them. An alarm raised and
 * cleared on the stand-in of the element (stubs/element) reaches the client: the trap receiver
 * that the element root (MLTN, its connection handler) starts, the element's trap syncer (service
 * SyncFactory) and the alarm mapper of MLTN.traps.xml give alarm notifications on the port of the
 * E1 (1/2/1) the alarm is on. The event history (EventHistory's query, BSLookup.getNeLog) pages
 * through the element's notification log, read through its alarms object. The stand-in sends its
 * traps to the trap targets of its data, here a copy naming the client's trap port of this test;
 * the client takes traps by the element's address without port, so the profile's SNMP port is the
 * stand-in's. The client runs in a JVM of its own (main below), logged in once for both.
 */
public class ElementAlarmTrapTest {
  @ClassRule
  public static StandIn standIn = new StandIn().trapsToFreePort();
  private static String output;

  /** The client: the history first, then the alarm raised and cleared; its output. */
  @BeforeClass
  public static void runClient() throws Exception {
    File out = new File(Files.createTempDirectory("alarm-home").toFile(), "out.txt");
    Process p = ElementSession.start(out, ElementAlarmTrapTest.class, Integer.toString(standIn.port()),
        Integer.toString(standIn.trapPort()));
    try {
      // READY is printed only after the log, so the history has been read before alarm 7 is
      // raised.
      output = ElementSession.await(out, "READY");
      standIn.agent().getAlarms().raise(7, 2, 1, "E1", "1/2/1", "loss of signal");
      output = ElementSession.await(out, "ALARM 7");
      standIn.agent().getAlarms().clear(7);
      output = ElementSession.await(out, "CLEARED 7");
      // Exit 0 only when the client saw alarm 7 cleared.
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
  public void historyPagesThroughTheElementLog() throws Exception {
    // With two entries a page, these three cannot all come from the first page.
    assertTrue(output, output.contains("LOG 1 3 Major loss of signal"));
    assertTrue(output, output.contains("LOG 2 3 Cleared loss of signal"));
    assertTrue(output, output.contains("LOG 4 5 Cleared high temperature"));
  }

  /**
   * The client in this JVM: args the stand-in's SNMP port and the trap port. Logs in to 127.0.0.1,
   * prints the element's log, two entries a page (LOG, the entry's number, the alarm's number,
   * severity and text), and READY; then prints each alarm notification of alarm 7 (ALARM or
   * CLEARED, the alarm's number, severity, the class of its object and its text), exits with 0 when
   * cleared.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.startServices(args[0], args[1]);
    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        if ("7".equals(a.getAlarmId())) {
          // Severity value 5 is the one printed as Cleared.
          boolean cleared = a.getSeverity().value() == 5;
          System.out.println((cleared ? "CLEARED " : "ALARM ") + a.getAlarmId() + " " + a.getSeverity() + " "
              + ((MOID) a.getSource()).getClassname() + " " + a.getProbCauseQual());
          if (cleared) {
            // The only exit with 0; the test side waits for it.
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
      // A page may be null or hold fewer than two entries.
      for (int i = 0; page != null && i < page.length; i++) {
        AlarmNotification a = (AlarmNotification) page[i];
        System.out.println("LOG " + a.getNeSequenceNumber() + " " + a.getAlarmId() + " " + a.getSeverity() + " "
            + a.getProbCauseQual());
      }
    }
    System.out.println("READY");
    // Exit 2 after a minute if alarm 7 was never cleared.
    Thread.sleep(60000);
    System.exit(2);
  }
}
