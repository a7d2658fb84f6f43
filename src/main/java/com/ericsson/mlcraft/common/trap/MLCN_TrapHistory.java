/*
 * Supplies the MLCN settings a `BaseTrapHistory` needs: the notification log table name, the alarm
 * id column, the equipment id, and the column and trap OIDs, both taken from
 * `MLNE_EventTrapMapper.TRAP_OIDS`. `get` builds an empty `SnmpTable` with one column per entry of
 * that array. It then returns a `TrapIterator` whose `createAlarm` turns each alarm's values into
 * a `Trap` and maps it to a `Notification` through the iterator's `trapMapper`.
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

public class MLCN_TrapHistory extends BaseTrapHistory {

	@Override
	public String getTableOIDName() {
		return tableOIDName;
	}

	private final String tableOIDName = "xfNotificationLogTable";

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

	private final String alarmTypeOid = "xfNotificationAlarmId";

	@Override
	public boolean isSkipAlarmType() {
		return false;
	}
    /**
     * Read once per instance from the current profile, defaulting to "161"; it is only parsed
     * inside `createAlarm`, so a non-numeric property fails with `NumberFormatException` per
     * alarm, not here.
     */
    private String snmpPort = ApplicationRunner.getCurrentProfile().getProperty("SNMP.snmpPort", String.valueOf(161));


    private final String eqId="MLCN";
	@Override
	public String getEqId() {
		return eqId;
	}

	@Override
	public Object get(final MOID moid, String attribute, MappingEntry entry, boolean supressError,SnmpAdapter adapter) {
		SnmpTable currentAlarms = new SnmpTable();
		// Columns are added in the same order as the array handed to `TrapIterator` as column
		// order, so column positions match that array.
		for (int i = 0; i < getColumnOrder().length; i++) {
			currentAlarms.addColumn(getColumnOrder()[i]);
		}

		return new TrapIterator(adapter,currentAlarms, getAlarmTypeOID(), getTableOIDName(), "1.3.6.1.4.1.3881.2.2", getColumnOrder(), getTrapOids(),moid.getResourceId()) {
			protected Notification createAlarm(int _alarmId, Object[] _alarmValues,RID neId) {
				// The agent address fields both use the iterator's `ipAddress`, the row values
				// become the trap's values, and the timestamp is the moment this alarm is built,
				// not when it was logged.
				Trap _trap = new Trap(6, _alarmId, ipAddress, ipAddress, trapOids, _alarmValues, Calendar.getInstance().getTime(), Integer.parseInt(snmpPort), "UNIQUEID!");
				_trap.setEnterprise(enterpriseOid);
				return trapMapper.mapTrap(_trap, neId);
			}
		};
	}
}
