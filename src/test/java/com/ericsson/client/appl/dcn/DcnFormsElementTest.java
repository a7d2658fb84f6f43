/*
 * Checks the DCN and IP forms against a simulated element whose data the StandIn serves. The class
 * rule's StandIn runs main once, in login, and keeps its printed output in out. Most tests then
 * only look for a line in out, or read back a value the StandIn now holds. Two tests start a
 * StandIn of their own with changed data lines: one runs NumberedPpp, and the other runs main with
 * a second argument so that it takes the switch-port branch. Each step in main opens a form on a
 * MOID, edits nodes, saves, then opens the form again so that it prints what the element kept
 * rather than the edited model.
 */
package com.ericsson.client.appl.dcn;

import static element.FormSession.edit;
import static element.FormSession.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.fa.dcn.handlers.NetworkStatusHandler;

import element.ElementSession;
import element.FormSession;
import element.StandIn;

import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPAddressNoneZero;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The DCN and IP screens saved as the form viewer's Save saves them (AxxFormModel.commit), on the
 * objects their openers find: the LAN DCN status (DCN.OpenLanDCNStatusView's
 * LanDcnInterfaceStatus.form on the working unit's LAN DCN interface) shows the interface's speed
 * and saves its notifications to the stand-in; the local access status
 * (DCN.OpenLocalAccessStatusView's LocalAccessStatus.form on the working unit's local access
 * interface) shows its line; the NE IP configuration (NE_IPConfig.form on the root, the element's
 * popup) saves the host address (its rule enables it), subnet mask and default gateway after the
 * callback's questions, and refuses a loopback gateway and a host address that is its subnet's
 * network address with the callback's messages; the DCN services (DCNServices.form on the root's
 * services, the element's popup) list the element's SNMP manager, save the domain and DHCP relay server, and refuse a relay server
 * that is no address or host name; the PPP interfaces (PPP.form on the root's DCN, the element's
 * popup) save an interface's address and notifications, and refuse an address in the subnet of the
 * element's host address; the network status (NetworkStatus.form on the root's network status, its
 * handler installed as the viewer installs it) lists the element's addresses one line an interface.
 * On an element with a switch that assigns its ports itself (element-switch.data, capability bit 11),
 * the LAN DCN configuration (LanDcnInterfaceConfigSwitchPort.form, the file OpenLanDcnViewAction
 * picks) saves the interface's description and its switch port's role, and refuses an untagged VLAN
 * the switch lacks with the switch port callback's message.
 */
