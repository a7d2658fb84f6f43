/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.util.EventObject;

/** Sent to a component when it, or a container above it, joins, leaves or moves in a graph. */
public class LxAncestorEvent extends EventObject {

    public LxAncestorEvent(LxComponent source) {
        super(source);
    }
}
