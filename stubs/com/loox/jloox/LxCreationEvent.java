/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventObject;

/**
 * Ends an interactive creation in a view. The element is null when the creation was stopped or
 * did not give an element.
 */
public class LxCreationEvent extends EventObject {

    private final transient LxElement element;

    public LxCreationEvent(LxAbstractView view, LxElement element) {
        super(view);
        this.element = element;
    }

    public LxElement getElement() {
        return element;
    }

    public LxAbstractView getView() {
        return (LxAbstractView)getSource();
    }
}
