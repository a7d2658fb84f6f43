/*
 * Base for iterators over cached entries that pass hasNext, size and close on to a wrapped
 * AxxIterator and build next() on next_n. Subclasses are expected to override next_n; the default
 * returns an empty array, so next() then throws NoSuchElementException even while hasNext() is
 * true.
 */
package no.dravivio.common.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import no.dravivio.common.AxxIterator;

public abstract class CachedIterator implements AxxIterator {
	protected AxxIterator iter = null;
	protected Cache cache = null;
	protected AxxCacheFilter filter = null;
	protected Map items = new HashMap();

	public CachedIterator() {
	}

	/**
	 * The no-argument constructor leaves iter null, so hasNext, size and close need this
	 * constructor or a subclass that sets iter.
	 */
	public CachedIterator(Cache cache, AxxCacheFilter filter, AxxIterator iter) {
		this.cache = cache;
		this.filter = filter;
		this.iter = iter;
	}

	public Object[] next_n(int n) {
		return new Object[0];
	}

	public int getPreferredBatchSize() {
		return 10;
	}

	public boolean hasNext() {
		return iter.hasNext();
	}
	public int size() {
		return iter.size();
	}
	public void close() {
		iter.close();
	}
	public Object next() {
		Object[] objects = this.next_n(1);

		if (objects != null && objects.length > 0) {
			return objects[0];
		} else {
			throw new NoSuchElementException();
		}
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
