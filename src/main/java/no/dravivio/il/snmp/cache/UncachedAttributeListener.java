package no.dravivio.il.snmp.cache;

import java.util.Arrays;
import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

/**
 * Cache listener that takes elements of the uncached attributes out of the cache again as soon as
 * they are put or updated, so that they are always read from the device.
 */
public class UncachedAttributeListener implements CacheEventListener {

	private List<String> uncachedAttributes = null;

	public UncachedAttributeListener(String[] uncachedAttributes) {
		// Arrays.asList gives a fixed-size view over the caller's array, so later changes to that
		// array show up here.
		this.uncachedAttributes = Arrays.asList(uncachedAttributes);
	}

	/*
	 * the attribute name is the part of the element key before the first "."
	 */
	protected boolean isUncached(Element element) {
		String oid = (String)element.getObjectKey();
		// The element key must be a String. "ifSpeed.3" gives "ifSpeed", and a key without a dot
		// is used whole.
		String key = oid.contains(".")?oid.substring(0, oid.indexOf(".")):oid;
		return uncachedAttributes.contains(key);
	}

	protected void removeUncached(Ehcache cache, Element element) {
		if (isUncached(element)) {
			// Quiet removal, so no listener is told of it.
			cache.removeQuiet(element.getObjectKey());
		}
	}

	public void notifyElementPut(Ehcache cache, Element element) throws CacheException {
		// Put and update both remove the element, so an uncached attribute never stays cached
		// after either.
		removeUncached(cache, element);
	}

	public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {
		removeUncached(cache, element);
	}

	public void notifyElementEvicted(Ehcache cache, Element element) {}

	public void notifyElementExpired(Ehcache cache, Element element) {}

	public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {}

	public void notifyRemoveAll(Ehcache cache){}

	public void dispose(){}

	@Override
	public Object clone() {
		Object o = null;

		try {
			// Shallow copy: the clone shares the same list of attribute names.
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {}

		return o;
	}
}
