package no.dravivio.il.snmp.trapsync;

import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;

public abstract class TrapCache {
    /**
     * Add an AlarmNotification to the cache
     *
     * @param alarmNotif The alarm to add
     * @return The alarm sequence number.
     */
    public abstract Long add(AlarmNotification alarmNotif);

    /**
     * Returns a Map of the buffered alarm notifications and clears the cache.
     * @return map of buffered alarm notifications
     */
    public abstract Map destructiveGet();

    /**
     * Only add and destructiveGet are documented here; these list queries do not say whether they
     * clear the cache.
     */
    public abstract List getAlarms();

    public abstract List getAlarms(MOID alarmSource);

    public abstract String toString();
    
    public abstract void clear();

    public abstract long getLastSeqNr();
    
}
