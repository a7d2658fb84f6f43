package com.ericsson.client.appl.aau;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Create IMA Group (ImaGroupApp, opened by the X1 overview's OpenCreateIMAGroupView on the
 * element's one AAU): the calls of ImaGroupView.save for E1 1/2/1 and E1 1/2/2 on device 1, through
 * the code's ImaGroupRowCreateAndGoStrategy, which adds the links and activates the group; then
 * Configure IMA Group (ImaGroupConfigApp, OpenConfigIMAGroupView): the calls of
 * ImaGroupConfigView.save that take E1 1/2/2 out of the group and disable its notifications. The
 * stand-in then holds the active group with its device and one link, its ATM interface with the
 * bits the create set, and device 1 with the port of the removed link free again.
 */
public class ImaGroupElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void createdGroupReachesTheElement() throws Exception {
    String out = standIn.run(ImaGroupElementTest.class);
    // Both links appear because the line is printed before the second link is removed.
    assertTrue(out, out.contains("group 1179649, links 2147352832,2147352833"));
    String aau = "1.3.6.1.4.1.193.81.2.26.";
    assertEquals(out, "1", standIn.get(aau + "10.1.6.1"));
    assertEquals(out, "1", standIn.get(aau + "10.1.5.1"));
    assertEquals(out, "1", standIn.get(aau + "11.1.2.2147352832"));
    // This link's row was deleted at the end of main, so the element no longer has it.
    assertEquals(out, "noSuchObject", standIn.get(aau + "11.1.2.2147352833"));
    assertEquals(out, "2", standIn.get(aau + "12.1.1.1179649"));
    // The 9 here is the MaxActiveVciBits that main sets.
    assertEquals(out, "9", standIn.get(aau + "7.1.3.1187841"));
    assertEquals(out, "3", standIn.get(aau + "5.1.2.1"));
  }

  /** The client side: args address. Creates the group as ImaGroupView.save does, prints it. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID aau = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.aau.physical.AAU").get(0);
      MOIDList e1s = new MOIDList();
      e1s.add(new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", aau.getResourceId()));
      e1s.add(new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352833", aau.getResourceId()));
      AttributeList row = new AttributeList();
      row.add(new Attribute("MinNumTxLinks", Integer.valueOf(1)));
      row.add(new Attribute("MinNumRxLinks", Integer.valueOf(1)));
      // Read just before the add, so the row carries the group index the unit offers now.
      row.add(new Attribute("ImaGroupIndexNext", server.getAttribute(aau, "ImaGroupIndexNext")));
      row.add(new Attribute("DeviceIndex", "1"));
      row.add(new Attribute("E1_MOID_LIST", e1s));
      TableRef ref = (TableRef) server.getAttribute(aau, "ImaGroupTable");
      MOID group = ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRow(row);
      // Notifications are enabled (1) right after the create. They are set back to 2 before the
      // link removal below.
      server.setAttribute(group, new Attribute("Notifications", new AxxEnum(1, "ENABLE_STATUS")));
      MOID atmIf = ((AttRef) server.getAttribute(group, "AtmIf")).getMoid();
      int normal = ((Integer) server.getAttribute(atmIf, "NormalIfNum")).intValue();
      // IfType is 2 when the ATM interface reports no normal interfaces, otherwise 1.
      server.setAttribute(atmIf, new Attribute("IfType", Integer.valueOf(normal == 0 ? 2 : 1)));
      server.setAttribute(atmIf, new Attribute("MaxActiveVciBits", Integer.valueOf(9)));
      server.setAttribute(atmIf, new Attribute("MaxActiveVpiBits", Integer.valueOf(8)));
      // Printed before the configure step, so AssignedIm still lists both E1s.
      System.out.println("group " + server.getAttribute(group, "IfIndex") + ", links "
          + server.getAttribute(group, "AssignedIm"));

      // Notifications are disabled before the link row is deleted; the configure save takes these
      // steps in this order.
      server.setAttribute(group, new Attribute("Notifications", new AxxEnum(2, "ENABLE_STATUS")));
      TableRef links = (TableRef) server.getAttribute(aau, "ImaLinkTable");
      ((AxxMBTableMBean) MBeanProxy.createInstance(links.getMoid(), server)).deleteRow(MOID.createMOID(
          "MOID[com.ericsson.mlne.im.app.aau.interfaces.ImaLinkTable,imaLinkEntry:2147352833," + aau.getResourceId() + "]"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
