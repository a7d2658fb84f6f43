package no.dravivio.client.gui;

import java.awt.Font;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.Run;
import no.dravivio.client.gui.configuration.builderplugins.MocBuilder;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.client.startup.LoginService;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceStarter;
import no.dravivio.common.build.BuildIdWrapper;
import no.dravivio.common.build.Release;
import no.dravivio.common.resource.ImageResource;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.resource.TemplateResource;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.PropertyConfigurator;

/**
 * Client UI startup class.
 */
public class Client {

	/** The root of the repository files. */
	public static String repositoryRoot = "../repository/"; //$NON-NLS-1$

	/** The root of the resource files. */
	public static String resRoot = Globals.resourceRoot;

	/** The root of the config files. */
	public static String configRoot = Globals.configRoot;

	/**
	 * The default project services file.
	 */
	public static String defaultServicesFile = configRoot + "services.xml"; //$NON-NLS-1$

	/**
	 * The default project logging properties file.
	 */
	public static String defaultLoggingPropsFile = configRoot + "logging.properties"; //$NON-NLS-1$

	/**
	 * The default service to use.
	 */
	public static String defaultService = "Client";

	/**
	 * The logging properties file currently in use.
	 */
	public static String loggingPropsFile;

	/**
	 * The desktop configuration file extension.
	 */
	public static String configExt = ".desktop.ini"; //$NON-NLS-1$

	/**
	 * The startup Id controlling the loaded configuration files.
	 */
	public static String startupId = null;

	/**
	 * The saved startup arguments.
	 */
	private static Env arguments;

	public static void setDefaultFont(Font ft) {
		UIDefaults uid = UIManager.getDefaults();
		FontUIResource fuir = new FontUIResource(ft);
		// Every default font is replaced; FontUIResource entries get the wrapped font so
		// look-and-feel changes can still replace them.
		for (Enumeration e = uid.keys(); e.hasMoreElements();) {

			String strKey = e.nextElement().toString();
			Object obj = uid.get(strKey);

			if (obj instanceof FontUIResource) {
				uid.put(strKey, fuir);
			} else {
				if (obj instanceof Font) {
					uid.put(strKey, ft);
				}
			}
		}
	}

	public static void runApplication(Class desktopWindowClass) {
		runApplication(desktopWindowClass, null);
	}

	/**
	 * Starts up an application.
	 * 
	 * @param desktopWindowClass
	 *            the class of the DesktopWindow.
	 * @param params
	 *            the DesktopWindow configuration parameters.
	 * @return the DesktopWindow.
	 */
	public static DesktopWindow runApplication(Class desktopWindowClass, Env params) {
		DesktopWindow dw = null;
		try {
			Object o = desktopWindowClass.newInstance();
			if (o instanceof DesktopWindow) {
				dw = (DesktopWindow) o;

				// Make sure the ENV.SYSTEM.ID variable is set
				Env.getInstance().set("SYSTEM.ID", dw.getId()); //$NON-NLS-1$

				SplashScreen.setComponent(dw);
				dw.setFrameType(JFrameWrapper.class);

				if (ApplicationManager.getInstance() != null) {
					ApplicationManager.getInstance().addApplication(dw);
				}

				dw.setDefaultCloseOperation(DesktopWindow.EXIT_ON_CLOSE);
				dw.initConfig();
				dw.initUI();

				// Parameters are passed only when non-empty and the window implements IEnvParam.
				if ((params != null) && (params.size() > 0) && (dw instanceof IEnvParam)) {
					((IEnvParam) dw).setParams(params);
				}

				dw.setVisible(true);
			}
		} catch (Throwable ex) {
			System.err.println("Failed to create: " + desktopWindowClass.getName()); //$NON-NLS-1$
			ex.printStackTrace();
		}

		return dw;
	}

	/**
	 * Starts up an application.
	 * 
	 * @param appId
	 *            the application to start.
	 * @param params
	 *            the DesktopWindow configuration parameters.
	 */
	public static void runApplication(String appId, Env params) {
		try {
			Run.RunParam p = new Run.RunParam();
			p.setParams(params);
			ApplicationManager.getInstance().runApplication(appId, appId, p);
		} catch (Exception ex) {
			System.err.println("Failed to run application: " + appId); //$NON-NLS-1$
			ex.printStackTrace();
		}
	}

