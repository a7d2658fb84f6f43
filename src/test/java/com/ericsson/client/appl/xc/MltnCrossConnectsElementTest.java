package com.ericsson.client.appl.xc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The VC-12 cross-connects of the cross-connect window (MltnCrossConnects), through the element's
 * cross-connect fabric that the element's root makes (IMLookup.getXcFabric): the stand-in's
 * cross-connect is listed for the port "All", one made between the two free termination points
 * (batchCreate, as the window's Save) and the first removed (batchDelete) reach the stand-in and
 * are listed again. The client side runs from bin/ in a JVM of its own (main below).
 */
public class MltnCrossConnectsElementTest {
  /**
   * The asserts below append a row's index to this prefix.
   */
  private static final String XC = "1.3.6.1.4.1.193.81.2.23.2.1.4.";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test(timeout = 180000)
  public void crossConnectMadeAndRemoved() throws Exception {
    String out = standIn.run(MltnCrossConnectsElementTest.class);
    // Each row reads "A-B Description;".
    assertTrue(out, out.contains("BEFORE 1/4/2 1.1.1-1/4/2 1.1.2 xc 1;"));
    assertTrue(out, out.contains("AFTER 1/4/2 1.1.3-1/4/2 1.1.4 xc 2;"));
    assertEquals("1", standIn.get(XC + "2.2067808259.2067808260"));
    assertEquals("noSuchObject", standIn.get(XC + "1.2067808257.2067808258"));
  }

  /** The client side: args the address. */
  public static void main(String[] args) throws Exception {
    // Outside the try, so a throw here is not printed to the output the asserts show.
    ResourceService.create(); // the windows' icons, as the desktop makes them
    MOID element = ElementSession.login(args[0]);
    try {
      // the unit's VC-12s, as the management tree loads them when the unit is expanded
      for (int n = 1; n <= 4; n++) {
        MOID vc12 = new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VC12", "VC-12:" + (2067808256 + n),
            element.getResourceId());
        ElementSession.server().getAttribute(vc12, "Moi");
      }
      XCFabricMBean fabric = (XCFabricMBean) IMLookup.getXcFabric(element);
      AttributeList all = new AttributeList();
      all.add(new Attribute("Layer", new AxxEnum(1, "SXU_XC_LAYER_RATES")));
      all.add(new Attribute("Id", new MOID("com.ericsson.mlcraft.im.xc.AllPorts", "All:0", element.getResourceId())));
      System.out.println("BEFORE " + rows(fabric.query(1, null, (IWhere) all)));
      AttributeList free = new AttributeList();
      free.add(new Attribute("Layer", new AxxEnum(1, "SXU_XC_LAYER_RATES")));
      free.add(new Attribute("Type", Integer.valueOf(1)));
      AxxIterator tps = fabric.query(10000, null, (IWhere) free);
      // Two free termination points; each one's "A" gives an end of the new cross-connect.
      Object[] points = tps.next_n(2);
      AttributeList xc = new AttributeList();
      xc.add(new Attribute("Layer", Integer.valueOf(1)));
      xc.add(new Attribute("A", ((AttributeList) points[0]).getValue("A")));
      xc.add(new Attribute("B", ((AttributeList) points[1]).getValue("A")));
      xc.add(new Attribute("Description", new AxxString("xc 2")));
      fabric.batchCreate(1, new AttributeList[] { xc }, null);
      MOIDList victims = new MOIDList();
      victims.add(new MOID("com.ericsson.mlne.im.app.sxu.xc.SDH_XC_VC12", "SDH_XC_VC12:1.2067808257.2067808258",
          element.getResourceId()));
      fabric.batchDelete(victims, Boolean.TRUE, null);
      System.out.println("AFTER " + rows(fabric.query(1, null, (IWhere) all)));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }

  /**
   * Collects every row in batches of 10, then formats each as "A-B Description;", for example
   * "1/4/2 1.1.1-1/4/2 1.1.2 xc 1;".
   */
  private static String rows(AxxIterator<?> iter) {
    StringBuilder result = new StringBuilder();
    List<Object> list = new ArrayList<Object>();
    while (iter.hasNext()) {
      for (Object row : iter.next_n(10)) {
        list.add(row);
      }
    }
    for (Object row : list) {
      AttributeList atts = ((MoAttributeList) row).getAttributeList();
      result.append(atts.getValue("A")).append('-').append(atts.getValue("B")).append(' ')
          .append(atts.getValue("Description")).append(';');
    }
    return result.toString();
  }
}
