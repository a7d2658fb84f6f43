/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventListener;

/** Listens to the place of a component in its graph. */
public interface LxAncestorListener extends EventListener {

    void ancestorAdded(LxAncestorEvent e);

    void ancestorRemoved(LxAncestorEvent e);

    void ancestorMoved(LxAncestorEvent e);
}
