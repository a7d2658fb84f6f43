/*
 * Walks OIDs from a wrapped iterator in batches and makes sure the cache has an entry for each
 * object ID in every batch. It marks the filter complete once the source runs dry. A null
 * iterator, as built on a cache miss, reads as empty.
 */
package no.dravivio.il.xmlrpc.cache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.cache.AxxCacheFilter;
import no.dravivio.common.cache.Cache;
import no.dravivio.common.cache.CachedIterator;
import no.dravivio.il.xmlrpc.XmlRpcOID;

/**
 * Iterator for cached objects.
 */

public class CachedXMLIterator extends CachedIterator {
	public CachedXMLIterator(Cache cache, AxxCacheFilter filter,
			AxxIterator iter) {
		super(cache, filter, iter);

	}
	
	public Object[] next_n (int amount) {
		if (iter.hasNext()) {
			Object [] oids = iter.next_n(amount);
			for (int i = 0; i < oids.length; i++) {
			    // The cache must be an XMLCache; an OID with no entry gets one with an empty
			    // attribute map, registered under this iterator's filter.
			    AxxCacheEntry entry = ((XMLCache)cache).findMatchingEntry(((XmlRpcOID) oids[i]).getObjectId());
			    if (entry == null) {
				    entry = new AxxCacheEntry(((XmlRpcOID) oids[i]).getObjectId(), new HashMap());
				    cache.addEntry(filter, entry);
			    }
			}
			if ((!iter.hasNext()) && (filter != null)) {
				filter.setCompleteness(true);
			}
			return oids;
		} else {
			if (filter != null) {
				filter.setCompleteness(true);
			}
			return new Object[]{};
		}
	}

	/**
	 * Unlike next_n, this throws NoSuchElementException when exhausted; the list from
	 * Arrays.asList is fixed-size.
	 */
	public List<Object> nextN(int n) {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		
		Object[] next_n = this.next_n(n);
		return Arrays.asList(next_n);
	}

	public int getPreferredBatchSize() {
		return 10;
	}

	public boolean hasNext() {
		if (iter == null) return false;
		return iter.hasNext();
	}

	public int size() {
		if (iter == null) return 0;
		return iter.size();
	}

	public void close() {
		if (iter != null) {
			iter.close();
		}
	}
}
