/*
 * Starts the management services the first time start is called and gives the same
 * ManagementServer to every later caller. Because start is synchronized, concurrent callers cannot
 * both pass the null check. Before startup, it registers six services, each with the names of the
 * services it depends on, in the test profile. It then lets the ServiceStarter init and start
 * them. Tests read home, configRoot and container from the static fields, which are set only once
 * start has run.
 */
package no.dravivio.mgt.impl;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.config.ConfigManagerImpl;
import no.dravivio.common.config.ConfigSourceFactory;
import no.dravivio.mgt.ManagementServer;

/**
 * Test fixture: the management services as the services file of the program starts them,
 * once per JVM, with the profile "test", the user home and the config root in a temp folder.
 */
public final class TestServices {
  public static File home;
  public static File configRoot;
  public static ServiceProfile profile;
  public static MBeanContainterImpl container;
  public static ManagementServer server;

  private TestServices() {
  }

  public static synchronized ManagementServer start() throws Exception {
    // Later calls return the first server, since all fields are already set by then.
    if (server != null) {
      return server;
    }
    home = Files.createTempDirectory("mgt-home").toFile();
    // Set before any service starts, so code that reads user.home afterwards sees the temp folder.
    System.setProperty("user.home", home.getPath());
    configRoot = new File(home, "config");
    configRoot.mkdirs();
    Release.getInstance("test").setApplication("test");
    profile = new ServiceProfile("test");
    profile.setProperty(ConfigSourceFactory.DIR_PROP, configRoot.getPath());
    add("ConfigManager", ConfigManagerImpl.class);
    add("NotificationHandler", NotificationHandlerImpl.class);
    // Dependencies are given by service name: MBeanContainer waits for ConfigManager and
    // NotificationHandler, and RelationService lists none.
    add("MBeanContainer", MBeanContainterImpl.class, "ConfigManager", "NotificationHandler");
    add("ResourceLocator", ResourceLocatorImpl.class, "MBeanContainer");
    add("RelationService", RelationServiceImpl.class);
    add("ManagementServer", ManagementServerImpl.class, "ResourceLocator", "MBeanContainer");
    ServiceStarter starter = ServiceStarter.create(profile);
    starter.init(new Properties());
    starter.startup();
    ServiceLocator locator = ServiceLocator.getInstance();
    container = (MBeanContainterImpl) locator.lookup("MBeanContainer", true);
    server = (ManagementServer) locator.lookup("ManagementServer", true);
    return server;
  }

  /**
   * Must run after profile is assigned. It adds the service under its name with the
   * implementation's class name and its dependency names.
   */
  private static void add(String name, Class<?> impl, String... depends) {
    ServiceProperties props = new ServiceProperties(name, impl.getName(), Arrays.asList(depends));
    profile.add(props);
  }
}
