/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventListener;

/** Listens to the mouse on a handle. */
public interface LxHandleListener extends EventListener {

    void handlePressed(LxHandleEvent e);

    void handleDragged(LxHandleEvent e);

    void handleReleased(LxHandleEvent e);
}
