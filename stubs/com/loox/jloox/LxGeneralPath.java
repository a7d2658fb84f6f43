/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/** A free path, see LxAbstractGeneralPath. */
public class LxGeneralPath extends LxAbstractGeneralPath {

    private static final long serialVersionUID = 1L;

    public LxGeneralPath() {
        this(null);
    }

    public LxGeneralPath(LxContainer container) {
        super(container);
    }
}
