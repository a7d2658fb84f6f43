/*
 * Starts a Swing-based application from a named profile. main reads the arguments, runs a
 * pre-script and appends one line from standard input on non-Windows platforms, and parses the
 * result into the shared command-line properties. It then sets up preferences, logging, look and
 * feel and the service profile before handing control to a ServiceStarter. State lives in static
 * fields: the parsed command line, the loaded profile, the watched logging file and the OS login
 * subject, which the public getters expose. The order in main matters: the log4j repository
 * selector comes before any logging, preferences before translation, login modules before the
 * profile loads, and thread pools between starter init and startup.
 */
package no.dravivio.common.as;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.prefs.Preferences;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.swing.JComponent;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.as.parser.CommandLineParser;
import no.dravivio.common.build.BuildIdWrapper;
import no.dravivio.common.build.Release;
import no.dravivio.common.javacc.ParseException;
import no.dravivio.common.lang.AxxLocale;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.prefs.UserPreferencesFactory;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.update.UpdatableFile;
import no.dravivio.common.update.UpdateEvent;
import no.dravivio.common.update.UpdateListener;
import no.dravivio.common.update.UpdateMonitor;
import no.dravivio.common.util.SystemUtil;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootCategory;

public class ApplicationRunner {

	/**
	 * Name of the pool made by createThreadPools, and prefix of the profile property
	 * GlobalThreadPool.threads that sizes it.
	 */
	public static final String GLOBAL_THREAD_POOL = "GlobalThreadPool";

	/**
	 * True only when the static initializer set the login config property itself; initLoginModules
	 * then treats that value as replaceable.
	 */
	private static boolean loginConfigKeySet;

	private static final String loginConfigKey = "java.security.auth.login.config";

	/**
	 * JAAS login config under Globals.configRoot, used when no login config property was present
	 * at class load.
	 */
	private static final String defaultLoginConfig;

	public static final String TYPE_PASSWORD_NAME = "password";

	/**
	 * Resolved against Globals.SCRIPT_DIR and run by prescript before standard input is read.
	 */
	private static final String PRE_SCRIPT_FILE = "pre_MINI-LINKCraft.sh";
	
	private static final String POST_SCRIPT_FILE = "post_MINI-LINKCraft.sh";

	/**
	 * Set only by a successful OS login in osLogin; stays null when no login is configured or it
	 * fails.
	 */
	private static Subject osSubject;

	/**
	 * Starts empty and is replaced in main by the parsed arguments; the log directory and config
	 * file choices read it.
	 */
	private static Properties commandLine;

	private static ServiceProfile profile;

	/**
	 * Path that configureLogging reloads; starts as the global default and is replaced only when a
	 * profile logging file exists on disk.
	 */
	private static String loggingPropsFile;

	private static Logger log;

	/**
	 * Reapplies the logging configuration whenever the watched logging file reports an update;
	 * registered in initLogging.
	 */
	private static UpdateListener loggingConfig;

	static {

		defaultLoginConfig = Globals.configRoot + "login.config";

		Properties sysProps = System.getProperties();

		// A login config given when the JVM starts is kept, and loginConfigKeySet then stays
		// false.
		if (!sysProps.containsKey(loginConfigKey)) {
			// Don't override an existing login config
			sysProps.setProperty(loginConfigKey, defaultLoginConfig);
			loginConfigKeySet = true;
		}

		JComponent.setDefaultLocale(Locale.ENGLISH);

		commandLine = new Properties();

		loggingPropsFile = Globals.defaultLoggingPropsFile;

		loggingConfig = new UpdateListener() {
			public void updated(UpdateEvent evt) {
				ApplicationRunner.log().info("Updating logging configuration");
				ApplicationRunner.configureLogging();
			}
		};
	}

	/**
	 * Creates the logger on first use; main calls log() before it touches the bare field, so those
	 * later direct uses see a non-null logger.
	 */
	private static Logger log() {
		if (log == null) {
			log = Logger.getLogger();
		}
		return log;
	}

