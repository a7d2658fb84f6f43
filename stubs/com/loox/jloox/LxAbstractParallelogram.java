/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A parallelogram given by three corners: the first, the second and the third going round; the
 * fourth follows. Unless its angle is locked, a ninth handle on the first corner slides the first
 * side along itself, which changes the angle.
 */
public abstract class LxAbstractParallelogram extends LxPathElement {

    private static final long serialVersionUID = 1L;

    private boolean angleLocked;

    public LxAbstractParallelogram() {
        this((LxContainer)null);
    }

    public LxAbstractParallelogram(LxContainer container) {
        if (container != null)
            container.add(this);
    }

    /** A parallelogram with right angles filling rect. */
    public LxAbstractParallelogram(Rectangle2D rect) {
        setPoints(new double[] {rect.getX(), rect.getY(), rect.getMaxX(), rect.getY(), rect.getMaxX(), rect.getMaxY()});
    }

    /** @param points x and y of the first three corners, in container coordinates */
    public LxAbstractParallelogram(LxContainer container, double[] points) {
        setPoints(points);
        if (container != null)
            container.add(this);
    }

    /** @param points x and y of the first three corners, in container coordinates */
    public void setPoints(double[] points) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(points[0], points[1]);
        p.lineTo(points[2], points[3]);
        p.lineTo(points[4], points[5]);
        p.lineTo(points[0] + points[4] - points[2], points[1] + points[5] - points[3]);
        p.closePath();
        setPath(p);
    }

    public void setAngleLocked(boolean angleLocked) {
        this.angleLocked = angleLocked;
    }

    double[] handlePoints() {
        double[] box = super.handlePoints();
        double[] pts = points();
        if (angleLocked || pts.length < 6)
            return box;
        Point2D.Double o = origin();
        double[] all = new double[box.length + 2];
        System.arraycopy(box, 0, all, 0, box.length);
        all[box.length] = o.x + pts[0];
        all[box.length + 1] = o.y + pts[1];
        return all;
    }

    void dragHandle(int role, double gx, double gy) {
        if (role != 8) {
            super.dragHandle(role, gx, gy);
            return;
        }
        double[] p = points();
        Point2D.Double o = origin();
        double ux = p[2] - p[0], uy = p[3] - p[1];
        double len = Math.hypot(ux, uy);
        if (len == 0)
            return;
        ux /= len;
        uy /= len;
        double d = (gx - o.x - p[0]) * ux + (gy - o.y - p[1]) * uy;
        setPoints(new double[] {p[0] + d * ux, p[1] + d * uy, p[2] + d * ux, p[3] + d * uy, p[4], p[5]});
    }

    /** Lets the user draw a parallelogram of the class in the view by dragging; its sides lean. */
    public static void createInteractively(Class cls, LxAbstractView view) {
        view.createInteractively(cls);
    }

    /** Lets the user draw a parallelogram of the class in the view by dragging; it starts as a rectangle. */
    public static void createInteractivelyAsRectangle(Class cls, LxAbstractView view) {
        view.createInteractively(cls);
        view.creationAsRectangle = true;
    }
}
