package no.dravivio.il.snmp.cache;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.constructs.EhcacheDecoratorAdapter;

/**
 * Ehcache decorator that silently drops writes and removals for keys whose leading segment (text
 * before the first dot) is in the uncached list; subclasses hook key tracking and related
 * removals.
 */
public class SnmpCacheDecorator extends EhcacheDecoratorAdapter {
	private List<String> uncachedList = null;

	public SnmpCacheDecorator(Ehcache underlyingCache, List<String> uncachedList) {
		super(underlyingCache);

		this.uncachedList = uncachedList;
	}

	@Override
	public void put(Element element, boolean doNotNotifyCacheReplicators)
			throws IllegalArgumentException, IllegalStateException,
			CacheException {
		// Keys are cast to String, so a non-String key fails with ClassCastException instead of
		// being stored.
		if (!this.isUncachedElement((String) element.getObjectKey())) {
			this.updateCacheKey(element.getObjectKey());
			super.put(element, doNotNotifyCacheReplicators);
		}
	}

	@Override
	public void put(Element element) throws IllegalArgumentException,
			IllegalStateException, CacheException {
		if (!this.isUncachedElement((String) element.getObjectKey())) {
			this.updateCacheKey(element.getObjectKey());
			super.put(element);
		}
	}

	@Override
	public void putAll(Collection<Element> elements)
			throws IllegalArgumentException, IllegalStateException,
			CacheException {
		// Uncached elements are removed from the caller's collection itself, so the collection
		// must support Iterator.remove.
		for (Iterator<Element> iterator = elements.iterator(); iterator.hasNext();) {
			Element element = iterator.next();
			if (this.isUncachedElement((String) element.getObjectKey())) {
				iterator.remove();
				continue;
			}

			this.updateCacheKey(element.getObjectKey());
		}

		super.putAll(elements);
	}

	@Override
	public void putQuiet(Element element) throws IllegalArgumentException,
			IllegalStateException, CacheException {
		if (!this.isUncachedElement((String) element.getObjectKey())) {
			this.updateCacheKey(element.getObjectKey());
			super.putQuiet(element);
		}
	}

	@Override
	public void putWithWriter(Element element) throws IllegalArgumentException,
			IllegalStateException, CacheException {
		if (!this.isUncachedElement((String) element.getObjectKey())) {
			this.updateCacheKey(element.getObjectKey());
			super.putWithWriter(element);
		}
	}

	@Override
	public Element putIfAbsent(Element element) throws NullPointerException {
		// An uncached element is never stored, so null is returned as if no mapping existed.
		if (this.isUncachedElement((String) element.getObjectKey())) {
			return null;
		} else {
			this.updateCacheKey(element.getObjectKey());
			return super.putIfAbsent(element);
		}
	}

	@Override
	public Element putIfAbsent(Element element,
			boolean doNotNotifyCacheReplicators) throws NullPointerException {
		if (this.isUncachedElement((String) element.getObjectKey())) {
			return null;
		} else {
			this.updateCacheKey(element.getObjectKey());
			return super.putIfAbsent(element, doNotNotifyCacheReplicators);
		}
	}

	@Override
	public boolean remove(Object key, boolean doNotNotifyCacheReplicators)
			throws IllegalStateException {
		// Removing an uncached key is a no-op and reports false, even if an entry exists.
		if (!this.isUncachedElement((String) key)) {
			// Related elements are removed before the key itself.
			this.removeRelatedElements(key);
			return super.remove(key, doNotNotifyCacheReplicators);
		}
		return false;
	}

	@Override
	public boolean remove(Object key) throws IllegalStateException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.remove(key);
		}
		return false;
	}

	@Override
	public boolean remove(Serializable key, boolean doNotNotifyCacheReplicators)
			throws IllegalStateException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.remove(key, doNotNotifyCacheReplicators);
		}
		return false;
	}

	@Override
	public boolean remove(Serializable key) throws IllegalStateException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.remove(key);
		}
		return false;
	}

	@Override
	public boolean removeQuiet(Object key) throws IllegalStateException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.removeQuiet(key);
		}
		return false;
	}

	@Override
	public boolean removeQuiet(Serializable key) throws IllegalStateException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.removeQuiet(key);
		}
		return false;
	}

	@Override
	public boolean removeWithWriter(Object key) throws IllegalStateException,
			CacheException {
		if (!this.isUncachedElement((String) key)) {
			this.removeRelatedElements(key);
			return super.removeWithWriter(key);
		}
		return false;
	}

	/**
	 * Matches on the leading segment only, so "sysName.0" is uncached when "sysName" is listed.
	 */
	private boolean isUncachedElement(String key) {
		return this.uncachedList.contains(this.getOid(key));
	}

	protected String getOid(String key) {
		// can be something like 2.34.34.3234.2 or string like sysName.0
		// therefore first should be take only the first part of the key-string
		int firstDotIndex = key.indexOf(".");
		// "sysName.0" gives "sysName"; a key with no dot is returned whole.
		return firstDotIndex == -1 ? key : key.substring(0, firstDotIndex);
	}

	protected void updateCacheKey(Object key) {
	}

	protected void removeRelatedElements(Object key) {
	}
}
