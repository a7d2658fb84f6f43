package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * Management status of a network element. The management notification types are:
 * 1 connection lost, 2 connection regained, 4 alarm synchronization started, 5 alarm
 * synchronization ended, 6 NE added, 7 NE removed, 8 initialization started, 9 initialization
 * ended, 10 NE added (source), 11 NE removed (source), 12 authentication failed, 13 reconnect.
 */
public class NeMgtNotification extends Notification {

    private static final long serialVersionUID = 4420305563689315407L;

    public static final String MGT_TYPE = "MgtType";
    public static final String REBOOT_RELATED = "RebootRelated";
    public static final String LOGS_CLEARED = "LogsCleared";
    public static final String INITIAL = "Initial";

    private int mgtNotifType;
    private boolean rebootRelated;
    private boolean notificationLogsCleared;
    /** Set when the status is found by the first check after the NE was taken into use. */
    private boolean initial;

    /**
     * @param mgtNotifType the management notification type
     * @param source the NE the status is about
     * @param seq the sequence number
     * @param timeStamp the NE time stamp
     */
    public NeMgtNotification(int mgtNotifType, MOID source, long seq, long timeStamp) {
        // The NE time stamp is set but the EMS time stamp stays 0, so getMap leaves EmsTime out.
        super(NotificationType.NT_NE_MGT, source, seq);
        this.mgtNotifType = mgtNotifType;
        setNeTimeStamp(timeStamp);
    }

    /**
     * Creates a notification with a new sequence number, made now.
     */
    public NeMgtNotification(int mgtNotifType, MOID source) {
        // Takes a fresh number from the shared generator. The NE time stamp stays 0, so NeTime is
        // left out of the map.
        super(NotificationType.NT_NE_MGT, source,
                SequenceNumberGenerator.getInstance().getSequnceNumber());
        this.mgtNotifType = mgtNotifType;
        setEmsTimeStamp(System.currentTimeMillis());
    }

    /**
     * Creates a notification with a new sequence number, made now.
     *
     * @param initial whether the status is found by the first check of the NE
     */
    public NeMgtNotification(int mgtNotifType, boolean initial, MOID source) {
        // Only initial is added; the sequence number and EMS time come from the two-argument
        // constructor.
        this(mgtNotifType, source);
        this.initial = initial;
    }

    public int getMgtNotifType() {
        return mgtNotifType;
    }

    public boolean isRebootRelated() {
        return rebootRelated;
    }

    public void setRebootRelated(boolean rebootRelated) {
        this.rebootRelated = rebootRelated;
    }

    public boolean isNotificationLogsCleared() {
        return notificationLogsCleared;
    }

    public void setNotificationLogsCleared(boolean notificationLogsCleared) {
        this.notificationLogsCleared = notificationLogsCleared;
    }

    protected Map<String, Object> getMap() {
        // The base keys go first and these four follow. They are always present, false included,
        // and none clashes with a base key.
        Map<String, Object> map = super.getMap();
        map.put(MGT_TYPE, Integer.valueOf(mgtNotifType));
        map.put(REBOOT_RELATED, Boolean.valueOf(rebootRelated));
        map.put(LOGS_CLEARED, Boolean.valueOf(notificationLogsCleared));
        map.put(INITIAL, Boolean.valueOf(initial));
        return map;
    }
}
