package no.dravivio.mgt.query;

public class QueryPathElement implements java.io.Serializable {
}
