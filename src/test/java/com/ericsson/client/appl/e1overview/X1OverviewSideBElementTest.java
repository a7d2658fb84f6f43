package com.ericsson.client.appl.e1overview;

import static org.junit.Assert.assertTrue;

import java.io.File;

import element.ElementAgent;
import element.ElementSession;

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
 * Side B of the X1 overview (X1OverviewView, X1OverviewTableModel): with a cross-connect from the
 * first E1 of the modem unit (E1 1/3/1) to the first E1 of the line unit (E1 1/2/1) on the
 * stand-in, the overview of E1 1/2/1 lists the interface as side A and the E1 it is connected to
 * as side B (the E1's X1_Usage, its cross-connect Traffic_Routing and the root's DCN read).
 */
public class X1OverviewSideBElementTest {
  private static ElementAgent agent;
  private static int port;

  @BeforeClass
  public static void startElement() throws Exception {
    agent = new ElementAgent(new File("stubs/element/element.data"));
    port = agent.start(0);
  }

  @AfterClass
  public static void stopElement() throws Exception {
    agent.stop();
  }

  @Test
  public void sideBIsTheConnectedInterface() throws Exception {
    String out = ElementSession.run(X1OverviewSideBElementTest.class, "127.0.0.1:" + port);
    assertTrue(out, out.contains("A E1 1/2/1, B E1 1/3/1"));
  }

  /** The client side: args address. Makes the cross-connect, prints both sides of the overview. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID crossConnect = (MOID) server.queryMBeans(new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect",
          "*", element.getResourceId())).get(0);
      TableRef ref = (TableRef) server.getAttribute(crossConnect, "CrossConnectTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("Name", new AxxString("xc")));
      row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
      row.add(new Attribute("Interface1Index", "2147352960"));
      row.add(new Attribute("Interface2Index", "2147352832"));
      ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRows(new AttributeList[] { row });

      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832", element.getResourceId());
      MOID overview = ((AttRef) server.getAttribute(e1, "X1_Overview")).getMoid();
      new X1OverviewTableModel();
      X1OverviewTableModel model = new X1OverviewTableModel(X1OverviewTableModel.retriveTreeTableModel(overview));
      Object root = model.getRoot();
      System.out.println("A " + model.getValueAt(model.getChild(root, 0), 0) + ", B "
          + (model.getChildCount(root) > 1 ? model.getValueAt(model.getChild(root, 1), 0) : "none"));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
