package no.dravivio.mgt.rule.event;

import java.beans.PropertyChangeEvent;

/**
 * A business rule marks an attribute as edited or not. The source is the context the attribute belongs to, the property name is the
 * attribute name.
 */
public class AttributeEditedStateChangeEvent extends PropertyChangeEvent {

    private static final long serialVersionUID = 8866474212569233766L;

    /** Information the rule passes on with the event. */
    private Object userData;

    /**
     * @param contextId the context the attribute belongs to
     * @param attributeName the attribute
     * @param oldValue the old value, may be null
     * @param newValue Boolean.TRUE if the attribute is edited
     */
    public AttributeEditedStateChangeEvent(Object contextId, String attributeName, Object oldValue, Object newValue) {
        // EventObject throws IllegalArgumentException on a null contextId. The source field is
        // transient, so a deserialized event has lost its context.
        super(contextId, attributeName, oldValue, newValue);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Serializing the event also serializes userData, so a userData value that is not Serializable
     * makes it fail.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
