/*
 * Holds one SNMP table and loads it on first use or on request. Both getTable methods are
 * synchronized, wait while a load is flagged as running, then fetch the table through the adapter
 * if needed. The fetched table is cached in actualTable until a reload replaces it.
 */
package com.ericsson.mlcraft.common.util.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

public class EntPhysicalTable 
{
    protected String tableOid;
    protected String[] tableColumns;
    protected volatile SnmpTable actualTable = null;
    protected volatile boolean isLoading = false;
    
    public EntPhysicalTable(String tableOid, String[] tableColumns)
    {
    	this.tableOid = tableOid;
        this.tableColumns = tableColumns;
    }

    /**
     * Must only be called while holding this object's monitor, because notifyAll throws
     * IllegalMonitorStateException otherwise; both callers are synchronized.
     */
    private void load(boolean reload)
    {
        if(actualTable != null && !reload)
        {
            return;
        }
        isLoading = true;
        // Cleared before fetching, so if getTable throws, the cache stays empty and the next
        // getTable call tries the load again.
        actualTable = null;
        try
        {
            actualTable = getSnmpAdapter().getTable(tableOid, tableColumns, -1, null);
        }
        finally
        {
            // Reset in finally so waiting callers are released even when the fetch fails.
            isLoading = false;
            notifyAll();
        }
    }

    /**
     * Loads only when nothing is cached, so callers after the first share the same table object.
     */
    public synchronized SnmpTable getTable()
    {
        //wait for the loading thread to finish
        while(isLoading)
        {
            try
            {
                wait();
            }
            catch(InterruptedException e1)
            {
            }
        }
        if (actualTable == null)
        {
            load(false);
        }
        return actualTable;
    }

    public synchronized SnmpTable getTable(boolean reload)
    {
        //wait for the loading thread to finish
        while(isLoading)
        {
            try
            {
                wait();
            }
            catch(InterruptedException e)
            {
            }
        }
        // A reload always fetches again, even when a table is already cached.
        if (reload) {
            load(true);
        } else if (actualTable == null) {
            load(false);
        }
        return actualTable;
    }
    
    private SnmpAdapter getSnmpAdapter()
	{
		SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) ((SnmpResource) SnmpUtil
				.getSnmpResource()).getAdapter();
		return snmpAdapter.getAdapter();
	}
}
