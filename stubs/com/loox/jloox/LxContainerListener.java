/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventListener;

/** Listens to the top level components of a graph. */
public interface LxContainerListener extends EventListener {

    void componentAdded(LxContainerEvent e);

    void componentRemoved(LxContainerEvent e);

    /** The stacking order of the component changed. */
    void componentRestacked(LxContainerEvent e);
}
