package no.dravivio.mgt.relation;

public class InvalidRoleValueException extends RelationException {
}
