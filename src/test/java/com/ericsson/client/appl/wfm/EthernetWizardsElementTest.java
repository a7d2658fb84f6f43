package com.ericsson.client.appl.wfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.EthernetOverPdhConnection;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.PdhIme;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.X1;
import com.ericsson.mlcraft.common.topology.Poller;
import com.ericsson.mlne.im.MLNE;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.wfwizard.WorkflowStatus;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.impl.AbstractWFModel;
import no.dravivio.im.common.wfm.impl.GenericEngine;
import no.dravivio.mgt.MOID;

import org.junit.Test;

/**
 * The Ethernet wizards logged in to the stand-in of the element. What they rest on: the wizards
 * an element offers (the root's SupportedWizardTypes, which ETHLayer1Wizard and ETHLayer2Wizard
 * check before they start) follow its node processor unit: none for the element of element.data,
 * layer 1 and layer 2 for the element with an Ethernet switch (element.data read with
 * element-switch.data), whose switch (a customer bridge) and new VLAN connection (the
 * unregistered multicast constraint) the wizards' pages make at their start, and ETHWizard alone
 * where the switch has improved layer 1 (bit 8 of xfBridgeCapabilityBits). The jobs:
 * ETHLayer2Wizard's and ETHWizard's workflows walked as their pages walk them (task 2, configure
 * a LAN; the LAN; its speed; the summary the summary page sets and reads in the workflow), and the
 * finish that commits it sets the LAN's speed on the element; ETHLayer2Wizard's layer 2 connection
 * task (a new VLAN and its member port), whose finish makes the VLAN on the element;
 * ETHLayer1Wizard's Ethernet over PDH task (element-pdhime.data), whose finish connects the
 * PDH-IME to Ethernet and links an E1 to it.
 */
public class EthernetWizardsElementTest {

  @Test(timeout = 300000)
  public void wizardsFollowTheNodeProcessorUnit() throws Exception {
    // element.data alone offers no Ethernet wizard.
    assertEquals("[EMPTY]", run(new StandIn()));
    assertEquals("[EMPTY, ETH_LAYER1_WIZARD, ETH_LAYER2_WIZARD] customer bridge", run(switchData("")));
    assertEquals("[EMPTY, ETH_WIZARD]", run(switchData(IMPROVED_L1)));
  }

  @Test(timeout = 300000)
  public void layer2WizardSetsTheLanSpeed() throws Exception {
    setsTheLanSpeed("ETHLayer2", "");
  }

  @Test(timeout = 300000)
  public void ethWizardSetsTheLanSpeed() throws Exception {
    setsTheLanSpeed("ETHWizard", IMPROVED_L1);
  }

  /**
   * The layer 2 connection task: a new VLAN 10 "office" with switch port 2 (role I-NNI, the LAN
   * 1/7/2) is made on the element: its row of dot1qVlanStaticTable, the port its member, the
   * port's role.
   */
  @Test(timeout = 300000)
  public void layer2WizardMakesAVlan() throws Exception {
    try (StandIn standIn = switchData("").start()) {
      String out = standIn.runClient(EthernetWizardsElementTest.class, "ETHLayer2", "VLAN");
      // 6 is the length of "PAGES ". When the key is missing, indexOf gives -1 and the assert
      // fails on the wrong text.
      assertEquals("[WELCOME, TASKSELECTION, SELECTSWMODE, SELECTVLAN, CONFIGUREVLAN, SUMMARY]", out.substring(out.indexOf("PAGES ") + 6).split("\n")[0].trim());
      assertTrue(out, out.contains("<td>10</td><td>office</td>"));
      // Rows of dot1qVlanStaticTable, each column's OID ending in the VLAN id 10.
      assertEquals("office", standIn.variable("1.3.6.1.2.1.17.7.1.4.3.1.1.10").toString());
      // Port list bitmap: the first octet's top bit is port 1, so 0x40 makes port 2 the only
      // member.
      assertEquals("40:00:00:00", standIn.variable("1.3.6.1.2.1.17.7.1.4.3.1.2.10").toString());
      // Role 2 (I-NNI), as CONFIGUREVLAN sets it for switch port 2.
      assertEquals(2, standIn.variable("1.3.6.1.4.1.193.81.2.13.31.1.4.2").toInt());
    }
  }

