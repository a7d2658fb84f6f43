/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Action;

/** A rectangle, with rounded corners when asked. Its action "polygonize-rectangle" turns it into a polygon. */
public abstract class LxAbstractRectangle extends LxElement {

    private static final long serialVersionUID = 1L;

    private double arcWidth, arcHeight;
    private boolean rounded;

    /** Puts the rectangle at rect (when not null) in container (when not null). */
    public LxAbstractRectangle(LxContainer container, Rectangle2D rect) {
        if (rect != null)
            setBounds(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        if (container != null)
            container.add(this);
    }

    public void setArcWidth(double arcWidth) {
        this.arcWidth = arcWidth;
        changed();
    }

    public void setArcHeight(double arcHeight) {
        this.arcHeight = arcHeight;
        changed();
    }

    /** Rounds the corners with the arc width and height. */
    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        changed();
    }

    public Shape[] getShape() {
        if (rounded)
            return new Shape[] {new RoundRectangle2D.Double(getX(), getY(), getWidth(), getHeight(), arcWidth, arcHeight)};
        return new Shape[] {new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight())};
    }

    public Action getAction(String name) {
        return "polygonize-rectangle".equals(name) ? polygonizeAction(name) : super.getAction(name);
    }

    /** Lets the user draw a rectangle of the class in the view by dragging its diagonal. */
    public static void createInteractively(Class cls, LxAbstractView view) {
        view.createInteractively(cls);
    }
}
