package no.dravivio.common;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantLock;
import java.util.jar.JarEntry;
import java.util.regex.Pattern;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;

/**
 * Singleton class for plugin reflection. Scans .jar files for plugins, reads or
 * writes to xml files. Plugins must implement <code>IPlugin</code>
 */
public class PluginManager implements IEnvParam, ICleanUp {
	/** Synchronization lock object for plugin container creation */
	private final static Object PLUGIN_MANAGER_LOCK = new Object();
	private volatile static ReentrantLock SAVE_XML_LOCK = new ReentrantLock();
	private static final Logger log = Logger.getLogger(PluginManager.class);
	/** base tag for jar settings data */
	private static final String JARS = "jars";
	/** base tag for plugin setting data */
	private static final String CONTAINERS = "plugincontainers";
	private static final File CONFIGROOT = Globals.getUserDataDir();
	private static final String SETTINGSFILE = "PluginManagerSettings.xml";
	/** base tag for main config file */
	private static final String PLUGINFILE = "pluginfile";
	/** base tag for seperate lib directory */
	private static final String LIBDIR = "libdir";
	/** base tag for enable class path scanning of applications plugins */
	private static final String SCANCLASSES = "scanclasses";

	/** name of xml config file */
	private static String pluginFile = "PluginManagerData.xml";
	/** seperate lib dir */
	private static String libDir = "../lib/";
	/** class path scanning switch */
	private boolean scanClasses = false;
	private String classDir = null;
	/** plugin paramfile */
	private Env pmFolders = new Env();
	/** dot in path variable */
	private static final char DOT = '.';
	/** slash in url */
	private static final char SLASH = '/';
	/** backslash in window paths */
	private static final char BACKSLASH = '\\';
	/** std string for seperating elements in plugin package path */
	private static final String SEPARATOR = ";";
	/** ennvironment for scanned jars */
	private Env jarEnv;
	/** container for classpath scan settings */
	private Env settings;
	/** Stores plugin data */
	private Map<String, PluginContainer> pluginContainers;
	/** when scannig, first all containers are put here and scanning is done for
	 * all plugins once
	 */
	private List<PluginContainer> currentScanTargets;
	private static final PluginManager instance = new PluginManager();

	/** no <i>this</i> allowed */
	private PluginManager() {
	}

	/**
	 * Creates and initializes the <code>PluginManager</code> Plugins are
	 * scanned in a separate thread using <code>AxxThreadPool</code>.
	 * Example: <br>
	 * <code>
	 * <br>
	 * 	PluginManager.create();<br>
	 * 	PluginManager.getInstance().getPluginContainer("No.DraviVio.Files","Files","FileBrowser","");<br>
	 * <br>
	 * </code>
	 */
	public static void create() {
		AxxThreadPool globalThreadPool = AxxThreadPoolFactory.get("GlobalThreadPool");
		Runnable initTask = new Runnable() {
			@Override
			public void run() {
				// Holds the lock for the whole load and scan so getPluginContainer cannot create
				// containers while the map is half filled.
				synchronized (PLUGIN_MANAGER_LOCK) {
					// The map is created here, so before this task runs lookups return null and
					// addPluginContainer drops its argument.
					instance.pluginContainers = new HashMap<String, PluginContainer>();
					instance.readSettings();
					instance.setParams(new Env(new File(CONFIGROOT,pluginFile).getPath(),false));
					// Stored containers from the data file are rescanned once as a batch.
					instance.currentScanTargets = new ArrayList<PluginContainer>(instance.pluginContainers.values());
					if (instance.currentScanTargets.size() > 0) {
						instance.scanClassFiles();
						if (instance.settings.getBoolean(SCANCLASSES)) {
							instance.scanClassPathDirs();
						}
					}
					PluginManager.PLUGIN_MANAGER_LOCK.notifyAll();
				}
			}
		};
		globalThreadPool.invokeLater(initTask);
	}

