package com.ericsson.mlcraft.fa.ethernet;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Ethernet interface screens on the stand-in of the element with the switch (element.data, then
 * element-switch.data), run as the form viewer runs them: the form read from its file for the
 * interface and shown in a form viewer, fetched, values edited and Save (the model's commit, which
 * runs the form's callback), then the form fetched again (Refresh).
 * LanInterfaceConfig.form on LAN 1/7/2 (unused, up): a new speed saved while it stays unused and up
 * is refused with the callback's message; connected to switch port 2 at 10 Mbit/s full duplex, the
 * element holds both and the form shows them.
 * WanInterfaceConfig.form on WAN 1/7/3 (unused, up) shows what it is connected to, its admin status
 * and the switch's ports it can be connected to. (Its save callback reads the form through the
 * desktop's form viewer, UIUtils, which a client without the desktop lacks: tried on the desktop.)
 */
public class EthernetInterfaceFormsElementTest {
  private static final String CONFIG = "1.3.6.1.4.1.193.81.2.13.23.1.";
  private static final String LAN = "2147222401";
  private static final String WAN = "2147230595";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EthernetInterfaceFormsElementTest.class);
  }

  @Test
  public void lanConfigRefusesAnUnusedLanUp() throws Exception {
    assertTrue(out, out.contains("LAN refused: [Not possible to set Admin Status to Up when Interface Usage is Unused.]"));
  }

  @Test
  public void lanConfigSavesUsageAndSpeed() throws Exception {
    assertTrue(out, out.contains("LAN saved: usage 2, speed 6"));
    assertEquals(out, "2", standIn.get(CONFIG + "4." + LAN));
    assertEquals(out, "6", standIn.get(CONFIG + "2." + LAN));
  }

  @Test
  public void wanConfigOffersTheSwitchPorts() throws Exception {
    assertTrue(out, out.contains("WAN shown: Unused, admin 1, offered Port 1 Port 2 Port 3 Port 4 Unused Layer 1"));
  }

  static int value(AxxFormModel form, String id) {
    return ((AxxEnum) form.getNode(id).getValue()).value();
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create();
      ElementSession.login(args[0]);
      MOID lan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:" + LAN + "," + args[0] + "]");
      AxxFormModel form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      choose(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      System.out.println("LAN refused: " + save(form));
      form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      choose(form, "LanStatusAndConfig.PullDownInterfaceUsage", 2);
      choose(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      String dialogs = save(form);
      form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      System.out.println("LAN saved: usage " + value(form, "LanStatusAndConfig.PullDownInterfaceUsage") + ", speed "
          + value(form, "LanStatusAndConfig.ManualConfigSpeed") + dialogs);

      MOID wan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:" + WAN + "," + args[0] + "]");
      form = open("fa/ethernet/WanInterfaceConfig.form", wan);
      AxxEnum usage = (AxxEnum) form.getNode("WanStatusAndConfig.PullDownInterfaceUsage").getValue();
      StringBuilder offered = new StringBuilder();
      for (AxxEnum choice : ((AxxEnumConstraint) usage.getConstraint()).getAxxValueSet()) {
        offered.append(' ').append(choice.getLabel());
      }
      System.out.println("WAN shown: " + usage.getLabel() + ", admin " + value(form, "WanStatusAndConfig.AdminStatus")
          + ", offered" + offered);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
