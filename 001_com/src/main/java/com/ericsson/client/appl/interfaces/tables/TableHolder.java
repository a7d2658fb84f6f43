package com.ericsson.client.appl.interfaces.tables;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Simple holder of one actual version of table
 */
public class TableHolder {

    /**
     * Replaced as a whole under the write lock; volatile so readers that skip the lock see the
     * latest reference.
     */
    protected volatile SnmpTable actualTable;

    // OID string of table
    protected String tableOid;

    // array of attributes to fetch in table
    protected String[] tableColumns;

    /**
     * Set only while the write lock is held; before() waits on this flag so readers do not return
     * a half-loaded state.
     */
    protected volatile boolean isLoading;

    protected Lock loadLock;

    protected ReentrantReadWriteLock lock;

    protected SnmpAdapter snmpAdapter = null;

    public TableHolder(String tableOid, String[] tableColumns){
        this.tableOid = tableOid;
        this.tableColumns = tableColumns;
        this.isLoading = false;
        this.lock = new ReentrantReadWriteLock();
        // Loads are serialized through the write lock; the read side of this lock is never taken
        // here.
        this.loadLock = lock.writeLock();
        
        snmpAdapter = getSnmpAdapter();
    }

    private void load(boolean reload) {
        before();

        // Checked after any running load has finished, so an explicit reload always fetches again
        // while a plain load reuses the current table.
        if (actualTable != null && !reload) {
            return;
        }

        try {
            loadLock.lock();
            isLoading = true;
            // Cleared first so a failed fetch leaves null and the next getTable() tries again
            // instead of returning stale rows.
            actualTable = null;
            
            // The adapter is looked up on every load, so a replaced SNMP resource is picked up
            // without building a new holder.
            SnmpAdapter sa = ((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
            if (snmpAdapter != sa) {
            	snmpAdapter = sa;
            }
            actualTable = snmpAdapter.getTable(tableOid, tableColumns, -1, null);
        } finally {
            isLoading = false;
            loadLock.unlock();
            // Called after the unlock so threads woken in before() can load immediately.
            after();
        }
    }

    /**
     * 
     * @return table (if need some refresh (load) of table then load)
     * @see {@link #reload()}
     */
    public SnmpTable getTable() {
        before();
        SnmpTable table = actualTable;
        if (table == null) {
            load(false);
            table = actualTable;
        }

        return table;
    }

    /**
     * 
     * @return table (every time do some refresh)
     * @see {@link #reload()}
     */
    public SnmpTable getTable(boolean reload) {
        reload();
        return actualTable;
    }

    /**
     * Force to load table from SNMP agent now. The table will be blocked and not accessible until
     * all the entries is load to the TableHodler.
     */
    public void reload() {
        load(true);
    }

    private void before() {
        if (isLoading) {
            synchronized (this) {
                // Loops because wait() can return spuriously or before the flag is cleared;
                // interrupts are swallowed and the wait goes on.
                while (isLoading) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }

        }
    }

    private void after() {
        synchronized (this) {
            notifyAll();
        }
    }
    
    private SnmpAdapter getSnmpAdapter() {
    	SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter)((SnmpResource)SnmpUtil.getSnmpResource()).getAdapter();
    	
    	return snmpAdapter.getAdapter();
    }
}
