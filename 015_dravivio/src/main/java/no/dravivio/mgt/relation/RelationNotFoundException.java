package no.dravivio.mgt.relation;

public class RelationNotFoundException extends RelationException {
}
