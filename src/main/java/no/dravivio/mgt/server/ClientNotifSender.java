package no.dravivio.mgt.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.NotificationSender;

/**
 * Sends the notifications of a client session. The queue is bounded: when a
 * client does not keep up, notifications are dropped, and once there is room
 * again the drop listeners are told how many were dropped, before the next
 * notification is queued.
 */
public class ClientNotifSender extends NotificationSender {

    private static Logger log = Logger.getLogger();

    /** Notifications queued at most for one client. */
    public static final int MAX_QUEUE_SIZE = 5000;

    private NotificationHandler source;
    private List<CommStatusListener> dropListeners = new ArrayList<CommStatusListener>();
    private int dropped = 0;

    /**
     * @param source the handler whose notifications this sends, may be set
     *            later through setSource
     * @param name name of the sending thread
     */
    public ClientNotifSender(NotificationHandler source, String name) {
        super(name);
        this.source = source;
    }

    public void setSource(NotificationHandler source) {
        this.source = source;
    }

    public NotificationHandler getSource() {
        return source;
    }

    public synchronized void addDropListener(CommStatusListener listener) {
        dropListeners.add(listener);
    }

    public synchronized void removeDropListener(CommStatusListener listener) {
        dropListeners.remove(listener);
    }

    /**
     * A full queue, MAX_QUEUE_SIZE or more, only counts the notification and drops it. Once there
     * is room again, the pending count is reported and reset before this notification is queued,
     * so listeners hear of the gap before what follows it.
     */
    public synchronized void add(Notification notification, NotificationListener listener, Object handback) {
        if (size() >= MAX_QUEUE_SIZE) {
            dropped++;
            return;
        }
        if (dropped > 0) {
            // The count is cleared before firing. A listener that calls add on this thread
            // reenters the lock, finds dropped at 0 and does not report the same drops twice.
            int count = dropped;
            dropped = 0;
            fireDropped(count);
        }
        super.add(notification, listener, handback);
    }

    private void fireDropped(int count) {
        NotificationDropEvent event = new NotificationDropEvent(source, count);
        // Iterates over a copy, so a listener may add or remove drop listeners while being told.
        List<CommStatusListener> listeners = new ArrayList<CommStatusListener>(dropListeners);
        for (Iterator<CommStatusListener> iter = listeners.iterator(); iter.hasNext();) {
            CommStatusListener listener = iter.next();
            try {
                listener.notificationDropped(event);
            } catch (RuntimeException e) {
                log.warn("Drop listener failed on " + event, e);
            }
        }
    }
}
