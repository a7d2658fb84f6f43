package com.ericsson.mlcraft.fa.ethernet_bridge;

import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The switch's screens on the stand-in of the element with the switch (element.data, then
 * element-switch.data), run as the form viewer runs them: the form read from its file for the
 * object, fetched, values edited and Save (the model's commit, which runs the form's callback),
 * then the form fetched again (Refresh).
 * EthernetSwitchPort.form on switch port 2 (a customer port, its untagged frames to VLAN 1): the
 * VLAN 5, which the switch does not hold, is refused with the callback's message and not saved;
 * the role I-NNI is saved on the element and shown.
 */
public class EthernetSwitchFormsElementTest {
  private static final String PORT_ROLE = "1.3.6.1.4.1.193.81.2.13.31.1.4.2";
  private static final String PORT_PVID = "1.3.6.1.4.1.193.81.2.13.62.1.1.2";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EthernetSwitchFormsElementTest.class);
  }

  @Test
  public void switchPortRefusesAVlanTheSwitchLacks() throws Exception {
    assertTrue(out, out.contains("port refused: [ERROR_PVID_FOR_UNTAGGED_FRAMES__ILLEGAL_VLAN_ID]"));
    assertEquals(out, "1", standIn.get(PORT_PVID));
  }

  @Test
  public void switchPortSavesItsRole() throws Exception {
    assertTrue(out, out.contains("port saved: role 2"));
    assertEquals(out, "2", standIn.get(PORT_ROLE));
  }

  static String save(AxxFormModel form) throws Exception {
    FormSession context = new FormSession();
    form.commit(context);
    return context.dialogs.toString();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ElementSession.login(args[0]);
      MOID switchPort = MOID.createMOID(
          "MOID[com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort,Switch Port:2," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      FormSession.edit(form, "SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.PVidForUntaggedFramesNotAutomaticallySet", Long.valueOf(5));
      System.out.println("port refused: " + save(form));

      form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      FormSession.choose(form, "SwitchPortsConfigAndStatus.PortRole", 2);
      String dialogs = save(form);
      form = open("fa/ethernet/EthernetSwitchPort.form", switchPort);
      System.out.println("port saved: role "
          + ((AxxEnum) form.getNode("SwitchPortsConfigAndStatus.PortRole").getValue()).value() + dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
