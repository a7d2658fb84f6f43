package no.dravivio.mgt.notification;

public class OCNotification extends Notification {
}
