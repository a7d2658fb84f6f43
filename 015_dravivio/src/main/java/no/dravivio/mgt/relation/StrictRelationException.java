package no.dravivio.mgt.relation;

public class StrictRelationException extends RelationException {
}
