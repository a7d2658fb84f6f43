/*
 * Caching wrapper around another SnmpAdapter. Single and multi OID reads, the row-limited table
 * read and most index-table lookups first ask an SnmpCacheHandler. Only on a miss do they call the
 * wrapped adapter, and they then store what it returns. Writes pass through to the wrapped adapter
 * and then evict the written OIDs from the cache. All other methods delegate to the wrapped
 * adapter without touching the cache, including the table iterators, bulk reads and the prevIndex
 * and fromOid variants.
 */
package no.dravivio.il.snmp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.cache.SnmpCacheHandler;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SimplifiedCachedSNMPAdapter implements SnmpAdapter {

    private final static Logger logger = Logger.getLogger(SimplifiedCachedSNMPAdapter.class);
    /**
     * Sentinel for a cache miss. Because it is null, a null held in the cache cannot be told apart
     * from a miss, so such OIDs are fetched from the node again on every call.
     */
    private final static Object NOT_IN_CACHE = null;

    private SnmpCacheHandler cacheHandler;
    private SnmpAdapter adapter;

    /**
     * The wrapped adapter must be an AbstractSnmpAdapter, because the cache handler is built from
     * a cast of it; any other implementation fails here with ClassCastException.
     */
    public SimplifiedCachedSNMPAdapter(SnmpAdapter ad, String eqType, ComProperties props) {
        adapter = ad;
        cacheHandler = new SnmpCacheHandler((AbstractSnmpAdapter) adapter, eqType, false);
    }

    public SnmpAdapter getAdapter() {
        return adapter;
    }

    public void connect() throws SystemException {
        adapter.connect();
    }

    public void addIpAlias(String ip) {
        adapter.addIpAlias(ip);
    }

    public void addTrapListener(TrapListener l) {
        adapter.addTrapListener(l);
    }

    protected String getDebugInfo(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * On a miss the value is fetched with the caller's supressError flag and cached under the OID
     * before it is returned. A hit never contacts the node.
     */
    public Object getAttribute(final String oid, boolean supressError, Object context) throws SystemException {
        Object v = cacheHandler.getCachedValue(oid);

        final boolean fromCache = (v != NOT_IN_CACHE);
        if(!fromCache) {
            v = adapter.getAttribute(oid, supressError, context);
            cacheHandler.setCachedValue(oid, v);
        }
        logger.debug(getDebugInfo(
                "Got %s from %s: %s",
                oid, fromCache ? "cache" : "node", v != null ? v.toString() : "null")
        );
        logger.debug(getDebugInfo(
                "Got %s from %s: %s",
                oid, fromCache ? "cache" : "node", v != null ? v.toString() : "null")
        );
        return v;
    }

    public Object getAttribute(String oid, Object context) throws SystemException {
        return getAttribute(oid, false, context);
    }

    /**
     * Splits the request into cache hits and misses and fetches all misses in one call to the
     * wrapped adapter. Each returned pair is cached and merged into a fresh map. An OID left out
     * of the node's reply is absent from the result and is not cached, so it is requested again
     * next time. An empty list returns an empty map without contacting the node.
     */
    public Map<String, Object> getAttributes(List<String> oids, boolean supressError, Object context) throws SystemException {
        logger.debug("# Get attribues START #");
        final Map<String, Object> result = new HashMap<String, Object>();
        final List<String> toGet = new LinkedList<String>();

        for(String oid : oids) {
           Object v = cacheHandler.getCachedValue(oid);

            if(v == NOT_IN_CACHE) {
                toGet.add(oid);
                continue;
            }
            result.put(oid, v);
            logger.debug(getDebugInfo("Got %s from cache: %s", oid, v == null ? "null" : v.toString()));
        }

        // The node is contacted only when at least one OID missed the cache.
        if(toGet.size() > 0) {
            Map<String, Object> getted = (Map<String, Object>) adapter.getAttributes(toGet, supressError, context);

            for(String oid : getted.keySet()) {
                Object v = getted.get(oid);
                cacheHandler.setCachedValue(oid, v);
                logger.debug(
                        getDebugInfo("Got %s from node: %s", oid, v == null ? "null" : v.toString())
                );
            }

            result.putAll(getted);
        }
        logger.debug("# Get attribues END #");
        return result;
    }

    public Map<String, Object> getAttributes(List<String> oids, Object context) throws SystemException {
        return getAttributes(oids, false, context);
    }

    public SnmpProperties getConfig() {
        return adapter.getConfig();
    }

    public String getIp() {
        return adapter.getIp();
    }

    public Set<String> getIpAliases() {
        return adapter.getIpAliases();
    }

    public String getMappingType() {
        return adapter.getMappingType();
    }

    public int getRetries() {
        return adapter.getRetries();
    }

    public MOID getRootMoid() {
        return adapter.getRootMoid();
    }

    public String getSerialNumber() {
        return adapter.getSerialNumber();
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, int start, Object context) {
        return adapter.getSnmpTableIterator(tableOid, columnOids, start, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, Object context) {
        return adapter.getSnmpTableIterator(tableOid, columnOids, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOid, String[] columnOids, String startIndex, Object context) {
        return adapter.getSnmpTableIterator(tableOid, columnOids, startIndex, context);
    }

    public String getStatistics() {
         return adapter.getStatistics();
    }

    public SnmpTable getIndexTable(String tableOid, String[] columnNames, String startIndex, Object context) {
        // Key example: tableOid "1.3.6.1.2.1.2.2" with startIndex "5" gives
        // "1.3.6.1.2.1.2.2IndexTable,5". columnNames is not part of the key, so calls that differ
        // only in columns share one entry. getIndexTable(tableOid, startIndex, context) reads and
        // writes the same keys.
        String key = tableOid + "IndexTable," + startIndex;
        Object value = cacheHandler.getCachedValue(tableOid, key);
        if(value == NOT_IN_CACHE) {
            value = adapter.getIndexTable(tableOid, columnNames, startIndex, context);
            cacheHandler.setCachedValue(tableOid, key, value);
        }
        return (SnmpTable)value;
    }

    public SnmpTable getIndexTable(String tableOid, String columnName, String startIndex, Object context) {
        return getIndexTable(tableOid, new String[] {columnName}, startIndex, context);
    }

    public SnmpTable[] getIndexTableNoWaste(String tableOid, String startIndex, Object context) {
    	return null;
    }

    /**
     * On a miss, fetches several index tables in one call. Each non-empty one is cached under the
     * first component of its first row index, so later calls for those start indexes are hits. The
     * table at position 0 is the one returned.
     */
    public SnmpTable getIndexTable(String tableOid, String startIndex, Object context) {
        String key = tableOid + "IndexTable," + startIndex;
        Object[] values = new Object[1];
        values[0] = cacheHandler.getCachedValue(tableOid, key);
        if(values[0] == NOT_IN_CACHE) {
            values = adapter.getIndexTableNoWaste(tableOid, startIndex, context);
            
            for(int i=0;i<values.length;i++) {
            	if( ((SnmpTable)values[i]).getRowCount()>0){
            		String index=((String)((SnmpTable)values[i]).getValueAt(0, 0));
            		// Only the part before the first dot is kept, e.g. a row index "7.1" gives the
            		// key suffix "7".
            		index=index.split("\\.")[0];
                	String key2= tableOid + "IndexTable," + index;
                	cacheHandler.setCachedValue(tableOid, key2, values[i]);
            	}else{
            		// An empty first table also covers the indexes up to the next one found (at most 20)
            		if(i==0 && values.length>1){
            			// Trace: startIndex "3", values[0] empty, and values[1] has first row
            			// "7.1". Then receivedIndex is 7 and noToPutInCache is 4, and the loop,
            			// starting at 1, caches the empty table under keys 4, 5 and 6; it is also
            			// stored under key 3 below. startIndex must parse as an integer here or
            			// NumberFormatException escapes.
            			int startIndexInt = Integer.parseInt(startIndex);
            			String index=((String)((SnmpTable)values[1]).getValueAt(0, 0));
            			index=index.split("\\.")[0];
            			int receivedIndex=Integer.parseInt(index);
            			int noToPutInCache= receivedIndex-startIndexInt;
            			if(noToPutInCache<0)noToPutInCache=0;
            			if(noToPutInCache>20)noToPutInCache=20;
                    	for(int ii=1;ii<noToPutInCache;ii++){
                    		String key2= tableOid + "IndexTable," + (startIndexInt + ii);
                    		cacheHandler.setCachedValue(tableOid, key2, values[0]);
                    	}
                    }
            		// An empty table, whatever its position in the array, is stored under the
            		// requested start key.
            		cacheHandler.setCachedValue(tableOid, key, values[i]);
            	}
            	
            }
            
        }
        // On a hit this is the cached table; on a miss it is the first table returned by the
        // wrapped adapter.
        return (SnmpTable)values[0];
    }

    public SnmpTable getIndexTable(String tableOid, Object context) {
        // This key has no comma or start index, so the full index table is kept apart from the
        // start-index entries.
        String key = tableOid + "IndexTable";
        Object value = cacheHandler.getCachedValue(tableOid, key);
        if(value == NOT_IN_CACHE) {
            value = adapter.getIndexTable(tableOid, context);
            cacheHandler.setCachedValue(tableOid, key, value);
        }
        return (SnmpTable)value;
    }

    /**
     * Lookups built from a previous index table always go to the wrapped adapter and are never
     * cached.
     */
    public SnmpTable getIndexTable(String tableOid, SnmpTable prevIndex, Object context) {
        return adapter.getIndexTable(tableOid, prevIndex, context);
    }

    public SnmpTable getIndexTable(String tableOid, SnmpTable prevIndex, String startIndex, Object context) {
        return adapter.getIndexTable(tableOid, prevIndex, startIndex, context);
    }

	@Override
	public SnmpTable getTable(String tableOid, String[] columnOids, int rows, Object context) {
		// Example: tableOid "T" with columns {"a","b"} gives key "T,a,b". rows is not in the key,
		// so a later call with a different row limit gets the table cached first.
		String key = tableOid + "," + StringUtils.join(columnOids, ',');
		Object value = cacheHandler.getCachedValue(tableOid, key);
		if(value == NOT_IN_CACHE) {
			value = adapter.getTable(tableOid, columnOids, rows, context);
			cacheHandler.setCachedValue(tableOid, key, value);
		}
		return (SnmpTable)value;
	}

	@Override
	public SnmpTable getTable(String tableOid, String[] columnOids, String fromOid, int rows, Object context) {
		// Reads from a start OID bypass the cache.
		return adapter.getTable(tableOid, columnOids, fromOid, rows, context);
	}

    public int getTimeout() {
        return adapter.getTimeout();
    }

    public String getType() {
        return adapter.getType();
    }

    public boolean isConnected() {
        return adapter.isConnected();
    }

    public boolean getPrivacy() {
        return adapter.getPrivacy();
    }

    public boolean isStatisticsEnabled() {
        return adapter.isStatisticsEnabled();
    }

    public void removeIpAlias(String ip) {
        adapter.removeIpAlias(ip);
    }

    public void removeTrapListener(TrapListener l) {
        adapter.removeTrapListener(l);
    }

	@Override
	public Object setAttribute(String oid, Object value, Object context, boolean supressError) throws AttributeOperationException {
		// The cache entry is removed only after the write returns; if the write throws, the old
		// cached value stays.
		Object o = adapter.setAttribute(oid, value, context, supressError);
        cacheHandler.removeCached(oid);
		return o;
	}

	@Override
	public Object setAttribute(String oid, Object value, Object context) throws AttributeOperationException {
		return setAttribute(oid, value, context, false);
	}

	@Override
	public Map<String, ? extends Object> setAttributes(
			Map<String, ? extends Object> values, Object context,
			boolean supressError) throws AttributesOperationException {
		Map<String,?> map = adapter.setAttributes(values, context, supressError);
        // Only OIDs that are keys of the returned map are evicted. Other OIDs in values keep
        // whatever was cached for them.
        for(String key : map.keySet()){
           cacheHandler.removeCached(key);	
        }
		return map;
	}

	@Override
	public Map<String, ? extends Object> setAttributes(
			Map<String, ? extends Object> values, Object context)
			throws AttributesOperationException {
		return setAttributes(values, context, false);
	}

    public void setConfig(SnmpProperties config) {
        adapter.setConfig(config);
    }

    public void setIpAliases(Set<String> ipAliases) {
        adapter.setIpAliases(ipAliases);
    }

    public void setPingEnabled(boolean enabled) {
        adapter.setPingEnabled(enabled);
    }

    public void setRootMoid(MOID moid) {
        adapter.setRootMoid(moid);
    }

    public void setStatisticsEnable(boolean enabled) {
        adapter.setStatisticsEnable(enabled);
    }

    public void shutdown() {
        adapter.shutdown();
    }

    public SnmpValueConverter getConverter() {
        return adapter.getConverter();
    }

    public Map<String, Object> getBulk(String indexPrefix, String... attNames) {
        return adapter.getBulk(indexPrefix, attNames);
    }
}
