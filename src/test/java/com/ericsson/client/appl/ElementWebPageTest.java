package com.ericsson.client.appl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;
import element.ElementWeb;

import no.dravivio.client.util.MgtUtil;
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
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * The element's web pages, which the HTML viewer shows: after the login of the profile "Client"
 * to the stand-in of the element (stubs/element, with its web pages on a free port), the
 * element root's EemLaunchBaseURL, with a view appended as the code appends it
 * ("&launchView=..."), is a page of the stand-in showing the element's name. As ElementLoginTest,
 * the client side runs from bin/ in a JVM of its own (main below).
 */
public class ElementWebPageTest {
  private static ElementAgent agent;
  private static ElementWeb web;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    if (web != null) {
      web.stop();
    }
    agent.stop();
  }

  @Test
  @SuppressWarnings("unchecked")
  public void launchUrlShowsTheElementsPage() throws Exception {
    // the stand-in's web pages on the objects of the stand-in, as its main starts them
    Field objects = ElementAgent.class.getDeclaredField("objects");
    objects.setAccessible(true);
    web = new ElementWeb((Map<OID, Variable>) objects.get(agent));
    // the element's web pages answer on the element's address (MLTN_EEMLaunchHelper.getLaunchBase)
    web.start(port);
    File home = Files.createTempDirectory("web-home").toFile();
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
    cmd.add(ElementWebPageTest.class.getName());
    cmd.add("127.0.0.1:" + port);
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    int exit = p.waitFor();
    String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertEquals(output, 0, exit);
    assertTrue(output, output.contains("<h1>element-1</h1>"));
    assertTrue(output, output.contains("<b id=\"view\">ppp</b>"));
  }

  /**
   * The client side in this JVM: arg host. Logs in, reads the element root's EemLaunchBaseURL,
   * appends a view as LTU.getPppLaunchURL does and prints the page it names.
   */
  public static void main(String[] args) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", args[0]);
    commandLine.setProperty("user", "admin");
    commandLine.setProperty("password", "secret");
    Release.getInstance("Client").setApplication("Client");
    ServiceProfile loaded = ServiceStarter.loadServiceProfile(new File(Globals.defaultServicesFile), "Client",
        commandLine);
    ServiceProfile profile = new ServiceProfile("Client");
    for (String key : loaded.getProperties().stringPropertyNames()) {
      profile.setProperty(key, loaded.getProperty(key));
    }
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
    new LoginContext("Client", new CallbackHandler() {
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
    }).login();
    try {
      ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
      MOID element = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
      String url = (String) server.getAttribute(element, "EemLaunchBaseURL");
      url += "&launchView=ppp";
      System.out.println("URL " + url);
      InputStream in = new URL(url).openStream();
      System.out.println(new String(in.readAllBytes(), "UTF-8"));
      in.close();
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
