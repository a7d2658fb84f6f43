/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.Action;

/**
 * Something drawn in a graph: it has a name, bounds in the coordinates of its container (a group
 * places its members relative to its own location), layers, and a selection state.
 *
 * Every change of geometry goes through setBounds, so a subclass that overrides setBounds sees
 * moves and resizes alike.
 */
public abstract class LxComponent implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private static final int[] RESIZE_CURSORS = {
        Cursor.NW_RESIZE_CURSOR, Cursor.N_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR,
        Cursor.SE_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR
    };

    private String name;
    double x, y, w, h;
    /** Null until layers are given; a graph then gives its default layers. */
    LxLayers layers;
    private boolean selectable = true;
    private boolean ghost;
    private boolean visible = true;

    transient LxContainer parent;
    private transient boolean selected;
    private transient LxHandle[] ownHandles;
    private transient ArrayList<LxHandle> addedHandles;
    private transient ArrayList<LxAncestorListener> ancestorListeners;
    private transient Composite savedComposite;

    /** The name starts as the simple name of the nearest class of this library, e.g. "LxAbstractRectangle". */
    protected LxComponent() {
        Class<?> c = getClass();
        while (!c.getName().startsWith("com.loox.jloox."))
            c = c.getSuperclass();
        name = c.getSimpleName();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        changed();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return w;
    }

    public double getHeight() {
        return h;
    }

    public double getCenterX() {
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    public Point2D getLocation() {
        return new Point2D.Double(getX(), getY());
    }

    public Dimension2D getSize() {
        return new Size(getWidth(), getHeight());
    }

    public void setBounds(double x, double y, double w, double h) {
        if (x == this.x && y == this.y && w == this.w && h == this.h)
            return;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        changed();
    }

    public void setLocation(double x, double y) {
        setBounds(x, y, getWidth(), getHeight());
    }

    public void setLocation(Point2D p) {
        setLocation(p.getX(), p.getY());
    }

    public void setSize(double width, double height) {
        setBounds(getX(), getY(), width, height);
    }

    public void setSize(Dimension2D size) {
        setSize(size.getWidth(), size.getHeight());
    }

    public void setWidth(double width) {
        setSize(width, getHeight());
    }

    public void setHeight(double height) {
        setSize(getWidth(), height);
    }

    public void setCenter(double cx, double cy) {
        setLocation(cx - getWidth() / 2, cy - getHeight() / 2);
    }

    public void setCenter(Point2D p) {
        setCenter(p.getX(), p.getY());
    }

    public LxContainer getParent() {
        return parent;
    }

    /** The graph the component is in, through its groups; null when it is in none. */
    public LxAbstractGraph getGraph() {
        for (LxContainer c = parent; c != null; c = ((LxComponent)c).parent) {
            if (c instanceof LxAbstractGraph)
                return (LxAbstractGraph)c;
            if (!(c instanceof LxComponent))
                return null;
        }
        return null;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected)
            return;
        this.selected = selected;
        LxAbstractGraph graph = getGraph();
        if (graph != null)
            graph.selectionChanged(this, selected);
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** A ghost is drawn faded, cannot be picked with the mouse and is not saved. */
    public boolean isGhost() {
        return ghost;
    }

    public void setGhost(boolean ghost) {
        this.ghost = ghost;
        repaintViews();
    }

    /** A component that is not visible is neither drawn nor picked with the mouse. */
    public void setVisible(boolean visible) {
        this.visible = visible;
        repaintViews();
    }

    boolean visible() {
        return visible;
    }

    public boolean getLayer(int index) {
        return layers().getLayer(index);
    }

    public void setLayer(int index, boolean on) {
        LxLayers l = (LxLayers)layers().clone();
        l.setLayer(index, on);
        layers = l;
        changed();
    }

    public LxLayers getLayers() {
        return (LxLayers)layers().clone();
    }

    public void setLayers(LxLayers layers) {
        this.layers = (LxLayers)layers.clone();
        changed();
    }

    /** True when the component lies on one of the layers of the set. */
    public boolean isOnLayer(LxLayers set) {
        return layers().intersects(set);
    }

    private LxLayers layers() {
        return layers != null ? layers : new LxLayers(false);
    }

    /** The component's own handles followed by the added ones, centers brought up to date. */
    public LxHandle[] getHandles() {
        double[] pts = handlePoints();
        if (ownHandles == null || ownHandles.length != pts.length / 2) {
            ownHandles = new LxHandle[pts.length / 2];
            for (int i = 0; i < ownHandles.length; i++) {
                ownHandles[i] = new LxHandle(i, pts[2 * i], pts[2 * i + 1]);
                ownHandles[i].component = this;
                ownHandles[i].setFlyoverCursor(Cursor.getPredefinedCursor(
                    i < RESIZE_CURSORS.length ? RESIZE_CURSORS[i] : Cursor.MOVE_CURSOR));
            }
        }
        for (int i = 0; i < ownHandles.length; i++)
            ownHandles[i].setCenter(pts[2 * i], pts[2 * i + 1]);
        int added = addedHandles == null ? 0 : addedHandles.size();
        LxHandle[] all = new LxHandle[ownHandles.length + added];
        System.arraycopy(ownHandles, 0, all, 0, ownHandles.length);
        for (int i = 0; i < added; i++)
            all[ownHandles.length + i] = addedHandles.get(i);
        return all;
    }

    public void addHandle(LxHandle handle) {
        if (addedHandles == null)
            addedHandles = new ArrayList<LxHandle>();
        handle.component = this;
        addedHandles.add(handle);
        repaintViews();
    }

    /** Removes an added handle; the component's own handles stay. */
    public void removeHandle(LxHandle handle) {
        if (addedHandles != null && addedHandles.remove(handle))
            repaintViews();
    }

    /** A named action of the component, or null when it has none of that name. */
    public Action getAction(String name) {
        return null;
    }

    public void addAncestorListener(LxAncestorListener l) {
        if (ancestorListeners == null)
            ancestorListeners = new ArrayList<LxAncestorListener>();
        ancestorListeners.add(l);
    }

    /** A copy that is in no container, not selected, with no listeners or added handles. */
    public Object clone() {
        try {
            LxComponent c = (LxComponent)super.clone();
            c.parent = null;
            c.selected = false;
            c.ownHandles = null;
            c.addedHandles = null;
            c.ancestorListeners = null;
            c.savedComposite = null;
            return c;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** Draws the component; g is in the coordinates of its container. */
    public void paint(Graphics2D g) {
        if (!visible)
            return;
        prepaint(g);
        try {
            draw(g);
        } finally {
            postpaint(g);
        }
    }

    /** Sets up g for draw: the transparency, and a faded look for ghosts. */
    void prepaint(Graphics2D g) {
        savedComposite = g.getComposite();
        float alpha = alpha() * (ghost ? 0.3f : 1f);
        if (alpha < 1f)
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0f, alpha)));
    }

    /** Ends the drawing begun by prepaint. */
    protected void postpaint(Graphics2D g) {
        if (savedComposite != null) {
            g.setComposite(savedComposite);
            savedComposite = null;
        }
    }

    /** Draws the component itself, see paint. */
    protected abstract void draw(Graphics2D g);

    /** The opacity the component is drawn with. */
    float alpha() {
        return 1f;
    }

    /** True when the point (container coordinates) lies on the component, within tol. */
    boolean hit(double px, double py, double tol) {
        return visible && new Rectangle2D.Double(getX() - tol, getY() - tol, getWidth() + 2 * tol, getHeight() + 2 * tol)
            .contains(px, py);
    }

    /** The sum of the locations of the enclosing groups. */
    Point2D.Double origin() {
        Point2D.Double p = new Point2D.Double();
        for (LxContainer c = parent; c instanceof LxAbstractGroup; c = ((LxComponent)c).parent) {
            p.x += ((LxComponent)c).getX();
            p.y += ((LxComponent)c).getY();
        }
        return p;
    }

    /** Centers of the own handles in graph coordinates: the corners and sides of the bounds. */
    double[] handlePoints() {
        Point2D.Double o = origin();
        double x1 = o.x + getX(), y1 = o.y + getY();
        double x2 = x1 + getWidth(), y2 = y1 + getHeight();
        double xm = (x1 + x2) / 2, ym = (y1 + y2) / 2;
        return new double[] {x1, y1, xm, y1, x2, y1, x2, ym, x2, y2, xm, y2, x1, y2, x1, ym};
    }

    /** Drags one of the own handles to the graph point (gx, gy): the resize handles move their side. */
    void dragHandle(int role, double gx, double gy) {
        Point2D.Double o = origin();
        double px = gx - o.x, py = gy - o.y;
        double x1 = getX(), y1 = getY(), x2 = x1 + getWidth(), y2 = y1 + getHeight();
        switch (role) {
        case 0: x1 = px; y1 = py; break;
        case 1: y1 = py; break;
        case 2: x2 = px; y1 = py; break;
        case 3: x2 = px; break;
        case 4: x2 = px; y2 = py; break;
        case 5: y2 = py; break;
        case 6: x1 = px; y2 = py; break;
        case 7: x1 = px; break;
        default: return;
        }
        setBounds(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Mirrors the component in the line x = axis (vertical false) or y = axis (vertical true). */
    void flip(boolean vertical, double axis) {
        if (vertical)
            setLocation(getX(), 2 * axis - getY() - getHeight());
        else
            setLocation(2 * axis - getX() - getWidth(), getY());
    }

    /** What a double click on the component in an editing view does; most components do nothing. */
    void doubleClicked(LxAbstractView view) {
    }

    /** Tells the graph that the component changed: it is repainted and the graph becomes modified. */
    void changed() {
        LxAbstractGraph graph = getGraph();
        if (graph != null)
            graph.componentChanged(this);
    }

    void repaintViews() {
        LxAbstractGraph graph = getGraph();
        if (graph != null)
            graph.repaintViews();
    }

    /** Sets the container and tells the ancestor listeners of this component and its members. */
    void setParent(LxContainer parent) {
        boolean wasIn = getGraph() != null;
        if (parent == null && selected)
            setSelected(false);
        this.parent = parent;
        boolean isIn = getGraph() != null;
        if (wasIn != isIn)
            fireAncestor(isIn ? 0 : 1);
    }

    /** @param type 0 added, 1 removed, 2 moved */
    void fireAncestor(int type) {
        if (ancestorListeners == null)
            return;
        LxAncestorEvent e = new LxAncestorEvent(this);
        for (LxAncestorListener l : new ArrayList<LxAncestorListener>(ancestorListeners)) {
            if (type == 0)
                l.ancestorAdded(e);
            else if (type == 1)
                l.ancestorRemoved(e);
            else
                l.ancestorMoved(e);
        }
    }

    /** Clears the selection flag without telling the graph (the graph is clearing its selection). */
    void clearSelected() {
        selected = false;
    }

    private static final class Size extends Dimension2D implements Serializable {
        private static final long serialVersionUID = 1L;
        private double width, height;

        Size(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public void setSize(double width, double height) {
            this.width = width;
            this.height = height;
        }
    }
}
