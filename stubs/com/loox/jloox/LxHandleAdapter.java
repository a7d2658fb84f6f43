/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/** LxHandleListener whose methods ignore the event, to be overridden as needed. */
public abstract class LxHandleAdapter implements LxHandleListener {

    public void handlePressed(LxHandleEvent e) {
    }

    public void handleDragged(LxHandleEvent e) {
    }

    public void handleReleased(LxHandleEvent e) {
    }
}
