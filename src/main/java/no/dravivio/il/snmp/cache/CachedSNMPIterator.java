/*
 * Wraps an SNMP iterator so that each batch it hands out is also registered in the cache. Every
 * OID or table row not yet present gets an entry filed under the filter, and the filter is marked
 * complete once the source has no more items. The batch methods read from the wrapped iterator, so
 * they need the constructor that takes one. With the table constructor, hasNext, size and close
 * act as if the source were empty.
 */
package no.dravivio.il.snmp.cache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.cache.Cache;
import no.dravivio.common.cache.CachedIterator;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;

public class CachedSNMPIterator extends CachedIterator implements SnmpTableIterator {

	protected AxxIterator iter = null;
	protected SnmpTable table = null; 
	protected Cache cache = null;
	protected SNMPCacheFilter filter = null;
	protected Map items = new HashMap();

	public CachedSNMPIterator(Cache cache, SNMPCacheFilter filter, AxxIterator iter) {
		this.cache = cache;
		this.filter = filter;		
		this.iter = iter;
	}

	public CachedSNMPIterator(Cache cache, SNMPCacheFilter filter, SnmpTable table) {
		this.cache = cache;
		this.filter = filter;	
		this.table = table;
	}

	@Override
	public Object[] next_n(int n) {
		if (iter.hasNext()) {
			Object[] oids = iter.next_n(n);
			for (int i = 0; i < oids.length; i++) {
				String objectId = (String) oids[i];
				AxxCacheEntry entry = ((SNMPCache)cache).findMatchingEntry(objectId);
				if (entry == null) {
					entry = new AxxCacheEntry(objectId, new HashMap());
					cache.addEntry(filter, entry);
				}				
			}
			if (!iter.hasNext() && filter != null) {
				filter.setCompleteness(true);
			}
			return oids;
		}
		if (filter != null) {
			filter.setCompleteness(true);
		}
		return new Object[0];
	}
	
	@Override
	public SnmpTable next_n_table(int n) {
		if (iter.hasNext()) {
			SnmpTable table = ((SnmpTableIterator)iter).next_n_table(n);
			SnmpTable indexes = table.getIndexTable();
			for (int i = 0; i < indexes.getRowCount(); i++) {
				// Row keys are the filter's OID plus the row's index value; for example, OID a and
				// index 3 give a.3.
				String oid = filter.getOID() + "." + (String)indexes.getValueAt(i, 0);
				AxxCacheEntry entry = ((SNMPCache)cache).findMatchingEntry(oid);
				if (entry == null) {
					List vars = table.getColumn(i);
					Map values = new HashMap();
					// Position 0 is skipped, and each later value is stored under the column name
					// at the same position.
					for (int c = 1; c < vars.size(); c++) {
						values.put(table.getColumnName(c), vars.get(c));
					}
					entry = new AxxCacheEntry(oid, values);
					cache.addEntry(filter, entry);	
				}				
			}
			if (!iter.hasNext() && filter != null) {
				filter.setCompleteness(true);
			}
			return table;
		}
		if (filter != null) {
			filter.setCompleteness(true);
		}
		return new SnmpTable();
	}	
	
	@Override
	public int getPreferredBatchSize() {
		return 10;
	}
	
	@Override
	public boolean hasNext() {
		if (iter == null) {
			return false;			
		}
		return iter.hasNext();
	}
	
	@Override
	public int size() {
		if (iter == null) {
			return 0;			
		}
		return iter.size();
	}

	@Override
	public void close() {
		if (iter != null) {
			iter.close();
		}
	}

	/**
	 * Unlike next_n, which returns an empty array once the source is exhausted, this throws
	 * NoSuchElementException.
	 */
	public List nextN(int n) {
		if (!hasNext()) throw new NoSuchElementException();
				
		Object[] next_n = next_n(n);
		return Arrays.asList(next_n);
	}

}
