package no.dravivio.mgt.notification;

public class SingleNotifListener implements NotificationListener {
}
