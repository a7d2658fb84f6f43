package no.dravivio.im;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.notification.AlarmNotification;

/**
 * Management interface of the alarms of an equipment: the current alarms, the alarm, event and
 * protection switch histories, and their resynchronization.
 */
public interface AlarmsMBean extends Mo {

    /**
     * @return the current alarms (AlarmNotification)
     */
    public AxxIterator getCurrentAlarms();

    public AxxIterator getHistory();

    public AxxIterator getAlarmHistory();

    public AxxIterator getEventHistory();

    public AxxIterator getProtectionSwitchHistory();

    /**
     * Reading it makes the alarms be fetched from the equipment again.
     */
    public Object getRefetch();

    public AxxIterator getCache();

    /**
     * Resynchronizes all alarms with the equipment.
     */
    public void hardResync();

    /**
     * Resynchronizes the alarms changed since the last synchronization.
     */
    public void softResync();

    /**
     * @return the clearable alarms raised from the TMN for this equipment and not yet cleared
     */
    public AxxIterator getCurrentTMNAlarms();

    /**
     * Records an alarm raised or cleared from the TMN.
     */
    public void handleTMNNotifications(AlarmNotification n);
}
