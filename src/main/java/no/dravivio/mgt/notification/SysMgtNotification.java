package no.dravivio.mgt.notification;

import java.util.Map;

/**
 * Management status of the EMS itself. The management notification types are:
 * 1 shutdown (the number is the delay in seconds), 2 session shut down, 3 notifications
 * dropped for a session, 4 connection to the server lost.
 */
public class SysMgtNotification extends Notification {

    private static final long serialVersionUID = -8875000931547616452L;

    public static final String MGT_TYPE = "MgtType";
    public static final String NUMBER = "Number";

    private int mgtNotifType;
    private int number;

    /**
     * Creates a notification with a new sequence number, made now.
     *
     * @param mgtNotifType the management notification type
     * @param source what the notification is about, such as a session
     */
    public SysMgtNotification(int mgtNotifType, Object source) {
        // Numbers come from the same process-wide generator as the other notifications, so they
        // keep growing across types.
        super(NotificationType.NT_SYS_MGT, source,
                SequenceNumberGenerator.getInstance().getSequnceNumber());
        this.mgtNotifType = mgtNotifType;
        setEmsTimeStamp(System.currentTimeMillis());
    }

    public int getMgtNotifType() {
        return mgtNotifType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // The number is 0 unless setNumber has been called.
        map.put(MGT_TYPE, Integer.valueOf(mgtNotifType));
        map.put(NUMBER, Integer.valueOf(number));
        return map;
    }
}
