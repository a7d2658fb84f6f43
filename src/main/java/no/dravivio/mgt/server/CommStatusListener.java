package no.dravivio.mgt.server;

import java.util.EventListener;

/**
 * Told about the state of the communication with the other side of a
 * remote connection.
 */
public interface CommStatusListener extends EventListener {

    /**
     * Notifications queued for the other side were dropped, because they
     * could not be sent fast enough.
     */
    public void notificationDropped(NotificationDropEvent event);

    /**
     * Communication with the other side failed.
     */
    public void commFailed(Exception e);
}
