package no.dravivio.il.snmp.cache;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.ObjectExistsException;

import no.dravivio.common.Logger;

public class CacheManagerFactory {

	/**
	 * Key = configuration.xml 
	 * Value= EhCacheManager.name from class: net.sf.ehcache.CacheManager
	 */		
	static private Map<String,String> cacheManagers = new HashMap<String, String>();

	/*
	 * If overloaded configuration is not null, a new cache manager is return based on the overloaded configuration. The 
	 * difference from the base configuration is that it may omit certain tables. 
	 * Missing caches are filled in by copying the caches from the base cache manager object.
	 */
	static public CacheManager getCacheManager(String baseConfigPath, String overloadedConfigPath) {
		if(overloadedConfigPath == null) return getManagerBasedOnConfigFile(baseConfigPath);
		
		// The overloaded manager is resolved first so the base caches can be copied into it;
		// caches it already defines are left as they are.
		CacheManager cm = getManagerBasedOnConfigFile(overloadedConfigPath); // may be an overloaded config file
		CacheManager base = getManagerBasedOnConfigFile(baseConfigPath);
		String cacheNames[] = base.getCacheNames();
		
		for(String cn: cacheNames) if(!cm.cacheExists(cn))
			try {
				// Each missing cache is built anew from a copy of its base configuration, so the base
				// manager keeps its own instance; a failed copy is logged and the rest still get copied.
				Ehcache baseCache = base.getEhcache(cn);
				cm.addCache(new Cache(baseCache.getCacheConfiguration().clone()));
			} catch (ObjectExistsException e) {
				Logger.getLogger().warn(e); 
			} catch (IllegalStateException e) {
				Logger.getLogger().warn(e);
			} catch (CacheException e) {
				Logger.getLogger().warn(e);
			}
		
		return cm;
	}
	
	/**
	 * One manager per config path: a manager already registered for the path is reused, otherwise
	 * a new one is created and recorded.
	 */
	static private CacheManager getManagerBasedOnConfigFile(String configPath){
		CacheManager cm = getManagerFromEhcache(configPath);
		if(cm == null) cm = createManager(configPath);
		return cm;
	}
	
	static private CacheManager createManager(String configPath) {
		CacheManager cm = CacheManager.newInstance(configPath);
		cacheManagers.put(configPath, cm.getName());
		return cm;
	}

	/*
	 * The method will search for existing cache manager objects. If none is found
	 * null is returned. 
	 */
	static private CacheManager getManagerFromEhcache(String configPath) {
		CacheManager cm = null;
		
		// The map stores only the manager name, so a manager that has been shut down since is
		// looked up again, and its stale entry is dropped when the lookup returns null.
		String cmName = cacheManagers.get(configPath);
		if(cmName!=null){
			cm=CacheManager.getCacheManager(cmName);
			if(cm==null)cacheManagers.remove(configPath);
		}
		
		return cm;
	}
}
