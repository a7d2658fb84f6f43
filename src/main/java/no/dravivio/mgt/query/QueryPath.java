package no.dravivio.mgt.query;

import java.io.Serializable;

import no.dravivio.mgt.MOID;

/**
 * A query for managed objects: a path of elements where the first element gives the objects
 * to start from and each further element the objects reached from those of the element
 * before by a relation. The objects of the last element are the result.
 */
public class QueryPath implements Serializable {

    private static final long serialVersionUID = 1462790416758087325L;

    /** Separates the elements in the path form. */
    public static final String SEPARATOR = "/";

    /**
     * Not copied: getQueryPathElements returns this same array, so a change through either is seen
     * by the query.
     */
    private QueryPathElement[] elements;

    public QueryPath(QueryPathElement[] elements) {
        this.elements = elements;
    }

    /**
     * Creates a query for the objects matching the MOID.
     *
     * @param includeSubclasses whether objects of the subclasses are found too
     */
    public QueryPath(MOID moid, boolean includeSubclasses) {
        // One element with no relation parts and no attribute filter.
        this(new QueryPathElement[] {
            new QueryPathElement(null, null, null, moid, null, includeSubclasses) });
    }

    /**
     * Creates a query for the objects matching <code>to</code> related in any way to the
     * objects matching <code>from</code>.
     */
    public QueryPath(MOID from, MOID to) {
        // Relation type and roles are left null, so any relation matches; both elements include
        // subclasses.
        this(new QueryPathElement[] {
            new QueryPathElement(null, null, null, from, null),
            new QueryPathElement(null, null, null, to, null) });
    }

    public QueryPathElement[] getQueryPathElements() {
        return elements;
    }

    /**
     * Returns the number of elements.
     */
    public int getLength() {
        return elements.length;
    }

    /**
     * Returns the pattern form of the path: the class sought by each element, "*" for any,
     * separated by "/", e.g. <code>a.b.Slot/a.b.Module</code>.
     */
    public String toPath() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(elements[i].toPathElement());
        }
        return sb.toString();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("QueryPath[");
        for (int i = 0; i < elements.length; i++) {
            if (i > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(elements[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
