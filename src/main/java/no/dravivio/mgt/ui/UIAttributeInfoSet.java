package no.dravivio.mgt.ui;

import java.util.LinkedHashMap;

/**
 * The UIAttributeInfos of an MBean class, by attribute name.
 */
public class UIAttributeInfoSet extends LinkedHashMap<String, UIAttributeInfo> {

  static final long serialVersionUID = 4490725216833206128L;

  /**
   * The info of the attribute, or null.
   */
  public UIAttributeInfo getAttributeInfo(String name) {
    return get(name);
  }
}
