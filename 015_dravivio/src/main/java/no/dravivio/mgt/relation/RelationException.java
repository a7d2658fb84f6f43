package no.dravivio.mgt.relation;

public class RelationException extends Exception {
}
