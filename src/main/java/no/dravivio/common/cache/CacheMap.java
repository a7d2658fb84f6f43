package no.dravivio.common.cache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;

/**
 * Map whose values are checked against a validity stamp on every read; bulk views and putAll are
 * unsupported.
 */
public class CacheMap<E> implements Map<Object, E> {
	    
  private static Logger log = Logger.getLogger();
  
  private Map<Object, CacheEntry<E>> cache = new HashMap<Object, CacheEntry<E>>();

  private ValidityStampFactory stampFactory;
  
  public CacheMap(ValidityStampFactory stampFactory) {
    super();
    this.stampFactory = stampFactory;
  }

  /**
   * @param key           The key of the cache entry
   * @param item          The item to store for the key
   * @param stamp         The validity stamp of the entry
   * @return the item previously stored for the key, or null
   */
  public E put(Object key, E item, ValidityStamp stamp) {
    // Wraps the item so the stamp is kept with it; returns the previous item, not the previous
    // entry.
    CacheEntry<E> entry = new CacheEntry<E>(stamp, item);
    CacheEntry<E> put = put(key, entry);
    E putItem = null;   
    if (put != null) {
      putItem = put.getItem();
    }
    return putItem;
  }
  
  public CacheEntry<E> put(Object key, CacheEntry<E> entry) {
    CacheEntry<E> put = cache.put(key, entry);
    return put;
  }

  public ValidityStampFactory getStampFactory() {
    return stampFactory;
  }
  
  public E get(Object key) {
    // A null stamp makes the lookup compare against a freshly created stamp for the key.
    return get(key, null);
  }
  
  /**
   * @param key the key
   * @param stamp the current stamp of the item; the cached entry is removed if this stamp is 
   *  different from the stamp already stored in the cache
   * @return the cached item, or null if the stamp is different
   */
  public E get( Object key, ValidityStamp stamp) {
    return get(key, stamp, true);
  }
  
  /**
   * @param key the key
   * @param stamp the current stamp of the item, created from the stamp factory if null
   * @param remove whether to remove the cached entry if its stamp is different
   * @return the cached item, or null if the stamp is different
   */
  public E get( Object key, ValidityStamp stamp, boolean remove) {
    E result = null;
    CacheEntry<E> entry = cache.get(key);
    if (entry != null) {
      if (stamp == null) {
        // get the current stamp
        stamp = this.stampFactory.createStamp(key);
      }
      ValidityStamp entryStamp = entry.getStamp();
      // Stale entries give null, the same as a miss, so callers cannot tell the two apart.
      if (entryStamp.equals(stamp)) {
        if (log.isDebugEnabled()) {
          log.debug("Stamp for "+key +" ("+stamp+") not changed, using cached entry");
        }
        result = entry.getItem();
      } else {
        if (log.isDebugEnabled()) {
          String msg = "Stamp for "+key +" changed ("+entryStamp+"->"+stamp+")";
          msg+= " Will "+ (remove? "":"not ") +" remove cached entry";
          log.debug(msg);
        }
        if (remove) {
        // With remove false the stale entry stays and keeps returning null until overwritten.
        cache.remove(key);
    }
      }
    }
    return result;
  }
  
  
  public ValidityStamp getCurrentStamp(Object cacheKey) {
    ValidityStamp currentStamp = stampFactory.createStamp(cacheKey);
    return currentStamp;
  }
  
  public void clear() {
    cache.clear();
  }

  public boolean containsKey(Object key) {
    return cache.containsKey(key);
  }

  /* (non-Javadoc)
   * @see java.util.Map#containsValue(java.lang.Object)
   */
  public boolean containsValue(Object value) {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see java.util.Map#entrySet()
   */
  public Set<java.util.Map.Entry<Object, E>> entrySet() {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see java.util.Map#isEmpty()
   */
  public boolean isEmpty() {
    return cache.isEmpty();
  }

  /* (non-Javadoc)
   * @see java.util.Map#keySet()
   */
  public Set<Object> keySet() {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see java.util.Map#put(java.lang.Object, java.lang.Object)
   */
  public E put(Object key, E value) {
    // store with the current stamp for the key
    E put = put(key, value, this.stampFactory.createStamp(key));
    return put;
  }

  /* (non-Javadoc)
   * @see java.util.Map#putAll(java.util.Map)
   */
  public void putAll(Map<? extends Object, ? extends E> t) {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see java.util.Map#remove(java.lang.Object)
   */
  public E remove(Object key) {
    E item = null;
    CacheEntry<E> removed = cache.remove(key);
    if (removed != null) {
      item = removed.getItem();
    }
    return item;
  }

  /* (non-Javadoc)
   * @see java.util.Map#size()
   */
  public int size() {
    return cache.size();
  }

  /* (non-Javadoc)
   * @see java.util.Map#values()
   */
  public Collection<E> values() {
    throw new UnsupportedOperationException();
  }
  
  
  
}
