package no.dravivio.mgt.notification.filter;

public class ScopeFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
