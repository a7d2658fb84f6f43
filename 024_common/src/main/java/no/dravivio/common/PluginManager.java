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
import java.util.jar.JarEntry;
import java.util.regex.Pattern;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;

/**
 * This class is responsible for creating, reading and storing plugin information.
 * <p/>
 */
public class PluginManager implements IEnvParam, ICleanUp {

  private static final Logger log = Logger.getLogger(PluginManager.class);

  private final static String JARS = "jars";
  private final static String CONTAINERS = "plugincontainers";

  private final static File CONFIGROOT = Globals.getUserDataDir();

  private static final String SETTINGSFILE = "PluginManagerSettings.xml";

  private static final String PLUGINFILE = "pluginfile";
  private static final String LIBDIR = "libdir";
  private static final String SCANCLASSES = "scanclasses";

  private static String pluginFile = "PluginManagerData.xml";
  private static String libDir = "../lib/";
  private boolean scanClasses = false;
  private String classDir = null;
  private Env pmFolders = new Env();

  private static final char DOT = '.';
  private static final char SLASH = '/';
  private static final char BACKSLASH = '\\';

  private static final String SEPARATOR = ";";

  private Env jarEnv;
  private Env settings;
  private Map<String, PluginContainer> pluginContainers;
  private List<PluginContainer> currentScanTargets;

  private static Object initializerMonitor = new Object();

  // Singleton instance of this class, eagerly instantiated
  private final static PluginManager instance = new PluginManager();

  /**
   * Initializes the singleton PluginManager in the global thread pool.
   */
  public static void create() {
    AxxThreadPool globalThreadPool = AxxThreadPoolFactory.get("GlobalThreadPool");

    // Initialization runs asynchronously on the global pool, so getInstance can return the
    // instance before pluginContainers is set; callers wait on initializerMonitor for the
    // notifyAll at the end.
    Runnable initTask = new Runnable() {
      public void run() {
        // The map must exist before setParams, which puts stored containers into it, and before
        // any addPluginContainer, which ignores adds while it is null.
        instance.pluginContainers = new HashMap<String, PluginContainer>();
        // Settings are read first because they can change pluginFile, which names the data file
        // loaded on the next line.
        instance.readSettings();
        instance.setParams(new Env(new File(CONFIGROOT, pluginFile).getPath(), false));
        instance.currentScanTargets = new ArrayList<PluginContainer>(instance.pluginContainers.values());
        // Scanning only happens when stored containers exist; with none, containers are created
        // and scanned later on demand.
        if (instance.currentScanTargets.size() > 0) {
          instance.scanClassFiles(true);
          if (instance.settings.getBoolean(SCANCLASSES)) {
            instance.scanClassPathDirs();
          }
        }
        // Waiters are woken even when nothing was scanned, so they never block on an empty plugin
        // data file.
        synchronized (initializerMonitor) {
          initializerMonitor.notifyAll();
        }
      }
    };

    globalThreadPool.invokeLater(initTask);
  }

