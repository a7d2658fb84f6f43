/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line that ties two components and follows them: straight (type 0) or as a horizontal and a
 * vertical stroke (type 1). Its bounds are those of its ends; moving or resizing it does nothing.
 * While handles are not ignored, each end keeps to the handle of its component nearest to where
 * the link was drawn; otherwise the ends keep to the edges of the components, on the line between
 * their centers.
 */
public abstract class LxAbstractLink extends LxElement {

    private static final long serialVersionUID = 1L;

    private static boolean handlesIgnored;

    private LxComponent from, to;
    private int fromHandle = -1, toHandle = -1;
    private int type;

    public static void setHandlesIgnored(boolean ignored) {
        handlesIgnored = ignored;
    }

    /** Lets the user draw a link of the class in the view from one component to another. */
    public static void createInteractively(Class cls, LxAbstractView view, int type) {
        view.createInteractively(cls);
        view.creationLinkType = type;
    }

    /** @return 0 for a straight link, 1 for a horizontal and a vertical stroke */
    public int getType() {
        return type;
    }

    /** @param type 0 for a straight link, 1 for a horizontal and a vertical stroke */
    public void setType(int type) {
        this.type = type;
        changed();
    }

    /** Ties the link to the components; the points tell where the user pressed and released. */
    void connect(LxComponent from, Point2D fromPoint, LxComponent to, Point2D toPoint, int type) {
        this.from = from;
        this.to = to;
        this.type = type;
        fromHandle = handlesIgnored ? -1 : nearestHandle(from, fromPoint);
        toHandle = handlesIgnored ? -1 : nearestHandle(to, toPoint);
        changed();
    }

    private static int nearestHandle(LxComponent c, Point2D p) {
        double[] pts = c.handlePoints();
        int best = -1;
        double dist = Double.MAX_VALUE;
        for (int i = 0; i < pts.length / 2; i++) {
            double d = p.distance(pts[2 * i], pts[2 * i + 1]);
            if (d < dist) {
                dist = d;
                best = i;
            }
        }
        return best;
    }

    /** The two ends in the coordinates of the link's container, or null while not tied. */
    private double[] ends() {
        if (from == null || to == null)
            return null;
        Point2D.Double o = origin();
        double[] a = end(from, fromHandle), b = end(to, toHandle);
        if (fromHandle < 0 && toHandle < 0 && type == 0) {
            double[] ca = a.clone(), cb = b.clone();
            a = clip(from, ca, cb);
            b = clip(to, cb, ca);
        }
        return new double[] {a[0] - o.x, a[1] - o.y, b[0] - o.x, b[1] - o.y};
    }

    private static double[] end(LxComponent c, int handle) {
        double[] pts = c.handlePoints();
        if (handle >= 0 && handle < pts.length / 2)
            return new double[] {pts[2 * handle], pts[2 * handle + 1]};
        Point2D.Double o = c.origin();
        return new double[] {o.x + c.getCenterX(), o.y + c.getCenterY()};
    }

    /** Where the line from the center c of the component towards p leaves its bounds. */
    private static double[] clip(LxComponent comp, double[] c, double[] p) {
        double dx = p[0] - c[0], dy = p[1] - c[1];
        double hw = comp.getWidth() / 2, hh = comp.getHeight() / 2;
        double t = 1;
        if (dx != 0)
            t = Math.min(t, hw / Math.abs(dx));
        if (dy != 0)
            t = Math.min(t, hh / Math.abs(dy));
        return new double[] {c[0] + dx * t, c[1] + dy * t};
    }

    public Shape[] getShape() {
        double[] e = ends();
        Path2D.Double p = new Path2D.Double();
        if (e != null) {
            p.moveTo(e[0], e[1]);
            if (type == 1)
                p.lineTo(e[2], e[1]);
            p.lineTo(e[2], e[3]);
        }
        return new Shape[] {p};
    }

    boolean filled() {
        return false;
    }

    private Rectangle2D box() {
        return getShape()[0].getBounds2D();
    }

    public double getX() {
        return box().getX();
    }

    public double getY() {
        return box().getY();
    }

    public double getWidth() {
        return box().getWidth();
    }

    public double getHeight() {
        return box().getHeight();
    }

    /** A link has no handles of its own: its ends follow its components. */
    double[] handlePoints() {
        return new double[0];
    }

    void flip(boolean vertical, double axis) {
        // the ends follow the components, which are mirrored themselves
    }
}
