package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import element.ElementAgent;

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
import no.dravivio.il.snmp.SnmpResource;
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
 * The jobs of the older radio model, logged in to the stand-in of the element (stubs/element) on
 * a free port: the Apply of Configure RAU (Rau.Configure, res/forms/BasicModuleConfRAU.form) and
 * of the basic interface form of the RF (Rf.OpenRFConfig) and of the radio unit interface
 * (RauIf.Configure, by its performance type; res/forms/BasicIfConf.form) and of Configure Bonding
 * If (BondingIf.Configure, by the performance type of the terminal's bonding interface;
 * res/forms/BondingIF_Configure.form), the Reset of RF Power (Rf.OpenRFPower, res/forms/RFPower.form),
 * the Clear of the radio unit interface's performance (RauIf.Performance through RL.OpenRLHop,
 * res/forms/PerformanceRadioMCSimple.form),
 * the reset of radio link terminal 1 (RadioLinkTerminal.ResetRLT, from res/forms/ConfigureRlt.form),
 * and the near-end
 * id of Configure Radio Link (RL.OpenRLConfig, res/forms/CRL_MC.form), reach the stand-in, on the
 * objects that the loaders find in it; and a scan that the spectrum form's handler starts on the RF of the hop's
 * terminal (SpectrumDiagnosticsHandler) ends with the stand-in's points. As
 * RadioLinkTerminalElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class RadioModelElementTest {
  private static final String HOP = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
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
  public void rauAssetIdReachesTheElement() throws Exception {
    runClient("Rau");
    assertEquals("radio-east", get("1.3.6.1.2.1.47.1.1.1.1.15.1954820607"));
  }

  @Test
  public void rfAliasReachesTheElement() throws Exception {
    runClient("Rf");
    assertEquals("radio west", get("1.3.6.1.2.1.31.1.1.1.18.2146697601"));
  }

  @Test
  public void rauIfAliasReachesTheElement() throws Exception {
    runClient("RauIf");
    assertEquals("modem west", get("1.3.6.1.2.1.31.1.1.1.18.2146705793"));
  }

  @Test
  public void bondingIfAliasReachesTheElement() throws Exception {
    runClient("BondingIf");
    assertEquals("bonding west", get("1.3.6.1.2.1.31.1.1.1.18.2146460033"));
  }

  @Test
  public void nearEndIdReachesTheElement() throws Exception {
    runClient("RL");
    // xfTermId of the hop's near-end terminal (logical entity 2)
    assertEquals("SITE-EAST", get("1.3.6.1.4.1.193.81.2.40.9.1.3.2"));
  }

  @Test
  public void rfPowerResetReachesTheElement() throws Exception {
    runClient("RfPower");
    // RF Power's Reset (the radio unit is in service): the highest input since reset is now's
    assertEquals("-453", get("1.3.6.1.4.1.193.81.2.40.12.1.6.2146697601"));
  }

  @Test
  public void rauIfCountersClearReachesTheElement() throws Exception {
    runClient("RauIfPerformance");
    // xfRadioIfPerfReset of the radio unit interface: 1, set by the performance form's Clear
    assertEquals("1", get("1.3.6.1.4.1.193.81.2.40.13.1.1.2146705793"));
  }

  @Test
  public void terminalResetReachesTheElement() throws Exception {
    runClient("ResetRLT");
    // xfRLTReset of radio link terminal 1: 3, as ResetRLTAction's worker sets RltReset
    assertEquals("3", get("1.3.6.1.4.1.193.81.2.40.14.1.1.1"));
  }

  @Test
  public void rfPowerPerformanceResetReachesTheElement() throws Exception {
    runClient("RfPowerPerformance");
    // xfRFPerfCur24hRLTS1 of the radio unit interface: 0, cleared by Reset Counters
    assertEquals("0", get("1.3.6.1.4.1.193.81.2.40.61.1.11.2146705793"));
  }

  @Test
  public void spectrumScanEnds() throws Exception {
    runClient("Spectrum");
    // xfRFSpectrumDiagOperStatus of the hop's RF: 4 finished
    assertEquals("4", get("1.3.6.1.4.1.193.81.2.40.6.1.3.2146697601"));
  }

  private static void runClient(String job) throws Exception {
    File home = Files.createTempDirectory("radio-home").toFile();
    File out = new File(home, "out.txt");
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<String>(Arrays.asList(
        new File(System.getProperty("java.home"), "bin/java").getPath(), "--add-exports",
        "java.base/sun.net.util=ALL-UNNAMED", "-Djava.awt.headless=true", "-Duser.home=" + home.getPath(), "-cp",
        classPath + File.pathSeparator + new File("").getAbsolutePath(), RadioModelElementTest.class.getName(),
        "127.0.0.1:" + port, job));
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true).redirectOutput(out)
        .start();
    assertTrue("client ran over two minutes", p.waitFor(2, TimeUnit.MINUTES));
    assertEquals(new String(Files.readAllBytes(out.toPath()), "UTF-8"), 0, p.exitValue());
  }

  /** What the stand-in answers now for an object, by an SNMP GET of its own. */
  private static String get(String oid) throws Exception {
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
      return snmp.send(pdu, target).getResponse().get(0).getVariable().toString();
    } finally {
      snmp.close();
    }
  }

  /**
   * The client side in this JVM: args host, job. Logs in, makes the element the current one as
   * the desktop does, finds the job's object as its action does and runs the form's Apply (Rau:
   * the radio unit, Rf: its RF, RL: the radio link configuration of the hop, by the dotted name
   * the form gives; RauIf: its radio unit interface; BondingIf: the bonding interface of radio
   * link terminal 1) or the handler's scan (Spectrum: the scan object of the RF of the hop's
   * terminal, set to a sub band scan and read until it ends); exits with 0 when it ran.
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
    MOID hop = new MOID(HOP, "Radio_Link_Hop:2.3", element.getResourceId());
    try {
      Map<String, String> params = new HashMap<String, String>();
      if (args[1].equals("Spectrum")) {
        MOID terminal = RelationSearchUtil.getChildren(hop,
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1).get(0);
        MOID rf = RLMoidHelper.getRFMoid(terminal, false, false);
        MOID scan = new MOID("com.ericsson.mlne.im.app.rl.common.spectrum.SpectrumRadio", rf.getObjectId().toString(),
            element.getResourceId());
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        resource.setAttribute(scan, "ScanAdminStatus", Integer.valueOf(3));
        Object state = null;
        for (int i = 0; i < 40 && !Integer.valueOf(4).equals(state); i++) {
          Thread.sleep(500);
          state = resource.getAttribute(scan, "ScanOperStatus");
        }
        System.out.println("STATE " + state);
        System.exit(Integer.valueOf(4).equals(state) ? 0 : 1);
      }
      if (args[1].equals("ResetRLT")) {
        // the terminal of Configure Radio Link Terminal's form, as its Reset names it
        // (%form.RltId.moid%), reset as ResetRLTAction's worker does; what the reset strategy then
        // does to the management tree, which this client has not, is logged as the worker logs it
        MOID terminal = MgtUtil.getInstance().getMOID(new MOID(
            "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1", element.getResourceId()),
            "NearEndRLT.RltId");
        try {
          MgtUtil.getInstance().setAttribute(terminal, "RltReset", 3);
        } catch (Exception e) {
          System.out.println("LOGGED " + e);
        }
        System.exit(0);
      }
      MOID target;
      String attribute;
      if (args[1].equals("Rau")) {
        target = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", "RAU 1:1954820607",
            element.getResourceId());
        attribute = "AssetID";
        params.put(attribute, "radio-east");
      } else if (args[1].equals("Rf")) {
        target = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", "RF:2146697601",
            element.getResourceId());
        attribute = "AliasName";
        params.put(attribute, "radio west");
      } else if (args[1].equals("RfPower")) {
        // the power form's object, as Rf.OpenRFPower names it (RfAppContext), and its Reset
        target = new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformance", "RF:2146697601",
            element.getResourceId());
        Object input = MgtUtil.getInstance().getAttribute(target, "LSCurrentRFIn");
        System.out.println("INPUT " + input);
        if (!"-45.3 dBm".equals(input)) {
          System.exit(1);
        }
        attribute = "LSReset";
        params.put(attribute, "true");
      } else if (args[1].equals("RfPowerPerformance")) {
        // the RF's performance data, as RFPowerPerformance.form and RFPowerPerformanceIntervals.form
        // name it (Rf.OpenRFPowerPerformance, Rf.OpenRFPowerPMInterval): a current counter, the
        // past 15-minute intervals, and Reset Counters
        MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", "RF:2146697601",
            element.getResourceId());
        Object shown = server.getAttribute(MgtUtil.getInstance().getMOID(rf, "RFPerformanceData.RFCurrent24h.RLTS1"),
            "RLTS1");
        target = MgtUtil.getInstance().getMOID(rf, "RFPerformanceData.ResetCounters");
        MOID[] rows = MgtUtil.getInstance().getChildren(
            ((no.dravivio.mgt.AttRef) server.getAttribute(target, "RFPerformanceInterval15min")).getMoid(), null);
        System.out.println("SHOWN " + shown + ", " + rows.length + " intervals, 3: "
            + server.getAttribute(rows[2], "RLMin") + " " + server.getAttribute(rows[2], "Time"));
        if (!"2 s".equals(shown) || rows.length != 3) {
          System.exit(1);
        }
        attribute = "ResetCounters";
        params.put(attribute, "1");
      } else if (args[1].equals("RauIfPerformance")) {
        // the hop's performance view, as RL.OpenRLHop makes it for RauIf.Performance, on the
        // radio unit interface it selects
        target = new MOID("com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance", hop.getObjectId().toString(),
            element.getResourceId());
        MOID rauIf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:2146705793",
            element.getResourceId());
        server.setAttribute(server.queryMBeans(target).get(0), new no.dravivio.mgt.Attribute("SelectedMoid", rauIf));
        attribute = "MocMoi";
        System.out.println("SHOWN " + MgtUtil.getInstance().getAttribute(target, attribute));
        attribute = "ClearNearEndCounters";
        params.put(attribute, "1");
      } else if (args[1].equals("RauIf") || args[1].equals("BondingIf")) {
        // RauIfAppContext opens the basic interface form for the type 2 (no 15-minute
        // performance), BondingIfAppContext its configure form for any type but 5
        boolean rauIf = args[1].equals("RauIf");
        target = rauIf ? new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",
            "RAU IF:2146705793", element.getResourceId()) : new MOID(
            "com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:2146460033", element.getResourceId());
        Object type = MgtUtil.getInstance().getAttribute(target, "PerformanceType");
        System.out.println("TYPE " + type);
        if (((no.dravivio.common.val.AxxEnum) type).value() != (rauIf ? 2 : 3)) {
          System.exit(1);
        }
        attribute = "AliasName";
        params.put(attribute, rauIf ? "modem west" : "bonding west");
      } else {
        // the form's object, as OpenRLConfigAction names it, and its dotted attribute (AxxFormModel)
        MOID form = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink",
            hop.getObjectId().toString(), element.getResourceId());
        target = MgtUtil.getInstance().getMOID(form, "NearEndConfig.NearEndID");
        attribute = "NearEndID";
        params.put(attribute, "SITE-EAST");
      }
      // the form shows the value first
      if (!attribute.equals("LSReset") && !attribute.equals("ClearNearEndCounters") && !attribute.equals("ResetCounters")) {
        System.out.println("SHOWN " + MgtUtil.getInstance().getAttribute(target, attribute));
      }
      if (attribute.equals("NearEndID")) {
        // the radio terminal's setAttributes reads the form viewer's model (MLCraftFormViewer),
        // which a client without its desktop has not: its setter, as that applies it
        MgtUtil.getInstance().setAttribute(target, attribute, params.get(attribute));
      } else {
        params.put("moid", target.toString());
        SetAttributesAction action = new SetAttributesAction();
        System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
