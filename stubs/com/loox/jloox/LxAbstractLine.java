/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/**
 * An open line through two or more points; it is never filled. Drawn in a view by dragging from
 * the first to the last point, or by a click for each point and a double click to end.
 */
public abstract class LxAbstractLine extends LxPathElement {

    private static final long serialVersionUID = 1L;

    boolean closed() {
        return false;
    }
}
