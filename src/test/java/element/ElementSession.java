package element;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.as.ServiceProperties;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.Release;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.ftp.FTP;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.impl.DBResource;
import no.dravivio.mgt.security.ObjectCallback;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.CounterSupport;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Test support for the tests of the jobs against the stand-in of the element (ElementAgent): the
 * client side run from bin/ in a JVM of its own, logged in as the program logs in (the services
 * of the profile "Client" without the desktop, the JAAS login "Client"), and a look at what the
 * stand-in holds by an SNMP GET of its own.
 */
public class ElementSession {

  /** Runs the main of the class in a JVM of its own from bin/; returns its output. */
  public static String run(Class<?> main, String... args) throws Exception {
    File out = new File(Files.createTempDirectory("element-home").toFile(), "out.txt");
    Process p = start(out, main, args);
    // a client whose main ends in an exception keeps running (its threads): two minutes at most
    if (!p.waitFor(2, TimeUnit.MINUTES)) {
      // After a forced stop, the result is whatever the client wrote within the two minutes.
      p.destroyForcibly();
    }
    return new String(Files.readAllBytes(out.toPath()), "UTF-8");
  }

  /**
   * Runs the main of the class in a JVM of its own from bin/, its first argument the address of
   * the stand-in on the port; the exit code, or the output when it is not 0.
   */
  public static String runClient(int port, Class<?> main, String... args) throws Exception {
    String[] all = new String[args.length + 1];
    all[0] = "127.0.0.1:" + port;
    System.arraycopy(args, 0, all, 1, args.length);
    String[] result = call(main, all);
    // The exit code is compared as text, with "0" meaning success.
    return result[0].equals("0") ? "0" : result[1];
  }

  /** Runs the main of the class in a JVM of its own from bin/ to its end: its exit code and output. */
  public static String[] call(Class<?> main, String... args) throws Exception {
    File out = new File(Files.createTempDirectory("element-home").toFile(), "out.txt");
    // Unlike run, this waits without a time limit for the client to exit.
    int exit = start(out, main, args).waitFor();
    return new String[] { String.valueOf(exit), new String(Files.readAllBytes(out.toPath()), "UTF-8") };
  }

  /** Starts the main of the class in a JVM of its own from bin/, its output going to the file. */
  public static Process start(File out, Class<?> main, String... args) throws Exception {
    // Without a given option the child runs headless.
    return start(out, "-Djava.awt.headless=true", main, args);
  }

  /**
   * Starts the main of the class in a JVM of its own from bin/ with the JVM option (a window's
   * run on the display: -Djava.awt.headless=false), its output going to the file.
   */
  public static Process start(File out, String option, Class<?> main, String... args) throws Exception {
    // Under Surefire the test class path is read from its own property; outside it, this JVM's
    // class path is used.
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    List<String> cmd = new ArrayList<String>();
    cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
    // java.base does not export sun.net.util to class-path code from Java 9 on. This opens it to
    // the unnamed module.
    cmd.add("--add-exports");
    cmd.add("java.base/sun.net.util=ALL-UNNAMED");
    cmd.add(option);
    // Each run gets its own home, the temporary directory that holds out.txt, so runs do not share
    // user data.
    cmd.add("-Duser.home=" + out.getParent());
    cmd.add("-cp");
    // The working directory is made absolute here, in this JVM, and put on the class path. The
    // child runs in bin/, so a relative path would point somewhere else there.
    cmd.add(classPath + File.pathSeparator + new File("").getAbsolutePath());
    cmd.add(main.getName());
    for (String arg : args) {
      cmd.add(arg);
    }
    // stderr joins stdout in the same file. The child's working directory is bin/.
    return new ProcessBuilder(cmd).directory(new File("bin")).redirectErrorStream(true).redirectOutput(out).start();
  }

