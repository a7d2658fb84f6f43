/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.geom.Path2D;

/**
 * A free path of lines and curves, drawn filled when closed. By default a double click in an
 * editing view opens or closes it.
 */
public abstract class LxAbstractGeneralPath extends LxPathElement {

    private static final long serialVersionUID = 1L;

    private boolean closed;
    private boolean doubleClickCloses = true;

    public LxAbstractGeneralPath(LxContainer container) {
        if (container != null)
            container.add(this);
    }

    /** Starts a new subpath at (x, y) when moveTo, else draws a line to it. Container coordinates. */
    public void addPath(double x, double y, boolean moveTo) {
        Path2D.Double p = absolutePath();
        if (moveTo || p.getCurrentPoint() == null)
            p.moveTo(x, y);
        else
            p.lineTo(x, y);
        setPath(p);
    }

    /** Adds a quadratic curve through the control point (x1, y1) to (x2, y2). */
    public void addPath(double x1, double y1, double x2, double y2) {
        Path2D.Double p = absolutePath();
        p.quadTo(x1, y1, x2, y2);
        setPath(p);
    }

    /** Adds a cubic curve through the control points (x1, y1), (x2, y2) to (x3, y3). */
    public void addPath(double x1, double y1, double x2, double y2, double x3, double y3) {
        Path2D.Double p = absolutePath();
        p.curveTo(x1, y1, x2, y2, x3, y3);
        setPath(p);
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
        changed();
    }

    boolean closed() {
        return closed;
    }

    /** Stops a double click from opening or closing the path. */
    public void removeDefaultDoubleClickBehavior() {
        doubleClickCloses = false;
    }

    void doubleClicked(LxAbstractView view) {
        if (doubleClickCloses) {
            LxAbstractGraph graph = getGraph();
            graph.startUndoEdit(closed ? "open path" : "close path");
            setClosed(!closed);
            graph.finishUndoEdit();
        }
    }

    /** Lets the user draw a path of the class in the view: a click for each point, a double click to end. */
    public static void createInteractively(Class cls, LxAbstractView view) {
        view.createInteractively(cls);
    }
}
