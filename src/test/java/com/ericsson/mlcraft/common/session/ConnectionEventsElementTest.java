package com.ericsson.mlcraft.common.session;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.filter.TypeFilter;

import org.junit.Test;

/**
 * The connection events of the element as the logged-in client has them: when the stand-in of
 * the element (stubs/element) stops answering, the SNMP layer's connection-lost event names the
 * element's root (the constants ROOT_CLASS and ROOT_OID of MLTN.traps.xml) and the root takes
 * the state disconnected; when it answers again, connection OK brings the root back. The client
 * runs in a JVM of its own (main below; its trap port a free one), as in ElementAlarmTrapTest.
 */
public class ConnectionEventsElementTest {

  @Test
  public void lostAndRegainedConnectionReachTheElementRoot() throws Exception {
    File home = Files.createTempDirectory("connection-home").toFile();
    ElementAgent agent = new ElementAgent(new File("stubs/element/element.data"));
    int port = agent.start(0);
    Process p = null;
    try {
      File out = new File(home, "out.txt");
      p = ElementSession.start(out, ConnectionEventsElementTest.class, Integer.toString(port));
      String output = await(out, "READY", 0);
      agent.stop();
      output = await(out, "STATE 3", 0);
      String root = "MOID[com.ericsson.mltn.im.MLTN,eqroot,127.0.0.1]";
      assertTrue(output, output.contains("LOST " + root));
      int lost = output.indexOf("STATE 3");
      assertTrue(output, lost >= 0);
      agent.start(port);
      output = await(out, "STATE 0", lost);
      assertTrue(output, output.indexOf("OK " + root, lost) > 0);
      assertTrue(output, output.indexOf("STATE 0", lost) > 0);
    } finally {
      if (p != null) {
        p.destroy();
      }
      agent.stop();
    }
  }

  /** The client's output, once it holds the text after the index (at most two minutes). */
  private static String await(File out, String text, int from) throws Exception {
    String output = "";
    for (int i = 0; i < 1200 && output.indexOf(text, from) < 0; i++) {
      Thread.sleep(100);
      output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }
    return output;
  }

  /**
   * The client in this JVM: arg the stand-in's SNMP port. Logs in to 127.0.0.1 and prints READY;
   * then prints each connection event (LOST or OK and its source) and each change of the root's
   * state (STATE and the state, 3 disconnected, 0 OK).
   */
  public static void main(String[] args) throws Exception {
    ElementSession.startServices(args[0], Integer.toString(ElementSession.freePort()));

    NotificationHandler handler = (NotificationHandler) ServiceLocator.getInstance().lookup("NotificationHandler", true);
    handler.addNotificationListener(new NotificationListener() {
      public void handleNotification(Notification n, Object handback) {
        NeMgtNotification m = (NeMgtNotification) n;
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

    ElementSession.loginContext();
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID root = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
    Object state = server.getAttribute(root, "State");
    System.out.println("READY, state " + state);
    for (int i = 0; i < 2400; i++) {
      Thread.sleep(100);
      Object now = server.getAttribute(root, "State");
      if (!now.equals(state)) {
        state = now;
        System.out.println("STATE " + state);
      }
    }
    System.exit(0);
  }
}
