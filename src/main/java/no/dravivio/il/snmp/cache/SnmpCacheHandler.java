package no.dravivio.il.snmp.cache;

import java.util.ArrayList;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import no.dravivio.il.snmp.AbstractSnmpAdapter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SnmpCacheHandler {
	private AbstractSnmpAdapter adapter;
	private CacheManager cm = null;
	private final static Log log = LogFactory.getLog(SnmpCacheHandler.class);
	public final static String defaultCache = "defaultSnmpCache";
	/**
	 * %1$s is used twice, so config "ASOMgr" gives ../res/config/ASOMgr/ASOMgr.ehcache.xml.
	 */
	private static String configPathFormat = "../res/config/%1$s/%1$s.ehcache.xml";
	private static String baseConfigPath = "../res/config/DEFAULT.ehcache.xml";

	
	private static final int DEFAULT_MAX_ELEMENTS_IN_MEMORY = 10000;
	private static final boolean DEFAULT_OVERFLOW_TO_DISK_VALUE = false;
	private static final boolean DEFAULT_ETERNAL_VALUE = false;
	private static final int DEFAULT_TIME_TO_LIVE_SECONDS = 5;
	private static final int DEFAULT_TIME_TO_IDLE_SECONDS = 5;

	/**
	 * @param  adapter AbstractSnmpAdapter the adapter using cache
	 * @param  config the adapters cache suffix, eg, "ASOMgr" to get ASOMgr.ehcache.xml
	 * @param  doReplaceDefault true if default cache configuration file should be replaced completely
	 */
	public SnmpCacheHandler(AbstractSnmpAdapter adapter, String config, boolean doReplaceDefault) {
		this.adapter = adapter;
		String configPath = config != null ? String.format(configPathFormat, config) : null;

		// Without replacement the adapter file is layered over the base DEFAULT file; with
		// replacement only the adapter file is used.
		if(!doReplaceDefault) {
			this.cm = CacheManagerHandler.getManager(baseConfigPath, configPath);
		} else {
			this.cm = CacheManagerHandler.getManager(configPath, null);
		}
	}

	/**
	 * @param  adapter AbstractSnmpAdapter the adapter using cache
	 * @param  cacheConfig the adapters cache suffix, eg, "ASOMgr" to get ASOMgr.ehcache.xml
	 */
	public SnmpCacheHandler(AbstractSnmpAdapter adapter, String cacheConfig) {
		// This constructor always replaces the default configuration.
		this(adapter, cacheConfig, true);
	}

	private Ehcache getEhcache(String o) {
		// strip off any index from the oid
		String[] oids = o.split("[^A-Za-z0-9]");
		String oid = oids[0];
		Ehcache cache = null;

		String cacheName = this.getCacheNameFromOid(oid);

		// Let's see if we can find this cache
		cache = this.cm.getEhcache(cacheName);

		// Missing "Entry" caches are created on demand with short defaults (5 s live and idle);
		// other unknown names fall back to the default cache.
		if(cache == null && cacheName.endsWith("Entry")) {
			// EHCache doesn't allow #equals on Cache, so we have to make sure this is in sync.
			cache = new SnmpEntryCacheDecorator(new Cache(cacheName, DEFAULT_MAX_ELEMENTS_IN_MEMORY, DEFAULT_OVERFLOW_TO_DISK_VALUE, DEFAULT_ETERNAL_VALUE, DEFAULT_TIME_TO_LIVE_SECONDS, DEFAULT_TIME_TO_IDLE_SECONDS), new ArrayList<String>());
			// The existence check and add are done under the handler lock so two threads cannot
			// both add the same name; the loser uses the registered instance.
			synchronized (this) {
				if (!this.cm.cacheExists(cacheName)) {
					this.cm.addCache(cache);
				} else {
					cache = this.cm.getEhcache(cacheName);
				}
			}
		} else if(cache == null) {
			// Throws later when logging or returning if no default cache is configured.
			cache = this.cm.getEhcache(SnmpCacheHandler.defaultCache);
		}

		if(log.isDebugEnabled()) {
			log.debug("Using cache " + cache.getName() + " for oid " + o);
		}
		return cache;
	}

	private String getCacheNameFromOid(String oid) {
		String cacheName = oid;

		if(oid.endsWith("Table")) {
			// a name we can use for caching, is simply the oid set as a string, eg. ofiiTransponderTable
			cacheName = oid.substring(0, oid.lastIndexOf("Table")) + "Entry";
		} else if(!oid.endsWith("Entry")) {
			// it should be an oid describing a column, but it may
			// also be something else! Let's Poll it and see if it has a table-name
			cacheName = this.adapter.getTableOidForColumn(oid);
			cacheName = cacheName.replaceFirst("Table", "Entry");
		}

		return cacheName;

	}

	/**
	 * Get a cached value for a specific oid
	 * @param  oid The oid should be formated according to formats used by AbstractSnmpAdapters
	 * use either only the oid, or the following format oid/value
	 * ex. 1.3.6.1.2.1.67.1.1.1.1.2/00:00:00:00:08:73
	 * to get a value which is maybe identified by key
	 * @param key Identifier for a row in a table or a index
	 * @return The cached value according to key and oid
	 */
	public Object getCachedValue(String oid, String key) {
		Object o;
		Ehcache cache = this.getEhcache(oid);

		// Access is serialized per cache instance so reads and writes on one cache do not
		// interleave.
		synchronized (cache) {
			Element element = cache.get(key);
			o = element == null ? null : element.getObjectValue();
		}
		return o;
	}

	/**
	 * Get a cached value for a specific oid
	 * @param  oid The oid should be formated according to formats used by AbstractSnmpAdapters
	 * use either only the oid, or the following format oid/value
	 * ex. 1.3.6.1.2.1.67.1.1.1.1.2/00:00:00:00:08:73
	 * to get a value which is maybe identified by key
	 * @return The cached value or null if element doesn't exist
	 */
	public Object getCachedValue(String oid) {
		return this.getCachedValue(oid, oid);
	}

	/**
	 * Update/add a value in a specific table, using key as an index
	 * @param  oid The oid should be formated according to formats used by AbstractSnmpAdapters
	 * use either only the oid, or the following format oid/value
	 * ex. 1.3.6.1.2.1.67.1.1.1.1.2/00:00:00:00:08:73
	 * to get a value which is maybe identified by key
	 * @param key Identifier for a row in a table or a index
	 * @param value a new value
	 */
	public void setCachedValue(String oid, String key, Object value) {
		Ehcache cache = this.getEhcache(oid);
		Element element = new Element(key, value);

		synchronized(cache) {
			cache.put(element);
		}
	}

	/**
	 * Update/add a value in a specific table, using key as an index
	 * @param  oid The oid should be formated according to formats used by AbstractSnmpAdapters
	 * use either only the oid, or the following format oid/value
	 * ex. 1.3.6.1.2.1.67.1.1.1.1.2/00:00:00:00:08:73
	 * to get a value which is maybe identified by key
	 */
	public void setCachedValue(String oid, Object value) {
		this.setCachedValue(oid, oid, value);
	}

	private void removeCached(String oid, String key) {
		Ehcache cache = this.getEhcache(oid);

		boolean isRemoveAllElements = false;
		String trimedKey = key;
		// Only the text before the first dot is compared with the cache name.
		if (key.indexOf(".") >= 0) {
			trimedKey = key.substring(0, key.indexOf("."));
		}
		// A key naming the cache (its Entry name or the matching Table name) clears the cache
		// instead of removing one entry.
		isRemoveAllElements = trimedKey.equals(cache.getName())
				|| (trimedKey.endsWith("Table")
						&& getCacheNameFromOid(trimedKey).equals(cache.getName()));

		synchronized(cache) {
			if(isRemoveAllElements) {
				cache.removeAll();
			} else {
				cache.remove(key);
			}
		}
	}

	/**
	 * Remove a value from a table
	 * @param  oid The oid should be formated according to formats used by AbstractSnmpAdapters
	 * use either only the oid, or the following format oid/value
	 * ex. 1.3.6.1.2.1.67.1.1.1.1.2/00:00:00:00:08:73
	 * to get a value which is maybe identified by key
	 */
	public void removeCached(String oid) {
		// The oid doubles as key, so passing a table or entry name clears that cache.
		this.removeCached(oid, oid);
	}
}
