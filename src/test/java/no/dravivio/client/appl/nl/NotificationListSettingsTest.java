package no.dravivio.client.appl.nl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.client.gui.Client;
import no.dravivio.client.util.ActiveUser;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.Env;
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
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.TypeFilter;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.Test;

/**
 * The notification list's settings and its live rows, as the program joins them. The craft's login
 * (CraftLoginModule) gives the user local configuration, so the active user (as the desktop's
 * start sets it up) reads the list's settings from the files of the desktop (AXXTMN/NotificationList.xml),
 * which show its filter toolbar; an alarm raised on the stand-in while the client runs comes from
 * the element type's trap mapper as the type's own alarm, with the element's columns. The client runs in
 * a JVM of its own (main below), as in NotificationListAlarmTest.
 */
public class NotificationListSettingsTest {

  @Test
  public void userSettingsShowTheFilter() throws Exception {
    String output = run("settings");
    assertTrue(output, output.contains("FILTER true"));
  }

  @Test
  public void liveAlarmHasTheElementColumns() throws Exception {
    String output = run("live");
    assertTrue(output, output.contains("ALARM MLNE_AlarmNotification 7 loss of signal"));
  }

  /** Runs the client with the mode (settings, live) against a stand-in; returns its output. */
  private static String run(String mode) throws Exception {
    DatagramSocket s = new DatagramSocket(0);
    int trapPort = s.getLocalPort();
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
      cmd.add(NotificationListSettingsTest.class.getName());
      cmd.add(Integer.toString(port));
      cmd.add(Integer.toString(trapPort));
      cmd.add(mode);
      p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true).redirectOutput(out).start();
      String output = await(out, "READY");
      if (mode.equals("live")) {
        agent.getAlarms().raise(7, 2, 1, "E1", "1/2/1", "loss of signal");
        output = await(out, "ALARM 7");
      }
      assertTrue(output, p.waitFor(2, TimeUnit.MINUTES));
      assertEquals(output, 0, p.exitValue());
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
   * 127.0.0.1 and prints READY. Mode settings: sets up the active user as the desktop's start does
   * (AXXClientStartup.runDesktop) and prints FILTER with the list's functions.filter; mode live: prints
   * ALARM with the class of alarm 7's notification and its columns AlarmID and SpecificProblem.
   * Exits with 0.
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

    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        AlarmNotification a = (AlarmNotification) n;
        if ("7".equals(a.getAlarmId())) {
          System.out.println("ALARM " + a.getClass().getSimpleName() + " " + a.get("AlarmID") + " "
              + a.get("SpecificProblem"));
          System.exit(0);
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
    LoginContext login = new LoginContext("Client", callbacks);
    login.login();
    System.out.println("READY");
    if (args[2].equals("settings")) {
      Client.startupId = "AXXTMN";
      ActiveUser user = new ActiveUser();
      user.setSubject(login.getSubject());
      UserMgtUtil.getInstance().setActiveUser(user);
      user.initEnvironment();
      Env config = UserMgtUtil.getInstance().getUserConfig("NotificationList.xml", new Env());
      System.out.println("FILTER " + config.getEnv("NotificationList").getBoolean("functions.filter", false));
      System.exit(0);
    }
    Thread.sleep(60000);
    System.exit(2);
  }
}
