package no.dravivio.mgt.notification;

/**
 * Receives the notifications of a process and passes each on to the registered listeners
 * whose filter it passes.
 */
public interface NotificationHandler extends NotificationListener, NotificationBroadcaster {
}
