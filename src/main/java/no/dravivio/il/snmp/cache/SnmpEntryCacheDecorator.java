package no.dravivio.il.snmp.cache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.ehcache.Ehcache;

/**
 * Tracks keys without an index (table-level keys) so they are discarded whenever any entry is
 * removed.
 */
public class SnmpEntryCacheDecorator extends SnmpCacheDecorator {
	// The related keys to the current ehcache
	private Set<String> entryRelatedKeys = new HashSet<String>();
	
	public SnmpEntryCacheDecorator(Ehcache underlyingCache, List<String> uncachedList) {
		super(underlyingCache, uncachedList);
	}
	
	/**
	 * Check whether the current key is table-related (contains no index)
	 * @param key
	 * @return  true if the key is table-related or false if not
	 */
	private boolean isTableRelatedKey(Object key) {
		boolean result = false;
		if(key instanceof String){
			String oriKey = (String) key;
			// A key without a dot has no index and so refers to the whole table.
			result = oriKey.indexOf(".") == -1;
		}
		
		return result;
	}

	/**
	 * Overwriting super-implementation in order to keep track on the 
	 * table-related keys in this ehcache. These keys will be removed
	 * whenever an element is removed from this ehcache
	 */
	@Override
	protected void updateCacheKey(Object key) {
		if(this.isTableRelatedKey(key)) {
			this.entryRelatedKeys.add((String)key);
		}
	}
	
	/**
	 * Remove all table-related keys from this ehcache whenever
	 * an element is removed
	 */
	@Override
	protected void removeRelatedElements(Object key) {
		// Every tracked table-level key is dropped on any removal, whatever the removed key; the
		// tracked set itself is never cleared.
		super.removeAll(entryRelatedKeys);
	}
}
