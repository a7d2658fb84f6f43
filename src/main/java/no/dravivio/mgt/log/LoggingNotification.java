package no.dravivio.mgt.log;

import java.util.Map;

import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

/**
 * Carries a log message from the server to the user of a session.
 */
public class LoggingNotification extends Notification {

    /**
     * Serialized with the notification; changing the fields needs a new value.
     */
    private static final long serialVersionUID = 2270463851064437106L;

    public static final String MSG = "Msg";

    private Msg msg;

    /**
     * Creates a notification with a new sequence number, made now.
     *
     * @param source what the message is about
     * @param msg the message
     */
    public LoggingNotification(Object source, Msg msg) {
        // Takes the next number of the shared sequence generator, so log notifications are
        // numbered with the others.
        super(NotificationType.NT_LOGGING, source,
                SequenceNumberGenerator.getInstance().getSequnceNumber());
        this.msg = msg;
        setEmsTimeStamp(System.currentTimeMillis());
    }

    public Msg getMsg() {
        return msg;
    }

    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        // Put even when msg is null, unlike the fields added through putIfSet.
        map.put(MSG, msg);
        return map;
    }
}
