package no.dravivio.mgt.relation;

public class RelationDeletedNotification extends RelationNotification {
}
