package no.dravivio.mgt.notification.filter;

public class NotExprFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
