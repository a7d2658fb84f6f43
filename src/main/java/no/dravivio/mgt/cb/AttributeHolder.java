package no.dravivio.mgt.cb;

import java.io.Serializable;

import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * Attribute values to set on one managed object when the user takes a SetAttributesAction.
 */
public class AttributeHolder implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized holders readable after a recompile.
     */
    private static final long serialVersionUID = -4046389012471302186L;

    private String description;

    private MOID moid;

    private AttributeList attributes;

    private boolean editable;

    /**
     * @param description what the values are, shown to the user
     * @param moid the object to set the values on; with null nothing is set
     * @param attributes the values
     * @param editable whether the user may change the values before they are set
     */
    public AttributeHolder(String description, MOID moid, AttributeList attributes, boolean editable) {
        // No setters exist, so these fields never change after construction. The AttributeList is
        // kept as passed in.
        this.description = description;
        this.moid = moid;
        this.attributes = attributes;
        this.editable = editable;
    }

    /**
     * A holder without description.
     */
    public AttributeHolder(MOID moid, AttributeList attributes, boolean editable) {
        // Description is null; everything else is passed through unchanged.
        this(null, moid, attributes, editable);
    }

    public String getDescription() {
        return description;
    }

    public MOID getMoid() {
        return moid;
    }

    public AttributeList getAttributes() {
        return attributes;
    }

    public boolean isEditable() {
        return editable;
    }
}
