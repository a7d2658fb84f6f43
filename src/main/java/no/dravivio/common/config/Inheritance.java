package no.dravivio.common.config;

import java.util.Set;

/**
 * Interface Inheritance
 *
 * Containers, features and features values may be inherited(merged) from
 * other entities. Specifying the inherited entities is handled by the following
 * interface
 */

public interface Inheritance {

  /**
   * Method getParentClasses
   *
   * @return Set
   */
  public Set<String> getParentClasses();
}
