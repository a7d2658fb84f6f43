package no.dravivio.mgt.server;

import java.util.EventObject;

/**
 * Tells that notifications were dropped. The source is the notification
 * handler whose notifications were dropped.
 */
public class NotificationDropEvent extends EventObject {

    private static final long serialVersionUID = 3146219860367795562L;

    /**
     * When sent by ClientNotifSender this is always above zero: the count of notifications dropped
     * since the last report.
     */
    private int numberDropped;

    public NotificationDropEvent(Object source, int numberDropped) {
        super(source);
        this.numberDropped = numberDropped;
    }

    public int getNumberDropped() {
        return numberDropped;
    }

    public String toString() {
        return getClass().getName() + "[source=" + getSource() + ", dropped=" + numberDropped + "]";
    }
}