	/**
	 * A null path leaves the current log4j configuration unchanged.
	 */
	private static void configureLogging() {
		if (loggingPropsFile != null) {
			PropertyConfigurator.configure(loggingPropsFile);
		}
	}

	/**
	 * Chooses the configuration in three steps: the profile file on disk (for profile app,
	 * configRoot + "app.logging.properties"), the same file through the resource repository, then
	 * the shared logging.properties. Only the disk step stores the path for reloads; the URL steps
	 * configure once.
	 */
	private static void initLogging(String profilename) {

		// The log directory system property is set first, so it already exists when the logging
		// configuration is read.
		initSystemProperty(profilename);

		String propfile = Globals.configRoot + profilename
				+ ".logging.properties";

		File file = new File(propfile);

		if (file.exists()) {
			loggingPropsFile = propfile;
			configureLogging();

		} else {

			URL url = null;

			if (ResourceRepository.getInstance().exists(file)) {

				url = ResourceRepository.getInstance().getURL(file);

			} else {

				// Logging properties file in base config directory
				file = new File(Globals.configRoot + "logging.properties");

				url = ResourceRepository.getInstance().getURL(file);
			}

			// A missing resource is only reported on standard error, and log4j keeps the hierarchy
			// installed in main.
			if (url == null) {

				System.err
						.println("Failed to retreive URL for logging property file:"
								+ file);
			} else {

				PropertyConfigurator.configure(url);
			}
		}

		// Watches whichever file was picked last, profile or shared fallback; on change,
		// loggingConfig reloads from loggingPropsFile.
		UpdatableFile updatable = new UpdatableFile(file);
		updatable.addUpdateListener(loggingConfig);
		UpdateMonitor.getInstance().add(updatable);
	}

	/**
	 * Must run before Preferences is first used, since the JDK reads the factory property at that
	 * point.
	 */
	private static void initPreferences() {
		// Install the custom PreferencesFactory in place of the one set by
		// system property.
		String factoryKey = "java.util.prefs.PreferencesFactory";
		String customFactory = UserPreferencesFactory.class.getName();

		String origFactory = System.getProperty(factoryKey);
		System.setProperty(factoryKey, customFactory);

		// The original factory is kept under a key built from the custom factory's class name; if
		// none was set, that key is not written.
		if (origFactory != null) {
			// Make the custom factory delegate calls to the original factory.
			System.setProperty(customFactory + ".platformFactory", origFactory);
		}
	}

	/**
	 * The locale comes from the first source that gives both language and country: the Language
	 * preferences node, then profile properties Language.language and Language.country, then the
	 * JVM default if Language.USE_LOCALE_DEFAULT is true and that locale is installed.
	 */
	private static void initTranslation() {
		// Load language settings.
		String language = null;
		String country = null;
		boolean propertiesFound = false;

		// Try to load from preferences first.
		Preferences userRoot = Preferences.userRoot();
		Preferences userLanguageNode = userRoot.node("Language");
		if (userLanguageNode != null) {
			language = userLanguageNode.get("language", null);
			country = userLanguageNode.get("country", null);
			propertiesFound = (language != null && country != null);
		}

		// If not found use properties in profile.
		if (propertiesFound == false) {
			language = getCurrentProfile().getProperty("Language.language",
					null);
			country = getCurrentProfile().getProperty("Language.country", null);
			propertiesFound = (language != null && country != null);
		}

		// If still not found, use the system default locale when enabled and installed
		if (propertiesFound == false) {
			String defaultLocale = getCurrentProfile().getProperty(
					"Language.USE_LOCALE_DEFAULT", "");
			if (defaultLocale.equalsIgnoreCase("true")) {
				Locale locale = Locale.getDefault();
				List<AxxLocale> list = TranslationManager.getInstance()
						.getInstalledLocales();
				List<Locale> localeList = new ArrayList<Locale>();
				for (AxxLocale object : list) {
					localeList.add(object.getLocale());
				}
				// Locale equality includes the country, so a default of en_GB matches only an
				// installed en_GB, not en.
				if (localeList.contains(locale)) {
					language = locale.getLanguage();
					country = locale.getCountry();
				}
			}

		}

		// Set language in TranslationManager.
		Locale tmLocale = new Locale(language != null ? language : "",
				country != null ? country : "");
		// When no source matched, an empty language and an empty country are passed.
		TranslationManager.getInstance().setLocale(tmLocale);
	}

