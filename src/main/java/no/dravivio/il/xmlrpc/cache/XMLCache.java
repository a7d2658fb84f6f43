/*
 * Caches XML-RPC objects under keys whose part before the first ':' is a class ID, and answers
 * attribute and listing lookups from that cache. Listings go through getFiltered, which looks for
 * a stored filter result matching the requested key, and come back as CachedXMLIterator instances.
 * Attribute lookups respect a per-class set of uncached attributes. Class names for listed OIDs
 * come from the xmlrpc mapping table of this equipment type.
 */
package no.dravivio.il.xmlrpc.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.cache.AxxCache;
import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.cache.AxxCacheFilter;
import no.dravivio.common.cache.CachedIterator;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.il.xmlrpc.strategy.XmlRpcMappingTable;

/**
 * Cache for XML objects.
 */

public class XMLCache
extends AxxCache {

	public XMLCache(String equipmentType, ConfigContainer supportedClasses) {
		super(equipmentType, supportedClasses);
	}

	/**
	 * The key must contain ':'; without one, indexOf gives -1 and substring throws
	 * StringIndexOutOfBoundsException.
	 */
	protected String extractConfigurationKey(String entryKey) {
		String configKey = entryKey.substring(0, entryKey.indexOf(":"));
		return configKey;
	}

	/**
	 * Copies only the requested attributes, and a name with no cached value maps to null. If the
	 * class has uncached attributes and one of them is requested, the returned map holds the
	 * UNCACHED marker plus any attributes copied before it.
	 */
	public synchronized Map getCachedAttributes(String entryId, String[] attributes) {
		Map values = getCachedAttributes(entryId);	

		if (values.size() == 0) {
			return values;
		}

		Map newValues = new HashMap();
		String configKey = extractConfigurationKey(entryId);

		if (uncachedAttributes.get(configKey) != null) {
			Map uncached = (HashMap) uncachedAttributes.get(configKey);
			for (int i = 0; i < attributes.length; i++) {
				if (uncached.get(attributes[i]) != null) {
					newValues.put("UNCACHED", new Object());
					return newValues;
				} else {
					newValues.put(attributes[i], values.get(attributes[i]));
				}
			}
		} else {
			for (int i = 0; i < attributes.length; i++) {
				newValues.put(attributes[i], values.get(attributes[i]));
			}
		}

		return newValues;
	}

	/**
	 * Every request is counted, but a hit is counted only when a stored result is found and the
	 * new filter has been marked complete. Otherwise this returns an iterator with no cache,
	 * filter or source, which is empty.
	 */
	public synchronized CachedIterator getCachedEntries(String entryKey) {
		requests++;

		ArrayList cE = new ArrayList();

		// For key "C:1.2" the class ID is "C"; a key without ':' is used whole.
		String classId = entryKey.indexOf(":") < 0 ? entryKey : entryKey.substring(0, entryKey.indexOf(":"));
		AxxCacheFilter filter = new XMLCacheFilter(classId, entryKey, null);		
		Map filters = (HashMap) getFiltered(filter);

		if (filters != null && filter.isComplete()) {
			hits++;

			for (Iterator keys = filters.keySet().iterator(); keys.hasNext();) {
				String key = (String) keys.next();

				((AxxCacheEntry) entries.get(key)).accessed();
				// Each cached key is rebuilt into an OID, with its class name looked up from the
				// class ID prefix.
				XmlRpcOID oid = new XmlRpcOID(getClassname(key.substring(0,key.indexOf(":"))), key, null, null);
				cE.add(oid);
			}
			return new CachedXMLIterator(this, filter, new AxxIteratorWrapper(cE));
		}

		return new CachedXMLIterator(null,null,null);
	}
	
	private synchronized Map getFiltered(AxxCacheFilter filter) {
		Map filters = null;

		// First we try to find a exact, complete match.
		if (filter.isComplete() && filtered.get(filter) != null) {
			return (Map) filtered.get(filter);
		}

		for (Iterator iter = filtered.keySet().iterator(); iter.hasNext();) {
			XMLCacheFilter f = (XMLCacheFilter) iter.next();
			if (f.compareTo(filter) == 0 && f.isComplete()) {
				return (Map) filtered.get(f);
			}
		}

		/**
		 * If we still haven't found it, search for a superset. 
		 * Note that this way might not be the most efficient way to do it.
		 * But it is functional.
		 */
		for (Iterator iter = filtered.keySet().iterator(); iter.hasNext();) {
			XMLCacheFilter f = (XMLCacheFilter) iter.next();

			if (f.compareTo(filter) > 1) {
                                Map allFilters = (Map) filtered.get(f);
				filters = new HashMap();
				for (Iterator it = allFilters.keySet().iterator(); it.hasNext();) {
					String key = (String) it.next();
					filters.put(key, key);
				}
				filter.setCompleteness(true);
				filtered.put(filter, filters);
			}
		}		

		return filters;
	}
	
	/**
	 * Converts an OID with possibly missing zeroes to a valid OID.
	 * @param oid
	 * @return an expanded OID.
	 */
	protected String expandOid(String oid) {
		// Example: "C:1.02.3" keeps "C:", copies 1 and '.', drops the leading 0 of 02 because the
		// last copied char is already '.', and yields "C:1.2.3"; a 0 inside a number, as in 102,
		// is kept.
		int classIndex = oid.indexOf(":") + 1;
		StringBuffer expandedOid = new StringBuffer(oid.substring(0,classIndex));

		boolean isNumber = false;
		for (int index = classIndex; index < oid.length(); index++) {
			if (index<oid.length()-1 && (oid.charAt(index) == '0' && oid.charAt(index+1) != '.' && isNumber == false)) {
				if (expandedOid.charAt(expandedOid.length()-1) != '.')
					expandedOid.append(".");
			} else {
				expandedOid.append(oid.charAt(index));
				if (oid.charAt(index) == '.') {
					isNumber = false;
				} else if (oid.charAt(index) != '0') {
					isNumber = true;
				}
			}
		}

		return expandedOid.toString();
	}
	
	private String getClassname(String classId) {
		ConfigManager confmgr = ConfigManager.Default.lookup();
		ConfigTypeManager typemgr = confmgr.getTypeManager("xmlrpc");
		return ((XmlRpcMappingTable)typemgr.getContainer(eqType, true)).getClassName(classId);
	}

	public synchronized boolean isSupported(String classId) {
		return supportedClasses.containsKey(classId);
	}

    public synchronized boolean isSupportedClass(String className) {
		return false;
	}
}
