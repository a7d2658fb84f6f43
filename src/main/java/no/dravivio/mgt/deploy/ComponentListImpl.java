/*
 * Answers questions about the deployed components by reading them fresh from the "component"
 * configuration on every call. Each public query goes through components(), which gathers every
 * Component held by the containers of that configuration. Lookups filter that set by name, type or
 * property. Name sets come back sorted. The single instance keeps no state of its own, so
 * configuration changes show up on the next call.
 */
package no.dravivio.mgt.deploy;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;

/**
 * The components configured in the "component" configuration.
 */
public class ComponentListImpl implements ComponentList {

  private static Logger log = Logger.getLogger("mgt.deploy.ComponentList");

  private static ComponentListImpl instance = null;

  private ComponentListImpl() {
  }

  /**
   * Lazily creates the one instance; synchronized so two first callers cannot each make one.
   */
  public static synchronized ComponentList getInstance() {
    if (instance == null) {
      instance = new ComponentListImpl();
    }
    return instance;
  }

  /**
   * Returns the first component with the name, in container order, since components() keeps
   * insertion order.
   */
  public Component getComponent(String name) {
    Iterator<Component> iter = components().iterator();
    while (iter.hasNext()) {
      Component c = iter.next();
      if (c.getName().equals(name)) {
        return c;
      }
    }
    return null;
  }

  /**
   * A null type matches every component; the TreeSet returns the names sorted and without
   * duplicates.
   */
  public Set<String> getComponentNames(String type) {
    Set<String> result = new TreeSet<String>();
    Iterator<Component> iter = components().iterator();
    while (iter.hasNext()) {
      Component c = iter.next();
      if (type == null || type.equals(c.getType())) {
        result.add(c.getName());
      }
    }
    return result;
  }

  public Set<String> getComponentNames(String type, String property, int matchMode, String value) {
    Set<String> result = new TreeSet<String>();
    Iterator<Component> iter = components().iterator();
    while (iter.hasNext()) {
      Component c = iter.next();
      if (type != null && !type.equals(c.getType())) {
        continue;
      }
      boolean match;
      // Any mode other than 1 falls through to plain equality. For example, a property "roles" of
      // "a, b" matches value "b" in mode 1 but not in mode 0.
      if (matchMode == 1) { // the property is a list that holds the value
        List<String> values = c.getPropertyList(property);
        match = values != null && values.contains(value);
      } else {
        // With a null value, only components lacking the property match.
        match = value == null ? c.getProperty(property) == null : value.equals(c.getProperty(property));
      }
      if (match) {
        result.add(c.getName());
      }
    }
    return result;
  }

  public String getProperty(String componentName, String property) {
    Component c = getComponent(componentName);
    return c == null ? null : c.getProperty(property);
  }

  public String[] setToArray(Set names) {
    String[] result = new String[names.size()];
    Iterator iter = names.iterator();
    for (int i = 0; iter.hasNext(); i++) {
      // String.valueOf turns a null element into "null"; the order is that of the set's iterator.
      result[i] = String.valueOf(iter.next());
    }
    return result;
  }

  /**
   * Every component of every container of the component configuration.
   */
  private Set<Component> components() {
    Set<Component> result = new java.util.LinkedHashSet<Component>();
    ConfigTypeManager typemgr = null;
    try {
      // A RuntimeException from the lookup is logged, and the result stays empty instead of
      // failing the query.
      typemgr = ConfigManager.Default.lookup().getTypeManager(ConfigManager.TYPE_COMPONENT);
    } catch (RuntimeException e) {
      log.warn("No component configuration available", e);
    }
    if (typemgr != null) {
      Iterator conts = typemgr.getContainers().iterator();
      while (conts.hasNext()) {
        Object o = conts.next();
        if (o instanceof ConfigContainer) {
          Iterator values = ((ConfigContainer) o).iterator();
          while (values.hasNext()) {
            Object v = values.next();
            if (v instanceof Component) {
              result.add((Component) v);
            }
          }
        }
      }
    }
    return result;
  }
}