	/**
	 * The argument names an entry in the JAAS login configuration; a failure is logged and
	 * osSubject keeps its earlier value.
	 */
	private static void osLogin(String login) {
		try {
			LoginContext loginContext = new LoginContext(login);
			loginContext.login();
			osSubject = loginContext.getSubject();
		} catch (LoginException e) {
			log.warn("OS login failed", e);
		}
	}

	private static void printUsage() {
		System.out.println("usage: ApplicationRunner [profile] [properties...]");
	}

	public static Subject getOsSubject() {
		return osSubject;
	}

	public static Properties getCommandLineProperties() {
		return commandLine;
	}

	/**
	 * Properties rejects a null key with NullPointerException; here it is logged as a warning
	 * instead of being thrown.
	 */
	public static void removeProperties(String key) {
		try {
			commandLine.remove(key);

		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}

	}

	public static ServiceProfile getCurrentProfile() {
		return profile;
	}

	/**
	 * Package-private, so code in this package can swap the profile that getCurrentProfile
	 * returns.
	 */
	static void setCurrentProfile(ServiceProfile profile) {

		ApplicationRunner.profile = profile;
	}

	public static void enableAntiAliasing() {
		// These 2 system properties have to be set before loading the JFrame to
		// enable AntiAliasing
		System.setProperty("awt.useSystemAAFontSettings", "on");
		System.setProperty("swing.aatext", "true");
	}

