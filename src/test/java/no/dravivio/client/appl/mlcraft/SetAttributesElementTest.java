package no.dravivio.client.appl.mlcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementAgent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.action.AxxParam;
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
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
 * The Apply of the form of an E1 interface (E1_Single_Conf.form): the Mlcraft context's
 * SetAttributes with a new alias, after the login of the profile "Client" to the stand-in of the
 * element (stubs/element) on a free port, reaches the stand-in; the setting first checks the
 * status of the interface's slot (Interface.getIfInRepair). The element's Name (Element.form) is
 * read as a String and set as the AxxString of its constraint (MLNE.setName); a name in the form
 * of an address leaves the desktop's title, which this client has not, as it is. As
 * ElementLoginTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class SetAttributesElementTest {
  private static ElementAgent agent;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void newAliasReachesTheInterface() throws Exception {
    runClient("com.ericsson.mlne.im.common.interfaces.E1", "AliasName", "trunk Z");
    // ifAlias of the E1 interface 2147352832, the first the element has
    assertEquals("trunk Z", get("1.3.6.1.2.1.31.1.1.1.18.2147352832"));
  }

  @Test
  public void newNameReachesTheElement() throws Exception {
    runClient("com.ericsson.mltn.im.MLTN", "Name", "192.0.2.7");
    assertEquals("192.0.2.7", get("1.3.6.1.2.1.1.5.0")); // sysName
  }

  @Test
  public void chassisTypeHasItsLabel() throws Exception {
    // the enumeration CHASSIS of MLTN.constraints.xml labels the type of the stand-in's chassis
    String output = runClient("com.ericsson.mlne.im.barebone.chassis.AMM_6p", "Type", "-");
    assertTrue(output, output.contains("VALUE 6 slots"));
  }

  /**
   * Runs main in a JVM of its own: SetAttributes of the attribute on the first object of the
   * class, or with the value "-" reads it; gives back what the client printed.
   */
  private static String runClient(String cls, String attribute, String value) throws Exception {
    File home = Files.createTempDirectory("set-home").toFile();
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
    cmd.add(SetAttributesElementTest.class.getName());
    cmd.add("127.0.0.1:" + port);
    cmd.add(cls);
    cmd.add(attribute);
    cmd.add(value);
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    assertTrue("client ran over two minutes", p.waitFor(2, TimeUnit.MINUTES));
    int exit = p.exitValue();
    String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertEquals(output, 0, exit);
    return output;
  }

  /** The value of the object the stand-in answers now, by an SNMP GET of its own. */
  private static String get(String oid) throws Exception {
    Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
    SecurityModels.getInstance().addSecurityModel(
        new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0));
    // the stand-in keys the user with the password repeated to eight characters (ElementAgent)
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
      return snmp.send(pdu, target).getResponse().get(0).getVariable().toString();
    } finally {
      snmp.close();
    }
  }

  /**
   * The client side in this JVM: args host, class, attribute, new value. Logs in, runs
   * SetAttributes on the first object of the class as the form's Apply does (with the value "-",
   * prints the attribute's value instead), exits with 0 when it ran.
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
    // the resources (images) of the client, which the element root's getters reach (Desktop)
    ResourceService.create();
    PluginManager.create();
    starter.startup();
    starter.waitUntilReady();
    // the client's access to the management server, made before the login as DesktopService does
    MgtUtil.create();
    // the program's applications, which SetAttributes looks its form viewer up in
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
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID element = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
    try {
      // the object the form is opened on: the element or, as the tree finds it, its first
      // descendant of the class
      MOID object = args[1].equals(element.getClassname()) ? element
          : (MOID) RelationSearchUtil.getChildren(element, args[1]).get(0);
      if (args[3].equals("-")) {
        System.out.println("VALUE " + server.getAttribute(object, args[2]));
        System.exit(0);
      }
      // the command of the form's Apply, e.g. Mlcraft.SetAttributes(moid:'...',Name:'...')
      SetAttributesAction action = new SetAttributesAction();
      Map<String, String> params = new HashMap<String, String>();
      params.put("moid", object.toString());
      params.put(args[2], args[3]);
      System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
