package no.dravivio.mgt.query;

/**
 * A query path element matching any object by any relation.
 */
public class AnyElement extends QueryPathElement {

    private static final long serialVersionUID = 6150983339049862011L;

    public AnyElement() {
        // Every part is left null, so it matches any object by any relation.
        super(null, null, null, null, null);
    }
}