	/**
	 * Reads settings for plugin manager (classpath scan etc)
	 */
	private void readSettings() {
		// *** Read from xml
		settings = new Env(new File(CONFIGROOT,SETTINGSFILE).getPath(),false);
		pluginFile = settings.getString(PLUGINFILE, pluginFile);
		scanClasses = settings.getBoolean(SCANCLASSES);
		pmFolders = new Env("../res/config/PluginManagerFolders.xml",false);
		// An empty settings file means first run, so the lib dirs come from the folder config
		// joined with commas.
		if (settings.size() == 0) {
			ArrayList<Env> folders = pmFolders.getEnvList("pluginmanager.scan");
			StringBuffer buf = new StringBuffer();
			int num = folders.size();
			for (int i = 0; i < num; i++) {
				Env e = folders.get(i);
				buf.append(e.getString("folder"));
				if (i < num - 1) {
					buf.append(",");
				}
			}
			libDir = buf.toString();
		}
		else {
			libDir = settings.getString(LIBDIR, libDir);
		}
	}

	/**
	 * Writes settings for plugin manager (classpath scan etc)
	 */
	private void writeSettings() {
		if (CONFIGROOT.canWrite()) {
			settings.set(PLUGINFILE, pluginFile);
			settings.set(LIBDIR, libDir);
			settings.set(SCANCLASSES, scanClasses);
			settings.save(new File(CONFIGROOT,SETTINGSFILE).getPath());
		}
	}

	/**
	 * Returns the instance of <code>PluginManager</code>
	 * @return the <code>PluginManager</code> instance
	 */
	public static PluginManager getInstance() {
		return instance;
	}

	/**
	 * returns a plugin container by id
	 * @param id the id of the PluginContainer
	 * @return the PluginContainer, or null if none is found
	 */
	public PluginContainer getPluginContainer(final String id) {
		if (pluginContainers != null) {
			Object o = pluginContainers.get(id);
			return (o != null ? (PluginContainer) o : null);
		}
		return null;
	}

	/**
	 * Generates (or retrieves) a plugin container with the specified parameters.<br>
	 * If plugin scanning is enabled, all plugins matching for <i>the specified containers
	 * pluginClass</i> will be matched with <i>ownerClass</i> using <i>isAssignableFrom()</i>.
	 * @param id the corresponding id for the plugin
	 * @param pluginClass the id for which plugins to scan for
	 * @param ownerClass the component to bind plugins to
	 * @param packageName the correct packages to scan for plugins
	 * @return a cloned container with all matching plugin components
	 */
	public PluginContainer getPluginContainer(
			final String id, final String pluginClass, final String ownerClass, final String packageName) {
		PluginContainer pc = getPluginContainer(id);
		if (pc == null) {
			synchronized (PluginManager.PLUGIN_MANAGER_LOCK) {
				// Waits for the init task of create(), which notifies once the settings are read.
				while (pluginContainers == null) {
					try {
						PluginManager.PLUGIN_MANAGER_LOCK.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return null;
					}
				}
				pc = getPluginContainer(id);
				if (pc != null) {
					return pc.getClone();
				}
				String pkg = packageName;
				// A null package defaults to the configured application packages joined with ";",
				// the separator every scan splits on.
				if (pkg == null) {
					ArrayList<Object> list = null;
					list = pmFolders.getList("pluginmanager.applications");
					int num = list.size();
					StringBuffer tmp = new StringBuffer();
					for (int i = 0; i < num; i++) {
						Object pkgTmp = list.get(i);
						if (i != 0) {
							tmp.append(SEPARATOR);
						}
						tmp.append(pkgTmp);
					}
					pkg = tmp.toString();
				}
				addPluginContainer(pc = new PluginContainer(id,pluginClass,ownerClass,pkg));
				// Only the new container is scanned, not every stored one.
				currentScanTargets = new ArrayList<PluginContainer>();
				currentScanTargets.add(pc);
				// first check if existing jarfiles contain new plugins
				scanClassFiles();
				// then scan class path dirs if enabled
				if (settings.getBoolean(SCANCLASSES)) {
					instance.scanClassPathDirs();
				}
				PluginManager.PLUGIN_MANAGER_LOCK.notify();
			}
		}
		// Callers get a clone, so changes to it do not reach the stored container.
		return pc.getClone();
	}

