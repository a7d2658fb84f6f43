package com.ericsson.mlne.im.fa.config_migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.mlne.im.fa.config_migration.migrator.IMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import element.ElementAgent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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
  public void importedFileGivesTheExportedValues() throws Exception {
    File home = Files.createTempDirectory("migration-home").toFile();
    File out = new File(home, "out.txt");
    File exported = new File(home, "slot2.xml");
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<String>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("--add-exports");
    cmd.add("java.base/sun.net.util=ALL-UNNAMED");
    cmd.add("-Djava.awt.headless=true");
    cmd.add("-Duser.home=" + home.getPath());
    cmd.add("-cp");
    cmd.add(classPath + File.pathSeparator + new File("").getAbsolutePath());
    cmd.add(ConfigurationMigrationElementTest.class.getName());
    cmd.add("127.0.0.1:" + port);
    cmd.add(exported.getPath());
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    int exit = p.waitFor();
    String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    assertEquals(output, 0, exit);
    assertEquals(output, "changed 2, imported 1", output.substring(output.lastIndexOf("changed")).trim());
    String file = new String(Files.readAllBytes(exported.toPath()), "UTF-8");
    assertTrue(file, file.contains("MocMoi=\"E1 1/2/1\"") && file.contains("slot=\"2\""));
  }

  /**
   * The client side in this JVM: args host, file. Exports slot 2, sets the first E1's
   * AdminStatus to 2, imports the file and prints both values; exits with 0 when all ran.
   */
  public static void main(String[] args) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", args[0]);
    commandLine.setProperty("user", "admin");
    commandLine.setProperty("password", "secret");
    Release.getInstance("Client").setApplication("Client");
    ServiceProfile loaded = ServiceStarter.loadServiceProfile(new File(Globals.defaultServicesFile), "Client",
        commandLine);
    ServiceProfile profile = new ServiceProfile("Client");
    for (String key : loaded.getProperties().stringPropertyNames()) {
      profile.setProperty(key, loaded.getProperty(key));
    }
    for (ServiceProperties service : loaded.getServices()) {
      if (!service.getName().equals("DesktopService")) {
        profile.add(service);
      }
    }
    ServiceStarter starter = ServiceStarter.create(profile);
    starter.init(new Properties());
    AxxThreadPoolFactory.create(ApplicationRunner.GLOBAL_THREAD_POOL, 20);
    PluginManager.create();
    starter.startup();
    starter.waitUntilReady();
    MgtUtil.create();
    ApplicationManager.create();
    new LoginContext("Client", new CallbackHandler() {
      public void handle(Callback[] callbacks) {
        for (Callback callback : callbacks) {
          if (callback instanceof ObjectCallback) {
            ((ObjectCallback) callback).setObject(new CallbackObject() {
              public void msg(Msg msg) {
              }

              public void callback(Object object) {
              }
            });
          }
        }
      }
    }).login();
    try {
      MigratorManager manager = MigratorManager.instance(Logger.getLogger(ExportableModuleTable.class), null);
      // ExportAction.exportInThread: the E1 migrator, the first of the manager
      Map<MOID, Env> export = manager.iterator().next().doExport(new String[] { "2" });
      Env config = new Env();
      for (Env e : export.values()) {
        String tag = (String) e.remove("item");
        e.remove("support_type_msg");
        if (config.getList(tag) == null) {
          config.set(tag, new ArrayList<Env>());
        }
        ((ArrayList<Env>) config.getEnvList(tag)).add(e);
      }
      config.save(args[1]);

      MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", "E1:2147352832",
          ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId());
      MgtUtil.getInstance().setAttribute(e1, "AdminStatus", new AxxEnum(2, "ADMIN_STATUS"));
      int changed = ((AxxEnum) MgtUtil.getInstance().getAttribute(e1, "AdminStatus")).value();

      // ImportAction.runMigrators: each migrator that has data in the file imports slot 2
      MigratorManager.RemainAndFiltered raf = manager.new RemainAndFiltered();
      Iterator<IMigrator> iter = manager.iterator();
      while (iter.hasNext()) {
        IMigrator m = iter.next();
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
    System.exit(0);
  }
}
