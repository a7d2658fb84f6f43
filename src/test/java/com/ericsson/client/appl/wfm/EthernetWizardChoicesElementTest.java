package com.ericsson.client.appl.wfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.nio.file.Files;

import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.UserPriorityPerBwProfile;
import com.ericsson.client.appl.gui.WzComboBox;

import element.ElementAgent;
import element.ElementSession;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The choices of the Ethernet wizards' pages that must hold, logged in once to the stand-in of the
 * element with the Ethernet switch (element.data read with element-switch.data): the default
 * network priority chosen on ETHLayer1Wizard's Priority mapping page (its combo box and item
 * listener as the page wires them) is the layer 1 connection's; a new VLAN made by
 * ETHLayer2Wizard's finish (the connection's commit) is listed by the next run of the wizard
 * (Layer2Connection.getAll, as Select VLAN lists them) with its member port, which the summary of
 * the existing VLAN (Modify existing) shows connected to the LAN; the summary of a new VLAN
 * with a customer port connected to nothing is shown; user priority groups that leave a priority
 * out are refused.
 */
public class EthernetWizardChoicesElementTest {

  private static ElementAgent agent;
  private static String out;

  @BeforeClass
  public static void run() throws Exception {
    File data = File.createTempFile("element-switch", ".data");
    // The agent takes a single file, so element-switch.data's text is appended after
    // element.data's in a temporary file.
    Files.write(data.toPath(), (new String(Files.readAllBytes(new File("stubs/element/element.data").toPath()), "UTF-8")
        + new String(Files.readAllBytes(new File("stubs/element/element-switch.data").toPath()), "UTF-8"))
        .getBytes("UTF-8"));
    agent = new ElementAgent(data);
    int port = agent.start(0);
    // The whole client runs once here; each test only reads its lines of output, so a failed
    // client shows as missing keys.
    out = ElementSession.run(EthernetWizardChoicesElementTest.class, "127.0.0.1:" + port);
  }

  @AfterClass
  public static void stop() throws Exception {
    agent.stop();
  }

  private static String line(String key) {
    // The trailing space keeps a key from matching a longer word that starts with it; only the
    // first occurrence is read, up to its line's end.
    int at = out.indexOf(key + " ");
    assertTrue(out, at >= 0);
    return out.substring(at + key.length() + 1).split("\n")[0].trim();
  }

  @Test
  public void chosenDefaultNetworkPrioritySticks() {
    assertEquals("5", line("DEFAULT PRIORITY"));
  }

  @Test
  public void newVlanIsListedWithoutNewLogin() {
    assertEquals("[Default VLAN (1)]", line("BEFORE"));
    assertEquals("true [Default VLAN (1), office (10)]", line("AFTER"));
  }

  @Test
  public void existingVlanSummaryShowsItsMemberPort() {
    assertTrue(out, line("SUMMARY").contains("<td>2</td><td>I-NNI</td><td>No</td><td>LAN 1/7/2</td>"));
  }

  /**
   * The summary of a new VLAN with a customer port (UNI) that is connected to nothing: the port is
   * left out of the user priority mapping, and the summary goes on to its policing.
   */
  @Test
  public void summaryOfAUniPortConnectedToNothing() {
    assertTrue(out, line("UNCONNECTED UNI").contains("<td>3</td><td>None</td><td>Default</td><td>0</td>"));
  }

  /**
   * The user priority groups of ETHLayer2Wizard's Apply bandwidth profile page: group 1 with 0-2
   * and 4-7 and group 2 with 4 (eight priorities in all, but 3 in none) are refused.
   */
  @Test
  public void userPriorityGroupsLeavingOneOutAreRefused() {
    UserPriorityPerBwProfile groups = UserPriorityPerBwProfile.create(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPort",
        "Switch Port:3", new RID("clienttest")), new AxxEnum(1), new AxxEnum(1));
    // The two groups list eight priorities (0-2 and 4-7 give seven, plus 4 again), yet 3 is in
    // neither, so the set must be refused.
    groups.getGroup(1).setUserPriorities("0-2,4-7");
    groups.getGroup(2).setUserPriorities("4");
    assertFalse(groups.isValid());
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the icons of the wizards' components
      ElementSession.login(args[0]);

      // Priority mapping: the page's combo box of the default network priority and its listener
      final Layer1Connection l1c = new Layer1Connection();
      final WzComboBox combo = new WzComboBox(l1c.getDefaultPriority());
      combo.addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // A change of selection also fires DESELECTED for the old item; only the new one may set
          // the priority.
          if (ItemEvent.SELECTED == e.getStateChange()) {
            l1c.setDefaultPriority(((AxxEnumComboBoxModel) combo.getModel()).getEnum());
          }
        }
      });
      // Fires the listener, which is what must store the value; the test expects index 5 to give
      // priority 5.
      combo.setSelectedIndex(5);
      System.out.println("DEFAULT PRIORITY " + l1c.getDefaultPriority().value());

      // the layer 2 connection task: the VLANs listed, a new VLAN 10 with LAN 1/7/2 on switch
      // port 2 (I-NNI) committed as the finish commits it, the VLANs listed again
      System.out.println("BEFORE " + Layer2Connection.getAll());
      // The first LAN connection; get(0) throws if the element has none.
      LanConnection lan = LanConnection.getAll().get(0);
      Layer2Connection l2 = new Layer2Connection();
      l2.setId(10);
      l2.setName("office");
      SwitchPort sp = SwitchPort.getByNumber(2);
      sp.setRole(new AxxEnum(2, "SWITCH_PORT_ROLE"));
      sp.setInterfaceConnection(lan);
      l2.addPort(sp);
      // The result is printed with AFTER, and the test expects true there.
      boolean done = l2.commit();
      Thread.sleep(6000); // the wizard run again, after the SNMP cache's time (5 s)
      System.out.println("AFTER " + done + " " + Layer2Connection.getAll());
      for (Layer2Connection vlan : Layer2Connection.getAll()) {
        if (vlan.getId().value() == 10) {
          // Newlines are removed so the whole HTML summary sits on the one line that line() reads.
          System.out.println("SUMMARY " + vlan.getSummaryData().replace("\n", ""));
        }
      }

      // the summary page of a new VLAN with switch port 3, a customer port (UNI) connected to nothing
      Layer2Connection uni = new Layer2Connection();
      // A fresh connection with no id or name; only the port is set, to see the summary built for
      // an unconnected UNI.
      uni.addPort(SwitchPort.getByNumber(3));
      System.out.println("UNCONNECTED UNI " + uni.getSummaryData().replace("\n", ""));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
    }
    // Exits 0 even after a failure, since the tests judge by the printed lines, not the exit
    // status.
    System.exit(0);
  }
}
