package no.dravivio.mgt.notification;

public class ProtectionSwitchNotification extends Notification {
}
