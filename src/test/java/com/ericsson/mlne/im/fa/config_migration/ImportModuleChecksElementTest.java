package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.config_migration.actions.ActionUtil;
import com.ericsson.mlne.im.fa.config_migration.actions.ImportAction;
import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import element.ElementSession;
import element.StandIn;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The import of the form (ImportAction) on the modem unit in slot 3: its module checks (removed,
 * in repair, BR button pressed, out of service with the unit's radio unit, without E1) pass slot 3
 * on the stand-in's values, and the migrators then set the E1 of slot 3 that was changed after the
 * export to its exported administrative status again.
 */
public class ImportModuleChecksElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void checkedSlotIsImported() throws Exception {
    File file = new File(Files.createTempDirectory("import").toFile(), "slot3.xml");
    String output = standIn.run(ImportModuleChecksElementTest.class, file.getPath());
    // The checks must leave exactly [3]. An empty list would mean a check dropped slot 3, and no
    // migrator would import it.
    assertTrue(output, output.contains("checked [3], changed 2, imported 1"));
  }

  /** The client side: args address, file. */
  public static void main(String[] args) throws Exception {
    // The returned element MOID gives the resource the E1 below is addressed under.
    MOID element = ElementSession.login(args[0]);
    try {
      Logger log = Logger.getLogger(ImportableModuleTable.class);
      MigratorManager manager = MigratorManager.instance(log, null);
      // ExportAction.exportInThread: the E1 migrator exports slot 3
      Map<MOID, Env> export = manager.iterator().next().doExport(new String[] { "3" });
      Env config = new Env();
      for (Env e : export.values()) {
        String tag = (String) e.remove("item");
        e.remove("support_type_msg");
        if (config.getList(tag) == null) {
          config.set(tag, new ArrayList<Env>());
        }
        config.getEnvList(tag).add(e);
      }
      config.save(args[1]);
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352960", element.getResourceId());
      MgtUtil.getInstance().setAttribute(e1, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
      int changed = ((AxxEnum) MgtUtil.getInstance().getAttribute(e1, "AdminStatus")).value();

      // ImportAction.runInThread: the module checks, in its order
      ImportAction action = new ImportAction();
      // filterRemoved is not public and is reached by reflection. The parameter types must match
      // its declaration exactly, or NoSuchMethodException makes the client exit 1. The context is
      // passed as null.
      Method removed = ActionUtil.class.getDeclaredMethod("filterRemoved", String[].class, String.class,
          Logger.class, no.dravivio.client.gui.ApplicationContext.class);
      removed.setAccessible(true);
      String[] modules = (String[]) removed.invoke(null, new String[] { "3" }, "importing", log, null);
      // The filters run in this order, each one taking the list the previous one left.
      for (String name : new String[] { "filterInRepair", "filterBrPressed", "filterOutOfService" }) {
        Method filter = ImportAction.class.getDeclaredMethod(name, String[].class);
        filter.setAccessible(true);
        // The (Object) cast passes the array as the single argument instead of spreading it as the
        // varargs array.
        modules = (String[]) filter.invoke(action, (Object) modules);
      }
      // filterNoE1 runs last, on what the private filters left.
      modules = ActionUtil.filterNoE1(modules, "importing", log, null);

      // ImportAction.runMigrators: each migrator that has data in the file imports the modules
      MigratorManager.RemainAndFiltered raf = manager.new RemainAndFiltered();
      for (Iterator<IMigrator> i = manager.iterator(); i.hasNext();) {
        IMigrator m = i.next();
        Env content = new Env();
        content.load(args[1]);
        if (m.hasData(content)) {
          // Only the modules the checks left are imported.
          raf = m.doImport(modules, m.getData(), raf);
        }
      }
      int imported = ((AxxEnum) MgtUtil.getInstance().getAttribute(e1, "AdminStatus")).value();
      System.out.println("checked " + Arrays.toString(modules) + ", changed " + changed + ", imported " + imported);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Reached only when nothing was thrown; the test judges the printed values.
    System.exit(0);
  }
}
