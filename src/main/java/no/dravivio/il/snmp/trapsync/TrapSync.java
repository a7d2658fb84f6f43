package no.dravivio.il.snmp.trapsync;

import java.util.List;

import no.dravivio.mgt.notification.Notification;

/**
 * Takes traps in, keeps the active alarms cache for one system and brings it back in line through
 * soft or hard resyncs.
 */
public interface TrapSync {
    /**
     * put an alarm in the trapsync system
     */
    public abstract void processNotification(Notification notification);

    public abstract void processNotifications(List l);

    /**
     * get the cache of active alarms for this system.
     */
    public abstract no.dravivio.il.snmp.trapsync.TrapCacheImpl getCache();

    /**
     * perform a soft resync.
     */
    public abstract boolean softResync();

    /**
     * perform a hard resync.
     */
    public boolean hardResync();

    public abstract void shutdown(boolean removeActiveAlarms);
}
