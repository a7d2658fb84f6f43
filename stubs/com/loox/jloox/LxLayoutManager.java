/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/**
 * Marks an element that only places other elements; the interactive creation of such an
 * element is not kept by its callers.
 */
public interface LxLayoutManager {
}
