/*
 * Maps a received trap and a resource id to a Notification.
 */
package no.dravivio.il.snmp;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.Notification;

public interface TrapMapper {

    public Notification mapTrap(Trap trap, RID rid);
}
