package no.dravivio.mgt.notification.filter;

public class NeMgtFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
