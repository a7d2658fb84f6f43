package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.common.Env;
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
 * Teardown and the configuration migration of all migrators (ExportAction, ClearReservationAction,
 * ImportAction): with a cross-connect from the first E1 of the modem unit in slot 3 to the line
 * unit in slot 2 on the stand-in, the export of slot 3 by every migrator (SNCP, DCN and network
 * synchronization included) writes the cross-connect to the file, the teardown of slot 3 removes
 * it from the element, and the import of the file makes it again.
 */
public class TeardownElementTest {
  private static final String XC_IF1 = "1.3.6.1.4.1.193.81.2.12.3.1.3.1";
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void teardownClearsWhatImportMakesAgain() throws Exception {
    File file = new File(Files.createTempDirectory("teardown").toFile(), "slot3.xml");
    String output = standIn.run(TeardownElementTest.class, file.getPath());
    // The order in the output is fixed: made, then torn down, then imported again.
    assertTrue(output, output.contains("made 2147352960, torn down noSuchObject, imported 2147352960"));
    String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
    assertTrue(saved, saved.contains("Interface1=\"E1 1/3/1\"") && saved.contains("Interface2=\"E1 1/2/1\""));
  }

  /** The client side: args address, file. */
  public static void main(String[] args) throws Exception {
    MOID element = ElementSession.login(args[0]);
    try {
      int port = Integer.parseInt(args[0].substring(args[0].indexOf(':') + 1));
      ManagementServer server = ElementSession.server();
      // The first CrossConnect of the element. An empty result throws, and the client exits 1.
      MOID crossConnect = server.queryMBeans(new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect",
          "*", element.getResourceId())).get(0);
      TableRef ref = (TableRef) server.getAttribute(crossConnect, "CrossConnectTable");
      AttributeList row = new AttributeList();
      row.add(new Attribute("Name", new AxxString("xc")));
      // The row takes the id the table offers as its next index.
      row.add(new Attribute("CrossConnectId", server.getAttribute(crossConnect, "CrossConnectTableNextIndex")));
      row.add(new Attribute("Interface1Index", "2147352960"));
      row.add(new Attribute("Interface2Index", "2147352832"));
      ((AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server)).addRows(new AttributeList[] { row });
      String made = ElementSession.get(port, XC_IF1);

      // ExportAction.exportInThread: every migrator exports slot 3, saved under the items' tags
      MigratorManager manager = MigratorManager.instance(Logger.getLogger(ExportableModuleTable.class), null);
      // All migrators' exports go into one map. A MOID exported by two migrators keeps the later
      // migrator's Env, since putAll overwrites.
      Map<MOID, Env> map = new HashMap<MOID, Env>();
      for (Iterator<IMigrator> i = manager.iterator(); i.hasNext();) {
        map.putAll(i.next().doExport(new String[] { "3" }));
      }
      Env config = new Env();
      for (Env e : map.values()) {
        String tag = (String) e.remove("item");
        e.remove("support_type_msg");
        if (config.getList(tag) == null) {
          config.set(tag, new ArrayList<Env>());
        }
        config.getEnvList(tag).add(e);
      }
      // Unlike the single-migrator tests, this file also carries the element's resource id as
      // node.ip and the standard.
      config.set("node.ip", element.getResourceId());
      config.set("telecom.standard", "ETSI");
      config.save(args[1]);

      // ClearReservationAction: every migrator tears down slot 3
      for (Iterator<IMigrator> i = manager.iterator(); i.hasNext();) {
        // The usage text doTeardown returns is not needed here. Only the element's row is checked
        // after the loop.
        i.next().doTeardown(new String[] { "3" });
      }
      String tornDown = ElementSession.get(port, XC_IF1);

      // ImportAction.runMigrators: each migrator that has data in the file imports slot 3
      MigratorManager.RemainAndFiltered raf = manager.new RemainAndFiltered();
      for (Iterator<IMigrator> i = manager.iterator(); i.hasNext();) {
        IMigrator m = i.next();
        Env content = new Env();
        content.load(args[1]);
        if (m.hasData(content)) {
          raf = m.doImport(new String[] { "3" }, m.getData(), raf);
        }
      }
      String imported = ElementSession.get(port, XC_IF1);
      // Polls up to 20 times, 500 ms apart (10 s). If it never matches, the last value read is
      // printed and the test fails.
      for (int i = 0; i < 20 && !imported.equals(made); i++) { // the row is made by a set of its own
        Thread.sleep(500);
        imported = ElementSession.get(port, XC_IF1);
      }
      System.out.println("made " + made + ", torn down " + tornDown + ", imported " + imported);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    System.exit(0);
  }
}
