/*
 * Wraps another SnmpAdapter and answers attribute, table and index-table reads from a per-device
 * SNMPCache where the cache supports the oid, falling back to the wrapped adapter and storing what
 * the device returns. Cache entries are keyed by row ids such as a table's Entry name, a dot and
 * the row index, and are grouped under SNMPCacheFilter objects whose completeness flag is set
 * after full table loads. Writes go to the device first and the written values are then merged
 * into the cache. Managed-object notifications invalidate, remove or mark incomplete the cached
 * data. Most remaining calls go straight to the wrapped adapter.
 */
package no.dravivio.il.snmp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.cache.AxxCacheEntry;
import no.dravivio.common.cache.AxxCacheFilter;
import no.dravivio.common.cache.CacheFactory;
import no.dravivio.common.msg.SystemException;
import no.dravivio.il.snmp.cache.CachedSNMPIterator;
import no.dravivio.il.snmp.cache.SNMPCache;
import no.dravivio.il.snmp.cache.SNMPCacheFilter;
import no.dravivio.im.common.ComProperties;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;

/**
 * Every device call goes through adapter; cache is set once in setup, which the constructor runs,
 * and each cache-aware method relies on it being non-null.
 */
public class CachedSNMPAdapter implements SnmpAdapter {

    /**
     * Class name handed to the cache factory; the result is cast to SNMPCache in setup, so the
     * factory must return that type for this name.
     */
    private static final String DEF_CACHE_CLASS = "no.dravivio.il.snmp.cache.SNMPCache";

	/**
	 * Wrapped adapter that does the device I/O; getTableOidForColumn and getSnmpTableIterator cast
	 * it to AbstractSnmpAdapter, so those paths need that subtype.
	 */
	protected SnmpAdapter adapter = null;
    /**
     * Cache chosen in setup by equipment type and device IP; shutdown closes it through the
     * factory by IP.
     */
    SNMPCache cache = null;

    /**
     * Equipment type passed to the cache factory and used in the setup failure message.
     */
    private String eqType;

    /**
     * Minimum row count of a previous index table for it to be reused
     * when building an index table.
     */
    private static int BATCH_SIZE = 10;
    /**
     * Supplies the device IP for the cache lookup in setup, so it must be assigned before setup
     * runs.
     */
    ComProperties properties = null;

    /**
     * Table ids whose full load is under way in getAttributes; while an id is present, the table
     * load is skipped and only the plain device read runs.
     */
    Map<String, String> loadingTable = new HashMap<String, String>();

	/**
	 * Fields are assigned before setup because setup reads eqType and properties; a
	 * RuntimeException from setup escapes the constructor.
	 */
	public CachedSNMPAdapter(SnmpAdapter ad, String eqType, ComProperties props){
        properties = props;
		adapter = ad;
        this.eqType = eqType;
        setup();
	}

	/**
	 * Only the wrapped adapter connects; the cache needs no connection.
	 */
	public void connect() throws SystemException {
		adapter.connect();
	}

    /**
     * will be called from the constructor
     * look up for caching service
     */
    public void setup() {
        // When the cache cannot be found, the adapter cannot work, so the failure is thrown on to
        // whoever makes the adapter.
        try {
		   	ServiceLocator locator = ServiceLocator.getInstance();
        	// A null factory would raise NullPointerException on the next line, which the catch
        	// wraps like any other failure.
        	CacheFactory factory = (CacheFactory) locator.lookup("CacheFactory", false);
            // A factory result that is not an SNMPCache fails this cast and ends up in the catch
            // as well.
            cache = (SNMPCache) factory.getCache(DEF_CACHE_CLASS, eqType, properties.getIp());
        } catch (Exception e) {
           // The cause is kept so the original lookup or cast failure stays visible to the caller.
           throw new RuntimeException("SNMP cache not available for " + eqType, e);
        }
    }
    
    /**
     * get the table oid for an oid, if the oid is a column.
     * @param	oid	A MIB oid.
     * @return	A table oid if the MIB oid is a columns oid.
     */
    public String getTableOidForColumn(String oid) {
    	String index = "";
    	// Everything after the first dot is kept as the row index; an oid without a dot has no
    	// index.
    	if(oid.indexOf('.') >= 0) {
    		index = oid.substring(oid.indexOf('.') + 1);
    	}
    	if(index != "") {
    		// Only the column name before the first dot is looked up.
    		oid = oid.substring(0, oid.indexOf('.'));
    	}
    	// An Entry name comes back as is with its index already cut off, e.g. ifEntry.3 gives
    	// ifEntry.
    	if(oid.endsWith("Entry")) {
    		return oid;
    	}
    	// Needs the wrapped adapter to be an AbstractSnmpAdapter, otherwise ClassCastException.
    	String name = ((AbstractSnmpAdapter) adapter).getTableOidForColumn(oid);
    	// Only the first Table in the name becomes Entry, e.g. ifTable gives ifEntry.
    	if(name.indexOf("Table") >= 0) {
    		name = name.replaceFirst("Table", "Entry");
    	}
    	// A name that still lacks the Entry ending is replaced by the column name, so a column
    	// with no table maps to itself.
    	name = name.endsWith("Entry")?name:oid;
    	// The index is put back, e.g. ifDescr.3 gives ifEntry.3 when the wrapped adapter maps
    	// ifDescr to ifTable.
    	if(index != "") {
    		name += "." + index;
    	}
    	return name;
    }
    
