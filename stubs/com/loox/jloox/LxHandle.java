/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * A grip drawn on a selected component. A component has its own handles (the eight around its
 * bounds, which resize it, and others of its kind); further handles can be added with a fixed
 * center and listeners, which get the mouse actions instead.
 * The center is in graph coordinates; the size is in screen pixels.
 */
public class LxHandle {

    public static final int ROUND_STYLE = 1;
    private static final int SQUARE_STYLE = 0;

    private double x, y;
    private int style = SQUARE_STYLE;
    private int size = 6;
    private boolean filled = true;
    private boolean visible = true;
    private Cursor cursor;
    private final ArrayList<LxHandleListener> listeners = new ArrayList<LxHandleListener>();
    LxComponent component;
    /** What a component's own handle does when dragged (see LxComponent.dragHandle), -1 for added handles. */
    final int role;

    public LxHandle(Point2D center) {
        this(-1, center.getX(), center.getY());
    }

    LxHandle(int role, double x, double y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    void setCenter(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getCenterX() {
        return x;
    }

    public double getCenterY() {
        return y;
    }

    public Point2D getCenter() {
        return new Point2D.Double(x, y);
    }

    /** @param style ROUND_STYLE, or 0 for a square */
    public void setShape(int style) {
        this.style = style;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (component != null)
            component.repaintViews();
    }

    boolean isVisible() {
        return visible;
    }

    public void setFlyoverCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getFlyoverCursor() {
        return cursor;
    }

    public void addHandleListener(LxHandleListener l) {
        listeners.add(l);
    }

    LxHandleListener[] getHandleListeners() {
        return listeners.toArray(new LxHandleListener[listeners.size()]);
    }

    /** The component the handle belongs to. */
    public LxComponent getComponent() {
        return component;
    }

    /** True when the view point (px, py) lies on the handle at the given zoom. */
    boolean hit(double px, double py, double zoom) {
        double r = size / 2.0 + 2;
        return Math.abs(px - x * zoom) <= r && Math.abs(py - y * zoom) <= r;
    }

    /** Draws the handle; g is in screen pixels. */
    void paint(Graphics2D g, double zoom) {
        double s = size;
        double cx = x * zoom - s / 2, cy = y * zoom - s / 2;
        Shape shape = style == ROUND_STYLE ? new Ellipse2D.Double(cx, cy, s, s) : new Rectangle2D.Double(cx, cy, s, s);
        g.setColor(Color.black);
        if (filled)
            g.fill(shape);
        else
            g.draw(shape);
    }
}
