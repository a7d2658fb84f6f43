package com.ericsson.client.appl.interfaces.tables;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;

/**
 * Class used to get ifTable and ifXTable form device.This class is singleton,
 * should be initialized before using getIfTable and getIfXTable
 * methods.getIfTable and getIfXTable return the up to date data, which will be
 * the latest value available and thread safe
 * 
 */
public class IfTableAndIfxTableManager {

	private static final String IF_TABLE_LAST_CHANGED = "ifTableLastChange";

	private final String[] IF_X_TABLE_COLS = new String[] { "ifName" };

	private final String IF_X_TABLE_OID = "ifXTable";

	private final String[] IF_TABLE_COLS = new String[] { "ifDescr" };

	private final String IF_TABLE_OID = "ifTable";

	private ExecutorService executorService;

	private long ifTableLastChanged;

	private TableHolder ifTable;

	private TableHolder ifXTable;

	private static IfTableAndIfxTableManager instance;

	private SnmpAdapter snmpAdapter = null;

	private IfTableAndIfxTableManager() {
		ifTable = new TableHolder(IF_TABLE_OID, IF_TABLE_COLS);
		ifXTable = new TableHolder(IF_X_TABLE_OID, IF_X_TABLE_COLS);
		executorService = Executors.newCachedThreadPool();
		// -1 makes sure the first comparison in needReload differs from any value read from the
		// device.
		ifTableLastChanged = -1;
		this.snmpAdapter = getAdapter();
	}

	/**
	 * Check if any table should be reloaded and to re-sets the
	 * ifTableLastChanged field
	 * 
	 * @return true if the tables need to be reloaded
	 */
	private boolean needReload() {
		// The stored value is replaced on the first call that sees a change. Only that call
		// reports true, so of two getters running close together only one triggers a reload.
		long current = getIfTableLastChangedTime();
		if (current != ifTableLastChanged) {
			ifTableLastChanged = current;
			return true;
		}
		return false;
	}

	/**
	 * Get device tick count of the time when the last creation or deletion of a
	 * row in either the ifTable or the ifXTable has occured since the last
	 * re-initialization of the local network management subsystem.
	 * 
	 * @return time the prev mentioned op has been performed.
	 */
	public long getIfTableLastChangedTime() {
		Object obj = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter()
				.getAttribute(IF_TABLE_LAST_CHANGED, null);
		if (obj != null) {
			return Long.parseLong(obj.toString());
		}
		// Long.MIN_VALUE stands for an unavailable attribute. Because the field starts at -1, the
		// first call after construction always reports a change.
		return Long.MIN_VALUE;
	}

	/**
	 * Returns the latest ifTable.
	 * 
	 * @return ifTable
	 */
	public SnmpTable getIfTable() {
		if (needReload()) {
			// The other table is reloaded in the background, while the requested table is reloaded
			// here before it is returned.
			executorService.submit(new Runnable() {
				public void run() {
					ifXTable.reload();
				}
			});
			return ifTable.getTable(true);

		}
		return ifTable.getTable();
	}

	/**
	 * Returns the latest ifXTable.
	 * 
	 * @return ifXTable
	 */
	public SnmpTable getIfXTable() {
		if (needReload()) {
			executorService.submit(new Runnable() {
				public void run() {
					ifTable.reload();
				}
			});
			return ifXTable.getTable(true);
		}
		return ifXTable.getTable();
	}

	/**
	 * Load the ifTable and ifXTable from device in background.
	 */
	private void initTables() {
		// The change time is stored before the loads start, so a getter called right after
		// initialization does not reload again.
		ifTableLastChanged = getIfTableLastChangedTime();
		executorService.submit(new Runnable() {
			public void run() {
				ifTable.reload();
			}
		});
		executorService.submit(new Runnable() {
			public void run() {
				ifXTable.reload();
			}
		});
	}

	private static SnmpAdapter getAdapter() {
		SimplifiedCachedSNMPAdapter snmpAdapter = (SimplifiedCachedSNMPAdapter) ((SnmpResource) SnmpUtil
				.getSnmpResource()).getAdapter();
		return snmpAdapter.getAdapter();
	}

	/**
	 * Singleton method, should be called to get instance and before
	 * calling getIfTable and getIfXTable methods
	 * 
	 * @return IfTableAndIfxTableManager instance
	 */
	public synchronized static IfTableAndIfxTableManager getInstance() {

		// The instance is rebuilt when both adapters have a root MOID and their resource ids
		// differ. If either root MOID is null, the existing instance is kept. Table loading is
		// started on the new instance's own executor, so this call returns before any table is
		// loaded.
		if ((instance == null) || 
				((instance.snmpAdapter.getRootMoid() != null) && 			
						(getAdapter().getRootMoid() != null) && 
						(!instance.snmpAdapter.getRootMoid().getResourceId().equals(
								getAdapter().getRootMoid().getResourceId())))) {
			instance = new IfTableAndIfxTableManager();
			instance.executorService.submit(new Runnable() {
				public void run() {
					instance.initTables();
				}
			});
		}
		return instance;
	}
}