  /**
   * The layer 2 connection task on a VLAN the element holds (Select VLAN, Modify existing): the
   * wizard lists the element's VLANs (1 "Default VLAN", 20 "lab"); VLAN 20 renamed "lab 2" with
   * switch port 2 a member reaches the element.
   */
  @Test(timeout = 300000)
  public void layer2WizardModifiesAVlan() throws Exception {
    try (StandIn standIn = switchData(VLAN_20).start()) {
      String out = standIn.runClient(EthernetWizardsElementTest.class, "ETHLayer2", "MODIFY");
      assertTrue(out, out.contains("VLANS [Default VLAN (1), lab (20)]"));
      assertTrue(out, out.contains("<td>20</td><td>lab 2</td>"));
      assertEquals("lab 2", standIn.variable("1.3.6.1.2.1.17.7.1.4.3.1.1.20").toString());
      // Before, VLAN 20 had 00:00:00:00, so 40:00:00:00 means port 2 was added by the wizard.
      assertEquals("40:00:00:00", standIn.variable("1.3.6.1.2.1.17.7.1.4.3.1.2.20").toString());
    }
  }

  /** A VLAN 20 "lab" with no member ports (unregistered multicast: filter), as the element holds it. */
  private static final String VLAN_20 = "1.3.6.1.2.1.17.7.1.4.3.1.1.20 s \"lab\"\n1.3.6.1.2.1.17.7.1.4.3.1.2.20 x 00:00:00:00\n"
      + "1.3.6.1.2.1.17.7.1.4.3.1.3.20 x 00:00:00:00\n1.3.6.1.2.1.17.7.1.4.3.1.4.20 x 00:00:00:00\n"
      + "1.3.6.1.2.1.17.7.1.4.3.1.5.20 i 1\n1.3.6.1.4.1.193.81.2.13.61.1.1.20 i 2\n";

  /**
   * ETHLayer1Wizard's Ethernet over PDH task on the element with the switch and a free PDH-IME
   * (element-pdhime.data without its NPU3, usage 513): its finish connects the PDH-IME to Ethernet
   * (usage 2) and links the E1 1/2/1 to it; it then waits for the element's new WAN interface.
   */
  @Test(timeout = 300000)
  public void layer1WizardConnectsThePdhIme() throws Exception {
    String pdhIme = new String(Files.readAllBytes(new File("stubs/element/element-pdhime.data").toPath()), "UTF-8");
    // Multiline mode makes ^ match every line start. Each line with "NPU3" is dropped together
    // with its newline.
    try (StandIn standIn = switchData(pdhIme.replaceAll("(?m)^.*\"NPU3\"\n", "") // the NPU3 B, which the wizards are offered for
        + "1.3.6.1.4.1.193.81.2.13.23.1.4.2147238785 i 513\n").start()) {
      String out = standIn.runClient(EthernetWizardsElementTest.class, "PDH");
      assertEquals("[WELCOME, L1TASKSELECTION, ASSIGNE1, SELECTLAN, LANSPEED, CONFUSERNWPRIOMAPPING, L1CONFQUEUES, SUMMARY]",
          out.substring(out.indexOf("PAGES ") + 6).split("\n")[0].trim());
      assertTrue(out, out.contains("Connected E1 to PDH-IME 1/7/1") && out.contains("<td>E1 1/2/1</td>"));
      assertEquals(2, standIn.variable("1.3.6.1.4.1.193.81.2.13.23.1.4.2147238785").toInt());
      assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.35.1.3.2147352832.2147238785").toInt());
      assertEquals(1, standIn.variable("1.3.6.1.4.1.193.81.2.13.23.1.8.2147238785").toInt());
      // The WAN interface the finish waits for, with usage 514.
      assertEquals(514, standIn.variable("1.3.6.1.4.1.193.81.2.13.23.1.4.2147230593").toInt()); // its WAN found, layer 1
    }
  }

  /** The switch's capabilities with improved layer 1 (xfBridgeCapabilityBits, bit 8). */
  private static final String IMPROVED_L1 = "1.3.6.1.4.1.193.81.2.13.27.0 x 00:80\n";

