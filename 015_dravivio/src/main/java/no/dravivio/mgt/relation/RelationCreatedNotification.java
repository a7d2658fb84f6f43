package no.dravivio.mgt.relation;

public class RelationCreatedNotification extends RelationNotification {
}
