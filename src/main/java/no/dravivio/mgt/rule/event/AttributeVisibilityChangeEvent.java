package no.dravivio.mgt.rule.event;

import java.beans.PropertyChangeEvent;

/**
 * A business rule shows or hides an attribute. The source is the context the attribute belongs to, the property name is the
 * attribute name.
 */
public class AttributeVisibilityChangeEvent extends PropertyChangeEvent {

    private static final long serialVersionUID = 3557096958829133510L;

    /** Information the rule passes on with the event. */
    private Object userData;

    /**
     * @param contextId the context the attribute belongs to
     * @param attributeName the attribute
     * @param oldValue the old value, may be null
     * @param newValue Boolean.TRUE if the attribute is visible
     */
    public AttributeVisibilityChangeEvent(Object contextId, String attributeName, Object oldValue, Object newValue) {
        // EventObject rejects a null contextId with IllegalArgumentException. newValue is
        // Boolean.TRUE when the attribute is visible.
        super(contextId, attributeName, oldValue, newValue);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * userData is serialized with the event, so a value that is not Serializable makes serializing
     * fail.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
