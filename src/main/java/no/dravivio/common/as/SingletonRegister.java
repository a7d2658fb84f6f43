package no.dravivio.common.as;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;

/**
 * Register singletons to be cleaned up. Intended for server side singletons
 * that need to be cleaned up when the application shuts down.
 */
public class SingletonRegister implements ICleanUp {
  private static SingletonRegister instance = new SingletonRegister();
  private List<ICleanUp> singletons = new ArrayList<>();
  private static Logger log = Logger.getLogger();

  /**
   * Use getInstance() instead. 
   */
  private SingletonRegister() {
  }
  /**
   * Get the singleton instance.
   */
  public static SingletonRegister getInstance() {
    return instance;
  }
  /**
   * Register a singleton to be cleaned up.
   */
  public synchronized void add(ICleanUp singleton) {
    singletons.add(singleton);
  }
  
  /**
   * Clean up the registered singletons in reverse order of registration.
   */
  @Override
  public synchronized void cleanUp() {
    // The list is reversed in place, and every entry is removed even when its cleanup throws, so
    // the register ends up empty and can be used again.
    Collections.reverse(singletons);
    Iterator<ICleanUp> iter = singletons.iterator();
    while (iter.hasNext()) {
      ICleanUp elt = iter.next();
      try {
        elt.cleanUp();
      } catch (Exception e) {
        log.error("Failed cleaning up singleton " + elt.getClass().getName(), e);
      } finally {
        iter.remove();
      }
    }
  }
}
