/*
 * Starts an application from the command line. main parses the arguments and takes the first as
 * the profile name, then sets up logging, preferences and translation. It loads the service
 * profile and drives a ServiceStarter through init, startup and readiness. The loaded profile, the
 * command-line properties and the OS login subject live in static fields that other code reads
 * through the getters. Order in main matters: preferences come before translation, logging before
 * most log calls, and the current profile before the global thread pool.
 */
package no.dravivio.common.as;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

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

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootCategory;

public class ApplicationRunner {

    public static final String GLOBAL_THREAD_POOL = "GlobalThreadPool";

    /**
     * Records that the static block, not the caller, set the login config path, so
     * initLoginModules may still replace it.
     */
    private static boolean loginConfigKeySet = false;
    private static final String loginConfigKey = "java.security.auth.login.config";
    private static final String defaultLoginConfig = Globals.configRoot + "login.config";
    static {
        Properties sysProps = System.getProperties();
        if (!sysProps.containsKey(loginConfigKey)) {
            sysProps.setProperty(loginConfigKey, defaultLoginConfig);
            loginConfigKeySet = true;
        }
    }

    private static Subject osSubject;
    private static Properties commandLine = new Properties();
    private static ServiceProfile profile;
    private static String loggingPropsFile = Globals.defaultLoggingPropsFile;
    private static Logger log;

    /**
     * Lazily filled; the methods that use log directly run only after main has called log().
     */
    private static Logger log() {
        if(log == null) {
            log = Logger.getLogger();
        }
        return log;
    }

    private static void configureLogging() {
        if (loggingPropsFile != null) {
            PropertyConfigurator.configure(loggingPropsFile);
        }
    }

    /**
     * Registered on the watched logging file so that edits reconfigure log4j while the application
     * runs.
     */
    private static UpdateListener loggingConfig = new UpdateListener() {
        public void updated(UpdateEvent evt) {
            log().info("Updating logging configuration");
            configureLogging();
        }
    };

    /**
     * Prefers <profile>.logging.properties on disk, which is also remembered for reloads.
     * Otherwise it takes that file from the resource repository, or else the generic
     * logging.properties. Whichever file was chosen is the one watched for updates.
     * initSystemProperty runs first so the log directory property exists before log4j reads the
     * configuration.
     */
    private static void initLogging(String profilename) {
        initSystemProperty(profilename);
        String propfile = Globals.configRoot + profilename + ".logging.properties";
        File file = new File(propfile);
        if (file.exists()) {
            loggingPropsFile = propfile;
            configureLogging();
        } else {
            URL url = null;
            if (ResourceRepository.getInstance().exists(file)) {
                url = ResourceRepository.getInstance().getURL(file);
            } else {
                file = new File(Globals.configRoot + "logging.properties");
                url = ResourceRepository.getInstance().getURL(file);
            }
            if (url == null) {
                System.err.println("Failed to retreive URL for logging property file:" + file );
            } else {
                PropertyConfigurator.configure(url);
            }
        }

        UpdatableFile updatable = new UpdatableFile(file);
        updatable.addUpdateListener(loggingConfig);
        UpdateMonitor.getInstance().add(updatable);
    }

    /**
     * Installs UserPreferencesFactory as the JDK Preferences factory and stores any previous
     * factory name under <class>.platformFactory. It must run before the first Preferences call,
     * because the JDK picks its factory only once.
     */
    private static void initPreferences() {
        String factoryKey = "java.util.prefs.PreferencesFactory";
        String customFactory = UserPreferencesFactory.class.getName();
        String origFactory = System.getProperty(factoryKey);
        System.setProperty(factoryKey, customFactory);
        if (origFactory != null) {
            System.setProperty(customFactory + ".platformFactory", origFactory);
        }
    }

