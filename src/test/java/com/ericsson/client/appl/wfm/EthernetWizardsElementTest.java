package com.ericsson.client.appl.wfm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.Switch;
import com.ericsson.client.appl.ethernet.EthernetCountersElementTest;
import com.ericsson.mlne.im.MLNE;

import element.ElementAgent;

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
 * a LAN; the LAN; its speed), and the finish that commits it sets the LAN's speed on the element.
 */
public class EthernetWizardsElementTest {

  @Test(timeout = 300000)
  public void wizardsFollowTheNodeProcessorUnit() throws Exception {
    assertEquals("[EMPTY]", run(new File("stubs/element/element.data")));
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

  /** The switch's capabilities with improved layer 1 (xfBridgeCapabilityBits, bit 8). */
  private static final String IMPROVED_L1 = "1.3.6.1.4.1.193.81.2.13.27.0 x 00:80\n";

  private static void setsTheLanSpeed(String workflow, String line) throws Exception {
    ElementAgent agent = new ElementAgent(switchData(line));
    int port = agent.start(0);
    try {
      String out = EthernetCountersElementTest.runClient(port, EthernetWizardsElementTest.class, workflow);
      assertEquals("[WELCOME, TASKSELECTION, SELECTLAN, LANSPEED, SUMMARY]", out.substring(out.indexOf("PAGES ") + 6).split("\n")[0].trim());
      assertEquals(6, EthernetCountersElementTest.get(port, "1.3.6.1.4.1.193.81.2.13.23.1.2.2147222401").toInt());
    } finally {
      agent.stop();
    }
  }

  /** element.data read with element-switch.data and the line. */
  private static File switchData(String line) throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    Files.write(data.toPath(), (new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8")
        + new String(Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()), "UTF-8") + line)
        .getBytes("UTF-8"));
    return data;
  }

  /** The client's answer, logged in to the stand-in with the data file. */
  private static String run(File data) throws Exception {
    ElementAgent agent = new ElementAgent(data);
    int port = agent.start(0);
    try {
      String out = EthernetCountersElementTest.runClient(port, EthernetWizardsElementTest.class);
      int at = out.indexOf("WIZARDS ");
      return at < 0 ? out : out.substring(at + 8).split("\n")[0].trim();
    } finally {
      agent.stop();
    }
  }

  /**
   * The client side: args the element's address, and the workflow of the wizard's job. Prints what
   * it finds and exits with 2.
   */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the icons of the wizards' components
      EthernetCountersElementTest.login(args[0]);
      if (args.length > 1) {
        walkLanSpeed(args[1]);
      }
      MOID root = MgtUtil.getInstance().getNe(MOID.createMOID("MOID[any,any," + args[0] + "]"));
      EnumSet<?> wizards = (EnumSet<?>) MgtUtil.getInstance().getAttribute(root, "SupportedWizardTypes");
      String text = wizards.toString();
      if (wizards.contains(MLNE.MlcWizardTypes.ETH_LAYER2_WIZARD)) { // the pages' switch and new VLAN
        text += Switch.getSwitch().isCustomerMode() ? " customer bridge" : " no bridge mode";
        new Layer2Connection();
      }
      System.out.println("WIZARDS " + text);
      System.exit(2);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
  }

  /**
   * The wizard's workflow (as EngineFactory makes it from workflows.env.xml), each page
   * setting what it sets: the task, the selected LAN, its speed 10 Mbit/s full duplex (6); then the
   * finish's commit.
   */
  private static void walkLanSpeed(String workflow) throws Exception {
    Env def = new Env("../res/config/workflows.env.xml", false).getEnv(workflow);
    GenericEngine engine = (GenericEngine) Class.forName(def.getString("engine"))
        .getConstructor(String.class, String.class, String.class).newInstance(workflow, "../res/config/", def.getString("xpdl"));
    engine.setModel((AbstractWFModel) Class.forName(def.getString("model")).getConstructor().newInstance());
    LanConnection lan = LanConnection.getAll().get(0);
    List<String> pages = new ArrayList<String>();
    for (String page = "WELCOME"; ; ) {
      engine.setCurrentActivity(page);
      pages.add(page);
      if (page.equals("TASKSELECTION")) {
        engine.set("SelectedTask", 2);
      } else if (page.equals("SELECTLAN")) {
        engine.set("SelectedConnectionOverview", lan);
      } else if (page.equals("LANSPEED")) {
        AxxEnum speed = lan.getLanPort().getSpeed(false);
        speed.setValue(6);
        lan.getLanPort().setSpeed(speed);
        engine.set("PageValidationErrors", engine.get("PageValidationErrors"));
      } else if (page.equals("SUMMARY")) {
        break;
      }
      List<String> path = new ArrayList<String>();
      for (Activity activity : engine.getActivities()) {
        path.add(activity.getId());
      }
      page = path.get(path.indexOf(page) + 1);
    }
    engine.commit(new WorkflowStatus(new JTextArea(), new JProgressBar())); // as the summary page's Finish
    System.out.println("PAGES " + pages);
    System.exit(2);
  }
}
