/*
 * Event carrying a source together with the config state it held before and after a change, for
 * delivery to StateListener.stateChanged; both states are stored as given, with no checks.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.EventObject;

class StateEvent extends EventObject {
    private static final long serialVersionUID = -4514629577578864973L;

    AbstractDataComponent.ConfigState oldState;
    AbstractDataComponent.ConfigState newState;

    StateEvent(Object source, AbstractDataComponent.ConfigState oldState, AbstractDataComponent.ConfigState newState) {
        super(source);
        this.oldState = oldState;
        this.newState = newState;
    }

    AbstractDataComponent.ConfigState getStateOld() { return oldState; }
    AbstractDataComponent.ConfigState getStateNew() { return newState; }
}
