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
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * Configure ATM (X1OverviewApp.OpenATMConfig on an IMA group): an IMA group is made, then its
 * ATM interface is reached as the action reaches it (the group row's ATMConfig, the MOID
 * ATMConfig:<index> of class ATM that ATM_Configure.form opens) and given the extended VCI range
 * 32 - 1023 (110) and the NNI VPI range (12), as the form's Save sets them. The stand-in then holds
 * the interface's type, VCI and VPI bits and one extended and one NNI interface less free.
 */
public class AtmConfigElementTest {
  /**
   * One element per class. The test reads what the client side printed through run and passes that
   * output as the message of every assertion, so a failing check shows the whole run.
   */
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void changedRangesReachTheElement() throws Exception {
    String out = standIn.run(AtmConfigElementTest.class);
    // This line is printed from values read back from the element after the save, so it shows the
    // element took them, not only that the set call returned.
    assertTrue(out, out.contains("ATMConfig:1187841 VCI 110 VPI 12 extended 3 NNI 3"));
    String aau = "1.3.6.1.4.1.193.81.2.26.";
    assertEquals(out, "2", standIn.get(aau + "7.1.1.1187841"));
    assertEquals(out, "12", standIn.get(aau + "7.1.2.1187841"));
    assertEquals(out, "10", standIn.get(aau + "7.1.3.1187841"));
  }

  /** The client side: args address. Makes an IMA group, sets its ATM ranges, prints them again. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID aau = RelationSearchUtil.getChildren(element, "com.ericsson.mlne.im.app.aau.physical.AAU").get(0);
      MOIDList e1s = new MOIDList();
      e1s.add(new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", aau.getResourceId()));
      AttributeList row = new AttributeList();
      row.add(new Attribute("MinNumTxLinks", Integer.valueOf(1)));
      row.add(new Attribute("MinNumRxLinks", Integer.valueOf(1)));
      // Read just before the add, so the row carries the group index the unit offers at this
      // moment.
      row.add(new Attribute("ImaGroupIndexNext", server.getAttribute(aau, "ImaGroupIndexNext")));
      row.add(new Attribute("DeviceIndex", "1"));
      row.add(new Attribute("E1_MOID_LIST", e1s));
      TableRef ref = (TableRef) server.getAttribute(aau, "ImaGroupTable");
      MOID group = ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRow(row);

      // The MOID is rebuilt with class ATM, id ATMConfig:<index> and the unit's resource, as the
      // configure form opens it. Only the index part of the group's reference is used; the
      // reference's MOID is not.
      String index = MOIDUtil.getIndexPart(((AttRef) server.getAttribute(group, "ATMConfig")).getMoid());
      MOID atm = MOID.createMOID("MOID[com.ericsson.mlne.im.common.interfaces.ATM,ATMConfig:" + index + ","
          + aau.getResourceId() + "]");
      AttributeList ranges = new AttributeList();
      ranges.add(new Attribute("VCIRange", new AxxEnum(110, "VCI_RANGE")));
      ranges.add(new Attribute("VPIRange", new AxxEnum(12, "VPI_RANGE")));
      // Both ranges go in one setAttributes call, as the form's Save sends them together.
      server.setAttributes(atm, ranges);
      System.out.println(atm.getObjectId() + " VCI " + ((AxxEnum) server.getAttribute(atm, "VCIRange")).value()
          + " VPI " + ((AxxEnum) server.getAttribute(atm, "VPIRange")).value()
          + " extended " + server.getAttribute(atm, "ExtendedIfNum") + " NNI " + server.getAttribute(atm, "NniIfNum"));
    } catch (Throwable t) {
      // The trace goes to standard out, so it lands in the output the test quotes, and the exit
      // status 1 marks the failure.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // System.exit ends the process even if non-daemon threads are still alive.
    System.exit(0);
  }
}
