/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A Swing component that shows a graph at a zoom factor (graph point (x, y) is drawn at pixel
 * (x * zoom, y * zoom)), showing only the components on the view's layers.
 *
 * In edit mode 2 the mouse selects components (shift or control adds or takes away), drags the
 * selection (onto the magnetic grid when it is enabled), drags handles and creates elements
 * interactively; a double click edits texts in place. In edit mode 1 (the default) the mouse
 * changes nothing.
 */
public abstract class LxAbstractView extends JComponent {

    private static final int BROWSE = 1;
    private static final int EDIT = 2;

    private LxAbstractGraph graph;
    private double zoom = 1;
    private boolean antialiasing;
    private int editMode = BROWSE;
    private LxLayers layers = new LxLayers(false);

    private boolean gridEnabled;
    private boolean gridVisible = true;
    private int gridWidth = 10, gridHeight = 10;
    private Color gridColor = Color.lightGray;
    private int gridPolicy;

    private final ArrayList<LxCreationListener> creationListeners = new ArrayList<LxCreationListener>();
    private Class<?> creationClass;
    /** Set by LxAbstractParallelogram.createInteractivelyAsRectangle for the creation under way. */
    boolean creationAsRectangle;
    /** Set by LxAbstractLink.createInteractively for the creation under way. */
    int creationLinkType;
    private Point2D.Double pressPoint, dragPoint;
    private ArrayList<Point2D.Double> points;
    private LxComponent linkFrom;

    private LxHandle dragged;
    private IdentityHashMap<LxComponent, Point2D.Double> moveStart;
    private Point2D.Double movePress;
    private boolean undoOpen;

    private JTextArea editor;
    private LxElement edited;

    protected LxAbstractView() {
        setOpaque(true);
        setFocusable(true);
        setLayout(null);
        Mouse mouse = new Mouse();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public LxAbstractGraph getGraph() {
        return graph;
    }

    /** Shows the graph in this view. */
    public void setGraph(LxAbstractGraph graph) {
        if (this.graph != null)
            this.graph.removeView(this);
        this.graph = graph;
        if (graph != null)
            graph.addView(this);
        revalidate();
        repaint();
    }

    public double getZoomFactor() {
        return zoom;
    }

    /** Sets the zoom; property change listeners get "zoom". */
    public void setZoomFactor(double zoom) {
        double old = this.zoom;
        this.zoom = zoom;
        firePropertyChange("zoom", old, zoom);
        revalidate();
        repaint();
    }

    public void setAntialiasingActivated(boolean on) {
        antialiasing = on;
        repaint();
    }

    /** @return 1 when browsing, 2 when editing */
    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        editMode = mode;
        if (mode != EDIT)
            endTextEdit();
        repaint();
    }

    /** The layers shown; a component is drawn when it lies on one of them. */
    public LxLayers getLayers() {
        return (LxLayers)layers.clone();
    }

    public void setLayers(LxLayers layers) {
        this.layers = (LxLayers)layers.clone();
        repaint();
    }

    // ---- magnetic grid ----

    /** While enabled, dragged and created components keep to the grid. */
    public void setMagneticGridEnabled(boolean enabled) {
        gridEnabled = enabled;
        repaint();
    }

    public boolean isMagneticGridEnabled() {
        return gridEnabled;
    }

    public void setMagneticGridSize(int width, int height) {
        gridWidth = Math.max(1, width);
        gridHeight = Math.max(1, height);
        repaint();
    }

    public Dimension getMagneticGridSize() {
        return new Dimension(gridWidth, gridHeight);
    }

    public int getMagneticGridWidth() {
        return gridWidth;
    }

    public int getMagneticGridHeight() {
        return gridHeight;
    }

    public void setMagneticGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    public Color getMagneticGridColor() {
        return gridColor;
    }

    /** @param policy how an enabled, visible grid is shown when editing: 0 dots, any other lines */
    public void setMagneticGridDisplayPolicy(int policy) {
        gridPolicy = policy;
        repaint();
    }

    public int getMagneticGridDisplayPolicy() {
        return gridPolicy;
    }

    public void setMagneticGridVisible(boolean visible) {
        gridVisible = visible;
        repaint();
    }

    public boolean isMagneticGridVisible() {
        return gridVisible;
    }

    private Point2D.Double snap(Point2D.Double p) {
        if (!gridEnabled)
            return p;
        return new Point2D.Double(Math.round(p.x / gridWidth) * (double)gridWidth,
                                  Math.round(p.y / gridHeight) * (double)gridHeight);
    }

