/*
 * Checks four routing forms against the element that the StandIn rule serves. main runs once,
 * before any test; it opens each form, edits it, saves it and prints one labelled line per step.
 * Each test then searches that shared output and reads values back from the element through
 * standIn.get, so the tests do not depend on their own order. The order inside main matters: each
 * save is followed by opening the form again, so printed values come from the element and not from
 * the edited model. route and ipv6Route build rows to add, and routes, areas and ipv6Routes print
 * a table as "a/b via c; " entries.
 */
package com.ericsson.mlne.im.rules;

import static element.FormSession.edit;
import static element.FormSession.open;
import static element.FormSession.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.MOID;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * StaticRouting.form on the root's DCN (the element's popup in the tree), logged in once to the
 * stand-in of the element, run as the form viewer runs it: the routes listed without the one set by
 * network management; a new route whose destination has bits outside its mask is refused with the
 * callback's message and not made on the element (ipCidrRouteTable); a new route is made on the
 * element and listed when the form is opened again. OSPF.form on the DCN's OSPFv2 (the element's
 * popup) saves a network's area and a changed network (its row replaced), and refuses a mask that
 * is no net mask with the callback's message. OSPFv3.form on the DCN's OSPFv3 saves the router id
 * and an interface's area, and refuses the removal of Local Access with the callback's message.
 * StaticRoutingIPv6.form on the root's DCN makes a new IPv6 route on the element
 * (inetCidrRouteTable) and refuses a loopback destination with the callback's message.
 */
public class StaticRoutingElementTest {
  /**
   * Prefix of the element key for a route row; the tests append the route's destination, mask,
   * type of service 0 and gateway, as route() sets them.
   */
  private static final String STATUS = "1.3.6.1.2.1.4.24.4.1.16.";
  @ClassRule
  public static StandIn standIn = new StandIn("element.data");
  /**
   * Everything main printed, including any stack trace, so a failing assertion shows the whole
   * run.
   */
  private static String out;

  @BeforeClass
  public static void login() throws Exception {
    out = standIn.run(StaticRoutingElementTest.class);
  }

  @Test
  public void routesLeaveOutThoseOfNetworkManagement() throws Exception {
    assertTrue(out, out.contains("routes: 10.1.0.0/255.255.0.0 via 192.168.1.1; \n"));
  }

  @Test
  public void aRouteOutsideItsMaskIsRefused() throws Exception {
    assertTrue(out, out.contains("route refused: [") && out.contains("Invalid combination of Destination and Route Mask: the Destination has bits set outside the Route Mask."));
    assertEquals(out, "noSuchObject", standIn.get(STATUS + "10.3.1.0.255.255.0.0.0.192.168.1.254"));
  }

  @Test
  public void aNewRouteIsMadeOnTheElement() throws Exception {
    // Two spaces after "saved:" because the save showed no dialog and printed an empty string.
    assertTrue(out, out.contains("route saved:  routes: 10.1.0.0/255.255.0.0 via 192.168.1.1; 10.4.0.0/255.255.0.0 via 192.168.1.254; "));
    assertEquals(out, "1", standIn.get(STATUS + "10.4.0.0.255.255.0.0.0.192.168.1.254"));
  }

  @Test
  public void ospfSavesAreaAndNetworkAndRefusesABadMask() throws Exception {
    assertTrue(out, out.contains("ospf saved : 10.1.0.0/255.255.0.0 area 0.0.0.1; 10.3.0.0/255.255.0.0 area 0.0.0.0; "));
    String config = "1.3.6.1.4.1.193.81.2.12.7.23.1.1.";
    assertEquals(out, "0.0.0.1", standIn.get(config + "3.10.1.0.0.255.255.0.0"));
    assertEquals(out, "1", standIn.get(config + "4.10.3.0.0.255.255.0.0"));
    assertEquals(out, "noSuchObject", standIn.get(config + "4.10.2.0.0.255.255.0.0"));
    assertTrue(out, out.contains("ospf refused: [Subnet Mask must have a valid net mask.]"));
  }

