package no.dravivio.common.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;

import org.apache.commons.collections.ListUtils;

/**
 * Keeps entries by id and filters that each map to the ids they cover; per class settings come
 * from the config.
 */
public abstract class AxxCache implements Cache {

    protected static Logger log = Logger.getLogger();

    /**
     * Key under which getCachedAttributes adds the class's uncached attribute map to the returned
     * values.
     */
    protected static final String UNCACHED_KEY = "UNCACHED";
    protected static final String TTL_KEY = "TimeToLive";

    // the cache id
    protected String id = "";

    // the equipmentType this cache is configured for
    protected String eqType = "";

    // all the cached entries
    protected Map entries = new HashMap();

    // the filters in use
    protected Map filtered = new HashMap();

    // the classes supported by this cache (eg. FT, SCC, NI..)
    protected Map supportedClasses = new HashMap();

    // map of classes (string) that contains supported attributes
    protected Map uncachedAttributes = new HashMap();

    protected long requests = 0;
    protected long hits = 0;

    /**
     * Constructor, just store input ID and set up the cache
     *
     * @param id     the id of this cache
     * @param config the configuratio to use
     */
    public AxxCache(String id, ConfigContainer config) {
        this.id = id;
        setConfig(config);
    }

    /**
     * The configuration for this cache
     *
     * @param config the configuration to use in this cache
     */
    protected void setConfig(ConfigContainer config) {
        // The config holds a map under its own id: CACHE_EQ_ID gives the equipment type, and each
        // nested map is one supported class.
        String cfgEntriesId = config.getId().getId();
        Map configEntries = (HashMap) config.get(cfgEntriesId);

        if (configEntries != null) {
            eqType = ((String) configEntries.get("CACHE_EQ_ID"));

            Iterator iter = configEntries.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();

                if (configEntries.get(key) instanceof HashMap) {
                    Map values = (HashMap) configEntries.get(key);

                    // The TTL is removed from the config map itself, so whatever remains in it is
                    // treated as uncached attributes for that class.
                    String timeToLive = (String) values.remove("CCC_ENTRY_TTL");
                    supportedClasses.put(key, timeToLive);

                    if (values.size() > 0) {
                        uncachedAttributes.put(key, values);
                    }
                }
            }
        }
    }

    /**
     * @return the id of this cache
     */
    public Object getCacheId() {
        return id;
    }

    /**
     * @return the size of this cache
     */
    public int getCacheSize() {
        // Counts entries plus filters, not distinct cached objects.
        return entries.size() + filtered.size();
    }

    /**
     * @return the filters currently in use by this cache
     */
    public Map getFilters() {
        Map rc = new HashMap();

        synchronized (this) {
            rc.putAll(filtered);
        }
        return rc;
    }

    /**
     * @return all the entries currently in this cache
     */
    public Map getEntries() {
        Map rc = new HashMap();

        synchronized (this) {
            rc.putAll(entries);
        }

        return rc;
    }

    /**
     * @return the ratio of cache requests that actually hit
     */
    public double hitRatio() {
        // Gives NaN before the first request. Reads are not synchronized.
        return hits * 1.0 / requests;
    }

    /**
     * Remove a cache entry
     *
     * @param entry the entry to remove
     */
    public synchronized void removeEntry(AxxCacheEntry entry) {

        if (entry != null) {
            AxxCacheFilter[] filters = findEntryFilters(entry);

            if (filters.length > 0) {
                for (int i = 0; i < filters.length; i++) {
                    ((Map) filtered.get(filters[i])).remove(entry.getId());
                    filters[i].setCompleteness(false);
                }
            }

            entries.remove(entry.getId());
        }
    }


    /**
     * Linear scan over all filters for the ones whose id map contains this entry.
     */
    protected synchronized AxxCacheFilter[] findEntryFilters(AxxCacheEntry entry) {
        AxxCacheFilter[] filtersFound = new AxxCacheFilter[0];
        String filterString = entry.getId();
        Vector filters = new Vector();

        Iterator iter = filtered.keySet().iterator();
        while (iter.hasNext()) {
            AxxCacheFilter key = (AxxCacheFilter) iter.next();

            if ((((HashMap) filtered.get(key)).containsKey(filterString))) {
                filters.add(key);
            }
        }

        if (filters.size() > 0) {
            filtersFound = new AxxCacheFilter[filters.size()];
            filters.copyInto(filtersFound);
        }

        return filtersFound;
    }

    /**
     * Get the entries that have expired
     *
     * @return the list of expired entries
     */
    public List getExpiredEntries() {
        // Locks on the cache, so it is excluded from the synchronized methods that change the map.
        Vector volatileEntries = new Vector();

        synchronized (this) {
            Iterator iter = entries.values().iterator();
            while (iter.hasNext()) {
                AxxCacheEntry entry = (AxxCacheEntry) iter.next();

                if (entry.isExpired() == true) {
                    volatileEntries.add(entry);
                }
            }
        }

        return volatileEntries;
    }

    /**
     * Finds a matching entry based on the entry id given
     *
     * @param entryId the entry id to match
     */
    public synchronized AxxCacheEntry findMatchingEntry(String entryId) {

        Iterator iter = entries.keySet().iterator();
        // while there's more attributes to check match for...

        while (iter.hasNext()) {
            String oid = (String) iter.next();

            // Matches the id as stored or in its expanded form. Returns the first match, in no
            // particular order.
            if (entryId.equals(expandOid(oid)) || entryId.equals(oid)) {
                return ((AxxCacheEntry) entries.get(oid));
            }
        }

        return null;
    }

    /**
     * @param filter the filter to match
     * @return the set of filters with this filter as subset
     */
    public synchronized AxxCacheFilter[] findMatchingFilters(AxxCacheFilter filter) {
        AxxCacheFilter[] filtersFound = new AxxCacheFilter[0];
        Vector filters = new Vector();

        Iterator iter = filtered.keySet().iterator();
        while (iter.hasNext()) {
            AxxCacheFilter key = (AxxCacheFilter) iter.next();

            // Collects filters that compare as equal to or greater than the given one, including
            // the filter itself if present.
            if (key.compareTo(filter) >= 0) {
                filters.add(key);
            }
        }

        if (filters.size() > 0) {
            filtersFound = new AxxCacheFilter[filters.size()];
            filters.copyInto(filtersFound);
        }

        return filtersFound;
    }


    /**
     * Finds a matching entry based on the id and filter given
     *
     * @param entryKey the entry to match
     * @return thea entry matchin input entry id, null if not existing
     */
    public synchronized Object getCachedEntry(Object entryKey) {
        // Counts every lookup; only valid, unexpired hits count toward hits.
        requests++;
        AxxCacheEntry entry = (AxxCacheEntry) (entries.get(entryKey));

        if ((entry == null) || (entry.isExpired() == true)) {
            // the entry may be in the process of expiration
            // in that case it doesnt match the filter, but if the
            // entry is existing we can still use it (?)
            if ((entry != null) &&
                    (entry.isExpired() == true)) {
                // An expired entry is removed when it is read, so it is never returned.
                removeEntry(entry);
                entry = null;
            }
        } else {
            entry.accessed();
            hits++;
        }

        return entry;
    }


    /**
     * Method retrieves an entry matching the entry id and filter
     *
     * @param entryId the entry to search for
     * @return the matching entry, an empty map in case no matching entry was found, never null
     */
    public synchronized Map getCachedAttributes(String entryId) {
        Map values;

        requests++;

        // An expired entry is removed when it is read, so it is never returned.
        AxxCacheEntry entry = (AxxCacheEntry) (entries.get(entryId));

        if ((entry != null) && (entry.isExpired() == true)) {
            removeEntry(entry);
            entry = null;
        }

        if (entry == null) {
            return new HashMap();
        }

        // getValues also updates the access time and count, and accessed() below counts again, so
        // one read adds two.
        values = entry.getValues();

        String configKey = extractConfigurationKey(entryId);
        // do we have any uncachable elements? if so, add an UNCACHED entry
        // into the values set
        if (uncachedAttributes.get(configKey) != null) {
            // add the key/value in an UNCACHED map within the map

            values.put(
                    UNCACHED_KEY,
                    ((HashMap) uncachedAttributes.get(configKey)));
        }

        hits++;

        entry.accessed();

        return values;
    }

    protected abstract String extractConfigurationKey(String entryId);

    protected abstract String expandOid(String oid);

    /**
     * @param entryKey the entry to get uncachable object for
     * @return a list of uncachable attributes matching the input id,
     *         an empty list if no match exists
     */
    public List getUncachableAttributes(String entryKey) {
        String cfgKey = extractConfigurationKey(entryKey);

        Map uncached = (Map) uncachedAttributes.get(cfgKey);

        if ((uncached != null) &&
                (uncached.size() > 0)) {
            List rc = new ArrayList();
            rc.addAll(uncached.keySet());

            return rc;
        } else {
            // Shared immutable empty list; callers must not add to it.
            return ListUtils.EMPTY_LIST;
        }
    }

    /**
     * Find the entry matching the given id and mark it as dirty
     *
     * @param entryKey the entry id to be invalidated
     */
    public synchronized void invalidate(Object entryKey) {
        AxxCacheEntry entry = (AxxCacheEntry) entries.get(entryKey);
        if (entry != null) {
            // Only marks the entry invalid. It stays stored until removed, and getCachedEntry
            // still returns it because only expiry is checked there.
            entry.setInvalid();
        } else {
            log.warn("invalidate: No entry found:'" + entryKey + "'");
        }
    }

    /**
     * Add an entry to the cache
     *
     * @param filter the filter related to the entry
     * @param entry  the entry to add
     */
    public synchronized void addEntry(AxxCacheFilter filter, AxxCacheEntry entry) {
        Map values = entry.getValues();
        String entryId = entry.getId();
        String classId = filter.getClassId();

        Long ttl = null;
        try {
            // Uses the class TTL in seconds. A missing or unparseable value falls back to 60 s,
            // for example "120" gives 120 s.
            ttl = new Long(Long.parseLong((String) supportedClasses.get(classId)));
        } catch (Throwable t) {
            // default is 60 seconds
            ttl = new Long(60);
        }

        values.put(TTL_KEY, ttl);

        // do we have any uncachable elements?
        if (uncachedAttributes.get(classId) != null) {
            // remove them from the cached values entry
            Map uncached = (HashMap) uncachedAttributes.get(classId);
            Iterator iter = uncached.keySet().iterator();
            while (iter.hasNext()) {
                String attId = (String) iter.next();
                // Uncached attributes are removed from the caller's values map before it is
                // stored.
                values.remove(attId);
            }
        }
        // The entry is rebuilt from the values, so the TTL key is consumed and the access count
        // starts again at 1.
        entry = new AxxCacheEntry(entryId, values);

        // The containsKey check also covers a filter that is present with a null map.
        if ((filtered.get(filter) == null) &&
                !(filtered.containsKey(filter))) {
            // the filter is new, does it match any existing filters already there?
            AxxCacheFilter[] matchingFilters = findMatchingFilters(filter);

            if (matchingFilters.length > 0) {
                for (int i = 0; i < matchingFilters.length; i++) {
                    Map filteredEntry = ((HashMap) filtered.get(matchingFilters[i]));
                    // add the new entry to the existing filters
                    filteredEntry.put(entry.getId(), entry.getId());

                    // mark the filter as no longer complete
                    matchingFilters[i].setCompleteness(false);
                }
            }

            Map newEntry = new HashMap();
            newEntry.put(entry.getId(), entry.getId());
            // A new filter maps only this entry's id.
            filtered.put(filter, newEntry);
            entries.put(entry.getId(), entry);
        } else {
            // filter is known, check if there's other filters that can be used
            // arising for this entry
            AxxCacheFilter[] matchingFilters = findMatchingFilters(filter);

            if (matchingFilters.length > 0) {
                for (int i = 0; i < matchingFilters.length; i++) {
                    // add the entry to the filter map
                    Map filteredEntry = ((HashMap) filtered.get(matchingFilters[i]));
                    filteredEntry.put(entry.getId(), entry.getId());

                    // update the filter completeness
                    matchingFilters[i].setCompleteness(false);
                }
            }

            // save the entry in the entries cache
            entries.put(entry.getId(), entry);
        }
    }

    /**
     * Get a list of entries that will expire soonest
     *
     * @param numberOfEntriesToFind the number of entries to return in the list
     * @param minRTL if above 0, return all entries with a lower right to live instead
     */
    public List getMostVolatileEntries(long numberOfEntriesToFind, double minRTL) {
        Vector volatileEntries = new Vector();
        AxxCacheEntry firstEntry = null;
        AxxCacheEntry lastEntry = null;
        double frtl = 0;
        double lrtl = 0;

        // Run through the existing entries
        synchronized (this) {
            Iterator iter = entries.values().iterator();

            while (iter.hasNext()) {

                // by default, the minimum RTL is not used. The list returned
                // by this method will have a max size of numberOfEntriesToFind
                if (minRTL > 0) {
                    AxxCacheEntry entry = (AxxCacheEntry) iter.next();

                    // is the entries RTL below the current min?
                    if (entry.getRightToLive() < minRTL) {
                        volatileEntries.add(entry);
                    }
                } else {
                    AxxCacheEntry entry = (AxxCacheEntry) iter.next();

                    if (volatileEntries.size() > 0) {
                        double rtl = entry.getRightToLive();

                        // A value no higher than the first entry's goes to the front; the tail is
                        // trimmed if the list grows too long.
                        if (rtl <= frtl) {
                            // if we get here: the entry has lower RTL than the
                            // first entry in the array - put at position 0
                            volatileEntries.insertElementAt(entry, 0);
                            firstEntry = entry;
                            frtl = firstEntry.getRightToLive();

                            // if this increases the size of the list making it larger
                            // than the defined number of entries - shrink it
                            if (volatileEntries.size() > numberOfEntriesToFind) {
                                volatileEntries.remove(volatileEntries.size() - 1);
                                lastEntry = ((AxxCacheEntry) volatileEntries.lastElement());
                                lrtl = lastEntry.getRightToLive();
                            }
                        } else if (rtl >= lrtl) {
                            // A value at or above the last entry's is only appended while there is
                            // room.
                            if (volatileEntries.size() < numberOfEntriesToFind) {
                                volatileEntries.add(entry);
                                lastEntry = entry;
                                lrtl = lastEntry.getRightToLive();
                            }
                        } else if (rtl > frtl &&
                                rtl < lrtl) {
                            // if we get here: the entry has lower RTL than the last entry
                            // in the array. We must find the correct position
                            int position = 0;
                            // Finds the first element with a higher right to live. Position stays
                            // 0 if none is found, although the bounds checked above make that
                            // unlikely.
                            for (int i = 1; i < volatileEntries.size(); i++) {
                                if (((AxxCacheEntry) volatileEntries.get(i)).getRightToLive() > rtl) {
                                    // found the correct position, insert it and move all after to the right
                                    position = i;
                                    break;
                                }
                            }
                            volatileEntries.insertElementAt(entry, position);

                            // if this increases the size of the list making it larger
                            // than the defined number of entries - shrink it
                            if (volatileEntries.size() > numberOfEntriesToFind) {
                                volatileEntries.remove(volatileEntries.size() - 1);
                                lastEntry = ((AxxCacheEntry) volatileEntries.lastElement());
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
     * Flush the entire cache.
     * Note that this operation should be invoked only when there
     * has been a general configuration change or similar
     */
    public synchronized void flush() {
        // Filters and entries are cleared together so no filter points to a missing id.
        filtered.clear();

        entries.clear();
    }
}
