/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Action;

/**
 * An ellipse filling its bounds, or a part of it: from the start angle over the extent, in
 * degrees counterclockwise from three o'clock, closed as a pie or, when chord closed, by the
 * chord. Its action "polygonize-circle" turns it into a polygon.
 */
public abstract class LxAbstractCircle extends LxElement {

    private static final long serialVersionUID = 1L;

    private double angleStart = 0;
    private double angleExtent = 360;
    private boolean chordClosed;

    public LxAbstractCircle(LxContainer container, Rectangle2D rect) {
        if (rect != null)
            setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        if (container != null)
            container.add(this);
    }

    public double getAngleStart() {
        return angleStart;
    }

    public void setAngleStart(double angleStart) {
        this.angleStart = angleStart;
        changed();
    }

    public double getAngleExtent() {
        return angleExtent;
    }

    public void setAngleExtent(double angleExtent) {
        this.angleExtent = angleExtent;
        changed();
    }

    public boolean isChordClosed() {
        return chordClosed;
    }

    public void setChordClosed(boolean chordClosed) {
        this.chordClosed = chordClosed;
        changed();
    }

    public Shape[] getShape() {
        if (Math.abs(angleExtent) >= 360)
            return new Shape[] {new Ellipse2D.Double(getX(), getY(), getWidth(), getHeight())};
        return new Shape[] {new Arc2D.Double(getX(), getY(), getWidth(), getHeight(), angleStart, angleExtent,
                                             chordClosed ? Arc2D.CHORD : Arc2D.PIE)};
    }

    void flip(boolean vertical, double axis) {
        angleStart = vertical ? -angleStart - angleExtent : 180 - angleStart - angleExtent;
        super.flip(vertical, axis);
        changed();
    }

    public Action getAction(String name) {
        return "polygonize-circle".equals(name) ? polygonizeAction(name) : super.getAction(name);
    }

    /** Lets the user draw a circle of the class in the view by dragging the diagonal of its bounds. */
    public static void createInteractively(Class cls, LxAbstractView view) {
        view.createInteractively(cls);
    }
}