	/**
     * Gets simple attributes, from the cache where possible, otherwise from the device.
     * @param oids list of attribute ids
     * @param supressError passed on to the adapter when reading from the device
     * @param context context
     * @return Map with attribute names as keys (same as list ids) and attribute values
     */
	private Map<String, ?> getSimpleAttributes(List<String> oids, boolean supressError, Object context) {
        // Made lazily; stays null when every oid is answered from the cache, which skips the
        // device call.
        List<String> uncached = null;
        Map<String, Object> atts = new HashMap<String, Object>();
        for (int i = 0; i < oids.size(); i++) {
            String oid = oids.get(i);
            // A trailing dot is dropped, e.g. sysName. becomes sysName, and the trimmed oid is the
            // key used in the result and in the cache.
            if(oid.endsWith(".")) {
            	oid = oid.substring(0, oid.lastIndexOf("."));
            }
            if (cache.isSupported(oid)) {
                AxxCacheEntry entry = null;
                entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                // A cached value counts only when the entry is valid, not empty and holds a
                // non-null value for this exact oid; a stored null is fetched again.
                if (entry != null && entry.isValid() && entry.getValues().size() > 0 // entry exists and is valid
                        && entry.getValues().get(oid) != null) { // and holds the value
                    atts.put(oid, entry.getValues().get(oid)); // cached
                } else {    // not cached
                    if(uncached == null) {
                        uncached = new ArrayList<String>();
                    }
                    uncached.add(oid);
                }
            } else { // simple attribute of MO is not cached
                if(uncached == null) {
                    uncached = new ArrayList<String>();
                }
                uncached.add(oid);
            }
        }
        // All misses are read from the device together in one call.
        if (uncached != null && uncached.size() > 0) { // if not all cached - get from device
            Map<String, ? extends Object> uncachedAtts = adapter.getAttributes(uncached, supressError, context);
            // Values the device did not return are only logged at debug level; the caller gets no
            // error.
            if(Logger.getLogger().isDebugEnabled() && (uncachedAtts == null || uncachedAtts.size() < uncached.size())) {
                String attList = "";
                for(int i=0; i<uncached.size(); i++) {
                    attList += uncached.get(i) + ", ";
                }
                Logger.getLogger().debug("Could not find the attributes : " + attList);
            }
            // A null device answer leaves the misses out of the result.
            if(uncachedAtts != null) {
                for(int i=0; i<uncached.size(); i++) {
                    String oid = uncached.get(i);
                    // Put even when the device gave nothing for this oid, so the key then maps to
                    // null.
                    atts.put(oid, uncachedAtts.get(oid));
                    if (cache.isSupported(oid)) {
                        AxxCacheEntry entry = null;
                        entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                        // For a usable entry the map from getValues is cleared and refilled with
                        // just this oid's new value before it is passed to addValues.
                        if (entry != null && entry.isValid() && entry.getValues().size() > 0) { //Replace the values
                            Map<String, Object> values = entry.getValues();
                            values.clear();
                            values.put(oid, uncachedAtts.get(oid));
                            entry.addValues(values);
                        } else { // store in the cache
                            Map<String, Object> values = new HashMap<String, Object>();
                            values.put(oid, uncachedAtts.get(oid));
                            // Otherwise a new entry whose id is the oid is added under a filter
                            // named by the same oid.
                            cache.addEntry(new SNMPCacheFilter(oid, oid, null), new AxxCacheEntry(oid, values));
                        }
                    }
                }
            }
        }
        return atts;
	}

    /**
     * A single oid is sent through getAttributes so it gets the same row and cache handling as a
     * list.
     */
    public Object getAttribute(String oid, boolean suppressError, Object context) {
        List<String> atts = new ArrayList<String>();
        atts.add(oid);
        Map<String, ? extends Object> res = getAttributes(atts, suppressError, context);
        if(res.size() > 0) {
            // getAttributes can store row values under the bare column name, e.g. ifDescr for
            // ifDescr.3, so that key is tried when the full oid has no value.
            if(res.get(oid) == null && oid.indexOf(".") > 0) {
                return res.get(oid.substring(0, oid.indexOf(".")));
            } else {
                return res.get(oid);
            }
        } else {
            // An empty result map gives null.
            return null;
        }
    }

    /**
     * Errors are not suppressed in this form.
     */
    public Object getAttribute(String oid, Object context) {
        return getAttribute(oid, false, context);
    }

    /**
     * Errors are not suppressed in this form.
     */
    public Map<String, ?> getAttributes(List<String> oids, Object context) {
        return getAttributes(oids, false, context);
    }

    /**
     * get SNMP tables that contains the oids
     * @param oids attribute oids
     * @return SNMP table oids
     */
    private String[] getTablesForOids(List<String> oids){
        // Maps each oid to its Entry row id, or to the oid itself when no Entry name is found,
        // removing duplicates; the result follows HashMap order, not input order.
        String[] tables = new String[0];
        Map<String, String> tableMap = new HashMap<String, String>();
        for (int i = 0; i < oids.size(); i++) {
            String oid = getTableOidForColumn(oids.get(i));
            // Falls back to the original oid, index included, when the derived name holds no Entry
            // after its first character.
            oid = oid.indexOf("Entry") > 0 ? oid : oids.get(i);
            // Keyed by the row id, so two columns of one row collapse into one id, e.g. ifDescr.3
            // and ifSpeed.3 both give ifEntry.3 when both columns map to ifTable.
            tableMap.put(oid, oid);
        }
        if (tableMap.size() > 0) {
            tables = tableMap.values().toArray(new String[tableMap.size()]);
        }
        return tables;
    }

    /**
     * get the attributes from the snmp table
     * @param tableOid snmp table oid
     * @param oids all oids
     * @return oid list for a given snmp table
     */
    private String[] getAttributesForTable(String tableOid, List<String> oids) {
        // Returns the requested oids whose derived row id equals tableOid, ignoring case;
        // duplicate oids collapse to one.
        String[] attributes = new String[0];
        Map<String, String> attMap = new HashMap<String, String>();
        for (int i = 0; i < oids.size(); i++) {
            String oid = getTableOidForColumn(oids.get(i));
            if(tableOid.equalsIgnoreCase(oid)) {
                attMap.put(oids.get(i), oids.get(i));
            }
        }
        if (attMap.size() > 0) {
            attributes = attMap.values().toArray(new String[attMap.size()]);
        }
        return attributes;
    }

