/*
 * Process-wide singleton holding parsed history DM record rows, keyed by table-row MOID, together
 * with the listeners told about cache changes. The live listener list and data map are handed out
 * directly: callers register listeners by adding to the list and read rows from the map. Neither
 * collection is synchronized.
 */
package com.ericsson.client.appl.soam;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.ICacheListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MOID;

public class HistoryDMRecordDataStore
{
    private List<ICacheListener> cacheListeners = new ArrayList<ICacheListener>();

    private Map<MOID, List<Map<String, Object>>> data = new HashMap<MOID, List<Map<String, Object>>>();

    private static HistoryDMRecordDataStore instance = new HistoryDMRecordDataStore();

    private HistoryDMRecordDataStore()
    {
    }

    public List<ICacheListener> getCacheListeners()
    {
        return cacheListeners;
    }

    public static HistoryDMRecordDataStore getInstance()
    {
        return instance;
    }

    public void clearAll()
    {
        data.clear();
    }

    /**
     * Replaces any row list already stored under the same MOID rather than merging with it.
     */
    public void update(MOID moid, List<Map<String, Object>> value)
    {
        data.put(moid, value);
    }

    public Map<MOID, List<Map<String, Object>>> getHistoryDMRData()
    {
        return this.data;
    }

    /**
     * Listeners are called on the caller's thread in the order they were added to the list.
     */
    public void fireCacheEvent(CacheEvent e)
    {
        for (ICacheListener listener : cacheListeners)
        {
            listener.onCacheEvent(e);
        }
    }
}
