package no.dravivio.mgt.notification;

public interface NotificationHandler extends NotificationListener, NotificationBroadcaster {
}
