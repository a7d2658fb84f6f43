package no.dravivio.mgt.rule.event;

import java.beans.PropertyChangeEvent;

/**
 * A business rule gives an attribute a new value. The source is the context the attribute belongs to, the property name is the
 * attribute name.
 */
public class AttributeValueChangeEvent extends PropertyChangeEvent {

    private static final long serialVersionUID = 4370150612858632451L;

    /** Information the rule passes on with the event. */
    private Object userData;

    /**
     * @param contextId the context the attribute belongs to
     * @param attributeName the attribute
     * @param oldValue the old value, may be null
     * @param newValue the new value
     */
    public AttributeValueChangeEvent(Object contextId, String attributeName, Object oldValue, Object newValue) {
        // A null contextId throws IllegalArgumentException from EventObject. oldValue may be null,
        // and newValue is the value the rule gave the attribute.
        super(contextId, attributeName, oldValue, newValue);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Not part of the event's old and new values; set it before firing if listeners need it.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
