package no.dravivio.mgt.relation;

public class InvalidRelationIdException extends RelationException {
}
