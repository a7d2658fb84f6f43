package com.ericsson.client.appl.ethernet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.client.appl.ethernet.ERPConfigContext;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.util.MgtUtil;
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
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.security.ObjectCallback;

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
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The counter jobs of the Ethernet area, as typed in the command dialog after the login to the
 * stand-in of the element (stubs/element) on a free port: LagResetCounters.ResetLagCounters
 * writes the LAG's index to its ResetCounters, ERPConfig.ClearPMCounter and ERPConfig.ClearRing
 * write 1 to the ring's ClearCounters and ClearRing; the stand-in holds the values afterwards.
 * MgtUtil.getNe, which these jobs' views and the wizards rest on, finds the element root.
 * As SetAttributesElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class EthernetCountersElementTest {

  private static final String ELEMENT = "1.3.6.1.4.1.193.81.2.13.";

  @Test
  public void resetsAndClearsReachTheElement() throws Exception {
    ElementAgent agent = new ElementAgent(new File("stubs/element/element.data"));
    int port = agent.start(0);
    try {
      assertEquals("0", runClient(port, EthernetCountersElementTest.class));
      assertEquals(1, get(port, ELEMENT + "1.1.2.1").toInt());
      assertEquals(1, get(port, ELEMENT + "2.1.2.1").toInt());
      assertEquals(1, get(port, ELEMENT + "2.1.3.1").toInt());
    } finally {
      agent.stop();
    }
  }

  /**
   * Runs the main of the class in a JVM of its own from bin/, logged in to the stand-in on the
   * port; the exit code, or the output when it is not 0.
   */
  public static String runClient(int port, Class<?> main, String... args) throws Exception {
    File home = Files.createTempDirectory("eth-home").toFile();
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
    cmd.add(main.getName());
    cmd.add("127.0.0.1:" + port);
    for (String arg : args) {
      cmd.add(arg);
    }
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    int exit = p.waitFor();
    return exit == 0 ? "0" : new String(Files.readAllBytes(out.toPath()), "UTF-8");
  }

  /** The value the stand-in answers now for the object, by an SNMP GET of its own. */
  public static Variable get(int port, String oid) throws Exception {
    Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
    SecurityModels.getInstance().addSecurityModel(
        new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0));
    snmp.getUSM().addUser(new OctetString("admin"),
        new UsmUser(new OctetString("admin"), AuthMD5.ID, new OctetString("secretsecret"), null, null));
    snmp.listen();
    try {
      UserTarget target = new UserTarget();
      target.setAddress(GenericAddress.parse("udp:127.0.0.1/" + port));
      target.setVersion(SnmpConstants.version3);
      target.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
      target.setSecurityName(new OctetString("admin"));
      target.setTimeout(3000);
      ScopedPDU pdu = new ScopedPDU();
      pdu.setType(PDU.GET);
      pdu.add(new VariableBinding(new OID(oid)));
      return snmp.send(pdu, target).getResponse().get(0).getVariable();
    } finally {
      snmp.close();
    }
  }

  /**
   * Logs the profile "Client" in to the element at the address, as the desktop's login does
   * (without the desktop).
   */
  public static void login(String address) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", address);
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
    ApplicationManager.create();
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
  }

  /** Runs the action of the context with the parameters, as the command dialog does. */
  private static void run(ApplicationContext context, String action, String... params) {
    context.initialize();
    AxxAction a = context.getAction(action);
    Map<String, String> map = new HashMap<String, String>();
    for (int i = 0; i < params.length; i += 2) {
      map.put(params[i], params[i + 1]);
    }
    System.out.println(action + " " + a.execute(AxxParam.create(a, map)));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      login(args[0]);
      // the element root, asked for by its id alone (MgtUtil.getNe, the wizards' title)
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      if (root == null || !root.getObjectId().toString().equals("eqroot")) {
        System.out.println("element root: " + root);
        System.exit(3);
      }
      run(new LagResetCountersApplicationContext(), "ResetLagCounters", "LAG", "LAG:1", "rid", args[0]);
      run(new ERPConfigContext(), "ClearPMCounter", "moid",
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.erp.Performance,Performance:1," + args[0] + "]");
      run(new ERPConfigContext(), "ClearRing", "moid",
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.erp.RingConfiguration,RingConfiguration:1," + args[0] + "]");
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
