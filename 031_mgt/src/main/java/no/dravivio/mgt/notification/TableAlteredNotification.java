package no.dravivio.mgt.notification;

public class TableAlteredNotification extends Notification {
}
