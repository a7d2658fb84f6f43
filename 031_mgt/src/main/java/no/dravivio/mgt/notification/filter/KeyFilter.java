package no.dravivio.mgt.notification.filter;

public abstract class KeyFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
