package no.dravivio.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import com.ericsson.mlcraft.common.util.UserRoleUtil;

import element.StandIn;

import no.dravivio.common.Globals;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.security.ObjectCallback;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The login of the profile "Client" (its JAAS entry in login.config) against the stand-in of
 * the element (stubs/element), started here on a free port: with the right password the element
 * is connected and its equipment loaded, with a wrong one the login is refused with the SNMP
 * layer's wrong-user-or-password message; a local user of the element gets the role of its group.
 * The login runs as the program runs it, from bin/ with the checkout's res/ (Globals), the services
 * of the profile without the desktop, in a JVM of its own (main below), as the services are once
 * per JVM.
 */
public class ElementLoginTest {
  @ClassRule
  public static StandIn standIn = new StandIn();

  /** Runs main in a JVM of its own; returns its exit code and output. */
  private static String[] login(String password) throws Exception {
    return standIn.call(ElementLoginTest.class, "admin", password);
  }

  @Test
  public void rightPasswordConnectsTheElement() throws Exception {
    String[] result = login("secret");
    assertEquals(result[1], "0", result[0]);
    assertTrue(result[1], result[1].contains("ELEMENT element-1"));
    assertTrue(result[1], result[1].contains("CHASSIS com.ericsson.mlne.im.barebone.chassis.AMM_6p"));
  }

  @Test
  public void wrongPasswordIsRefused() throws Exception {
    String[] result = login("wrongpw");
    assertEquals(result[1], "1", result[0]);
    assertTrue(result[1], result[1].contains("REFUSED"));
    assertTrue(result[1], result[1].contains("Wrong username or password"));
  }

  @Test
  public void localViewUserLogsInAsGuestViewOnly() throws Exception {
    // the element's local user view_user (element-users.data), whose group (vacmGroupName) is the
    // guests' one: the element is loaded, the user's role is Guest, the view-only feature is on and
    // the guests' read-only feature bits give no write access to any feature (AllReadOnly)
    try (StandIn users = new StandIn("element.data", "element-users.data").start()) {
      String[] result = users.call(ElementLoginTest.class, "view_user", "View#2020");
      assertEquals(result[1], "0", result[0]);
      assertTrue(result[1], result[1].contains("ELEMENT element-1"));
      assertTrue(result[1], result[1].contains("ROLE Guest(1) view only true write access false"));
    }
  }

  @Test
  public void adminAfterViewUserOnTheSameElementMayWrite() throws Exception {
    // view_user logs out and admin logs in to the same element in the same client: the element's
    // Name is read only to the first and writable to the second
    try (StandIn users = new StandIn("element.data", "element-users.data").start()) {
      String[] result = users.call(ElementLoginTest.class, "view_user", "View#2020", "admin", "secret");
      assertEquals(result[1], "0", result[0]);
      assertTrue(result[1], result[1].contains("ROLE Guest(1) view only true write access false\nNAME writable false"));
      assertTrue(result[1], result[1].contains("ROLE System Administrator(4) view only false write access true\n"
          + "NAME writable true"));
    }
  }

  @Test
  public void faultModeLoginOpensFaultMode() throws Exception {
    // the element in fault mode (installation mode type 5 in its alarm status bits): the page the
    // login opens (InstallationModeHandler, MLCraftStartup.postDesktop)
    try (StandIn fault = new StandIn("element.data", "element-installation.data")
        .replace("1.3.6.1.4.1.193.81.2.13.9.0   x 00:08:00", "1.3.6.1.4.1.193.81.2.13.9.0   x 00:0a:00").start()) {
      String[] result = fault.call(ElementLoginTest.class, "admin", "secret");
      assertEquals(result[1], "0", result[0]);
      assertTrue(result[1], result[1].contains("OPENS form://../res/forms/FaultMode.form"));
    }
  }

  /**
   * The login in this JVM: args host, user, password. Prints the element's name, the class of its
   * chassis, the page the login opens and the user's role with its view-only feature and its
   * write access of all features (AllReadOnly) and of the element's Name, and exits with 0, or
   * prints the refusal and exits with 1. With a next user and its password (args 4 and 5) the
   * user then logs out, the next one logs in to the same element and its role is printed as well.
   */
  public static void main(String[] args) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", args[0]);
    commandLine.setProperty("user", args[1]);
    commandLine.setProperty("password", args[2]);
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
    // the resources (images) of the client, which the element root's getters reach (Desktop)
    ResourceService.create();
    // the login runs the plugins of its steps (LaunchUtil), as the client's start has them
    PluginManager.create();
    starter.startup();
    starter.waitUntilReady();

    CallbackHandler handler = new CallbackHandler() {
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
    };
    LoginContext login = new LoginContext("Client", handler);
    try {
      login.login();
    } catch (LoginException e) {
      System.out.println("REFUSED " + e.getMessage());
      System.exit(1);
    }
    ManagementServer server = (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
    MOID element = server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
    System.out.println("ELEMENT " + server.getAttribute(element, "Name"));
    MOIDList chassis = server.queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null,
        element.getResourceId()));
    System.out.println("CHASSIS " + chassis.get(0).getClassname());
    System.out.println("OPENS " + new com.ericsson.mlcraft.common.session.InstallationModeHandler(element.getResourceId())
        .getInstallationModeUrl());
    printRole(server, element);
    if (args.length > 3) {
      login.logout();
      commandLine.setProperty("user", args[3]);
      commandLine.setProperty("password", args[4]);
      new LoginContext("Client", handler).login();
      printRole(server, server.queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0));
    }
    System.exit(0);
  }

  /** Prints the role of the user of the element, its view-only feature and its write accesses. */
  private static void printRole(ManagementServer server, MOID element) throws Exception {
    AttRef role = (AttRef) server.getAttribute(new MOID("com.ericsson.mlne.im.fa.security.user_policy.UserPolicy",
        "UserPolicy", element.getResourceId()), "SecurityUserRole");
    System.out.println("ROLE " + server.getAttribute(role.getMoid(), "UserRole") + " view only "
        + server.getFeature(element, "view_only_user").isEnabled() + " write access "
        + UserRoleUtil.hasWriteAccess(element, "AllReadOnly"));
    System.out.println("NAME writable " + server.getMBeanInfo(element).getAttribute("Name").isWritable());
  }
}
