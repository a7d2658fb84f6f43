package no.dravivio.mgt.notification;

public class ODNotification extends Notification {
}
