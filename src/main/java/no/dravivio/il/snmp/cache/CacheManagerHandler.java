/*
 * Holds one shared Ehcache manager and clears its caches on request. getManager must run before
 * any clearing call, since each clearing method reads the manager it stores. A cache name the
 * manager does not know falls back to the cache named defaultSnmpCache.
 */
package no.dravivio.il.snmp.cache;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;

public abstract class CacheManagerHandler {
	public static final String BASE_CONFIG_PATH="../res/config/DEFAULT.ehcache.xml";
	
	private static CacheManager singelton = null;
	private final static String DEFAULT_CACHE_NAME = "defaultSnmpCache";
	
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ CLEARING FUNCTIONS ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~//
	static public void clearCaches() { singelton.clearAll();}	
	
	static public void clearCache(String cacheName) {
		Ehcache cache = singelton.getEhcache(cacheName);
		if(cache==null)cache=singelton.getEhcache(DEFAULT_CACHE_NAME);
		
		cache.removeAll();
	}
	
	static public void clearCacheKey(String cacheName, Object key) {
		clearCacheKey(cacheName, key, true);
	}
	
	static public void clearCacheKey(String cacheName, Object key, boolean removeRecursively) {
		Ehcache cache = singelton.getEhcache(cacheName);
		if(cache==null)cache=singelton.getEhcache(DEFAULT_CACHE_NAME);
		
		// A key equal to the cache's name empties the whole cache. Otherwise remove notifies the
		// cache's listeners, so related caches can be cleared in turn, while removeQuiet drops the
		// entry without notifying them.
		if(cache.getName().equals(key)){
			cache.removeAll();
		}else if(removeRecursively){
			cache.remove(key);
		}else{
			cache.removeQuiet(key);
		}
	}
	//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ END CLEARING FUNCTIONS ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~//

	static public synchronized CacheManager getManager(String baseConfigPath, String overloadedConfigPath) {
		
		
		singelton = CacheManagerFactory.getCacheManager(baseConfigPath, overloadedConfigPath);
		return singelton;
	}
	

}
