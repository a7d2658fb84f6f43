package no.dravivio.il.snmp.cache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

/*
 * TODO: Consider implementing as decorator instead
 */
public class UncachedAttributeListenerFactory extends
		CacheEventListenerFactory {
	public CacheEventListener createCacheEventListener(Properties properties) {
		// Unlike the decorator factory, missing properties or a missing "uncached" value raise
		// NullPointerException here.
		String uncachedAttributes = properties.getProperty("uncached");
		String[] attributes = uncachedAttributes.split(":");
		
		return new UncachedAttributeListener(attributes);
	}
}