  @Test
  public void ospfv3SavesRouterIdAndAreaAndRefusesRemovingLocalAccess() throws Exception {
    assertTrue(out, out.contains("ospfv3 saved : router 10.0.0.7, SITE-LAN 1/7/1(2147435393) area 0.0.0.2; "
        + "Local Access 1/7(2147443585) area 0.0.0.0; "));
    assertEquals(out, "10.0.0.7", standIn.get("1.3.6.1.4.1.193.81.2.12.7.23.3.0"));
    assertEquals(out, "0.0.0.2", standIn.get("1.3.6.1.4.1.193.81.2.12.7.23.2.1.2.2147435393"));
    assertTrue(out, out.contains("ospfv3 refused: [Cannot remove interface Local Access directly from OSPFv3 area."));
  }

  @Test
  public void anIPv6RouteIsMadeAndALoopbackDestinationRefused() throws Exception {
    assertTrue(out, out.contains("ipv6 routes: 2001:db8:10::/64 via 2001:db8::fe; 2001:db8:20::/48 via 2001:db8::1; "));
    assertEquals(out, "1", standIn.get("1.3.6.1.2.1.4.24.7.1.17.10.32.1.13.184.0.32.0.0.0.0.0.0.0.0.0.0.48.0.10.32.1.13.184"
        + ".0.0.0.0.0.0.0.0.0.0.0.1"));
    assertTrue(out, out.contains("ipv6 refused: [Loopback IPv6 address isn't allowed in Destination Address.]"));
  }

