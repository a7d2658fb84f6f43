/*
 * Swing view of a map graph that adds zooming, layer removal and reordering, an edit versus browse
 * mode, arrow-key nudging of selected objects, hyperlink clicks and delayed tooltips. In browse
 * mode, a left-button release turns the clicked object's hyperlink into a command string, first
 * writing attributes for attribute commands, and hands the string to the registered
 * ActionListeners. Switching mode adds or removes the shared static motion and key listeners. In
 * edit mode the view's size is pinned to the original size from setOriginalSize times the zoom
 * factor, so setOriginalSize should be called before zooming. Tooltips use two one-shot timers:
 * one resolves placeholder text on the map's operation thread, the other shows the tip after a
 * delay.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGraph;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxCreationEvent;
import com.loox.jloox.LxCreationListener;
import com.loox.jloox.LxElement;
import com.loox.jloox.LxHandle;
import com.loox.jloox.LxLayers;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import no.dravivio.client.appl.mgt.cmd.ToggleAttributeAction;
import no.dravivio.client.gui.AxxMultilineTooltip;
import no.dravivio.client.gui.IZoomable;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

public class MapView extends LxAbstractView implements IZoomable {

    public static final Color VIEWPORT_BACKGROUND = SystemColor.controlShadow;
    /**
     * Vertical gap in pixels between the pointer and the tooltip's top edge; showTip also uses it
     * when keeping the tip inside the bottom edge.
     */
    private static int TOOLTIP_OFFSET = 22;

    /**
     * Static, so setDefaultCursor changes the default cursor for every MapView, not just the one
     * it is called on.
     */
    private static Cursor defCursor = Cursor.getDefaultCursor();
    private static Cursor editCursor = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    protected boolean showGrid = true;
    private AxxMultilineTooltip tip = null;
    /**
     * Written by TooltipHandler.mouseMoved and read by showTip to place the tooltip.
     */
    private int x, y; // last known position of mouse
    /**
     * Compared by identity with the object under the pointer, so the tooltip is reset only when
     * the pointer reaches a different object or leaves one.
     */
    private MapObject lastTooltipObject;
    private MouseMotionAdapter tooltipHandler;
    private EventListenerList listenerList;

    /**
     * Default constructor.
     */
    public MapView()
    {
        // mouseListener is an instance field, so it is already initialised when the constructor
        // body runs.
        addMouseListener(mouseListener);
        setAntialiasingActivated(true);
        // Binds the plain arrow-key presses in the focused input map to an empty action; in edit
        // mode arrow handling is done by keyListener instead.
        unRegisterKey(KeyEvent.VK_UP);
        unRegisterKey(KeyEvent.VK_DOWN);
        unRegisterKey(KeyEvent.VK_LEFT);        
        unRegisterKey(KeyEvent.VK_RIGHT);
        // Supplies the empty action under the name that unRegisterKey binds the arrow keys to.
        getActionMap().put("noAction", noAction);
        
    }
    
    private void unRegisterKey(int keyCode) {
        // No modifiers and fired on press, so only the unmodified arrow keys are rebound; shifted
        // arrows keep their bindings.
        KeyStroke ks = KeyStroke.getKeyStroke(keyCode,0,false);
        getInputMap(JComponent.WHEN_FOCUSED).put(ks,"noAction");
    }

    /**
     * Returns the zoom factor at which the width of computeBounds matches the visible width, taken
     * from the viewport's view rectangle inside a scroll pane and from the parent otherwise.
     * Example: zoom 1.0, bounds 2000 wide, visible width 800 gives 1.0 / (2000 / 800) = 0.4.
     */
    private double getFitWidthFactor()
    {
        int width;
        if (getParent() instanceof JViewport) {
            width = ((JViewport) getParent()).getViewRect().width;
        }
        else {
            width = getParent().getWidth();
        }

        Rectangle rect = computeBounds();
        return getZoomFactor() / ((double) rect.width / (double) width);
    }

    /**
     * Takes the smaller of the width-fit and height-fit factors, so the whole content fits both
     * ways; width 0.4 and height 0.6 give 0.4.
     */
    private double getFitPageFactor()
    {
        double wFactor = getFitWidthFactor();
        double hFactor = 1;

        int height;
        if (getParent() instanceof JViewport) {
            height = ((JViewport) getParent()).getViewRect().height;
        }
        else {
            height = getParent().getHeight();
        }

        Rectangle rect = computeBounds();
        hFactor = getZoomFactor() / ((double) rect.height / (double) height);
        return Math.min(wFactor, hFactor);
    }

    /**
     * setZoomFactor caps the factor at 7.5, but the requested value is returned unchanged;
     * revalidate lets an enclosing scroll pane lay out again for the new size.
     */
    public double zoom(double factor)
    {
        setZoomFactor(factor);
        revalidate();
        return factor;
    }

    /**
     * Levels 0 to 9 index ZOOM_LEVELS, 10 fits the width and 11 fits the page; any other level
     * changes nothing. factor is assigned only for 10 and 11, so levels 0 to 9 and unknown levels
     * return 1.
     */
    public double zoom(int level)
    {
        double factor = 1;

        if (level >= 0 && level <= 9) {
            zoom(ZOOM_LEVELS[level]);
        } else if (level == 10) {
            zoom(factor = getFitWidthFactor());
        } else if (level == 11) {
            zoom(factor = getFitPageFactor());
        }
        return factor;
    }

    public double zoomIn()
    {
        // Works in whole percent: steps of 10 up to and including 200 and 50 above it, e.g. 100
        // becomes 110, 200 becomes 210 and 250 becomes 300. Nothing changes once the zoom is 750
        // or more, and the return value is that percentage, not a factor.
        int factor = (int) (getZoomFactor() * 100);
        if (factor < 750) {
            factor += factor > 200 ? 50 : 10;
            setZoomFactor(factor / 100.0);
            revalidate();
        }
        return factor;
    }


    public double zoomOut()
    {
        // Mirrors zoomIn: 100 becomes 90 and 250 becomes 200; below 20 nothing changes. The
        // percentage is returned.
        int factor = (int) (getZoomFactor() * 100);
        if (factor >= 20) {
            factor -= factor > 200 ? 50 : 10;
            setZoomFactor(factor / 100.0);
            revalidate();
        }
        return factor;
    }

    public String getZoomLabel()
    {
        // Truncated percentage with a leading space, e.g. zoom 1.257 gives " 125 %".
        return " " + String.valueOf((int) (getZoomFactor() * 100)) + " %";
    }

    public void hideTooltip() {
        // tip exists only after a TooltipHandler has been created by setTooltipsEnabled(true).
        if (tip != null) {
            tip.setVisible(false);
        }
    }

    public void setEditable(boolean editable)
    {
        // edit mode 2 = editing, 1 = browsing
        setEditMode(editable ? 2 : 1);
        // The magnetic grid is active only when the grid is wanted and the view is editable.
        setMagneticGridEnabled(showGrid && editable);
        if (editable) {
            // Both listeners are static and shared by all views; each handler finds its view
            // through e.getSource().
            addMouseMotionListener(motionListener);
            addKeyListener(keyListener);
        }
        else {
            removeMouseMotionListener(motionListener);
            removeKeyListener(keyListener);
        }
    }    

    public boolean isEditable()
    {
        // Edit mode 2 is the editing mode set by setEditable(true).
        return getEditMode() == 2;
    }

    public void setGrid(boolean enable)
    {
        // Kept in browse mode too, so the choice takes effect the next time editing is switched
        // on.
        showGrid = enable;
        if (isEditable()) {
            setMagneticGridEnabled(showGrid);
        }
    }


    /**
     * Returns the farthest right and bottom edges over all components, ignoring where content
     * starts. Example: components ending at (300,120) and (150,400) give 300x400. When maxX stays
     * 0, as with an empty graph, the current component size is returned.
     */
    public Dimension computeSize()
    {
        LxAbstractGraph graph = getGraph();
        int num = graph.getComponentCount();

        double x, y;
        double maxX = 0, maxY = 0;
        LxComponent element;

        for (int i = 0; i < num; i++) {
            element = graph.getComponent(i);

            x = element.getX() + element.getWidth();
            y = element.getY() + element.getHeight();
            if (maxX < x) {
                maxX = x;
            }
            if (maxY < y) {
                maxY = y;
            }
        }
        if (maxX == 0) {
            maxX = getWidth();
            maxY = getHeight();
        }
        return new Dimension((int) maxX, (int) maxY);
    }

    public LxLayers removeLayer(int layer)
    {
        LxAbstractGraph graph = getGraph();
        int num = graph.getComponentCount();
        LxLayers layers = new LxLayers(true);
        // A snapshot array, so removing components in the loop does not shift the indices being
        // walked.
        LxComponent objects[] = graph.getComponents();

        layers.setLayer(layer, true);
        LxComponent comp;

        for (int i = 0; i < objects.length; i++) {
            comp = objects[i];
            // Every component that belongs to the layer is removed, even if it is also on other
            // layers.
            if (comp.getLayer(layer)) {
                graph.remove(comp);
            }
        }

        int i = layer;

        layers = getLayers();
        num = layers.getLayerCount();

        // Shifts every layer above the removed one down by one slot, copying its flag and name
        // into slot i and moving its components with reassignObjects; the top slot is then
        // switched off and unnamed.
        for (; i < num; i++) {
            layers.setLayer(i, layers.getLayer(i + 1));
            layers.setLayerName(i, layers.getLayerName(i + 1));
            reassignObjects(i + 1, i);
        }
        layers.setLayer(num - 1, false);
        layers.setLayerName(num - 1, null);

        // The edited layer set only takes effect on the view once it is set back.
        setLayers(layers);
        return layers;
    }

    /**
     * Moves each component's membership from orgLayer to newLayer and leaves its other layer flags
     * alone; a component already on newLayer simply stays there.
     */
    private void reassignObjects(int orgLayer, int newLayer)
    {
        LxComponent comp;
        LxAbstractGraph graph = getGraph();
        int num = graph.getComponentCount();

        for (int i = 0; i < num; i++) {
            comp = graph.getComponent(i);
            if (comp.getLayer(orgLayer)) {
                comp.setLayer(orgLayer, false);
                comp.setLayer(newLayer, true);
            }
        }
    }

    /**
     * Swaps the contents and names of two layers through a spare slot at index getLayerCount(); a
     * direct swap would merge the two sets of components. Example: org 0 and new 2 move layer 0's
     * components to the spare, layer 2's to 0, and the spare's to 2. The on/off flags of the two
     * layers are not swapped.
     */
    public void moveLayer(int orgLayer, int newLayer)
    {
        LxLayers layers = getLayers();
        int spareLayer = layers.getLayerCount();

        String orgLayerName = layers.getLayerName(orgLayer);
        String newLayerName = layers.getLayerName(newLayer);

        layers.setLayer(spareLayer, true);
        reassignObjects(orgLayer, spareLayer);
        reassignObjects(newLayer, orgLayer);
        reassignObjects(spareLayer, newLayer);

        layers.setLayerName(orgLayer, newLayerName);
        layers.setLayerName(newLayer, orgLayerName);
        layers.setLayer(spareLayer, false);

        setLayers(layers);
    }

    public void setDefaultCursor(Cursor cursor)
    {
        defCursor = cursor;
    }

    /**
     * One-shot listener: it removes the next interactively created element from its graph and then
     * unregisters itself. An event without an element leaves it registered.
     */
    public static final LxCreationListener deleteNextCreationListener = new LxCreationListener() {
        public void elementCreated(LxCreationEvent e)
        {
            LxElement element = e.getElement();
            if (element != null) {
                element.getGraph().remove(element);
                e.getView().removeInteractiveCreationListener(this);
            }
        }
    };

    /**
     * Acts only in edit mode: a crosshair while creating, the handle's own cursor over a handle,
     * and otherwise the default cursor. Cursors are compared by identity to skip setting one that
     * is already in place.
     */
    protected static MouseMotionListener motionListener = new MouseMotionAdapter() {
        public void mouseMoved(MouseEvent e)
        {
            MapView view = (MapView) e.getSource();

            if (view.isEditable()) {
                LxHandle handle = view.getHandleAt(e.getX(), e.getY());

                if (view.isInteractivelyCreating()) {
                    if (view.getCursor() != editCursor) {
                        view.setCursor(editCursor);
                    }
                } else if (handle == null && view.getCursor() != defCursor) {
                    view.setCursor(defCursor);
                } else if (handle != null) {
                    view.setCursor(handle.getFlyoverCursor());
                }
            }
        }
    };

    @Override
    public void createInteractively(Class cls)
    {
        // Opens an undo edit named "object create" on the graph before the interactive creation
        // starts.
        getGraph().startUndoEdit("object create");
        super.createInteractively(cls);
    }

    /**
     * An instance listener rather than a static one, because it calls hideTooltip and
     * fireActionListener on this view.
     */
    protected MouseListener mouseListener = new MouseAdapter() {

        public void mousePressed(MouseEvent e)
        {
            ((LxAbstractView) e.getSource()).requestFocus();
            hideTooltip();
        }

        public void mouseReleased(MouseEvent e)
        {
            MapView view = (MapView) e.getSource();
            AxxMap map = (AxxMap) view.getGraph();
            if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
                if (!map.isEditable()) {
                    MapObject obj = map.getHyperlinkAt(e.getX(), e.getY());
                    String hyperlink = null;
                    if (obj != null) {
                        hyperlink = obj.getHyperlink();
                    }
                    // Calling equals on the constant copes with a null hyperlink; a non-null
                    // hyperlink implies obj is non-null.
                    if ("%VIEW_ATTRIBUTES%".equals(hyperlink)) {
                        MOID moid = obj.getMOID();
                        MOIDPath path = MgtUtil.getInstance().getPathV2(moid);
                        hyperlink = "im://" + path.toString();
                    }
                    else if (hyperlink != null
                        && (hyperlink.startsWith("SetAttributes") || hyperlink.startsWith("ToggleAttribute"))) {
                        // attribute command
                        try {
                            hyperlink = CommandManager.resolveContext(hyperlink, map.getContext());
                            Map<String, Object> params = MgtUtil.getInstance().getParamValues(hyperlink);
                            MOID moid = (MOID) params.get("moid");
                            // A missing or non-Boolean "toggleEdit" throws here; the catch below
                            // logs it and no attribute is written.
                            boolean toggleEdit = (Boolean) params.get("toggleEdit");
                            // ToggleAttribute reads the attribute's current value, passes an
                            // AxxEnum to toggleEnumValue or inverts a Boolean, and stores the
                            // result under the attribute's own name so the loop below writes it.
                            if (hyperlink.startsWith("ToggleAttribute")) {
                                String name = (String) params.get("attribute");
                                Object value = MgtUtil.getInstance().getAttribute(moid, name);
                                if (value instanceof AxxEnum) {
                                    ToggleAttributeAction.toggleEnumValue((AxxEnum) value);
                                }
                                else if (value instanceof Boolean) {
                                    value = ((Boolean) value).equals(Boolean.TRUE) ? Boolean.FALSE : Boolean.TRUE;
                                }
                                params.put(name, value);
                            }
                            Iterator iter = params.keySet().iterator();
                            while (iter.hasNext()) {
                                String name = (String) iter.next();
                                // Every parameter except the control keys toggleEdit, id, moid and
                                // attribute is written as its own setAttribute call for the same
                                // id and moid.
                                if (!name.equals("toggleEdit") && !name.equals("id") && !name.equals("moid")
                                    && !name.equals("attribute")) {
                                    Object value = params.get(name);
                                    map.setAttribute((String) params.get("id"), moid, name, value, toggleEdit);
                                }
                            }
                        }
                        catch (Exception ex) {
                            // After a failure the hyperlink is still fired below.
                            Logger.getLogger().error("Unable to set attribute", ex);
                        }
                    }
                    if (hyperlink != null) {
                        hideTooltip();
                        // The clicked object is made the map's context object first, and the
                        // hyperlink is then resolved against map.getContext() before being fired.
                        map.setContextObject(obj);
                        hyperlink = CommandManager.resolveContext(hyperlink, map.getContext());
                        fireActionListener(hyperlink);
                    }
                }
            }
        } // mouseReleased
    }; // mouseListener


    /**
     * Installed only in edit mode. Arrow keys move every unlocked selected object by 1 pixel, or,
     * with Shift and the magnetic grid on, by one grid cell; with a grid 10 wide, Shift+Right adds
     * 10 to x. Other keys do nothing.
     */
    private static KeyListener keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent e)
        {
            MapView view = (MapView) e.getSource();
            LxAbstractGraph graph = view.getGraph();
            LxComponent comps[] = graph.getUnlockedSelectedObjects();

            if (comps != null && comps.length > 0) {
                int key = e.getKeyCode();

                boolean gridOn = view.isMagneticGridEnabled();
                int incH = gridOn && e.isShiftDown() ? view.getMagneticGridWidth() : 1;
                int incV = gridOn && e.isShiftDown() ? view.getMagneticGridHeight() : 1;

                for (int i = 0; i < comps.length; i++) {
                    if (key == KeyEvent.VK_LEFT) {
                        comps[i].setLocation(comps[i].getX() - incH, comps[i].getY());
                    } else if (key == KeyEvent.VK_RIGHT) {
                        comps[i].setLocation(comps[i].getX() + incH, comps[i].getY());
                    } else if (key == KeyEvent.VK_UP) {
                        comps[i].setLocation(comps[i].getX(), comps[i].getY() - incV);
                    } else if (key == KeyEvent.VK_DOWN) {
                        comps[i].setLocation(comps[i].getX(), comps[i].getY() + incV);
                    }
                }
            }
        }
    };

    
    /**
     * Target for the arrow-key bindings set up by unRegisterKey.
     */
    private AbstractAction noAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {}
    };
    
    public void setTooltipsEnabled(boolean enabled)
    {
        if (enabled) {
            // Each call with true builds a new TooltipHandler, whose constructor creates and adds
            // a new tooltip component and replaces tip.
            addMouseMotionListener(tooltipHandler = new TooltipHandler());
        }
        else if (tooltipHandler != null) {
            // Removes only the most recently registered handler; the tooltip component stays added
            // to the view.
            removeMouseMotionListener(tooltipHandler);
            tooltipHandler = null;
        }
    }

    /**
     * Size at zoom 1, set by setOriginalSize and scaled by setZoomFactor in edit mode; both are 0
     * until set.
     */
    int orgWidth, orgHeight;

    /**
     * @inheritDoc
     */
    public void setSize(int width, int height)
    {
        // In browse mode the requested size is used as given. In edit mode the preferred size,
        // which setZoomFactor derives from the zoom, overrides what a layout manager asks for.
        if (!isEditable()) {
            super.setSize(width, height);
        }
        else {
            // if in edit-mode we must set the size to the preferred size
            Dimension size = getPreferredSize();
            super.setSize(size.width, size.height);
        }
    }

    public void setOriginalSize(int width, int height)
    {
        this.orgWidth = width;
        this.orgHeight = height;
    }

    public Dimension getOriginalSize()
    {
        return new Dimension(orgWidth, orgHeight);
    }

    public void setZoomFactor(double d)
    {
        // The cap of 7.5 matches zoomIn's limit of 750 percent; there is no lower bound here.
        d = Math.min(7.5, d);
        super.setZoomFactor(d);
        if (isEditable()) {
            // Example: original 800x600 at zoom 1.5 gives 1200x900, set as the preferred, minimum
            // and maximum size.
            Dimension dim = new Dimension((int) (orgWidth * d), (int) (orgHeight * d));
            setPreferredSize(dim);
            setMinimumSize(dim);
            setMaximumSize(dim);
        }

        // let embedded swing components follow the zoom
        LxComponent[] comps = getGraph().getComponents();
        for (int i = 0; i < comps.length; i++) {
            // Going through Object lets the instanceof test and the cast compile however
            // LxComponent and LxSwingProxy are related.
            if ((Object) comps[i] instanceof LxSwingProxy) {
                ((LxSwingProxy) (Object) comps[i]).updateSwing();
            }
        }
    }

    public void addActionListener(ActionListener l)
    {
        // Created lazily on the first registration; until then firing and removing do nothing.
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l)
    {
        if (listenerList != null) {
            listenerList.remove(ActionListener.class, l);
        }
    }

    /**
     * Calls the listeners synchronously on the calling thread with event id 0 and the resolved
     * command string.
     */
    protected void fireActionListener(String command)
    {
        if (listenerList != null) {
            ActionListener[] listeners = listenerList.getListeners(ActionListener.class);
            ActionEvent e = new ActionEvent(this, 0, command);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].actionPerformed(e);
            }
        }
    }

    /**
     * Time in milliseconds at which the last paint finished; volatile so threads other than the
     * painting one read the latest value through paintTime().
     */
    private volatile long paintTime = 0;

    public void paint(Graphics g)
    {
        super.paint(g);
        this.paintTime = System.currentTimeMillis();
    }

    public long paintTime()
    {
        return paintTime;
    }

    /**
     * Tracks the object under the pointer in object and its text in tipText, and shares tip, x, y
     * and lastTooltipObject with the view.
     */
    class TooltipHandler extends MouseMotionAdapter {

        private MapObject object;
        private String tipText;

        /**
         * After 250 ms this queues work on the map's OpThread that sets the context object,
         * resolves placeholders in the text, turns literal \n into line breaks and posts the
         * result to the event thread. Without an OpThread nothing is queued and the tip keeps
         * "Loading tooltip...".
         */
        Timer queryTimer = new Timer(250, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                final AxxMap map = (AxxMap) getGraph();
                // Captured now because object and tipText change as the pointer moves while the
                // operation waits.
                final MapObject queryObject = object;
                final String queryText = tipText;
                OpThread opThread = map.getOpThread();
                if (opThread != null) {
                    opThread.addOp(new Operation() {
                        public Object execute()
                        {
                            map.setContextObject(queryObject);
                            final String contextResolved = CommandManager.resolveContext(queryText, map.getContext(), true);
                            // The resolved text is applied on the event thread only while the
                            // pointer is still over the object it was resolved for.
                            final String resolved = StringUtil.replace(contextResolved, "\\n", "\n");
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run()
                                {
                                    if (object != queryObject) {
                                        return;
                                    }
                                    // The resolved text is kept in tipText and set on the tooltip
                                    // even when it is not yet visible, so the display timer later
                                    // shows the resolved text.
                                    tipText = resolved;
                                    tip.setTipText(tipText);
                                    if (tip.isVisible()) {
                                        // tooltip is active, we can update it now
                                        showTip();
                                    }
                                }
                            });
                            return null;
                        }
                    });
                }
            }
        });

        /**
         * This timer takes care of displaying the tooltip AFTER 750 ms
         */
        Timer displayTimer = new Timer(750, new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Runs once per start of the display timer.
                showTip();
            }
        });

        /**
         * Shows the tooltip
         */
        private void showTip()
        {
            // Places the tip TOOLTIP_OFFSET pixels below the pointer, 3 pixels wider than
            // preferred, and shifts it left or up to keep it inside the view. Example: view
            // 500x400, tip 103x40, pointer at (450,370): tipX becomes 397, and since 370 + 40 + 22
            // > 400, tipY becomes 338, so the tip's top ends up at 360.
            tip.setVisible(true);
            Dimension size = tip.getPreferredSize();
            Dimension cSize = getSize();
            size.width = size.width + 3;
            int tipX = x;
            int tipY = y;
            if (x + size.width > cSize.width) {
                tipX = cSize.width - size.width;
            }
            if (y + size.height + TOOLTIP_OFFSET > cSize.height) {
                tipY = cSize.height - size.height - TOOLTIP_OFFSET;
            }
            tip.setBounds(tipX, tipY + TOOLTIP_OFFSET, size.width, size.height);
            tip.invalidate();
            tip.repaint();
        }

        public TooltipHandler()
        {
            // The tooltip is a child component of the view itself.
            tip = new AxxMultilineTooltip();
            add(tip);
            // Both timers are one-shot, so each start fires at most once.
            displayTimer.setRepeats(false);
            queryTimer.setRepeats(false);
        }

        public void mouseMoved(MouseEvent e)
        {
            // Causality:
            // 1) cursor enters object X and starts 750 ms timer
            // 2) if timer elapses before next mouse move event, the tooltip is displayed.
            // 3) tooltip stays visible until cursor enters a different object
            x = e.getX();
            y = e.getY();

            LxComponent comp = getLxComponentAt(x, y);
            // Looks up the object whose tooltip applies at this point, which may be an object
            // within a group.
            object = ((AxxMap) getGraph()).getTooltipInGroup(comp, x, y);

            // Moving within the same object leaves the running timers alone, so the delay is
            // measured from entering the object.
            if (object != lastTooltipObject) {
                // object has changed -- examine tooltip for token
                if (displayTimer.isRunning()) {
                    displayTimer.stop();
                }
                if (queryTimer.isRunning()) {
                    queryTimer.stop();
                }
                tip.setVisible(false);

                String text = (object != null) ? object.getTooltip() : null;
                if (text != null) {
                    tipText = StringUtil.replace(text, "\\n", "\n");
                    // A '%' marks placeholders: a loading text is shown and the query runs. The
                    // display timer starts either way, so a query done within 750 ms shows
                    // resolved text, and a slower one updates the tip once it is visible.
                    if (text.indexOf('%') != -1) {
                        queryTimer.start();
                        tip.setTipText("Loading tooltip...");
                    }
                    else {
                        tip.setTipText(tipText);
                    }
                    displayTimer.start();
                }
                // Also updated to null, so leaving an object and coming back restarts the tooltip.
                lastTooltipObject = object;
            }
        }
    }

}
