package no.dravivio.mgt.notification;

import no.dravivio.mgt.MBeanNotificationInfo;

/**
 * Sends notifications to the listeners registered with it.
 */
public interface NotificationBroadcaster {

    /**
     * Registers a listener. The listener gets the notifications that pass the filter, with
     * the handback.
     *
     * @param listener the listener
     * @param filter the filter, or null for all notifications
     * @param handback an object passed back to the listener with each notification
     * @throws IllegalArgumentException if the listener is null
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter,
            Object handback) throws IllegalArgumentException;

    /**
     * Removes a listener from this broadcaster.
     */
    public void removeNotificationListener(NotificationListener listener);

    /**
     * Describes the notifications this broadcaster sends.
     */
    public MBeanNotificationInfo[] getNotificationInfo();
}
