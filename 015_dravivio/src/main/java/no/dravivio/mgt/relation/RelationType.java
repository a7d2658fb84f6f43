package no.dravivio.mgt.relation;

public class RelationType implements java.io.Serializable {
}
