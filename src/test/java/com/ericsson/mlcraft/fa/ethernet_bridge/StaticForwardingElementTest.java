package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.config.ContId;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.im.common.MacAddress;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The switch's static forwarding screens (related tasks of EthernetSwitch.form, opened by
 * Ethernet.OpenEthernetDefaultView on the object Ethernet of the bean class VlanConfigAndStatus),
 * logged in once to the stand-in of the element with the switch (element.data, then
 * element-switch.data, with a VLAN 10 whose member is port 2 added below), run as the form viewer
 * runs them.
 * StaticUnicast.form: an entry of the VLAN 7, which the switch lacks, is refused with the
 * callback's message; an entry of VLAN 10 and MAC address 00:1a:2b:3c:4d:5e to the port 2 is made
 * on the element (a row of dot1qStaticUnicastTable) and shown.
 * StaticMulticast.form: an entry of the VLAN 7 is refused with the callback's message; an entry of
 * VLAN 10 and the multicast MAC address 01:00:5e:00:00:01 to the port 2 is made on the element (a
 * row of dot1qStaticMulticastTable) and shown.
 * VLANFilter.form (its table model looks up the viewer holding it while it loads): the MAC addresses
 * the switch has learnt in all its VLANs, with the ports they were learnt on; its VLAN chooser offers
 * all VLANs and each VLAN of the switch.
 */
