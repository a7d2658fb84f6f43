package no.dravivio.client.appl.additionaloption;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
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
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;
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
 * The Emergency Fallback button of the additional options form (res/forms/AdditionalOption.form,
 * context EmergencyFallback): after the login of the profile "Client" to the stand-in of the
 * element on a free port, the element answers xfConfigSaveCommand (so AdditionalOptionHandler
 * shows the buttons), and the set of EmergencyFallback that EmergencyFallbackAction makes once
 * its warning is confirmed reaches the stand-in as xfSwEmergencyFallback 1. As
 * SetAttributesElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class EmergencyFallbackElementTest {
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
  public void fallbackReachesTheElement() throws Exception {
    File home = Files.createTempDirectory("fallback-home").toFile();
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
    cmd.add(EmergencyFallbackElementTest.class.getName());
    cmd.add("127.0.0.1:" + port);
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    int exit = p.waitFor();
    String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertEquals(output, 0, exit);
    assertEquals("1", get("1.3.6.1.4.1.193.81.2.15.3.0"));
  }

  /** The value the stand-in answers now for the object, by an SNMP GET of its own. */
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
   * The client side in this JVM: args host. Logs in, reads xfConfigSaveCommand as the form's
   * handler does and sets EmergencyFallback on the element as the action does; exits with 0 when
   * both ran.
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
    try {
      // AdditionalOptionHandler.isSupportFormEmergency
      Object save = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter().getAttribute("xfConfigSaveCommand", null);
      if (save == null) {
        System.out.println("xfConfigSaveCommand not answered");
        System.exit(1);
      }
      // EmergencyFallbackAction.execute after OK
      MOID moid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      MgtUtil.getInstance().setAttribute(moid, "EmergencyFallback", 1);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
