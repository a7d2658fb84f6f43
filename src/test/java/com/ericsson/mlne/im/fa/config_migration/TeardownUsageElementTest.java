package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.utils.InterfaceUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxString;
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
 * The form's Teardown (ClearReservationAction) of slot 3: with a cross-connect from E1 1/3/1 to
 * E1 1/2/1 on the stand-in, the usages the action collects first (InterfaceUtil.findUsages, the
 * E1s' side B) name slots 3 and 2 as used by an E1, so slot 3 is not skipped; its migrators' teardown
 * then removes the cross-connect from the element, and leaves no usage of slot 3.
 */
public class TeardownUsageElementTest {
  private static final String XC_IF1 = "1.3.6.1.4.1.193.81.2.12.3.1.3.1";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void usedSlotIsTornDown() throws Exception {
    String output = standIn.run(TeardownUsageElementTest.class);
    // Before teardown, slot 3's usages hold the one E1 text. After its migrators' teardown the set
    // is empty, and the row reads noSuchObject.
    assertTrue(output, output.contains("usages 3 [e1 configuration is not supported now.], left [], element noSuchObject"));
  }

  /** The client side: args address. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      // The port is the text after the first ':' of the address.
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      ManagementServer server = ElementSession.server();
      MOID crossConnect = server.queryMBeans(new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect",
          "*", element.getResourceId())).get(0);
      TableRef ref = (TableRef) server.getAttribute(crossConnect, "CrossConnectTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("Name", new AxxString("xc")));
      row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
      row.add(new Attribute("Interface1Index", "2147352960"));
      row.add(new Attribute("Interface2Index", "2147352832"));
      ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRows(new AttributeList[] { row });

      // ClearReservationAction.execute: the usages, then every migrator tears down a used slot
      Map<String, Set<String>> usages = InterfaceUtil.createX1Util().findUsages();
      // Taken before the loop, because the loop removes entries from this same set.
      String found = "usages 3 " + usages.get("3");
      // A slot without usages is skipped, as the action skips it. The output then shows "usages 3
      // null".
      if (usages.containsKey("3")) {
        for (Iterator<IMigrator> i = MigratorManager.instance(Logger.getLogger(ExportableModuleTable.class), null)
            .iterator(); i.hasNext();) {
          String usage = i.next().doTeardown(new String[] { "3" });
          // buildUsage turns each migrator's returned text into the set's form. Removing a text
          // that is not in the set leaves the set as it was.
          usages.get("3").remove(InterfaceUtil.buildUsage(usage));
        }
      }
      System.out.println(found + ", left " + usages.get("3") + ", element " + ElementSession.get(port, XC_IF1));
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
