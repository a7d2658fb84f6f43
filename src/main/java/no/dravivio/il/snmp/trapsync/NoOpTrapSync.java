/*
 * TrapSync that discards every notification, has no cache, reports both resyncs as failed by
 * returning false, and ignores shutdown.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.List;

import no.dravivio.mgt.notification.Notification;

public class NoOpTrapSync implements TrapSync {

	public void processNotification(Notification notif) {
        // doing nothing
    }

    public void processNotifications(List notifs) {
        // doing nothing
    }

    public TrapCacheImpl getCache() {
        return null;
    }

    public boolean softResync() {
        return false;
    }

    public boolean hardResync() {
        return false;
    }

    public void shutdown(boolean removeActiveAlarms) {
    	//Do nothing
    }
}
