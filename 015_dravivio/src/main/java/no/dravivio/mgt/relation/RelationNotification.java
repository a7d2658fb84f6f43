package no.dravivio.mgt.relation;

public class RelationNotification extends no.dravivio.mgt.notification.Notification {
}
