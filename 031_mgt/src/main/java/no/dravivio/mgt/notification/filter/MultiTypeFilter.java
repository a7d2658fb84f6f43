package no.dravivio.mgt.notification.filter;

public class MultiTypeFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