  private void readSettings() {
    settings = new Env(new File(CONFIGROOT, SETTINGSFILE).getPath(), false);
    // pluginFile is static, so a value read here replaces the default for the whole process and is
    // what saveXML writes to.
    pluginFile = settings.getString(PLUGINFILE, pluginFile);
    scanClasses = settings.getBoolean(SCANCLASSES);

    pmFolders = new Env("../res/config/PluginManagerFolders.xml", false);
    // An empty settings file means first run: libDir becomes a comma-joined list of every
    // configured scan folder, for example "a,b" for folders a and b.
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
    } else {
      libDir = settings.getString(LIBDIR, libDir);
    }
  }

  private void writeSettings() {
    // Settings are written only when the user data directory is writable; otherwise the change is
    // silently dropped.
    if (CONFIGROOT.canWrite()) {
      settings.set(PLUGINFILE, pluginFile);
      settings.set(LIBDIR, libDir);
      settings.set(SCANCLASSES, scanClasses);

      settings.save(new File(CONFIGROOT, SETTINGSFILE).getPath());
    }
  }

  /**
   * Get an instance of this object. This method may only be called after <code>create</code> has been called.
   *
   * @return Reference to the PluginManager.
   */
  public static PluginManager getInstance () {
    return instance;
  }

  /**
   * Private constructor to ensure singleness.
   */
  private PluginManager () {
    // Do nothing
  }

  /**
   * Method to get a plugin container based on a key.
   *
   * @param id The ID of the plugincontainer
   * @return the plugin container, or null if none exists
   */
  public PluginContainer getPluginContainer(String id) {
    // Returns null until the asynchronous initialization has created the map.
    if (pluginContainers != null) {
      Object o = pluginContainers.get(id);
      return (o != null ? (PluginContainer)o : null);    
    }

    return null;
  }

  /**
   * Method to get a plugin container based on a key, creating and scanning it if it does not exist.
   *
   * @param id The ID of the plugincontainer
   * @param pluginClass The fully qualified class of the plugins (IPlugin)
   * @param ownerClass The fully qualified class name of the plugins owner
   * @param packageName Package to scan for plugin classes
   * @return a clone of the plugin container
   */
  public PluginContainer getPluginContainer(String id, String pluginClass, String ownerClass, String packageName) {
    PluginContainer pc = getPluginContainer(id);
    if (pc == null) {
      // A null package means every configured application package, joined with ';' as in
      // "a.b;c.d", the form later split by SEPARATOR.
      if (packageName == null) {
        ArrayList<Object> list = pmFolders.getList("pluginmanager.applications");
        int num = list.size();
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < num; i++) {
          Object pkg = list.get(i);
          if (i != 0)
            tmp.append(SEPARATOR);
          tmp.append(pkg);
        }
        packageName = tmp.toString();
      }

      addPluginContainer(pc = new PluginContainer(id, pluginClass, ownerClass, packageName));

      // Only the new container is scanned, so existing containers are not rescanned or given
      // duplicate entries.
      currentScanTargets = new ArrayList<PluginContainer>();
      currentScanTargets.add(pc);

      // This scan ends in saveXML, so creating a container also writes plugin data and settings to
      // disk.
      scanClassFiles(false);
      if (settings.getBoolean(SCANCLASSES)) {
        instance.scanClassPathDirs();
      }
    }

    // Callers get a clone, so changes they make do not reach the stored container.
    return (PluginContainer)pc.getClone();
  }

  /**
   * Add a new plugin container. If the ID exists, the old container is replaced.
   *
   * @param pc PlugInContainer to add.
   */
  public void addPluginContainer(PluginContainer pc) {
    // Silently does nothing if called before initialization has created the map.
    if (pluginContainers != null) {
      pluginContainers.put(pc.getName(), pc);
    }
  }  

  /**
   * Scans the directories on the class path for plugin classes in the
   * packages of the current scan targets.
   */
  private void scanClassPathDirs() {
    if ((currentScanTargets != null) && (currentScanTargets.size() > 0)) {
      String classPath = System.getProperty("java.class.path");

      // The class path is split on the platform's path separator.
      StringTokenizer tokenizer = new StringTokenizer(classPath, File.pathSeparator);
      while (tokenizer.hasMoreTokens()) {
        String s = tokenizer.nextToken();
        s = s.replace (BACKSLASH, SLASH);

        try {
          File f = new File(s);
          if (f.isDirectory()) {
            // classDir is kept as an instance field and is overwritten for each directory on the
            // class path.
            classDir = f.getAbsolutePath().replace(BACKSLASH, SLASH);
            Iterator<PluginContainer> i = currentScanTargets.iterator();
            while (i.hasNext()) {
              PluginContainer pc = (PluginContainer)i.next();
              // A container may list several packages separated by ';'; each maps to a
              // subdirectory such as a/b for a.b.
              String[] pkgs = pc.getPackage().split(SEPARATOR);
              for (String packageName : pkgs) {
                String p = packageName.replace(DOT, SLASH);
                File pkg = new File(classDir + SLASH + p);
                scanDir(pkg, pc);
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Recursively searches a directory hierarchy for plugins.
   *
   * @param dir Directory where to start the search
   * @param pc Plugin container
   */
  private void scanDir(File dir, PluginContainer pc) {
    // Every package of the container is tried on the same directory, so a directory is listed once
    // per package and the recursion repeats that for each subdirectory.
    String[] pkgs = pc.getPackage().split(SEPARATOR);
    for (String packageName : pkgs) {
      //Gather subdirectories
      File[] subDirs = dir.listFiles(new FileFilter() {
        public boolean accept(File f) {
          return (f.isDirectory());
        }
      });
    
      //Gather files
      File[] classes = dir.listFiles(new FileFilter() {
        public boolean accept(File f) {
          // Names containing '$' are inner or anonymous classes and are skipped.
          return ((f.getName().endsWith(".class")) && (f.getName().indexOf('$') == -1));
        }
      });
    
      if (classes != null) {
        for (int i = 0; i < classes.length; i++) {
          // Path separators become dots, so the class name is found by locating the package name
          // in the absolute path; the last 6 characters removed are ".class".
          String s = classes[i].getAbsolutePath().replace(BACKSLASH, DOT).replace(SLASH, DOT);
          int idx = s.indexOf(packageName);
          if (idx == -1) {
            continue;
          }
          String c = s.substring(idx, s.length() - 6);
          try {
            Class cl = Class.forName(c);
            checkClass(pc, cl);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      if (subDirs != null) {
        for (int j = 0; j < subDirs.length; j++) {
          scanDir(subDirs[j], pc);
        }
      }
    }
  }  

  /**
   * Find all plugin classes in the given classloader and puts them in the plugins list.
   *
   * @param newOnly to only scan new files
   */
  private void scanClassFiles(boolean newOnly) {
    Set classFiles = ClassRepository.getInstance().getFiles();
    // An empty class repository falls back to scanning the jars of the context class loader.
    if (classFiles.size() == 0) {
      scanJars(newOnly);
    } else {
      Iterator scanIter = currentScanTargets.iterator();
      while (scanIter.hasNext()) {
        PluginContainer currentContainer = (PluginContainer)scanIter.next();
        String[] pkgs = currentContainer.getPackage().split(SEPARATOR);
        for (String packageName : pkgs) {
          Pattern regExPattern = null;
          // A '*' at index 0 does not count here; only a wildcard after the first character is
          // turned into a pattern, for example "a.*" into "a\..*(\..+)?\.class".
          if (packageName.indexOf('*') > 0) {
            // A wildcard char was found, convert to regular expression.
            String regExTest = packageName.replaceAll("\\.", "\\\\.");  // Escape dots for regex
            regExTest = regExTest.replaceAll("\\*", ".*");  // Replace * => .*
            regExTest = regExTest + "(\\..+)?\\.class";  // Class name after the package, then .class
            regExPattern = Pattern.compile(regExTest);
          }

          Iterator classIterator = classFiles.iterator();
          while (classIterator.hasNext()) {
            String entryName = (String)classIterator.next();

            Class classForEntry = null;
            boolean match = false;
            if (regExPattern != null) {
              // Check for regex match.
              match = regExPattern.matcher(entryName).matches();
            } else if (entryName.endsWith(".class")) {
              // Check for start of string or inner name match.
              match = (entryName.startsWith(packageName) || entryName.indexOf(packageName.substring(2)) != -1);
            }

            // Hit?
            if (match && !(entryName.indexOf('$') != -1)) {
              try {
                // Since checkClass will create an instance (if needed) of this class
                // we wanna do that *only* if we're actually going to use it, not w/
                // every entry.
                if (classForEntry == null) {
                  // Remove .class
                  // TODO: Should do lastIndexOf(".class") instead for extra safety (in case class name contains .class sub string?)
                  String name = entryName.substring(0, entryName.length() - 6);
                  classForEntry = Class.forName(name);
                }

                checkClass(currentContainer, classForEntry);
              } catch (Throwable ex) {
                log.warn(ex);
              }
            }
          }
        }
      }
    }

    // Results are saved after every scan, including the jar fallback.
    saveXML();
  }

  /**
   * Finds and scans all jars from the given classloader.
   *
   * @param newOnly to only scan new files
   */
  private void scanJars(boolean newOnly) {
    // Only a URLClassLoader exposes its URLs; with any other loader no jars are scanned.
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    if (classLoader instanceof URLClassLoader) {
      URLClassLoader ucl = (URLClassLoader)classLoader;
      URL[] urls = ucl.getURLs();

      URL[] resolved = null;
      try {
        resolved = ClasspathResolver.getClasspath(urls);
      } catch (IOException e) {
        e.printStackTrace();
      }

      // If resolving fails, the loader's own URLs are used unchanged.
      if (resolved != null) {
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
      } else {
        for (int i = 0; i < jarUrl.size(); i++) {
          scanJar(jarUrl.get(i), currentScanTargets);
        }
      }
    }
  }

  /**
   * Scans one URL JAR and scans all classes for plugins.
   *
   * @param url the url to scan
   * @param conts to only fill
   */
  private void scanJar(URL url, Collection<PluginContainer> conts) {
    try {
      // The "jar:...!/" form opens the archive itself through JarURLConnection.
      URL jarURL = new URL("jar:" + url.toExternalForm() + "!/");
      JarURLConnection jarConnection = (JarURLConnection)jarURL.openConnection();
      Enumeration<JarEntry> entries = jarConnection.getJarFile().entries();
      while (entries.hasMoreElements()) {
        // Entry paths become dotted names, so "a/b/C.class" is compared as "a.b.C.class".
        String entryName = (entries.nextElement()).getName().replace('/','.');

        Iterator<PluginContainer> i = conts.iterator();  
        while (i.hasNext()) {
          PluginContainer currentContainer = (PluginContainer)i.next();

          String[] pkgs = currentContainer.getPackage().split(SEPARATOR);
          for (String packageName : pkgs) {
            // Is this class in the package-ish?
            if ((((packageName.charAt(0) == '*') && (entryName.indexOf(packageName.substring(1)) > -1)) ||
              (entryName.startsWith(packageName))) &&
              // Is this really a class?
              (entryName.endsWith(".class") &&
                // Is this NOT an inner class?
                !(entryName.indexOf('$') != -1))) {
              // Remove .class
              // TODO: Should do lastIndexOf(".class") instead for extra safety (in case class name contains .class sub string?)
              String name = entryName.substring(0, entryName.length()-6);
              try {
                Class c = Class.forName(name);
                checkClass(currentContainer, c);
              } catch (Throwable ex) {
                log.warn (ex);
              }
            }
          }
        }
      }
    } catch (IOException e) {
      log.error("Can't scan JAR file: ", e);
    }
  }

  private void checkClass(PluginContainer pc, Class cls) {
    try {
      // The plugin and owner classes are loaded again for every candidate class.
      Class pluginClass = Class.forName(pc.getPluginClass());
      Class ownerClass = null;
      if (pc.getOwnerClass() != null) {
        ownerClass = Class.forName(pc.getOwnerClass());
      }

      // Accept implementations of IPlugin as long as they are not interfaces or abstract classes.
      if (!cls.isInterface()) {
        if (pluginClass.isAssignableFrom(cls)) {
          // Only consider public classes.
          if (Modifier.isPublic(cls.getModifiers())) {
            // Only consider classes that are not abstract.
            if (!Modifier.isAbstract(cls.getModifiers())) {
              String id;
              Class<?>[] bindings;

              PluginData pd = (PluginData)cls.getAnnotation(PluginData.class);
              if (pd != null) {
                id = pd.id();
                bindings = pd.bindings();
              } else {
                // There was no annotation, so use plugin methods to get info.
                Object obj = cls.newInstance();

                // Actually, let's do the type restriction here instead.
                IPlugin plugin = (IPlugin)obj;
                id = plugin.getPluginId();
                bindings = plugin.getPluginBindings();
              }

              // If this plugin has specified binding interfaces.
              if (bindings != null && bindings.length > 0 && ownerClass!= null) {
                // Check all bindings to see if we find a match.
                // If we do, add the plugin.
                for (int j = 0; j < bindings.length; j++) {
                  if (bindings[j].isAssignableFrom(ownerClass)) {
                    pc.addPlugin(id, cls.getName());
                    break;
                  }
                }
              } else {
                // Add the plugin class.
                pc.addPlugin(id, cls.getName());
              }
            }
          }
        }
      }
    } catch (Throwable t) {
      // Any error (typically NoClassDefFoundError) has to be caught here and logged.
      log.error("Plugin error: " + cls.getName(), t);
    }
  }

  /**
   * Stores all plugin information to XML.
   */
  public void saveXML() {
    if (CONFIGROOT.canWrite()) {
      // Writes all containers to pluginFile and then the settings, only when the data directory is
      // writable.
      getParams(null).save(new File(CONFIGROOT, pluginFile).getPath());
      writeSettings();
    }
  }

  /**
   * This method is called by the system just before shutting down the VM.
   */
  public void cleanUp() {
  }

  /**
   * Method returns all params.
   *
   * @param env If null, a new instance will be created.
   * @return Params.
   */
  public Env getParams(Env env) {
    if (env == null) {
      env = new Env();
    }

    // jarEnv is null until setParams has run.
    env.set(JARS, jarEnv);

    // Fails if called before initialization has created the map.
    Iterator<PluginContainer> i = pluginContainers.values().iterator();
    Env conts = new Env();
    while (i.hasNext()) {
      PluginContainer pc = (PluginContainer)i.next();
      conts.set(pc.getName(), pc.getParams(null));
    }
    env.set(CONTAINERS, conts);

    return env;
  }

  /**
   * Metod sets up all params.
   *
   * @param env Contains params.
   */
  public void setParams(Env env) {
    if (env != null) {
      // Jars.
      jarEnv = env.getEnv(JARS);
      if (jarEnv == null) {
        jarEnv = new Env();
      }

      Env conts = env.getEnv(CONTAINERS);
      if (conts != null) {
        // Each stored key becomes a container, replacing any container already held under that
        // key.
        Iterator i = conts.keyIterator();
        while (i.hasNext()) {
          String key = i.next().toString();
          Env e = conts.getEnv(key);
          pluginContainers.put(key, new PluginContainer(e, key));
        }
      }
    }
  }
}
