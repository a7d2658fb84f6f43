/*
 * Writes a services file, a properties file and a plugin services file into a temporary directory.
 * It then parses a command line with CommandLineParser, loads the named profile with
 * ServiceStarter.loadServiceProfile, and checks the resulting services and properties. A second
 * test extends ApplicationRunner's shared command-line properties and reloads the client profile
 * from res/config/services.xml. It checks that the command-line ports take effect, then restores
 * the shared state.
 */
package no.dravivio.common.as;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.as.parser.CommandLineParser;
import no.dravivio.il.snmp.SnmpUtil;

import org.junit.Test;
import org.snmp4j.smi.UdpAddress;

/**
 * The start's reading of its profile as ApplicationRunner.main does it: the command line names
 * the services file, the profile extends another, takes defaults from its .properties file and
 * services from a plugin file beside it; the command line overrides the profile.
 */
public class ServiceProfileTest {

  private static void write(File dir, String name, String text) throws Exception {
    Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
  }

  @Test
  public void profileFromCommandLineAndFiles() throws Exception {
    File dir = Files.createTempDirectory("services").toFile();
    // Profile craft extends base: base supplies t3.mode, t3.level and Config, while craft
    // overrides t3.mode and adds Mgt. t3.vendor sits outside any profile.
    write(dir, "services.xml", "<applications><property name='t3.vendor' value='app'/>"
        + "<profile name='base'><property name='t3.mode' value='base'/><property name='t3.level' value='1'/>"
        + "<service name='Config' class='a.Config'/></profile>"
        + "<profile name='craft' extends='base'><property name='t3.mode' value='craft'/>"
        + "<service name='Mgt' class='a.Mgt' depends='Config, Log'><property name='port' value='9'/>"
        + "</service></profile></applications>");
    // The file is named after the profile; its t3.mode is expected to lose to the profile's own
    // value, while t3.extra is new.
    write(dir, "craft.properties", "t3.mode=props\nt3.extra=x\n");
    // The file name starts with the profile name and ends in .services.xml, and its Log service
    // joins craft's services.
    write(dir, "craft.log.services.xml", "<applications><profile name='craft'>"
        + "<service name='Log' class='a.Log'/></profile></applications>");

    Properties commandLine = CommandLineParser.parse(new String[] { "craft", "-file",
        new File(dir, "services.xml").getPath(), "-t3.level=2" });
    // The file path comes from the parsed "file" option, and the command line is passed in so that
    // its -t3.level=2 overrides the profile's value of 1.
    ServiceProfile profile = ServiceStarter.loadServiceProfile(new File(commandLine.getProperty("file")),
        "craft", commandLine);
    List<String> services = new ArrayList<String>();
    for (ServiceProperties service : profile.getServices()) {
      services.add(service.getName() + ":" + service.getClassName());
    }
    // Services come in order: the inherited Config first, then Mgt, then Log from the plugin file.
    assertEquals(Arrays.asList("Config:a.Config", "Mgt:a.Mgt", "Log:a.Log"), services);
    // The depends value "Config, Log" is split at the comma and trimmed.
    assertEquals(Arrays.asList("Config", "Log"), profile.getService("Mgt").getDepends());
    assertEquals("9", profile.getService("Mgt").getProperty("port"));
    assertEquals("app", profile.getProperty("t3.vendor"));
    // The profile's "craft" beats base's "base" and the properties file's "props".
    assertEquals("craft", profile.getProperty("t3.mode"));
    // The command line's 2 beats the 1 set in base.
    assertEquals("2", profile.getProperty("t3.level"));
    assertEquals("x", profile.getProperty("t3.extra"));

    // A profile name that the file does not contain yields null.
    assertNull(ServiceStarter.loadServiceProfile(new File(dir, "services.xml"), "other", new Properties()));
  }

  /**
   * The desktop's start loads the profile again (Client.preInit, ServiceStarter.create): the
   * command line of bin/start still overrides it, so a bare address is reached on its SNMP port.
   */
  @Test
  public void reloadKeepsTheCommandLine() throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    // The shared command-line properties are changed in place below, so a copy is kept, along with
    // the current profile, to restore them in finally.
    Properties before = (Properties) commandLine.clone();
    ServiceProfile current = ApplicationRunner.getCurrentProfile();
    commandLine.putAll(CommandLineParser.parse(new String[] { "Client", "-ip", "127.0.0.1",
        "-SNMP.snmpPort", "16271", "-SNMP.trapPort", "16272" }));
    try {
      ServiceStarter.create(new File("res/config/services.xml").getPath(), "Client");
      // The bare address gets port 16271 from -SNMP.snmpPort, which shows that the reloaded
      // profile kept the command line.
      assertEquals(16271, ((UdpAddress) SnmpUtil.convertIpToSnmp4jFormat("127.0.0.1")).getPort());
      assertEquals("16272", ApplicationRunner.getCurrentProfile().getProperty("SNMP.trapPort"));
    } finally {
      // The same object is cleared and refilled, so any holder of the reference from
      // getCommandLineProperties sees the earlier values again.
      commandLine.clear();
      commandLine.putAll(before);
      ApplicationRunner.setCurrentProfile(current);
    }
  }
}
