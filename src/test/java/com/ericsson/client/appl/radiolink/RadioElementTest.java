package com.ericsson.client.appl.radiolink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.ericsson.client.appl.interfaces.BondingIfAppContext;
import com.ericsson.client.appl.interfaces.RauIfAppContext;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.AttributeGroupSubscriptionManager;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import element.ElementSession;
import element.StandIn;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.appl.mlcraft.SetAttributesAction;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.CommandID;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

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
 * terminal (SpectrumDiagnosticsHandler) ends with the stand-in's points. The performance forms
 * that the interfaces' types have none of (RauIf.PerformanceIntervals for the radio unit
 * interface's type 2, BondingIf.Performance for the bonding interface's type 3) open nothing.
 * <p>
 * The Apply of the radio link terminal's forms, logged in to the stand-in of the element
 * (stubs/element) on a free port: in Configure Radio Link Terminal (RadioLinkTerminal.ConfigureRLT,
 * res/forms/ConfigureRlt.form) the terminal id of the configuration's near-end terminal, in Radio
 * Link Terminal Loops (RadioLinkTerminal.RltLoop, res/forms/RL4Loops.form) its TDM Rx loop, set
 * through the Mlcraft context's SetAttributes on the object the form's dotted attribute names,
 * reach the stand-in; and what a form's attribute group subscribes to through the
 * DynamicDataService comes back from it.
 * <p>
 * The client side runs from bin/ in a JVM of its own (main below), which logs in once and runs all
 * the jobs.
 */
