package no.dravivio.client.gui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.config.ConfigManagerImpl;

import org.junit.Test;

/**
 * The map the radio link's status opens (map://AS_RAU.map): the map viewers read it from the
 * "map" data source of res/config/persistence.xml (res/map) and draw what it describes, its
 * title and its three objects. The reading runs from bin/, as the program does, in a JVM of its
 * own (main below).
 */
public class MapFileTest {

  @Test
  public void mapOfTheDataSourceIsRead() throws Exception {
    File home = Files.createTempDirectory("map-home").toFile();
    File out = new File(home, "out.txt");
    // Under surefire the test class path is taken from its own property, and otherwise from
    // java.class.path.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<String>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    cmd.add("-Djava.awt.headless=true");
    // A user home of its own, so the run writes nothing into the real user's home.
    cmd.add("-Duser.home=" + home.getPath());
    cmd.add("-cp");
    cmd.add(classPath);
    cmd.add(MapFileTest.class.getName());
    // Started in bin/, as the program is, because the data source's paths are resolved from there.
    // Errors go to out.txt with the rest of the output, for the failure message.
    Process p = new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true)
        .redirectOutput(out).start();
    assertEquals(0, p.waitFor());
    String output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    // The title and the three objects of AS_RAU.map.
    assertTrue(output, output.contains("MAP RAU alarms and status 3"));
  }

  /** Opens map://AS_RAU.map as the map viewer does and prints its title and object count. */
  public static void main(String[] args) throws Exception {
    // the configuration manager, which the data sources' storages read their schemas from
    ServiceProfile profile = new ServiceProfile("Client");
    // Only the configuration manager is started, since the map's storage needs nothing else.
    profile.add(new ServiceProperties("ConfigManager", ConfigManagerImpl.class.getName(), Collections.<String>emptyList()));
    ServiceStarter starter = ServiceStarter.create(profile);
    starter.init(new Properties());
    starter.startup();
    AxxMap map = new AxxMap();
    map.open(new Address("map://AS_RAU.map"), false);
    System.out.println("MAP " + map.getName() + " " + map.getComponents().length);
    // The explicit exit gives the 0 the test waits for.
    System.exit(0);
  }
}
