package no.dravivio.common.config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import no.dravivio.common.Globals;
import no.dravivio.common.update.UpdateMonitor;

import org.apache.commons.collections.Closure;
import org.apache.log4j.Category;

/**
 * The ConfigSourceFactory is for providing ConfigSources to the system,
 * using the SourceId identifier. The factory is intended as the sole access
 * to Config source files, is a factory to the ConfigSources, and is used to
 * locate files from identifiers.
 */
public class ConfigSourceFactory {
  /** The key to the property determining whether Config is using the classpath */
  public static final String USE_CP = "Config.UseClasspath";
  /** The key to the property defining the root dir for this factory */
  public static final String DIR_PROP = "Config.RootDir";
  /** The key to the property defining how often to check for updates */
  public static final String UPDATE_PROP = "Config.UpdateInterval";

  /**
   * Facades are keyed by SourceId, so a later request for the same id receives the facade already
   * registered, which is refreshed on change.
   */
  Map facades = new HashMap();
  private UpdateMonitor updateMonitor;
  private SourceContainer topContainer;
  private boolean isUsingCP = false;

  static Category cat = Category.getInstance("ConfigSourceFactory");

  /**
   * Default constructor
   */
  public ConfigSourceFactory() {
    this(Globals.configRoot, true);
  }

  /**
   * Constructor with the ConfigSource root directory
   * @param rootDir the root of this factory's base directory
   */
  public ConfigSourceFactory(String rootDir, boolean updatable) {
    Properties props = new Properties();
    props.setProperty(DIR_PROP, rootDir);
    init(props, updatable);
  }

  /**
   * Constructor for wrapping a properties object
   * @param props the properties object
   */
  public ConfigSourceFactory(Properties props) {
    this(props, true);
  }

  /**
   * Constructor for wrapping a properties object
   * @param props the properties object
   * @param updatable whether the config updates from file system will be fetched
   */
  public ConfigSourceFactory(Properties props, boolean updatable) {
    init(props, updatable);
  }

  public boolean isUsingClassloader() {
    return isUsingCP;
  }

  /**
   * Get the ConfigSource for the given SourceId. The factory will register
   * the ConfigSource, allowing for updates to be facaded (see {@link FacadeSource} ).
   * @param id an identifier for the ConfigSource
   * @return the ConfigSource for this factory and identifier
   */
  public ConfigSource getSource(SourceId id) {
    return getSource(id, true);
  }

  /**
   * Get the ConfigSource for the given parameters.
   * @param id The SourceId to find the source for
   * @param makeFacade set to true to create a facade and register it (see {@link FacadeSource})
   * @return a new instance of the ConfigSource subclass defined for the id
   *     and factory
   */
  public ConfigSource getSource(SourceId id, boolean makeFacade) {
    // With makeFacade true the result is never null: a missing source still gets an empty facade
    // that can fill in once the file appears.
    ConfigSource source = topContainer.getSource(id);
    if (makeFacade) {
      if (source != null) {
        source = new FacadeSource(source);
      } else {
        source = new FacadeSource(id, this);
      }
    }
    // Only facades are registered; plain sources are returned as is and never refreshed by this
    // factory.
    if (makeFacade && source != null) {
      synchronized (facades) {
        Object existing = facades.get(source.getId());
        if (existing != null) {
          // The new facade is dropped, so it stops listening to its source.
          ((FacadeSource)source).setSource(null);
          return (ConfigSource)existing;
        }
        facades.put(source.getId(), source);
      }
    }
    return source;
  }

  /**
   * Create a new Config Source given the original source and the reference,
   * by creating a SourceId from the reference based on the original's Id.
   * @param from the original ConfigSource
   * @param ref a string representing either a relative file name or a SourceId
   * @return a facade ConfigSource for the new SourceId
   */
  public ConfigSource createSource(ConfigSource from, String ref) {
    //TODO: Check for relative file references relatively to the file of ConfigSrc
    //TODO: If no success, parse into a SourceId
    SourceId fromId = from.getId ();
    // The new id is resolved against the original id; the file lookup below does not yet change
    // the result.
    SourceId newId = new SourceId (fromId, ref);
    ConfigSource source = getSource (newId);
    File f = null;
    if (from instanceof FileConfigSource) {
      f = ((FileConfigSource)from).getFile ();
      f.getAbsolutePath ();
      //TODO: Calculate
    }
    return source;
  }

  public UpdateMonitor getUpdateMonitor() {
    return updateMonitor;
  }

  public void shutdown() {
  }

  /**
   * The pattern is captured by the closure and matched against every id the top container holds;
   * an empty set means no match.
   */
  public Set getSourceIds(SourceId pattern) {
    final Set result = new HashSet();
    Closure closure = new Closure() {
      public void execute(Object input) {
        if (((SourceId)input).matches(pattern)) {
          result.add(input);
        }
      }
    };
    topContainer.forAllDo(closure);
    return result;
  }

  private void init(Properties props, boolean updatable) {
    String useCPStr = props.getProperty(USE_CP, "FALSE");
    // Boolean.valueOf is true only for "true" in any case; any other value, or none, leaves the
    // classpath off.
    isUsingCP = Boolean.valueOf(useCPStr).booleanValue();
    String rootDirStr = props.getProperty(DIR_PROP, Globals.configRoot);
    if (!isUsingCP) {
      File rootDir = new File(rootDirStr);
      topContainer = new SourceDir(rootDir, this);
      if (updatable) {
        // Update monitoring exists only for the file system root; classpath sources are never
        // watched.
        updateMonitor = UpdateMonitor.getInstance();
        topContainer.addConfigSourceListener(new ConfigSourceListener() {
          public void configSourceUpdate(ConfigSourceEvent evt) {
            cat.info(evt);
            // Facades are copied under the lock and refreshed outside it, so a refresh that calls
            // getSource and puts into the map cannot deadlock or fail with a concurrent
            // modification.
            Collection values = new ArrayList();
            synchronized(facades) {
              values.addAll(facades.values());
            }
            Iterator iter = values.iterator();
            while (iter.hasNext()) {
              FacadeSource facade = (FacadeSource)iter.next();
              facade.refresh();
            }
          }
        });
      }
    } else {
      //FIXME: Use more than just the hardcoded root dir.
      topContainer = new SourceCPDir("res/config/", this);
    }
  }
}
