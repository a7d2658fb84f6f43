package com.ericsson.mlne.im.barebone.misc;

import static org.junit.Assert.assertTrue;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The licence check of a saved SNCP row (SNCPView.save): the element's licence handler "lh",
 * made by the element's root, asked validateLicense for the new row (RowStatus createAndGo)
 * reports the row's licence, LIC0001, in error (LicenseHandler.FAL_ERROR): the element holds no
 * licence for it. The client side runs from bin/ in a JVM of its own (main below).
 */
public class LicenseHandlerElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void sncpRowNotLicensed() throws Exception {
    String out = standIn.run(LicenseHandlerElementTest.class);
    assertTrue(out, out.contains("FAILED {3=[LIC0001]}"));
  }

  /**
   * The client side: args address. Adds an SNCP row as SNCPView.save does, then asks the licence
   * handler to validate it and prints the failed licences by state.
   */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      ManagementServer server = ElementSession.server();
      MOID sncp = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCP", "SNCP", element.getResourceId());
      TableRef tableRef = (TableRef) server.getAttribute(sncp, "SNCPTable");
      AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);
      AttributeList row = new AttributeList();
      row.add(new Attribute("Interface1Index", "2147352832"));
      row.add(new Attribute("Interface2Index", "2147352833"));
      row.add(new Attribute("HoldOffTime", new AxxStepDouble(0.0, "DOUBLE_*_10_0")));
      row.add(new Attribute("SwitchMode", new AxxEnum(1, "SNCP_SWITCH_MODE")));
      row.add(new Attribute("SwitchStatus", 1));
      AxxIterator<?> result = table.addRows(new AttributeList[] { row });
      while (result.hasNext()) {
        result.next();
      }
      AttributeList licensed = new AttributeList();
      licensed.add(new Attribute("RowStatus", 4));
      MOID rowMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.SNCPTable", "xfSncpEntry:2147361024",
          element.getResourceId());
      MOID lh = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", element.getResourceId());
      Object failed = server.invoke(lh, "validateLicense", new Object[] { new MoAttributeList(rowMoid, licensed) },
          new String[] { MoAttributeList.class.getName() });
      System.out.println("FAILED " + failed);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
