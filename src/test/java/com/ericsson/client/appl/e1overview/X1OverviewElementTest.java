package com.ericsson.client.appl.e1overview;

import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.TableRef;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The table of the X1 overview (X1OverviewView, X1OverviewTableModel), one client (main below, in
 * a JVM of its own from bin/) logged in once for both:
 * <ul>
 * <li>of the second E1 interface, reached from the interface as the form links name it (its
 * X1_Overview): side A is the interface, with the values the stand-in holds (performance view
 * disabled, notifications enabled);</li>
 * <li>side B: with a cross-connect from the first E1 of the modem unit (E1 1/3/1) to the first E1
 * of the line unit (E1 1/2/1) on the stand-in, the overview of E1 1/2/1 lists the interface as side
 * A and the E1 it is connected to as side B (the E1's X1_Usage, its cross-connect Traffic_Routing
 * and the root's DCN read).</li>
 * </ul>
 */
public class X1OverviewElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();
  private static String out;

  @BeforeClass
  public static void runClient() throws Exception {
    // The client runs in a JVM of its own. Its printed output is kept whole, so a failed step
    // shows up as a stack trace in the assertion message.
    out = standIn.run(X1OverviewElementTest.class);
  }

  @Test
  public void sideAIsTheInterface() throws Exception {
    assertTrue(out, out.contains("ROW E1 1/2/2 Disabled Enabled"));
  }

  @Test
  public void sideBIsTheConnectedInterface() throws Exception {
    assertTrue(out, out.contains("A E1 1/2/1, B E1 1/3/1"));
  }

  /**
   * The client side: args address. Prints side A of the overview of E1 1/2/2; then makes the
   * cross-connect and prints both sides of the overview of E1 1/2/1.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      // This is the second E1, E1 1/2/2, whose overview gives the expected "ROW E1 1/2/2" line.
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352833", element.getResourceId());
      MOID overview = ((AttRef) server.getAttribute(e1, "X1_Overview")).getMoid();
      // the columns, as the view's panel makes them with its first (empty) model (X1viewPanel)
      new X1OverviewTableModel();
      X1OverviewTableModel model = new X1OverviewTableModel(X1OverviewTableModel.retriveTreeTableModel(overview));
      Object sideA = model.getChild(model.getRoot(), 0);
      System.out.println("ROW " + model.getValueAt(sideA, 0) + " " + model.getValueAt(sideA, 2) + " "
          + model.getValueAt(sideA, 5));

      // The first cross-connect object of the element holds the table. An empty result throws,
      // which is caught and ends the client with exit code 1.
      MOID crossConnect = server.queryMBeans(new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect",
          "*", element.getResourceId())).get(0);
      TableRef ref = (TableRef) server.getAttribute(crossConnect, "CrossConnectTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("Name", new AxxString("xc")));
      // The row takes the next free index the element reports, so it does not overwrite an
      // existing cross-connect.
      row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
      // The interface indexes are given as text. Interface 1 is the modem unit's E1 1/3/1 and
      // interface 2 is the line unit's E1 1/2/1, which the test expects as "A E1 1/2/1, B E1
      // 1/3/1".
      row.add(new Attribute("Interface1Index", "2147352960"));
      row.add(new Attribute("Interface2Index", "2147352832"));
      ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRows(new AttributeList[] { row });

      e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      // The overview is fetched again after the row is added, so that it reads the new
      // cross-connect.
      overview = ((AttRef) server.getAttribute(e1, "X1_Overview")).getMoid();
      model = new X1OverviewTableModel(X1OverviewTableModel.retriveTreeTableModel(overview));
      Object root = model.getRoot();
      // The output prints "none" when there is no side B, so a missing cross-connect fails the
      // assertion with readable output rather than an exception.
      System.out.println("A " + model.getValueAt(model.getChild(root, 0), 0) + ", B "
          + (model.getChildCount(root) > 1 ? model.getValueAt(model.getChild(root, 1), 0) : "none"));
    } catch (Throwable t) {
      // A failure prints its trace to stdout, where the tests see it, and exits 1. System.exit
      // ends the client JVM whatever threads the login left running.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