  /**
   * A HashMap row carrying only destination, prefix length and next hop; the form's table supplies
   * everything else.
   */
  static Map<String, Object> ipv6Route(String destination, int prefixLength, String nextHop) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Destination", new IPv6Address(destination));
    row.put("PrefixLength", Integer.valueOf(prefixLength));
    row.put("NextHop", new IPv6Address(nextHop));
    return row;
  }

  static String ipv6Routes(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("IPv6RoutingTable").getValue();
    String routes = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      routes += table.getRow(i).get("Destination") + "/" + table.getRow(i).get("PrefixLength") + " via "
          + table.getRow(i).get("NextHop") + "; ";
    }
    return routes;
  }

  static String areas(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("OSPFConfigTable").getValue();
    String areas = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      areas += (table.getColumnIndex("IfIndex") >= 0 ? table.getRow(i).get("IfIndex")
          : table.getRow(i).get("NetAddress") + "/" + table.getRow(i).get("SubnetMask")) + " area "
          + table.getRow(i).get("AreaID") + "; ";
    }
    return areas;
  }

  /**
   * Unlike the model test's rows, this one sets no RouteProto, just as a row added in the form
   * would lack one.
   */
  static Map<String, Object> route(String destination, String gateway) {
    Map<String, Object> row = new HashMap<String, Object>();
    row.put("Destination", new IPAddress(destination));
    row.put("RouteMask", new IPAddress("255.255.0.0"));
    row.put("TypeOfService", Integer.valueOf(0));
    row.put("Gateway", new IPAddress(gateway));
    return row;
  }

  static String routes(AxxFormModel form) {
    AxxMBTableModel table = (AxxMBTableModel) form.getNode("IPRoutingTable").getValue();
    String routes = "";
    for (int i = 0; i < table.getRowCount(); i++) {
      routes += table.getRow(i).get("Destination") + "/" + table.getRow(i).get("RouteMask") + " via "
          + table.getRow(i).get("Gateway") + "; ";
    }
    return routes;
  }

  /** The client side: args the element's address. */
  public static void main(String[] args) throws Exception {
    // Any failure is printed to standard output so it lands in the captured output; exit code 1
    // marks the run failed.
    try {
      ElementSession.login(args[0]);
      MOID dcn = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.DCN,DCN.eqroot," + args[0] + "]");
      AxxFormModel form = open("StaticRouting.form", dcn);
      System.out.println("routes: " + routes(form));

      AxxMBTableModel table = (AxxMBTableModel) form.getNode("IPRoutingTable").getValue();
      table.add(route("10.3.1.0", "192.168.1.254"));
      form.getNode("IPRoutingTable").setEdited(true);
      System.out.println("route refused: " + save(form));

      form = open("StaticRouting.form", dcn);
      table = (AxxMBTableModel) form.getNode("IPRoutingTable").getValue();
      table.add(route("10.4.0.0", "192.168.1.254"));
      form.getNode("IPRoutingTable").setEdited(true);
      String dialogs = save(form);
      // The listing comes from a third open, so it shows what the element now holds.
      System.out.println("route saved: " + dialogs + " routes: " + routes(open("StaticRouting.form", dcn)));

      MOID ospf = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.OSPFv2,OSPFv2," + args[0] + "]");
      form = open("OSPF.form", ospf);
      AxxMBTableModel areas = (AxxMBTableModel) form.getNode("OSPFConfigTable").getValue();
      areas.setValueAt(new IPAddress("0.0.0.1"), "AreaID", areas.getRowIndex("NetAddress", "10.1.0.0"));
      areas.setValueAt(new IPAddress("10.3.0.0"), "NetAddress", areas.getRowIndex("NetAddress", "10.2.0.0"));
      form.getNode("OSPFConfigTable").setEdited(true);
      dialogs = save(form);
      form = open("OSPF.form", ospf);
      System.out.println("ospf saved " + dialogs + ": " + areas(form));
      areas = (AxxMBTableModel) form.getNode("OSPFConfigTable").getValue();
      // Row 0 is whichever row the reopened form lists first; only the mask check matters here.
      areas.setValueAt(new IPAddress("255.0.255.0"), "SubnetMask", 0);
      form.getNode("OSPFConfigTable").setEdited(true);
      System.out.println("ospf refused: " + save(form));

      MOID ospfv3 = MOID.createMOID("MOID[com.ericsson.mlne.im.fa.dcn.OSPFv3,OSPFv3," + args[0] + "]");
      form = open("OSPFv3.form", ospfv3);
      areas = (AxxMBTableModel) form.getNode("OSPFConfigTable").getValue();
      // OSPFv3 rows are found by the IfIndex label the form shows, name plus index in brackets.
      areas.setValueAt(new IPAddress("0.0.0.2"), "AreaID", areas.getRowIndex("IfIndex", "SITE-LAN 1/7/1(2147435393)"));
      form.getNode("OSPFConfigTable").setEdited(true);
      edit(form, "RouterID", new IPAddress("10.0.0.7"));
      dialogs = save(form);
      form = open("OSPFv3.form", ospfv3);
      System.out.println("ospfv3 saved " + dialogs + ": router " + form.getNode("RouterID").getValue() + ", " + areas(form));
      areas = (AxxMBTableModel) form.getNode("OSPFConfigTable").getValue();
      // A marked removal, not an edit, is what the callback checks for Local Access.
      areas.markRowAsDeleted(areas.getRowIndex("IfIndex", "Local Access 1/7(2147443585)"), true);
      form.getNode("OSPFConfigTable").setEdited(true);
      System.out.println("ospfv3 refused: " + save(form));

      form = open("StaticRoutingIPv6.form", dcn);
      ((AxxMBTableModel) form.getNode("IPv6RoutingTable").getValue()).add(ipv6Route("2001:db8:20::", 48, "2001:db8::1"));
      form.getNode("IPv6RoutingTable").setEdited(true);
      dialogs = save(form);
      form = open("StaticRoutingIPv6.form", dcn);
      // With no dialog this prints "ipv6 routes: ", as the test expects, followed by the route the
      // element already had and then the new /48 route.
      System.out.println("ipv6 routes" + dialogs + ": " + ipv6Routes(form));
      ((AxxMBTableModel) form.getNode("IPv6RoutingTable").getValue()).add(ipv6Route("::1", 128, "2001:db8::1"));
      form.getNode("IPv6RoutingTable").setEdited(true);
      // ::1 is the loopback address, refused as a destination before anything is sent.
      System.out.println("ipv6 refused: " + save(form));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Exits explicitly after the last step, with 0 for a run that completed.
    System.exit(0);
  }
}
