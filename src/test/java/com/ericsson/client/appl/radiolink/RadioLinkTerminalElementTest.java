package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupSubscriptionManager;

import element.ElementAgent;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;

import no.dravivio.client.appl.mlcraft.SetAttributesAction;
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
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.il.snmp.SnmpUtil;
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
 * The Apply of the radio link terminal's forms, logged in to the stand-in of the element
 * (stubs/element) on a free port: in Configure Radio Link Terminal (RadioLinkTerminal.ConfigureRLT,
 * res/forms/ConfigureRlt.form) the terminal id of the configuration's near-end terminal, in Radio
 * Link Terminal Loops (RadioLinkTerminal.RltLoop, res/forms/RL4Loops.form) its TDM Rx loop, set
 * through the Mlcraft context's SetAttributes on the object the form's dotted attribute names,
 * reach the stand-in; and what a form's attribute group subscribes to through the
 * DynamicDataService comes back from it. As SetAttributesElementTest, the client side runs from bin/ in a JVM of its
 * own (main below).
 */
public class RadioLinkTerminalElementTest {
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
  public void terminalIdReachesTheElement() throws Exception {
    runClient("ConfigureRLT");
    assertEquals("HOP-EAST", get("1.3.6.1.4.1.193.81.2.40.3.1.2.1"));
  }

  /** What a form's attribute group subscribes to comes back from the stand-in (DynamicDataService). */
  @Test
  public void subscribedValueComesBack() throws Exception {
    runClient("DynamicData", get("1.3.6.1.4.1.193.81.2.40.3.1.2.1"));
    assertEquals("HOP-WEST", get("1.3.6.1.4.1.193.81.2.40.3.1.2.1"));
  }

  @Test
  public void loopReachesTheElement() throws Exception {
    runClient("RltLoop");
    // xfTdmRxLoop of the terminal's TDM interface: 2 enabled
    assertEquals("2", get("1.3.6.1.4.1.193.81.2.40.4.1.2.2146451841"));
  }

  private static void runClient(String... job) throws Exception {
    File home = Files.createTempDirectory("rlt-home").toFile();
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
    cmd.add(RadioLinkTerminalElementTest.class.getName());
    cmd.add("127.0.0.1:" + port);
    cmd.addAll(Arrays.asList(job));
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    int exit = p.waitFor();
    assertEquals(new String(Files.readAllBytes(out.toPath()), "UTF-8"), 0, exit);
  }

  /** What the stand-in answers now for an object, by an SNMP GET of its own. */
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
   * The client side in this JVM: args host, job. Logs in, makes the element the current one as
   * the desktop does, opens the form's object as the job's action does (ConfigureRLT: the radio
   * link configuration of terminal 1; RltLoop: the hop of terminal 1, created in the element's
   * container) and runs the form's Apply; exits with 0 when it ran.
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
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID element = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
    MgtUtil.getInstance().setCurrentNe(element);

    if (args[1].equals("DynamicData")) {
      subscribeToTheTerminal(element, args[2]);
    }
    Map<String, String> params = new HashMap<String, String>();
    MOID form;
    String attribute;
    if (args[1].equals("ConfigureRLT")) {
      form = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1",
          element.getResourceId());
      attribute = "NearEndRLT.RltId";
      params.put("RltId", "HOP-EAST");
    } else {
      form = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", "1", element.getResourceId());
      SnmpUtil.getSnmpResource().getContainerDB().create(form);
      attribute = "NearEndRLT.TdmRxLoop";
      params.put("TdmRxLoop", "Enabled");
    }
    try {
      // the object of the form's attribute, as the form resolves its dotted name (AxxFormModel)
      params.put("moid", MgtUtil.getInstance().getMOID(form, attribute).toString());
      SetAttributesAction action = new SetAttributesAction();
      System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /**
   * As a form's attribute group does (AttributeGroupSubscriptionManager, DynamicDataService): the
   * terminal's id is reported as the stand-in holds it (held), and again when it is set; exits.
   */
  private static void subscribeToTheTerminal(MOID element, String held) throws Exception {
    MOID terminal = MgtUtil.getInstance().getMOID(new MOID(
        "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1", element.getResourceId()),
        "NearEndRLT.RltId");
    final BlockingQueue<Object> values = new LinkedBlockingQueue<Object>();
    DataSubscription subscription = new DataSubscription();
    subscription.addAttributeSource(terminal, "RltId", "id");
    new AttributeGroupSubscriptionManager().subscribe(new DynamicDataListener() {
      public void handleDataChange(DataChangeReport report) {
        values.add(report.getSourceId() + "=" + report.getValue());
      }
    }, subscription, terminal, "group");
    Object first = values.poll(20, TimeUnit.SECONDS);
    MgtUtil.getInstance().setAttribute(terminal, "RltId", "HOP-WEST");
    Object second = values.poll(20, TimeUnit.SECONDS);
    System.out.println("REPORTS " + first + " " + second);
    System.exit(("id=" + held).equals(String.valueOf(first)) && "id=HOP-WEST".equals(String.valueOf(second)) ? 0 : 1);
  }
}
