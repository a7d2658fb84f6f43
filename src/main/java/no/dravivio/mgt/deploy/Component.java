package no.dravivio.mgt.deploy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A deployed component, such as a type of network element or an application, with its
 * properties as configured.
 * @see ComponentList
 */
public class Component implements Serializable {

  /**
   * Kept fixed so that serialized components stay compatible as the class changes.
   */
  static final long serialVersionUID = 4925437113906658041L;

  private final String name;

  private final String type;

  private final Properties properties;

  /**
   * @param name the name of the component
   * @param type the type of component, such as "NE"
   * @param properties the properties of the component
   */
  public Component(String name, String type, Properties properties) {
    this.name = name;
    this.type = type;
    // An empty set stands in for null, so that the property getters need no null check. A given
    // Properties object is kept as it is, not copied.
    this.properties = properties == null ? new Properties() : properties;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  /**
   * The value of the property, or null.
   */
  public String getProperty(String property) {
    return properties.getProperty(property);
  }

  /**
   * The values of a property that holds a list, separated by commas or white space; null when
   * the component has no such property.
   */
  public List<String> getPropertyList(String property) {
    String value = properties.getProperty(property);
    if (value == null) {
      return null;
    }
    List<String> result = new ArrayList<String>();
    // Separators are the comma, space, tab and line breaks. "TN, LH" gives [TN, LH]. A blank value
    // gives an empty list, not null.
    StringTokenizer st = new StringTokenizer(value, ", \t\r\n");
    while (st.hasMoreTokens()) {
      result.add(st.nextToken());
    }
    return result;
  }

  public String toString() {
    // For example "NE:TN".
    return type + ":" + name;
  }
}
