/*
 * Alarm status loader that reads the current alarms from the element's alarmTable and maps each
 * row with MLNE_AlarmTrapMapper. Columns are named after that mapper's alarm-prefixed variables,
 * which mapTrap looks for first.
 */
package com.ericsson.mlcraft.common.trap;

import no.dravivio.common.AxxIterator;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.TrapMapper;

/**
 * Loader that gets the current alarms from the NE alarm table and
 * creates AlarmNotifications.
 */
public class MLNE_StatusLoader extends AlarmStatusLoader {

	private String MLNE_CLASS = "com.ericsson.mlne.im.MLNE";

	private String MLNE_OBJECT = "eqroot";

	private String TABLE_OID = "alarmTable";
	
	protected String getAlarmTableOID() {
		return TABLE_OID;
	}

	protected String[] getColumnOrder() {
		return MLNE_AlarmTrapMapper.TRAP_OIDS;
	}	
	
	protected String[] getTrapOIDs() {
		return MLNE_AlarmTrapMapper.TRAP_OIDS;
	}

	public String getEqClassname() {
		return MLNE_CLASS;
	}

	protected String getEqOID() {
		return MLNE_OBJECT;
	}
	protected TrapMapper getTrapMapper() {
		return new MLNE_AlarmTrapMapper("MLNE_Alarms");
	}

	/**
	 * Creates the trap mapper on first use, then builds a table with one column per trap variable
	 * and iterates it through the adapter; with no adapter it logs an error and returns a
	 * no-argument iterator.
	 */
	public AxxIterator<?> getCurrentAlarms() {
		if (adapter != null) {
			if (trapMapper == null) {
				trapMapper = getTrapMapper();
			}
	        SnmpTable currentAlarms = new SnmpTable();
			String[] cols = getColumnOrder();
			for (int i=0; i < cols.length; i++) {
				currentAlarms.addColumn(cols[i]);
			}
			 
			AxxIterator<?> i = new CurrentTrapIterator(adapter, this, currentAlarms, getRID());
			return i;
		}
		log.error("adapter is null, returning empty AlarmNotification array");
		return new CurrentTrapIterator();
	}


}
