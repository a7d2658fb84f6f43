package no.dravivio.il.snmp.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.constructs.CacheDecoratorFactory;

public class SnmpCacheDecoratorFactory extends CacheDecoratorFactory {
	@SuppressWarnings("rawtypes")
	public Ehcache createDecoratedEhcache(Ehcache cache,
			Properties properties) {
		// The uncached list comes from the "uncached" property of the decorator configuration.
		return new SnmpCacheDecorator(cache, getUncachedParam(properties));
	}
	@SuppressWarnings("rawtypes")
	public Ehcache createDefaultDecoratedEhcache(Ehcache cache, Properties properties) {
		return new SnmpCacheDecorator(cache, getUncachedParam(properties));
	}
	
	@SuppressWarnings("rawtypes")
	protected List<String> getUncachedParam(Properties properties) {
		if(properties != null) {
			String uncachedAttributes = properties.getProperty("uncached");
			if(uncachedAttributes != null) {
				// The property is colon separated, e.g. "sysName:sysUpTime" gives two names; the
				// resulting list is fixed size.
				String[] attributes = uncachedAttributes.split(":");
				return Arrays.asList(attributes);
			}
		}
		// With no properties or no "uncached" value, nothing is excluded.
		return new ArrayList();
	}

}
