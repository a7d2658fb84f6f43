package no.dravivio.mgt.notification.filter;

public class TypeFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
