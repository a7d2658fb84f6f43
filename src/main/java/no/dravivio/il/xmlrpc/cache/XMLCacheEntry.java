/*
 * An AxxCacheEntry that just passes its ID and value map to the parent.
 */
package no.dravivio.il.xmlrpc.cache;

import java.util.Map;

import no.dravivio.common.cache.AxxCacheEntry;

public class XMLCacheEntry
    extends AxxCacheEntry {

    public XMLCacheEntry(String id, Map cacheValues) {
	    super(id, cacheValues);
    }

}
