/*
 * Keeps one shared cached copy of the SNCP SNMP table and refetches it when the device's SNCP
 * last-change value differs from the stored one. getInstance creates the singleton and runs
 * initTables, which records that value and queues a background fetch. getSNCPTable() repeats the
 * comparison on every call. The stored value is the only state the reload check carries between
 * calls; SncpTable does its own locking.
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
 * SncpCacheManager Class.
 *
 */
public class SncpCacheManager {

    /** SNCP last change attribute name. */
    private static final String SNCPLASTCHANGE = "xfSncpLastChange";

    /** SNCP LastChanged Time. */
    private long sncpChanged;

    /** SNCP Table Name. */
    private final String SNCP_TABLE = "xfSncpTable";

    /** SNCP Table Columns. */
    private final String[] SNCP_TABLE_COLS = new String[] { "xfSncpUnreliableInterface1", "xfSncpUnreliableInterface2",
            "xfSncpMode", "xfSncpHoldOffTime", "xfSncpSwitchStatus", "xfSncpSwitchCount", "xfSncpProtectionStatus",
            "xfSncpOperStatus", };

    /** Executor Service. */
    private ExecutorService executorService;

    /** SNCP Table. */
    private SncpTable sncpTable = new SncpTable(SNCP_TABLE, SNCP_TABLE_COLS);

    /**
     * Singleton instance.
     */
    private static SncpCacheManager instance = null;

    /**
     * SncpCacheManager.
     */
    private SncpCacheManager() {
        executorService = Executors.newCachedThreadPool();
        // Holds -1 only until initTables sets it from the device.
        sncpChanged = -1;
    }

    /**
     * initTables.
     */
    private void initTables() {

        // Taken before the fetch is queued, so only a later change on the device makes
        // getSNCPTable() reload.
        sncpChanged = getSNCPLastChangedTime();

        // getInstance does not wait for this fetch; a caller reaching the synchronized SncpTable
        // methods while it runs blocks until it ends.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                sncpTable.getTable();

            }
        });
    }

    /**
     * clear.
     */
    public static void clear() {
        if (instance != null) {
            // The following getInstance builds a new manager and queues a fresh fetch.
            instance.sncpTable = null;
            instance = null;
        }
    }

    /**
     * get Instance.
     *
     * @return SncpCacheManager
     */
    public static synchronized SncpCacheManager getInstance() {
        if (instance == null) {
            instance = new SncpCacheManager();
            // initTables is called once for each newly built singleton.
            instance.initTables();
        }
        return instance;
    }

    /**
     * getSNCPTable.
     *
     * @return SncpTable.
     */
    public SnmpTable getSNCPTable() {
        if (needReload()) {
            // A changed value refetches here; getTable() below returns that copy without fetching
            // again.
            sncpTable.getTable(true);
        }
        return sncpTable.getTable();
    }

    /**
     * getSNCPTable, optionally forcing a reload.
     *
     * @param needRefresh
     *            boolean
     * @return SncpTable.
     */
    public SnmpTable getSNCPTable(final boolean needRefresh) {
        // true always refetches, without updating sncpChanged.
        if (needRefresh) {
            sncpTable.getTable(true);
        }
        return sncpTable.getTable();
    }

    /**
     * needReload.
     *
     * @return true/false.
     */
    private boolean needReload() {
        final long current = getSNCPLastChangedTime();
        // Example: stored 40 and device 42 stores 42 and returns true; the next call reading 42
        // returns false.
        if (current != sncpChanged) {
            sncpChanged = current;
            return true;
        }
        return false;
    }

    /**
     * getSNCPLastChangedTime.
     *
     * @return long.
     */
    public long getSNCPLastChangedTime() {
        final Object obj = getAdapter().getAttribute(SNCPLASTCHANGE, null);
        // A missing attribute yields Long.MIN_VALUE, so repeated missing readings compare equal.
        // Non-numeric text makes Long.parseLong throw NumberFormatException.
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
