package com.ericsson.client.appl.trafficrouting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxString;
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
 * The Save of the traffic routing window (TrafficRoutingView.save): a cross-connect of the two
 * E1 interfaces added to the element's CrossConnectTable (addRows, the row made by createAndGo
 * through TrafficRoutingCreateAndGoStrategy) is then a row of the stand-in's xfCrossConnectTable,
 * and each interface names it; deleted again (deleteRows, destroy) it is gone. The client side
 * runs from bin/ in a JVM of its own (main below), logged in to the stand-in on a free port.
 */
public class TrafficRoutingElementTest {
  private static final String IF1 = "1.3.6.1.4.1.193.81.2.12.3.1.3.1";
  /**
   * Ends in the second interface's index; reads 1 while that interface names cross-connect 1, and
   * 0 once it is deleted.
   */
  private static final String IF_XC = "1.3.6.1.4.1.193.81.2.12.4.1.2.2147352833";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void crossConnectAddedAndRemoved() throws Exception {
    String added = standIn.run(TrafficRoutingElementTest.class, "add");
    assertTrue(added, added.contains("SAVED"));
    assertEquals("2147352832", standIn.get(IF1));
    assertEquals("1", standIn.get(IF_XC));
    String deleted = standIn.run(TrafficRoutingElementTest.class, "delete");
    assertTrue(deleted, deleted.contains("SAVED"));
    assertEquals("noSuchObject", standIn.get(IF1));
    assertEquals("0", standIn.get(IF_XC));
  }

  /**
   * The client side: args address, "add" or "delete". Adds the cross-connect of the two E1
   * interfaces, or deletes cross-connect 1, with the calls of TrafficRoutingView.save.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID crossConnect = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*",
          element.getResourceId());
      // The first CrossConnect matching the wildcard; if none matches, get throws and the catch
      // below exits with 1.
      MOID found = server.queryMBeans(crossConnect).get(0);
      TableRef tableRef = (TableRef) server.getAttribute(found, "CrossConnectTable");
      AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
      AxxIterator result;
      if (args[1].equals("add")) {
        AttributeList row = new AttributeList();
        row.add(new Attribute("Name", new AxxString("xc one")));
        // The row's number comes from the element, so the delete run's hard-coded row 1 only
        // matches an add into an empty table.
        row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
        row.add(new Attribute("Interface1Index", "2147352832"));
        row.add(new Attribute("Interface2Index", "2147352833"));
        result = table.addRows(new AttributeList[] { row });
      } else {
        MOID row = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable", "xfCrossConnectEntry:1",
            element.getResourceId());
        result = table.deleteRows(new MOIDList(new MOID[] { row }));
      }
      // Failed rows come back as Throwable items of the result rather than as a thrown exception,
      // so the whole result is walked and the first one is rethrown.
      while (result.hasNext()) {
        Object next = result.next();
        if (next instanceof Throwable) {
          throw (Throwable) next;
        }
      }
      System.out.println("SAVED");
    } catch (Throwable t) {
      // Printed to System.out so the trace lands in the output the test puts in its assertion
      // message.
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