    // ---- finding things ----

    private Point2D.Double toGraph(MouseEvent e) {
        return new Point2D.Double(e.getX() / zoom, e.getY() / zoom);
    }

    /** The topmost shown component (not a ghost) at the view point, or null. */
    public LxComponent getLxComponentAt(int x, int y) {
        if (graph == null)
            return null;
        LxComponent[] comps = graph.getComponents();
        for (int i = comps.length - 1; i >= 0; i--)
            if (shown(comps[i]) && !comps[i].isGhost() && comps[i].hit(x / zoom, y / zoom, 3 / zoom))
                return comps[i];
        return null;
    }

    private boolean shown(LxComponent c) {
        return c.isOnLayer(layers);
    }

    /** The visible handle at the view point of a selected component, or null. */
    public LxHandle getHandleAt(int x, int y) {
        LxComponent[] comps = handled();
        for (int i = comps.length - 1; i >= 0; i--) {
            LxHandle[] handles = comps[i].getHandles();
            for (int j = handles.length - 1; j >= 0; j--)
                if (handles[j].isVisible() && handles[j].hit(x, y, zoom))
                    return handles[j];
        }
        return null;
    }

    /** The components whose handles are drawn: the selection and the one the graph shows handles of. */
    private LxComponent[] handled() {
        if (graph == null)
            return new LxComponent[0];
        ArrayList<LxComponent> list = new ArrayList<LxComponent>();
        for (LxComponent c : graph.getSelectedObjects())
            if (shown(c))
                list.add(c);
        LxComponent extra = graph.getHandlesShown();
        if (extra != null && !list.contains(extra) && graph.isInGraph(extra))
            list.add(extra);
        return list.toArray(new LxComponent[list.size()]);
    }

    /** The bounds of all components, in view pixels. */
    public Rectangle computeBounds() {
        Rectangle2D r = extent();
        if (r == null)
            return new Rectangle();
        return new Rectangle((int)Math.floor(r.getX() * zoom), (int)Math.floor(r.getY() * zoom),
                             (int)Math.ceil(r.getWidth() * zoom), (int)Math.ceil(r.getHeight() * zoom));
    }

    private Rectangle2D extent() {
        Rectangle2D r = null;
        if (graph != null)
            for (LxComponent c : graph.getComponents()) {
                Rectangle2D b = new Rectangle2D.Double(c.getX(), c.getY(), c.getWidth(), c.getHeight());
                if (r == null)
                    r = b;
                else
                    r.add(b);
            }
        return r;
    }

    /** The size of the drawing in graph units: the graph's page size, or else the extent of the components. */
    public Dimension computeSize() {
        Rectangle2D r = graph == null ? null : graph.pageSize();
        if (r == null)
            r = extent();
        if (r == null)
            return new Dimension();
        return new Dimension((int)Math.ceil(r.getMaxX()), (int)Math.ceil(r.getMaxY()));
    }

