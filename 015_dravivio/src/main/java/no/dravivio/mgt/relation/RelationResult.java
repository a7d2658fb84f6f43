package no.dravivio.mgt.relation;

public class RelationResult implements java.io.Serializable {
}
