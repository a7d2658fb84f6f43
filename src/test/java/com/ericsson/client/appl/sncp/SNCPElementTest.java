package com.ericsson.client.appl.sncp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlcraft.common.util.cache.SncpCacheManager;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpTable;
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
 * The Save of the SNCP window (SNCPView.save): a protection of the two E1 interfaces added to the
 * element's SNCPTable (addRows, the row made by createAndGo through SNCPCreateAndGoStrategy, indexed
 * by the reliable interface) is then a row of the stand-in's xfSncpTable, which the view's cache
 * (SncpCacheManager) reads back, and each interface names it; deleted again (deleteRows, destroy)
 * it is gone. The client side runs from bin/ in a JVM of its own (main below).
 */
public class SNCPElementTest {
  private static final long IF1 = 2147352832L;
  /**
   * getSncpIndex derives the row index from IF1, so the test addresses the row the create-and-go
   * strategy makes.
   */
  private static final long SNCP = SNCPCreateAndGoStrategy.getSncpIndex(IF1);
  private static final String ENTRY = "1.3.6.1.4.1.193.81.2.12.30.2.1.";
  private static final String IF_RELIABLE = "1.3.6.1.4.1.193.81.2.12.30.3.1.2.";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void protectionAddedAndRemoved() throws Exception {
    // Add must run before delete, since delete removes the row add made.
    String added = standIn.run(SNCPElementTest.class, "add");
    assertTrue(added, added.contains("SAVED ROWS 1 MODE 2"));
    assertEquals("2147352833", standIn.get(ENTRY + "3." + SNCP));
    // The hold-off of 1.5 s with DOUBLE_*_10_0 is kept as 1.5 × 10 = 15.
    assertEquals("15", standIn.get(ENTRY + "5." + SNCP));
    // IF1 names the protection by its index. After the delete it reads 0.
    assertEquals(String.valueOf(SNCP), standIn.get(IF_RELIABLE + IF1));
    String deleted = standIn.run(SNCPElementTest.class, "delete");
    assertTrue(deleted, deleted.contains("SAVED ROWS 0"));
    // After destroy the row's column is noSuchObject.
    assertEquals("noSuchObject", standIn.get(ENTRY + "10." + SNCP));
    assertEquals("0", standIn.get(IF_RELIABLE + IF1));
  }

  /**
   * The client side: args address, "add" or "delete". Adds the protection of the two E1
   * interfaces (manual, 1.5 s hold-off time), or deletes it, with the calls of SNCPView.save; then
   * prints the rows the view's cache reads.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
      TableRef tableRef = (TableRef) server.getAttribute(sncp, "SNCPTable");
      AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
      AxxIterator<?> result;
      if (args[1].equals("add")) {
        AttributeList row = new AttributeList();
        row.add(new Attribute("Interface1Index", String.valueOf(IF1)));
        row.add(new Attribute("Interface2Index", "2147352833"));
        row.add(new Attribute("HoldOffTime", new AxxStepDouble(1.5, "DOUBLE_*_10_0")));
        row.add(new Attribute("SwitchMode", new AxxEnum(2, "SNCP_SWITCH_MODE")));
        row.add(new Attribute("SwitchStatus", 1));
        result = table.addRows(new AttributeList[] { row });
      } else {
        MOID row = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable", "xfSncpEntry:" + SNCP,
            element.getResourceId());
        result = table.deleteRows(new MOIDList(new MOID[] { row }));
      }
      // The results may hold Throwables. The first one is rethrown, so the client prints the trace
      // and exits with 1.
      while (result.hasNext()) {
        Object next = result.next();
        if (next instanceof Throwable) {
          throw (Throwable) next;
        }
      }
      // This is read through the view's cache after the save. The test expects "SAVED ROWS 1 MODE
      // 2" after add and "SAVED ROWS 0" after delete.
      SnmpTable rows = SncpCacheManager.getInstance().getSNCPTable(true);
      System.out.println("SAVED ROWS " + rows.getRowCount()
          + (rows.getRowCount() > 0 ? " MODE " + rows.getValueAt(0, "xfSncpMode") : ""));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
