package no.dravivio.mgt.relation;

public class Relation implements java.io.Serializable {
}
