/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Shape;

/** An element with the outline of any shape. */
public class LxCustomShape extends LxPathElement {

    private static final long serialVersionUID = 1L;

    /** @param shape the outline, in the coordinates of the container the element will go in */
    public LxCustomShape(Shape shape) {
        setPath(shape);
    }
}