    public Map<String, ? extends Object> getAttributes(List<String> oids, boolean suppressError, Object context) {
        // The request is grouped by row: each id is either a simple oid that maps to itself or an
        // Entry row id with its index.
        String[] tableOids = getTablesForOids(oids);
        Map<String, Object> values = new HashMap<String, Object>();
        for (int t = 0; t < tableOids.length; t++) {
            String oid = tableOids[t];
            // An id equal to one of the requested oids had no Entry name, so it is read as a
            // single scalar value.
            if (oids.contains(oid)) {
                // simple attribute, not part of a table
                List<String> simpleOID = new ArrayList<String>();
                simpleOID.add(oid);
                values.putAll(getSimpleAttributes(simpleOID, suppressError, context));
            } else if (cache.isSupported(oid)) {
                AxxCacheEntry entry = null;
                // Row-based entry keyed by the Entry row id, e.g. ifEntry.3.
                entry = (AxxCacheEntry) cache.getCachedEntry(oid); // row based cache entry
                if (entry != null && entry.isValid() && entry.getValues().size() > 0) { // row available in cache.
                    String attributes[] = getAttributesForTable(oid, oids); // get attributes for the given table
                    // Values equal to the string uncached, in any letter case, are treated below
                    // as misses and read from the device.
                    Map<String, Object> newValues = cache.getCachedAttributes(entry.getId(), attributes); // with uncached column entries
                    List<String> uncached = null; // uncached attributes to fetch from the snmp device
                    if (newValues.size() == attributes.length) { // cache answered every column, some may be marked uncached
                        for (int i = 0; i < attributes.length; i++) {
                            Object value = newValues.get(attributes[i]);
                            if (value instanceof String && ((String) value).equalsIgnoreCase("uncached")) {
                                if(uncached == null) {
                                    uncached = new ArrayList<String>();
                                }
                                uncached.add(attributes[i]); // add the attribute to fetch from the snmp device
                            } else {// add the attributes which are available in cache
                                values.put(attributes[i], newValues.get(attributes[i])); //add to return values
                            }
                        }
                        if(uncached != null && uncached.size() > 0) { // if there are uncached values, then get it from the snmp device
                            // The misses of this row are read from the device in one call.
                            Map<String, ? extends Object> atts = adapter.getAttributes(uncached, suppressError, context);
                            if(Logger.getLogger().isDebugEnabled() && (atts == null || atts.size() < uncached.size())) {
                                String attList = "";
                                for (int i=0;i < uncached.size(); i++){
                                    attList += uncached.get(i) + ", ";
                                }
                                Logger.getLogger().debug("Could not find the attributes : " + attList);
                            }
                            // The device answer is merged into the row entry before the result is
                            // filled.
                            entry.addValues(atts); // add to the cached row
                            Iterator<String> iter = uncached.iterator();
                            while(iter.hasNext()) {
                                String att = iter.next();
                                // The value is read and returned under the column name without its
                                // index, e.g. ifDescr.3 is looked up and stored as ifDescr.
                                if(att.indexOf(".") != -1) {
                                    att = att.substring(0, att.indexOf("."));
                                }
                                if(atts != null) {
                                    values.put(att, atts.get(att));
                                }
                            }
                        }
                    } else { // cache does not cover the columns, get from device
                        // When the cache answered a different number of columns, every requested
                        // column of the row is read from the device.
                        ArrayList<String> attrList = new ArrayList<String>();
                        for (int i = 0; i < attributes.length; i++) {
                            attrList.add(attributes[i]);
                        }
                        Map<String, ? extends Object> atts = adapter.getAttributes(attrList, suppressError, context);
                        if(Logger.getLogger().isDebugEnabled() && (atts == null || atts.size() < attrList.size())) {
                            String attList = "";
                            for (int i=0;i < attrList.size(); i++){
                                attList += attrList.get(i) + ", ";
                            }
                            Logger.getLogger().debug("Could not find the attributes : " + attList);
                        }
                        values.putAll(atts);
                        // A still valid and unexpired entry takes the new values; otherwise a
                        // fresh entry for the row id is added under a filter named by that id.
                        if (entry.isValid() && !entry.isExpired()) { // entry is still usable
                            entry.addValues(atts); // add values to cache
                        } else {
                            cache.addEntry(new SNMPCacheFilter(oid, oid, null), new AxxCacheEntry(oid, (Map) atts));
                        }
                    }
                } else { // no cached data available
                    // No usable row entry: the whole table is loaded once and cached row by row,
                    // then the requested columns are read from the device as well.
                    String attributes[] = getAttributesForTable(oid, oids);
                    List<String> attList = new ArrayList<String>();
                    String[] tableAtts = new String[attributes.length];
                    for (int a = 0; a < attributes.length; a++) {
                        attList.add(attributes[a]);
                        // Column names lose their index for the table request, e.g. ifDescr.3
                        // becomes ifDescr.
                        tableAtts[a] = attributes[a].indexOf(".") > 0 ? attributes[a].substring(0, attributes[a].indexOf(".")) : attributes[a];
                    }
                    // The row id becomes the table id, e.g. ifEntry.3 becomes ifEntry.
                    if(oid.indexOf(".") > 0) {
                        oid = oid.substring(0, oid.indexOf("."));
                    }
                    // Prevents a second load of the same table while one is under way; in that
                    // case only the device read further down runs.
                    if(loadingTable.get(oid) == null) {
                        loadingTable.put(oid, oid);
                        // All requested columns are read in one table call; -1 is the same row
                        // count the full reload in getTable passes.
                        SnmpTable table = adapter.getTable(oid, tableAtts, -1, context);
                        // The table's index table is read and set back on it; its first column
                        // holds each row's index.
                        SnmpTable indexTable = table.getIndexTable();
                        table.setIndexTable(indexTable);
                        if (table.getRowCount() > 0) {
                            // Equals oid here, because oid was already cut at its first dot.
                            String filterId = oid.indexOf('.') >= 0 ? oid.substring(0, oid.indexOf("."))
                                    : oid;
                            SNMPCacheFilter filter = new SNMPCacheFilter(filterId, filterId, null);
                            table.growTo(table.getRowCount());
                            for (int i = 0; i < table.getRowCount(); i++) { // foreach row in table
                                // Row i's index comes from column 0 of the index table, so both
                                // tables must list rows in the same order.
                                String entryId = (String) indexTable.getValueAt(i, 0);
                                Map<String, Object> storeValues = new HashMap<String, Object>();
                                // Only the row whose full id equals the requested one puts its
                                // column values into values.
                                if(tableOids[t].equals(filterId + "." + entryId)) { // the requested row, same index
                                    for (int col = 0; col < table.getColumnCount(); col++) {
                                        values.put(table.getColumnName(col), table.getValueAt(i, col));
                                    }
                                }
                                // Every row is cached, not only the requested one, so later reads
                                // of other rows can hit the cache.
                                for (int col = 0; col < table.getColumnCount(); col++) {
                                    storeValues.put(table.getColumnName(col), table.getValueAt(i, col));
                                }
                                // An existing row entry is merged into; otherwise a new entry with
                                // id table, dot, index, e.g. ifEntry.3, is added under the table
                                // filter.
                                entry = (AxxCacheEntry) cache.getCachedEntry(filterId + "." + entryId);
                                if (entry != null) {
                                    entry.addValues(storeValues);
                                } else {
                                    AxxCacheEntry addEntry = new AxxCacheEntry(filterId + "." + entryId, storeValues);
                                    cache.addEntry(filter, addEntry);
                                }
                            }
                            // Only the first matching filter is marked complete after the load.
                            AxxCacheFilter[] filters = cache.findMatchingFilters(filter);
                            if (filters != null && filters.length > 0) {
                                filters[0].setCompleteness(true);
                            }
                        }
                        // If the table load throws, this line is not reached and the id stays in
                        // loadingTable, so later calls skip the load for that table.
                        loadingTable.remove(oid);
                    }
                    // The requested columns are read from the device as well and added after the
                    // table values, so equal keys take the device values.
                    Map<String, ? extends Object> atts = adapter.getAttributes(attList, suppressError, context);
                    if(Logger.getLogger().isDebugEnabled() && (atts == null || atts.size() < attList.size())) {
                        String attributeList = "";
                        for (int i=0;i < attList.size(); i++){
                            attributeList += attList.get(i) + ", ";
                        }
                        Logger.getLogger().debug("Could not find the attributes : " + attributeList);
                    }
                    values.putAll(atts);
                }
            } else { // not supported by the cache, get from device
	            // The whole requested oid list is sent to the device, not only this id.
	            values.putAll(adapter.getAttributes(oids, suppressError, context));
            }
        }
        return values;
    }

