/*
 * Table name, alarm-id column and equipment id are fixed constants, and
 * MLNE_EventTrapMapper.TRAP_OIDS serves as both column order and trap OIDs. get prepares an empty
 * table with those columns and returns a TrapIterator subclass whose createAlarm wraps each row in
 * an enterprise-specific Trap and passes it to trapMapper.
 */
package com.ericsson.mlcraft.common.trap;

import java.util.Calendar;

import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.il.snmp.BaseTrapHistory;
import no.dravivio.il.snmp.MappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.Trap;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

/**
 * TrapHistory is used to transform SNMP GETNEXT commands to incoming traps.
 * The TrapHistory.get()-command reads the notification log table and returns
 * an iterator that maps each entry to an alarm notification.
 * 
 */
public class MLCS_TrapHistory extends BaseTrapHistory {
	private final String tableOIDName = "xfNotificationLogTable";
	private final String alarmTypeOid = "xfNotificationAlarmId";	
	/**
	 * Read once per instance from the current profile, defaulting to 161; it is parsed with
	 * Integer.parseInt in every createAlarm call, so a non-numeric value throws there.
	 */
	private String snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort",
			String.valueOf(161));
	private final String eqId = "MLCS";

	@Override
	public String getTableOIDName() {
		return tableOIDName;
	}

	/**
	 * Returning the same array as getTrapOids keeps each row value aligned with the OID at the
	 * same index.
	 */
	@Override
	public String[] getColumnOrder() {
		return MLNE_EventTrapMapper.TRAP_OIDS;
	}
	
	@Override
	public String[] getTrapOids() {
		return MLNE_EventTrapMapper.TRAP_OIDS;
	}
	
	@Override
	public String getAlarmTypeOID() {
		return alarmTypeOid;
	}
	
	@Override
	public String getEqId() {
		return eqId;
	}

	public Object get(MOID moid, String attribute, MappingEntry entry,
			boolean supressError, SnmpAdapter adapter) {
		final SnmpTable currentAlarms = new SnmpTable();
		String[] cols = getColumnOrder();	
		for (int i = 0; i < cols.length; i++) {
			currentAlarms.addColumn(cols[i]);
		}
		
		BaseTrapHistory.TrapIterator iterator = new BaseTrapHistory.TrapIterator(adapter, currentAlarms,
					getAlarmTypeOID(), getTableOIDName(), "1.3.6.1.4.1.3881.2.2", getColumnOrder(),
					getTrapOids(), moid.getResourceId()) {
					// The timestamp is when the alarm is built, not taken from the log entry;
					// ipAddress, trapOids, enterpriseOid and trapMapper are not declared here and
					// come from TrapIterator or BaseTrapHistory.
					protected Notification createAlarm(int alarmType, Object[] alarmValues, RID rid){
						// generic trap type 6 = enterprise specific
						Trap trap = new Trap(6, alarmType, ipAddress, ipAddress,
								trapOids, alarmValues, Calendar.getInstance().getTime(), Integer.parseInt(snmpPort),
								"UNIQUEID!");
						trap.setEnterprise(enterpriseOid);
						Notification an = trapMapper.mapTrap(trap, rid);
						return (an);				
					}
			};
		return iterator;
		
	}

	@Override
	public boolean isSkipAlarmType() {
		return false;
	}
	
}