public class StaticForwardingElementTest {
  /**
   * An entry's index follows these column prefixes: the VLAN, the MAC address's bytes in decimal,
   * then the receive port. ".10.0.26.43.60.77.94.0" is VLAN 10, 00:1a:2b:3c:4d:5e and receive port
   * 0.
   */
  private static final String ALLOWED_TO_GO_TO = "1.3.6.1.2.1.17.7.1.3.1.1.3";
  private static final String MAC = "00:1a:2b:3c:4d:5e";
  private static final String EGRESS_PORTS = "1.3.6.1.2.1.17.7.1.3.2.1.3";
  private static final String GROUP = "01:00:5e:00:00:01";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data")
      // the switch's VLAN 10 "static" with the member port 2, a VLAN entries may go to (the
      // Ethernet wizards' tests make their own VLAN 10 on element-switch.data)
      .add("1.3.6.1.2.1.17.7.1.4.3.1.1.10 s \"static\"\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.2.10 x 40:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.3.10 x 00:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.4.10 x 00:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.5.10 i 1\n"
          + "1.3.6.1.4.1.193.81.2.13.61.1.1.10 i 2\n"
          + "1.3.6.1.2.1.17.7.1.2.5.1.2.10 x 00:00:00:00\n");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(StaticForwardingElementTest.class);
  }

  @Test
  public void staticUnicastRefusesAnEntryOfAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("unicast refused: [VLAN ID 7 must exist.]"));
  }

  @Test
  public void staticUnicastSavesAnEntry() throws Exception {
    // Each entry ends "; ", so the receive port 0 and the egress port 2 come just before "; ".
    assertTrue(out, out.contains("unicast saved: 10 " + MAC + " 0 2;"));
    assertEquals(out, "40:00:00:00", standIn.get(ALLOWED_TO_GO_TO + ".10.0.26.43.60.77.94.0"));
  }

  @Test
  public void staticMulticastRefusesAnEntryOfAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("multicast refused: [VLAN ID 7 must exist.]"));
  }

  @Test
  public void staticMulticastSavesAnEntry() throws Exception {
    assertTrue(out, out.contains("multicast saved: 10 " + GROUP + " 0 2;"));
    assertEquals(out, "40:00:00:00", standIn.get(EGRESS_PORTS + ".10.1.0.94.0.0.1.0"));
  }

  @Test
  public void vlanFilterListsTheLearntMacAddresses() throws Exception {
    assertTrue(out, out.contains("learnt: 1 00:1a:2b:00:00:01 1; 1 00:1a:2b:00:00:02 2; [The data is based on a sample of up to 100 entries.]"));
  }

  @Test
  public void vlanFilterChoosesAVlanOfTheSwitch() throws Exception {
    // The first choice, shown "[]", is all VLANs, and the VLANs follow in the switch's order; the
    // index chosen below depends on that order.
    assertTrue(out, out.contains("VLAN chooser: [][1][10] chosen 10"));
  }

  /** A new static multicast entry of VLAN 10 or 7, the group address, any receive port, the egress port 2. */
  static Map<String, Object> group(int vlanId, ContId contId) {
    // The group entry is built from a unicast entry, then its MAC address is replaced with the
    // multicast group.
    Map<String, Object> row = entry(vlanId, new byte[] { 0x04, 0, 0, 0 }, contId);
    row.put("MacAddress", new MacAddress(GROUP));
    // The multicast table names its ports column EgressPorts, so the ports value is moved from the
    // unicast column's name.
    row.put("EgressPorts", row.remove("AllowedToGoToEgressPort"));
    return row;
  }

  /** A new static unicast entry: the VLAN, the MAC address, the receive port, the egress ports (bit n port n). */
  static Map<String, Object> entry(int vlanId, byte[] egressPorts, ContId contId) {
    // The ports' constraint comes from the repository of the element the form was opened on,
    // through contId.
    AxxBitInteger ports = new AxxBitInteger(egressPorts, (AxxBitIntegerConstraint) ConstraintRepositoryImpl
        .getInstance(contId).getConstraint("UNI_INNI_MEMBER_PASS_FACTORY"));
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("VlanId", Integer.valueOf(vlanId));
    row.put("MacAddress", new MacAddress(MAC));
    row.put("ReceivePort", Integer.valueOf(0));
    row.put("AllowedToGoToEgressPort", ports);
    return row;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      ElementSession.login(args[0]);
      MOID vlans = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus,Ethernet," + args[0] + "]");
      // contId is taken from the VLAN object's resource id; both entry builders need it for the
      // ports' constraint.
      ContId contId = new ContId(vlans.getResourceId().getId());
      AxxFormModel form = open("fa/ethernet/StaticUnicast.form", vlans);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("StaticUnicastForwardingTable").getValue();
      table.add(entry(7, new byte[] { 0x04, 0, 0, 0 }, contId));
      form.getNode("StaticUnicastForwardingTable").setEdited(true);
      System.out.println("unicast refused: " + save(form));

      form = open("fa/ethernet/StaticUnicast.form", vlans);
      table = (AxxMBTableModel) form.getNode("StaticUnicastForwardingTable").getValue();
      table.add(entry(10, new byte[] { 0x04, 0, 0, 0 }, contId));
      form.getNode("StaticUnicastForwardingTable").setEdited(true);
      String dialogs = save(form);
      form = open("fa/ethernet/StaticUnicast.form", vlans);
      table = (AxxMBTableModel) form.getNode("StaticUnicastForwardingTable").getValue();
      String entries = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        entries += table.getRow(i).get("VlanId") + " " + table.getRow(i).get("MacAddress") + " "
            + table.getRow(i).get("ReceivePort") + " " + table.getRow(i).get("AllowedToGoToEgressPort") + "; ";
      }
      System.out.println("unicast saved: " + entries + dialogs);

      form = open("fa/ethernet/StaticMulticast.form", vlans);
      table = (AxxMBTableModel) form.getNode("StaticMulticastForwardingTable").getValue();
      table.add(group(7, contId));
      form.getNode("StaticMulticastForwardingTable").setEdited(true);
      System.out.println("multicast refused: " + save(form));

      form = open("fa/ethernet/StaticMulticast.form", vlans);
      table = (AxxMBTableModel) form.getNode("StaticMulticastForwardingTable").getValue();
      table.add(group(10, contId));
      form.getNode("StaticMulticastForwardingTable").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/StaticMulticast.form", vlans);
      table = (AxxMBTableModel) form.getNode("StaticMulticastForwardingTable").getValue();
      entries = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        entries += table.getRow(i).get("VlanId") + " " + table.getRow(i).get("MacAddress") + " "
            + table.getRow(i).get("ReceivePort") + " " + table.getRow(i).get("EgressPorts") + "; ";
      }
      System.out.println("multicast saved: " + entries + dialogs);

      // This form is built straight from its address rather than with open(...).
      form = new AxxFormModel(new Address("form://../res/forms/fa/ethernet/VLANFilter.form?moid='" + vlans + "'"));
      // The viewer must exist before the fetch, because the table model looks up the viewer
      // holding it while it loads.
      new FormSession(form, 0);
      FormSession.fetch(form);
      table = (AxxMBTableModel) form.getNode("DynamicUnicastForwardingTable").getValue();
      entries = "";
      for (int i = 0; i < table.getRowCount(); i++) {
        entries += table.getRow(i).get("VlanId") + " " + table.getRow(i).get("MacAddress") + " "
            + table.getRow(i).get("SourcePort") + "; ";
      }
      System.out.println("learnt: " + entries + "[" + form.getNode("MACNumberText").getProperty("text") + "]");
      // the VLAN chooser as the form builds it (the editor of its attribute's type), VLAN 10 chosen
      AxxFormNode filter = form.getNode("VLANFilter");
      Attribute chooser = new Attribute();
      chooser.getFormComponent(new JPanel(new GridBagLayout()), form, filter, filter.getValue());
      // If the editor is not a combo box, nothing is printed and the chooser test fails on its
      // missing line.
      if (chooser.getComponent() instanceof JComboBox) {
        JComboBox combo = (JComboBox) chooser.getComponent();
        String choices = "";
        for (int i = 0; i < combo.getItemCount(); i++) {
          choices += "[" + ((AxxMOIDEnum) combo.getItemAt(i)).value() + "]";
        }
        // Index 2 is VLAN 10 in the order [][1][10].
        combo.setSelectedIndex(2);
        System.out.println("VLAN chooser: " + choices + " chosen " + ((AxxMOIDEnum) chooser.getCellEditorValue()).value());
      }
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