  private static void setsTheLanSpeed(String workflow, String line) throws Exception {
    try (StandIn standIn = switchData(line).start()) {
      String out = standIn.runClient(EthernetWizardsElementTest.class, workflow);
      assertEquals("[WELCOME, TASKSELECTION, SELECTLAN, LANSPEED, SUMMARY]", out.substring(out.indexOf("PAGES ") + 6).split("\n")[0].trim());
      assertTrue(out, out.contains("SUMMARY <p><b>LAN 1/7/2</b></p>") && out.contains("<td>10 Mbit/s full duplex</td>"));
      // 6 is the speed walkLanSpeed sets: 10 Mbit/s full duplex.
      assertEquals(6, standIn.variable("1.3.6.1.4.1.193.81.2.13.23.1.2.2147222401").toInt());
    }
  }

  /** element.data read with element-switch.data and the line. */
  private static StandIn switchData(String line) throws Exception {
    return new StandIn("element.data", "element-switch.data").add(line);
  }

  /** The client's answer, logged in to the stand-in with the data file. */
  private static String run(StandIn data) throws Exception {
    try (StandIn standIn = data.start()) {
      String out = standIn.runClient(EthernetWizardsElementTest.class);
      // 8 is the length of "WIZARDS ". When it is missing, the whole output is returned, so the
      // assert shows any trace.
      int at = out.indexOf("WIZARDS ");
      return at < 0 ? out : out.substring(at + 8).split("\n")[0].trim();
    }
  }

  /**
   * The client side: args the element's address, and the workflow of the wizard's job (with a
   * third argument its VLAN task). Prints what it finds and exits with 2.
   */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the icons of the wizards' components
      ElementSession.login(args[0]);
      // walkPdh and walkLanSpeed end with System.exit(2). So the WIZARDS line below is printed
      // only when there is no second argument.
      if (args.length > 1 && args[1].equals("PDH")) {
        walkPdh();
      } else if (args.length > 1) {
        walkLanSpeed(args[1], args.length > 2 ? args[2] : null);
      }
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      EnumSet<?> wizards = (EnumSet<?>) MgtUtil.getInstance().getAttribute(root, "SupportedWizardTypes");
      String text = wizards.toString();
      // Building a Layer2Connection as the pages do at start. A throw here leads to exit 1, and
      // the trace shows in the output.
      if (wizards.contains(MLNE.MlcWizardTypes.ETH_LAYER2_WIZARD)) { // the pages' switch and new VLAN
        text += Switch.getSwitch().isCustomerMode() ? " customer bridge" : " no bridge mode";
        new Layer2Connection();
      }
      System.out.println("WIZARDS " + text);
      // Status 2 marks a normal end; status 1 marks a thrown one.
      System.exit(2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }

  /**
   * The wizard's workflow (as EngineFactory makes it from workflows.env.xml), each page
   * setting what it sets: the task, the selected LAN, its speed 10 Mbit/s full duplex (6); or the
   * new VLAN and its member port; the summary; then the finish's commit.
   */
  private static void walkLanSpeed(String workflow, String vlan) throws Exception {
    // The client JVM runs one level below the checkout, hence "../".
    Env def = new Env("../res/config/workflows.env.xml", false).getEnv(workflow);
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class).newInstance(workflow, "../res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    LanConnection lan = LanConnection.getAll().get(0);
    Layer2Connection l2 = new Layer2Connection();
    List<String> pages = new ArrayList<String>();
    for (String page = "WELCOME"; ; ) {
      engine.setCurrentActivity(page);
      pages.add(page);
      if (page.equals("TASKSELECTION")) {
        // Task 5 is the layer 2 connection task; task 2 configures a LAN.
        engine.set("SelectedTask", vlan != null ? 5 : 2);
      } else if (page.equals("SELECTSWMODE")) {
        engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      } else if (page.equals("SELECTVLAN")) {
        // SELECTVLAN lies only on task 5's path, where vlan is never null.
        if (vlan.equals("MODIFY")) { // the element's VLANs, as the page lists them; VLAN 20 renamed
          System.out.println("VLANS " + Layer2Connection.getAll());
          // Index 1 is "lab" (20), listed after "Default VLAN" (1).
          l2 = Layer2Connection.getAll().get(1);
          l2.setName("lab 2");
        } else {
          l2.setId(10);
          l2.setName("office");
        }
        // The summary page reads its summary from this attribute.
        engine.set("SelectedConnectionOverview", l2);
      } else if (page.equals("CONFIGUREVLAN")) { // LAN 1/7/2 on switch port 2, role I-NNI
        SwitchPort sp = SwitchPort.getByNumber(2);
        sp.setRole(new AxxEnum(2, "SWITCH_PORT_ROLE"));
        sp.setInterfaceConnection(lan);
        l2.addPort(sp);
        engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      } else if (page.equals("SELECTLAN")) {
        engine.set("SelectedConnectionOverview", lan);
      } else if (page.equals("LANSPEED")) {
        // The speed enum is changed, then set back on the port.
        AxxEnum speed = lan.getLanPort().getSpeed(false);
        speed.setValue(6);
        lan.getLanPort().setSpeed(speed);
        engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      } else if (page.equals("SUMMARY")) { // the page's summary, set in the workflow and read back
        engine.set("SUMMARY", ((AbstractOverviewComponent) engine.get("SelectedConnectionOverview")).getSummaryData());
        System.out.println("SUMMARY " + engine.get("SUMMARY"));
        break;
      }
      List<String> path = new ArrayList<String>();
      for (Activity activity : engine.getActivities()) {
        path.add(activity.getId());
      }
      // The next page is taken from the path as it stands after this page's sets. SUMMARY breaks
      // out before it could run past the end.
      page = path.get(path.indexOf(page) + 1);
    }
    engine.commit(new WorkflowStatus(new JTextArea(), new JProgressBar())); // as the summary page's Finish
    System.out.println("PAGES " + pages);
    System.exit(2);
  }

