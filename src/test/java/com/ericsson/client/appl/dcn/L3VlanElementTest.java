package com.ericsson.client.appl.dcn;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The L3 VLAN interface screen on an element with an L3 VLAN interface (element-l3vlan.data; an
 * element whose DCN runs over an L3 VLAN, which changes the NE IP and PPP checks of
 * DcnFormsElementTest, hence a class of its own): the interface is listed under Ethernet >
 * Connected L3 VLANs, and L3VlanInterface.form on it saves its IPv4 address and mask through
 * L3VlanInterfaceConfigCallback; the address alone, from no address, refused with its message.
 */
public class L3VlanElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-l3vlan.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // Both tests look for exact lines in this output, so the texts printed in main must stay as
    // the tests quote them.
    out = standIn.run(L3VlanElementTest.class);
  }

  @Test
  public void addressAndMaskSavedTogether() throws Exception {
    assertTrue(out, out.contains("L3 VLAN saved true : 10.10.0.1/255.255.255.0 admin Up, oper Up"));
    assertEquals(out, "10.10.0.1", standIn.get("1.3.6.1.4.1.193.81.2.12.7.60.1.2.2074083338"));
    assertEquals(out, "255.255.255.0", standIn.get("1.3.6.1.4.1.193.81.2.12.7.60.1.3.2074083338"));
  }

  @Test
  public void addressWithoutMaskRefused() throws Exception {
    assertTrue(out, out.contains("L3 VLAN refused false [The IP Address and the Subnet Mask of the L3 VLAN interface must be set together.]"));
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      MOID root = ElementSession.login(args[0]);
      // Ethernet > Connected L3 VLANs > the L3 VLAN interface's popup: L3 VLAN Interface, its
      // address alone (refused), then its address and mask
      MOID l3Vlans = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedL3Vlan", "ConnectedL3Vlan", root.getResourceId());
      // get(0) throws if the element lists no L3 VLAN interface, and the catch below then ends the
      // run with exit 1.
      MOID l3Vlan = RelationSearchUtil.getChildren(l3Vlans, "com.ericsson.mlne.im.fa.ethernet.L3VlanInterface").get(0);
      AxxFormModel vlan = open("fa/ethernet/L3VlanInterface.form", l3Vlan);
      edit(vlan, "IPv4EthernetConfigIpAddress", new IPAddress("10.10.0.1"));
      FormSession context = new FormSession(vlan, 0);
      // Prints false with the dialogs list, in brackets. The test expects the exact refusal
      // message there.
      System.out.println("L3 VLAN refused " + context.commit(vlan) + " " + context.dialogs);
      // Opened anew after the refused commit, so the second try edits a fresh model of the
      // interface.
      vlan = open("fa/ethernet/L3VlanInterface.form", l3Vlan);
      edit(vlan, "IPv4EthernetConfigIpAddress", new IPAddress("10.10.0.1"));
      edit(vlan, "IPv4EthernetConfigSubnetMask", new IPAddress("255.255.255.0"));
      context = new FormSession(vlan, 0);
      String saved = context.commit(vlan) + " " + context.dialogs;
      // Opened a third time, so the printed address, mask and statuses are read back rather than
      // taken from the edited model.
      vlan = open("fa/ethernet/L3VlanInterface.form", l3Vlan);
      System.out.println("L3 VLAN saved " + saved + ": " + vlan.getNode("IPv4EthernetConfigIpAddress").getValue() + "/"
          + vlan.getNode("IPv4EthernetConfigSubnetMask").getValue() + " admin "
          + ((AxxEnum) vlan.getNode("AdminStatus").getValue()).getLabel() + ", oper "
          + ((AxxEnum) vlan.getNode("OperStatus").getValue()).getLabel() + " " + l3Vlan);
    } catch (Throwable t) {
      // The trace goes to standard output so that it appears in the text the tests print when they
      // fail.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