    /**
     * Errors are not suppressed in this form.
     */
    public Map<String, ? extends Object> setAttributes(Map<String, ? extends Object> values, Object context) throws AttributesOperationException {
        return setAttributes(values, context, false);
    }

    /**
     * Writes to the device, then mirrors the returned values into the cache; the device result is
     * returned as it came.
     */
    public Map<String, ? extends Object> setAttributes(Map<String, ? extends Object> values, Object context, boolean supressError) throws AttributesOperationException {
        // An AttributesOperationException from the device leaves the cache unchanged, since no
        // cache work has started yet.
        Map<String, ? extends Object> attributes = adapter.setAttributes(values, context, supressError);
        ArrayList<String> oids = new ArrayList<String>();
        Iterator<String> i = values.keySet().iterator();
        while (i.hasNext()) {
            oids.add(i.next());
        }
        String[] tableOids = getTablesForOids(oids);
        Map<String, Object> atts = new HashMap<String, Object>();
        for (int t = 0; t < tableOids.length; t++) {
            String entryId = tableOids[t];
            String oid = oids.get(t);
            if (cache.isSupported(entryId)) {
                // atts is reused for each row and cleared first; the copies made below keep each
                // entry's map apart from it.
                atts.clear();
                if (oids.contains(entryId)) {
                    atts.put(oid, attributes.get(entryId));
                } else {
                    // Table columns are stored under their bare names, e.g. ifAlias.3 as ifAlias,
                    // the same way getAttributes stores values it fetched for a row.
                    String[] attributesForTable = getAttributesForTable(entryId, oids);
                    for (int i1 = 0; i1 < attributesForTable.length; i1++) {
                        String attOid = attributesForTable[i1];
                        attOid = attOid.indexOf(".") > 0 ? attOid.substring(0, attOid.indexOf(".")) : attOid;
                        atts.put(attOid, attributes.get(attributesForTable[i1]));
                    }
                }
                AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(entryId);
                if (entry == null) {
                    // New entries hold the per-row column map built above.
                    entry = new AxxCacheEntry(entryId, new HashMap<String, Object>(atts));
                    cache.addEntry(new SNMPCacheFilter(entryId, entryId, null), entry);
                } else {
                    entry.addValues(new HashMap<String, Object>(atts));
                }
                // Every filter matching this row id is marked complete after the write.
                AxxCacheFilter[] filters = cache.findMatchingFilters(new SNMPCacheFilter(entryId, entryId, null));
                if (filters.length > 0) {
                    for (int i1 = 0; i1 < filters.length; i1++) {
                        filters[i1].setCompleteness(true);
                    }
                }
            }
        }
        return attributes;
	}

    /**
     * Errors are not suppressed in this form.
     */
    public Object setAttribute(String att, Object value, Object context) throws AttributesOperationException {
        return setAttribute(att, value, context, false);
	}

