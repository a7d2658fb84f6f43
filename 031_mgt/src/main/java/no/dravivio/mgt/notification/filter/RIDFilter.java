package no.dravivio.mgt.notification.filter;

public class RIDFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
