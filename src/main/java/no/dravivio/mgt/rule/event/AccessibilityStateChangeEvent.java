package no.dravivio.mgt.rule.event;

import java.beans.PropertyChangeEvent;

/**
 * A business rule changes the access to an attribute. The source is the context the attribute belongs to, the property name is the
 * attribute name.
 */
public class AccessibilityStateChangeEvent extends PropertyChangeEvent {

    private static final long serialVersionUID = -6101823905460646006L;

    /** Information the rule passes on with the event. */
    private Object userData;

    /**
     * @param contextId the context the attribute belongs to
     * @param attributeName the attribute
     * @param oldValue the old value, may be null
     * @param newValue an Integer bit mask: 0 hidden, 1 visible (read), 2 writable; 3 visible and writable
     */
    public AccessibilityStateChangeEvent(Object contextId, String attributeName, Object oldValue, Object newValue) {
        // EventObject rejects a null source with IllegalArgumentException, so contextId must be
        // non-null. For the mask, 3 means visible and writable, and 0 means hidden.
        super(contextId, attributeName, oldValue, newValue);
    }

    public Object getUserData() {
        return userData;
    }

    /**
     * userData is kept apart from the PropertyChangeEvent values and is set after construction.
     */
    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
