/*
 * Keeps one process-wide, lazily loaded cache of the entPhysicalEntry table read through the SNMP
 * adapter. The first getInstance call builds the manager, records the agent's entLastChangeTime
 * and starts a background load of the table. Later getEntPhysicalTable calls compare the current
 * entLastChangeTime with the stored value and force a reload when it differs, or reload on
 * request. The EntPhysicalTable holder serializes loads, so callers wait for a running load to
 * finish.
 */
package com.ericsson.mlcraft.common.util.cache;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

public class EntPhysicalCacheManager
{
	private static final String ENTLASTCHANGE = "entLastChangeTime";
	/**
	 * Last entLastChangeTime seen; -1 only until initTables overwrites it, and updated by
	 * needReload.
	 */
	private long entPhysicalChanged;

    private final String ENTPHYSICAL_TABLE = "entPhysicalEntry";
    private final String[] ENTPHYSICAL_TABLE_COLS = { "entPhysicalDescr", "entPhysicalContainedIn" , "entPhysicalClass", "entPhysicalName"};

	
	/**
	 * Used only to run the first table load off the calling thread.
	 */
	private ExecutorService executorService; 
	//EntPhysicalTable
	private EntPhysicalTable entPhysicalTable = new EntPhysicalTable(ENTPHYSICAL_TABLE, ENTPHYSICAL_TABLE_COLS);

	private EntPhysicalCacheManager()
	{
        executorService = Executors.newCachedThreadPool();
		entPhysicalChanged = -1;
	}

	private static EntPhysicalCacheManager instance = null;

	/**
	 * Synchronized so concurrent first calls build one manager and start one background load.
	 */
	public synchronized static EntPhysicalCacheManager getInstance()
	{
		if (instance == null) {
			instance = new EntPhysicalCacheManager();
			instance.initTables();
		}
		return instance;
	}

	/**
	 * After this, the next getInstance builds a new manager and loads the table again.
	 */
	public static void clear()
	{
		if (instance != null) {
			instance.entPhysicalTable = null;
			instance = null;
		}
	}

	private void initTables()
	{
		// Recorded before the load starts, so a later getEntPhysicalTable reloads only if the
		// table changed after this point.
		entPhysicalChanged = getEntPhysicalLastChangedTime();
		executorService.submit(new Runnable() {
			public void run()
			{
				entPhysicalTable.getTable();
			}
		});
	}

	public SnmpTable getEntPhysicalTable()
	{
		if (needReload()) {
			entPhysicalTable.getTable(true);
		}
		return entPhysicalTable.getTable();
	}
	
	public SnmpTable getEntPhysicalTable(boolean needRefresh)
	{
		if (needRefresh) {
			entPhysicalTable.getTable(true);
		}
		return entPhysicalTable.getTable();
	}

	/**
	 * Reads the time and stores it as a side effect, e.g. stored 500 and agent 520: stores 520 and
	 * returns true, so the next check returns false until the value changes again.
	 */
	private boolean needReload()
	{
		long current = getEntPhysicalLastChangedTime();
		if (current != entPhysicalChanged) {
			entPhysicalChanged = current;
			return true;
		}
		return false;
	}

	public long getEntPhysicalLastChangedTime()
	{
		Object obj = getAdapter().getAttribute(ENTLASTCHANGE, null);
		// Long.MIN_VALUE stands for no reading; a value that is not numeric makes parseLong throw
		// NumberFormatException.
		return obj != null ? Long.parseLong(obj.toString()) : Long.MIN_VALUE;
	}

	private SnmpAdapter getAdapter()
	{
		SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) ((SnmpResource) SnmpUtil
				.getSnmpResource()).getAdapter();
		return snmpAdapter.getAdapter();
	}

}
