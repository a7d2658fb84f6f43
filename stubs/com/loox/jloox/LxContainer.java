/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/**
 * Something that holds LxComponents in stacking order (index 0 is painted first): the graph
 * and the groups.
 */
public interface LxContainer {

    LxComponent[] getComponents();

    int getComponentCount();

    /** Index of the component among the direct children, or -1. */
    int getComponentIndex(LxComponent comp);

    /** Adds on top of the others. */
    void add(LxComponent comp);

    /** Adds at the given stacking index. */
    void add(LxComponent comp, int index);

    void remove(LxComponent comp);
}