	public static void main(String[] args) {		
	    
	    // Installed first, so uncaught exceptions from later steps and from threads without their
	    // own handler are logged.
	    initUncaughtExceptionHandler();
		// On Windows the arguments are used as given; elsewhere the pre-script runs and one line
		// from standard input is appended.
		String[] parameters = OSUtil.isWindows() ? args : readStdInAndProgramParameters(args.clone());

		// A fresh log4j hierarchy with a DEBUG root is installed before anything logs, so later
		// Logger calls use this repository.
		Hierarchy hierarchy = new Logger.AxxHierarchy(new RootCategory(
				Level.DEBUG));
		RepositorySelector sel = new DefaultRepositorySelector(hierarchy);
		LogManager.setRepositorySelector(sel, null);

		try {
			commandLine = CommandLineParser.parse(parameters);
		} catch (ParseException pe) {
			System.err.println("Failed parsing command line: "
					+ pe.getMessage());
			printUsage();
			return;
		}

		// No arguments, help or ? prints usage and returns without starting anything.
		if (commandLine.isEmpty() || commandLine.containsKey("help")
				|| commandLine.containsKey("?")) {
			printUsage();
			return;
		}

		// if the first param in command line doesn't start with "-", the
		// profile must be
		// the first param.
		String profilename = parameters[0];

		// Preferences must be set up before TranslationManager is used.
		initPreferences();

		// Tooltips stay visible until the pointer leaves the component.
		ToolTipManager.sharedInstance()
				.setDismissDelay(Integer.MAX_VALUE);

		// A logging setup failure is fatal: all system properties are written to dump.log in the
		// working directory, then the error is rethrown.
		try {
			initLogging(profilename);
		} catch (Exception ex) {

			// Dump the system properties to a file before failing
			StringBuilder builder = new StringBuilder();
			builder.append("Environment:\n");
			Properties props = System.getProperties();
			Set<?> keys = props.keySet();
			Iterator<?> iter = keys.iterator();
			while (iter.hasNext()) {
				Object nextKey = iter.next();
				builder.append(nextKey).append(":");
				builder.append(props.getProperty(((String) nextKey))).append(
						"\n");
			}
			// Write errors are ignored so that the logging exception is the one rethrown.
			try {
				FileWriter writer = new FileWriter("dump.log");
				writer.write(builder.toString());

				writer.flush();
				writer.close();
			} catch (Exception e) {
				// Ignore
			}

			throw new RuntimeException(ex);
		}

		// Make sure the release singleton is set
		Release release = Release.getInstance(profilename);
		// Registers the profile name as the application on the Release singleton before its
		// product name is logged below.
		release.setApplication(profilename);

		// System.out before log().info
		System.out.println("Starting application \"" + profilename + "\"");

		log().info("**********************************************************");
		log().info(
				"Starting application \"" + Release.getProductName() + "\"");
		// log is non-null here because log() was called just above.
		log.info("Release:"
				+ Release.getRelease()
				+ BuildIdWrapper.getVersionLabel()
				+ " ICS:"
				+ Release.getIcs());
		log.info("Baseline:" + BuildIdWrapper.getBuildDesc()
				+ " Build date:" + BuildIdWrapper.getBuildDate());
		log().info("**********************************************************");

		File configFile = null;

		// Use default config file unless provided on command line
		configFile = new File(Globals.defaultServicesFile);

		try {
			// The system look and feel is set first; on Linux it is then replaced by Metal with
			// the Ocean theme and anti-aliasing properties.
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

			installCustomFonts();
			
			if (OSUtil.isLinux()) { // Use the metal look and feel with the ocean theme on linux
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				enableAntiAliasing();
			}
		} catch (Exception e) {
			log.error("setting look and feel failed", e);
		}

		// Precedence: an explicit file property, then configRoot + profilename + ".services.xml",
		// then the default services file; whichever is chosen becomes null if the repository lacks
		// it.
		if (commandLine.containsKey("file")) {
			configFile = new File(commandLine.getProperty("file"));

		} else {
			// Check for customer spesific config
			File custFile = new File(Globals.configRoot, profilename
					+ ".services.xml");

			// Profile login modules are set up only on this branch, so a file given on the command
			// line leaves the login config unchanged.
			if (ResourceRepository.getInstance().exists(custFile)) {
				configFile = custFile;

				// Login config setup before creating service profile
				initLoginModules(profilename);
			}
		}

		if (!ResourceRepository.getInstance().exists(configFile)) {
			configFile = null;
		}

		profile = ServiceStarter.loadServiceProfile(configFile, profilename,
				commandLine);

		// A missing profile is logged as fatal and main returns without starting services.
		if (profile == null) {
			log().fatal("Profile "+profilename+" not found in "+configFile);
		} else {

			// Load language settings before creating ServiceStarter
			initTranslation();


			// Use the properties of the application as specified in the profile
			// or use this property as a replacement for the appName
			String productName = profile
					.getProperty("ApplicationRunner.ProductName");
			// The product name changes only when the profile sets ApplicationRunner.ProductName.
			if (productName != null) {
				release.setProductName(profilename, productName);
			}

			// Runs before the ServiceStarter is created; a failure to install the configured
			// manager ends startup here.
			initSecurityManager(profile);

			ServiceStarter starter = new ServiceStarter(profile);

			ApplicationStatus appStatus = initFeedback(profile);
			if (appStatus != null) {
				starter.setStatusFeedback(appStatus);
			}

			String osLogin = profile.getProperty("ApplicationRunner.Login",
					null);
			// An empty ApplicationRunner.Login is treated like an absent one and skips OS login.
			if (osLogin != null && (!osLogin.equals(""))) {
				osLogin(osLogin);
			}

			// Thread pools are created after init and before startup; the starter is bound in
			// ServiceLocator after startup returns, and the ready line is printed once
			// waitUntilReady returns.
			starter.init(null);
			
			// init threadpools
			createThreadPools();

			starter.startup();

			ServiceLocator.getInstance().bind("ServiceStarter", starter);
			starter.waitUntilReady();
			System.out.println("Application \"" + starter.getProfile().getName() + "\" is ready");
		}

	}
	
