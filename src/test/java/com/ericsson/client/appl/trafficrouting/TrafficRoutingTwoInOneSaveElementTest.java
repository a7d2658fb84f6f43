package com.ericsson.client.appl.trafficrouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;
import no.dravivio.client.gui.CrossConnectPanel;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The traffic routing window (TrafficRoutingView): two cross-connects added in one Save each get
 * their own number (the view reads CrossConnectTableNextIndex once per row) and both are rows of
 * the stand-in's xfCrossConnectTable; a free E1 of the modem unit MMU2 B is listed by its name
 * (CrossConnectPanel.generateGUIAttRefWithName: MocMoi of its X1_Overview), as one of the line
 * unit is. The client side runs from bin/ in a JVM of its own (main below).
 */
public class TrafficRoutingTwoInOneSaveElementTest {
  private static final String NAME = "1.3.6.1.4.1.193.81.2.12.3.1.2.";
  private static ElementAgent agent;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    // A fresh agent per class; start(0) returns the port it actually bound.
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void twoCrossConnectsInOneSaveAndTheModemUnitsE1Named() throws Exception {
    String out = ElementSession.run(TrafficRoutingTwoInOneSaveElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("SAVED"));
    // NAME ends in a dot, so the cross-connect number completes the OID of that row's name.
    assertEquals("xc one", ElementSession.get(port, NAME + "1"));
    assertEquals("xc two", ElementSession.get(port, NAME + "2"));
    assertTrue(out, out.contains("LINE UNIT E1: E1 1/2/1"));
    assertTrue(out, out.contains("MODEM UNIT E1: E1 1/3/1"));
  }

  /**
   * The client side: adds two cross-connects with the calls of TrafficRoutingView.save, then
   * prints the names the window lists a free E1 of each unit by.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID crossConnect = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",
          element.getResourceId());
      MOID found = server.queryMBeans(crossConnect).get(0);
      TableRef tableRef = (TableRef) server.getAttribute(found, "CrossConnectTable");
      AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
      // Each row reads CrossConnectTableNextIndex on its own, and both reads happen before addRows
      // sends either row; the test expects them at 1 and 2.
      AttributeList[] rows = new AttributeList[] {
        row(server, crossConnect, "xc one", "2147352832", "2147352960"),
        row(server, crossConnect, "xc two", "2147352833", "2147352961") };
      AxxIterator result = table.addRows(rows);
      while (result.hasNext()) {
        Object next = result.next();
        if (next instanceof Throwable) {
          throw (Throwable) next;
        }
      }
      System.out.println("SAVED");
      // Read after the save, so the interfaces given to "xc one" are the ones whose names are
      // checked.
      System.out.println("LINE UNIT E1: " + label(server, element, "2147352832"));
      System.out.println("MODEM UNIT E1: " + label(server, element, "2147352960"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  private static AttributeList row(ManagementServer server, MOID crossConnect, String name, String if1,
      String if2) throws Exception {
    AttributeList row = new AttributeList();
    row.add(new Attribute("Name", new AxxString(name)));
    row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
    row.add(new Attribute("Interface1Index", if1));
    row.add(new Attribute("Interface2Index", if2));
    return row;
  }

  /** The name of a free E1 in the window's lists (TrafficRoutingView.createX1OverviewMoid). */
  private static String label(ManagementServer server, MOID element, String ifIndex) throws Exception {
    // The E1 is addressed by its interface index, as in "E1:2147352960" for the modem unit's one.
    MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:" + ifIndex, element.getResourceId());
    AttRef overview = (AttRef) server.getAttribute(e1, "X1_Overview");
    // String.valueOf prints "null" for a missing LinkName, so the test fails with the output as
    // its message instead of the client throwing.
    return String.valueOf(CrossConnectPanel.generateGUIAttRefWithName(overview.getMoid()).get("LinkName"));
  }
}
