package no.dravivio.mgt.query;

public class AnyElement extends QueryPathElement {
}
