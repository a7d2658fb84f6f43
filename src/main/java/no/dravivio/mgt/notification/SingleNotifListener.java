package no.dravivio.mgt.notification;

import java.util.Iterator;
import java.util.List;

/**
 * A listener that handles notifications one at a time: several notifications at once are
 * passed to {@link #handleNotification(Notification, Object)} one by one.
 */
public abstract class SingleNotifListener implements NotificationListener {

    public abstract void handleNotification(Notification notification, Object handback);

    /**
     * Handles the notifications in list order; if one call throws, those after it are not handled.
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
        Iterator<Notification> iter = notifications.iterator();
        while (iter.hasNext()) {
            handleNotification(iter.next(), handback);
        }
    }
}
