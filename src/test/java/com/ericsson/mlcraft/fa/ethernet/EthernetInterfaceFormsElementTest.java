package com.ericsson.mlcraft.fa.ethernet;

import static element.FormSession.choose;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The Ethernet interface screens on the stand-in of the element with the switch (element.data, then
 * element-switch.data), run as the form viewer runs them: the form read from its file for the
 * interface and shown in a form viewer, fetched, values edited and Save (the model's commit, which
 * runs the form's callback), then the form fetched again (Refresh).
 * LanInterfaceConfig.form on LAN 1/7/2 (connected to switch port 1, up; the data here makes port 1
 * a mirror port): the LAN set unused while it stays up is refused with the callback's message; a new
 * speed of the mirror port's LAN is asked about first (PortInUse) and, answered no, not saved;
 * connected to switch port 2 at 10 Mbit/s full duplex, the element holds both and the form shows
 * them; then set unused and down while port 2 is a member of VLAN 30 with port 3, it is refused
 * with the callback's message.
 * WanInterfaceConfig.form on WAN 1/7/3 (unused, up) shows what it is connected to, its admin status
 * and the switch's ports it can be connected to. (Its save callback reads the form through the
 * desktop's form viewer, UIUtils, which a client without the desktop lacks: tried on the desktop.)
 * EplService.form on the Ethernet private line node: a new line when no LAN is free is refused with
 * the callback's message; the line of LAN 1/7/2 and WAN 1/7/3 with link loss forwarding off and a
 * hold off time of 1000 ms is saved on the element (2, and 10 in 100 ms) and shown.
 */
public class EthernetInterfaceFormsElementTest {
  /**
   * Column prefix of the interface config table: CONFIG + column + "." + interface index. For
   * example, CONFIG + "4." + LAN is the usage of LAN 1/7/2 and CONFIG + "2." + LAN is its speed.
   */
  private static final String CONFIG = "1.3.6.1.4.1.193.81.2.13.23.1.";
  /**
   * The indexes of LAN 1/7/2 and WAN 1/7/3, used in both the MOIDs and the OIDs.
   */
  private static final String LAN = "2147222401";
  private static final String WAN = "2147230595";
  /**
   * Column prefix of the EPL table, indexed by the LAN index and then the WAN index.
   */
  private static final String EPL = "1.3.6.1.4.1.193.81.2.13.191.1.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data", "element-switch.data")
      // switch port 1 mirrors the frames of port 2 (xfBridgePortMirrorTable)
      .add("1.3.6.1.4.1.193.81.2.13.82.1.1.1 i 2\n1.3.6.1.4.1.193.81.2.13.82.1.2.1 i 2\n"
          + "1.3.6.1.4.1.193.81.2.13.82.1.3.1 i 0\n1.3.6.1.4.1.193.81.2.13.82.1.4.1 i 1\n")
      // VLAN 30 on switch ports 2 and 3 (dot1qVlanStaticTable)
      .add("1.3.6.1.2.1.17.7.1.4.3.1.1.30 s \"office\"\n1.3.6.1.2.1.17.7.1.4.3.1.2.30 x 60:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.3.30 x 00:00:00:00\n1.3.6.1.2.1.17.7.1.4.3.1.4.30 x 00:00:00:00\n"
          + "1.3.6.1.2.1.17.7.1.4.3.1.5.30 i 1\n");
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(EthernetInterfaceFormsElementTest.class);
  }

  @Test
  public void lanConfigRefusesAnUnusedLanUp() throws Exception {
    assertTrue(out, out.contains("LAN refused: [Not possible to set Interface Usage to Unused when Admin Status is set to Up.]"));
  }

  @Test
  public void lanConfigAsksBeforeANewSpeedOfAMirrorPort() throws Exception {
    assertTrue(out, out.contains("LAN mirror refused: [WARNING!\n This is a mirror port, changing Speed will affect the\n perfamance of this port. Do you want to continue?]"));
  }

  @Test
  public void lanConfigSavesUsageAndSpeed() throws Exception {
    assertTrue(out, out.contains("LAN saved: usage 2, speed 6"));
    assertEquals(out, "2", standIn.get(CONFIG + "4." + LAN));
    assertEquals(out, "6", standIn.get(CONFIG + "2." + LAN));
  }

  @Test
  public void lanConfigSavesANewSpeedOfALanInUseAtAFiberSpeed() throws Exception {
    // LAN 1/7/2 in use at 1 Gbit/s fiber (8), which also supports fiber full duplex (9)
    StandIn element = new StandIn("element.data", "element-switch.data")
        .replace(CONFIG + "2." + LAN + "   i 4", CONFIG + "2." + LAN + "   i 8")
        .replace(CONFIG + "7." + LAN + "   x e0:00", CONFIG + "7." + LAN + "   x e0:c0").start();
    try {
      String out = element.run(FiberSpeed.class);
      assertTrue(out, out.contains("LAN fiber saved: speed 9"));
      assertEquals(out, "9", element.get(CONFIG + "2." + LAN));
    } finally {
      // Closed also when run or an assertion fails.
      element.close();
    }
  }

  /** The client side of a new speed of a LAN in use at a fiber speed: args the element's address. */
  public static class FiberSpeed {
    public static void main(String[] args) throws Exception {
      try {
        ResourceService.create();
        ElementSession.login(args[0]);
        MOID lan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.LanInterface,LAN:" + LAN + "," + args[0] + "]");
        AxxFormModel form = open("fa/ethernet/LanInterfaceConfig.form", lan);
        choose(form, "LanStatusAndConfig.ManualConfigSpeed", 9);
        String dialogs = save(form);
        form = open("fa/ethernet/LanInterfaceConfig.form", lan);
        System.out.println("LAN fiber saved: speed " + value(form, "LanStatusAndConfig.ManualConfigSpeed") + " " + dialogs);
      } catch (Throwable t) {
        t.printStackTrace(System.out);
        // Exits 1 with the stack trace in the output, which the failing assertion then shows.
        System.exit(1);
      }
      System.exit(0);
    }
  }

  @Test
  public void lanConfigRefusesANewUsageOfAVlanMemberPort() throws Exception {
    assertTrue(out, out.contains("LAN vlan refused: [Unable to set the LAN Interface usage when current connected Switch Port is using by VLAN.]"));
  }

  @Test
  public void wanConfigOffersTheSwitchPorts() throws Exception {
    assertTrue(out, out.contains("WAN shown: Unused, admin 1, offered Port 1 Port 2 Port 3 Port 4 Unused Layer 1"));
  }

  @Test
  public void eplRefusesANewLineWithoutAFreeLan() throws Exception {
    assertTrue(out, out.contains("EPL refused: [Select a free LAN interface for the Ethernet private line.]"));
  }

  @Test
  public void eplSavesLinkLossForwardingAndHoldOffTime() throws Exception {
    assertTrue(out, out.contains("EPL saved: 1 LAN 1/7/2(" + LAN + ") ~ WAN 1/7/3(" + WAN + "), LLF false, hold off 1000"));
    assertEquals(out, "2", standIn.get(EPL + "3." + LAN + "." + WAN));
    assertEquals(out, "10", standIn.get(EPL + "4." + LAN + "." + WAN));
  }

  /**
   * Returns the number of an enumerated field; throws ClassCastException if the node holds no
   * AxxEnum.
   */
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
      choose(form, "LanStatusAndConfig.PullDownInterfaceUsage", 513);
      // Refused because the LAN stays up; the callback's message is printed and nothing is stored.
      System.out.println("LAN refused: " + save(form));
      form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      choose(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      // An answer of 1 is No to the callback's question, so the new speed is not stored.
      FormSession no = new FormSession(1);
      no.commit(form);
      System.out.println("LAN mirror refused: " + no.dialogs);
      form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      // The form is fetched again so the refused values are not carried into this save.
      choose(form, "LanStatusAndConfig.PullDownInterfaceUsage", 2);
      choose(form, "LanStatusAndConfig.ManualConfigSpeed", 6);
      String dialogs = save(form);
      form = open("fa/ethernet/LanInterfaceConfig.form", lan);
      System.out.println("LAN saved: usage " + value(form, "LanStatusAndConfig.PullDownInterfaceUsage") + ", speed "
          + value(form, "LanStatusAndConfig.ManualConfigSpeed") + dialogs);
      // This edits the form just fetched (usage 2, speed 6). Setting it down and unused is refused
      // while switch port 2 is in VLAN 30.
      choose(form, "LanStatusAndConfig.AdminStatus", 2);
      choose(form, "LanStatusAndConfig.PullDownInterfaceUsage", 513);
      System.out.println("LAN vlan refused: " + save(form));

      MOID wan = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.WanInterface,WAN:" + WAN + "," + args[0] + "]");
      form = open("fa/ethernet/WanInterfaceConfig.form", wan);
      AxxEnum usage = (AxxEnum) form.getNode("WanStatusAndConfig.PullDownInterfaceUsage").getValue();
      StringBuilder offered = new StringBuilder();
      // Each label the usage field offers, in the constraint's order, as the test expects them.
      for (AxxEnum choice : ((AxxEnumConstraint) usage.getConstraint()).getAxxValueSet()) {
        offered.append(' ').append(choice.getLabel());
      }
      System.out.println("WAN shown: " + usage.getLabel() + ", admin " + value(form, "WanStatusAndConfig.AdminStatus")
          + ", offered" + offered);

      MOID epl = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.ethernet.EplService,EplService," + args[0] + "]");
      form = open("fa/ethernet/EplService.form", epl);
      AxxMBTableModel lines = (AxxMBTableModel) form.getNode("TableOfAllEplServices").getValue();
      Map<String, Object> line = new HashMap<String, Object>();
      // A new line with no LAN chosen (index 0), which is refused because no LAN is free.
      line.put("Interface1", new AxxEnum("EPL_AVAILABLE_INTERFACE1"));
      line.put("Interface2", new AxxEnum("EPL_AVAILABLE_INTERFACE2"));
      line.put("IndexInterface1", Integer.valueOf(0));
      line.put("IndexInterface2", Integer.valueOf(0));
      line.put("LinkLossForward", Boolean.TRUE);
      line.put("WanHoldOffTime", new AxxStepInteger(0L, "INTEGER_*_20000_3000"));
      lines.add(line);
      // Marked edited as the cell editor marks it, so the save includes the table.
      form.getNode("TableOfAllEplServices").setEdited(true);
      System.out.println("EPL refused: " + save(form));
      form = open("fa/ethernet/EplService.form", epl);
      lines = (AxxMBTableModel) form.getNode("TableOfAllEplServices").getValue();
      lines.setValueAt(Boolean.FALSE, "LinkLossForward", 0);
      // 1000 ms is stored on the element as 10, in units of 100 ms.
      lines.setValueAt(new AxxStepInteger(1000L, "INTEGER_*_20000_3000"), "WanHoldOffTime", 0);
      form.getNode("TableOfAllEplServices").setEdited(true);
      dialogs = save(form);
      form = open("fa/ethernet/EplService.form", epl);
      lines = (AxxMBTableModel) form.getNode("TableOfAllEplServices").getValue();
      System.out.println("EPL saved: " + lines.getRowCount() + " " + lines.getRow(0).get("Interface1") + " ~ "
          + lines.getRow(0).get("Interface2") + ", LLF " + lines.getRow(0).get("LinkLossForward") + ", hold off "
          + lines.getRow(0).get("WanHoldOffTime") + dialogs);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
