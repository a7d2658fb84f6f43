package no.dravivio.mgt.relation;

public class RoleTypeNotFoundException extends RelationException {
}
