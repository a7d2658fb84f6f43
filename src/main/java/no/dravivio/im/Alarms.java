package no.dravivio.im;

import java.io.Serializable;
import java.util.HashMap;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * getter / setter attributes for Alarms.
 */
public class Alarms extends DefaultMo implements AlarmsMBean, Serializable {

    public static final String ATTR_CURRENT             = "CurrentAlarms";
    public static final String ATTR_HARDRESYNC          = "HardResync";
    public static final String ATTR_SOFTRESYNC          = "SoftResync";
    public static final String ATTR_HISTORY             = "History";
    public static final String ATTR_ALARM_HISTORY       = "AlarmHistory";
    public static final String ATTR_EVENT_HISTORY       = "EventHistory";
    public static final String ATTR_PROTECTION_SWITCH_HISTORY       = "ProtectionSwitchHistory";
    public static final String ATTR_REFETCH             = "Refetch";
    public static final String ATTR_CACHE               = "Cache";

    //This HashMap will contain the current clearable alarms coming from TMN, originated from this Network element
    private HashMap tmn_alarms_repository = new HashMap();

    public Alarms() {
        // Default no param constructor
    }

    @Override
    public AxxIterator getCurrentAlarms(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_CURRENT );
    }

    @Override
    public AxxIterator getHistory(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_HISTORY);
    }

    @Override
    public AxxIterator getAlarmHistory(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_ALARM_HISTORY);
    }

    @Override
    public AxxIterator getEventHistory(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_EVENT_HISTORY);
    }

    @Override
    public AxxIterator getProtectionSwitchHistory(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_PROTECTION_SWITCH_HISTORY);
    }

    @Override
    public Object getRefetch() {
        return resource.getAttribute(moid, ATTR_REFETCH);
    }

    @Override
    public AxxIterator getCache(){
        return (AxxIterator)resource.getAttribute(moid, ATTR_CACHE);
    }

    @Override
    public void hardResync(){
        // The resync is triggered by reading the attribute; the returned value is ignored.
        resource.getAttribute(moid, ATTR_HARDRESYNC);
    }

    @Override
    public void softResync(){
        resource.getAttribute(moid, ATTR_SOFTRESYNC);
    }

    @Override
    public AxxIterator getCurrentTMNAlarms() {
        AxxIterator tmn_alarms = null;
        
        synchronized (tmn_alarms_repository) {
            // The values are wrapped while the lock is held; whether the wrapper copies them is
            // not decided here.
            tmn_alarms = new AxxIteratorWrapper(tmn_alarms_repository.values());
        }
        return tmn_alarms;
    }

    @Override
    public void handleTMNNotifications(AlarmNotification n) {
        //If the alarm is clearable, we want to keep it in a map for retrieval through getCurrentTMNAlarms
        //operation later, if needed
        if (n.isClearable()) {
            synchronized (tmn_alarms_repository) {
                //The key to this HashMap is <alarmId><source> combination
                String key = n.getAlarmId() + n.getSource();
                // severity value 5 marks a cleared alarm
                boolean cleared = n.getSeverity().value() == 5;
                if (cleared) {
                    //Remove potential old alarm if the alarm is cleared
                    //We don't want to store the cleared alarms anywhere
                    tmn_alarms_repository.remove(key);
                } else {
                    // The first raised notification for a key is kept; later non-cleared ones with
                    // the same key do not replace it.
                    if (!tmn_alarms_repository.containsKey(key)) {
                        tmn_alarms_repository.put(key, n);
                    }
                }
            }
        }
    }
    /**
     * Returns an iterator of current alarms (of type AlarmNotification)
     * on the NE. The filter is currently not applied.
     *
     * @param filter - the filter object containing the query
     * @return iterator containing the current alarms
     */
    public AxxIterator getFilteredCurrentAlarms(NotificationFilter filter) {
        // Returns all current alarms; the filter is ignored.
        return getCurrentAlarms();
    }

    public int getNumAlarms() {
        // Always 0, whatever the stored alarms.
        return 0;    
    }

    public int getNumAlarms(NotificationFilter filter) {
        return 0;
    }

    public int getNumAlarms(MOID moid, NotificationFilter filter) {
        return 0;
    }
}
