package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
 * Configuration migration of a module (ExportConfiguration / ImportConfiguration, through the
 * migrators of MigratorManager and res/config/migration.xml): after the login of the profile
 * "Client" to the stand-in of the element on a free port, the E1 migrator exports the line unit
 * in slot 2 with its E1 interfaces, saved as ExportAction saves them (the items under their
 * tags); the E1's administrative status is then changed on the element, and the import of the
 * file (as ImportAction runs the migrators that have data in it) sets it back. As
 * EmergencyFallbackElementTest, the client side runs from bin/ in a JVM of its own (main below).
 */
public class ConfigurationMigrationElementTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  @Test
  public void importedFileGivesTheExportedValues() throws Exception {
    File home = Files.createTempDirectory("migration-home").toFile();
    File exported = new File(home, "slot2.xml");
    // call gives the exit code in [0] and the output in [1]. The output is used as the assertion
    // message, so a failure shows the client's stack trace.
    String[] result = standIn.call(ConfigurationMigrationElementTest.class, exported.getPath());
    String output = result[1];
    assertEquals(output, "0", result[0]);
    // Only the text from the last "changed" on is compared, so earlier log lines do not matter. 2
    // is the status set on the element, 1 the exported one brought back.
    assertEquals(output, "changed 2, imported 1", output.substring(output.lastIndexOf("changed")).trim());
    String file = new String(Files.readAllBytes(exported.toPath()), "UTF-8");
    assertTrue(file, file.contains("MocMoi=\"E1 1/2/1\"") && file.contains("slot=\"2\""));
  }

  /**
   * The client side in this JVM: args host, file. Exports slot 2, sets the first E1's
   * AdminStatus to 2, imports the file and prints both values; exits with 0 when all ran.
   */
  public static void main(String[] args) throws Exception {
    ElementSession.login(args[0]);
    try {
      MigratorManager manager = MigratorManager.instance(Logger.getLogger(ExportableModuleTable.class), null);
      // ExportAction.exportInThread: the E1 migrator, the first of the manager
      Map<MOID, Env> export = manager.iterator().next().doExport(new String[] { "2" });
      Env config = new Env();
      for (Env e : export.values()) {
        // "item" names the tag the entry is filed under. It and support_type_msg are taken out, so
        // they are not saved as values of the item.
        String tag = (String) e.remove("item");
        e.remove("support_type_msg");
        // The first item of a tag makes its list; later items of the same tag join that list.
        if (config.getList(tag) == null) {
          config.set(tag, new ArrayList<Env>());
        }
        config.getEnvList(tag).add(e);
      }
      config.save(args[1]);

      // The E1 is addressed by its index text under the resource of the equipment the login put in
      // Env. The saved file names it "E1 1/2/1".
      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832",
          ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
      MgtUtil.getInstance().setAttribute(e1, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
      // Read back so the output shows the change reached the element before the import.
      int changed = ((AxxEnum) MgtUtil.getInstance().getAttribute(e1, "AdminStatus")).value();

      // ImportAction.runMigrators: each migrator that has data in the file imports slot 2
      MigratorManager.RemainAndFiltered raf = manager.new RemainAndFiltered();
      Iterator<IMigrator> iter = manager.iterator();
      while (iter.hasNext()) {
        IMigrator m = iter.next();
        // Each migrator gets an Env of its own loaded from the saved file.
        Env content = new Env();
        content.load(args[1]);
        if (m.hasData(content)) {
          raf = m.doImport(new String[] { "2" }, m.getData(), raf);
        }
      }
      int imported = ((AxxEnum) MgtUtil.getInstance().getAttribute(e1, "AdminStatus")).value();
      System.out.println("changed " + changed + ", imported " + imported);
    } catch (Throwable t) {
      t.printStackTrace(System.out);
      System.exit(1);
    }
    // Reached only when nothing was thrown. Whether the values are right is judged by the test
    // from the output.
    System.exit(0);
  }
}