    /**
     * Each step runs only while no complete pair of language and country has been found. A partial
     * result carries forward: a profile language "en" with no country and no matching default
     * locale ends as Locale("en", "").
     */
    private static void initTranslation() {
        String language = null;
        String country = null;
        boolean propertiesFound = false;

        // 1 look for preferences
        Preferences userRoot = Preferences.userRoot();
        Preferences userLanguageNode = userRoot.node("Language");
        if (userLanguageNode != null) {
            language = userLanguageNode.get("language", null);
            country = userLanguageNode.get("country", null);
            propertiesFound = (language != null && country != null);
        }

        // 2 look for application config
        if (!propertiesFound) {
            language = getCurrentProfile().getProperty("Language.language", null);
            country = getCurrentProfile().getProperty("Language.country", null);
            propertiesFound = (language != null && country != null);
        }

        // 3 look at default locale and OS settings
        if (!propertiesFound) {
            // Only the word true, in any case, enables the default locale, and that locale is used
            // only if it is among the installed translations.
            String defaultLocale = getCurrentProfile().getProperty("Language.USE_LOCALE_DEFAULT", "");
            if (defaultLocale.equalsIgnoreCase("true")) {
                Locale locale = Locale.getDefault();

                List<AxxLocale> list = TranslationManager.getInstance().getInstalledLocales();
                List<Locale> localeList = new ArrayList<Locale>();
                for (AxxLocale object : list) {
                    localeList.add(object.getLocale());
                }

                if (localeList.contains(locale)) {
                    language = locale.getLanguage();
                    country = locale.getCountry();
                }
            }
        }

        // 4 fall back to empty language and country
        Locale tmLocale = new Locale((language != null) ? language : "", (country != null) ? country : "");
        TranslationManager.getInstance().setLocale(tmLocale);
    }

    /**
     * Looks up the named entry of the JAAS login configuration; on failure a warning is logged and
     * the OS subject stays null.
     */
    private static void osLogin(String login) {
        try {
            LoginContext lc = new LoginContext(login);
            lc.login();
            osSubject = lc.getSubject();
        } catch (LoginException e) {
            log.warn("OS login failed", e);
        }
    }

    private static void printUsage() {
        System.out.println("usage: ApplicationRunner [profile] [properties...]");
    }

    public static Subject getOsSubject( ) {
        return osSubject;
    }

    public static Properties getCommandLineProperties( ) {
        return commandLine;
    }

    public static ServiceProfile getCurrentProfile( ) {
        return profile;
    }

    static void setCurrentProfile(ServiceProfile profile) {
        ApplicationRunner.profile = profile;
    }

    // Turns on anti-aliased text rendering
    public static void  enableAntiAliasing() {
        System.setProperty("awt.useSystemAAFontSettings", "on");
        System.setProperty("swing.aatext", "true");
    }

