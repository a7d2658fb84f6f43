/*
 * Configures the base trap history to read the xfNotification log table, using the event mapper's
 * variable names as columns and MLTN as equipment id.
 */
package com.ericsson.mlcraft.common.trap;

import no.dravivio.il.snmp.BaseTrapHistory;

public class MLNE_TrapHistory extends BaseTrapHistory {

	private final String tableOIDName = "xfNotificationLogTable";
	private final String alarmTypeOid = "xfNotificationTrapType";
	private final String eqId = "MLTN";
	@Override
	public String getTableOIDName() {
		return tableOIDName;
	}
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

	
}
