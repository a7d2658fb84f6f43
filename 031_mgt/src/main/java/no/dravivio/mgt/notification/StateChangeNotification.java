package no.dravivio.mgt.notification;

public class StateChangeNotification extends Notification {
}