	/**
	 * Starts up a desktop.
	 * 
	 * @param desktopId
	 *            the desktop class to load.
	 * @param config
	 *            configuration.
	 */
	public static void runDesktop(String desktopId, Env config) {
		if (config == null) {
			config = new Env();
		}

		// Make sure the ENV.SYSTEM.ID variable is set
		Env.getInstance().set("SYSTEM.ID", desktopId); //$NON-NLS-1$
		config.set("ID", desktopId); //$NON-NLS-1$

		// Start up the desktop

		String startClass = "no.dravivio.client.startup." + desktopId; //$NON-NLS-1$
		try {
			Class cls = Class.forName(startClass);

			try {
				IStartup startUp = (IStartup) cls.newInstance();
				startUp.startup(config);
			} catch (Exception ex) {
				System.err.println("Startup failed: " + ex.getMessage()); //$NON-NLS-1$
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			System.err.println("Unable to find startup class: " + startClass); //$NON-NLS-1$
			ex.printStackTrace();
		}
	}

	public static void preInit() {
		preInit(null, null, null);
	}

	public static void preInit(String loggingPropsFile, String servicesFile, String service) {
		preInit(loggingPropsFile, servicesFile, service, null);
	}

	/**
	 * Common pre-initializations.
	 */
	public static void preInit(String loggingPropsFile, String servicesFile, String service, String props) {

		// Diagnostics - see if the resource path is configured correctly

		File f = new File(resRoot);
		if (!f.exists()) {
			System.err.println("Warning! Resource directory not found. Possible running path error!"); //$NON-NLS-1$
		}

		if (servicesFile == null) {
			servicesFile = defaultServicesFile;
		}

		if (service == null) {
			service = defaultService;
		}
		// The release of the profile gives the product id of the user data folder
		Release.getInstance(service);

		// Properties use "name=value" pairs separated by colons; pairs without a value are
		// skipped. The parsed set is not passed on, so both branches start services the same way.
		if (props != null) {
			Properties p = new Properties();

			StringTokenizer st1 = new StringTokenizer(props, ":"); //$NON-NLS-1$

			while (st1.hasMoreTokens()) {
				StringTokenizer st2 = new StringTokenizer(st1.nextToken(), "="); //$NON-NLS-1$

				if (st2.hasMoreTokens()) {
					String eName = st2.nextToken();

					if (st2.hasMoreTokens()) {
						String eVal = st2.nextToken();
						p.setProperty(eName, eVal);
					}
				}
			}

			ServiceStarter.create(servicesFile, service);
		} else {
			ServiceStarter.create(servicesFile, service);
		}

		// Add default environment

		Env env = Env.getInstance();

		// Load the ini file if one was given

		if (startupId != null) {
			// The ini file named by startupId is loaded before the font is read, so gui.font
			// settings there take effect (defaults Arial, size 10).
			env.loadAll(configRoot + startupId);
		}

		// Set the default font

		setDefaultFont(new Font(env.getString("gui.font.name", "Arial"), Font.PLAIN, env.getInt("gui.font.size", 10)));

		// Create the message service

		MessageService.create();

		if (loggingPropsFile == null) {
			loggingPropsFile = defaultLoggingPropsFile;
		}

		// Logging is configured from the given file, or the default one under configRoot, whose file
		// log is in product.userlog.dir: the user data folder's log folder, unless ApplicationRunner
		// has set it already.
		if (System.getProperty(Globals.PRODUCT_USERLOG_DIR_PROPERTY) == null)
			System.setProperty(Globals.PRODUCT_USERLOG_DIR_PROPERTY, Globals.getUserLogDir(service).getAbsolutePath());
		PropertyConfigurator.configure(loggingPropsFile);
		Client.loggingPropsFile = loggingPropsFile;

		CommandManager.create();

		// Add image resource

		if (!ResourceService.isCreated())
			ResourceService.create();
		ResourceService.getInstance().addResource(ImageResource.ID, new ImageResource());
		ResourceService.getInstance().addResource("RepositoryObject", new TemplateResource());

		// Create our plugin manager; it reads its plugins in the global thread pool, which is made
		// here when no ApplicationRunner has made it

		ApplicationRunner.createThreadPools();
		PluginManager.create();

		// Read up plugins

		new ConfigurationReader(new MocBuilder()).parse(configRoot + "Moc.xml"); //$NON-NLS-1$

		// Register message listener component

		MessageService.getInstance().addListener(new MgtCallback());

		// Create the ApplicationManager

		ApplicationManager.create();

		// Create the TableManager

		TableManager.create();

		// Register application contexts

		ApplicationManager am = ApplicationManager.getInstance();

		// These contexts are registered after ApplicationManager.create, which must come first.
		am.addContext("build", new BuildContext()); //$NON-NLS-1$
		am.addContext("system", new SystemContext()); //$NON-NLS-1$
		am.addContext("property", new PropertiesContext()); //$NON-NLS-1$
		am.addContext("env", Env.getInstance()); //$NON-NLS-1$

		// Initialize settings

		Env settings = new Env(configRoot + "Settings.xml", false);
		// The settings context is added only when Settings.xml has a settings section.
		settings = settings.getEnv("settings");

		if (settings != null) {
			am.addContext("settings", settings);
		}

		env.set("user.home", System.getProperty("user.home").replace('\\', '/')); //$NON-NLS-1$ //$NON-NLS-2$
		env.set("root", new File(".").getAbsolutePath().replace('\\', '/')); //$NON-NLS-1$ //$NON-NLS-2$
		env.set("resroot", resRoot); //$NON-NLS-1$
		env.set("configroot", configRoot); //$NON-NLS-1$
	}

	/**
	 * Default clean up service.
	 */
	public static ICleanUp cleanUp = new ICleanUp() {
		// Each manager is cleaned only if it was created; the login is logged out last.
		public void cleanUp() {
			if (MessageService.getInstance() != null) {
				MessageService.getInstance().cleanUp();
			}

			if (ApplicationManager.getInstance() != null) {
				ApplicationManager.getInstance().cleanUp();
			}

			if (TableManager.getInstance() != null) {
				TableManager.getInstance().cleanUp();
			}

			if (PluginManager.getInstance() != null) {
				PluginManager.getInstance().cleanUp();
			}

			if (ResourceService.getInstance() != null) {
				ResourceService.getInstance().flush();
			}

			ServiceLocator sl = ServiceLocator.getInstance();
			if (sl != null) {
				LoginService service = (LoginService) sl.lookup("LoginService", false);
				if (service != null) {
					service.logout();
				}
			}
		}
	};

	/** Context for build info. */
	static class BuildContext implements IContextProvider {

		public String getContext(String id) {
			if ("id".equals(id)) //$NON-NLS-1$
				return BuildIdWrapper.getBuildId();

			if ("date".equals(id)) //$NON-NLS-1$
				return BuildIdWrapper.getBuildDate();
			if ("description".equals(id)) //$NON-NLS-1$
				return BuildIdWrapper.getBuildDesc();
			if ("serial".equals(id)) //$NON-NLS-1$
				return BuildIdWrapper.getSerialNo();
			return ""; //$NON-NLS-1$
		}

	}

	/** Context for system memory info. */
	static class SystemContext implements IContextProvider {

		public String getContext(String id) {
			if ("memory".equals(id)) //$NON-NLS-1$
				return "" + Runtime.getRuntime().totalMemory(); //$NON-NLS-1$

			if ("memorymb".equals(id)) //$NON-NLS-1$
				return ""
						+ (Math.abs((int) ((double) (Runtime.getRuntime().totalMemory()) / (1024.0 * 1024.0 / 10.0))) / 10.0); //$NON-NLS-1$

			if ("free".equals(id)) //$NON-NLS-1$
				return "" + Runtime.getRuntime().freeMemory(); //$NON-NLS-1$

			if ("freemb".equals(id)) //$NON-NLS-1$
				return ""
						+ (Math.abs((int) ((double) (Runtime.getRuntime().freeMemory()) / (1024.0 * 1024.0 / 10.0))) / 10.0); //$NON-NLS-1$

			if ("memused".equals(id)) //$NON-NLS-1$
				return "" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()); //$NON-NLS-1$

			if ("memusedmb".equals(id)) //$NON-NLS-1$
				return ""
						+ (Math
								.abs((int) ((double) (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024.0 * 1024.0 / 10.0))) / 10.0); //$NON-NLS-1$
			return ""; //$NON-NLS-1$
		}

	}

