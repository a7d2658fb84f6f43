package com.ericsson.client.appl.aau;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Create G.804 (G804App, opened by the X1 overview's OpenCreateG804View on the element's one AAU):
 * the calls of G804View.save on the AAU that OpenCreateG804ViewAction finds under the element, for
 * E1 1/2/1 on device 1. The stand-in then holds the group, its ATM interface with the ranges the
 * view sets, a third ATM interface on the unit (beside its own two) and a port less on the device.
 */
public class G804ElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void createdGroupReachesTheElement() throws Exception {
    String out = standIn.run(G804ElementTest.class);
    // The expected vci 9 holds only when the unit reports a non-zero AtmNormalIfNum.
    assertTrue(out, out.contains("group 2147352832, vci 9, vpi 8"));
    assertTrue(out, standIn.get("1.3.6.1.4.1.193.81.2.26.6.1.3.2147352832").equals("1"));
    assertTrue(out, standIn.get("1.3.6.1.4.1.193.81.2.26.7.1.3.2147352832").equals("9"));
    assertTrue(out, standIn.get("1.3.6.1.4.1.193.81.2.26.3.0").equals("3"));
    assertTrue(out, standIn.get("1.3.6.1.4.1.193.81.2.26.5.1.2.1").equals("3"));
  }

  /** The client side: args address. Creates the group as G804View.save does, prints it. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID aau = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.aau.physical.AAU").get(0);
      MOID device = MOID.createMOID("MOID[com.ericsson.mlne.im.app.aau.interfaces.AvailableDeviceTable,"
          + "xfImaDevicesEntry.AvailableDeviceTable:1," + aau.getResourceId() + "]");
      // Printed before the add, so the output shows the device's free ports as they were before
      // the group took one.
      System.out.println("free " + server.getAttribute(device, "FreePorts") + " of "
          + server.getAttribute(aau, "ImaDevicesMaxAtmIf"));
      TableRef ref = (TableRef) server.getAttribute(aau, "G804Table");
      AttributeList row = new AttributeList();
      row.add(new Attribute("DeviceIndex", "1"));
      row.add(new Attribute("IfIndex", Integer.valueOf(2147352832)));
      MOID g804 = ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRow(row);
      // Read back from the created row rather than reusing the value sent. The ATM MOID below is
      // built from what the element reports.
      Integer ifIndex = (Integer) server.getAttribute(g804, "IfIndex");
      MOID atm = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:" + ifIndex, aau.getResourceId());
      int normal = ((Integer) server.getAttribute(atm, "AtmNormalIfNum")).intValue();
      // The VCI range depends on the unit's normal ATM interfaces: 109 when there are none,
      // otherwise 9.
      server.setAttribute(atm, new Attribute("VCIRange", new AxxEnum(normal == 0 ? 109 : 9, "VCI_RANGE")));
      server.setAttribute(atm, new Attribute("VPIRange", new AxxEnum(8, "VPI_RANGE")));
      System.out.println("group " + ifIndex + ", vci " + ((AxxEnum) server.getAttribute(atm, "VCIRange")).value()
          + ", vpi " + ((AxxEnum) server.getAttribute(atm, "VPIRange")).value());
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
