package no.dravivio.mgt.notification;

public class SysMgtNotification extends Notification {
}
