package no.dravivio.mgt.deploy;

import java.util.Set;

/**
 * The deployed components, by name.
 * @see ComponentListImpl#getInstance()
 */
public interface ComponentList {

  /**
   * The component of the name, or null.
   */
  Component getComponent(String name);

  /**
   * The names of the components of the type.
   */
  Set<String> getComponentNames(String type);

  /**
   * The names of the components of the type whose property matches the value.
   * @param matchMode 0: the property has the value; 1: the property is a list that holds the
   * value
   */
  Set<String> getComponentNames(String type, String property, int matchMode, String value);

  /**
   * The value of the property of the component, or null.
   */
  String getProperty(String componentName, String property);

  /**
   * The names of the set, as an array.
   */
  String[] setToArray(Set names);
}
