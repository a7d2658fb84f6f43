package no.dravivio.mgt.rule.event;

import java.beans.PropertyChangeEvent;

/**
 * A business rule enables or disables an attribute. The source is the context the attribute belongs to, the property name is the
 * attribute name.
 */
public class AttributeStateChangeEvent extends PropertyChangeEvent {

    private static final long serialVersionUID = -1871660337447924779L;

    /** Information the rule passes on with the event. */
    private Object userData;

    /**
     * @param contextId the context the attribute belongs to
     * @param attributeName the attribute
     * @param oldValue the old value, may be null
     * @param newValue Boolean.TRUE if the attribute is enabled
     */
    public AttributeStateChangeEvent(Object contextId, String attributeName, Object oldValue, Object newValue) {
        // A null contextId is rejected by EventObject with IllegalArgumentException. newValue is
        // Boolean.TRUE when enabled, so listeners compare it as a Boolean.
        super(contextId, attributeName, oldValue, newValue);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * Attached after construction; listeners get null unless the rule sets it before firing.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
