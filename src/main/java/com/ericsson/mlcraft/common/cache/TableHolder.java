/*
 * Caches one SNMP table, fetched by table OID and column names, and serialises fetches of it. A
 * load holds the write lock and sets isLoading, and before() makes callers wait on the holder's
 * monitor until after() signals the end. getTable loads lazily on first use, while reload and
 * getTable(boolean) always fetch again.
 */
package com.ericsson.mlcraft.common.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Instance of this holder contain actual table and exposes methods 
 * for handling it.
 */
public class TableHolder
{
    /**
     * Replaced as a whole on each load and volatile, so readers see the newest reference.
     */
    protected volatile SnmpTable actualTable;
    protected String tableOid;
    protected String[] tableColumns;
    /**
     * Written inside the write lock but read without it by before().
     */
    protected volatile boolean isLoading;
    protected Lock loadLock;
    protected ReentrantReadWriteLock lock;
    
    /**
     * Set once in the constructor; load fetches the adapter again each time, so it follows the
     * current SNMP resource.
     */
    protected SnmpAdapter snmpAdapter = null;

    public TableHolder(String tableOid, String[] tableColumns)
    {
        this.tableOid = tableOid;
        this.tableColumns = tableColumns;
        isLoading = false;
        lock = new ReentrantReadWriteLock();
        loadLock = lock.writeLock();
        snmpAdapter = getSnmpAdapter();
    }

    private void load(boolean reload)
    {
        // Do not reload if table is already loaded
        before();
        // A caller of getTable that waited here for a concurrent load does not fetch the table a
        // second time.
        if (actualTable != null && !reload)
            return;
        try
        {
            loadLock.lock();
            isLoading = true;
            actualTable = getSnmpAdapter().getTable(tableOid, tableColumns, -1, null);
        }
        finally
        {
            // Cleared in finally, so a failing fetch still releases the lock and wakes waiting
            // callers, and actualTable keeps its previous value.
            isLoading = false;
            loadLock.unlock();
            after();
        }
    }

    public SnmpTable getTable()
    {
        before();
        if (actualTable == null)
            load(false);
        return actualTable;
    }

    /**
     * The argument is not read; the table is always fetched again.
     */
    public SnmpTable getTable(boolean reload)
    {
        reload();
        return actualTable;
    }

    public void reload()
    {
        load(true);
    }

    private void before()
    {

        // The unlocked check skips the monitor in the common case; the loop tests again because
        // wait can also return on an interrupt, which is swallowed.
        if (isLoading)
        {
            synchronized (this)
            {
                while (isLoading)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }
    }

    private void after()
    {
        synchronized (this)
        {
            notifyAll();
        }
    }
    
    private SnmpAdapter getSnmpAdapter()
    {
        SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
        // A cached adapter is unwrapped, so the table is read from the adapter it wraps; any other
        // adapter is used as is.
        if (snmpAdapter instanceof SimplifiedCachedSNMPAdapter)
        {
            SimplifiedCachedSNMPAdapter cachedAdapter = (SimplifiedCachedSNMPAdapter) snmpAdapter;
            return cachedAdapter.getAdapter();
        }
        return snmpAdapter;
    }
}
