package no.dravivio.client.appl.nl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.FaultManagerMBean;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Globals;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.Test;

/**
 * The alarms of the notification list, as the program joins them: the service BSService makes
 * the function factory (the severity colors of the list) and the fault manager with its alarm
 * processing circuit (AXXCraft.apc.xml); an alarm raised on the stand-in of the element
 * (stubs/element) reaches its working memory, which the list reads as its current alarms
 * (GetCurrentListOperation); the list's acknowledgement and comment (AlarmOperations) are kept with
 * it, the acknowledgement signed with the user logged in; a clear removes it. The client runs in a JVM of its own (main below), as in
 * ElementAlarmTrapTest.
 */
public class NotificationListAlarmTest {

  @Test
  public void raisedAlarmIsListedAcknowledgedAndCleared() throws Exception {
    int trapPort;
    DatagramSocket s = new DatagramSocket(0);
    trapPort = s.getLocalPort();
    s.close();
    File home = Files.createTempDirectory("nl-home").toFile();
    File data = new File(home, "element.data");
    String text = new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8");
    Files.write(data.toPath(), text.replace("x 7f:00:00:01:7d:00",
        String.format("x 7f:00:00:01:%02x:%02x", trapPort >> 8, trapPort & 255)).getBytes("UTF-8"));
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    Process p = null;
    try {
      File out = new File(home, "out.txt");
      String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
      List<String> cmd = new ArrayList<String>();
      cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
      cmd.add("--add-exports");
      cmd.add("java.base/sun.net.util=ALL-UNNAMED");
      cmd.add("-Djava.awt.headless=true");
      cmd.add("-Duser.home=" + home.getPath());
      cmd.add("-cp");
      cmd.add(classPath + File.pathSeparator + new File("").getAbsolutePath());
      cmd.add(NotificationListAlarmTest.class.getName());
      cmd.add(Integer.toString(port));
      cmd.add(Integer.toString(trapPort));
      p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true).redirectOutput(out).start();
      await(out, "READY");
      agent.getAlarms().raise(9, 2, 1, "E1", "1/2/1", "loss of signal");
      await(out, "COMMENTED 9");
      agent.getAlarms().clear(9);
      String output = await(out, "GONE 9");
      assertTrue(output, output.contains("COLOR Critical java.awt.Color[r=255,g=0,b=0]"));
      assertTrue(output, output.contains("LISTED 9 Major loss of signal"));
      assertTrue(output, output.contains("ACKED 9 admin"));
      assertTrue(output, output.contains("COMMENTED 9 [admin] fibre checked loss of signal"));
      assertEquals(output, 0, p.waitFor());
    } finally {
      if (p != null) {
        p.destroy();
      }
      agent.stop();
    }
  }

  /** The client's output, once it holds the text (at most a minute). */
  private static String await(File out, String text) throws Exception {
    String output = "";
    for (int i = 0; i < 600 && !output.contains(text); i++) {
      Thread.sleep(100);
      output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }
    return output;
  }

  /** The active alarm of the number in the fault manager, or null. */
  private static AlarmNotification find(FaultManagerMBean fm, String alarmId) throws Exception {
    AxxIterator iter = fm.getActiveAlarms(new NotExprFilter());
    try {
      while (iter.hasNext()) {
        Object[] page = iter.next_n(10);
        for (int i = 0; page != null && i < page.length; i++) {
          AlarmNotification a = (AlarmNotification) page[i];
          if (alarmId.equals(a.getAlarmId()) && a.getSeverity() != Severity.SEVERITY_CLEARED) {
            return a;
          }
        }
      }
    } finally {
      iter.close();
    }
    return null;
  }

  /**
   * The client in this JVM: args the stand-in's SNMP port and the trap port. Logs in to
   * 127.0.0.1, prints the list's color of critical alarms and READY; then prints LISTED (number,
   * severity, text) when alarm 9 is active, acknowledges it and prints ACKED with its signature,
   * comments it and prints COMMENTED with the comment and text, and GONE once it is no longer
   * active; exits with 0.
   */
  public static void main(String[] args) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", "127.0.0.1");
    commandLine.setProperty("user", "admin");
    commandLine.setProperty("password", "secret");
    Release.getInstance("Client").setApplication("Client");
    ServiceProfile loaded = ServiceStarter.loadServiceProfile(new File(Globals.defaultServicesFile), "Client",
        commandLine);
    ServiceProfile profile = new ServiceProfile("Client");
    for (String key : loaded.getProperties().stringPropertyNames()) {
      profile.setProperty(key, loaded.getProperty(key));
    }
    profile.setProperty("SNMP.snmpPort", args[0]);
    profile.setProperty("SNMP.trapPort", args[1]);
    for (ServiceProperties service : loaded.getServices()) {
      if (!service.getName().equals("DesktopService")) {
        profile.add(service);
      }
    }
    ServiceStarter starter = ServiceStarter.create(profile);
    starter.init(new Properties());
    AxxThreadPoolFactory.create(ApplicationRunner.GLOBAL_THREAD_POOL, 20);
    PluginManager.create();
    starter.startup();
    starter.waitUntilReady();
    MgtUtil.create();

    Map<?, ?> colors = ((FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean()).getFunctionMap("Standard Alarm Coloring");
    System.out.println("COLOR Critical " + colors.get(Severity.SEVERITY_CRITICAL));

    CallbackHandler callbacks = new CallbackHandler() {
      public void handle(Callback[] callbacks) {
        for (Callback callback : callbacks) {
          if (callback instanceof ObjectCallback) {
            ((ObjectCallback) callback).setObject(new CallbackObject() {
              public void msg(Msg msg) {
              }

              public void callback(Object object) {
              }
            });
          }
        }
      }
    };
    new LoginContext("Client", callbacks).login();
    System.out.println("READY");
    FaultManagerMBean fm = BSLookup.getFaultManager();
    AlarmNotification alarm = null;
    for (int i = 0; i < 600 && alarm == null; i++) {
      Thread.sleep(100);
      alarm = find(fm, "9");
    }
    System.out.println("LISTED 9 " + alarm.getSeverity() + " " + alarm.getProbCauseQual());
    new AlarmOperations(null).ackAlarms(new long[] { alarm.getSequenceNumber() });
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
    System.exit(0);
  }
}
