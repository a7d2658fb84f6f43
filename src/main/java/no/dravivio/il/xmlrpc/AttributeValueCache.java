/*
 * Keeps recently read attribute values per object id, but only for classes that have settings in
 * the equipment's "cacheconfig" container. updateCache stores a fresh entry with the class's time
 * to live, evicting first when the cache is full. getAttributes returns values only when the entry
 * is live and holds every requested attribute; otherwise it returns null so the caller must fetch
 * them another way. All public methods are synchronized, so the private helpers always run under
 * the same lock.
 */
package no.dravivio.il.xmlrpc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;

/**
 * Caches attribute values per object id for the classes configured
 * in the "cacheconfig" configuration of an equipment.
 */
public class AttributeValueCache
{
  /**
   * Keyed by oid alone, so two classes that use the same oid share one entry.
   */
  private Map<String, AttributeCacheEntry> cacheElements = new Hashtable<String, AttributeCacheEntry>();
  /**
   * Maps a class id to that class's settings map, plus an optional top-level CACHE_SIZE string. It
   * is empty when the equipment has no configuration, which leaves every class uncached.
   */
  private Map configuredKeys;
  /**
   * Entry count at which updateCache starts evicting. A CACHE_SIZE setting overrides it and must
   * parse as an int, or the constructor throws NumberFormatException.
   */
  private int MAX_CACHE_SIZE = 50;
  private final String CACHE_SIZE = "CACHE_SIZE";
  private final String CCC_ENTRY_TTL = "CCC_ENTRY_TTL";

  /**
   * Standard constructor.
   * @param eqId Equipment id this class belongs to.
   */
  public AttributeValueCache(String eqId)
  {
    ConfigManager confmgr = ConfigManager.Default.lookup();
    ConfigTypeManager cacheTypeManager = confmgr.getTypeManager("cacheconfig");
    configuredKeys = (Map) cacheTypeManager.getContainer(eqId, true).get(eqId);
    if (configuredKeys == null) configuredKeys = new HashMap();
    String cacheSize = (String) configuredKeys.get(CACHE_SIZE);
    if (cacheSize != null)
    {
	    MAX_CACHE_SIZE = Integer.parseInt(cacheSize);
    }
  }

  public synchronized Map getAttributes(String clazzId, String oid, String[] attributes)
  {
    if (classIsCached(clazzId))
    {
      AttributeCacheEntry cacheEntry = cacheElements.get(oid);
      if (cacheEntry != null && !cacheEntry.isExpired())
      {
        Map returnAttributes = new Hashtable();
        // All or nothing: for a request {a, b} where only a is cached, the result is null, not a
        // partial map.
        for (int i=0; i<attributes.length; i++)
        {
          String attribute = attributes[i];
          Object entry = cacheEntry.getAttribute(attribute);
          if (entry == null)
          {
            //At least one attribute is not in the cache so completely refresh
            return null;
          }
          returnAttributes.put(attribute, entry);
        }
        return returnAttributes;
      }
    }
    return null;
  }

  public synchronized void updateCache(String clazzId, String oid, Map attributes)
  {
    Map classCacheConfiguration = (Map) configuredKeys.get(clazzId);
    if (classCacheConfiguration != null)
    {
      removeExpiredElements();
      // CCC_ENTRY_TTL must be present and numeric for any configured class; otherwise a
      // NumberFormatException is thrown before anything is stored.
      long timeToLive = new Long((String) classCacheConfiguration.get(CCC_ENTRY_TTL)).longValue();
      AttributeCacheEntry myCacheEntry = new AttributeCacheEntry(timeToLive);
      Iterator iterator = attributes.keySet().iterator();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        // Any attribute whose name is a key in the class settings map is skipped, so listing a
        // name there keeps it out of the cache.
        if (classCacheConfiguration.containsKey(key)) continue;
        myCacheEntry.setAttribute(key, attributes.get(key));
      }
      // Replaces any earlier entry for this oid as a whole, so attributes missing from this update
      // are dropped.
      cacheElements.put(oid, myCacheEntry);
    }
  }

  private void removeExpiredElements()
  {
    // With MAX_CACHE_SIZE 50 and 50 entries, every expired entry is removed. If none has expired,
    // only the entry with the smallest time of death is removed, leaving 49 before the new put.
    if (cacheElements.size() >= MAX_CACHE_SIZE)
    {
      Iterator iterator = cacheElements.keySet().iterator();
      String removeKey = null;
      AttributeCacheEntry removeElement = null;
      List<String> removeExpiredAttributes = new ArrayList<String>();
      while (iterator.hasNext())
      {
        String key = (String)iterator.next();
        AttributeCacheEntry element = cacheElements.get(key);
        if (element.isExpired())
        {
          removeExpiredAttributes.add(key);
        }
        if (removeKey == null || removeElement.getTimeOfDeath() > element.getTimeOfDeath())
        {
          removeKey = key;
          removeElement = element;
        }
      }
      if (removeExpiredAttributes.size() > 0)
      {
        Iterator iter = removeExpiredAttributes.iterator();
        while(iter.hasNext())
        {
          String element = (String) iter.next();
	        invalidateCacheElement(element);
        }
      }
      else invalidateCacheElement(removeKey);
    }
  }

  public synchronized void invalidateCacheElement(String oid)
  {
    cacheElements.remove(oid);
  }

  public synchronized void invalidateAllCacheElements()
  {
    cacheElements.clear();
  }

  /**
   * The argument is a class id; a class counts as cached exactly when it has a settings map.
   */
  private boolean classIsCached(String oid)
  {
    Map cacheClassDefinition = (Map) configuredKeys.get(oid);
    if (cacheClassDefinition != null) return true;
    else return false;
  }
}