public class DcnFormsElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn().replace("1.3.6.1.4.1.193.81.2.13.21.0    a 127.0.0.1",
      "1.3.6.1.4.1.193.81.2.13.21.0    a 172.16.5.10")
      // PPP 1/7/1 down, so that it may change from unnumbered to numbered
      .replace("1.3.6.1.4.1.193.81.2.12.7.21.1.7.2147443713   i 1", "1.3.6.1.4.1.193.81.2.12.7.21.1.7.2147443713   i 2");
  /**
   * The single output of the one client run. When main fails it prints its stack trace here and
   * exits 1, and every assertion passes out as its message so the trace shows up.
   */
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    // Runs with no argument beyond the address, so main takes its default path and never reaches
    // the switch branch at 443.
    out = standIn.run(DcnFormsElementTest.class);
  }

  @Test
  public void lanDcnStatusShowsSpeedAndSavesNotifications() throws Exception {
    // The text comes from 465: the Speed node of a fresh model, the commit result, and the
    // Notifications value read back after the save. viewer.asked is appended directly after it.
    assertTrue(out, out.contains("LAN DCN 1/7/1 speed 100.00 saved true: notifications 2"));
    // The 2 is the Notifications value edited at 461, now held by the element for the LAN DCN
    // interface's row.
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.13.23.1.8.2147435393"));
  }

  @Test
  public void localAccessStatusOfTheWorkingNpu() throws Exception {
    // Built at 470 from the MOID's object id and the MocMoi, OperStatus label and Mtu attributes
    // read straight from the server.
    assertTrue(out, out.contains("LOCAL ACCESS LocalAccess:2147443585: Local Access 1/7 | Down | 1500"));
  }

  @Test
  public void neIpConfigSavesMaskAndGatewayAndRefusesLoopbackGateway() throws Exception {
    assertTrue(out, out.contains("NE IP host address enabled true"));
    // "asked 3" counts the "[" characters in the save's text, which are the bracketed dialogs that
    // the three questions produced.
    assertTrue(out, out.contains("NE IP saved true: 172.16.5.20 255.255.0.0 172.16.0.254 asked 3"));
    assertEquals(out, "172.16.5.20", standIn.get("1.3.6.1.4.1.193.81.2.13.21.0"));
    assertEquals(out, "255.255.0.0", standIn.get("1.3.6.1.4.1.193.81.2.12.7.20.1.0"));
    assertEquals(out, "172.16.0.254", standIn.get("1.3.6.1.4.1.193.81.2.12.7.20.2.0"));
    // Two separate contains calls, because other dialogs may come between the head "false [" and
    // the refusal message.
    assertTrue(out, out.contains("NE IP refused false [") && out.contains("][The Default Gateway can not be configured as a Loopback address.]"));
    assertTrue(out, out.contains("NE IP host address refused false [") && out.contains("][The NE Host Address can not set to the Network Address.]"));
  }

  @Test
  public void neIpConfigSavesAHostOfASlash23SubnetEndingInZero() throws Exception {
    assertTrue(out, out.contains("NE IP /23 host saved true"));
  }

  @Test
  public void dcnServicesSaveDomainAndRelayAndRefuseABadRelay() throws Exception {
    // The domain and relay come from the edits at 511 and 512. The syslog row and the single SNMP
    // manager come from the element's data as it stands.
    assertTrue(out, out.contains("DCN SERVICES saved true : site.example 192.168.1.67, syslog 192.168.1.20:514, managers 1 127.0.0.1"));
    assertEquals(out, "site.example", standIn.get("1.3.6.1.4.1.193.81.2.12.7.22.1.0"));
    assertEquals(out, "192.168.1.67", standIn.get("1.3.6.1.4.1.193.81.2.12.7.22.5.0"));
    // "relay#1", set at 521, contains a '#', so it is neither a dotted address nor a valid host
    // name.
    assertTrue(out, out.contains("DCN SERVICES refused false [DHCP Relay Server Address must be a valid IP address, hostname or empty.]"));
  }

  @Test
  public void pppSavesAddressAndNotificationsAndRefusesOneInTheHostSubnet() throws Exception {
    // Row 0 is PPP 1/7/1. The notifications value false comes from 528, and the bundle is whatever
    // IPv4_MLPPP holds after the save.
    assertTrue(out, out.contains("PPP saved : PPP 1/7/1 10.20.30.1 notifications false bundle -"));
    String row = ".2147443713";
    assertEquals(out, "10.20.30.1", standIn.get("1.3.6.1.4.1.193.81.2.12.7.21.1.3" + row));
    // Column 4 is the one that NumberedPpp's StandIn sets to 2 to make the interface numbered, so
    // saving an address at 527 is expected to leave it numbered.
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.7.21.1.4" + row));
    assertEquals(out, "2", standIn.get("1.3.6.1.4.1.193.81.2.12.7.21.1.5" + row));
    assertTrue(out, out.contains("PPP refused [The PPP Interface PPP 1/7/1 can not in subnet of NE Host Address.]"));
  }

  @Test
  public void pppThatIsNumberedAndUpTakesANewAddress() throws Exception {
    String address = "1.3.6.1.4.1.193.81.2.12.7.21.1.3.2147443713   a ";
    String numbered = "1.3.6.1.4.1.193.81.2.12.7.21.1.4.2147443713   i ";
    StandIn element = new StandIn().replace(address + "0.0.0.0", address + "10.20.30.1").replace(numbered + "1", numbered + "2").start();
    try {
      String out = element.run(NumberedPpp.class);
      assertTrue(out, out.contains("NUMBERED PPP saved : numbered true"));
      assertEquals(out, "10.20.30.2", element.get("1.3.6.1.4.1.193.81.2.12.7.21.1.3.2147443713"));
    } finally {
      element.close();
    }
  }

  /** The client side of pppThatIsNumberedAndUpTakesANewAddress: args the element's address. */
  public static class NumberedPpp {
    public static void main(String[] args) throws Exception {
      try {
        ElementSession.login(args[0]);
        MOID dcnRoot = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCN,DCN.eqroot," + args[0] + "]");
        AxxFormModel ppp = open("PPP.form", dcnRoot);
        AxxMBTableModel ppps = (AxxMBTableModel) ppp.getNode("PPPInterfaceTable").getValue();
        // Read before the edit, so the printed value is the element's starting state.
        Object numbered = ppps.getRow(0).get("IsNumbered");
        ppps.setValueAt(new IPAddress("10.20.30.2"), "IPAddress_IPv4", 0);
        // setValueAt only changes the table model. Each table save in this file also marks the
        // table node as edited before FormSession.save.
        ppp.getNode("PPPInterfaceTable").setEdited(true);
        System.out.println("NUMBERED PPP saved " + FormSession.save(ppp) + ": numbered " + numbered);
      } catch (Throwable t) {
        t.printStackTrace(System.out);
        System.exit(1);
      }
      System.exit(0);
    }
  }

  @Test
  public void dcnOverTrafficAssignsADedicatedE1AndRefusesOneWithoutItsUnit() throws Exception {
    // These are the defaults that addTemporaryRow gives a new row, printed at 545 before any
    // choice is made: the first PPP interface, no unit, Unframed, Rx Clock and no idle pattern.
    assertTrue(out, out.contains("DCN OVER TRAFFIC new 1/7/1(1) <Select Unit>(0) Unframed(9) Rx Clock(1) N/A"));
    assertTrue(out, out.contains("DCN OVER TRAFFIC saved : Dedicated E1(3) | PPP 1/7/1 LTU 16x2 1/2 E1 1/2/1 Basic Frame Internal; "
        + "framing  CRC4 Multiframe"));
    // 3 is the E1Mode chosen at 541, and row 1 names the E1 chosen at 549.
    assertEquals(out, "3", standIn.get("1.3.6.1.4.1.193.81.2.12.7.50.0"));
    assertEquals(out, "2147352832", standIn.get("1.3.6.1.4.1.193.81.2.12.7.52.1.2.1"));
    // 5 and 2 are the values given to Framing at 560 and to ClockSource at 551.
    assertEquals(out, "5", standIn.get("1.3.6.1.2.1.10.18.6.1.5.2147352832"));
    assertEquals(out, "2", standIn.get("1.3.6.1.2.1.10.18.6.1.10.2147352832"));
    assertTrue(out, out.contains("DCN OVER TRAFFIC overview side B 6"));
    // The second temporary row added at 572 keeps its "<Select Unit>" default, so the save is
    // refused.
    assertTrue(out, out.contains("DCN OVER TRAFFIC refused [Unit for E1 must be specified.]"));
  }

  @Test
  public void networkStatusListsTheAddressesOfEachInterface() throws Exception {
    // One entry per row of IPv4v6AddressTable. "null" means the row has no IPv6 address.
    assertTrue(out, out.contains("NETWORK STATUS shown true: Local Access 1/7 10.0.0.1/255.255.255.252 null; "
        + "SITE-LAN 1/7/1 192.168.1.10/255.255.255.0 2001:db8::10; "));
  }

  @Test
  public void lanDcnSwitchPortSavesDescriptionAndRoleAndRefusesAVlanTheSwitchLacks() throws Exception {
    StandIn element = new StandIn("element.data", "element-switch.data")
        .replace("1.3.6.1.4.1.193.81.2.13.27.0   x 00:00", "1.3.6.1.4.1.193.81.2.13.27.0   x 00:10").start();
    try {
      // The extra argument makes args.length greater than 1, so main runs only the switch branch
      // and exits at 457.
      String out = element.run(DcnFormsElementTest.class, "switch");
      // "Disconnected" is the EthernetSwitchPort.Label node, and the role is the PortRole value
      // that 448 chose, read back after the save.
      assertTrue(out, out.contains("LAN DCN SWITCH PORT saved true : LanDcnInterfaceConfigSwitchPort.form 1/7/1 dcn uplink Disconnected role 2"));
      assertEquals(out, "dcn uplink", element.get("1.3.6.1.2.1.31.1.1.1.18.2147435393"));
      // The switch port's row keeps the role 2.
      assertEquals(out, "2", element.get("1.3.6.1.4.1.193.81.2.13.31.1.4.2"));
      assertTrue(out, out.contains("LAN DCN SWITCH PORT refused false [The VLAN 5 of the untagged frames does not exist on the switch.]"));
    } finally {
      element.close();
    }
  }

  /**
   * Save of the form as the form viewer saves it, in the viewer's window holding the form (the
   * context's window and its store's "status"): whether saved, and the dialogs shown.
   */
  static String saveInViewer(final AxxFormModel model) throws Exception {
    FormSession context = new FormSession(model, 0);
    // The viewer's form field is private, so reflection is needed to set it. The context's desktop
    // window must be a FormViewer for form.set to succeed.
    Field form = FormViewer.class.getDeclaredField("form");
    form.setAccessible(true);
    form.set(context.getDesktopWindow(), new AxxFormContainer() {
      public AxxFormModel getModel() {
        return model;
      }
    });
    context.getObjectStore().put("status", context.getDesktopWindow());
    // Gives the commit result, a space, then the dialogs. Callers split this text on " " for the
    // result and on "[" to count dialogs.
    return context.commit(model) + " " + context.dialogs;
  }

  /** A choice as the table's drop-down list gives it. */
  private static AxxEnum choice(int value) {
    // The constraint holds only the given value, so the choice carries none of the form's own
    // list. Compare 560, which keeps the form's constraint.
    AxxEnumConstraint choices = new AxxEnumConstraint();
    choices.addValue(value, String.valueOf(value), "");
    return new AxxEnum(value, choices);
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    try {
      ResourceService.create(); // the viewer's cursors, as the desktop makes them
      ElementSession.login(args[0]);
      if (args.length > 1) {
        // The same LAN DCN interface that the opener finds. The default path uses it too, at 459.
        MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
        String file = MLNEUtil.isAutoSwPortAssignmentSupported() ? "LanDcnInterfaceConfigSwitchPort.form" : "LanDcnInterfaceConfig.form";
        AxxFormModel model = open("fa/ethernet/" + file, lanDcn);
        edit(model, "Description", "dcn uplink");
        FormSession.choose(model, "EthernetSwitchPort.SwitchPortsConfigAndStatus.PortRole", 2);
        String saved = saveInViewer(model);
        // Reopened so the printed values are those the element kept, not the edited model's.
        model = open("fa/ethernet/" + file, lanDcn);
        System.out.println("LAN DCN SWITCH PORT saved " + saved + ": " + file + " " + model.getNode("Moi").getValue() + " "
            + model.getNode("Description").getValue() + " " + model.getNode("EthernetSwitchPort.Label").getValue() + " role "
            + ((AxxEnum) model.getNode("EthernetSwitchPort.SwitchPortsConfigAndStatus.PortRole").getValue()).value());
        // A fresh model, read after the first save, carries only the untagged VLAN 5 edit that the
        // switch lacks.
        model = open("fa/ethernet/" + file, lanDcn);
        edit(model, "EthernetSwitchPort.SwitchPortsConfigAndStatus.SwitchPortConfig_UNI.PVidForUntaggedFramesNotAutomaticallySet", Long.valueOf(5));
        System.out.println("LAN DCN SWITCH PORT refused " + saveInViewer(model));
        // Exits here so the switch StandIn sees only the switch-port saves.
        System.exit(0);
      }
      MOID lanDcn = new OpenLanDcnViewAction().getLanDcnMoid();
      AxxFormModel model = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      edit(model, "Notifications", Integer.valueOf(2));
      // A bare FormSession is passed to commit directly rather than through saveInViewer. Its
      // asked text is printed at 465.
      FormSession viewer = new FormSession();
      boolean saved = model.commit(viewer);
      AxxFormModel again = open("fa/ethernet/LanDcnInterfaceStatus.form", lanDcn);
      System.out.println("LAN DCN " + again.getNode("Moi").getValue() + " speed " + again.getNode("Speed").getValue()
          + " saved " + saved + ": notifications " + again.getNode("Notifications").getValue() + viewer.asked);

      MOID local = new OpenLocalAccessStatusViewAction().getlocalAccessMoid();
      open("LocalAccessStatus.form", local);
      System.out.println("LOCAL ACCESS " + local.getObjectId() + ": "
          + ElementSession.server().getAttribute(local, "MocMoi") + " | "
          + ((AxxEnum) ElementSession.server().getAttribute(local, "OperStatus")).getLabel() + " | "
          + ElementSession.server().getAttribute(local, "Mtu"));

      // Matches on the object id "eqroot" alone, with a null class and resource, and takes the
      // first result as the root.
      MOID root = ElementSession.server().queryMBeans(new MOID(null, "eqroot", null)).get(0);
      AxxFormModel ip = open("NE_IPConfig.form", root);
      final StringBuilder hostAddress = new StringBuilder();
      ip.addBusinessRuleListener(e -> {
        if (e instanceof AttributeStateChangeEvent && "IPAddress".equals(e.getPropertyName())) {
          hostAddress.append(" enabled " + e.getNewValue());
        }
      });
      // invokeAndWait blocks until evaluateRules has run on the event thread. Any state change it
      // fires for IPAddress is therefore appended before 484 prints.
      SwingUtilities.invokeAndWait(ip::evaluateRules);
      System.out.println("NE IP host address" + hostAddress);
      edit(ip, "IPAddress", new IPAddress("172.16.5.20"));
      edit(ip, "IPSubnetMask", new IPAddress("255.255.0.0"));
      // The gateway uses IPAddressNoneZero, unlike the host address and mask.
      edit(ip, "IPDefaultGateway", new IPAddressNoneZero("172.16.0.254"));
      String ipSaved = saveInViewer(ip);
      ip = open("NE_IPConfig.form", root);
      System.out.println("NE IP saved " + ipSaved.split(" ")[0] + ": " + ip.getNode("IPAddress").getValue() + " "
          + ip.getNode("IPSubnetMask").getValue() + " " + ip.getNode("IPDefaultGateway").getValue() + " asked "
          + (ipSaved.split("\\[").length - 1) + ipSaved);
      // This model was reopened at 489, so it still holds the saved address and mask. Only the
      // gateway changes, to loopback.
      edit(ip, "IPDefaultGateway", new IPAddressNoneZero("127.0.0.1"));
      System.out.println("NE IP refused " + saveInViewer(ip));
      ip = open("NE_IPConfig.form", root);
      edit(ip, "IPAddress", new IPAddress("172.16.0.0"));
      System.out.println("NE IP host address refused " + saveInViewer(ip));
      // a host of a /23 subnet whose last byte is 0 is a usable host; then the first save's address
      // and mask put back
      ip = open("NE_IPConfig.form", root);
      edit(ip, "IPAddress", new IPAddress("172.16.1.0"));
      edit(ip, "IPSubnetMask", new IPAddress("255.255.254.0"));
      System.out.println("NE IP /23 host saved " + saveInViewer(ip));
      ip = open("NE_IPConfig.form", root);
      edit(ip, "IPAddress", new IPAddress("172.16.5.20"));
      edit(ip, "IPSubnetMask", new IPAddress("255.255.0.0"));
      // The result is ignored. The PPP refusal at 535 depends on this host address and mask being
      // back in place.
      saveInViewer(ip);

      // The element's address serves as the MOID's resource id, as it does at 524, 539, 569 and
      // 576.
      MOID services = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.Services,Services.eqroot," + args[0] + "]");
      AxxFormModel dcn = open("DCNServices.form", services);
      edit(dcn, "DomainName", "site.example");
      edit(dcn, "DHCPRelayAddress", "192.168.1.67");
      String dcnSaved = saveInViewer(dcn);
      dcn = open("DCNServices.form", services);
      AxxMBTableModel syslog = (AxxMBTableModel) dcn.getNode("RemoteSyslogServerTable").getValue();
      System.out.println("DCN SERVICES saved " + dcnSaved + ": " + dcn.getNode("DomainName").getValue() + " "
          + dcn.getNode("DHCPRelayAddress").getValue() + ", syslog " + syslog.getRow(0).get("IP") + ":"
          + syslog.getRow(0).get("Port") + ", managers "
          + ((AxxMBTableModel) dcn.getNode("SNMPManagerTable").getValue()).getRowCount() + " "
          + ((AxxMBTableModel) dcn.getNode("SNMPManagerTable").getValue()).getRow(0).get("IPAddress"));
      // The reopened model holds the saved domain, so only the relay changes.
      edit(dcn, "DHCPRelayAddress", "relay#1");
      System.out.println("DCN SERVICES refused " + saveInViewer(dcn));

      MOID dcnRoot = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCN,DCN.eqroot," + args[0] + "]");
      AxxFormModel ppp = open("PPP.form", dcnRoot);
      AxxMBTableModel ppps = (AxxMBTableModel) ppp.getNode("PPPInterfaceTable").getValue();
      ppps.setValueAt(new IPAddress("10.20.30.1"), "IPAddress_IPv4", 0);
      ppps.setValueAt(Boolean.FALSE, "Notifications", 0);
      ppp.getNode("PPPInterfaceTable").setEdited(true);
      // Unlike saveInViewer, this save runs without the viewer's window. Its text is printed as
      // is.
      String pppSaved = FormSession.save(ppp);
      ppp = open("PPP.form", dcnRoot);
      ppps = (AxxMBTableModel) ppp.getNode("PPPInterfaceTable").getValue();
      System.out.println("PPP saved " + pppSaved + ": " + ppps.getRow(0).get("Name") + " " + ppps.getRow(0).get("IPAddress_IPv4")
          + " notifications " + ppps.getRow(0).get("Notifications") + " bundle " + ppps.getRow(0).get("IPv4_MLPPP"));
      ppps.setValueAt(new IPAddress("172.16.9.9"), "IPAddress_IPv4", 0);
      ppp.getNode("PPPInterfaceTable").setEdited(true);
      System.out.println("PPP refused " + FormSession.save(ppp));

      MOID overTraffic = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCNOverTraffic,DCNOverTraffic.DCN.eqroot," + args[0] + "]");
      AxxFormModel dot = open("DCNOverTraffic.form", overTraffic);
      // Mode 3 is the one shown back as "Dedicated E1(3)" at 383.
      FormSession.choose(dot, "E1Mode", 3);
      AxxMBTableModel channels = (AxxMBTableModel) dot.getNode("DedicatedE1Table").getValue();
      channels.addTemporaryRow(); // a new channel: the first free PPP interface's, unit 1/2, its E1 1/2/1
      // The temporary row is appended last.
      int row = channels.getRowCount() - 1;
      System.out.println("DCN OVER TRAFFIC new " + channels.getRow(row).get("PPPInterface") + " " + channels.getRow(row).get("UnitWithE1")
          + " " + channels.getRow(row).get("Framing") + " " + channels.getRow(row).get("ClockSource") + " " + channels.getRow(row).get("IdlePattern"));
      channels.setValueAt(choice(1), "PPPInterface", row);
      channels.setValueAt(choice(1954820095), "UnitWithE1", row);
      // The same E1 whose overview is read at 569.
      channels.setValueAt(choice(2147352832), "E1", row);
      channels.setValueAt(choice(4), "Framing", row);
      channels.setValueAt(choice(2), "ClockSource", row);
      dot.getNode("DedicatedE1Table").setEdited(true);
      String dotSaved = FormSession.save(dot);
      dot = open("DCNOverTraffic.form", overTraffic);
      channels = (AxxMBTableModel) dot.getNode("DedicatedE1Table").getValue();
      // Captured before the framing change, so the printed line shows the first save's labels and
      // the framing line is shown separately.
      String shown = dot.getNode("E1Mode").getValue() + " | PPP " + ((AxxEnum) channels.getRow(0).get("PPPInterface")).getLabel()
          + " " + ((AxxEnum) channels.getRow(0).get("UnitWithE1")).getLabel() + " " + ((AxxEnum) channels.getRow(0).get("E1")).getLabel()
          + " " + ((AxxEnum) channels.getRow(0).get("Framing")).getLabel() + " " + ((AxxEnum) channels.getRow(0).get("ClockSource")).getLabel();
      AxxEnum framing = (AxxEnum) channels.getRow(0).get("Framing");
      // Reuses the row's own constraint so that value 5 gets the form's label. It is printed at
      // 566 as CRC4 Multiframe.
      channels.setValueAt(new AxxEnum(5, (AxxEnumConstraint) framing.getConstraint()), "Framing", 0);
      dot.getNode("DedicatedE1Table").setEdited(true);
      String framingSaved = FormSession.save(dot);
      dot = open("DCNOverTraffic.form", overTraffic);
      channels = (AxxMBTableModel) dot.getNode("DedicatedE1Table").getValue();
      System.out.println("DCN OVER TRAFFIC saved " + dotSaved + ": " + shown + "; framing " + framingSaved + " "
          + ((AxxEnum) channels.getRow(0).get("Framing")).getLabel());
      // the E1's overview reads the channels as the E1s dedicated to DCN: its side B is DCN (6)
      AttRef overview = (AttRef) ElementSession.server().getAttribute(
          MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.E1,E1:2147352832," + args[0] + "]"), "X1_Overview");
      System.out.println("DCN OVER TRAFFIC overview side B "
          + ((AxxEnum) ElementSession.server().getAttribute(overview.getMoid(), "InterfaceTypeSideB")).value());
      // Added to the reopened model and left without a unit, so this save is expected to be
      // refused.
      channels.addTemporaryRow();
      dot.getNode("DedicatedE1Table").setEdited(true);
      System.out.println("DCN OVER TRAFFIC refused " + FormSession.save(dot));

      MOID status = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.NetworkStatus,NetworkStatus.eqroot," + args[0] + "]");
      final AxxFormModel network = open("NetworkStatus.form", status);
      // The handler gets a container that only returns this model, which is enough for it to fill
      // the address table.
      new NetworkStatusHandler().installHandler(new FormSession(), new AxxFormContainer() {
        public AxxFormModel getModel() {
          return network;
        }
      });
      AxxMBTableModel addresses = (AxxMBTableModel) network.getNode("IPv4v6AddressTable").getValue();
      String lines = "";
      // Each row yields "Name IPv4/mask IPv6; ". An empty table prints nothing after the colon.
      for (int i = 0; i < addresses.getRowCount(); i++) {
        lines += addresses.getRow(i).get("Name") + " " + addresses.getRow(i).get("IPAddress") + "/"
            + addresses.getRow(i).get("SubnetMask") + " " + addresses.getRow(i).get("IPv6Address") + "; ";
      }
      // The group's visible property shows whether the handler displays the table.
      System.out.println("NETWORK STATUS shown " + network.getNode("IPv4v6AddressTableGroup").getProperty("visible") + ": " + lines);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
