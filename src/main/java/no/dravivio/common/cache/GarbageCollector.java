/*
 * Runs as a daemon thread per cache, waking every rescan interval to remove expired entries and,
 * once the cache grows large, its most volatile entries. CacheFactory creates and starts one for
 * each cache it builds. stopCache sets dieNow, flushes the cache and wakes the waiting thread so
 * the loop ends; flush empties the cache while holding the cache's monitor.
 */
package no.dravivio.common.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;

public class GarbageCollector extends Thread {

  private static Logger log = Logger.getLogger();

  Cache cache = null;

  String id = "";

  //		Default values
  //		These will be set from the config in setup()

  long timeBetweenCleanups = 60000;

  long cacheMaxSize = 10000;

  double minimumRightToLive = 0.5;

  boolean dieNow = false;

  boolean flushing = false;

  /*******************************************************************************************
  *
  *  Constructor
  *
  *******************************************************************************************/
  public GarbageCollector(String id, Cache cache, ConfigContainer cf) {
    super("CacheGarbageCollector");
    super.setDaemon(true);
    this.cache = cache;
    this.id = id;
    setup(cf);
  }

  /*******************************************************************************************
  *
  *  Read properties from config file
  *
  *******************************************************************************************/
  private void setup(ConfigContainer config) {

    Map configEntries = null;

    // get the config
    Iterator iter = config.iterator();
    while(iter.hasNext()) {
      Object next = iter.next();
      // If several HashMaps are present, the last one found supplies the settings, read by
      // CacheConfigLoader's KEY_ constants.
      if(next instanceof HashMap) {
        configEntries = (HashMap)next;
      }
    }

    if (configEntries != null) {
      // set the configurationEntries
      cacheMaxSize = Long.parseLong((String) configEntries.get(CacheConfigLoader.KEY_CACHE_SIZE));
      minimumRightToLive = Double.parseDouble((String) configEntries.get(CacheConfigLoader.KEY_CACHE_MIN_RTL));
      // The configured interval is in seconds: a rescanInterval of 30 gives a 30000 ms wait.
      timeBetweenCleanups = 1000L * Long.parseLong((String) configEntries.get(CacheConfigLoader.KEY_CACHE_RESCAN_INTERVAL));
    }

  }

  /*******************************************************************************************
  *
  *  Check to see if there are items that need cleaning out
  *
  *******************************************************************************************/
  private void clean(){

    // The cast requires getExpiredEntries to return a Vector; any exception thrown during clean()
    // is caught and logged by run.
    Vector entriesToRemove = (Vector) cache.getExpiredEntries();

    if (entriesToRemove.size() > 0) {
      for (int i = 0; i < entriesToRemove.size();  i++) {
        cache.removeEntry((AxxCacheEntry)entriesToRemove.get(i));
      }
    }

    //check cache max size and throw out items if it's climbed over 80% of maximum
    if (cache.getCacheSize() > cacheMaxSize) {
      // Above the maximum, asks for the excess plus a fifth of the maximum with a right to live of
      // 0: size 10500 with a maximum of 10000 requests 500 + 2000 = 2500 entries.
      entriesToRemove = (Vector) cache.getMostVolatileEntries((cache.getCacheSize() - cacheMaxSize) + (cacheMaxSize / 5), 0);

      for (int i = 0; i< entriesToRemove.size(); i++) {
        cache.removeEntry((AxxCacheEntry)entriesToRemove.get(i));
      }
    } else if (cache.getCacheSize() > (cacheMaxSize - (cacheMaxSize / 5))) {
      // Between four fifths of the maximum and the maximum, for example 8001 to 10000 when the
      // maximum is 10000, it passes a count of 0 together with the configured minimum right to
      // live instead.
      entriesToRemove = (Vector) cache.getMostVolatileEntries(0, minimumRightToLive);

      for (int i = 0; i< entriesToRemove.size(); i++) {
        cache.removeEntry((AxxCacheEntry)entriesToRemove.get(i));
      }
    }

  }

  public void flush() {
    // Setting flushing while flushing makes a cleanup pass that wakes in the meantime skip
    // clean().
    synchronized (cache) {
      flushing = true;
      cache.flush();
      flushing = false;
    }
  }

  /*******************************************************************************************
  *
  *  Run thread
  *
  *******************************************************************************************/
  public void run(){
    do{
      //	Wait the specified time between cleanups
      try{
        synchronized(this) {
          // Waits with a timeout so cleanups repeat; stopCache's notifyAll ends the wait early,
          // and any exception from the wait is ignored.
          wait(timeBetweenCleanups);
        }
      }catch (Throwable t) {  }

      //	Clean the cache
      try{
        // Checking dieNow again after waking keeps a stopped collector from cleaning the cache it
        // has just flushed.
        if (!flushing && !dieNow){
          clean();
        }
      }catch (Throwable t) {
        log.warn("GarbageCollector.clean() for " + id + " failed.",t);
      }
    } while (!dieNow);
  }

  /*******************************************************************************************
  *
  *  Force the thread to stop immediately
  *
  *******************************************************************************************/
  public void stopCache() {
    // Set before the notify below, so the loop sees it on waking and exits.
    dieNow = true;
    synchronized (cache) {
      cache.flush();
    }
    synchronized (this) { // interrupt the wait, too !
      notifyAll();
    }
  }

} 	//	End class GarbageCollector
