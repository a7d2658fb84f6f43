package no.dravivio.mgt.relation;

public interface RelationServiceDB extends no.dravivio.mgt.notification.NotificationListener {
}