    /**
     * Writes one value to the device, then merges it into the cache entry for its row.
     */
    public Object setAttribute(String att, Object value, Object context, boolean supressError) throws AttributesOperationException {
        Map<String, Object> values = new HashMap<String, Object>();
        // The cached map is keyed by the oid exactly as given, index included, unlike
        // setAttributes, which uses bare column names.
        values.put(att, value);
        // The device write comes before any cache change, so an exception leaves the cache as it
        // was.
        Object res = adapter.setAttribute(att, value, context, supressError);
        String entryId = att;
        // e.g. ifAlias.3 becomes ifEntry.3 when the wrapped adapter maps ifAlias to ifTable.
        entryId = getTableOidForColumn(entryId);
        if (cache.isSupported(entryId)) {
            AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(entryId);
            if (entry == null) {
                entry = new AxxCacheEntry(entryId, values);
                cache.addEntry(new SNMPCacheFilter(entryId, entryId, null), entry);
            } else {
                entry.addValues(values);
            }
            // Every filter matching the row id is marked complete.
            AxxCacheFilter[] filters = cache.findMatchingFilters(new SNMPCacheFilter(entryId, entryId, null));
            if (filters.length > 0) {
                for (int i = 0; i < filters.length; i++) {
                    filters[i].setCompleteness(true);
                }
            }
        }
	    return res;
	}

    /**
     * Reads from the start of the table, with no from oid.
     */
    public SnmpTable getTable(String tableOid, String[] columnOids, int rows, Object context)  {
        return getTable(tableOid, columnOids, null, rows, context);
    }

    public SnmpTable getTable(String tableOid, String[] columnOids, String fromOid, int rows, Object context) {
        // Builds the table from cached rows when every row has every requested column; otherwise
        // reloads the whole table from the device and caches each row.
        if (cache.isSupported(tableOid)) {
            // Result columns are the requested column oids in their given order.
            SnmpTable table = new SnmpTable(columnOids);
            SNMPCacheFilter filter = new SNMPCacheFilter(tableOid, tableOid, null);
            // Without fromOid all cached row ids of the table are walked; with it, the cache picks
            // the row ids for that filter and oid.
            CachedSNMPIterator iter = fromOid == null ? (CachedSNMPIterator) cache.getCachedEntries(tableOid)
                    : (CachedSNMPIterator) cache.getCachedEntries(filter, fromOid);
            if (iter.size() > 0) {
                SnmpTable indexTable = new SnmpTable();
                indexTable.growTo(iter.size());
                boolean uncached = false;
                int tableCounter = 0;
                // A positive rows value caps the size when more rows are cached, e.g. rows 5 with
                // 8 cached rows grows to 5; zero or less uses the cached count.
                if(iter.size() > rows && rows > 0) {
                    table.growTo(rows);
                } else {
                    table.growTo(iter.size());
                }
                for (Iterator iterator = iter ;iterator.hasNext();) {
                    String oid = (String) iterator.next();
                    AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                    Map<String, ? extends Object> values = entry == null ? null : entry.getValues();
                    if (values != null) {
                        for (int col = 0; col < columnOids.length; col++) {
                            // One missing column value marks the table uncached and ends the cache
                            // path.
                            if(values.get(columnOids[col]) == null) {
                                uncached = true;
                                break;
                            }
                            table.setValueAt(tableCounter, col, values.get(columnOids[col]));
                        }
                    } else {
                        uncached = true;
                    }
                    if (uncached) {
                        break;
                    }
                    // get the index for the entry
                    String oidName = oid.substring(0, oid.indexOf("."));
                    // The index is the id after its first dot, e.g. ifEntry.3 gives 3, stored in a
                    // column named by the part before the dot.
                    String index = oid.substring(oid.indexOf(".") + 1);
                    indexTable.setValueAt(tableCounter, oidName, index);
                    tableCounter++;
                }
                if (!uncached) {
                    table.setIndexTable(indexTable);
                    return table;
                }
            }
            // A full reload with -1 rows, whatever rows the caller asked for.
            SnmpTable completeTable = adapter.getTable(tableOid, columnOids, -1, context);
            SnmpTable indexTable = completeTable.getIndexTable();
            // The device index table replaces anything built from the cache.
            table.setIndexTable(indexTable);
            if (completeTable.getRowCount() > 0) {
                // The table oid cut at its first dot names the filter and prefixes each row id.
                String filterId = tableOid.indexOf('.') >= 0 ? tableOid.substring(0, tableOid.indexOf("."))
                        : tableOid;
                filter = new SNMPCacheFilter(filterId, filterId, null);
                // Capped at rows when the device returned more rows than that.
                if(completeTable.getRowCount() > rows) {
                    table.growTo(rows);
                } else {
                    table.growTo(completeTable.getRowCount());
                }
                for (int i = 0; i < completeTable.getRowCount(); i++) {
                    Map<String, Object> values = new HashMap<String, Object>();
                    for (int col = 0; col < completeTable.getColumnCount(); col++) {
                        values.put(completeTable.getColumnName(col), completeTable.getValueAt(i, col));
                    }
                    String entryId = (String) indexTable.getValueAt(i, 0);
                    // Each device row is cached as a new entry with id table, dot, index, holding
                    // every device column.
                    AxxCacheEntry entry = new AxxCacheEntry(filterId + "." + entryId, values);
                    cache.addEntry(filter, entry);
                    // Only the requested columns are copied into the result.
                    for (int col = 0; col < columnOids.length; col++) {
                        table.setValueAt(i, col, values.get(columnOids[col]));
                    }
                }
                // Only the first matching filter is marked complete.
                AxxCacheFilter[] filters = cache.findMatchingFilters(filter);
                if (filters != null && filters.length > 0) {
                    filters[0].setCompleteness(true);
                }
            }
            return table;
        } else {
            // fromOid is not passed on in this path.
            return adapter.getTable(tableOid, columnOids, rows, context);
        }
    }