  /** The output in the file once it holds the text (at most a minute). */
  public static String await(File out, String text) throws Exception {
    String output = "";
    // 600 polls of 100 ms each make 60 s. When the text never shows up, the last output is still
    // returned, so the caller must check for it.
    for (int i = 0; i < 600 && !output.contains(text); i++) {
      Thread.sleep(100);
      output = new String(Files.readAllBytes(out.toPath()), "UTF-8");
    }
    return output;
  }

  /** A free TCP port of this machine. */
  public static int freePort() throws Exception {
    // Port 0 lets the system choose a port. The socket is closed before the number is returned, so
    // the port was free only when it was chosen.
    ServerSocket s = new ServerSocket(0);
    try {
      return s.getLocalPort();
    } finally {
      s.close();
    }
  }

  /**
   * In the client's JVM: logs in to the element at the address (host:port) as admin.
   *
   * @return the element's root object
   */
  public static MOID login(String address) throws Exception {
    return login(address, "admin", "secret");
  }

  /** In the client's JVM: logs in to the element at the address as the user; its root object. */
  public static MOID login(String address, String user, String password) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", address);
    commandLine.setProperty("user", user);
    commandLine.setProperty("password", password);
    Release.getInstance("Client").setApplication("Client");
    ServiceProfile loaded = ServiceStarter.loadServiceProfile(new File(Globals.defaultServicesFile), "Client",
        commandLine);
    ServiceProfile profile = new ServiceProfile("Client");
    // The properties and every service except DesktopService are copied into a fresh profile, so
    // no desktop starts.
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
    // Only the ObjectCallback is answered, with an object that ignores both messages and results.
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
    // The first MBean of this class is taken as the element's root. get(0) throws if there is
    // none.
    return server().queryMBeans(new MOID("com.ericsson.mlne.im.MLNE", null, null)).get(0);
  }

  /**
   * In the client's JVM: starts the services of the profile "Client" (without the desktop) for a
   * login as admin to 127.0.0.1, the stand-in's SNMP port and the client's trap port set in the
   * profile (the client takes traps by the element's address without port).
   */
  public static void startServices(String snmpPort, String trapPort) throws Exception {
    Properties commandLine = ApplicationRunner.getCommandLineProperties();
    commandLine.setProperty("ip", "127.0.0.1");
    commandLine.setProperty("user", "admin");
    commandLine.setProperty("password", "secret");
    Release.getInstance("Client").setApplication("Client");
    ServiceProfile loaded = ServiceStarter.loadServiceProfile(new File(Globals.defaultServicesFile), "Client",
        commandLine);
    ServiceProfile profile = new ServiceProfile("Client");
    for (String key : loaded.getProperties().stringPropertyNames()) {
      profile.setProperty(key, loaded.getProperty(key));
    }
    // These are set after the copied properties, so they override the values from the services
    // file.
    profile.setProperty("SNMP.snmpPort", snmpPort);
    profile.setProperty("SNMP.trapPort", trapPort);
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
  }

  /** In the client's JVM, its services started: the JAAS login "Client", logged in. */
  public static LoginContext loginContext() throws Exception {
    LoginContext login = new LoginContext("Client", new CallbackHandler() {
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
    });
    // The context is returned already logged in. Logging out is up to the caller.
    login.login();
    return login;
  }

  /**
   * In the client's JVM: the client's FTP server as the FTP manager makes it, on the port, its
   * default user "anonymous" allowed to write.
   */
  public static void startFtpServer(int port, String passivePort) throws Exception {
    File userData = Globals.getUserDataDir();
    File root = new File(userData, "ftproot");
    root.mkdirs();
    // createNewFile leaves an existing user file as it is.
    new File(userData, "ftpusers.properties").createNewFile();
    Properties p = new Properties();
    p.setProperty("config.port", String.valueOf(port));
    p.setProperty("config.anonymous-login-enabled", "true");
    p.setProperty("config.user-manager.prop-file", new File(userData, "ftpusers.properties").getPath());
    p.setProperty("config.data-connection.passive.ports", passivePort);
    FileOutputStream out = new FileOutputStream(new File(userData, "ftpd.properties"));
    p.store(out, null);
    out.close();
    Env env = new Env();
    env.set("configfile", "ftpd.properties");
    env.set("root", root.getPath());
    env.set("defaultUserName", "anonymous");
    env.set("startFtpServerOnApplicationStartup", "true");
    File config = new File(userData, "ftp.xml");
    env.save(config.getPath());
    // The running profile is pointed at the ftp.xml just saved.
    ApplicationRunner.getCurrentProfile().setProperty("ftp.config", config.getPath());
    ManagementServer server = server();
    // The FTP object is created in the DB resource. The permission is then read, set to
    // "read-write" and written back, because changing the enum alone does not update the object.
    MOID ftp = server.create(new MOID(FTP.class.getName(), "ftp", DBResource.DB_RID), null, null);
    AxxStringEnum permission = (AxxStringEnum) server.getAttribute(ftp, "DefaultUserPermission");
    permission.selectLabel("read-write");
    server.setAttribute(ftp, new Attribute("DefaultUserPermission", permission));
  }

  public static ManagementServer server() {
    return (ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true);
  }

  /** The value the stand-in on the port answers for the object now, by an SNMP GET. */
  public static String get(int port, String oid) throws Exception {
    return variable(port, oid).toString();
  }

  /**
   * The value the stand-in on the port answers for the object now, by an SNMP GET of its own
   * (its own security models: it may also run in a client's JVM).
   */
  public static Variable variable(int port, String oid) throws Exception {
    // The request carries one binding, so the answer's first binding is the one asked for.
    return request(port, PDU.GET, new VariableBinding(new OID(oid))).get(0).getVariable();
  }

  /** Sets the object on the stand-in on the port by an SNMP SET of its own; the answer's error status. */
  public static int set(int port, String oid, Variable value) throws Exception {
    // An error status of 0 means the SET was accepted.
    return request(port, PDU.SET, new VariableBinding(new OID(oid), value)).getErrorStatus();
  }

  /** The stand-in's answer to a request of its own of the type (PDU.GET, PDU.SET) for the object. */
  private static PDU request(int port, int type, VariableBinding binding) throws Exception {
    // The default protocols are added to the shared SecurityProtocols instance on every call.
    SecurityProtocols.getInstance().addDefaultProtocols();
    // Each request makes a fresh local engine ID and USM, with engine boots 0. This keeps it apart
    // from any SNMP stack the client's JVM already runs.
    byte[] engine = MPv3.createLocalEngineID();
    USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(engine), 0);
    // the stand-in keys the user with the password repeated to eight characters (ElementAgent)
    usm.addUser(new OctetString("admin"),
        new UsmUser(new OctetString("admin"), AuthMD5.ID, new OctetString("secretsecret"), null, null));
    MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
    dispatcher.addMessageProcessingModel(new MPv3(engine, null,
        SecurityProtocols.getInstance(), SecurityModels.getCollection(new SecurityModel[] { usm }),
        CounterSupport.getInstance()));
    Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
    // listen() must come before send, or the response is never read. The finally block closes the
    // UDP socket on every path.
    snmp.listen();
    try {
      UserTarget target = new UserTarget();
      target.setAddress(GenericAddress.parse("udp:127.0.0.1/" + port));
      target.setVersion(SnmpConstants.version3);
      // Authentication without privacy matches the user, which is added with no privacy protocol
      // or key (null, null).
      target.setSecurityLevel(SecurityLevel.AUTH_NOPRIV);
      target.setSecurityName(new OctetString("admin"));
      // A GET or SET that gets no answer within 3000 ms leaves getResponse null, so variable() and
      // set() throw a NullPointerException instead of returning.
      target.setTimeout(3000);
      ScopedPDU pdu = new ScopedPDU();
      pdu.setType(type);
      pdu.add(binding);
      return snmp.send(pdu, target).getResponse();
    } finally {
      snmp.close();
    }
  }
}
