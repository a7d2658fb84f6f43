/*
 * Lazily fetches one SNMP table, named by tableOid with the given columns, caches it, and
 * refetches on request. Both getTable methods synchronize on the instance and wait while a load is
 * flagged. They then call load, which clears the flag and wakes waiters when the fetch ends.
 */
package com.ericsson.mlcraft.common.util.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * CrossConnect Table Class.
 *
 */
public class CrossConnectTable {

    /** Table OID. */
    protected String tableOid;
    /** Table Column. */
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
    public CrossConnectTable(final String tableOid, final String[] tableColumns) {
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
        // Without a reload request, a table already in the cache is kept, so repeated calls fetch
        // only once.
        if ((actualTable != null) && !reload) {
            return;
        }

        isLoading = true;
        if (reload) {
            // The old copy is cleared first, so if the fetch throws, nothing stale stays cached
            // and the next getTable() fetches again.
            actualTable = null;
        }

        // If getTable throws, isLoading is still cleared and waiting callers are woken.
        try {
            actualTable = getSnmpAdapter().getTable(tableOid, tableColumns, -1, null);
        } finally {
            isLoading = false;
            // notifyAll needs the monitor; load is called only from the synchronized getTable
            // methods, which hold it.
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
                // An interrupt is swallowed, and the loop checks the flag again.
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
        // true always refetches; false fetches only when nothing is cached, the same as
        // getTable().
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
