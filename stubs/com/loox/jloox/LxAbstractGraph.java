/*
 * Stand-in for the com.loox.jloox library (2D graphics), written for this build from its callers.
 */
package com.loox.jloox;

import java.awt.Color;
import java.awt.Font;
import java.awt.ItemSelectable;
import java.awt.Paint;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * The model of a drawing: the top level components in stacking order, the selection, the
 * defaults given to new elements, and the views that show it.
 *
 * Changes between startUndoEdit and finishUndoEdit make one undoable edit, sent to the
 * undoable edit listeners; it restores the state of every component (all its fields but the
 * transient ones) and the stacking order as they were at the start.
 *
 * saveAsJLX writes the components (all but the ghosts), the name, background, size and the
 * layers of the first view as text; readJLX reads them back.
 */
public abstract class LxAbstractGraph implements LxContainer, ItemSelectable {

    private static final String JLX_HEADER = "JLX 1";

    /** Copies of the last copied or cut components. */
    private static List<LxComponent> clipboard = new ArrayList<LxComponent>();
    private static int pasteCount;

    private ArrayList<LxComponent> components = new ArrayList<LxComponent>();
    private final ArrayList<LxAbstractView> views = new ArrayList<LxAbstractView>();
    private final ArrayList<LxComponent> selection = new ArrayList<LxComponent>();
    private final EventListenerList listeners = new EventListenerList();
    private final PropertyChangeSupport properties = new PropertyChangeSupport(this);

    private String name = "";
    private Color background = Color.white;
    private Color foreground = Color.black;
    private double width, height;
    private boolean modified;
    private boolean reading;
    private boolean showCoordinates = true;
    private LxComponent handlesShown;

    private LxAbstractStyle defaultStyle = new LxAbstractStyle();
    private LxLayers defaultLayers;
    private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    private int undoDepth;
    private Snapshot undoStart;
    private String undoName;

    // ---- components ----

    public LxComponent[] getComponents() {
        return components.toArray(new LxComponent[components.size()]);
    }

    public int getComponentCount() {
        return components.size();
    }

    public LxComponent getComponent(int index) {
        return components.get(index);
    }

    /** The first component of the name, looked for in the groups too; null when there is none. */
    public LxComponent getComponent(String name) {
        return find(getComponents(), name);
    }

