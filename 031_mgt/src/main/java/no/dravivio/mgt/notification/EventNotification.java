package no.dravivio.mgt.notification;

public class EventNotification extends Notification {
}
