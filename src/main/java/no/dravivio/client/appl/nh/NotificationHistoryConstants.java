package no.dravivio.client.appl.nh;

/**
 * Constants shared by the notification history classes. The texts they show are given as
 * "$NotificationHistory.*" resource keys where they are used.
 */
public interface NotificationHistoryConstants {
}
