package no.dravivio.mgt.notification;

import java.io.Serializable;

/**
 * Decides which notifications a listener gets. Filters are sent to the server with the
 * listener, so they must be serializable.
 */
public interface NotificationFilter extends Serializable {

    /**
     * Returns true if the notification is to be passed to the listener.
     */
    public boolean match(Notification notification);
}