	/** Context for system properties. */
	static class PropertiesContext implements IContextProvider {

		public String getContext(String id) {
			String p = System.getProperty(id);

			if (p != null) {
				return p;
			}

			return ""; //$NON-NLS-1$
		}

	}

	/**
	 * Starts the client.
	 * 
	 * @param args
	 *            command line arguments
	 */
	public static void main(String[] args) {
		try {
			showVersion();

			if (args.length > 0) {
				String splash = resRoot + "images/Splash.jpg"; //$NON-NLS-1$

				File f = new File(splash);
				if (f.exists()) {
					new SplashScreen(splash, null, 10);
				}

				BasicConfigurator.configure();

				// Parse arguments

				Env argEnv = new Env(args);

				// The raw arguments are kept separately, before any config file is merged in.
				arguments = new Env(args);

				// Determine the startup configuration

				String configFile = argEnv.getString("config");

				// Values from the config file are taken, then the command line arguments are
				// copied over them.
				if (configFile != null) {
					Env config = new Env(configFile, false);
					config.copy(argEnv);
					argEnv = config;
				}

				String logProps = argEnv.getString("log", null);
				String servicesFile = argEnv.getString("servicesfile");
				String service = argEnv.getString("service");
				String props = argEnv.getString("properties");

				String desktopId = argEnv.getString("desktop");

				// A desktop wins over an app when both are given; startupId must be set before
				// preInit, which loads its ini file.
				if (desktopId != null) {
					startupId = desktopId;
					preInit(logProps, servicesFile, service, props);
					runDesktop(desktopId, argEnv);
				} else {
					String appClass = argEnv.getString("app");

					if (appClass != null) {
						startupId = appClass;
						preInit(logProps, servicesFile, service, props);
						runApplication(appClass, argEnv);
					} else {
						showUsage();
					}
				}
			} else {
				showUsage();
			}
		} catch (Throwable e) {
			String title = startupId == null ? "Error" : startupId; //$NON-NLS-1$
			JOptionPane.showMessageDialog(null, "Startup failed", title, //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	private static void showVersion() {
		String buildId = BuildIdWrapper.getBuildId();

		String buildDate = BuildIdWrapper.getBuildDate();

		String buildDescription = BuildIdWrapper.getBuildDesc();

		System.out.println("EXAMPLECORP, " + buildDescription + " (build " + buildId + "), " + buildDate);
	}

	private static void showUsage() {
		System.out.println("\nUsage: Client <-log PropertiesFile> <-servicesfile ServiceXML> <-service ServiceId>"); //$NON-NLS-1$
		System.out.println("              <-properties Properties> <-app Application ID> <Application Parameters>"); //$NON-NLS-1$
		System.out.println();
		System.out
				.println("   or: Client <-log PropertiesFile> <-servicesfile ServiceXML> <-service ServiceId>"); //$NON-NLS-1$
		System.out
				.println("              <-desktop DesktopId> <-ip IPAddress> <-community CommunityString>"); //$NON-NLS-1$
		System.out.println("              <-user UserId> <-properties Properties> <-passwordstore #> (1 = plaintext, 2 = scrambled)"); //$NON-NLS-1$
		System.out.println();
		System.out.println("   or: Client <-config configFile>"); //$NON-NLS-1$
		System.out.println();
		System.out.println("The application parameters are only passed to a valid DesktopWindow."); //$NON-NLS-1$
		System.out.println("Properties have the format: -properties prop1=foo:prop2=bar."); //$NON-NLS-1$
	}

	/**
	 * Get startup arguments.
	 * 
	 * @return the arguments.
	 */
	public static Env getArguments() {
		return arguments;
	}

	public static void exit() {
		cleanUp.cleanUp();

		// Terminate gracefully

		System.exit(0);
	}

}
