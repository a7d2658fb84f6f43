package no.dravivio.mgt.relation;

public class RoleType implements java.io.Serializable {
}
