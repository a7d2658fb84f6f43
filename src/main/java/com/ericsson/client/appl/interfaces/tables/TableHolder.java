package com.ericsson.client.appl.interfaces.tables;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Class Wraps SnmpTable
 * 
 */
public class TableHolder {

	protected volatile SnmpTable actualTable;

	protected String tableOid;

	protected String[] tableColumns;

	protected volatile boolean isLoading;

	protected Lock loadLock;
	
	protected ReentrantReadWriteLock lock;
	
	protected SnmpAdapter snmpAdapter = null;

	public TableHolder(String tableOid, String[] tableColumns) {
		this.tableOid = tableOid;
		this.tableColumns = tableColumns;
		isLoading = false;
		lock = new ReentrantReadWriteLock();
		loadLock = lock.writeLock();
		this.snmpAdapter = getSnmpAdapter();
	}

	/**
	 * Load the data from device
	 * 
	 * @param reload
	 *            if true force table reload
	 */
	private void load(boolean reload) {
		before();
		// A null table is always loaded, whether or not a reload was requested. isLoading is set
		// only after the write lock is held and is cleared in finally, so waiters are woken even
		// if getTable throws.
		if (actualTable == null || reload) {
			try {
				loadLock.lock();
				isLoading = true;
				actualTable = getSnmpAdapter().getTable(tableOid, tableColumns,
						-1, null);
			} finally {
				isLoading = false;
				loadLock.unlock();
				after();
			}
		}

	}

	/**
	 * Method to load data from device if data is not null return wrapped data
	 * or else try to load
	 * 
	 * @return SnmpTable
	 */
	public SnmpTable getTable() {
		before();
		// If two callers both see null, they can each load. The write lock runs those loads one
		// after the other.
		if (actualTable == null) {
			load(false);
		}
		return actualTable;
	}
	
	/**
	 * Method to reload and return table data
	 * 
	 * @param reload
	 *            unused, the table is always reloaded
	 * @return the reloaded table
	 */
	public SnmpTable getTable(boolean reload) {
		reload();
		return actualTable;
	}

	/**
	 * Method force the reload from device
	 * 
	 */
	public void reload() {
		load(true);
	}

	/**
	 * Method used to protect current thread during table reloading
	 * 
	 */
	private void before() {
		// The flag is checked before synchronizing to avoid taking the monitor on the common path.
		// The loop re-checks the flag after every wakeup, and interrupts are swallowed so the wait
		// continues.
		if (isLoading) {
			synchronized (this) {
				while (isLoading == true) {
					try {
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Notify threaded who were blocked with before() call
	 * 
	 */
	private void after() {
		// notifyAll wakes every thread waiting in before(), not just one.
		synchronized (this) {
			notifyAll();
		}
	}

	private SnmpAdapter getSnmpAdapter() {
		SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource())
				.getAdapter();
		// A cached adapter is unwrapped so that tables are read through the inner adapter instead
		// of the cache.
		if (snmpAdapter instanceof SimplifiedCachedSNMPAdapter) {
			SimplifiedCachedSNMPAdapter cachedAdapter = (SimplifiedCachedSNMPAdapter) snmpAdapter;
			return cachedAdapter.getAdapter();
		}
		return snmpAdapter;
	}
}
