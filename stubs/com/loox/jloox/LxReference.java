/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Shows another component again at its own place: it has the size and looks of the referenced
 * component and follows its changes.
 */
public class LxReference extends LxComponent {

    private static final long serialVersionUID = 1L;

    private final LxComponent reference;

    /** A reference to the component, put at the component's location in container. */
    public LxReference(LxContainer container, LxComponent reference) {
        this.reference = reference;
        Point2D o = reference.origin();
        x = o.getX() + reference.getX();
        y = o.getY() + reference.getY();
        if (container != null)
            container.add(this);
    }

    public double getWidth() {
        return reference.getWidth();
    }

    public double getHeight() {
        return reference.getHeight();
    }

    protected void draw(Graphics2D g) {
        double dx = getX() - reference.getX(), dy = getY() - reference.getY();
        g.translate(dx, dy);
        reference.paint(g);
        g.translate(-dx, -dy);
    }

    void dragHandle(int role, double gx, double gy) {
        // the size is that of the referenced component
    }
}
