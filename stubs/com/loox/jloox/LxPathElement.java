/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * An element whose outline is a path. The path is kept relative to the element's location and is
 * stretched when the element is resized; turning and mirroring change the path itself.
 */
public abstract class LxPathElement extends LxElement implements LxRotatable {

    private static final long serialVersionUID = 1L;

    /** The outline relative to (getX(), getY()); replaced, never changed in place. */
    private Path2D.Double path = new Path2D.Double(Path2D.WIND_EVEN_ODD);

    public Shape[] getShape() {
        return new Shape[] {outline(AffineTransform.getTranslateInstance(getX(), getY()))};
    }

    /** The outline under the transform; closed subpaths when the element is closed. */
    Shape outline(AffineTransform at) {
        Path2D.Double p = new Path2D.Double(path, at);
        if (!closed())
            return p;
        Path2D.Double c = new Path2D.Double(Path2D.WIND_EVEN_ODD);
        double[] pt = new double[6];
        boolean open = false;
        for (PathIterator it = p.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(pt)) {
            case PathIterator.SEG_MOVETO:
                if (open)
                    c.closePath();
                c.moveTo(pt[0], pt[1]);
                open = true;
                break;
            case PathIterator.SEG_LINETO: c.lineTo(pt[0], pt[1]); break;
            case PathIterator.SEG_QUADTO: c.quadTo(pt[0], pt[1], pt[2], pt[3]); break;
            case PathIterator.SEG_CUBICTO: c.curveTo(pt[0], pt[1], pt[2], pt[3], pt[4], pt[5]); break;
            default: c.closePath(); open = false;
            }
        }
        if (open)
            c.closePath();
        return c;
    }

    /** True when the subpaths are drawn closed and filled. */
    boolean closed() {
        return true;
    }

    boolean filled() {
        return closed();
    }

    /** The path in the coordinates of the container. */
    Path2D.Double absolutePath() {
        return new Path2D.Double(path, AffineTransform.getTranslateInstance(getX(), getY()));
    }

    /** Sets the path from a shape in the coordinates of the container; the bounds follow it. */
    void setPath(Shape shape) {
        Rectangle2D r = shape.getBounds2D();
        Path2D.Double p = new Path2D.Double(shape, AffineTransform.getTranslateInstance(-r.getX(), -r.getY()));
        p.setWindingRule(Path2D.WIND_EVEN_ODD);
        path = p;
        w = r.getWidth();
        h = r.getHeight();
        setBounds(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        changed();
    }

    /** The points the path passes through (end points of its segments), in container coordinates. */
    double[] points() {
        Path2D.Double p = absolutePath();
        double[] out = new double[0];
        double[] pt = new double[6];
        for (PathIterator it = p.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(pt);
            int n = type == PathIterator.SEG_QUADTO ? 2 : type == PathIterator.SEG_CUBICTO ? 4 : 0;
            if (type == PathIterator.SEG_CLOSE)
                continue;
            double[] more = new double[out.length + 2];
            System.arraycopy(out, 0, more, 0, out.length);
            more[out.length] = pt[n];
            more[out.length + 1] = pt[n + 1];
            out = more;
        }
        return out;
    }

    public void setBounds(double x, double y, double w, double h) {
        if (w != this.w || h != this.h) {
            double sx = this.w == 0 ? 1 : w / this.w;
            double sy = this.h == 0 ? 1 : h / this.h;
            path = new Path2D.Double(path, AffineTransform.getScaleInstance(sx, sy));
        }
        super.setBounds(x, y, w, h);
    }

    public void rotate(double angle, double cx, double cy) {
        setPath(absolutePath().createTransformedShape(AffineTransform.getRotateInstance(angle, cx, cy)));
    }

    void flip(boolean vertical, double axis) {
        AffineTransform at = vertical ? new AffineTransform(1, 0, 0, -1, 0, 2 * axis)
                                      : new AffineTransform(-1, 0, 0, 1, 2 * axis, 0);
        setPath(absolutePath().createTransformedShape(at));
    }
}
