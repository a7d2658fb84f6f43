package no.dravivio.il.snmp.cache;

import java.util.Map;

import no.dravivio.common.cache.AxxCacheEntry;

/**
 * Adds nothing to AxxCacheEntry.
 */
public class SNMPCacheEntry extends AxxCacheEntry {
    
    /**
     * Creates a new instance of SNMPCacheEntry
     */
    public SNMPCacheEntry(String id, Map cacheValues) {
        super(id, cacheValues);
    }
    
}
