package com.ericsson.mlcraft.common.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Globals;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.AlarmAndEventRIDFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.security.ObjectCallback;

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
 * stand-in's. The client runs in a JVM of its own (main below), as in ElementLoginTest.
 */
public class ElementAlarmTrapTest {

  @Test
  public void raisedAndClearedAlarmReachTheClient() throws Exception {
    String output = run("alarm");
    assertTrue(output, output.contains("ALARM 7 Major com.ericsson.mlne.im.common.interfaces.E1 loss of signal"));
    assertTrue(output, output.contains("CLEARED 7 Cleared com.ericsson.mlne.im.common.interfaces.E1"));
  }

  @Test
  public void historyPagesThroughTheElementLog() throws Exception {
    String output = run("history");
    assertTrue(output, output.contains("LOG 1 3 Major loss of signal"));
    assertTrue(output, output.contains("LOG 2 3 Cleared loss of signal"));
    assertTrue(output, output.contains("LOG 4 5 Cleared high temperature"));
  }

  /** Runs the client with the mode (alarm, history) against a stand-in; returns its output. */
  private static String run(String mode) throws Exception {
    int trapPort;
    DatagramSocket s = new DatagramSocket(0);
    trapPort = s.getLocalPort();
    s.close();
    File home = Files.createTempDirectory("alarm-home").toFile();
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
      cmd.add(ElementAlarmTrapTest.class.getName());
      cmd.add(Integer.toString(port));
      cmd.add(Integer.toString(trapPort));
      cmd.add(mode);
      p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true).redirectOutput(out).start();
      String output = await(out, "READY");
      if (mode.equals("alarm")) {
        agent.getAlarms().raise(7, 2, 1, "E1", "1/2/1", "loss of signal");
        output = await(out, "ALARM 7");
        agent.getAlarms().clear(7);
        output = await(out, "CLEARED 7");
      }
      assertEquals(output, 0, p.waitFor());
      return new String(Files.readAllBytes(out.toPath()), "UTF-8");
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

  /**
   * The client in this JVM: args the stand-in's SNMP port, the trap port and the mode. Logs in to
   * 127.0.0.1 and prints READY. Mode alarm: prints each alarm notification of alarm 7 (ALARM or
   * CLEARED, the alarm's number, severity, the class of its object and its text), exits with 0 when
   * cleared. Mode history: prints the element's log, two entries a page (LOG, the entry's number,
   * the alarm's number, severity and text), exits with 0.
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

    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        if ("7".equals(a.getAlarmId())) {
          boolean cleared = a.getSeverity().value() == 5;
          System.out.println((cleared ? "CLEARED " : "ALARM ") + a.getAlarmId() + " " + a.getSeverity() + " "
              + ((MOID) a.getSource()).getClassname() + " " + a.getProbCauseQual());
          if (cleared) {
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
    if (args[2].equals("history")) {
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
      System.exit(0);
    }
    Thread.sleep(60000);
    System.exit(2);
  }
}
