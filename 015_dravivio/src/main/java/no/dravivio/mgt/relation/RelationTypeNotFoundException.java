package no.dravivio.mgt.relation;

public class RelationTypeNotFoundException extends RelationException {
}