    public static void main(String[] args) {
        // A custom log4j hierarchy with a DEBUG root is installed before anything else logs.
        Hierarchy hierarchy = new Logger.AxxHierarchy(new RootCategory(Level.DEBUG));
        RepositorySelector sel = new DefaultRepositorySelector(hierarchy);
        LogManager.setRepositorySelector(sel, null);

        try {
            commandLine = CommandLineParser.parse(args);
        } catch (ParseException pe) {
            System.err.println("Failed parsing command line: " + pe.getMessage());
            printUsage();
            return;
        }

        // Show usage when no arguments were given or help was requested
        if ((commandLine.isEmpty()) || (commandLine.containsKey("help")) || (commandLine.containsKey("?"))) {
            printUsage();
            return;
        }

        String profilename = args[0];
        initPreferences();
        try {

            initLogging(profilename);
        } catch (Exception ex) {
            // When logging cannot be set up, all system properties are written to dump.log in the
            // working directory before startup is aborted; a failure to write the dump is ignored.
            StringBuilder builder = new StringBuilder();
            builder.append("Environment:\n");
            Properties props = System.getProperties();
            Set<?> keys = props.keySet();
            Iterator<?> iter = keys.iterator();
            while (iter.hasNext()) {
                Object nextKey = iter.next();
                builder.append(nextKey).append(":");
                builder.append(props.getProperty((String)nextKey)).append("\n");
            }
            try {
                FileWriter writer = new FileWriter("dump.log");
                writer.write(builder.toString());
                writer.flush();
                writer.close();
            } catch (Exception ex2) {
            }
            throw new RuntimeException(ex);
        }

        Release release = Release.getInstance(profilename);
        release.setApplication(profilename);

        System.out.println("Starting application \"" + profilename + "\"");

        log().info("**********************************************************");
        log().info("Starting application \"" + Release.getProductName() + "\"");
        log.info("Release:" + Release.getRelease() + BuildIdWrapper.getVersionLabel() + " ICS:" + Release.getIcs());
        log.info("Baseline:" + BuildIdWrapper.getBuildDesc() + " Build date:" + BuildIdWrapper.getBuildDate());
        log().info("**********************************************************");

        File configFile = null;
        // Service config choice: a file property wins; otherwise <profile>.services.xml under the
        // config root if the repository has it, else the default services file. A choice the
        // repository does not have becomes null.
        configFile = new File(Globals.defaultServicesFile);
        
        // Anti-aliasing is switched on only outside Windows.
        if (!OSUtil.isWindows()) {
            enableAntiAliasing();
        }

        if (commandLine.containsKey("file")) {
            configFile = new File(commandLine.getProperty("file"));
        } else {
            File custFile = new File(Globals.configRoot, profilename + ".services.xml");
            if (ResourceRepository.getInstance().exists(custFile)) {
                configFile = custFile;
                // Only read login modules when the profile's own service config is used
                initLoginModules(profilename);
            }
        }
        if (! ResourceRepository.getInstance().exists(configFile) ) {
            configFile = null;
        }

        profile = ServiceStarter.loadServiceProfile(configFile, profilename, commandLine);

        // Without a profile, main only logs the failure and returns, and no services start.
        if (profile == null) {
            log().fatal("Profile " + profilename + " not found in " + configFile);
        } else {
            // Language config
            initTranslation();

            String productName = profile.getProperty("ApplicationRunner.ProductName");
            if (productName != null) {
                release.setProductName(profilename, productName);
            }

            // SECURITY MANAGER
            initSecurityManager(profile);

            ServiceStarter starter = new ServiceStarter(profile);

            ApplicationStatus appStatus = initFeedback(profile);
            if (appStatus != null) {
                starter.setStatusFeedback(appStatus);
            }

            String osLogin = profile.getProperty("ApplicationRunner.Login",null);
            if (osLogin != null && !osLogin.equals("")) {
                osLogin(osLogin);
            }
            // Services are initialised, the global thread pool is created from the now current
            // profile, services are started and the starter is published as "ServiceStarter". main
            // then blocks until the starter reports ready.
            starter.init(null);
            createThreadPools();
            starter.startup();
            ServiceLocator.getInstance().bind("ServiceStarter", starter);
            starter.waitUntilReady();
            System.out.println("Application \"" + starter.getProfile().getName() + "\" is ready");
        }
    }

    /**
     * Reads GlobalThreadPool.threads from the current profile, so a profile must already be set. A
     * non-numeric value such as "abc" is logged and the default of 20 is used.
     */
    public static void createThreadPools() {
        // Default is 20 threads
        int numThreads = 20;
        String numThreadsString = getCurrentProfile().getProperty(GLOBAL_THREAD_POOL + ".threads", "" + numThreads);
        try {
            numThreads = Integer.parseInt(numThreadsString);
        } catch (NumberFormatException e) {
            log().warn("NumberFormatException in property " + GLOBAL_THREAD_POOL + ".threads. Value was set to:" + numThreadsString + ". Rollback to default:" + numThreads);
        }
        AxxThreadPoolFactory.create(GLOBAL_THREAD_POOL, numThreads);
    }

