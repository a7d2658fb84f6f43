package no.dravivio.mgt.relation;

public class InvalidRelationTypeException extends RelationException {
}
