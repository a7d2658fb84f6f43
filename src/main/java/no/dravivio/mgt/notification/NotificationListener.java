package no.dravivio.mgt.notification;

import java.util.EventListener;
import java.util.List;

/**
 * Receives notifications from a {@link NotificationBroadcaster}.
 */
public interface NotificationListener extends EventListener {

    /**
     * Called for each notification that passes the filter the listener was registered with.
     *
     * @param notification the notification
     * @param handback the object given when the listener was registered, or by the sender
     */
    public void handleNotification(Notification notification, Object handback);

    /**
     * Called with several notifications at once, in the order they were sent.
     *
     * @param notifications the notifications
     * @param handback the object given when the listener was registered, or by the sender
     */
    public void handleNotifications(List<Notification> notifications, Object handback);
}
