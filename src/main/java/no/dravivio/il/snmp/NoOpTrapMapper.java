/*
 * Maps every trap to a null notification, ignoring both the trap and the parent RID.
 */
package no.dravivio.il.snmp;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

/**
 * This mapper ignore all traps.
 */
public class NoOpTrapMapper implements TrapMapper {
	
	public Notification mapTrap(final Trap trap, final RID parentRid) {
		return null;
	}
}
