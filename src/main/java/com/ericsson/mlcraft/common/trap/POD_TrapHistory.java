/*
 * Adapts the generic trap-history reader to the POD board's notification log table. get builds an
 * empty SnmpTable with one column per OID and returns a TrapIterator whose createAlarm turns each
 * row into an enterprise-specific Trap, stamped with the current time and SNMP port, and maps it
 * to a Notification.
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

public class POD_TrapHistory extends BaseTrapHistory {

	private final String tableOIDName = "xfNotificationLogTable";
	private final String alarmTypeOid = "xfNotificationAlarmId";
	/**
	 * Read from the current profile when the object is built and defaults to 161; parsed in each
	 * createAlarm call, so a non-numeric value fails there.
	 */
	private String snmpPort = ApplicationRunner.getCurrentProfile().getProperty(
			"SNMP.snmpPort", String.valueOf(161));
	
	@Override
	public String getTableOIDName() {
		return tableOIDName;
	}
	
	@Override
	public String[] getColumnOrder() {
		// Column order and trap OIDs share one array, so each row value lines up by index with its
		// OID.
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
	
	/** Constant used in the POD equipment board notification */
	private final String eqId = "POD";
	
	@Override
	public String getEqId() {
		return eqId;
	}
	
	@Override
	public Object get(final MOID moid, String attribute, MappingEntry entry,
			boolean supressError, final SnmpAdapter adapter) {
		/**
		 * Get a SnmpTable containing all alarms
		 */
		SnmpTable currentAlarms = new SnmpTable();
		
		// Columns follow getColumnOrder so that row values match trapOids positions in
		// createAlarm.
		String[] cols = getColumnOrder();
		for (int i = 0; i < cols.length; i++) {
			currentAlarms.addColumn(cols[i]);
		}
		
		return new BaseTrapHistory.TrapIterator(adapter, currentAlarms,
				getAlarmTypeOID(), getTableOIDName(), "1.3.6.1.4.1.3881.2.2", getColumnOrder(),
				getTrapOids(), moid.getResourceId()) {
			
			@Override
			protected Notification createAlarm(int alarmType, Object[] values, RID resid) {
				// Generic trap type 6 (enterprise specific)
				Trap trap = new Trap(6, alarmType,
						ipAddress, ipAddress, trapOids, values, Calendar.getInstance().getTime(),
						Integer.parseInt(snmpPort), "UNIQUEID!");
				trap.setEnterprise(enterpriseOid);
				return trapMapper.mapTrap(trap, resid);
			}
		};
	}
	
	@Override
	public boolean isSkipAlarmType() {
		return false;
	}
	
}
