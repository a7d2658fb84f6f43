package no.dravivio.mgt.notification;

public class AlarmNotification extends Notification {
}
