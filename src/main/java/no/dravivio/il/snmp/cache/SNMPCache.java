package no.dravivio.il.snmp.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.cache.AxxCacheFilter;
import no.dravivio.common.cache.Cache;
import no.dravivio.common.cache.CachedIterator;
import no.dravivio.common.config.ConfigContainer;

/**
 * Cache of SNMP entries keyed by entry ID, plus a map from each stored filter to the set of entry
 * IDs it covers; filter sets hold IDs only and look values up in entries.
 */
public class SNMPCache implements Cache {
    
    String id = "";
    
    /**
     * Entry ID to AxxCacheEntry; guarded by synchronizing on this map.
     */
    Map entries = new HashMap();
    
    //a map where the keys are the filters, and the values are maps.
    //the map is the cached data set. this set is referenced to the filters.
    Map filtered = new HashMap();
    
    //statistics counters
    long requests    = 0;
    long hits        = 0;
    
    //this has to be changed when adding and removing AxxCacheEntry objects
    int size = 0;
    
    String eqType = "";
    
    //defaults
    long ttl   = 3600000;
    /**
     * In milliseconds, so getCacheTTL reports 3600 for the default.
     */
    long maxSize = 100;
    
    /**
     * Configuration key to its CCC_ENTRY_TTL string, which may be null when that key is absent.
     */
    Map supportedOIDS = new HashMap();
    
    String supportedOIDString = new String(); //supported MIB
    
    Map oidToTable = new HashMap();
    
    /**
     * Configuration key to the map of attribute names stripped from entries under that key; only
     * keys containing "Entry" with a non-empty map are stored.
     */
    Map uncachedAttributes = new HashMap(); //map containing Map of attributes that should not be cached
    
    
    public SNMPCache(String id, ConfigContainer config) {
        setId(id);
        setConfig(config);
    }
    
