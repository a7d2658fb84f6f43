package no.dravivio.mgt.relation;

public class RoleNotFoundException extends RelationException {
}
