/*
 * Keeps one shared cached copy of the cross-connect SNMP table and refetches it when the device's
 * cross-connect last-change value differs from the stored one. getInstance builds the singleton,
 * records that value and queues a background fetch. Each getCrossConnectTable() call then compares
 * the value again before returning the cached table. The stored change value is the only state the
 * reload check carries between calls; CrossConnectTable does its own locking.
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
 * CrossConnectCacheManager class.
 *
 */
public class CrossConnectCacheManager {

    /** CrossConnect last change attribute name. */
    private static final String CROSSCONNECTLASTCHANGE = "xfCrossConnectLastChange";

    /** CrossConnect LastChanged Time. */
    private long corssConnectLastChanged;

    /** CrossConnect Table Name. */
    private final String CROSSCONNECT_TABLE = "xfCrossConnectEntry";

    /** CrossConnect Table Columns. */
    private final String[] CROSSCONNECT_TABLE_COLS = new String[] { "xfCrossConnectName", "xfCrossConnectIf1",
            "xfCrossConnectIf2", "xfCrossConnectId", };

    /** Executor Service. */
    private ExecutorService executorService;

    /** CrossConnect Table. */
    private CrossConnectTable crossConnectTable = new CrossConnectTable(CROSSCONNECT_TABLE, CROSSCONNECT_TABLE_COLS);

    /**
     * Singleton instance.
     */
    private static CrossConnectCacheManager instance = null;

    /**
     * CrossConnectCacheManager.
     */
    private CrossConnectCacheManager() {
        executorService = Executors.newCachedThreadPool();
        // Holds -1 only until initTables overwrites it with the value read from the device.
        corssConnectLastChanged = -1;
    }

    /**
     * get Instance.
     *
     * @return CrossConnectCacheManager
     */
    public static synchronized CrossConnectCacheManager getInstance() {
        if (instance == null) {
            instance = new CrossConnectCacheManager();
            // initTables runs only here, once per new singleton, so the change value is read and
            // the background fetch queued a single time.
            instance.initTables();
        }
        return instance;
    }

    /**
     * clear.
     */
    public static void clear() {
        if (instance != null) {
            // Dropping both references makes the next getInstance build a fresh manager, which
            // reads the change value and queues a new fetch.
            instance.crossConnectTable = null;
            instance = null;
        }
    }

    /**
     * initTables.
     */
    private void initTables() {

        // The value is recorded before the fetch starts, so a later getCrossConnectTable() reloads
        // only if the device value has moved since this point.
        corssConnectLastChanged = getCrossConnectLastChangedTime();

        // getInstance returns without waiting for the fetch; a caller that reaches the
        // synchronized table methods while the fetch runs blocks until it ends.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                crossConnectTable.getTable();

            }
        });
    }

    /**
     * getCrossConnectTable.
     *
     * @return CrossConnectTable.
     */
    public SnmpTable getCrossConnectTable() {
        if (needReload()) {
            // getTable(true) refetches, and the getTable() call below then returns that fresh copy
            // without fetching again.
            crossConnectTable.getTable(true);
        }
        return crossConnectTable.getTable();
    }

    /**
     * getCrossConnectTable, optionally forcing a reload.
     *
     * @param needRefresh
     *            boolean
     * @return CrossConnectTable.
     */
    public SnmpTable getCrossConnectTable(final boolean needRefresh) {
        // true forces a refetch; the stored change value is left unchanged here.
        if (needRefresh) {
            crossConnectTable.getTable(true);
        }
        return crossConnectTable.getTable();
    }

    /**
     * needReload.
     *
     * @return true/false.
     */
    private boolean needReload() {
        final long current = getCrossConnectLastChangedTime();
        // Example: stored 100 and device 105 stores 105 and returns true; the next call that reads
        // 105 returns false.
        if (current != corssConnectLastChanged) {
            corssConnectLastChanged = current;
            return true;
        }
        return false;
    }

    /**
     * getCrossConnectLastChangedTime.
     *
     * @return long.
     */
    public long getCrossConnectLastChangedTime() {
        final Object obj = getAdapter().getAttribute(CROSSCONNECTLASTCHANGE, null);
        // A missing attribute maps to Long.MIN_VALUE, so two missing readings in a row compare
        // equal and cause no reload. Non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        return obj != null ? Long.parseLong(obj.toString()) : Long.MIN_VALUE;
    }

    /**
     * getAdapter.
     *
     * @return SnmpAdapter
     */
    private SnmpAdapter getAdapter() {
        // Each cast throws ClassCastException if the resource or its adapter has another type.
        final SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
        final SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) snmpResource.getAdapter();
        return snmpAdapter.getAdapter();
    }
}
