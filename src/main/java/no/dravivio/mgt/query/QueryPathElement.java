package no.dravivio.mgt.query;

import java.io.Serializable;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * One step of a {@link QueryPath}: the objects sought (a MOID, where parts not given match
 * any), optionally filtered by attribute values, and the relation leading to them from the
 * objects of the step before: the relation type, the role of the objects before and the role
 * of the objects sought. A part that is null matches any.
 */
public class QueryPathElement implements Serializable {

    private static final long serialVersionUID = -3284613498740036118L;

    private String relationType;
    private String roleFrom;
    private String roleTo;
    private MOID elementMOID;
    private AttributeList attributeList;
    /**
     * True when the five-argument constructor is used.
     */
    private boolean includeSubclasses;

    /**
     * Creates an element that also finds objects of the subclasses of the class sought.
     *
     * @param relationType the relation type
     * @param roleFrom the role of the objects of the step before
     * @param roleTo the role of the objects sought
     * @param elementMOID the objects sought
     * @param attributeList attribute values the objects must have
     */
    public QueryPathElement(String relationType, String roleFrom, String roleTo, MOID elementMOID,
            AttributeList attributeList) {
        this(relationType, roleFrom, roleTo, elementMOID, attributeList, true);
    }

    /**
     * @param includeSubclasses whether objects of the subclasses of the class sought are found
     *        too
     */
    public QueryPathElement(String relationType, String roleFrom, String roleTo, MOID elementMOID,
            AttributeList attributeList, boolean includeSubclasses) {
        this.relationType = relationType;
        this.roleFrom = roleFrom;
        this.roleTo = roleTo;
        this.elementMOID = elementMOID;
        this.attributeList = attributeList;
        this.includeSubclasses = includeSubclasses;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getRoleFrom() {
        return roleFrom;
    }

    public String getRoleTo() {
        return roleTo;
    }

    public MOID getElementMOID() {
        return elementMOID;
    }

    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the attribute values the objects must have.
     */
    public void setAttributeList(AttributeList attributeList) {
        // The only setter; a query holding this element sees the new filter.
        this.attributeList = attributeList;
    }

    public boolean isIncludeSubclasses() {
        return includeSubclasses;
    }

    /**
     * Returns the class sought in the pattern form of {@link QueryPath#toPath()}: the class
     * name, or "*" when any class.
     */
    String toPathElement() {
        // A null MOID and a MOID without a class both give "*", so such an element matches every
        // pattern element.
        if (elementMOID == null || elementMOID.getClassname() == null) {
            return "*";
        }
        return elementMOID.getClassname();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // The bracket is printed only when a relation part is set; the unset parts print as null,
        // e.g. type T with only roleTo r gives [T:null->r].
        if (relationType != null || roleFrom != null || roleTo != null) {
            sb.append('[').append(relationType).append(':').append(roleFrom).append("->")
                    .append(roleTo).append(']');
        }
        // An element without a MOID prints as "*", the same as in the pattern form.
        sb.append(elementMOID == null ? "*" : elementMOID.toString());
        if (attributeList != null) {
            sb.append(attributeList);
        }
        return sb.toString();
    }
}