    private static LxComponent find(LxComponent[] comps, String name) {
        for (LxComponent c : comps) {
            if (name != null && name.equals(c.getName()))
                return c;
            if (c instanceof LxContainer) {
                LxComponent found = find(((LxContainer)c).getComponents(), name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public int getComponentIndex(LxComponent comp) {
        return components.indexOf(comp);
    }

    /** True when the component is in this graph, at the top or in a group. */
    public boolean isInGraph(LxComponent comp) {
        return comp != null && comp.getGraph() == this;
    }

    public void add(LxComponent comp) {
        add(comp, components.size());
    }

    /** Adds the component at the stacking index; one with no layers gets the default layers. */
    public void add(LxComponent comp, int index) {
        LxContainer old = comp.getParent();
        if (old != null) {
            if (old == this && components.indexOf(comp) < index)
                index--;
            old.remove(comp);
        }
        if (comp.layers == null && defaultLayers != null)
            comp.layers = (LxLayers)defaultLayers.clone();
        components.add(Math.max(0, Math.min(index, components.size())), comp);
        comp.setParent(this);
        if (comp.isSelected() && !selection.contains(comp))
            selection.add(comp);
        fireContainer(0, comp);
        componentChanged(comp);
    }

    /** Takes the component out of the graph, or out of its group when it is in one. */
    public void remove(LxComponent comp) {
        if (comp.getParent() != this) {
            if (isInGraph(comp))
                comp.getParent().remove(comp);
            return;
        }
        if (comp == handlesShown)
            handlesShown = null;
        comp.setParent(null);
        components.remove(comp);
        fireContainer(1, comp);
        componentChanged(comp);
    }

    /** Takes all components out. */
    public void clear() {
        for (LxComponent c : getComponents())
            remove(c);
    }

    // ---- selection ----

    /** The selected components, in the order they were selected. */
    public LxComponent[] getSelectedObjects() {
        pruneSelection();
        return selection.toArray(new LxComponent[selection.size()]);
    }

    /** Drops selected components that left the graph inside a group that left it. */
    private void pruneSelection() {
        for (int i = selection.size() - 1; i >= 0; i--)
            if (selection.get(i).getGraph() != this)
                selection.remove(i);
    }

    /** The selected components that may be changed; in this library no component is locked. */
    public LxComponent[] getUnlockedSelectedObjects() {
        return getSelectedObjects();
    }

    public int getSelectedObjectCount() {
        pruneSelection();
        return selection.size();
    }

    public LxComponent getSelectedObject(int index) {
        pruneSelection();
        return selection.get(index);
    }

    /** Selects the top level components that can be selected and are not ghosts. */
    public void selectAll() {
        for (LxComponent c : getComponents())
            if (c.isSelectable() && !c.isGhost())
                c.setSelected(true);
    }

    public void unselectAll() {
        for (LxComponent c : getSelectedObjects())
            c.setSelected(false);
    }

    /** The center of the bounds of the selected components. */
    public Point2D.Double getSelectionCenter() {
        Rectangle2D r = selectionBounds();
        return r == null ? new Point2D.Double() : new Point2D.Double(r.getCenterX(), r.getCenterY());
    }

    private Rectangle2D selectionBounds() {
        pruneSelection();
        Rectangle2D r = null;
        for (LxComponent c : selection) {
            Point2D.Double o = c.origin();
            Rectangle2D b = new Rectangle2D.Double(o.x + c.getX(), o.y + c.getY(), c.getWidth(), c.getHeight());
            if (r == null)
                r = b;
            else
                r.add(b);
        }
        return r;
    }

    /** Also draws the handles of the component (which may be in a group), until called with another or null. */
    public void drawHandles(LxComponent comp) {
        handlesShown = comp;
        repaintViews();
    }

    LxComponent getHandlesShown() {
        return handlesShown;
    }

    /** Shows the location of the components being dragged in the views. */
    public void setShowCoordinates(boolean show) {
        showCoordinates = show;
    }

    boolean isShowCoordinates() {
        return showCoordinates;
    }

    // ---- changes to the selection ----

    public void deleteSelection() {
        startUndoEdit("delete");
        for (LxComponent c : getSelectedObjects())
            remove(c);
        finishUndoEdit();
    }

    public void copySelection() {
        clipboard = new ArrayList<LxComponent>();
        for (LxComponent c : inStackingOrder())
            clipboard.add((LxComponent)c.clone());
        pasteCount = 0;
    }

    public void cutSelection() {
        copySelection();
        startUndoEdit("cut");
        for (LxComponent c : getSelectedObjects())
            remove(c);
        finishUndoEdit();
    }

    /** Adds copies of the copied components, each paste a little further down and right, and selects them. */
    public void pasteFromClipboard() {
        if (clipboard.isEmpty())
            return;
        startUndoEdit("paste");
        unselectAll();
        pasteCount++;
        for (LxComponent c : clipboard) {
            LxComponent copy = (LxComponent)c.clone();
            copy.setLocation(copy.getX() + 10 * pasteCount, copy.getY() + 10 * pasteCount);
            add(copy);
            copy.setSelected(true);
        }
        finishUndoEdit();
    }

    /** Puts the selected top level components on top, keeping their order. */
    public void raiseSelection() {
        for (LxComponent c : inStackingOrder())
            restack(c, components.size() - 1);
    }

    /** Puts the selected top level components at the bottom, keeping their order. */
    public void lowerSelection() {
        List<LxComponent> list = inStackingOrder();
        for (int i = 0; i < list.size(); i++)
            restack(list.get(i), i);
    }

    /** Moves each selected top level component one place up, over an unselected neighbour. */
    public void stepUpSelection() {
        List<LxComponent> list = inStackingOrder();
        for (int i = list.size() - 1; i >= 0; i--) {
            int index = components.indexOf(list.get(i));
            if (index < components.size() - 1 && !components.get(index + 1).isSelected())
                restack(list.get(i), index + 1);
        }
    }

    /** Moves each selected top level component one place down, under an unselected neighbour. */
    public void stepDownSelection() {
        for (LxComponent c : inStackingOrder()) {
            int index = components.indexOf(c);
            if (index > 0 && !components.get(index - 1).isSelected())
                restack(c, index - 1);
        }
    }

    /** The selected top level components, bottom first. */
    private List<LxComponent> inStackingOrder() {
        ArrayList<LxComponent> list = new ArrayList<LxComponent>();
        for (LxComponent c : components)
            if (c.isSelected())
                list.add(c);
        return list;
    }

    private void restack(LxComponent c, int index) {
        components.remove(c);
        components.add(index, c);
        fireContainer(2, c);
        componentChanged(c);
    }

    /** Mirrors the selection left to right around its center. */
    public void flipSelection() {
        flip(false);
    }

    /** Mirrors the selection top to bottom around its center. */
    public void mirrorSelection() {
        flip(true);
    }

    private void flip(boolean vertical) {
        Point2D.Double c = getSelectionCenter();
        startUndoEdit(vertical ? "flip vertically" : "flip horizontally");
        for (LxComponent comp : getSelectedObjects()) {
            Point2D.Double o = comp.origin();
            comp.flip(vertical, vertical ? c.y - o.y : c.x - o.x);
        }
        finishUndoEdit();
    }

    /** Ungroups the selected groups; their members become selected. */
    public void ungroupSelection() {
        startUndoEdit("ungroup");
        for (LxComponent c : getSelectedObjects())
            if (c instanceof LxAbstractGroup)
                ((LxAbstractGroup)c).ungroup();
        finishUndoEdit();
    }

    /**
     * Lines up the selected components with the outermost of them.
     *
     * @param type 0 left sides, 1 tops, 2 right sides, 3 bottoms
     */
    public void align(int type) {
        Rectangle2D r = selectionBounds();
        if (r == null)
            return;
        startUndoEdit("align");
        for (LxComponent c : getSelectedObjects()) {
            Point2D.Double o = c.origin();
            switch (type) {
            case 0: c.setLocation(r.getX() - o.x, c.getY()); break;
            case 1: c.setLocation(c.getX(), r.getY() - o.y); break;
            case 2: c.setLocation(r.getMaxX() - o.x - c.getWidth(), c.getY()); break;
            case 3: c.setLocation(c.getX(), r.getMaxY() - o.y - c.getHeight()); break;
            default: throw new IllegalArgumentException("alignment " + type);
            }
        }
        finishUndoEdit();
    }

    // ---- defaults for new elements ----

    LxAbstractStyle defaultStyle() {
        return defaultStyle;
    }

    public void setDefaultPaint(Paint paint) {
        defaultStyle = defaultStyle.copy();
        defaultStyle.paint = paint;
    }

    public void setDefaultLineColor(Color color) {
        defaultStyle = defaultStyle.copy();
        defaultStyle.lineColor = color;
    }

    public float getDefaultLineThickness() {
        return defaultStyle.lineThickness;
    }

    public void setDefaultLineThickness(float thickness) {
        defaultStyle = defaultStyle.copy();
        defaultStyle.lineThickness = thickness;
    }

    public void setDefaultDashes(float[] dashes) {
        defaultStyle = defaultStyle.copy();
        defaultStyle.dashes = dashes == null ? null : dashes.clone();
    }

    public void setDefaultTransparency(float transparency) {
        defaultStyle = defaultStyle.copy();
        defaultStyle.transparency = transparency;
    }

    /** The layers given to components added with none. */
    public void setDefaultLayers(LxLayers layers) {
        defaultLayers = layers == null ? null : (LxLayers)layers.clone();
    }

    public Font getDefaultFont() {
        return defaultFont;
    }

    /** Makes the font the default one and gives it to the selected text boxes, also in groups. */
    public void setFont(Font font) {
        defaultFont = font;
        setFont(getSelectedObjects(), font);
    }

    private static void setFont(LxComponent[] comps, Font font) {
        for (LxComponent c : comps) {
            if (c instanceof LxAbstractTextArea)
                ((LxAbstractTextArea)c).setFont(font);
            else if (c instanceof LxAbstractGroup)
                setFont(((LxAbstractGroup)c).getComponents(), font);
        }
    }

    // ---- properties of the graph ----

    public String getName() {
        return name;
    }

    /** Sets the name; property change listeners get "name". */
    public void setName(String name) {
        String old = this.name;
        this.name = name;
        properties.firePropertyChange("name", old, name);
    }

    /** The color the views paint behind the components. */
    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
        repaintViews();
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    /** The size of the page; the views take it, times their zoom, as their preferred size. */
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
        for (LxAbstractView v : views) {
            v.revalidate();
            v.repaint();
        }
    }

    /** The page size set with setSize, or null when none was set. */
    Rectangle2D pageSize() {
        return width > 0 || height > 0 ? new Rectangle2D.Double(0, 0, width, height) : null;
    }

    public boolean isModified() {
        return modified;
    }

    /** Sets the modified flag; the modified listeners hear of each change of it. */
    public void setModified(boolean modified) {
        if (this.modified == modified)
            return;
        this.modified = modified;
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners.getListeners(ChangeListener.class))
            l.stateChanged(e);
    }

    public void addModifiedListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    /** True while readJLX is adding components. */
    public boolean isReading() {
        return reading;
    }

    // ---- views ----

    public LxAbstractView getView(int index) {
        return views.get(index);
    }

    void addView(LxAbstractView view) {
        if (!views.contains(view))
            views.add(view);
    }

    void removeView(LxAbstractView view) {
        views.remove(view);
    }

    void repaintViews() {
        for (LxAbstractView v : views)
            v.repaint();
    }

    /** A component changed: the views are repainted, and the graph is modified unless it is reading. */
    void componentChanged(LxComponent comp) {
        if (!reading)
            setModified(true);
        repaintViews();
    }

    // ---- listeners ----

    public void addItemListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }

    void selectionChanged(LxComponent comp, boolean selected) {
        if (selected)
            selection.add(comp);
        else
            selection.remove(comp);
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, comp,
                                    selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        for (ItemListener l : listeners.getListeners(ItemListener.class))
            l.itemStateChanged(e);
        repaintViews();
    }

    public void addContainerListener(LxContainerListener l) {
        listeners.add(LxContainerListener.class, l);
    }

    public void removeContainerListener(LxContainerListener l) {
        listeners.remove(LxContainerListener.class, l);
    }

    /** @param type 0 added, 1 removed, 2 restacked */
    private void fireContainer(int type, LxComponent comp) {
        LxContainerEvent e = new LxContainerEvent(this, comp);
        for (LxContainerListener l : listeners.getListeners(LxContainerListener.class)) {
            if (type == 0)
                l.componentAdded(e);
            else if (type == 1)
                l.componentRemoved(e);
            else
                l.componentRestacked(e);
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        properties.addPropertyChangeListener(l);
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        properties.firePropertyChange(property, oldValue, newValue);
    }

    // ---- undo ----

    /** The edits made by startUndoEdit and finishUndoEdit go to these listeners. */
    public void addUndoableEditListener(UndoableEditListener l) {
        listeners.add(UndoableEditListener.class, l);
    }

    /** Starts an undoable edit; calls nest, and only the outermost pair makes an edit. */
    public void startUndoEdit(String name) {
        if (undoDepth++ == 0) {
            undoStart = new Snapshot();
            undoName = name;
        }
    }

    /** Ends the edit begun by startUndoEdit; the outermost call sends it to the listeners. */
    public void finishUndoEdit() {
        if (undoDepth == 0 || --undoDepth > 0)
            return;
        Edit edit = new Edit(undoName, undoStart, new Snapshot());
        undoStart = null;
        UndoableEditEvent e = new UndoableEditEvent(this, edit);
        for (UndoableEditListener l : listeners.getListeners(UndoableEditListener.class))
            l.undoableEditHappened(e);
    }

    /** Drops the edit begun by startUndoEdit, and any that enclose it, without sending it. */
    public void cancelUndoEdit() {
        undoDepth = 0;
        undoStart = null;
    }

    private static final Map<Class<?>, Field[]> FIELDS = new HashMap<Class<?>, Field[]>();

    /** The fields an undo restores: all but the static and transient ones, up to LxComponent. */
    private static synchronized Field[] fields(Class<?> cls) {
        Field[] f = FIELDS.get(cls);
        if (f == null) {
            ArrayList<Field> list = new ArrayList<Field>();
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !Modifier.isFinal(m)) {
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            f = list.toArray(new Field[list.size()]);
            FIELDS.put(cls, f);
        }
        return f;
    }

    /** The stacking order and the state of every component at one time. */
    private final class Snapshot {
        final ArrayList<LxComponent> top = new ArrayList<LxComponent>(components);
        final IdentityHashMap<LxComponent, Object[]> states = new IdentityHashMap<LxComponent, Object[]>();

        Snapshot() {
            capture(top);
        }

        private void capture(List<LxComponent> comps) {
            for (LxComponent c : comps) {
                Field[] f = fields(c.getClass());
                Object[] state = new Object[f.length + 1];
                state[0] = c.parent;
                try {
                    for (int i = 0; i < f.length; i++) {
                        Object v = f[i].get(c);
                        if (v instanceof Object[])
                            v = ((Object[])v).clone();
                        else if (v instanceof double[])
                            v = ((double[])v).clone();
                        else if (v instanceof float[])
                            v = ((float[])v).clone();
                        else if (v instanceof int[])
                            v = ((int[])v).clone();
                        state[i + 1] = v;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                states.put(c, state);
                if (c instanceof LxAbstractGroup) {
                    ArrayList<LxComponent> members = new ArrayList<LxComponent>();
                    for (LxComponent m : ((LxAbstractGroup)c).getComponents())
                        members.add(m);
                    capture(members);
                }
            }
        }

        void restore() {
            unselectAll();
            IdentityHashMap<LxComponent, Object> before = new IdentityHashMap<LxComponent, Object>();
            reachable(getComponents(), before);
            ArrayList<LxComponent> oldTop = new ArrayList<LxComponent>(components);
            for (Map.Entry<LxComponent, Object[]> e : states.entrySet()) {
                LxComponent c = e.getKey();
                Object[] state = e.getValue();
                Field[] f = fields(c.getClass());
                c.parent = (LxContainer)state[0];
                try {
                    for (int i = 0; i < f.length; i++)
                        f[i].set(c, state[i + 1]);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            components = new ArrayList<LxComponent>(top);
            for (LxComponent c : before.keySet())
                if (!states.containsKey(c))
                    c.parent = null;
            IdentityHashMap<LxComponent, Object> after = new IdentityHashMap<LxComponent, Object>();
            reachable(getComponents(), after);
            for (LxComponent c : before.keySet())
                if (!after.containsKey(c))
                    c.fireAncestor(1);
            for (LxComponent c : after.keySet())
                if (!before.containsKey(c))
                    c.fireAncestor(0);
            for (LxComponent c : oldTop)
                if (!top.contains(c))
                    fireContainer(1, c);
            for (LxComponent c : top)
                if (!oldTop.contains(c))
                    fireContainer(0, c);
            setModified(true);
            repaintViews();
        }

        private void reachable(LxComponent[] comps, IdentityHashMap<LxComponent, Object> into) {
            for (LxComponent c : comps) {
                into.put(c, c);
                if (c instanceof LxAbstractGroup)
                    reachable(((LxAbstractGroup)c).getComponents(), into);
            }
        }
    }

    private final class Edit extends AbstractUndoableEdit {
        private final String name;
        private final Snapshot before, after;

        Edit(String name, Snapshot before, Snapshot after) {
            this.name = name;
            this.before = before;
            this.after = after;
        }

        public String getPresentationName() {
            return name;
        }

        public void undo() {
            super.undo();
            before.restore();
        }

        public void redo() {
            super.redo();
            after.restore();
        }
    }

    // ---- saving ----

    /** Writes the components that are not ghosts, the name, background, size and view layers as text. */
    public void saveAsJLX(OutputStream out) throws IOException {
        ArrayList<LxComponent> list = new ArrayList<LxComponent>();
        for (LxComponent c : components)
            if (!c.isGhost())
                list.add(c);
        Object[] data = {name, background, new double[] {width, height}, list,
                         views.isEmpty() ? null : views.get(0).getLayers()};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream objects = new ObjectOutputStream(bytes);
        objects.writeObject(data);
        objects.close();
        String text = JLX_HEADER + "\n" + Base64.getMimeEncoder().encodeToString(bytes.toByteArray()) + "\n";
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    /** Adds the components written by saveAsJLX and takes its name, background, size and view layers. */
    @SuppressWarnings("unchecked")
    public void readJLX(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII).trim();
        if (!text.startsWith(JLX_HEADER))
            throw new IOException("not a JLX drawing");
        Object[] data;
        try (ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(
                 Base64.getMimeDecoder().decode(text.substring(JLX_HEADER.length()).trim())))) {
            data = (Object[])objects.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException("unknown component class in drawing", e);
        }
        reading = true;
        try {
            setName((String)data[0]);
            setBackground((Color)data[1]);
            double[] size = (double[])data[2];
            setSize(size[0], size[1]);
            for (LxComponent c : (List<LxComponent>)data[3])
                add(c);
            if (data[4] != null)
                for (LxAbstractView v : views)
                    v.setLayers((LxLayers)data[4]);
        } finally {
            reading = false;
        }
    }
}
