package no.dravivio.client.appl.nl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.security.auth.login.LoginContext;

import element.ElementSession;
import element.StandIn;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.client.gui.Client;
import no.dravivio.client.util.ActiveUser;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The notification list, as the program joins it, one client (main below, in a JVM of its own)
 * logged in once:
 * <ul>
 * <li>its alarms: the service BSService makes the function factory (the severity colors of the
 * list) and the fault manager with its alarm processing circuit (AXXCraft.apc.xml); an alarm raised
 * on the stand-in of the element (stubs/element) reaches its working memory, which the list reads as
 * its current alarms (GetCurrentListOperation); the list's acknowledgement and comment
 * (AlarmOperations) are kept with it, the acknowledgement signed with the user logged in; a clear
 * removes it;</li>
 * <li>its settings and live rows: the craft's login (CraftLoginModule) gives the user local
 * configuration, so the active user (as the desktop's start sets it up) reads the list's settings
 * from the files of the desktop (AXXTMN/NotificationList.xml), which show its filter toolbar; an
 * alarm raised on the stand-in while the client runs comes from the element type's trap mapper as
 * the type's own alarm, with the element's columns.</li>
 * </ul>
 */
public class NotificationListElementTest {
  /**
   * One standIn serves the whole class: runClient hands its SNMP and trap ports to the client, and
   * the tests only read the output gathered there.
   */
  @ClassRule
  public static StandIn standIn = new StandIn().trapsToFreePort();
  /**
   * Set only by runClient. The tests look in it for early lines such as COLOR, so the result of
   * the last await must still hold everything printed before GONE 9.
   */
  private static String output;

  /**
   * The client: its settings, then alarm 7 raised (the live row), then alarm 9 raised, listed,
   * acknowledged, commented and cleared; its output.
   */
  @BeforeClass
  public static void runClient() throws Exception {
    File out = new File(Files.createTempDirectory("nl-home").toFile(), "out.txt");
    Process p = ElementSession.start(out, NotificationListElementTest.class, Integer.toString(standIn.port()),
        Integer.toString(standIn.trapPort()));
    try {
      output = ElementSession.await(out, "READY");
      // Alarm 7 is raised only after READY, because the client adds its listener before printing
      // READY; raised earlier, the trap could pass before anyone listens.
      standIn.agent().getAlarms().raise(7, 2, 1, "E1", "1/2/1", "loss of signal");
      output = ElementSession.await(out, "ALARM ");
      // Alarm 9 follows once the live row of 7 is printed, so the two alarms reach the client one
      // at a time.
      standIn.agent().getAlarms().raise(9, 2, 1, "E1", "1/2/1", "loss of signal");
      ElementSession.await(out, "COMMENTED 9");
      // The clear waits for COMMENTED 9: main looks the alarm up again after the comment and uses
      // it without a null check, so clearing earlier would end main with an exception.
      standIn.agent().getAlarms().clear(9);
      output = ElementSession.await(out, "GONE 9");
      // The assertion comes before exitValue, which throws while the process still runs.
      assertTrue(output, p.waitFor(2, TimeUnit.MINUTES));
      assertEquals(output, 0, p.exitValue());
    } finally {
      // Runs also when an await or assertion fails, so the client JVM never outlives the test.
      p.destroy();
    }
  }

  @Test
  public void raisedAlarmIsListedAcknowledgedAndCleared() throws Exception {
    assertTrue(output, output.contains("COLOR Critical java.awt.Color[r=255,g=0,b=0]"));
    assertTrue(output, output.contains("LISTED 9 Major loss of signal"));
    assertTrue(output, output.contains("ACKED 9 admin"));
    assertTrue(output, output.contains("COMMENTED 9 [admin] fibre checked loss of signal"));
  }

  @Test
  public void userSettingsShowTheFilter() throws Exception {
    assertTrue(output, output.contains("FILTER true"));
  }

  @Test
  public void liveAlarmHasTheElementColumns() throws Exception {
    assertTrue(output, output.contains("ALARM MLNE_AlarmNotification 7 loss of signal"));
  }

  /** The active alarm of the number in the fault manager, or null. */
  private static AlarmNotification find(FaultManagerMBean fm, String alarmId) throws Exception {
    // Reads the active alarms in pages of up to ten. A cleared copy with the same number does not
    // count, so after a clear this returns null.
    AxxIterator iter = fm.getActiveAlarms(new NotExprFilter());
    try {
      while (iter.hasNext()) {
        Object[] page = iter.next_n(10);
        // A page may be null, which ends that page.
        for (int i = 0; page != null && i < page.length; i++) {
          AlarmNotification a = (AlarmNotification) page[i];
          if (alarmId.equals(a.getAlarmId()) && a.getSeverity() != Severity.SEVERITY_CLEARED) {
            return a;
          }
        }
      }
    } finally {
      // Closed in finally, so the iterator is released also on the early return.
      iter.close();
    }
    return null;
  }

  /**
   * The client in this JVM: args the stand-in's SNMP port and the trap port. Prints the list's
   * color of critical alarms, logs in to 127.0.0.1, sets up the active user as the desktop's start
   * does (AXXClientStartup.runDesktop), prints FILTER with the list's functions.filter and READY;
   * prints ALARM with the class of alarm 7's notification and its columns AlarmID and
   * SpecificProblem when it comes; prints LISTED (number, severity, text) when alarm 9 is active,
   * acknowledges it and prints ACKED with its signature, comments it and prints COMMENTED with the
   * comment and text, and GONE once it is no longer active; exits with 0.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.startServices(args[0], args[1]);
    MgtUtil.create();

    Map<?, ?> colors = ((FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean()).getFunctionMap("Standard Alarm Coloring");
    System.out.println("COLOR Critical " + colors.get(Severity.SEVERITY_CRITICAL));

    // The listener is added before login and READY, so alarm 7, raised after READY, is caught.
    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        if ("7".equals(a.getAlarmId())) {
          System.out.println("ALARM " + a.getClass().getSimpleName() + " " + a.get("AlarmID") + " "
              + a.get("SpecificProblem"));
        }
      }

      public void handleNotifications(List<Notification> notifications, Object handback) {
        for (Notification n : notifications) {
          handleNotification(n, handback);
        }
      }
    }, new TypeFilter(7), null);

    LoginContext login = ElementSession.loginContext();
    // Set before initEnvironment, which names the folder of the desktop's files that
    // NotificationList.xml is read from.
    Client.startupId = "AXXTMN";
    ActiveUser user = new ActiveUser();
    user.setSubject(login.getSubject());
    UserMgtUtil.getInstance().setActiveUser(user);
    user.initEnvironment();
    Env config = UserMgtUtil.getInstance().getUserConfig("NotificationList.xml", new Env());
    // With no such setting this prints FILTER false, and userSettingsShowTheFilter fails.
    System.out.println("FILTER " + config.getEnv("NotificationList").getBoolean("functions.filter", false));
    System.out.println("READY");

    FaultManagerMBean fm = BSLookup.getFaultManager();
    AlarmNotification alarm = null;
    // At most 600 polls of 100 ms, so 60 seconds. If the alarm never appears it stays null, and
    // the next line ends main with an exception instead of exit code 0.
    for (int i = 0; i < 600 && alarm == null; i++) {
      Thread.sleep(100);
      alarm = find(fm, "9");
    }
    System.out.println("LISTED 9 " + alarm.getSeverity() + " " + alarm.getProbCauseQual());
    new AlarmOperations(null).ackAlarms(new long[] { alarm.getSequenceNumber() });
    // Looked up again after each operation, so the signature and comment printed come from the
    // fault manager's current alarm and not from the copy read before.
    alarm = find(fm, "9");
    System.out.println("ACKED 9 " + alarm.getManagementInfo().getAckSign());
    new AlarmOperations(null).commentAlarms(new long[] { alarm.getSequenceNumber() }, "fibre checked");
    alarm = find(fm, "9");
    System.out.println("COMMENTED 9 " + alarm.getManagementInfo().getComment() + " " + alarm.getProbCauseQual());
    for (int i = 0; i < 600 && alarm != null; i++) {
      Thread.sleep(100);
      alarm = find(fm, "9");
    }
    System.out.println("GONE 9");
    // The explicit exit gives the 0 that runClient asserts.
    System.exit(0);
  }
}
