/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventListener;

/** Listens to the end of interactive creations in a view. */
public interface LxCreationListener extends EventListener {

    void elementCreated(LxCreationEvent e);
}
