/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/** A component that can turn its geometry. */
public interface LxRotatable {

    /**
     * Turns the component by angle radians around (cx, cy), given in its container's
     * coordinates. With y pointing down, a positive angle turns clockwise on screen.
     */
    void rotate(double angle, double cx, double cy);
}
