/*
 * Keeps one shared cached copy of the physical-entity SNMP table and refetches it when the
 * device's entity last-change value differs from the stored one. getInstance creates the
 * singleton, records that value and queues a background fetch. Each getEntPhysicalTable() call
 * compares the value again before returning the cached table. The stored change value is the only
 * state the reload check carries between calls; EntPhysicalTable handles its own locking.
 */
package com.ericsson.mlcraft.common.util.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * EntPhysicalCacheManager Class.
 *
 */
public class EntPhysicalCacheManager {

    /** ENT last change attribute name. */
    private static final String ENTLASTCHANGE = "entLastChangeTime";

    /** ENT Physical LastChange Time. */
    private long entPhysicalChanged;

    /** ENT Physical Table Name. */
    private final String ENTPHYSICAL_TABLE = "entPhysicalEntry";

    /** ENT Physical Table Columns. */
    private final String[] ENTPHYSICAL_TABLE_COLS = new String[] { "entPhysicalDescr", "entPhysicalContainedIn",
            "entPhysicalClass", "entPhysicalName", "entPhysicalModelName", "entPhysicalHardwareRev", };

    /** Executor Service. */
    private ExecutorService executorService;

    /** ENT Physical Table. */
    private EntPhysicalTable entPhysicalTable = new EntPhysicalTable(ENTPHYSICAL_TABLE, ENTPHYSICAL_TABLE_COLS);

    /**
     * Singleton instance.
     */
    private static EntPhysicalCacheManager instance = null;

    /**
     * EntPhysicalCacheManager.
     */
    private EntPhysicalCacheManager() {
        executorService = Executors.newCachedThreadPool();
        // Holds -1 only until initTables replaces it with the device's value.
        entPhysicalChanged = -1;
    }

    /**
     * get Instance.
     *
     * @return EntPhysicalCacheManager
     */
    public static synchronized EntPhysicalCacheManager getInstance() {
        if (instance == null) {
            instance = new EntPhysicalCacheManager();
            // initTables runs once for each new singleton, right after construction.
            instance.initTables();
        }
        return instance;
    }

    /**
     * clear.
     */
    public static void clear() {
        if (instance != null) {
            // The next getInstance after this builds a new manager and queues another fetch.
            instance.entPhysicalTable = null;
            instance = null;
        }
    }
    
    /**
     * initTables.
     */
    private void initTables() {

        // Read before the fetch is queued, so the first getEntPhysicalTable() reloads only if the
        // device value changes afterwards.
        entPhysicalChanged = getEntPhysicalLastChangedTime();

        // The fetch runs on a pool thread so getInstance does not wait; callers that reach the
        // synchronized table methods meanwhile block until it ends.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                entPhysicalTable.getTable();

            }
        });
    }

    /**
     * getEntPhysicalTable.
     *
     * @return EntPhysicalTable.
     */
    public SnmpTable getEntPhysicalTable() {
        if (needReload()) {
            // A detected change refetches here; the following getTable() returns the cached result
            // without a second fetch.
            entPhysicalTable.getTable(true);
        }
        return entPhysicalTable.getTable();
    }

    /**
     * getEntPhysicalTable, optionally forcing a reload.
     *
     * @param needRefresh
     *            boolean
     * @return EntPhysicalTable.
     */
    public SnmpTable getEntPhysicalTable(final boolean needRefresh) {
        // true forces a refetch; entPhysicalChanged is not updated by this path.
        if (needRefresh) {
            entPhysicalTable.getTable(true);
        }
        return entPhysicalTable.getTable();
    }

    /**
     * needReload.
     *
     * @return true/false.
     */
    private boolean needReload() {
        final long current = getEntPhysicalLastChangedTime();
        // Example: stored 7 and device 9 stores 9 and returns true; a repeat call reading 9
        // returns false.
        if (current != entPhysicalChanged) {
            entPhysicalChanged = current;
            return true;
        }
        return false;
    }

    /**
     * getEntPhysicalLastChangedTime.
     *
     * @return long.
     */
    public long getEntPhysicalLastChangedTime() {
        final Object obj = getAdapter().getAttribute(ENTLASTCHANGE, null);
        // A missing attribute gives Long.MIN_VALUE, so repeated missing readings never trigger a
        // reload. Non-numeric text makes Long.parseLong throw NumberFormatException.
        return obj != null ? Long.parseLong(obj.toString()) : Long.MIN_VALUE;
    }

    /**
     * getAdapter.
     *
     * @return SnmpAdapter
     */
    private SnmpAdapter getAdapter() {
        // The casts throw ClassCastException if the resource or adapter has another type.
        final SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
        final SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) snmpResource.getAdapter();
        return snmpAdapter.getAdapter();
    }
}
