/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

/** A text box, see LxAbstractTextArea. */
public class LxTextArea extends LxAbstractTextArea {

    private static final long serialVersionUID = 1L;
}
