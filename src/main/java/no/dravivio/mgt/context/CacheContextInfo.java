package no.dravivio.mgt.context;

import java.util.HashMap;
import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * A context in which values read from an equipment may be cached: the network management
 * context and the root of the equipment it works on, and the objects kept for the context,
 * by name.
 * @see CacheContext
 */
public class CacheContextInfo {

  /**
   * The network management context this cache belongs to. It is fixed for the life of the object.
   */
  private final String nmContext;

  private final MOID eqroot;

  /**
   * Only touched inside the synchronized get and set. A HashMap also accepts null names and null
   * values.
   */
  private final Map<String, Object> values = new HashMap<String, Object>();

  /**
   * @param nmContext the network management context
   * @param eqroot the root of the equipment
   */
  public CacheContextInfo(String nmContext, MOID eqroot) {
    this.nmContext = nmContext;
    this.eqroot = eqroot;
  }

  public String getNmContext() {
    return nmContext;
  }

  public MOID getEqroot() {
    return eqroot;
  }

  /**
   * The object kept under the name, or null.
   */
  public synchronized Object get(String name) {
    // Null means either that nothing is kept under the name or that null was stored there.
    return values.get(name);
  }

  /**
   * Keeps the object under the name for as long as the context lives.
   */
  public synchronized void set(String name, Object value) {
    // Replaces any object kept earlier under the same name.
    values.put(name, value);
  }

  public String toString() {
    return nmContext + "@" + eqroot;
  }
}
