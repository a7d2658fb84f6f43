/*
 * Builds a ServiceProfile from a services XML file, an optional <profile>.properties file beside
 * it and any <profile>.*.services.xml plugin files in the same directory, then runs that profile's
 * services through the lifecycle. The create methods pick the profile and register it with
 * ApplicationRunner. init sets a security policy. startup instantiates each service, or a proxy
 * for an interface, binds it in the ServiceLocator, checks the dependency graph for cycles and
 * unknown names, and then starts the wrappers in profile order. shutdown stops them in reverse
 * order and cleans up registered singletons, while the optional ApplicationStatus is given 1, 2
 * and 4 along the way.
 */
package no.dravivio.common.as;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Policy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;

import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.build.BuildIdWrapper;
import no.dravivio.common.config.ConfigSource;
import no.dravivio.common.config.ConfigSourceFactory;
import no.dravivio.common.config.ConfigTypeManagerImpl;
import no.dravivio.common.config.FileConfigSource;
import no.dravivio.common.config.SourceId;

/**
 * Starts the defined services in a specified application profile.
 */
public class ServiceStarter extends DefaultBaseService {

    private static final Logger log = Logger.getLogger();

    // Profile being run
    private ServiceProfile profile = null;
    private ServiceLocator serviceLocator = null;
    /**
     * Holds wrappers in creation order: startup starts them in this order, shutdown walks a
     * reversed copy, and isReady scans all of them.
     */
    private Collection<BaseServiceWrapper> runningServices = new ArrayList<>();
    /**
     * Fetched in init and used only by shutdown; it stays null if init never ran, which is why
     * shutdown checks it.
     */
    private SingletonRegister singletons;
    /**
     * Optional status sink: it gets 1 in init, 2 once every wrapper reports ready, and 4 at the
     * start of shutdown.
     */
    private ApplicationStatus statusFeedback;

    /**
     * The profile may be null when loading failed, but startup and shutdown call methods on it, so
     * they need a non-null profile.
     */
    public ServiceStarter(ServiceProfile profile) {
        this.profile = profile;
    }

    /**
     * Must be set before init for the status 1 and 2 updates to be sent.
     */
    public void setStatusFeedback(ApplicationStatus status) {
        statusFeedback = status;
    }

    /**
     * Picks the file: an explicit configFile wins; otherwise configRoot/<profilename>.services.xml
     * is used if it exists (for example batch.services.xml for profile "batch"); otherwise
     * Globals.defaultServicesFile. Login modules are initialised only for a loaded profile, but
     * the current profile is registered even when it is null.
     */
    public static ServiceStarter create(String configFile, String profilename) {
        File f = new File(Globals.defaultServicesFile);
        if (configFile != null) {
            f = new File(configFile);
        } else {
            File customFile = new File(Globals.configRoot, profilename + ".services.xml");
            if (customFile.exists()) {
                f = customFile;
            }
        }

        // The file passed here is never null, so the loader takes its file branch.
        ServiceProfile profile = loadServiceProfile(f, profilename, ApplicationRunner.getCommandLineProperties());
        if (profile != null) {
            ApplicationRunner.initLoginModules(profilename);
        }
        ApplicationRunner.setCurrentProfile(profile);
        return new ServiceStarter(profile);
    }

    /**
     * Registers an already built profile the same way as the file-based create, without loading
     * anything.
     */
    public static ServiceStarter create(ServiceProfile profile) {
        if (profile != null) {
            ApplicationRunner.initLoginModules(profile.getName());
        }
        ApplicationRunner.setCurrentProfile(profile);
        return new ServiceStarter(profile);
    }

    public static ServiceProfile loadServiceProfile(File configFile, String profilename, Properties commandLine) {
        // Passes true so the main file pulls in plugin files; each plugin is then loaded with
        // false, so plugins never look for further plugins.
        return loadServiceProfile(configFile, profilename, commandLine, true);
    }

