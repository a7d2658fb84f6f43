package no.dravivio.common.config;

import java.io.Serializable;

/**
 * The ContId class is used for identifying Config containers and subcontainers
 */
public class ContId implements Serializable, Comparable {
  private String id = null;

  /**
   * Constructor
   * @param id the name of the configuration id
   */
  public ContId(String id) {
    // Dots become underscores, so "a.b" and "a_b" are the same id; a null id throws
    // NullPointerException.
    this.id = id.replace ('.', '_');
  }

  /**
   * Copy constructor
   * @param containerId the id to copy
   */
  public ContId (ContId containerId) {
    this(containerId.id);
  }

  public String toString() {
    return id;
  }

  public int compareTo (Object o) {
    // Compares against any object's toString, so it also works with plain strings.
    return id.compareTo (o.toString ());
  }

  public boolean equals (Object o) {
    // Equality needs a ContId; hashCode matches because both use the same normalised string.
    if (o == null || !(o instanceof ContId)) return false;
    else return id.equals (o.toString ());
  }

  public int hashCode () {
    return id.hashCode ();
  }

}
