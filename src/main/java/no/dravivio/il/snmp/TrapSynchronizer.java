/*
 * Brings traps for a resource up to date during polling, reporting through a NotificationListener.
 */
package no.dravivio.il.snmp;

import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Synchronize trap when polling occurs.
 */
public interface TrapSynchronizer {

    public void synchronizeTraps(SnmpAdapter adapter, RID rid, NotificationListener listener);
}
