/*
 * An Ehcache listener that gives newly put entries of chosen attributes their own idle and live
 * times instead of the cache's defaults. The constructor maps each listed attribute name to one
 * shared pair of seconds. On each put, the entry's attribute name (the key part before the first
 * dot) is looked up. A match makes the entry non-eternal and applies the pair; other events are
 * ignored.
 */
package no.dravivio.il.snmp.cache;

import java.util.HashMap;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

public class IndividualConfiguredAttributeListener implements CacheEventListener {

	/*
	 * <Attribute name, Array[timeToIdleSeconds, timeToLiveSeconds]>
	 */
	public HashMap<String, Integer[]> getIndividualConfiguredAttributes() {
		return individualConfiguredAttributes;
	}

	public IndividualConfiguredAttributeListener(String[] individualConfiguredAttributes, 
			int timeToIdleSeconds, int timeToLiveSeconds) {
		// Index 0 is the time to idle and index 1 the time to live; the same array is shared by
		// all listed attributes.
		Integer[] value = {timeToIdleSeconds, timeToLiveSeconds};
		for (String attribute : individualConfiguredAttributes) {
			this.individualConfiguredAttributes.put(attribute, value);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this map exists when the constructor
	 * fills it, even though it is declared below.
	 */
	private HashMap<String, Integer[]> individualConfiguredAttributes = new HashMap<String, Integer[]>(17);
	
	/*
	 * the attribute name is the part of the element key before the first "."
	 */
	protected void updateLifespan(Element element) {
		/* determine the attribute */ 
		String oid = (String)element.getObjectKey();
		String key = oid.contains(".")?oid.substring(0, oid.indexOf(".")):oid;
		if (individualConfiguredAttributes.containsKey(key)) {
			Integer[] value = individualConfiguredAttributes.get(key);
			/* update the time to live and time to Idle */
			element.setEternal(false);
			element.setTimeToIdle(value[0]);
			element.setTimeToLive(value[1]);
		}
	}
	
	public void notifyElementPut(Ehcache cache, Element element) throws CacheException {
		updateLifespan(element);
	}

	public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {}
	
	public void notifyElementEvicted(Ehcache cache, Element element) {}

	public void notifyElementExpired(Ehcache cache, Element element) {}

	public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {}

	public void notifyRemoveAll(Ehcache cache){}
	
	public void dispose(){}
	
	@Override
	public Object clone() {
		Object o = null;
		
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {}
		
		return o;
	}
}
