package no.dravivio.mgt.notification;

public class AVCNotification extends Notification {
}
