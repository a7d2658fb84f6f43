package com.ericsson.client.appl.WizardComponents;

import java.util.EventListener;

/**
 * A listener dedicated to listening to writable componentState changes
 */

public interface StateListener extends EventListener {
    /**
     * Called with the old and new states of the component whose state changed.
     */
    void stateChanged(StateEvent evt);
}
