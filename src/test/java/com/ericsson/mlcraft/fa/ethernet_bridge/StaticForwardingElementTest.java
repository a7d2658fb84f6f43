package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.config.ContId;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitIntegerConstraint;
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
 * element-switch.data: VLAN 10 with the member port 2), run as the form viewer runs them.
 * StaticUnicast.form: an entry of the VLAN 7, which the switch lacks, is refused with the
 * callback's message.
 */
public class StaticForwardingElementTest {
  private static final String MAC = "00:1a:2b:3c:4d:5e";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(StaticForwardingElementTest.class);
  }

  @Test
  public void staticUnicastRefusesAnEntryOfAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("unicast refused: [VLAN ID 7 must exist.]"));
  }

  /** A new static unicast entry: the VLAN, the MAC address, the receive port, the egress ports (a bit each). */
  static Map<String, Object> entry(int vlanId, byte[] egressPorts, ContId contId) {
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
      ElementSession.login(args[0]);
      MOID vlans = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.VlanConfigAndStatus,Ethernet," + args[0] + "]");
      ContId contId = new ContId(vlans.getResourceId().getId());
      AxxFormModel form = open("fa/ethernet/StaticUnicast.form", vlans);
      AxxMBTableModel table = (AxxMBTableModel) form.getNode("StaticUnicastForwardingTable").getValue();
      table.add(entry(7, new byte[] { 0x04, 0, 0, 0 }, contId));
      form.getNode("StaticUnicastForwardingTable").setEdited(true);
      System.out.println("unicast refused: " + save(form));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
