/*
 * Lazily fetches one SNMP table by name and column list, caches it, and refetches when asked. Both
 * getTable methods synchronize on the instance, wait while isLoading is set, and then call load.
 * load resets the flag and calls notifyAll once the fetch finishes or fails.
 */
package com.ericsson.mlcraft.common.util.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * SncpTable Class.
 *
 */
public class SncpTable {

    /**
     * Table OID.
     */
    protected String tableOid;
    /**
     * Table Column.
     */
    protected String[] tableColumns;
    /**
     * actualTable.
     */
    protected volatile SnmpTable actualTable = null;
    /**
     * isLoading.
     */
    protected volatile boolean isLoading = false;

    /**
     * Parametric Constructor.
     *
     * @param tableOid
     *            String
     * @param tableColumns
     *            String[]
     */
    public SncpTable(final String tableOid, final String[] tableColumns) {
        this.tableOid = tableOid;
        this.tableColumns = tableColumns;
    }

    /**
     * load.
     *
     * @param reload
     *            boolean
     */
    private void load(final boolean reload) {

        // Without a reload request, a cached table is returned as is, so only the first call
        // fetches.
        if ((actualTable != null) && !reload) {
            return;
        }

        isLoading = true;
        if (reload) {
            // Clearing first means that a failed fetch leaves no old copy, so the next getTable()
            // tries again.
            actualTable = null;
        }

        // isLoading is cleared and waiters are notified even when the fetch throws.
        try {
            actualTable = getSnmpAdapter().getTable(tableOid, tableColumns, -1, null);
        } finally {
            isLoading = false;
            // Called with the monitor held, because load runs only inside the synchronized
            // getTable methods.
            this.notifyAll();
        }
    }

    /**
     * getTable.
     *
     * @return SnmpTable
     */
    public synchronized SnmpTable getTable() {
        while (isLoading) {
            try {
                // An interrupt is ignored, and the flag is rechecked.
                this.wait();
            } catch (final InterruptedException e) {
                // Ignore
            }
        }
        if (actualTable == null) {
            load(false);
        }
        return actualTable;
    }

    /**
     * getTable.
     *
     * @param reload
     *            boolean
     * @return SnmpTable
     */
    public synchronized SnmpTable getTable(final boolean reload) {
        while (isLoading) {
            try {
                this.wait();
            } catch (final InterruptedException e) {
                // Ignore
            }
        }
        // true always refetches; false fetches only when the cache is empty, just like getTable().
        if (reload) {
            load(true);
        } else {
            if (actualTable == null) {
                load(false);
            }
        }
        return actualTable;
    }

    /**
     * getSnmpAdapter.
     *
     * @return SnmpAdapter
     */
    private SnmpAdapter getSnmpAdapter() {
        final SnmpResource snmpResource = (SnmpResource) SnmpUtil.getSnmpResource();
        final SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) snmpResource.getAdapter();
        return snmpAdapter.getAdapter();
    }

}
