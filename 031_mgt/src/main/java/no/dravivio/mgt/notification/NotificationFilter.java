package no.dravivio.mgt.notification;

public interface NotificationFilter extends java.io.Serializable {
}
