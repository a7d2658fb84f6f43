/*
 * An Ehcache listener that acts only on removal events. When a removed entry's attribute name is
 * in the watched list, it clears the related entries configured for it through
 * CacheManagerHandler. The removed element is kept in currentAttribute so the clearing loop can
 * read its instance suffix. A related entry without $ empties the cache of that name. An entry
 * written as cache$attribute removes that attribute plus the removed element's instance from that
 * cache.
 */
package no.dravivio.il.snmp.cache;

import java.util.List;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;

public class ClearRelatedCachesListener implements CacheEventListener {
	private List<String> attributes = null;
	private List<String> attributesNeedTobeCleared = null;
	
	private boolean removeRecursively = true;
	private final int INDEX_CACHE_NAME = 0;
	private final int INDEX_KEY_NAME = 1;
	private Element currentAttribute = null;
	private static final String OID_SEPARATOR = ".";
	
	public ClearRelatedCachesListener(List<String> attributes, List<String> attributesNeedTobeCleared, boolean removeRecursively){
		this.attributes = attributes;
		this.attributesNeedTobeCleared = attributesNeedTobeCleared;
		this.removeRecursively = removeRecursively;
	}
	
	public List<String> getAttributesNeedTobeCleared(){
		return this.attributesNeedTobeCleared;
	}
	
	public List<String> getAttributes(){
		return this.attributes;
	}
	
	private void clearAttributesCache(){
		for(String attributeTobeCleared: attributesNeedTobeCleared){
			if(!attributeTobeCleared.contains("$")){
				// Passing the name as both cache and key makes clearCacheKey empty the whole cache
				// of that name when it exists.
				CacheManagerHandler.clearCacheKey(attributeTobeCleared, attributeTobeCleared, removeRecursively);
				
			}else{
				String[] cacheNameAndKey = attributeTobeCleared.split("\\$");
				// Only the first two $-separated parts are used. For example, c$b removes b.5 from
				// cache c after key a.5 is removed, and removes plain b after key a is removed.
				CacheManagerHandler.clearCacheKey(cacheNameAndKey[INDEX_CACHE_NAME], constructWholeOid(cacheNameAndKey[INDEX_KEY_NAME], extractAttributeInstance(currentAttribute)), removeRecursively);
			}
		}		
	}
	
	private void clearTargetAttributesCache(Element element){
		if(attributes.contains(extractAttributeName(element))) clearAttributesCache();
	}


	/*
	 * return the attribute name (the part before the first separator) based on the oid passed in
	 */
	private String extractAttributeName(Element element){
		String oid = (String)element.getObjectKey();
		// Returns everything before the first dot, so x.3.1 gives x; a key without a dot is
		// returned whole.
		return oid.contains(OID_SEPARATOR)?oid.substring(0, oid.indexOf(OID_SEPARATOR)):oid;
	}
	
	/*
	 * return the attribute instance string based on the oid input
	 */
	private String extractAttributeInstance(Element element){
		String oid = (String)element.getObjectKey();
		// Returns everything after the first dot, so x.3.1 gives 3.1, or the empty string when
		// there is no dot.
		return oid.contains(OID_SEPARATOR)?oid.substring(oid.indexOf(OID_SEPARATOR)+1):"";
	}
	
	/*
	 *  construct the whole oid according the attribute passed in, and the attribute instance
	 */
	private String constructWholeOid(String attributeName, String instanceId){
		return instanceId.isEmpty() ? attributeName : (attributeName + OID_SEPARATOR + instanceId);
	}

	public void dispose() {
	}

	public void notifyElementEvicted(Ehcache cache, Element element) {		
	}

	public void notifyElementExpired(Ehcache cache, Element element) {		
	}

	public void notifyElementPut(Ehcache cache, Element element) throws CacheException {		
	}

	public void notifyElementRemoved(Ehcache cache, Element element) throws CacheException {
		currentAttribute = element;
		clearTargetAttributesCache(element);
	}

	public void notifyElementUpdated(Ehcache cache, Element element) throws CacheException {
	}

	public void notifyRemoveAll(Ehcache cache) {
	}

	@Override
	public Object clone(){
		Object o = null;
		
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {}
		
		return o;
	}
}
