package no.dravivio.client.appl.mapdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.BSService;
import no.dravivio.bs.gvp.GVProviderMBean;
import no.dravivio.bs.gvp.MapData;
import no.dravivio.client.appl.dbbrowser.DBbrowser;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.config.ConfigManagerImpl;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.impl.MBeanContainterImpl;
import no.dravivio.mgt.impl.ManagementServerImpl;
import no.dravivio.mgt.impl.NotificationHandlerImpl;
import no.dravivio.mgt.impl.RelationServiceImpl;
import no.dravivio.mgt.impl.ResourceLocatorImpl;

import org.junit.Assume;
import org.junit.Test;

/**
 * The map designer's Save (MapDesigner.save): the map, opened and written out as the designer
 * does (MapModel.getDOM), is stored through the graphical view provider that BSService makes
 * (BSLookup.getGVPMBean) into the "map" data source; opened again it shows what was saved, and
 * it is the default map of an object of the class it is named after (the map viewer's address of
 * a managed object). Runs from bin/, as the program does, in a JVM of its own (main below).
 */
public class MapSaveTest {

  @Test
  public void savedMapIsStoredAndOpenedAgain() throws Exception {
    try {
      // The save needs no window, so the child JVM runs headless.
      String output = run(Files.createTempDirectory("mapsave-home").toFile(), "-Djava.awt.headless=true");
      // The expected line is the name read back, the number of components of the reopened map (3),
      // and the default map found for the class SavedRauTest.
      assertTrue(output, output.contains("SAVED Saved RAU map 3 map://SavedRauTest.map"));
    } finally {
      // The map the child saved is removed, relative to the test's working directory, even when an
      // assertion fails.
      new File("res/map/SavedRauTest.map").delete();
    }
  }

  /**
   * The designer as its own program (ApplicationRunner MapDesigner, the profile of services.xml):
   * Save's file chooser lists the repository's data sources (DBbrowser.getDataSourceIds), and
   * the user data is kept in the folder named after the designer's release.
   */
  @Test
  public void designerListsItsDataSources() throws Exception {
    // The designer needs a real display, so on a headless machine the test is skipped rather than
    // failed.
    Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    File home = Files.createTempDirectory("mapdesigner-home").toFile();
    // the built classes, among which the plugin manager finds the designer (as bin/run lists them)
    Path classes = Paths.get("target/classes");
    try (Stream<Path> files = Files.walk(classes)) {
      // Each class file becomes a dotted name relative to target/classes, e.g. "a/b/C.class"
      // becomes "a.b.C.class".
      Files.write(new File(home, "class.repository").toPath(), files.filter(f -> f.toString().endsWith(".class"))
          .map(f -> classes.relativize(f).toString().replace('/', '.')).collect(Collectors.toList()));
    }
    String output = run(home, "-Dmapsave.designer=true");
    assertTrue(output, output.contains("SOURCES [alarms, image, map, template]"));
    // The settings folder carries the designer's release; the next line checks that the
    // placeholder name was not used as it is.
    assertTrue(new File(home, ".MapDesigner-1.0-1/PluginManagerSettings.xml").exists());
    assertFalse(new File(home, ".%PRODUCT_ID%").exists());
  }

  /** Runs main below from bin/, as the program runs, in a JVM of its own; returns its output. */
  private static String run(File home, String option) throws Exception {
    File out = new File(home, "out.txt");
    // Under surefire the test class path is kept in this property; elsewhere the JVM's own class
    // path is used.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<String>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add(option);
    cmd.add("-Duser.home=" + home.getPath());
    cmd.add("-cp");
    // home is added to the class path so that files written there, such as class.repository, are
    // on it.
    cmd.add(classPath + File.pathSeparator + home.getPath());
    cmd.add(MapSaveTest.class.getName());
    // Run in bin/ so relative paths resolve as when the program starts there; errors are merged
    // into the output that the assertions show.
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    try {
      // A child that hangs fails the test after 120 seconds, and the finally block kills it.
      assertTrue("timed out", p.waitFor(120, TimeUnit.SECONDS));
      String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
      // The child's output is the assertion message, so a nonzero exit shows what it printed.
      assertEquals(output, 0, p.exitValue());
      return output;
    } finally {
      p.destroyForcibly();
    }
  }

  /**
   * Opens map://AS_RAU.map, renames it, saves it as map://SavedRauTest.map and reads it back; or
   * (mapsave.designer) starts the designer as bin/run does and prints the data sources once its
   * window shows.
   */
  public static void main(String[] args) throws Exception {
    if (Boolean.getBoolean("mapsave.designer")) {
      // ApplicationRunner.main is run on a daemon thread so this thread can poll for the window
      // and then exit.
      Thread designer = new Thread(() -> ApplicationRunner.main(new String[] { "MapDesigner" }));
      designer.setDaemon(true);
      designer.start();
      // Waits until the first frame shows; the only limit on this wait is the parent's 120
      // seconds.
      while (Frame.getFrames().length == 0 || !Frame.getFrames()[0].isShowing()) {
        Thread.sleep(200);
      }
      List<String> sources = DBbrowser.getDataSourceIds();
      // A null list is printed as "null" and is not sorted.
      if (sources != null) {
        Collections.sort(sources);
      }
      System.out.println("SOURCES " + sources);
      // System.exit ends the JVM even though the designer's window is still open.
      System.exit(0);
    }
    // Only the services the save needs, with BSService added after the management services it is
    // started with.
    ServiceProfile profile = new ServiceProfile("MapDesigner");
    profile.setProperty("DesktopService.SystemType", "LCT");
    add(profile, "ConfigManager", ConfigManagerImpl.class);
    add(profile, "NotificationHandler", NotificationHandlerImpl.class);
    add(profile, "MBeanContainer", MBeanContainterImpl.class);
    add(profile, "RelationService", RelationServiceImpl.class);
    add(profile, "ResourceLocator", ResourceLocatorImpl.class);
    add(profile, "ManagementServer", ManagementServerImpl.class);
    add(profile, "ClientNotificationHandler", NotificationHandlerImpl.class);
    add(profile, "BSService", BSService.class);
    ServiceStarter starter = ServiceStarter.create(profile);
    starter.init(new Properties());
    starter.startup();

    AxxMap map = new AxxMap();
    map.open(new Address("map://AS_RAU.map"), false);
    map.setName("Saved RAU map");
    GVProviderMBean gvp = BSLookup.getGVPMBean();
    // Saved under a new name, so the source map AS_RAU.map is left as it was.
    gvp.saveMap("map://SavedRauTest.map", new MapData(map.getModel().getDOM("SavedRauTest.map", map.getView().getOriginalSize())));

    AxxMap again = new AxxMap();
    again.open(new Address("map://SavedRauTest.map"), false);
    // The MOID's class "test.SavedRauTest" is expected to have the just-saved map as its default,
    // since that map is named after the class.
    String defaultMap = gvp.getDefaultMapId(new MOID("test.SavedRauTest", "x", null));
    System.out.println("SAVED " + again.getName() + " " + again.getComponents().length + " " + defaultMap);
    // Ends the JVM explicitly so that nothing started by the services keeps it running.
    System.exit(0);
  }

  private static void add(ServiceProfile profile, String name, Class<?> clazz) {
    profile.add(new ServiceProperties(name, clazz.getName(), Collections.<String>emptyList()));
  }
}