    /** Unless set, the size of the drawing times the zoom. */
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet())
            return super.getPreferredSize();
        Dimension d = computeSize();
        return new Dimension((int)Math.ceil(d.width * zoom), (int)Math.ceil(d.height * zoom));
    }

    // ---- painting ----

    protected void paintComponent(Graphics g0) {
        Graphics2D g = (Graphics2D)g0.create();
        try {
            g.setColor(graph != null && graph.getBackground() != null ? graph.getBackground() : getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            if (antialiasing) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
            if (editMode == EDIT && gridEnabled && gridVisible)
                paintGrid(g);
            if (graph == null)
                return;
            Graphics2D scaled = (Graphics2D)g.create();
            scaled.scale(zoom, zoom);
            for (LxComponent c : graph.getComponents())
                if (shown(c))
                    c.paint(scaled);
            scaled.dispose();
            for (LxComponent c : handled())
                for (LxHandle h : c.getHandles())
                    if (h.isVisible())
                        h.paint(g, zoom);
            paintFeedback(g);
        } finally {
            g.dispose();
        }
    }

    private void paintGrid(Graphics2D g) {
        g.setColor(gridColor);
        double stepX = gridWidth * zoom, stepY = gridHeight * zoom;
        if (stepX < 3 || stepY < 3)
            return;
        Rectangle clip = g.getClipBounds();
        if (clip == null)
            clip = new Rectangle(0, 0, getWidth(), getHeight());
        double x0 = Math.floor(clip.x / stepX) * stepX, y0 = Math.floor(clip.y / stepY) * stepY;
        if (gridPolicy == 0) {
            for (double x = x0; x < clip.getMaxX(); x += stepX)
                for (double y = y0; y < clip.getMaxY(); y += stepY)
                    g.fillRect((int)x, (int)y, 1, 1);
        } else {
            for (double x = x0; x < clip.getMaxX(); x += stepX)
                g.drawLine((int)x, clip.y, (int)x, (int)clip.getMaxY());
            for (double y = y0; y < clip.getMaxY(); y += stepY)
                g.drawLine(clip.x, (int)y, (int)clip.getMaxX(), (int)y);
        }
    }

    /** The rubber band of a creation, and the location of a dragged selection. */
    private void paintFeedback(Graphics2D g) {
        g.setColor(Color.gray);
        g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {3f, 3f}, 0f));
        if (creationClass != null && points != null && !points.isEmpty()) {
            Path2D.Double p = new Path2D.Double();
            p.moveTo(points.get(0).x * zoom, points.get(0).y * zoom);
            for (Point2D.Double pt : points)
                p.lineTo(pt.x * zoom, pt.y * zoom);
            if (dragPoint != null)
                p.lineTo(dragPoint.x * zoom, dragPoint.y * zoom);
            g.draw(p);
        } else if (creationClass != null && pressPoint != null && dragPoint != null) {
            if (LxAbstractLink.class.isAssignableFrom(creationClass))
                g.draw(new Line2D.Double(pressPoint.x * zoom, pressPoint.y * zoom, dragPoint.x * zoom, dragPoint.y * zoom));
            else
                g.draw(box(pressPoint, dragPoint, zoom));
        }
        if (moveStart != null && undoOpen && graph.isShowCoordinates() && graph.getSelectedObjectCount() > 0) {
            LxComponent c = graph.getSelectedObject(0);
            Point2D.Double o = c.origin();
            double x = o.x + c.getX(), y = o.y + c.getY();
            g.setFont(new Font("Dialog", Font.PLAIN, 10));
            g.setColor(Color.darkGray);
            g.drawString(Math.round(x) + ", " + Math.round(y), (float)(x * zoom), (float)(y * zoom) - 3);
        }
    }

    private static Rectangle2D.Double box(Point2D.Double a, Point2D.Double b, double scale) {
        return new Rectangle2D.Double(Math.min(a.x, b.x) * scale, Math.min(a.y, b.y) * scale,
                                      Math.abs(b.x - a.x) * scale, Math.abs(b.y - a.y) * scale);
    }

    // ---- interactive creation ----

    /**
     * Lets the user create one element of the class (which needs a constructor without
     * arguments) with the mouse: links from a component to another, paths and lines by clicking
     * their points (a double click ends; a line can also be dragged), other elements by dragging
     * their bounds (a click gives texts a standard size). The creation listeners hear of the
     * element, or of null when the creation gave none or was stopped.
     */
    public void createInteractively(Class cls) {
        resetCreation();
        creationClass = cls;
        setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public boolean isInteractivelyCreating() {
        return creationClass != null;
    }

    /** Stops a creation under way; the creation listeners hear of a null element. */
    public void stopInteractiveCreation() {
        if (creationClass != null)
            endCreation(null);
    }

    public void addInteractiveCreationListener(LxCreationListener l) {
        creationListeners.add(l);
    }

    public void removeInteractiveCreationListener(LxCreationListener l) {
        creationListeners.remove(l);
    }

    private void resetCreation() {
        creationClass = null;
        creationAsRectangle = false;
        creationLinkType = 0;
        pressPoint = dragPoint = null;
        points = null;
        linkFrom = null;
    }

    private boolean byPoints() {
        return LxAbstractGeneralPath.class.isAssignableFrom(creationClass)
            || LxAbstractLine.class.isAssignableFrom(creationClass);
    }

    private void creationPressed(MouseEvent e, Point2D.Double gp) {
        Point2D.Double p = snap(gp);
        if (byPoints()) {
            if (points == null) {
                points = new ArrayList<Point2D.Double>();
                points.add(p);
                pressPoint = p;
            } else if (e.getClickCount() >= 2) {
                endPoints();
            } else {
                points.add(p);
            }
        } else {
            pressPoint = dragPoint = p;
            if (LxAbstractLink.class.isAssignableFrom(creationClass))
                linkFrom = getLxComponentAt(e.getX(), e.getY());
        }
        repaint();
    }

    private void creationReleased(MouseEvent e, Point2D.Double gp) {
        Point2D.Double p = snap(gp);
        if (byPoints()) {
            if (LxAbstractLine.class.isAssignableFrom(creationClass) && points != null && points.size() == 1
                && p.distance(points.get(0)) * zoom > 3) {
                points.add(p);
                endPoints();
            }
            return;
        }
        if (pressPoint == null)
            return;
        if (LxAbstractLink.class.isAssignableFrom(creationClass)) {
            LxComponent to = getLxComponentAt(e.getX(), e.getY());
            if (linkFrom == null || to == null || to == linkFrom || linkFrom instanceof LxAbstractLink
                || to instanceof LxAbstractLink) {
                endCreation(null);
            } else {
                LxAbstractLink link = (LxAbstractLink)newElement();
                link.connect(linkFrom, pressPoint, to, gp, creationLinkType);
                endCreation(link);
            }
            return;
        }
        Rectangle2D.Double r = box(pressPoint, p, 1);
        LxElement el = newElement();
        boolean click = r.width * zoom < 3 && r.height * zoom < 3;
        if (el instanceof LxAbstractParallelogram) {
            double s = creationAsRectangle ? 0 : r.width / 4;
            ((LxAbstractParallelogram)el).setPoints(new double[] {
                r.x + s, r.y, r.x + r.width, r.y, r.x + r.width - s, r.y + r.height});
        } else if (el instanceof LxAbstractText && click) {
            ((LxAbstractText)el).setText("Text");
            el.setLocation(r.x, r.y);
        } else if (el instanceof LxAbstractTextArea && click) {
            el.setBounds(r.x, r.y, 100, 20);
        } else {
            el.setBounds(r.x, r.y, r.width, r.height);
        }
        endCreation(el);
    }

    private void endPoints() {
        int needed = LxAbstractLine.class.isAssignableFrom(creationClass) ? 2 : 3;
        if (points.size() < needed) {
            endCreation(null);
            return;
        }
        LxElement el = newElement();
        if (el instanceof LxAbstractGeneralPath) {
            LxAbstractGeneralPath path = (LxAbstractGeneralPath)el;
            for (int i = 0; i < points.size(); i++)
                path.addPath(points.get(i).x, points.get(i).y, i == 0);
            path.setClosed(true);
        } else {
            Path2D.Double p = new Path2D.Double();
            p.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++)
                p.lineTo(points.get(i).x, points.get(i).y);
            ((LxPathElement)el).setPath(p);
        }
        endCreation(el);
    }

    private LxElement newElement() {
        try {
            return (LxElement)creationClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            endCreation(null);
            throw new IllegalStateException("cannot create " + creationClass.getName(), ex);
        }
    }

    /** Adds the element (when there is one) with the graph's default attributes and tells the listeners. */
    private void endCreation(LxElement el) {
        resetCreation();
        setCursor(null);
        if (el != null && graph != null) {
            el.applyAttributesToSelection(graph);
            graph.add(el);
        }
        repaint();
        LxCreationEvent e = new LxCreationEvent(this, el);
        for (LxCreationListener l : new ArrayList<LxCreationListener>(creationListeners))
            l.elementCreated(e);
    }

    // ---- editing texts in place ----

    /** Opens an editor over the text element; the text is taken when the editor loses the focus. */
    void editText(LxElement el) {
        endTextEdit();
        String text = el instanceof LxAbstractTextArea ? ((LxAbstractTextArea)el).getText() : ((LxAbstractText)el).getText();
        Point2D.Double o = el.origin();
        editor = new JTextArea(text);
        edited = el;
        if (el instanceof LxAbstractTextArea) {
            Font f = ((LxAbstractTextArea)el).getFont();
            editor.setFont(f.deriveFont((float)(f.getSize2D() * zoom)));
        }
        editor.setBounds((int)((o.x + el.getX()) * zoom), (int)((o.y + el.getY()) * zoom),
                         Math.max(40, (int)(el.getWidth() * zoom)), Math.max(16, (int)(el.getHeight() * zoom)));
        editor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                endTextEdit();
            }
        });
        add(editor);
        editor.requestFocusInWindow();
        repaint();
    }

    private void endTextEdit() {
        if (editor == null)
            return;
        JTextArea ed = editor;
        LxElement el = edited;
        editor = null;
        edited = null;
        String text = ed.getText();
        remove(ed);
        repaint();
        LxAbstractGraph g = el.getGraph();
        if (g != null)
            g.startUndoEdit("edit text");
        if (el instanceof LxAbstractTextArea)
            ((LxAbstractTextArea)el).setText(text);
        else
            ((LxAbstractText)el).setText(text);
        if (g != null)
            g.finishUndoEdit();
    }

    // ---- the mouse ----

    private void fireHandle(LxHandle h, MouseEvent e, int type) {
        MouseEvent ge = new MouseEvent(this, e.getID(), e.getWhen(), e.getModifiersEx(),
                                       (int)Math.round(e.getX() / zoom), (int)Math.round(e.getY() / zoom),
                                       e.getClickCount(), e.isPopupTrigger(), e.getButton());
        LxHandleEvent he = new LxHandleEvent(h, ge);
        for (LxHandleListener l : h.getHandleListeners()) {
            if (type == 0)
                l.handlePressed(he);
            else if (type == 1)
                l.handleDragged(he);
            else
                l.handleReleased(he);
        }
    }

    private void openUndo(String name) {
        if (!undoOpen) {
            graph.startUndoEdit(name);
            undoOpen = true;
        }
    }

    private class Mouse extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            if (graph == null || editMode != EDIT || !SwingUtilities.isLeftMouseButton(e))
                return;
            endTextEdit();
            Point2D.Double gp = toGraph(e);
            if (creationClass != null) {
                creationPressed(e, gp);
                return;
            }
            dragged = getHandleAt(e.getX(), e.getY());
            if (dragged != null) {
                if (dragged.role < 0)
                    fireHandle(dragged, e, 0);
                return;
            }
            LxComponent c = getLxComponentAt(e.getX(), e.getY());
            if (c == null || !c.isSelectable()) {
                if (!e.isShiftDown() && !e.isControlDown())
                    graph.unselectAll();
                return;
            }
            if (e.isShiftDown() || e.isControlDown())
                c.setSelected(!c.isSelected());
            else if (!c.isSelected()) {
                graph.unselectAll();
                c.setSelected(true);
            }
            if (e.getClickCount() == 2) {
                c.doubleClicked(LxAbstractView.this);
                return;
            }
            if (c.isSelected()) {
                movePress = gp;
                moveStart = new IdentityHashMap<LxComponent, Point2D.Double>();
                for (LxComponent s : graph.getSelectedObjects())
                    moveStart.put(s, new Point2D.Double(s.getX(), s.getY()));
            }
        }

        public void mouseDragged(MouseEvent e) {
            if (graph == null || editMode != EDIT)
                return;
            Point2D.Double gp = toGraph(e);
            if (creationClass != null) {
                dragPoint = snap(gp);
                repaint();
            } else if (dragged != null) {
                if (dragged.role < 0) {
                    fireHandle(dragged, e, 1);
                } else {
                    openUndo("resize");
                    Point2D.Double p = snap(gp);
                    dragged.getComponent().dragHandle(dragged.role, p.x, p.y);
                }
            } else if (moveStart != null && !moveStart.isEmpty()) {
                openUndo("move");
                double dx = gp.x - movePress.x, dy = gp.y - movePress.y;
                LxComponent first = graph.getSelectedObjectCount() > 0 ? graph.getSelectedObject(0) : null;
                Point2D.Double ref = first == null ? null : moveStart.get(first);
                if (ref != null) {
                    Point2D.Double to = snap(new Point2D.Double(ref.x + dx, ref.y + dy));
                    dx = to.x - ref.x;
                    dy = to.y - ref.y;
                }
                for (Map.Entry<LxComponent, Point2D.Double> m : moveStart.entrySet())
                    m.getKey().setLocation(m.getValue().x + dx, m.getValue().y + dy);
            }
        }

        public void mouseMoved(MouseEvent e) {
            if (creationClass != null && points != null) {
                dragPoint = snap(toGraph(e));
                repaint();
            }
        }

        public void mouseReleased(MouseEvent e) {
            if (graph == null || editMode != EDIT || !SwingUtilities.isLeftMouseButton(e))
                return;
            if (creationClass != null) {
                creationReleased(e, toGraph(e));
                return;
            }
            if (dragged != null && dragged.role < 0)
                fireHandle(dragged, e, 2);
            dragged = null;
            moveStart = null;
            if (undoOpen) {
                undoOpen = false;
                graph.finishUndoEdit();
            }
            repaint();
        }
    }
}
