/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/** A mouse action on a handle. The mouse event carries graph coordinates (the zoom taken out). */
public class LxHandleEvent extends EventObject {

    private final transient MouseEvent mouseEvent;

    public LxHandleEvent(LxHandle handle, MouseEvent mouseEvent) {
        super(handle);
        this.mouseEvent = mouseEvent;
    }

    public LxHandle getHandle() {
        return (LxHandle)getSource();
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
}