    /**
     * Returns one column named Index with the row indexes, from cached row ids when all their
     * entries exist, otherwise from the device.
     */
    public SnmpTable getIndexTable(String tableOid, Object context){
        if (cache.isSupported(tableOid)) {
            SnmpTable table = new SnmpTable();
            table.addColumn("Index");
            CachedSNMPIterator iter = (CachedSNMPIterator) cache.getCachedEntries(tableOid);
            boolean isExpired = false;
            if (iter.size() > 0) {
                int tableCounter = 0;
                table.growTo(iter.size());

                for(Iterator iterator=iter;iterator.hasNext();) {
                    String oid = (String) iterator.next();
                    AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                    // A row id whose entry lookup returns null sends the call to the device.
                    if(entry == null) {
                        isExpired = true;
                        break;
                    }
                    // The index is the id after its first dot, e.g. ifEntry.3 gives 3.
                    String entryIndex = entry.getId().substring(entry.getId().indexOf('.') + 1);
                    table.setValueAt(tableCounter, 0,  entryIndex);
                    tableCounter++;
                }
                if(!isExpired) {
                    return table;
                }
            }
            SnmpTable completeTable = adapter.getIndexTable(tableOid, context);
            if(completeTable.getRowCount() > 0) {
                table.growTo(completeTable.getRowCount());
                String filterId = tableOid.indexOf('.') >= 0 ? tableOid.substring(0, tableOid.indexOf("."))
                        : tableOid;
                SNMPCacheFilter filter = new SNMPCacheFilter(filterId, filterId, null);
                for (int i = 0; i < completeTable.getRowCount(); i++) {
                    String entryIndex = (String) completeTable.getValueAt(i, 0);
                    // Entries hold empty maps, so only row existence is recorded; such an entry
                    // fails the size check in getAttributes and the missing columns make getTable
                    // reload.
                    AxxCacheEntry entry = new AxxCacheEntry(filterId + "." + entryIndex, new HashMap<String, Object>());
                    cache.addEntry(filter, entry);
                    table.setValueAt(i, "Index", entryIndex);
                }
                AxxCacheFilter[] filters = cache.findMatchingFilters(filter);
                // Every matching filter is marked complete.
                for(int i=0; i< filters.length; i++) {
                    filters[i].setCompleteness(true);
                }
            }
            return table;
        }
        return adapter.getIndexTable(tableOid, context);
    }

    /**
     * Fails an assertion when assertions are enabled; otherwise returns null.
     */
    public SnmpTable[] getIndexTableNoWaste(String tableOid, String startIndex, Object context) {
        assert false;
        return null;
    }

    @Override
    public SnmpTable getIndexTable(String tableOid, String startIndex, Object context) {
        // Works like the two-argument form but keeps only rows whose index equals startIndex or
        // begins with startIndex and a dot.
        if (cache.isSupported(tableOid)) {
            SnmpTable table = new SnmpTable();
            table.addColumn("Index");
            // The start index gets a leading dot, e.g. 1 becomes .1, so tableOid plus it forms a
            // row id prefix such as ifEntry.1; null or empty gives no prefix.
            if (startIndex != null && startIndex != "") {
                startIndex = startIndex.startsWith(".") ? startIndex : "." + startIndex;
            } else {
                startIndex = "";
            }
            SNMPCacheFilter cacheFilter = new SNMPCacheFilter(tableOid, tableOid, null);
            CachedSNMPIterator iter = (CachedSNMPIterator) cache.getCachedEntries(cacheFilter, tableOid + startIndex);
            boolean isExpired = false;
            if (iter.size() > 0) {
                int tableCounter = 0;
                table.growTo(iter.size());
                for(Iterator iterator=iter;iterator.hasNext();) {
                    String oid = (String) iterator.next();
                    AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                    if(entry == null) {
                        isExpired = true;
                        break;
                    }
                    String entryIndex = entry.getId().substring(entry.getId().indexOf('.') + 1);
                    table.setValueAt(tableCounter, "Index",  entryIndex);
                    tableCounter++;
                }
                if(!isExpired) {
                    return table;
                }
            }
            // The full index table is read from the device and filtered by the start index below.
            SnmpTable completeTable = adapter.getIndexTable(tableOid, context);
            if(completeTable.getRowCount() > 0) {
                String filterId = tableOid.indexOf('.') >= 0 ? tableOid.substring(0, tableOid.indexOf("."))
                        : tableOid;
                SNMPCacheFilter filter = new SNMPCacheFilter(filterId, filterId, null);
                int tableCounter = 0;
                // The leading dot is dropped again, e.g. .1.4 becomes 1.4.
                String testIndex = startIndex.indexOf(".") < 0 ? startIndex : startIndex.substring(1);
                for (int i = 0; i < completeTable.getRowCount(); i++) {
                    String entryIndex = (String) completeTable.getValueAt(i, 0);
                    AxxCacheEntry entry = new AxxCacheEntry(filterId + "." + entryIndex, new HashMap<String, Object>());
                    // Every device row is cached, whether or not it matches.
                    cache.addEntry(filter, entry);
                    // For testIndex 1, indexes 1 and 1.4 match but 12 does not, since the next
                    // character must be a dot; with an empty start index only indexes that are
                    // empty or begin with a dot match.
                    if(entryIndex.startsWith(testIndex) && (entryIndex.length() == testIndex.length() ||
                            (entryIndex.length() > testIndex.length() && entryIndex.charAt(testIndex.length()) == '.'))) {
                        // Grown by one row for each match.
                        table.growTo(tableCounter +1);
                        table.setValueAt(tableCounter, "Index", entryIndex);
                        tableCounter++;
                    }
                }
                AxxCacheFilter[] filters = cache.findMatchingFilters(filter);
                for(int i=0; i< filters.length; i++) {
                    filters[i].setCompleteness(true);
                }
            }
            return table;
        }
        return adapter.getIndexTable(tableOid, startIndex, context);
    }

