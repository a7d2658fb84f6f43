package com.ericsson.mlcraft.common.trap;

import no.dravivio.bs.log.AlarmStorage;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;

/**
 * Alarm storage that restores stored alarms as MLNE_AlarmNotification instances.
 */
public class MLNE_AlarmStorage extends AlarmStorage{
	/** 
	 * Creates an appropriate type of AlarmNotification depending on the type of eq
	 */
	protected AlarmNotification createAlarmNotification(MOID moid, long seqno) {
		return new MLNE_AlarmNotification(moid, seqno);
	}
	/**
	 * Only this notification class is declared as handled by this storage.
	 */
	public String[] getSupportedClasses() {
		return new String[]{ MLNE_AlarmNotification.class.getName() };
	}
}
