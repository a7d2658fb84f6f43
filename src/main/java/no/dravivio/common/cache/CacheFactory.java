package no.dravivio.common.cache;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;

import org.apache.log4j.Category;

/**
 *	Service that creates and keeps track of caches by id.
 */
 
public class CacheFactory extends DefaultBaseService implements Observer{

  private static Category cat = Category.getInstance( "common.cache.CacheFactory" );

  private Map cacheMap = new HashMap();

  private Map gcMap = new HashMap();
  
  private ConfigTypeManager cacheTypeManager;

  public CacheFactory() {
    if(cat.isDebugEnabled()) {
      cat.debug("constructor called");
    }
  }

  /**
   * This method returns an already created cache, or null.<br>
   */
  public Cache getCache(String id) {
    ConfigManager confmgr = ConfigManager.Default.lookup();
    // Refreshes the type manager as a side effect even though this lookup never uses it.
    cacheTypeManager = confmgr.getTypeManager("cacheconfig");

    Cache cache = (Cache)cacheMap.get(id);

    return cache;
  }

  /**
   * This method checks for the cache settings.<br>
   */
  public Cache getCache(String defCacheClass, String eqId, String id) {
    // look up config manager
    ConfigManager confmgr = ConfigManager.Default.lookup();
    cacheTypeManager = confmgr.getTypeManager("cacheconfig");

    Cache cache = (Cache)cacheMap.get(id);

    // get config files
    if(cache==null) {
      try {
        // find class to instantiate
        String cacheClass = defCacheClass;

        ConfigContainer cc = cacheTypeManager.getContainer(eqId, true);

        // A cacheclass attribute in the config overrides the default class passed by the caller.
        String configured_class = (String)cc.get("cacheclass");

        if(configured_class != null)
          cacheClass = configured_class;

        // Uses the first public constructor, which must take (id, container); constructor order
        // from reflection is not guaranteed, so cache classes should declare only one.
        Constructor[] cons = Class.forName(cacheClass).getConstructors();

        Object[] args = new Object[]{ id, cc };
        cache = (Cache)cons[0].newInstance(args);

        cacheMap.put(id, cache);

        GarbageCollector gc = new GarbageCollector(id, cache, cc);
        gc.start();
        gcMap.put(id, gc);

      }
      catch (Exception e) {
        // If the cache cannot be built, the error is logged and null returned; nothing is stored,
        // so the next call tries again.
        cat.error("Unable to get cache (" + eqId + "," + id + ")", e);
      }
    }

    return cache;
  }

  /**
   * This method retrieves all caches in a Collection.
   *
   */
  public Collection getAllCaches() {
    return cacheMap.values();
  }

  /**
   * This method closes a cache by asking the GarbageCollector to stop.
   */
  public void closeCache(String id) {
    // Caches with no registered GarbageCollector stay in cacheMap.
    GarbageCollector gc = (GarbageCollector)gcMap.get(id);
    if (gc != null) {
      gc.stopCache();
      gcMap.remove(id);
      cacheMap.remove(id);
    }
  }

  /**
   * This method closes all caches.
   */
  public void closeAllCaches() {
    Iterator iter = gcMap.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry entry = (Map.Entry) iter.next();
      String id = (String) entry.getKey();
      GarbageCollector gc  = (GarbageCollector) entry.getValue();
      gc.stopCache();
      cacheMap.remove(id); // remove cache
      // Removal goes through the iterator so the entry set can be changed during iteration.
      iter.remove();       // remove gc
    }
  }

  /*
   * Flushes the cache with the given id through its GarbageCollector.
   */
  public void emptyCache(String id) {
    GarbageCollector gc = (GarbageCollector)gcMap.get(id);
    if (gc != null) {
      gc.flush();
    }
  }

    /*******************************************************************************************
	Closes all caches at shutdown
	*******************************************************************************************/
 	public void shutdown() {
 		super.shutdown();
 		closeAllCaches();
 	}//shutdown()

  public void emptyAllCaches() {
    GarbageCollector gc = null;
    Iterator iter = gcMap.keySet().iterator();
    while (iter.hasNext()) {
      String id = (String) iter.next();
      gc = (GarbageCollector) gcMap.get(id);
      if(gc != null) {
        gc.flush();
      }
    }
  }

  public void update(Observable o, Object arg) {
    // Any config change drops every cache so the next getCache builds it from new settings;
    // collectors are left running.
    cacheMap.clear();
  }
  
}
