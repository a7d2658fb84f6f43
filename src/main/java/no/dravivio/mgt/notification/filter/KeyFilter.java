package no.dravivio.mgt.notification.filter;

import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;

/**
 * A filter that passes only notifications with a given key. A notification handler groups
 * the listeners registered with key filters of one class by key, so that it finds the
 * listeners of a notification from its key without asking each filter.
 */
public abstract class KeyFilter implements NotificationFilter {

    /**
     * Returns the key of the notifications this filter passes.
     */
    public abstract Object getKey();

    /**
     * Returns the key of a notification, or null if it has none.
     */
    public abstract Object getNotificationKey(Notification notification);

    /**
     * Passes notifications whose key is the key of this filter.
     */
    public boolean match(Notification notification) {
        // A notification without a key never passes, even when this filter's key is null.
        Object key = getNotificationKey(notification);
        // The key of the notification decides equality, so key classes need equals that is
        // symmetric.
        return key != null && key.equals(getKey());
    }
}
