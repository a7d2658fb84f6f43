package no.dravivio.mgt.notification;

public interface NotificationBroadcaster {
}
