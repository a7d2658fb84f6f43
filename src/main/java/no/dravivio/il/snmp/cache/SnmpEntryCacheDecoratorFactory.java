package no.dravivio.il.snmp.cache;

import java.util.Properties;

import net.sf.ehcache.Ehcache;

public class SnmpEntryCacheDecoratorFactory extends
		SnmpCacheDecoratorFactory {
	/**
	 * Same as the parent factory but builds the entry decorator that tracks table-level keys.
	 */
	public Ehcache createDecoratedEhcache(Ehcache cache,
			Properties properties) {
		return new SnmpEntryCacheDecorator(cache, getUncachedParam(properties));
	}
	
	public Ehcache createDefaultDecoratedEhcache(Ehcache cache, Properties properties) {
		return new SnmpEntryCacheDecorator(cache, getUncachedParam(properties));
	}
}