	/**
	 * The script's trimmed output decides: a nonzero integer such as "1" prints a message and ends
	 * the JVM with status -1, while zero prints the success line. Non-numeric output is printed
	 * and still reaches the success line; any other failure prints the error and returns without
	 * it.
	 */
	private static void prescript(){
		String result = "";
		
		try{
			result = SystemUtil.exec(Globals.SCRIPT_DIR + PRE_SCRIPT_FILE).trim();
			Integer response = Integer.parseInt(result);
			if (response != 0){
				System.out.println("pre-script executed! Logon cancled!");
				System.exit(-1);
			}				
		} catch (NumberFormatException nonNumberic) {
			System.out.println(result);
		} catch (Exception e){
			System.out.println(e.getMessage());
			System.out.println("Failed to execute pre-script!");
			return;
		}
		
		System.out.println("Execute pre-script success!");
	}
	

	/**
	 * Font files are read relative to the working directory. All three are created before any is
	 * registered, so one unreadable file leaves none registered.
	 */
	private static void installCustomFonts() {
		GraphicsEnvironment genv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            Font fontHildaLight = Font.createFont(Font.TRUETYPE_FONT, new File("../res/font/Hilda-Light.ttf"));
            Font fontHildaRegular = Font.createFont(Font.TRUETYPE_FONT, new File("../res/font/Hilda-Regular.ttf"));
            Font fontHildaBold = Font.createFont(Font.TRUETYPE_FONT, new File("../res/font/Hilda-Bold.ttf"));
             
            genv.registerFont(fontHildaLight);
            genv.registerFont(fontHildaRegular);
            genv.registerFont(fontHildaBold);

        } catch (FontFormatException | IOException e) {
            Logger.getLogger().error(e);
        }
	}

    /**
     * Replaces the JVM-wide default handler; threads with their own handler are not affected.
     */
    private static void initUncaughtExceptionHandler(){
        
        Thread.currentThread();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler(){

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Logger.getLogger().error(e);                
            }            
        });
        
    }

	/**
	 * Runs the pre-script and reads one line of program parameters from std In,
	 * waiting at most a few seconds.
	 * 
	 * @param programPara
	 * @return the program input parameters followed by the space separated
	 *         parameters read from std In
	 */
	private static String[] readStdInAndProgramParameters(String[] programPara) {

		// The pre-script runs before the read and may end the JVM before any input is taken.
		prescript();
		
		// Seconds to wait for a line on standard input before going on without one.
		int TIME_OUT_FOR_READ_IO = 3; // unit in seconds
		ExecutorService ioReadExecutor = Executors.newSingleThreadExecutor();

		// Reads one line; null at end of input is passed back and the caller turns it into an
		// empty string. Closing the reader also closes System.in.
		class ReadIoInputTask implements Callable<String> {

			@Override
			public String call() throws Exception {

				BufferedReader br = new BufferedReader(new InputStreamReader(
						System.in));

				String commandStr = null;

				try {

					commandStr = br.readLine();

				} catch (IOException e) {
					System.out
							.println("Failed to read parameters from stand In:"
									+ e.getMessage());
				} finally {
					if (br != null) {
						br.close();
					}

				}

				return commandStr;
			}
		}

		Future<String> readTask = ioReadExecutor.submit(new ReadIoInputTask());
		String commandStr = "";
		try {

			// A timeout leaves commandStr as the empty string and startup continues.
			commandStr = readTask.get(TIME_OUT_FOR_READ_IO, TimeUnit.SECONDS);

		} catch (TimeoutException e) {
			// we don't need to do anything here

		} catch (Exception e) {

			Logger.getLogger().error(e);

		}

		if (commandStr == null) {
			commandStr = "";
		}

		// Splits on single spaces only. Example: args {"app"} and the line "-log /tmp" give
		// {"app", "-log", "/tmp"}; an empty line adds one empty string.
		String[] commandParamter = commandStr.split(" ");

		String[] allParameters = new String[programPara.length
				+ commandParamter.length];

		System.arraycopy(programPara, 0, allParameters, 0, programPara.length);
		System.arraycopy(commandParamter, 0, allParameters,
				programPara.length, commandParamter.length);

		return allParameters;
	}

	/**
	 * Pool size comes from GlobalThreadPool.threads in the profile and defaults to 10; a
	 * non-numeric value such as "ten" is logged and 10 is used.
	 */
	private static void createThreadPools() {
		int numThreads = 10;
		String numThreadsString = getCurrentProfile().getProperty(
				GLOBAL_THREAD_POOL+".threads",
				"" + numThreads);

		try {
			numThreads = Integer.parseInt(numThreadsString);
		} catch (NumberFormatException e) {
			log.warn("NumberFormatException in property "+GLOBAL_THREAD_POOL+".threads. Value was set to:"
					+ numThreadsString
					+ ". Rollback to default:"
					+ numThreads);
		}

		AxxThreadPoolFactory.create(GLOBAL_THREAD_POOL, numThreads);
	}

	/**
	 * Switches the login config to configRoot + profilename + ".login.config" only if that file
	 * exists and the current value was set here, is absent or is still the default; a value given
	 * when the JVM starts is kept.
	 */
	public static void initLoginModules(String profilename) {

		// Login config setup

		File loginModuleFile = new File(Globals.configRoot, profilename
				+ ".login.config");

		// Check that key hasn't already been set elsewhere
		String existingKey = System.getProperty(loginConfigKey);

		if (ResourceRepository.getInstance().exists(loginModuleFile)
				&& (loginConfigKeySet || existingKey == null || existingKey
						.equals(defaultLoginConfig))) {

			URL url = ResourceRepository.getInstance().getURL(loginModuleFile);
			if (url == null) {
				log.error("Failed to get URL for login module:"
						+ loginModuleFile);
			} else {
				System.getProperties().setProperty(loginConfigKey,
						url.toString());
				log().info("Reading login module config from " + url);
			}

		}
	}

	/**
	 * On Linux a fixed id is returned when the product name occurs anywhere in the literal, since
	 * indexOf matches substrings. Otherwise name, release and version label, or the ICS when the
	 * label is empty or "null", are joined with hyphens; then spaces are dropped and slashes
	 * become underscores. Example: "My App", "R2/A", label "null", ICS "P1" gives "MyApp-R2_A-P1".
	 */
	public static String getProductId() {
		String productName = Release.getProductName();
		if (OSUtil.isLinux() && "MINI-LINK Craft|clitool".indexOf(productName) >=0) {
			return "mlcraft";
		} else {
			String release = Release.getRelease();
			String buildDesc = BuildIdWrapper.getVersionLabel();
			String ics = Release.getIcs();

			StringBuilder sb = new StringBuilder();
			sb.append(productName);
			if (!"".equals(release)) {
				sb.append("-").append(release);
			}
			if (buildDesc!=null && !"".equals(buildDesc) && !"null".equals(buildDesc)) {
				sb.append("-").append(buildDesc);
			} else if (!"".equals(ics)) {
				sb.append("-").append(ics);
			}
			String prodId = sb.toString();

			prodId = prodId.replace(" ", "");
			prodId = prodId.replace("/", "_");
			prodId = prodId.replace("\\", "_");
			return prodId;
		}
	}

	/**
	 * Acts only when no SecurityManager is installed. The class named by the SecurityManager
	 * property needs an accessible no-argument constructor, and any failure aborts startup with
	 * EnvironmentException.
	 */
	private static void initSecurityManager(ServiceProfile prof) {
		String secManCl = prof.getProperty("SecurityManager", null);

		if (System.getSecurityManager() == null) {
			if (secManCl != null) {
				try {
					@SuppressWarnings("rawtypes")
					Class cl = Class.forName(secManCl);
					SecurityManager sm = (SecurityManager) cl.newInstance();
					System.setSecurityManager(sm);
				} catch (Exception e) {
					throw new EnvironmentException(
							"Unable to install SecurityManager " + secManCl, e);
				}
			}
		} else {
			log.info("SecurityManager already installed: "
					+ System.getSecurityManager().getClass().getName());
		}
	}

	/**
	 * Returns null when ApplicationRunner.TrayIcon is unset or the class cannot be created or
	 * cast; any Throwable is only logged, so startup goes on without feedback.
	 */
	private static ApplicationStatus initFeedback(ServiceProfile prof) {
		ApplicationStatus result = null;
		String clName = prof.getProperty("ApplicationRunner.TrayIcon");
		if (clName != null) {
			try {
				@SuppressWarnings("rawtypes")
				Class cl = Class.forName(clName);
				result = (ApplicationStatus) cl.newInstance();
			} catch (Throwable e) {
				log.warn("Failed to init tray feedback", e);
			}
		}
		return result;
	}

	/**
	 * With secure the directory comes from getSecureLogDir, otherwise from log; if neither gives
	 * one, the per-profile user log directory is used. Any failure, including a failed mkdirs,
	 * falls back to ../log relative to the working directory.
	 */
	private static void initSystemProperty(String profilename) {
		File logDir = null;
		try {
			if (commandLine.containsKey("secure")) {
				logDir = getSecureLogDir();
			} else if (commandLine.containsKey("log")) {
				logDir = new File(commandLine.getProperty("log"));
			}

			if (null == logDir) {
				logDir = Globals.getUserLogDir(profilename);
				if (commandLine.containsKey("secure")) {
					System.out.println("Program was started with the -secure option but -ip and/or -user was not set. Saving logs in "
									+ logDir.getAbsolutePath());
				}
			}

			createDir(logDir);
			System.setProperty("product.userlog.dir", logDir.getAbsolutePath());
		} catch (Exception e) {
			System.setProperty("product.userlog.dir", "../log");
			System.err.println("Error initializing log settings. "
					+ e.getMessage() + "\nUsing default log directory: "
					+ new File(System.getProperty("product.userlog.dir")).getAbsolutePath());
		}
	}

	private static File getSecureLogDir() {
		File logDir = null;
		if (commandLine.containsKey("log")) {
			logDir = new File(commandLine.getProperty("log"));
			if (commandLine.containsKey("user")
					&& commandLine.containsKey("ip")) {
				logDir = new File(logDir, commandLine.getProperty("user") + "/"
						+ commandLine.getProperty("ip"));
			} else {
				System.out.println("Could not store log files in 'user/host' subdirectories since -user and/or -ip was not set. Saving logs in "
						+ logDir.getAbsolutePath());
			}
		} else if (commandLine.containsKey("user")
				&& commandLine.containsKey("ip")) {
			logDir = new File("/var/log/mlcraft/"
					+ commandLine.getProperty("user") + "/"
					+ commandLine.getProperty("ip"));
		}
		return logDir;
	}

	/**
	 * Only existence is checked, so an existing regular file with that name passes without error.
	 */
	private static void createDir(File file) throws IOException {
		if (!file.exists()) {
			if (!file.mkdirs()) {
				throw new IOException("Failed to create directory: "
						+ file.getAbsolutePath());
			}
		}
	}


}
