/*
 * Manages every config container of one type. Containers are cached in two maps, one by id and
 * version and one by source. Lookups go through the cache first and otherwise ask the
 * ConfigSourceFactory for a source, building a container around it and registering it. A
 * ConfigSourceFactory must be set through setSourceFactory before any lookup, and the loader and
 * container class should be set before containers are created, since only containers made
 * afterwards receive them.
 */
package no.dravivio.common.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of a ConfigTypeManager. Always extends
 * the {@link AbstractConfigContainer} since all Config Type Managers
 * are "containers" for all Config Containers of a certain type.
 * See the javadoc for {@link ConfigTypeManager} for further details
 */
public class ConfigTypeManagerImpl extends AbstractConfigContainer
    implements ConfigTypeManager {

  /**
   * Containers are stored under cont.getId() and looked up by name and version; the same
   * containers are also kept in sourceMap.
   */
  private VersionedMap containers = new VersionedMap();
  /**
   * Maps each container's ConfigSource back to its container, for getContainer(ConfigSource).
   */
  private Map sourceMap = new HashMap();
  private ConfigLoader loader;
  private ConfigSourceFactory sourceFactory;
  private Class containerClass = null;

  /**
   * Create new instance for a given type.
   * @param confType the config type
   */
  public ConfigTypeManagerImpl(String confType) {
    // Builds the template from the type name and "xml"; the other id parts are left null.
    this (new SourceId (null, null, null, confType, "xml"));
  }

  /**
   * Create new instance with given source id.
   * @param template the template SourceId for this manager to use
   */
  public ConfigTypeManagerImpl(SourceId template) {
    super(template);
  }

  /**
   * Registers the container in both maps, so later lookups by name/version or by source return
   * this same instance.
   */
  public void add(ConfigContainerImpl cont) {
    cont.setManager(this);
    containers.put(cont.getId(), cont);
    sourceMap.put(cont.getSource(), cont);
  }

  public ConfigContainerImpl createContainer(SourceId sid) {
    // getSource(sid) returns a registered facade, so the container's source stays usable even if
    // nothing exists yet for sid.
    ConfigSource source = sourceFactory.getSource(sid);
    return createContainer(source);
  }

  public ConfigContainer getContainer(String name) {
    return getContainer(name, (String)null);
  }

  public ConfigContainer getContainer(String name, boolean create) {
    return getContainer(name, (String)null, create);
  }

  public ConfigContainer getContainer(String name, String ver) {
    return getContainer(name, ver, false);
  }

  /**
   * Synchronized, so two callers asking for a missing container do not each create and register
   * one. The factory is first asked for the existing source without a facade; a facade-backed
   * container is only built when nothing was found and create is true. Otherwise the result stays
   * null and nothing is registered.
   */
  public synchronized ConfigContainer getContainer(String name, String ver, boolean create) {
    ConfigContainerImpl result = (ConfigContainerImpl)containers.get(name, ver);
    if (result == null) {
      SourceId sid = new SourceId(getId(), name);
      ConfigSource source = sourceFactory.getSource(sid, false);
      if (source != null) {
        result = createContainer(source);
      }
      if (result == null && create) {
        result = createContainer(sid);
      }
      if (result != null){
        add(result);
      }
    }
    return result;
  }

  public ConfigContainer getContainer(ConfigSource source) {
    ConfigContainerImpl cont = (ConfigContainerImpl)sourceMap.get(source);
    return cont;
  }

  public Set getSourceIds() {
    return getSourceIds(null);
  }

  public Set getSourceIds(String name) {
    SourceId pattern = new SourceId(getId(), name);
    return sourceFactory.getSourceIds(pattern);
  }

  public Set getContainers() {
    return getContainers(null);
  }

  /**
   * Each matching SourceId goes through getContainer(sid, true), so listing containers also
   * creates and registers any that were not loaded yet.
   */
  public Set getContainers(String name) {
    Set result = new HashSet();
    Set sids = getSourceIds(name);
    Iterator iter = sids.iterator();
    while (iter.hasNext()) {
      SourceId sid = (SourceId)iter.next();
      ConfigContainer cont = getContainer(sid, true);
      result.add(cont);
    }
    return result;
  }

  public void setLoader(ConfigLoader loader) {
    this.loader = loader;
  }

  public void setContainerClass(String classname) {
    try {
      containerClass = Class.forName(classname);
    } catch(ClassNotFoundException e) {
    }
  }

  ConfigContainer getContainer(SourceId sid, boolean create) {
    String name = sid.getIds();
    String ver = sid.getVersion();
    ConfigContainerImpl result = (ConfigContainerImpl)containers.get(name, ver);
    if (result == null && create) {
      // The new id takes this manager's id as its parent and copies id, subid and version from
      // sid, leaving the last two parts null.
      result = createContainer(new SourceId(
          getId(), sid.getId(), sid.getSubid(), sid.getVersion(), null, null));
      if (result != null) {
        add(result);
      }
    }
    return result;
  }

  /**
   * Uses the configured container class when one is set and can be instantiated; if instantiation
   * fails, the error is printed and a plain ConfigContainerImpl is used instead. Either way the
   * container gets the current loader and this manager.
   */
  ConfigContainerImpl createContainer(ConfigSource source) {
    ConfigContainerImpl cont = null;
    if (containerClass != null) {
      try {
        cont = (ConfigContainerImpl)containerClass.newInstance();
        cont.setSource(source);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    if (cont == null) {
      cont = new ConfigContainerImpl(source);
    }
    cont.setLoader(loader);
    cont.setManager(this);
    return cont;
  }

  ConfigSourceFactory getSourceFactory() {
    return sourceFactory;
  }

  void setSourceFactory(ConfigSourceFactory sourceFactory) {
    this.sourceFactory = sourceFactory;
  }

  /**
   * Iterates over a fresh set from getContainers(), so calling it can create containers as a side
   * effect.
   */
  public Iterator containers() {
    return getContainers().iterator();
  }

}
