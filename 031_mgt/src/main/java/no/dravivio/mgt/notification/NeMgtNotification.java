package no.dravivio.mgt.notification;

public class NeMgtNotification extends Notification {
}
