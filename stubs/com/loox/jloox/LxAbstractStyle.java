/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The graphic attributes of an element: fill paint, line color, line thickness, line dashes and
 * transparency (1 opaque, 0 invisible). Elements never change a style they hold; they replace it
 * by a changed copy, so a style may be shared.
 */
public class LxAbstractStyle implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    transient Paint paint = Color.white;
    Color lineColor = Color.black;
    float lineThickness = 1f;
    float[] dashes;
    float transparency = 1f;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    LxAbstractStyle copy() {
        return (LxAbstractStyle)clone();
    }

    /** The stroke for the outline, or null when no line is drawn. */
    Stroke stroke() {
        if (lineThickness <= 0 || lineColor == null || lineColor.getAlpha() == 0)
            return null;
        if (dashes == null)
            return new BasicStroke(lineThickness);
        float[] d = new float[dashes.length];
        for (int i = 0; i < d.length; i++)
            d[i] = dashes[i] * Math.max(1f, lineThickness);
        return new BasicStroke(lineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f);
    }

    /** True when the paint fills something. */
    boolean fills() {
        return paint != null && Lx.getFillPattern(paint) != 0;
    }

    // Paints that are not serializable (gradients, textures) are written by their parts.
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        if (paint instanceof Serializable) {
            out.writeObject(paint);
        } else if (paint instanceof GradientPaint) {
            GradientPaint g = (GradientPaint)paint;
            out.writeObject(new Object[] {g.getPoint1(), g.getColor1(), g.getPoint2(), g.getColor2(),
                                          Boolean.valueOf(g.isCyclic())});
        } else if (paint instanceof TexturePaint) {
            TexturePaint t = (TexturePaint)paint;
            out.writeObject(new Object[] {Lx.pixels(t.getImage()), t.getAnchorRect()});
        } else {
            out.writeObject(null);
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Object p = in.readObject();
        if (p instanceof Paint) {
            paint = (Paint)p;
        } else if (p instanceof Object[] && ((Object[])p).length == 5) {
            Object[] g = (Object[])p;
            paint = new GradientPaint((Point2D)g[0], (Color)g[1], (Point2D)g[2], (Color)g[3],
                                      ((Boolean)g[4]).booleanValue());
        } else if (p instanceof Object[]) {
            Object[] t = (Object[])p;
            paint = new TexturePaint(Lx.image((int[])t[0]), (Rectangle2D)t[1]);
        } else {
            paint = null;
        }
    }
}
