/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/** A link between two components, see LxAbstractLink. */
public class LxLink extends LxAbstractLink {

    private static final long serialVersionUID = 1L;
}