	/**
	 * adds a <code>PluginContainer</code> object to the internal plugin
	 * container collection, using the name of the container as <i>key</i>
	 * @param pc the <code>PluginContainer</code> to store
	 */
	public void addPluginContainer(final PluginContainer pc) {
		if (pluginContainers != null) {
			pluginContainers.put(pc.getName(),pc);
		}
	}

	/**
	 * Scans the directories in the class path for plugins
	 */
	private void scanClassPathDirs() {
		if (currentScanTargets != null && currentScanTargets.size() > 0) {
			String classPath = System.getProperty("java.class.path");
			// The class path is split on the platform's path separator.
			StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
			while (tokenizer.hasMoreTokens()) {
				String s = tokenizer.nextToken();
				s = s.replace(BACKSLASH, SLASH);
				File f;
				try {
					f = new File(s);
					if (f.isDirectory()) {
						// Kept as a field so the package path can be appended to the class path
						// root.
						classDir = f.getAbsolutePath().replace(BACKSLASH, SLASH);
						Iterator<PluginContainer> i = currentScanTargets.iterator();
						while (i.hasNext()) {
							PluginContainer pc = i.next();
							// Each configured package becomes a subdirectory under the class path
							// root.
							String[] pkgs = pc.getPackage().split(SEPARATOR);
							for (String packageName : pkgs) {
								String p = packageName.replace(DOT, SLASH);
								File pkg = new File(classDir + SLASH + p);
								scanDir(pkg, pc);
							}
						}
					}
				}
				catch (Exception e) {
					Logger.getLogger().error(e);
				}
			}
		}
	}

