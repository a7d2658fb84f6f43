package no.dravivio.mgt.query;

public class QueryPath implements java.io.Serializable {
}
