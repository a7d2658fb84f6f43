/*
 * Declares the operations a cache offers: lookup of entries and attributes, filter matching,
 * invalidation, flushing and adding or removing entries, plus the size, expired-entry and
 * volatility queries that GarbageCollector uses to trim it.
 */
package no.dravivio.common.cache;

import java.util.List;
import java.util.Map;

public interface Cache {
	public Object getCacheId();
	public int getCacheSize();
	public double hitRatio();
	public Object getCachedEntry(Object key);    
	public Map    getCachedAttributes(String entryId);
	public List    getUncachableAttributes(String entryId);
	public Map	   getCachedAttributes(String entryId, String[] ids);
	public CachedIterator  getCachedEntries(String filterKey);

	AxxCacheEntry findMatchingEntry(String objectKey);

	public AxxCacheFilter[] findMatchingFilters(AxxCacheFilter filter);
	public void invalidate(Object key);
	public void flush();
	public void addEntry(AxxCacheFilter filter, AxxCacheEntry entry);
	public void removeEntry(AxxCacheEntry entry);
	/**
	 * GarbageCollector calls this either with a count and a right to live of 0, or with a count of
	 * 0 and its configured minimum right to live.
	 */
	public List getMostVolatileEntries(long itemsToGet, double minimumRightToLive);

	public List getExpiredEntries();
	public Map getFilters();
	public Map getEntries();
}