	/**
	 * scans a directory for plugins
	 * @param dir the directory to scan
	 * @param pc the current plugin container
	 */
	private void scanDir(final File dir, final PluginContainer pc) {
		String[] pkgs = pc.getPackage().split(SEPARATOR);
		for (String packageName : pkgs) {
			// Subdirectories are scanned recursively after the class files of this level.
			File dirs[] = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					return f.isDirectory();
				}
			});
			File files[] = dir.listFiles(new FileFilter() {
				@Override
				public boolean accept(final File f) {
					// top level Java class files only
					return f.getName().endsWith(".class") && f.getName().indexOf('$') == -1;
				}
			});
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String s = files[i].getAbsolutePath().replace(BACKSLASH, DOT).replace(SLASH, DOT);
					int idx = s.indexOf(packageName);
					if (idx == -1) {
						continue;
					}
					// Strips the trailing ".class" (6 characters) and starts the class name where
					// packageName first occurs in the dotted absolute path, so
					// "C:\out\no\foo\Bar.class" or "/out/no/foo/Bar.class" with package "no.foo"
					// gives "no.foo.Bar".
					String c = s.substring(idx, s.length() - 6);
					Class<?> cl;
					try {
						cl = Class.forName(c);
						checkClass(pc, cl);
					}
					catch (Exception e) {
						Logger.getLogger().error(e);
					}
				}
			}
			if (dirs != null) {
				for (int j = 0; j < dirs.length; j++) {
					scanDir(dirs[j], pc);
				}
			}
		}
	}

	/**
	 * Scans for and validates all plugins found in class files<br>
	 * Falls back to scanning classpath jarfiles if the class repository is empty
	 */
	private void scanClassFiles() {
		Set classFiles = ClassRepository.getInstance().getFiles();
		// The class repository is used when it has entries; jar scanning is only the fallback.
		if (classFiles.size() == 0) {
			// no class repository entries, scan jars instead
			scanJars();
		}
		else {
			Iterator scanIter = currentScanTargets.iterator();
			while (scanIter.hasNext()) {
				PluginContainer currentContainer = (PluginContainer) scanIter.next();
				String[] pkgs = currentContainer.getPackage().split(SEPARATOR);
				for (String packageName : pkgs) {
					Pattern regExPattern = null;
					// A '*' turns the package into a regex: dots are escaped, '*' becomes ".*" and
					// an optional "\..+" and "\.class" are appended, so "no.*.plugins" matches
					// "no.x.plugins.A.class". A '*' in position 0 is not treated as a wildcard here.
					if (packageName.indexOf('*') > 0) {
						String regExTest = packageName.replaceAll("\\.", "\\\\.");
						regExTest = regExTest.replaceAll("\\*", ".*");
						regExTest = regExTest + "(\\..+)?\\.class";
						regExPattern = Pattern.compile(regExTest);
					}
					Iterator classIterator = classFiles.iterator();
					while (classIterator.hasNext()) {
						String entryName = (String) classIterator.next();
						Class classForEntry = null;
						boolean match = false;
						if (regExPattern != null) {
							match = regExPattern.matcher(entryName).matches();
						}
						else if (entryName.endsWith(".class")) {
							// Without a wildcard an entry matches if it starts with the package or
							// contains the package minus its first two characters, so a leading
							// "*." prefix still matches anywhere in the name.
							match = (entryName.startsWith(packageName) || entryName.indexOf(packageName.substring(2)) != -1);
						}
						if (match && entryName.indexOf('$') == -1) {
							try {
								if (classForEntry == null) {
									// get classname from package
									String name = entryName.substring(0,entryName.length() - 6);
									// load class from classloader; its static code runs only if it is a plugin
									classForEntry = Class.forName(name, false, PluginManager.class.getClassLoader());
								}
								checkClass(currentContainer,classForEntry);
							}
							catch (Throwable ex) {
								log.warn(ex);
							}
						}
					}
				}
			}
		}
		// Results are written after every scan, whichever source was used.
		saveXML();
	}

	/**
	 * Scans for plugins in classpath jarfiles
	 */
	private void scanJars() {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader instanceof URLClassLoader) {
			URLClassLoader ucl = (URLClassLoader) classLoader;
			URL[] urls = ucl.getURLs();

			URL[] resolved = null;
			try {
			    // On failure the raw class loader URLs are used instead.
			    resolved = ClasspathResolver.getClasspath(urls);
			} catch (IOException e) {
				Logger.getLogger().error(e);
			}
			if(resolved != null) {
				urls = resolved;
			}
			List<URL> jarUrl = new ArrayList<URL>();
			for (int i = 0; i < urls.length; i++) {
				URL url = urls[i];
				if (url.getFile().endsWith(".jar")) {
					jarUrl.add(url);
				}
			}
			if (jarUrl.size() == 0) {
				log.fatal("Unable to detect plugin jars in classpath");
			}
			else {
				for (int i = 0; i < jarUrl.size(); i++) {
					scanJar(jarUrl.get(i),currentScanTargets);
				}
			}
		}
	}

	/**
	 * Used by scanJars to scan a single jarfile
	 * @param url the url contained by the current classloader
	 * @param conts the collection of plugins to locate inside a jarfile
	 */
	private void scanJar(final URL url, final Collection<PluginContainer> conts) {
		try {
			// Wraps the URL as "jar:<url>!/" to open the jar itself through a JarURLConnection.
			URL jarURL = new URL("jar:" + url.toExternalForm() + "!/");
			JarURLConnection jarConnection = (JarURLConnection) jarURL.openConnection();
			Enumeration<JarEntry> entries = jarConnection.getJarFile().entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				String entryName = entry.getName().replace(SLASH, DOT);
				Iterator<PluginContainer> i = conts.iterator();
				while (i.hasNext()) {
					PluginContainer currentContainer = i.next();
					String[] pkgs = currentContainer.getPackage().split(SEPARATOR);
					for (String packageName : pkgs) {
						// A package starting with '*' matches anywhere in the entry name;
						// otherwise the entry must start with the package. Entry slashes were
						// turned into dots so both forms compare alike. Inner classes (containing
						// '$') are skipped.
						if ((packageName.charAt(0) == '*' && entryName.indexOf(packageName.substring(1)) > -1
								|| entryName.startsWith(packageName)) && entryName.endsWith(".class")
								&& entryName.indexOf('$') == -1) {
							String name = entryName.substring(0,entryName.length() - 6);
							try {
								Class c = Class.forName(name, false, PluginManager.class.getClassLoader());
								checkClass(currentContainer,c);
							}
							catch (Throwable ex) {
								log.warn(ex);
							}
						}
					}
				}
			}
		}
		catch (IOException e) {
			log.error("Can't scan JAR file: ", e);
		}
	}

	/**
	 * tries to resolve if the classes implements IPlugin.
	 * adds them to the current <code>PluginContainer</code>.
	 * @param pc the <code>PluginContainer</code> to which the
	 * plugins should be appended
	 * @param cls a reference to a <code>Class</code>
	 */
	private void checkClass(final PluginContainer pc, final Class cls) {
		try {
			String id;
			Class[] bindings;
			Class pluginClass = Class.forName(pc.getPluginClass());
			Class ownerClass = null;
			if (pc.getOwnerClass() != null) {
				ownerClass = Class.forName(pc.getOwnerClass());
			}
			// Only public, concrete, non-interface subtypes of the container's plugin class
			// qualify.
			if (!cls.isInterface() && pluginClass.isAssignableFrom(cls)
					&& Modifier.isPublic(cls.getModifiers()) && !Modifier.isAbstract(cls.getModifiers())) {
				PluginData pd = (PluginData) cls.getAnnotation(PluginData.class);
				if (pd != null) {
					id = pd.id();
					bindings = pd.bindings();
				}
				else {
					// Classes without a PluginData annotation are instantiated to read their id
					// and bindings, so they need a public no-argument constructor. Any failure is
					// logged and the class is skipped.
					Object obj = cls.newInstance();
					IPlugin plugin = (IPlugin) obj;
					id = plugin.getPluginId();
					bindings = plugin.getPluginBindings();
				}
				// With bindings declared and an owner class given, the plugin is added only if a
				// binding is a supertype of the owner, and only once. With no bindings or no owner
				// it is always added.
				if (bindings != null && bindings.length > 0 && ownerClass != null) {
					for (int j = 0; j < bindings.length; j++) {
						if (bindings[j].isAssignableFrom(ownerClass)) {
							pc.addPlugin(id, cls.getName());
							return;
						}
					}
				}
				else {
					pc.addPlugin(id, cls.getName());
				}
			}
		}
		catch (Throwable t) {
			log.error("Plugin error: " + cls.getName(), t);
		}
	}

	/**
	 * Writes the xml data file with the current plugins and jars.
	 */
	public void saveXML() {
		// Serializes writes of the data and settings files.
		SAVE_XML_LOCK.lock();
		try {
			// Nothing is written when the user data directory is not writable.
			if (CONFIGROOT.canWrite()) {
				getParams(null).save(new File(CONFIGROOT, pluginFile).getPath());
				writeSettings();
			}
		} finally {
			SAVE_XML_LOCK.unlock();
		}
	}

	@Override
	public void cleanUp() {
	}

	@Override
	public Env getParams(Env env) {
		if (env == null) {
			env = new Env();
		}
		env.set(JARS, this.jarEnv);
		// Needs pluginContainers to be set, so it fails if called before create has run its task.
		Iterator<PluginContainer> i = pluginContainers.values().iterator();
		Env conts = new Env();
		while (i.hasNext()) {
			PluginContainer pc = i.next();
			conts.set(pc.getName(), pc.getParams(null));
		}
		env.set(CONTAINERS, conts);
		return env;
	}

	@Override
	public void setParams(Env env) {
		if (env != null) {
			// A missing jars section becomes an empty Env so getParams never stores null.
			jarEnv = env.getEnv(JARS);
			if(jarEnv == null) {
				jarEnv = new Env();
			}
			Env conts = env.getEnv(CONTAINERS);
			if(conts != null) {
			Iterator i = conts.keyIterator();
				while(i.hasNext()) {
					String key = i.next().toString();
					Env e = conts.getEnv(key);
					// Containers are keyed by the same name used in addPluginContainer, so a
					// stored container is replaced by a later one with that name.
					pluginContainers.put(key,new PluginContainer(e,key));
				}
			}
		}
	}
}