    private static ServiceProfile loadServiceProfile(File configFile, String profilename, Properties commandLine, boolean findIncludes) {

        ServiceProfile profile = null;

        // This template drives both the source lookup by profile name and the type manager below.
        SourceId template = new SourceId(null, "services", "xml");
        ConfigSourceFactory factory = new ConfigSourceFactory(commandLine, false);

        ConfigSource source;
        if (configFile != null) {
            source = new FileConfigSource(configFile, factory);
        } else {
            // Without a file, the source is looked up by profile name and falls back to plain
            // services.xml when that source is missing or absent.
            SourceId sid = new SourceId(template, profilename);
            source = factory.getSource(sid);
            if (source == null || !source.exists()) {
                sid = new SourceId("services.xml");
                source = factory.getSource(sid);
            }
        }

        ServicesXmlLoader loader = new ServicesXmlLoader();

        ConfigTypeManagerImpl typeManager = new ConfigTypeManagerImpl(template);
        typeManager.setContainerClass(ApplicationProfile.class.getName());

        ApplicationProfile appProfile  = new ApplicationProfile(commandLine);
        appProfile.setSource(source);
        appProfile.setManager(typeManager);

        // Load the profile services
        if (configFile != null) {
            // load fills appProfile with every profile in the file; only the one named profilename
            // is returned.
            try {
                loader.load(appProfile, source);
                profile = appProfile.getProfile(profilename);

                // Check if there is a related property file
                File dir = configFile.getParentFile();
                File propsFile = new File(dir, profilename + ".properties");
                // Runs even when the named profile is missing; loadProfileProps then parses the
                // file but applies nothing.
                loadProfileProps(profile, propsFile);
            } catch (IOException ioe) {
                // A failure in load leaves profile null, which leads to the fatal log below.
                log.error("Failed loading services file " + configFile, ioe);
            }
        }

        // Reached with a null profile when no file was given (nothing is loaded in that case),
        // when loading failed, or when the file has no profile of that name.
        if (profile == null) {
            log.fatal("Application \"" + profilename + "\" not defined in " + configFile);
        } else {
            if (configFile != null && profilename != null) {
                if (findIncludes) {
                    File parentDir = configFile.getParentFile();
                    // The pattern needs a part between the profile name and ".services.xml", so
                    // for profile "batch" it accepts batch.extra.services.xml but not the main
                    // batch.services.xml itself.
                    File[] files = ResourceRepository.getInstance().listFiles(parentDir, new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            String name = file.getName();
                            return name.matches(profilename + "\\..*\\.services.xml");
                        }
                    });

                    // Handle plugins
                    for (int i = 0; i < files.length; i++) {
                        File incFile = files[i];
                        // Each plugin gets its own ApplicationProfile and props lookup; its
                        // profile of the same name is attached to the main profile.
                        ServiceProfile incProfile = loadServiceProfile(incFile, profilename, commandLine, false);
                        profile.addPlugin(incProfile);
                        log.info("Adding plugin " + incFile.getPath() + " (" + profilename + ")");
                    }
                }
            }
        }

        return profile;
    }

    /**
     * Recursive: an "include" key lists comma-separated file names resolved against this file's
     * directory and loads each one on the spot. Any other key is copied to the system properties
     * and to the profile properties, but only where the key is still absent, so values already set
     * (for example on the command line or in the XML) win over file values. Because Properties is
     * hash-ordered, entries are not applied in file order.
     */
    private static void loadProfileProps(ServiceProfile profile, File propsFile) {
        if (ResourceRepository.getInstance().exists(propsFile)) {
            File dir = propsFile.getParentFile();
            Properties props = new Properties();
            log.info("Loading props " + propsFile.getPath());
            try {
                props.load(new FileInputStream(propsFile));
                if (profile != null) {
                    Properties orgProps = profile.getProperties();
                    // props are used by the services in the file
                    Iterator<Map.Entry<Object, Object>> entries = props.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Object, Object> entry = entries.next();
                        String key = (String) entry.getKey();
                        String val = (String) entry.getValue();
                        if ("include".equals(key)) {
                            // Tokens are not trimmed, so a space after a comma becomes part of the
                            // next file name.
                            StringTokenizer st = new StringTokenizer(val, ",");
                            while (st.hasMoreTokens()) {
                                String fileName = st.nextToken();
                                File toLoad = new File(dir, fileName);
                                loadProfileProps(profile, toLoad);
                            }
                        } else {
                            // Set in the system properties if not already defined
                            if (System.getProperty(key) == null) {
                                System.setProperty(key, val);
                            }
                            // just set if the key is not already present
                            if (!orgProps.containsKey(key)) {
                                orgProps.setProperty(key, val);
                            }
                        }
                    }
                }
            } catch (IOException ioe) {
                log.warn("Failed loading props " + propsFile.getPath(), ioe);
            }
        }
    }

    public ServiceProfile getProfile() {
        return profile;
    }

    /**
     * BaseService lifecycle method.
     */
    @Override
    public void init(Properties props) {
        // Status 1 is reported before the singleton register is fetched and the policy provider is
        // applied.
        super.init(props);
        if (statusFeedback != null) {
            statusFeedback.setStatus(1);
        }
        singletons = SingletonRegister.getInstance();
        initPolicy(profile);
    }

    /**
     * BaseService lifecycle method.
     */
    @Override
    public void startup() {

        boolean dbg = log.isDebugEnabled();
        Collection<ServiceProperties> services = profile.getServices();

        // With no services this returns before super.startup and before the status thread, so the
        // status never reaches 2.
        if (services.isEmpty()) {
            log.fatal("No services in startup file");
            return;
        }

        serviceLocator = ServiceLocator.getInstance();

        if (dbg) {
            log.debug("Starting application:" + profile.getName());
            log.debug("Baseline:" + BuildIdWrapper.getBuildDesc() + " Build date:" + BuildIdWrapper.getBuildDate());
        }

        Iterator<ServiceProperties> iter = services.iterator();
        while (iter.hasNext()) {
            ServiceProperties serviceProps = iter.next();
            if (dbg) {
                log.debug("Starting service:" + serviceProps.getName());
            }
            try {
                String serviceName = serviceProps.getName();
                String className = serviceProps.getClassName();
                // An interface name gets a ServiceProxy bound to the service name; a concrete
                // class needs a public no-arg constructor and must be a BaseService. Any failure
                // is logged and only that service is skipped, but its name stays in the dependency
                // map.
                Class cl = Class.forName(className);
                BaseService service = null;

                if (cl.isInterface()) {
                    ServiceProxy serviceProxy = new ServiceProxy(serviceName, new Class[]{cl});
                    service = serviceProxy.getProxy();
                } else {
                    service = (BaseService) cl.newInstance();
                }

                if (service != null) {

                    BaseServiceWrapper bs = new BaseServiceWrapper(service, serviceName, serviceProps, serviceLocator);

                    // Allow the new service to be used by dependecy specification
                    serviceLocator.bind(serviceProps.getName(), service);
                    runningServices.add(bs);
                }
            } catch (Exception ex) {
                log.fatal("Got exception", ex);
            }
        }

        // Runs after instantiation but before any wrapper starts; a cycle or unknown dependency
        // ends the process.
        detectDeadlocks(services);
        Iterator<BaseServiceWrapper> iter1 = runningServices.iterator();
        while (iter1.hasNext()) {
            BaseServiceWrapper wrapper = iter1.next();
            wrapper.startup();
        }

        // The base startup runs only after every wrapper's startup has returned.
        super.startup();

        // Update application status once all containers are started
        if (statusFeedback != null) {
            // waitUntilReady blocks while it polls, so it runs on its own thread and startup
            // returns at once; priority 4 is one below Thread.NORM_PRIORITY.
            Thread t = new Thread("StatusFeedbackWaitUntilReady") {

                @Override
                public void run() {
                    waitUntilReady();
                    statusFeedback.setStatus(2);
                }
            };
            t.setPriority(4);
            t.start();
        }
    }

    /**
     * BaseService lifecycle method.
     */
    @Override
    public void shutdown() {
        // Status 4 is set before any service stops.
        if (statusFeedback != null) {
            statusFeedback.setStatus(4);
        }
        log.info("Shutting down application:" + profile.getName());
        if (runningServices != null) {
            // Reverses a copy, so runningServices keeps creation order; with services created A,
            // B, C they stop as C, B, A.
            List<BaseServiceWrapper> reverse = new ArrayList<>(runningServices);
            Collections.reverse(reverse);
            Iterator<BaseServiceWrapper> iter = reverse.iterator();
            while (iter.hasNext()) {
                BaseServiceWrapper wrapper = iter.next();
                log.info("Shutting down service:" + wrapper.getName());
                wrapper.shutdown();
            }
        }
        // Singletons are cleaned only after every service has been shut down.
        if (singletons != null) {
            singletons.cleanUp();
        }
        super.shutdown();
        log.info("Application " + profile.getName() + " stopped");
    }

    /**
     * Utility/lifecycle method.
     */
    @Override
    public boolean isReady() {
        // With no wrappers the loop below is skipped and the method returns true.
        if (runningServices.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug("No running services registered!");
            }
        }

        Iterator<BaseServiceWrapper> iter = runningServices.iterator();
        while (iter.hasNext()) {
            BaseServiceWrapper wrapper = iter.next();
            // Stops at the first wrapper that is not ready, so the debug log names only that one.
            if (!wrapper.isReady()) {
                // Just return if one is not ready
                if (log.isDebugEnabled()) {
                    log.debug("Waiting for : " + wrapper.getName());
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the class named by the policy.provider property, creates it through its no-arg
     * constructor and installs it for the whole JVM; any failure is logged and the current policy
     * stays.
     */
    private static void initPolicy(ServiceProfile props) {
        if (props != null) {
            String policyProvider = props.getProperty("policy.provider");
            if (policyProvider != null) {
                try {
                    Class<Policy> policyCl = (Class<Policy>) Class.forName(policyProvider);
                    Policy policy = policyCl.newInstance();
                    Policy.setPolicy(policy);
                    log.info("Setting policy provider to " + policyProvider);
                } catch (Exception e) {
                    log.error("Failed applying policy provider" + policyProvider, e);
                }
            }
        }
    }

    /**
     * Polls isReady every 100 ms with no timeout, so it returns only once every wrapper is ready.
     */
    public void waitUntilReady() {
        boolean interrupted = false;
        while (!isReady()) {
            try {
                Thread.sleep(100);
            } catch (Exception ex) {
                // The interrupt is restored once the service is ready, so the loop goes on
                // polling at the same pace.
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Maps each service name to its dependency list, where a later duplicate name replaces the
     * earlier one, then walks from every name. The first problem found is logged with its path and
     * ends the JVM with status 1; since HashMap order sets the start order, which cycle is
     * reported first can vary.
     */
    private static void detectDeadlocks(Collection<ServiceProperties> services) {
        Map<String, List<String>> deps = new HashMap<>();
        Iterator<ServiceProperties> iter = services.iterator();
        while (iter.hasNext()) {
            ServiceProperties props = iter.next();
            deps.put(props.getName(), props.getDepends());
        }

        Iterator<String> iter2 = deps.keySet().iterator();
        try {
            while (iter2.hasNext()) {
                String service = iter2.next();
                detect(null, service, deps);
            }
        } catch (DeadlockException de) {
            log.fatal(de.getMessage() + ": " + de.getStack());
            System.exit(1);
        }
    }

    /**
     * Depth-first walk that fails when a path from the start service leads back to a service on
     * it. The first call passes a null stack, so the start service is at the bottom of the stack
     * throughout the walk. If service A depends on B and B depends on A, the stack ends up as
     * A -> B -> A.
     */
    private static void detect(Stack<String> stack, String from, Map<String, List<String>> deps) throws DeadlockException {
        if (stack == null) {
            stack = new Stack<>();
        }
        // A name with no entry in deps is an unknown dependency; the reported path holds just the
        // service that named it (top of the stack, since from is not pushed yet) and the unknown
        // name, for example "A -> X".
        List<String> list = deps.get(from);
        if (list == null) {
            Stack<String> newStack = new Stack<>();
            newStack.push(stack.peek());
            newStack.push(from);
            throw new DeadlockException("Illegal dependency; " + from + " not found", newStack);
        }
        // Pushing here and popping after all children keeps the stack equal to the current path.
        // For A->B, A->C, B->D, C->D, D is popped after B's branch, so reaching it again through C
        // is not reported as a cycle.
        stack.push(from);
        Iterator<String> iter = list.iterator();
        while (iter.hasNext()) {
            String nextService = iter.next();
            // The check comes before recursing, so a repeated name is pushed once more to show the
            // closed loop and the walk stops there.
            if (stack.contains(nextService)) {
                stack.push(nextService);
                throw new DeadlockException("Deadlock found", stack);
            }
            // A cycle that does not include the starting service, such as B -> C -> B reached
            // from A, is caught when a name already on the path comes back. Each service is
            // also checked as its own start.
            detect(stack, nextService, deps);
        }
        stack.pop();
    }

    /**
     * Carries the path that failed; getStack joins it from bottom to top, so a stack of A, B, A
     * prints as "A -> B -> A".
     */
    private static class DeadlockException extends Exception {

        private static final long serialVersionUID = 1L;
        Stack<String> stack;

        public DeadlockException(String msg, Stack<String> stack) {
            super(msg);
            this.stack = stack;
        }

        public String getStack() {
            StringBuffer sb = new StringBuffer();
            Iterator<String> iter = stack.iterator();
            while (iter.hasNext()) {
                sb.append(iter.next());
                if (iter.hasNext()) {
                    sb.append(" -> ");
                }
            }
            return sb.toString();
        }
    }
}
