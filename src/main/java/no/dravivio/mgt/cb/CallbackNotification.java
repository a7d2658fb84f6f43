package no.dravivio.mgt.cb;

import java.util.Map;

import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationType;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

/**
 * Carries a callback from the server to the user of a session: either a message, or an
 * object for the user to act on, such as MgtActions.
 */
public class CallbackNotification extends Notification {

    private static final long serialVersionUID = -5812745601294485011L;

    /**
     * Keys under which getMap adds the message and the callback object.
     */
    public static final String MSG = "Msg";
    public static final String CALLBACK = "Callback";

    private Msg msg;

    private Object callback;

    /**
     * Creates a notification with a new sequence number, made now.
     *
     * @param source what the callback is about
     * @param msg the message, or null when the callback object is to be delivered
     * @param callback the object for the user to act on
     */
    public CallbackNotification(Object source, Msg msg, Object callback) {
        // Each notification takes the next number from the shared generator when it is built.
        super(NotificationType.NT_CALLBACK, source,
                SequenceNumberGenerator.getInstance().getSequnceNumber());
        this.msg = msg;
        this.callback = callback;
        // Stamped in milliseconds since the epoch at construction, not at delivery.
        setEmsTimeStamp(System.currentTimeMillis());
    }

    public Msg getMsg() {
        return msg;
    }

    public Object getCallback() {
        return callback;
    }

    /**
     * Extends the map of the superclass. A put under MSG or CALLBACK replaces any entry with that
     * key, and null values are put as they are.
     */
    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        map.put(MSG, msg);
        map.put(CALLBACK, callback);
        return map;
    }
}
