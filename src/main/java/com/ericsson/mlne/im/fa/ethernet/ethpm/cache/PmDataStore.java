/*
 * Process-wide cache holding one PmData of interval tables keyed by PmDataTableHeader, created
 * lazily by getInstance. update hands incoming data and interval bounds to an EthernetPmUpdater
 * that merges them into the stored PmData in place. getPmData builds a header from its filters and
 * returns a new PmData holding a slice of that table. The list overload queries every filter
 * combination and merges the hits, and listeners in a shared list are called in order by
 * fireCacheEvent.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.im.common.TimeZoneDate;

public class PmDataStore{

    private static PmDataStore instance = null;
    /**
     * getData returns this live object, so callers see and can change the cache directly.
     */
    private PmData data = new PmData();
    /**
     * getCacheListeners returns this same list, so adding to it registers a listener.
     */
    private List<ICacheListener> cacheListeners = new ArrayList<ICacheListener>();
    private IPmDataUpdater manager = new EthernetPmUpdater();

    public List<ICacheListener> getCacheListeners() {
        return cacheListeners;
    }

    public PmData getData() {
        return data;
    }

    private PmDataStore() {}

    /**
     * Index 0 is the newest interval, so beginInterval is the older, larger bound; subList runs
     * from endInterval to beginInterval inclusive, capped at the table size. Returns null if
     * endInterval is past the table size; subList throws if endInterval exceeds beginInterval+1.
     */
    public PmData getPmData(String localDnFilter, String objLdnFilter, String typeFilter, Long durationFilter, int beginInterval, int endInterval) {
        PmDataTableHeader dataTableHeader = new PmDataTableHeader(localDnFilter, objLdnFilter, typeFilter, durationFilter);
        PmDataTable dataTable = this.data.get(dataTableHeader);
        if(dataTable == null || endInterval > dataTable.size()){
            return null;
        }
        PmData data = new PmData();
        // Example: with 10 rows, beginInterval 20 and endInterval 3, rows 3 through 9 are
        // returned.
        List<PmDataTableRow> rows = dataTable.subList(endInterval, (beginInterval+1)>dataTable.size()?dataTable.size():beginInterval+1);
        PmDataTable returned = new PmDataTable();
        returned.setSwVersion(dataTable.getSwVersion());
        returned.setUserLabel(dataTable.getUserLabel());
        // The slice keeps the table's labels, but its rows are the same objects as in the cache.
        returned.addAll(rows);
        data.put(dataTableHeader, returned);
        return data;
    }
    
    /**
     * An empty filter list yields an empty PmData; combinations with no table or an out-of-range
     * endInterval are skipped.
     */
    public PmData getPmData(List<String> localDnFilter, List<String> objLdnFilter, List<String> typeFilter, List<Long> durationFilter,int beginInterval, int endInterval) {
        PmData data = new PmData();
        for(String dn:localDnFilter){
            for(String ldn:objLdnFilter){
                for(String type:typeFilter){
                    for(Long duration:durationFilter){
                        PmData result = getPmData(dn,ldn,type,duration,beginInterval,endInterval);
                        if(result!=null){
                            data.putAll(result);
                        }
                    }
                }
            }
        }
        return data;
    }

    public void update(PmData pmData,int startInterval,int endInterval){
        manager.update(this.data,pmData,startInterval,endInterval);
    }
    
    
    public void clear(List<String> localDnFilter, List<String> objLdnFilter, List<String> typeFilter, List<Long> durationFilter,int startInterval,int endInterval) {

    }
    
    public void clearAll(){
        data.clear();
    }

    /**
     * The lock is taken only while no instance exists yet.
     */
    public static final PmDataStore getInstance() {
        if (instance == null) {
            synchronized (PmDataStore.class) {
                if (instance == null) {
                    instance = new PmDataStore();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners run synchronously on the caller's thread; an exception from one stops the rest.
     */
    public void fireCacheEvent(CacheEvent e) {
        for (ICacheListener listener : cacheListeners) {
            listener.onCacheEvent(e);
        }

    }

    public Integer[] getAvailableIntervals(String localDN, String objLdn, String type, long du, TimeZoneDate date) {
        PmDataTableHeader dataTableHeader = new PmDataTableHeader(localDN, objLdn, type, du);
        PmDataTable table = data.get(dataTableHeader);
        if(table == null){
            return new Integer[0];
        }
        // This can prepend empty slots to the cached table itself.
        return table.getAvailableIntervals(dataTableHeader.getDuration(), date);
    }
    
}