public class RadioElementTest {
  private static final String HOP = "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void rauAssetIdReachesTheElement() throws Exception {
    ran("Rau");
    assertEquals("radio-east", standIn.get("1.3.6.1.2.1.47.1.1.1.1.15.1954820607"));
  }

  @Test
  public void rfAliasReachesTheElement() throws Exception {
    ran("Rf");
    assertEquals("radio west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146697601"));
  }

  @Test
  public void rauIfAliasReachesTheElement() throws Exception {
    ran("RauIf");
    assertEquals("modem west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146705793"));
  }

  @Test
  public void bondingIfAliasReachesTheElement() throws Exception {
    ran("BondingIf");
    assertEquals("bonding west", standIn.get("1.3.6.1.2.1.31.1.1.1.18.2146460033"));
  }

  @Test
  public void performanceFormsTheTypeHasNotOpenNothing() throws Exception {
    ran("RauIf");
    // The context's execute returns what it opened. Printed as "null", it shows that no form
    // opened for the interface's performance type.
    assertTrue(out[1], out[1].contains("NO FORM PerformanceIntervals null"));
    ran("BondingIf");
    assertTrue(out[1], out[1].contains("NO FORM Performance null"));
  }

  @Test
  public void nearEndIdReachesTheElement() throws Exception {
    ran("RL");
    // xfTermId of the hop's near-end terminal (logical entity 2)
    assertEquals("SITE-EAST", standIn.get("1.3.6.1.4.1.193.81.2.40.9.1.3.2"));
  }

  @Test
  public void rfPowerResetReachesTheElement() throws Exception {
    ran("RfPower");
    // RF Power's Reset (the radio unit is in service): the highest input since reset is now's
    assertEquals("-453", standIn.get("1.3.6.1.4.1.193.81.2.40.12.1.6.2146697601"));
  }

  @Test
  public void rauIfCountersClearReachesTheElement() throws Exception {
    ran("RauIfPerformance");
    // xfRadioIfPerfReset of the radio unit interface: 1, set by the performance form's Clear
    assertEquals("1", standIn.get("1.3.6.1.4.1.193.81.2.40.13.1.1.2146705793"));
  }

  @Test
  public void terminalResetReachesTheElement() throws Exception {
    ran("ResetRLT");
    // xfRLTReset of radio link terminal 1: 3, as ResetRLTAction's worker sets RltReset
    assertEquals("3", standIn.get("1.3.6.1.4.1.193.81.2.40.14.1.1.1"));
  }

  @Test
  public void rfPowerPerformanceResetReachesTheElement() throws Exception {
    ran("RfPowerPerformance");
    // xfRFPerfCur24hRLTS1 of the radio unit interface: 0, cleared by Reset Counters
    assertEquals("0", standIn.get("1.3.6.1.4.1.193.81.2.40.61.1.11.2146705793"));
  }

  @Test
  public void spectrumScanEnds() throws Exception {
    ran("Spectrum");
    // xfRFSpectrumDiagOperStatus of the hop's RF: 4 finished
    assertEquals("4", standIn.get("1.3.6.1.4.1.193.81.2.40.6.1.3.2146697601"));
  }

  private static final String TERMINAL_ID = "1.3.6.1.4.1.193.81.2.40.3.1.2.1";
  private static String held;
  private static String[] out;

  /**
   * One client runs the jobs: the subscription first (on the id the stand-in holds), the radio
   * link terminal's Applies, then the older model's (RfPowerPerformance reads counters before any
   * clear; the terminal's reset last).
   */
  @BeforeClass
  public static void runClient() throws Exception {
    // Read before the client starts, since the client's jobs overwrite this value; the
    // subscription's first report must equal it.
    held = standIn.get(TERMINAL_ID);
    // The order is a rule. "held" must follow "DynamicData" directly, since main takes it as that
    // job's argument. DynamicData runs before ConfigureRLT, so the final id is HOP-EAST.
    // RfPowerPerformance reads before RauIfPerformance clears, and ResetRLT comes last. out[0] is
    // the client's exit code and out[1] its output.
    out = standIn.call(RadioElementTest.class, "DynamicData", held, "RltLoop", "ConfigureRLT", "Rau", "Rf",
        "RfPower", "RfPowerPerformance", "RauIfPerformance", "RauIf", "BondingIf", "RL", "Spectrum", "ResetRLT");
  }

  /** The job ran in the client, which ran all the jobs and ended with 0. */
  private static void ran(String job) throws Exception {
    // "JOB x" is printed before the job starts, so this only proves the job was reached. The exit
    // code 0 proves every job returned true, so one failing job fails every test that calls ran.
    assertTrue(out[1], out[1].contains("JOB " + job));
    assertEquals(out[1], "0", out[0]);
  }

  @Test
  public void terminalIdReachesTheElement() throws Exception {
    assertTrue(out[1], out[1].contains("DONE ConfigureRLT"));
    // HOP-EAST rather than the subscription's HOP-WEST, since ConfigureRLT runs after DynamicData.
    assertEquals("HOP-EAST", standIn.get(TERMINAL_ID));
  }

  /** What a form's attribute group subscribes to comes back from the stand-in (DynamicDataService). */
  @Test
  public void subscribedValueComesBack() throws Exception {
    // "id" is the source id given to addAttributeSource. A report missing within 20 seconds prints
    // here as "null".
    assertTrue(out[1], out[1].contains("REPORTS id=" + held + " id=HOP-WEST"));
    assertTrue(out[1], out[1].contains("HELD HOP-WEST"));
  }

  @Test
  public void loopReachesTheElement() throws Exception {
    assertTrue(out[1], out[1].contains("DONE RltLoop"));
    // xfTdmRxLoop of the terminal's TDM interface: 2 enabled
    assertEquals("2", standIn.get("1.3.6.1.4.1.193.81.2.40.4.1.2.2146451841"));
  }

  /**
   * The client side in this JVM: args host, jobs (DynamicData takes the id held). Logs in once, makes the element the current one as
   * the desktop does, finds the job's object as its action does and runs the form's Apply (Rau:
   * the radio unit, Rf: its RF, RL: the radio link configuration of the hop, by the dotted name
   * the form gives; RauIf: its radio unit interface; BondingIf: the bonding interface of radio
   * link terminal 1) or the handler's scan (Spectrum: the scan object of the RF of the hop's
   * terminal, set to a sub band scan and read until it ends); exits with 0 when all ran.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    ManagementServer server = ElementSession.server();
    MgtUtil.getInstance().setCurrentNe(element);
    // The Spectrum, RauIfPerformance and RL jobs derive their objects from this hop.
    MOID hop = new MOID(HOP, "Radio_Link_Hop:2.3", element.getResourceId());
    try {
      // Starts at 1 because args[0] is the address.
      for (int i = 1; i < args.length; i++) {
        System.out.println("JOB " + args[i]);
        if (args[i].equals("DynamicData")) {
          // args[++i] consumes the held id, so the loop does not run it as a job. The port is what
          // follows the first ':' of args[0]: "localhost:1161" gives 1161. Without a ':', the
          // whole address is parsed, and the NumberFormatException ends the client with 1.
          subscribeToTheTerminal(element, args[++i], Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1)));
        } else if (args[i].equals("RltLoop") || args[i].equals("ConfigureRLT")) {
          apply(element, args[i]);
        } else if (!job(args[i], server, element, hop)) {
          System.exit(1);
        }
      }
    } catch (Throwable t) {
      // The trace goes to standard output, which the test reads as out[1] and shows in its failure
      // messages.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Reached only when every job ran; 0 is the code that ran() checks.
    System.exit(0);
  }

  /** Runs the job; false when what it shows is not the stand-in's. */
  private static boolean job(String job, ManagementServer server, MOID element, MOID hop) throws Exception {
    {
      Map<String, String> params = new HashMap<String, String>();
      if (job.equals("Spectrum")) {
        // The hop's first Radio_Link_Terminal child one level down. With none, get(0) throws and
        // the client exits with 1.
        MOID terminal = RelationSearchUtil.getChildren(hop,
            "com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal", 1).get(0);
        MOID rf = RLMoidHelper.getRFMoid(terminal, false, false);
        // The scan object shares the RF's object id.
        MOID scan = new MOID("com.ericsson.mlne.im.app.rl.common.spectrum.SpectrumRadio", rf.getObjectId().toString(),
            element.getResourceId());
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        resource.setAttribute(scan, "ScanAdminStatus", Integer.valueOf(3));
        Object state = null;
        // Polls every 500 ms at most 40 times, so a scan has 20 seconds to reach 4. A null state
        // never equals 4, so the first read always happens.
        for (int i = 0; i < 40 && !Integer.valueOf(4).equals(state); i++) {
          Thread.sleep(500);
          state = resource.getAttribute(scan, "ScanOperStatus");
        }
        System.out.println("STATE " + state);
        // False when the scan has not ended in time, which ends the client with 1.
        return Integer.valueOf(4).equals(state);
      }
      if (job.equals("ResetRLT")) {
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
        return true;
      }
      MOID target;
      String attribute;
      if (job.equals("Rau")) {
        target = new MOID("com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End_MC", "RAU 1:1954820607",
            element.getResourceId());
        attribute = "AssetID";
        params.put(attribute, "radio-east");
      } else if (job.equals("Rf")) {
        target = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", "RF:2146697601",
            element.getResourceId());
        attribute = "AliasName";
        params.put(attribute, "radio west");
      } else if (job.equals("RfPower")) {
        // the power form's object, as Rf.OpenRFPower names it (RfAppContext), and its Reset
        target = new MOID("com.ericsson.mlcraft.im.app.rl.common.perf.RFPerformance", "RF:2146697601",
            element.getResourceId());
        Object input = MgtUtil.getInstance().getAttribute(target, "LSCurrentRFIn");
        System.out.println("INPUT " + input);
        if (!"-45.3 dBm".equals(input)) {
          return false;
        }
        attribute = "LSReset";
        params.put(attribute, "true");
      } else if (job.equals("RfPowerPerformance")) {
        // the RF's performance data, as RFPowerPerformance.form and RFPowerPerformanceIntervals.form
        // name it (Rf.OpenRFPowerPerformance, Rf.OpenRFPowerPMInterval): a current counter, the
        // past 15-minute intervals, and Reset Counters
        MOID rf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End_MC", "RF:2146697601",
            element.getResourceId());
        Object shown = server.getAttribute(MgtUtil.getInstance().getMOID(rf, "RFPerformanceData.RFCurrent24h.RLTS1"),
            "RLTS1");
        target = MgtUtil.getInstance().getMOID(rf, "RFPerformanceData.ResetCounters");
        // The 15-minute intervals are the children of the object the AttRef names.
        MOID[] rows = MgtUtil.getInstance().getChildren(
            ((no.dravivio.mgt.AttRef) server.getAttribute(target, "RFPerformanceInterval15min")).getMoid(), null);
        // rows[2] is read before the length check, so fewer than three intervals end in an
        // exception and exit 1 rather than false.
        System.out.println("SHOWN " + shown + ", " + rows.length + " intervals, 3: "
            + server.getAttribute(rows[2], "RLMin") + " " + server.getAttribute(rows[2], "Time"));
        // The counters are read before any Clear, so RfPowerPerformance must stay ahead of
        // RauIfPerformance in the job list.
        if (!"2 s".equals(shown) || rows.length != 3) {
          return false;
        }
        attribute = "ResetCounters";
        params.put(attribute, "1");
      } else if (job.equals("RauIfPerformance")) {
        // the hop's performance view, as RL.OpenRLHop makes it for RauIf.Performance, on the
        // radio unit interface it selects
        target = new MOID("com.ericsson.mlcraft.im.app.rl.mc.ViewRadioPerformance", hop.getObjectId().toString(),
            element.getResourceId());
        MOID rauIf = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC", "RAU IF:2146705793",
            element.getResourceId());
        // SelectedMoid is set on the view's registered MBean, found by query, before the Clear, so
        // the Clear acts on this radio unit interface.
        server.setAttribute(server.queryMBeans(target).get(0), new no.dravivio.mgt.Attribute("SelectedMoid", rauIf));
        attribute = "MocMoi";
        // MocMoi only shows what the view selected. The attribute then becomes the Clear, which
        // the check below keeps from being read.
        System.out.println("SHOWN " + MgtUtil.getInstance().getAttribute(target, attribute));
        attribute = "ClearNearEndCounters";
        params.put(attribute, "1");
      } else if (job.equals("RauIf") || job.equals("BondingIf")) {
        // RauIfAppContext opens the basic interface form for the type 2 (no 15-minute
        // performance), BondingIfAppContext its configure form for any type but 5
        boolean rauIf = job.equals("RauIf");
        target = rauIf ? new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End_MC",
            "RAU IF:2146705793", element.getResourceId()) : new MOID(
            "com.ericsson.mlne.im.app.rl.rlv4.interfaces.BondingIF", "BONDING IF:2146460033", element.getResourceId());
        Object type = MgtUtil.getInstance().getAttribute(target, "PerformanceType");
        System.out.println("TYPE " + type);
        // The type must be an AxxEnum, or the cast ends the client with 1. It must be 2 for the
        // radio unit interface and 3 for the bonding interface; anything else returns false.
        if (((no.dravivio.common.val.AxxEnum) type).value() != (rauIf ? 2 : 3)) {
          return false;
        }
        // Created only once; the second of RauIf and BondingIf finds it.
        if (CommandManager.getInstance() == null) {
          CommandManager.create(); // the desktop's, which runs the actions' commands
        }
        ApplicationContext context = rauIf ? new RauIfAppContext() : new BondingIfAppContext();
        context.initialize();
        String action = rauIf ? "PerformanceIntervals" : "Performance";
        params.put("moid", target.toString());
        // The "moid" entry names the object for the context. Its null result is what
        // performanceFormsTheTypeHasNotOpenNothing expects.
        System.out.println("NO FORM " + action + " " + context.execute(new CommandID(action), params));
        // Drops the context's moid before the Apply's params; the moid is put back below.
        params.clear();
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
        // SetAttributesAction writes the remaining entries, attribute name to value, on the object
        // "moid" names.
        params.put("moid", target.toString());
        SetAttributesAction action = new SetAttributesAction();
        System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
      }
    }
    return true;
  }

  /** The form's Apply of the job (ConfigureRLT, RltLoop). */
  private static void apply(MOID element, String job) throws Exception {
    Map<String, String> params = new HashMap<String, String>();
    MOID form;
    String attribute;
    if (job.equals("ConfigureRLT")) {
      form = new MOID("com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1",
          element.getResourceId());
      // The params key is only the last part of the dotted name, since the action sets it on the
      // resolved object.
      attribute = "NearEndRLT.RltId";
      params.put("RltId", "HOP-EAST");
    } else {
      form = new MOID("com.ericsson.mlne.im.app.rl.rlv4.logical.hop.Radio_Link_Hop_Ex", "1", element.getResourceId());
      // Created before its dotted name is resolved below.
      SnmpUtil.getSnmpResource().getContainerDB().create(form);
      attribute = "NearEndRLT.TdmRxLoop";
      params.put("TdmRxLoop", "Enabled");
    }
    // the object of the form's attribute, as the form resolves its dotted name (AxxFormModel)
    params.put("moid", MgtUtil.getInstance().getMOID(form, attribute).toString());
    SetAttributesAction action = new SetAttributesAction();
    System.out.println("RESULT " + action.execute(AxxParam.create(action, params)));
    System.out.println("DONE " + job);
  }

  /**
   * As a form's attribute group does (AttributeGroupSubscriptionManager, DynamicDataService): the
   * terminal's id is reported as the stand-in holds it (held), and again when it is set; prints
   * what the stand-in on the port then holds.
   */
  private static void subscribeToTheTerminal(MOID element, String held, int port) throws Exception {
    MOID terminal = MgtUtil.getInstance().getMOID(new MOID(
        "com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigRadioLink", "1", element.getResourceId()),
        "NearEndRLT.RltId");
    // Unbounded. The listener only adds, and it may be called on another thread.
    final BlockingQueue<Object> values = new LinkedBlockingQueue<Object>();
    DataSubscription subscription = new DataSubscription();
    subscription.addAttributeSource(terminal, "RltId", "id");
    new AttributeGroupSubscriptionManager().subscribe(new DynamicDataListener() {
      public void handleDataChange(DataChangeReport report) {
        values.add(report.getSourceId() + "=" + report.getValue());
      }
    }, subscription, terminal, "group");
    // poll returns null after 20 seconds without a report, which prints as "null" rather than
    // throwing.
    Object first = values.poll(20, TimeUnit.SECONDS);
    // Set only after the first report, so the second report is the change and not the initial
    // value.
    MgtUtil.getInstance().setAttribute(terminal, "RltId", "HOP-WEST");
    Object second = values.poll(20, TimeUnit.SECONDS);
    System.out.println("REPORTS " + first + " " + second);
    System.out.println("HELD " + ElementSession.get(port, TERMINAL_ID));
  }
}
