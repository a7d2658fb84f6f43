/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventObject;

/** Tells that a component was added to, removed from or restacked in a container. */
public class LxContainerEvent extends EventObject {

    private final transient LxComponent component;

    public LxContainerEvent(LxContainer source, LxComponent component) {
        super(source);
        this.component = component;
    }

    public LxComponent getComponent() {
        return component;
    }
}