  /**
   * ETHLayer1Wizard's Ethernet over PDH task walked as its pages walk it: the new PDH connection
   * (SelectEPLPage), the free PDH-IME and its first E1 (AssignX1Page), the LAN (SelectLANPage),
   * the summary; then the finish's commit.
   */
  private static void walkPdh() throws Exception {
    Env def = new Env("../res/config/workflows.env.xml", false).getEnv("ETHLayer1");
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class).newInstance("ETHLayer1", "../res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    Layer1Connection l1 = new Layer1Connection();
    List<String> pages = new ArrayList<String>();
    for (String page = "WELCOME"; ; ) {
      engine.setCurrentActivity(page);
      pages.add(page);
      if (page.equals("L1TASKSELECTION")) {
        engine.set("SelectedTask", "NewPDH");
        engine.set("SelectedL1Type", "PDH");
        // Set before ASSIGNE1, which reads the PDH-IMEs from the workflow.
        engine.set("AvailablePdhImes", PdhIme.getAll()); // none is in a connection (SelectEPLPage)
      } else if (page.equals("ASSIGNE1")) {
        EthernetOverPdhConnection pdh = new EthernetOverPdhConnection();
        // The first PDH-IME and the first X1. The test expects E1 1/2/1 linked.
        PdhIme ime = PdhIme.getAll().get(0);
        ime.addX1(X1.getAll().get(0));
        pdh.setIme(ime);
        l1.setWanConnection(pdh);
        engine.set("SelectedConnectionOverview", l1);
      } else if (page.equals("SELECTLAN")) {
        l1.setLanConnection(LanConnection.getAll().get(0));
      } else if (page.equals("SUMMARY")) {
        engine.set("SUMMARY", l1.getSummaryData());
        System.out.println("SUMMARY " + engine.get("SUMMARY"));
        break;
      }
      // Runs for every page except SUMMARY, after that page's own sets.
      engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      List<String> path = new ArrayList<String>();
      for (Activity activity : engine.getActivities()) {
        path.add(activity.getId());
      }
      page = path.get(path.indexOf(page) + 1);
    }
    Poller poller = Poller.Instance("PhysicalAndIfPoller"); // the entity manager's first poll, after
    // wait needs the poller's monitor. It returns on the poller's notify or after 30 s, whichever
    // comes first.
    synchronized (poller) { // which it sees the interfaces the finish makes (WanPort.waitForWanCreation)
      poller.wait(30000);
    }
    engine.commit(new WorkflowStatus(new JTextArea(), new JProgressBar())); // as the summary page's Finish
    System.out.println("PAGES " + pages);
    System.exit(2);
  }
}
