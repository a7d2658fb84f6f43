package no.dravivio.mgt.notification.filter;

public class AVCFilter implements no.dravivio.mgt.notification.NotificationFilter {
}
