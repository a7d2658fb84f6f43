package no.dravivio.mgt.notification;

public interface NotificationListener extends java.util.EventListener {
}