    /**
     * Set attributes from provided configuration.
     * @param config Configuration of the cache.
     */
    private void setConfig(ConfigContainer config) {
        // The configuration holds a map under its own ID; each HashMap value in it describes one
        // supported MIB key.
        String cfgEntriesId = config.getId().getId();
        Map configEntries = (HashMap)config.get(cfgEntriesId);
        if (configEntries != null) {
            eqType = (String) configEntries.get("CACHE_EQ_ID");
            Iterator iter = configEntries.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                // All the MIBs should be HashMap objects, any other objects in configuration ignored.
                if ((configEntries.get(key)) instanceof HashMap) {
                    Map values = (HashMap)configEntries.get(key);
                    String timeToLive = (String)values.get("CCC_ENTRY_TTL");
                    supportedOIDS.put(key, timeToLive);
                    // Builds "a, b, " and the trailing separator is cut below; with no MIB keys
                    // the string stays empty.
                    supportedOIDString += key + ", ";
                    // A table entry's non-empty map, which also holds CCC_ENTRY_TTL, names the
                    // attributes that are not cached.
                    if (key.indexOf("Entry") >= 0 && values.size() > 0) {
                        uncachedAttributes.put(key, values);
                    }
                }
            }
        }
        if (supportedOIDString.indexOf(",") >= 0) {
            supportedOIDString = supportedOIDString.substring(0, supportedOIDString.lastIndexOf(","));
        }
    }
    
    /**
     * Gets the ID of this Cache instance
     */
    public Object getCacheId() {
        return id;
    }
    
    /**
     * Gets the amount of entries held in this cache
     */
    public int getCacheSize() {
        return size;
    }
    
    /**
     * Get information about this cache
     */
    public String getCacheInfo() {
        return "Equipment : " + eqType + "  Supported MIB : " + supportedOIDString;
    }
    
    /**
     *
     * @return The default time to live of entries in this cache.
     */
    public long getCacheTTL() {
        return ttl/1000;
    }
    
    /**
     * Returns a cached AxxCacheEntry object or null.
     * @param entryKey Key to retrieve entry.
     * @return An AxxCacheEntry object or null
     */
    public Object getCachedEntry(Object entryKey) {
        // Counters are updated outside any lock, so concurrent callers can lose increments.
        requests++;
        AxxCacheEntry entry = null;
        synchronized(entries) {
            entry = (AxxCacheEntry)entries.get(entryKey);
        }
        // An expired entry counts as a miss and is removed at once, so the caller gets null rather
        // than stale data.
        if (entry != null && entry.isExpired() == false) {
            entry.accessed();
            hits++;
            
        } else if (entry != null && entry.isExpired() == true) {
            removeEntry(entry);
            entry = null;
        }

        return entry;
    }
    
    /**
     * Gets an attribute value if it exists within a cached entry,
     * otherwise returns null.
     * @param entryId The id of the entry
     * @param attribute The id of the attribute
     * @return An attribute value or null
     */
    public Object getCachedAttribute(String entryId, String attribute) {
        requests++;
        //check if entry exists
        
        AxxCacheEntry entry = null;
        synchronized(entries) {
            entry = (AxxCacheEntry)entries.get(entryId);
        }
        
        if (entry == null) {
            return null;
        }
        // The configuration key is the part before the first "."; for example "ifEntry.3" gives
        // "ifEntry".
        String oid = entryId.indexOf(".") < 0 ? entryId : entryId.substring(0, entryId.indexOf("."));
        // A configured uncached attribute returns null even though the entry exists, and it is not
        // counted as a hit.
        if (uncachedAttributes.get(oid) != null
            && ((HashMap)uncachedAttributes.get(oid)).get(attribute) != null) {
            return null; //attribute is chosen not to be cached
        }
        hits++;
        entry.accessed();
        return entry.getValues().get(attribute);
    }
    
    /**
     * Gets the attributes of a cached entry, or an empty map if the entry is not cached
     * @param entryId The id of the entry
     * @return A Map of cached attributes or/and attribute names
     *
     */
    public Map getCachedAttributes(String entryId) {
        requests++;
        //check if entry exists
        
        AxxCacheEntry entry = null;
        synchronized(entries) {
            entry = (AxxCacheEntry)entries.get(entryId);
        }
        
        if (entry == null) {
            return new HashMap();
        }
        
        
        // The UNCACHED key is put into the entry's own values map, so it stays in the cached entry
        // after this call.
        Map values = entry.getValues();
        String oid = entryId.indexOf(".") < 0 ? entryId : entryId.substring(0, entryId.indexOf("."));
        if (uncachedAttributes.get(oid) != null) {
            values.put("UNCACHED", (HashMap)uncachedAttributes.get(oid)); //add the map with the names of the uncached attributes
        }
        hits++;
        entry.accessed();

        return values;
    }
    
    /**
     * Get specified attributes from a cached entry. Already cached attributes are given their
     * values, uncached attributes are given the string value "UNCACHED".
     * @param entryId The ID of the cache entry.
     * @param attributes An array of attributes to return.
     * @returns A Map of attribute IDs and attribute values.
     */
    public Map getCachedAttributes(String entryId, String[] attributes) {
        // The single-argument call already counts the request and the hit.
        Map values = getCachedAttributes(entryId);
        if (values.size() == 0) {
            return values;
        }
        // Fewer stored values than requested names means some cannot be answered, so the result is
        // all or nothing.
        if (values.size() < attributes.length) { //there may be attributes not cached
            return new HashMap();
        }
        
        Map newValues = new HashMap();
        //get identifications of uncached attributes
        String oid = entryId.indexOf(".") < 0 ? entryId : entryId.substring(0, entryId.indexOf("."));
        
        if (uncachedAttributes.get(oid) != null) {
            Map uncached = (HashMap)uncachedAttributes.get(oid);
            for(int i = 0; i < attributes.length; i++) {
                //have to check if the attributes are indexed...
                String attName = attributes[i];
                // An indexed name such as "ifDescr.2" is looked up as "ifDescr" but returned under
                // the full requested name.
                if (attName.indexOf('.') >= 0) {
                    attName = attName.substring(0, attName.indexOf('.')); //use the name of the indexed attribute
                }
                
                //all cached attributes from caller should be in values, otherwise return empty Map
                if (values.get(attName) == null && uncached.get(attName) == null) {
                    return new HashMap();
                }
                
                if (uncached.get(attName) == null) { //if not in uncached array, add cached value
                    newValues.put(attributes[i], values.get(attName));
                } else {
                    newValues.put(attributes[i], "UNCACHED");
                }
            }
        } else {
            // Without an uncached list, names are looked up verbatim and missing ones map to null.
            for(int i = 0; i < attributes.length; i++) {
                newValues.put(attributes[i], values.get(attributes[i]));
            }
        }
        
        return newValues;
    }
    
    /**
     * Gets a list of cached entries
     */
    public CachedIterator getCachedEntries(String entryKey) {
        requests++;
        
        ArrayList entryKeys = new ArrayList();
        // The filter covers the table key before the first "." with the full key as filter string
        // and no pattern.
        String oid = entryKey.indexOf(".") < 0 ? entryKey : entryKey.substring(0, entryKey.indexOf("."));
        
        SNMPCacheFilter filter = new SNMPCacheFilter(oid, entryKey, null);
        Map filters = (HashMap)getFiltered(filter);
        
        // A missing or incomplete filter set is a miss; the returned iterator has no cache, filter
        // or keys.
        if (filters == null || filter.isComplete() == false) {
            return new CachedSNMPIterator(null,
                null, (AxxIterator)null);
        }
        
        hits++;
        Iterator keys = filters.keySet().iterator();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            // Assumes every ID in a filter set is still in entries; an ID left behind would throw
            // here.
            synchronized (entries) {
                ((AxxCacheEntry)entries.get(key)).accessed();
            }
            
            String OID = key;
            entryKeys.add(OID);
        }
        return new CachedSNMPIterator(this, filter,
                                  new AxxIteratorWrapper(entryKeys));
    }
    
    /**
     * Gets a list of cached entries
     */
    public CachedIterator getCachedEntries(AxxCacheFilter filter) {
        requests++;
        
        ArrayList entryKeys = new ArrayList();
        
        Map filters = (HashMap)getFiltered((SNMPCacheFilter)filter);
        
        if (filters == null || filter.isComplete() == false) {
            return new CachedSNMPIterator(null,
                null, (AxxIterator)null);
        }
        
        hits++;
        Iterator keys = filters.keySet().iterator();
    
        while(keys.hasNext()) {
            String key = (String)keys.next();
            synchronized (entries) {
                ((AxxCacheEntry)entries.get(key)).accessed();
            }
            
            String OID = key;
            entryKeys.add(OID);
        }
        return new CachedSNMPIterator(this, (SNMPCacheFilter)filter,
                                  new AxxIteratorWrapper(entryKeys));
    }
    
    /**
     * Gets a list of cached entries that were cached with the
     * supplied filter, within a specified subtree. The filter String can
     * be any string, although the object must be able to handle a compareTo
     * operation to be able to compare this filter with objects in a map
     * of filters
     */
    public CachedIterator getCachedEntries(AxxCacheFilter filter, String fromOid) {
        requests++;
        ArrayList entryKeys = new ArrayList();
        
        Map filters = (HashMap)getFiltered((SNMPCacheFilter)filter);
        
        if (filters == null || filter.isComplete() == false) {
            return new CachedSNMPIterator(null,
                null, (AxxIterator)null);
        }
        
        hits++;
        Iterator keys = filters.keySet().iterator();
    
        while(keys.hasNext()) {
            String key = (String)keys.next();
            synchronized (entries) {
                ((AxxCacheEntry)entries.get(key)).accessed();
            }
            
            String OID = key;
            // Only entries lying strictly below fromOid are listed.
            if (SNMPCacheFilter.isContinuation(fromOid, key)) {
                entryKeys.add(OID);
            }
        }
        return new CachedSNMPIterator(this, (SNMPCacheFilter)filter,
                                  new AxxIteratorWrapper(entryKeys));
    }
    
    /**
     * Fetch the map of entries that belongs to the filter. If the filter is not
     * stored, it is stored with the entries of the stored filters it matches.
     * @param filter. A filter to lookup.
     * @return The cached entries that matches the filter
     */
    private Map getFiltered(SNMPCacheFilter filter) {
        //if the exact filter can be found, there is no more to be done...
        Map filters = null;
        synchronized (filtered) {
            // Returns at once only when this exact filter is stored and still complete.
            if (filter.isComplete() == true && filtered.get(filter) != null) {
                return (Map)filtered.get(filter);
            }
            
            Iterator iter = filtered.keySet().iterator();
            
            while (iter.hasNext()) {
                SNMPCacheFilter f = (SNMPCacheFilter)iter.next();
                // An equal stored filter that is complete marks the caller's filter complete and
                // shares the stored ID set.
                if (f.compareTo(filter) == 0 && f.isComplete() == true) {
                    filter.setCompleteness(true);
                    return (Map)filtered.get(f);
                }
                
            }
            
            //then we have to find all the filters that matches the filter...
            Iterator iter1 = filtered.keySet().iterator();
            
            while (iter1.hasNext()) {
                SNMPCacheFilter f = (SNMPCacheFilter)iter1.next();
                // A stored filter the new one matches supplies its IDs in a copy stored under the
                // new filter; if several match, the last one visited wins.
                if (f.compareTo(filter) > 0) {
                    //found a filter, check - and add entries only matching the right filter
                    Map allFilters = (Map)filtered.get(f);
                    filters = new HashMap();
                    Iterator it = allFilters.keySet().iterator();
                    while (it.hasNext()) {
                        String key = (String)it.next();
                        filters.put(key, key);
                    }
                    filter.setCompleteness(true);
                }
            }
            // Stored once the key iteration over filtered has finished.
            if (filters != null) {
                filtered.put(filter, filters);
            }
            // null when no stored filter covers the request.
            return filters;
        }
    }
    
    /**
     * Initialize this cache
     */
    public void init() {
        //not used yet
    }
    
    /**
     * Invalidates an entry, this means the data is no longer fresh, but CAN be refreshed
     */
    public void invalidate(Object entryKey) {
        synchronized (entries) {
            AxxCacheEntry entry = (AxxCacheEntry)entries.get(entryKey);
            if (entry != null) {
                entry.setInvalid();
            }
        }
    }
    
    /**
     * Causes the cache to reload invalid entries when next request is done
     */
    public synchronized void reload(Object entryKey) {
    }
    
    /**
     * Flushes all entries and filters
     */
    public void flush() {
        synchronized (entries) {
            // Clears both maps but leaves size unchanged.
            entries.clear();
            filtered.clear();
        }
    }
    
    /**
     * Called to inform that notifications referencing this cache have been detected.
     */
    public synchronized void notificationsDetected(boolean value) {
    }
    
    /**
     * Find all the filters where the entry is cached
     * @param entry. The cache entry to use in the search
     * @return An array containing filters holding the entry.
     */
    public AxxCacheFilter[] findEntryFilters(AxxCacheEntry entry) {
        AxxCacheFilter [] filtersFound = new AxxCacheFilter[0];
        String filterString = entry.getId();
        
        Vector filters = new Vector();
        synchronized (filtered) {
            Iterator iter = filtered.keySet().iterator();
            while (iter.hasNext()) {
                AxxCacheFilter key = (AxxCacheFilter)iter.next();
                if (((HashMap)filtered.get(key)).containsKey(filterString)) {
                    filters.add(key);
                }
            }
        }

        if (filters.size() > 0) {
            filtersFound = new AxxCacheFilter[filters.size()];
            filters.copyInto(filtersFound);
        }
        
        return filtersFound;
    }
    
    /**
     * Find all the stored filters that matches the filter
     * @return an array of AxxCacheFilter objects matching the filter
     */
    public AxxCacheFilter[] findMatchingFilters(AxxCacheFilter filterToMatch) {
        AxxCacheFilter [] filtersFound = new AxxCacheFilter[0];
         
        Vector filters = new Vector();
        synchronized (filtered) {
            Iterator iter = filtered.keySet().iterator();
            while (iter.hasNext()) {
                AxxCacheFilter key = (AxxCacheFilter)iter.next();
                // Takes stored filters equal to (0) or covering (1) the given filter.
                if (key.compareTo(filterToMatch) >= 0) {
                    filters.add(key);
                }
            }
        }

        if (filters.size() > 0) {
            filtersFound = new AxxCacheFilter[filters.size()];
            filters.copyInto(filtersFound);
        }
        
        return filtersFound;
    }
    
    
    /**
     * Find the entry with the given ID, or else the first entry whose expanded ID equals it.
     * @param entryId. A cache entry ID to search for.
     * @return an AxxCacheEntry or null.
     */
    public AxxCacheEntry findMatchingEntry(String entryId) {
        synchronized (entries) {
            AxxCacheEntry match = (AxxCacheEntry)entries.get(entryId);
            if (match != null) {
                return match;
            }
            Iterator iter = entries.keySet().iterator();
            while (iter.hasNext()) {
                String oid = (String)iter.next();
                // Second pass compares the requested ID with each stored ID after expansion; the
                // first match in hash order is returned.
                if (entryId.equals(expandOid(oid))) {
                    return (AxxCacheEntry)entries.get(oid);
                }
            }
            return null;
        }
    }
    
    /**
     * Expands an oid after the ":" by dropping zeros that do not belong to a number;
     * such a zero acts as a "." separator unless one already precedes it.
     * @param oid. An oid string to convert
     * @return The expanded oid string
     */
    private String expandOid(String oid) {
        // Text up to and including the first ":" is kept as is; with no ":" the scan starts at
        // position 0.
        int oidIndex = oid.indexOf(":") + 1;
        String expandedOid = oid.substring(0, oidIndex);
        boolean isNumber = false;
        for (int index = oidIndex; index < oid.length(); index++) {
            // A '0' not followed by '.' and not inside a number becomes a single "."; for example
            // ":1.02" keeps "1." and drops the 0, giving ":1.2".
            if (index < oid.length()-1 && oid.charAt(index) == '0'
                    && oid.charAt(index + 1) != '.' && isNumber == false) {
                if (expandedOid.charAt(expandedOid.length()-1) != '.') {
                    expandedOid += '.';
                }
            } else {
                expandedOid += oid.charAt(index);
                if (oid.charAt(index) == '.') {
                    isNumber = false;
                } else if (oid.charAt(index) != '0') {
                    isNumber = true;
                }
            }
        }
        return expandedOid;
    }
    
    /**
     * Adds an entry to this cache
     *
     */
    @Override
    public void addEntry(AxxCacheFilter filter, AxxCacheEntry entry) {
        synchronized(entries) {
            Map values = entry.getValues();
            String entryId = entry.getId();
            
            //add to cache if not already in it
            
            if (entries.containsKey(entryId) == false) {
                // Counted before the entry is put, so replacing an existing ID does not grow size.
                size++;
            }
            
            //the filter oid is the configuration key, the configuration value holds the TTL
            String oid = ((SNMPCacheFilter)filter).getOID();
            if (oid.indexOf(".") > 0) {
                oid = oid.substring(0, oid.indexOf("."));
            }
            Long ttl = null;
            try {
                // The TTL is stored in the entry's values; a missing or unparsable configuration
                // value falls back to 60.
                ttl = new Long(Long.parseLong((String)supportedOIDS.get(oid)));
            } catch (Throwable t) {
                ttl = new Long(60);
            }
            values.put("TimeToLive", ttl);

            if (uncachedAttributes.get(oid) != null) {
                Map uncached = (HashMap)uncachedAttributes.get(oid);
                Iterator iter = uncached.keySet().iterator();
                while (iter.hasNext()) {
                    String attId = (String)iter.next();
                    // Configured uncached attributes are dropped before the entry is stored.
                    values.remove(attId);
                }
            }

            // Rebuilt as a plain AxxCacheEntry, so any subclass of the supplied entry is not kept.
            entry = new AxxCacheEntry(entryId, values);
            
            //if the exact filter is not found, it must be stored, find all matching filters
            //and give them the entry
            synchronized (filtered) {
                //there is no need looping if the filter exists
                if (filtered.get(filter) != null || filtered.containsKey(filter) == true) {
                    
                    AxxCacheFilter [] matchingFilters = findMatchingFilters(filter);
                    if (matchingFilters.length > 0) {
                        for(int i = 0; i < matchingFilters.length; i++) {
                            Map filteredEntry = (HashMap)filtered.get(matchingFilters[i]);
                            filteredEntry.put(entry.getId(), entry.getId()); //add entry id only
                            // Every filter that received the ID is marked incomplete, since its
                            // set may not hold the whole result any more.
                            matchingFilters[i].setCompleteness(false);
                            //as the new entry might match already cached entries..
                        }
                    }
                    entries.put(entry.getId(), entry);
                } else {
                    //not supported by current filter set, find the matching filters and give them the entry
                    AxxCacheFilter [] matchingFilters = findMatchingFilters(filter);
                    if (matchingFilters.length > 0) {
                        for(int i = 0; i < matchingFilters.length; i++) {
                            Map filteredEntry = (HashMap)filtered.get(matchingFilters[i]);
                            filteredEntry.put(entry.getId(), entry.getId()); //add entry id only
                            matchingFilters[i].setCompleteness(false);
                        }
                    }
                    
                    Map newEntry = new HashMap();
                    newEntry.put(entry.getId(), entry.getId());
                    //the whole set provided by the filter is in the cache
                    filtered.put(filter, newEntry);
                    entries.put(entry.getId(), entry);
                }
            }
        }
    }
    
    /**
     * Remove a specific entry from this cache
     */
    public void removeEntry(AxxCacheEntry entry) {
        if (entry != null) {
            // The filter lookup and the removal lock filtered and entries separately, so the two
            // steps are not atomic.
            AxxCacheFilter [] filters = findEntryFilters(entry);
            if (filters.length > 0) {
                synchronized (filtered) {
                    for(int i = 0; i < filters.length; i++) {
                        ((Map)filtered.get(filters[i])).remove(entry.getId());
                        filters[i].setCompleteness(false);
                    }
                }
            }
            synchronized (entries) {
                entries.remove(entry.getId());
            }
            
            // Decremented even when the ID was not in entries.
            size--;
        }
        
    }
    
    private void setId(String id) {
        this.id = id;
    }
    
    /**
     * The hit ratio measures the rate of how many of the requests
     * were fulfilled by cached entries
     */
    public double hitRatio() {
        // Yields NaN when no requests have been made yet.
        return hits * 1.0D/requests;
    }
    
    /**
     * Checks if a specified entry is supported by this cache
     *
     */
    public boolean isSupported(String entryId) {
        return false;
    }
    
    /**
     * Gets a Map of all entries cached in this cache.
     */
    public Map getAllEntries() {
        Map allEntries = new HashMap();
        synchronized (entries) {
            allEntries.putAll(entries);
        }
        return allEntries;
    }
    
    /**
     * Gets the most volatile entries within this cache.
     * @param numberOfEntriesToFind. The maximum number of entries to return.
     * @param minRTL. If > 0, all entries with a lower right to live are returned instead.
     */
    public List getMostVolatileEntries(long numberOfEntriesToFind, double minRTL) {
        Vector volatileEntries = new Vector();
        AxxCacheEntry firstEntry = null, lastEntry = null;
        double frtl = 0.0D, lrtl = 0.0D;
        synchronized (entries) {
            Iterator iter = entries.values().iterator();
            while (iter.hasNext()) {
                // With a positive minRTL every entry below it is returned, unsorted and without
                // the count limit.
                if (minRTL > 0) {
                    AxxCacheEntry entry = (AxxCacheEntry)iter.next();
                    if (entry.getRightToLive() < minRTL) {
                        volatileEntries.add(entry);
                    }
                } else { //get the specified number of entries
                    AxxCacheEntry entry = (AxxCacheEntry)iter.next();
                    // Otherwise the list is kept sorted by increasing right to live, holding at
                    // most numberOfEntriesToFind entries.
                    if (volatileEntries.size() > 0) {
                        double rtl = entry.getRightToLive();
                        if (rtl <= frtl) {
                            volatileEntries.insertElementAt(entry, 0); //sort by increasing RTL
                            firstEntry = entry;
                            frtl = firstEntry.getRightToLive();
                            if (volatileEntries.size() > numberOfEntriesToFind) {
                                volatileEntries.remove(volatileEntries.size() - 1);
                                lastEntry = (AxxCacheEntry)volatileEntries.lastElement();
                                lrtl = lastEntry.getRightToLive();
                            }
                        } else if (rtl >= lrtl) {
                            // An entry at or above the current highest value is added only while
                            // there is room.
                            if (volatileEntries.size() < numberOfEntriesToFind) {
                                volatileEntries.add(entry); //sort by increasing RTL
                                lastEntry = entry;
                                lrtl = lastEntry.getRightToLive();
                            }
                        } else if (rtl > frtl && rtl < lrtl) {
                            //find the first entry with a higher RTL
                            int position = 0;
                            // The search starts at 1 and position stays 0 if nothing higher is
                            // found.
                            for (int i = 1; i < volatileEntries.size(); i++) {
                                if (((AxxCacheEntry)volatileEntries.get(i)).getRightToLive() > rtl) {
                                    position = i;
                                    break;
                                }
                            }
                            volatileEntries.insertElementAt(entry, position); //sort by increasing RTL
                            if (volatileEntries.size() > numberOfEntriesToFind) {
                                volatileEntries.remove(volatileEntries.size() - 1);
                                lastEntry = (AxxCacheEntry)volatileEntries.lastElement();
                                lrtl = lastEntry.getRightToLive();
                            }
                        }
                    } else {
                        volatileEntries.add(entry);
                        firstEntry = entry;
                        lastEntry = entry;
                        frtl = firstEntry.getRightToLive();
                        lrtl = lastEntry.getRightToLive();
                    }
                }
            }
        }
        
        return volatileEntries;
    }
    
    /**
     * Gets the list of expired entries within the cache.
     */
    public List getExpiredEntries() {
        Vector volatileEntries = new Vector();
        synchronized (entries) {
            Iterator iter =    entries.values().iterator();
            while (iter.hasNext()) {
                Object nextEntry = iter.next();
                if (nextEntry != null) {
                    AxxCacheEntry entry = (AxxCacheEntry)nextEntry;
                    if (entry.isExpired() == true) {
                        volatileEntries.add(entry);
                    }
                }
            }
        }
        
        return volatileEntries;
    }

    public Map getFilters() {
        Map rc = new HashMap();
        synchronized (filtered) {
            rc.putAll(filtered);
        }
        return rc;
    }    

    public Map getEntries() {
        Map rc = new HashMap();
        synchronized (entries) {
            rc.putAll(entries);
        }
        return rc;
    }
    
    public List getUncachableAttributes(String entryKey) {
        String cfgKey = extractConfigurationKey(entryKey);
        Map uncached = (Map)uncachedAttributes.get(cfgKey);
        if ((uncached != null) && (uncached.size() > 0)) {
            List rc = new ArrayList();
            rc.addAll(uncached.keySet());
            return rc;
        }
        return Collections.EMPTY_LIST;
    }
    
    protected String extractConfigurationKey(String entryKey) {
        // The same "part before the first '.'" rule is used for configuration lookups throughout
        // this class.
        String configKey = entryKey.indexOf(".") < 0 ? entryKey : entryKey.substring(0, entryKey.indexOf("."));
        return configKey;
    }
}