    @Override
    public SnmpTable getIndexTable(String tableOid, SnmpTable prevIndex, String startIndex, Object context) {
        if (cache.isSupported(tableOid)) {
            // A previous index table is reused only when it has at least BATCH_SIZE rows; a null
            // or smaller one falls back to the simpler forms below.
            if(prevIndex != null && prevIndex.getRowCount() >= BATCH_SIZE) { // has data to match
                SnmpTable table = null;
                if (startIndex != null && startIndex != "") {
                    table = new SnmpTable();
                    // The filtered table keeps the previous table's first column name.
                    table.addColumn(prevIndex.getColumnName(0)); // use same column
                    int tablePos = 0;
                    for (int i = 0; i < prevIndex.getRowCount(); i++) {
                        String index = (String) prevIndex.getValueAt(i, 0);
                        // Dot-aware test, as below, so "1" keeps "1" and "1.4" but not "12".
                        if(index.equals(startIndex) || index.startsWith(startIndex + ".")) {
                            table.setValueAt(tablePos++, 0, index);
                        }
                    }
                } else { // no start index, reuse the previous table
                    // The caller's own table object is used here, so the rows written below change
                    // it.
                    table = prevIndex;
                }
                if (startIndex != null && startIndex != "") {
                    startIndex = startIndex.startsWith(".") ? startIndex : "." + startIndex;
                } else {
                    startIndex = "";
                }
                SNMPCacheFilter cacheFilter = new SNMPCacheFilter(tableOid, tableOid, null);
                CachedSNMPIterator iter = (CachedSNMPIterator) cache.getCachedEntries(cacheFilter, tableOid + startIndex);
                boolean isExpired = false;
                if (iter.size() > 0) {
                    // When the cache holds as many matching row ids as prevIndex has rows, e.g. 12
                    // against 12, the table built above is returned without reading entries.
                    if(iter.size() == prevIndex.getRowCount()) { // ok get it from cache
                        return table;
                    }
                    int tableCounter = 0;
                    table.growTo(iter.size());
                    // Reads one row id per step; returns once the iterator ends with every entry
                    // present, and leaves for the device on the first missing entry.
                    while(true) {
                        String oid = (String) iter.next_n(1)[0];
                        AxxCacheEntry entry = (AxxCacheEntry) cache.getCachedEntry(oid);
                        if(entry == null) {
                            isExpired = true;
                        } else {
                            String entryIndex = entry.getId().substring(entry.getId().indexOf('.') + 1);
                            table.setValueAt(tableCounter, 0,  entryIndex);
                            tableCounter++;
                            if(iter.hasNext()) {
                                continue;
                            }
                        }
                        if(!isExpired) {
                            return table;
                        }
                        break;
                    }
                }
                // The full index table is read from the device and filtered by the start index.
                SnmpTable completeTable = adapter.getIndexTable(tableOid, context);
                if(completeTable.getRowCount() > 0) {
                    String filterId = tableOid.indexOf('.') >= 0 ? tableOid.substring(0, tableOid.indexOf("."))
                            : tableOid;
                    SNMPCacheFilter filter = new SNMPCacheFilter(filterId, filterId, null);
                    int tableCounter = 0;
                    String testIndex = startIndex.indexOf(".") < 0 ? startIndex : startIndex.substring(1);
                    for (int i = 0; i < completeTable.getRowCount(); i++) {
                        // Each device row is cached as an empty entry, whether or not it matches.
                        String entryIndex = (String) completeTable.getValueAt(i, 0);
                        AxxCacheEntry entry = new AxxCacheEntry(filterId + "." + entryIndex, new HashMap<String, Object>());
                        cache.addEntry(filter, entry);
                        if(entryIndex.startsWith(testIndex) && (entryIndex.length() == testIndex.length() ||
                                (entryIndex.length() > testIndex.length() && entryIndex.charAt(testIndex.length()) == '.'))) {
                            // The table is grown to hold the rows matched so far.
                            table.growTo(tableCounter +1);
                            // Matches are written from row 0 over whatever the table held before.
                            table.setValueAt(tableCounter, "Index", entryIndex);
                            tableCounter++;
                        }
                    }
                    AxxCacheFilter[] filters = cache.findMatchingFilters(filter);
                    for(int i=0; i< filters.length; i++) {
                        filters[i].setCompleteness(true);
                    }
                }
                return table;
            } else if(startIndex == null) {
                return getIndexTable(tableOid, context);
            } else {
                return getIndexTable(tableOid, startIndex, context);
            }
        }
        return adapter.getIndexTable(tableOid, prevIndex, startIndex, context);
    }