    /**
     * Points the JAAS login configuration at <profile>.login.config only when that file exists and
     * the current setting is absent, is the default, or was set by the static initialiser. A path
     * the user gave on the JVM command line is left alone.
     */
    public static void initLoginModules(String profilename) {
        File loginModuleFile = new File(Globals.configRoot,profilename + ".login.config");
        String existingKey = System.getProperty(loginConfigKey);
        if (ResourceRepository.getInstance().exists(loginModuleFile) &&
            (loginConfigKeySet || existingKey == null || existingKey.equals(defaultLoginConfig))) {
            URL url = ResourceRepository.getInstance().getURL(loginModuleFile);
            if (url == null) {
                log.error("Failed to get URL for login module:" + loginModuleFile);
            } else {
                System.getProperties().setProperty(loginConfigKey, url.toString());
                log().info("Reading login module config from " + url);
            }
        }
    }

    /**
     * Joins the product name, the release and either the version label or the ICS value with
     * dashes; the ICS value is used when the label is null, empty or the text "null". Spaces are
     * then removed and slashes and backslashes become underscores. Product "My App", release
     * "2/1", no label and ICS "7" give "MyApp-2_1-7".
     */
    public static String getProductId() {
        String productName = Release.getProductName();
        String release = Release.getRelease();
        String versionLabel = BuildIdWrapper.getVersionLabel();
        String ics = Release.getIcs();

        StringBuilder sb = new StringBuilder();
        sb.append(productName);
        if (!"".equals(release)) {
            sb.append("-").append(release);
        }
        if (versionLabel == null || "".equals(versionLabel) || "null".equals(versionLabel)) {
            if (!"".equals(ics)) {
                sb.append("-").append(ics);
            }
        } else {
            sb.append("-").append(versionLabel);
        }
        String prodId = sb.toString();
        prodId = prodId.replace(" ", "");
        prodId = prodId.replace("/", "_");
        prodId = prodId.replace("\\", "_");
        return prodId;
    }

    /**
     * Installs the class named by the SecurityManager property only when no security manager is
     * present yet. That class needs a public no-argument constructor, and a failure aborts startup
     * with EnvironmentException.
     */
    private static void initSecurityManager(ServiceProfile prof) {
        String secManCl = prof.getProperty("SecurityManager", null);
        if (System.getSecurityManager() == null) {
            if(secManCl != null) {
                try {
                    Class<?> cl = Class.forName(secManCl);
                    SecurityManager sm = (SecurityManager)cl.newInstance();
                    System.setSecurityManager(sm);
                } catch (Exception e) {
                    throw new EnvironmentException("Unable to install SecurityManager " + secManCl, e);
                }
            }
        } else {
            log.info("SecurityManager already installed: " + System.getSecurityManager().getClass().getName());
        }
    }

    /**
     * Creates the status receiver named by ApplicationRunner.TrayIcon. Any Throwable, linkage
     * errors included, is logged and yields null, so startup goes on without it.
     */
    private static ApplicationStatus initFeedback(ServiceProfile prof) {
        ApplicationStatus result = null;
        String clName = prof.getProperty("ApplicationRunner.TrayIcon");
        if(clName != null) {
            try {
                Class<?> cl = Class.forName(clName);
                result = (ApplicationStatus)cl.newInstance();
            } catch (Throwable e) {
                log.warn("Failed to init tray feedback", e);
            }
        }
        return result;
    }

    /**
     * Sets product.userlog.dir to the profile's user log directory, or to the relative path ../log
     * if that lookup throws.
     */
    private static void initSystemProperty(String profilename) {
        try {
            System.setProperty("product.userlog.dir", Globals.getUserLogDir(profilename).getAbsolutePath());
        } catch (Exception e) {
            //just use defaults
            System.setProperty("product.userlog.dir", "../log");
        }
    }
}