    /**
     * Previous-table form with no start index.
     */
    public SnmpTable getIndexTable(String entryOid, SnmpTable prevIdx, Object context) {
        return this.getIndexTable(entryOid, prevIdx, null, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOID, String columnOIDs[],
        String startIndex, int start, Object context) {
        if (cache.isSupported(tableOID)) {
            SnmpTableIterator iter = null;
            // An empty start index reads from the table start and passes start as getTable's row
            // cap; otherwise startIndex becomes getTable's fromOid.
            if (startIndex == "") {
                SnmpTable table = getTable(tableOID, columnOIDs, start, context);
                // The iterator wraps the cache, a filter for the table and the table just read.
                iter =  new CachedSNMPIterator(cache, new SNMPCacheFilter(tableOID, tableOID, null), table);
            } else {
                SnmpTable table = getTable(tableOID, columnOIDs, startIndex, start, context);
                iter = new CachedSNMPIterator(cache, new SNMPCacheFilter(tableOID, tableOID, null), table);
            }
            return iter;
        }
        // Unsupported tables need the wrapped adapter to be an AbstractSnmpAdapter.
        return ((AbstractSnmpAdapter) adapter).getSnmpTableIterator(tableOID, columnOIDs, startIndex, start, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOID, String columnOIDs[],
        int start, Object context) {
        // Empty start index, so reading begins at the first row.
        return getSnmpTableIterator(tableOID, columnOIDs, "", start, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOID, String columnOIDs[],
        String startIndex, Object context) {
        // Start value 0, so getTable puts no cap on the row count.
        return getSnmpTableIterator(tableOID, columnOIDs, startIndex, 0, context);
    }

    public SnmpTableIterator getSnmpTableIterator(String tableOID, String columnOIDs[],
        Object context) {
        // Empty start index and start value 0.
        return getSnmpTableIterator(tableOID, columnOIDs, "", 0, context);
    }

    public void handleNotification(Notification notification, Object handback) {
        // Only MOID sources whose class the cache supports are handled; other notifications change
        // nothing.
        Object notifSource = notification.getSource();
        if(notifSource instanceof MOID && cache.isSupported(((MOID) notifSource).getClassname())) {
            // The object id string is the key searched for in the cache.
            String oid = ((MOID) notifSource).getObjectId().toString();
            AxxCacheEntry cacheEntry = cache.findMatchingEntry(oid);
            // Only ids that contain a colon are handled; others leave the cache alone.
            int idx = oid.indexOf(":");

            if(idx != -1){
                if(cacheEntry != null){
                    // An attribute value change invalidates the entry by id, a deletion removes
                    // it, and other kinds leave it as is.
                    if(notification instanceof AVCNotification) {
                        cache.invalidate(oid);
                    } else if(notification instanceof ODNotification) {
                        cache.removeEntry(cacheEntry);
                    }
                } else {
                    // With no matching entry, the part before the colon names the filters to look
                    // for.
                    String oId = oid.substring(0, idx);
                    AxxCacheFilter[] matchingFilters = cache.findMatchingFilters(new SNMPCacheFilter(oId, oid, null));
                    // An object creation clears the completeness flag on every matching filter.
                    if(matchingFilters.length > 0 && notification instanceof OCNotification) {
                        for(int i=0; i<matchingFilters.length; i++) {
                            ((SNMPCacheFilter) matchingFilters[i]).setCompleteness(false);
                        }
                    }
                }
            }
        }
    }

    public void handleNotifications(List<Notification> notifications, Object handback) {
        // Notifications are handled one by one in list order.
        Iterator<Notification> iter = notifications.iterator();
		while (iter.hasNext()) {
			Notification next = iter.next();
			handleNotification(next, handback);
		}
    }

    /**
     * Does nothing; the cache changes only through notifications and the read and write methods.
     */
    public void update(Observable o, Object arg) {
    }

    /**
     * Traps are registered on the wrapped adapter and never reach the cache.
     */
    public void addTrapListener(TrapListener trapListener) {
        adapter.addTrapListener(trapListener);
    }

    public void removeTrapListener(TrapListener trapListener) {
        adapter.removeTrapListener(trapListener);
    }

    public String getType(){
        // Pass-through, like the other plain getters and setters below.
        return adapter.getType();
    }

    public boolean isConnected() {
        return adapter.isConnected();
    }

    public boolean getPrivacy() {
        return adapter.getPrivacy();
    }

    public void setConfig(SnmpProperties config) {
        adapter.setConfig(config);
    }

    public SnmpProperties getConfig() {
        return adapter.getConfig();
    }

    public void shutdown() {
        // The wrapped adapter shuts down first; the IP used to close the cache is read from it
        // afterwards.
        adapter.shutdown();
        ServiceLocator locator = ServiceLocator.getInstance();
        CacheFactory cf = (CacheFactory) locator.lookup("CacheFactory", false);
        // A missing factory skips closing the cache without error.
        if(cf != null) {
            cf.closeCache(getIp());
        }
    }

    public String getIp() {
        return adapter.getIp();
    }

    public String getMappingType() {
        return adapter.getMappingType();
    }
    
     public int getRetries() {
		return adapter.getRetries();
	}

	public int getTimeout() {
		return adapter.getTimeout();
	}

	public void setPingEnabled(boolean enabled) {
		adapter.setPingEnabled(enabled);
	}

	public void setStatisticsEnable(boolean enabled) {
		adapter.setStatisticsEnable(enabled);
	}

	public boolean isStatisticsEnabled() {
		return adapter.isStatisticsEnabled();
	}

	public String getStatistics() {
		return adapter.getStatistics();
	}

    public String getSerialNumber() {
        return adapter.getSerialNumber();
    }

    public void addIpAlias(String ip) {
        adapter.addIpAlias(ip);
    }

    public void removeIpAlias(String ip) {
        adapter.removeIpAlias(ip);
    }

    public Set getIpAliases() {
        return adapter.getIpAliases();
    }

    public void setIpAliases(Set ipAliases) {
        adapter.setIpAliases(ipAliases);
    }

    public MOID getRootMoid() {
        return adapter.getRootMoid();
    }

    public void setRootMoid(MOID root) {
        adapter.setRootMoid(root);
    }

    /**
     * Returns null without using the cache or the wrapped adapter.
     */
    public SnmpTable getIndexTable(String tableOid, String columnName,
                                   String startIndex, Object context) {
        return null;
    }

    /**
     * Returns null without using the cache or the wrapped adapter.
     */
    public SnmpTable getIndexTable(String tableOid, String[] columnNames,
                                   String startIndex, Object context) {
        return null;
    }
    public SnmpValueConverter getConverter() {
    	return adapter.getConverter();
    }

	/**
	 * Bulk reads go straight to the device and are not stored in the cache.
	 */
	public Map<String, Object> getBulk(String indexPrefix, String... attNames) {
		return adapter.getBulk(indexPrefix, attNames);
	}

}
