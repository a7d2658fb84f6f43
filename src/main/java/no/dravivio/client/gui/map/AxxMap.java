package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainerListener;
import com.loox.jloox.LxLayers;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DataSubscription;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.bs.dyndata.DynamicDataService;
import no.dravivio.bs.gvp.SubscriptionFactory;
import no.dravivio.client.gui.IStatus;
import no.dravivio.client.gui.action.AxxUndoManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.map.layer.MapLayers;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.Operation;
import no.dravivio.common.ResourceRepository;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.Storage;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A map: a drawing of objects read from a map file, whose objects follow the data they are bound
 * to (alarm states, attribute values ...), show tooltips and open hyperlinks.
 * <p>
 * A map file is an XML document with the root <code>map</code> (attributes title, width, height,
 * background and help), an <code>object</code> element for each object with a name, source or
 * behavior (see {@link MapModel}), and the drawing itself in <code>mapdata</code>. A location
 * "file://path" is read from the file system; any other, such as "map://name.map", from the data
 * source named by its protocol.
 * <p>
 * Property change listeners get "name" when the title changes, "modelChanged" when the model is
 * replaced, "file_read" when a map has been read, "attributesEdited" (Boolean) when attribute
 * changes are staged or saved, "workingSetChanged" when the working set changes and
 * "hyperlink" when the mouse enters or leaves an object with a hyperlink.
 * <p>
 * Slow work, such as subscribing to the data, runs on the map's operation thread.
 */
public class AxxMap extends MapGraph {

    private static final Logger log = Logger.getLogger(AxxMap.class);

    private static final String FILE_PROTOCOL = "file";

    private IStatus status;
    private OpThread opThread;
    private Address address;
    private String help;
    private boolean editable = false;

    private MapLayers layers;
    private MapStyle style = new MapStyle();
    private AxxUndoManager undoManager = new AxxUndoManager();
    /**
     * The working set is never null; "none" is an empty array.
     */
    private LxComponent[] workingSet = new LxComponent[0];

    private List<MapContainerListener> containerListeners = new ArrayList<MapContainerListener>();
    private PropertyChangeSupport objectListeners = new PropertyChangeSupport(this);

    /** Context of the hyperlinks and tooltips: "selected" is the object they belong to. */
    private ContextStore context = new ContextStore();
    /**
     * The constructor registers this object under "selected"; only its MOID is replaced, so users
     * of the context see each change.
     */
    private MOIDContext selectedContext = new MOIDContext();

    /** Staged attribute changes per managed object, and the objects marked as changed. */
    private Map<MOID, AttributeList> attributes = new LinkedHashMap<MOID, AttributeList>();
    /**
     * These are the names of objects drawn in blue because an attribute of theirs is staged. They
     * are reset on unstage or save.
     */
    private Set<String> changedObjects = new HashSet<String>();

    /** Ids of the data subscriptions, and the service they were made with. */
    private List<String> subscriptions = new ArrayList<String>();
    /**
     * The service is looked up on the first subscription that has sources. It is guarded by the
     * lock on subscriptions.
     */
    private DynamicDataService dataService;

    /** The components of the submaps loaded in the place of objects. */
    private Map<MapObject, LxComponent[]> submaps = new HashMap<MapObject, LxComponent[]>();

    /**
     * This is the hyperlink last reported, so "hyperlink" fires only when it changes.
     */
    private String lastHyperlink;

    /**
     * Hands the changes of the subscribed data to the behaviors of the objects, on the event
     * thread.
     */
    private DynamicDataListener dataListener = new DynamicDataListener() {
        public void handleDataChange(final DataChangeReport report) {
            // The change is applied on the event thread because behaviors touch the drawing. The
            // object is looked up when the task runs, so a report whose source is no longer in the
            // model is dropped.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MapObject object = model.get(report.getSourceId());
                    if (object != null && object.getBehavior() != null) {
                        try {
                            object.getBehavior().handleChange(new DynamicMapEvent(AxxMap.this, object, report));
                        } catch (Throwable t) {
                            log.error("Unable to show change of " + report, t);
                        }
                    }
                }
            });
        }
    };

    /**
     * While the map is browsed, shows the hand over objects with a hyperlink and tells the
     * property change listeners of the hyperlink under the mouse.
     */
    private MouseMotionListener hyperlinkListener = new MouseMotionAdapter() {
        public void mouseMoved(MouseEvent e) {
            // In edit mode the cursor is left alone; setEditable has already reset it.
            if (editable) {
                return;
            }
            MapObject object = getHyperlinkAt(e.getX(), e.getY());
            String hyperlink = object != null ? object.getHyperlink() : null;
            // A null cursor makes the view use its parent's cursor.
            view.setCursor(hyperlink != null ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
            // This compares null safely. Moving within one object, or between objects with the
            // same link, fires nothing.
            if (hyperlink == null ? lastHyperlink != null : !hyperlink.equals(lastHyperlink)) {
                String old = lastHyperlink;
                lastHyperlink = hyperlink;
                firePropertyChange("hyperlink", old, hyperlink);
            }
        }
    };

    /**
     * A map that shows its progress nowhere.
     */
    public AxxMap() {
        this(null);
    }

    /**
     * @param status Where the progress of reading maps is shown, may be null.
     */
    public AxxMap(IStatus status) {
        this.status = status;
        layers = new MapLayers(this);
        addUndoableEditListener(undoManager);
        view.addMouseMotionListener(hyperlinkListener);
        context.addContext("selected", selectedContext);
        context.addContext("env", Env.getInstance());
        // The thread is a daemon, so it does not keep the JVM alive. It runs until cleanUp; after
        // that the queued-work methods do nothing.
        opThread = new OpThread("AxxMap", 99);
        opThread.setDaemon(true);
        opThread.start();
    }

    /**
     * @return The thread running the slow work of the map, null after cleanUp.
     */
    public OpThread getOpThread() {
        return opThread;
    }

    /**
     * @param status Where the progress of reading maps is shown, may be null.
     */
    public void setStatus(IStatus status) {
        this.status = status;
    }

    private void showStatus(String text) {
        if (status != null) {
            status.setStatusText(text);
        }
    }

    /**
     * @return The help id of the map, from its file; null when it has none.
     */
    public String getHelp() {
        return help;
    }

    public MapLayers getLayers() {
        return layers;
    }

    /**
     * @return The drawing style chosen last in the designer.
     */
    public MapStyle getStyle() {
        return style;
    }

    public AxxUndoManager getUndoManager() {
        return undoManager;
    }

    /**
     * Forgets all edits, so that nothing can be undone or redone.
     */
    public void clearUndoRedo() {
        undoManager.discardAllEdits();
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * @param editable true to edit the map (designer), false to browse it.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        view.setEditable(editable);
        view.setCursor(null);
    }

    // ---- working set ----

    /**
     * @return The components the commands act on when none is selected, for example the one
     *         chosen in the object browser; never null.
     */
    public LxComponent[] getWorkingSet() {
        return workingSet;
    }

    /**
     * @param comps The components the commands act on when none is selected; null for none.
     */
    public void setWorkingSet(LxComponent[] comps) {
        LxComponent[] old = workingSet;
        // Null becomes an empty array, so getWorkingSet never returns null.
        workingSet = comps != null ? comps : new LxComponent[0];
        firePropertyChange("workingSetChanged", old, workingSet);
    }

    // ---- listeners ----

    /**
     * Also keeps a MapContainerListener, to tell it of components moved in groups.
     */
    public void addContainerListener(LxContainerListener l) {
        super.addContainerListener(l);
        if (l instanceof MapContainerListener) {
            // Only MapContainerListener instances get the group events; the superclass gets every
            // listener.
            containerListeners.add((MapContainerListener) l);
        }
    }

    public void removeContainerListener(LxContainerListener l) {
        super.removeContainerListener(l);
        // For listeners that are not MapContainerListeners this removal does nothing.
        containerListeners.remove(l);
    }

    /**
     * Tells the MapContainerListeners that components were added to (or moved in) groups.
     */
    public void fireGroupedComponentsAdded(LxComponent[] comps) {
        // The listeners are copied first, so a listener may add or remove listeners while being
        // told.
        MapContainerListener[] l = containerListeners.toArray(new MapContainerListener[containerListeners.size()]);
        for (int i = 0; i < l.length; i++) {
            l[i].groupedComponentsAdded(comps);
        }
    }

    /**
     * Tells the MapContainerListeners that components were removed from (or moved in) groups.
     */
    public void fireGroupedComponentsRemoved(LxComponent[] comps) {
        MapContainerListener[] l = containerListeners.toArray(new MapContainerListener[containerListeners.size()]);
        for (int i = 0; i < l.length; i++) {
            l[i].groupedComponentsRemoved(comps);
        }
    }

    /**
     * Listens to changes of the map objects, such as "name"; the source of the events is the
     * map object.
     */
    public void addMapObjectPropertyChangeListener(PropertyChangeListener l) {
        objectListeners.addPropertyChangeListener(l);
    }

    public void fireMapObjectChanged(PropertyChangeEvent e) {
        // The given event is passed on with its own source, the map object. PropertyChangeSupport
        // skips it when old and new values are equal and non-null.
        objectListeners.firePropertyChange(e);
    }

    // ---- context, hyperlinks and tooltips ----

    /**
     * @return The context that the hyperlinks and tooltips of the map are resolved in:
     *         "selected" (the managed object of the context object, or of the map), "address"
     *         (the location of the map) and "env".
     */
    public IContextProvider getContext() {
        return context;
    }

    /**
     * Makes the object the one the context tells of. An object without a managed object takes
     * that of the object it belongs to, or else that of the map.
     *
     * @param object The object, may be null.
     */
    public void setContextObject(MapObject object) {
        MOID moid = null;
        // Walks up the parents to the first object with a MOID; a label in a group without one
        // takes the group's MOID.
        for (MapObject o = object; o != null && moid == null; o = o.getParent()) {
            moid = o.getMOID();
        }
        if (moid == null) {
            // The MOID may still be null here, when the map's location has no moid.
            moid = getMapMOID();
        }
        selectedContext.setMOID(moid);
    }

    /**
     * @return The managed object the map is opened for, from the "moid" of its location.
     */
    private MOID getMapMOID() {
        try {
            return address != null ? address.getMOID() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * @param x Point of the view (pixels).
     * @param y Point of the view (pixels).
     * @return The object at the point whose hyperlink applies, or null.
     */
    public MapObject getHyperlinkAt(int x, int y) {
        LxComponent comp = view.getLxComponentAt(x, y);
        // View pixels are divided by the zoom to give drawing coordinates: at zoom 2, pixel (200,
        // 100) is point (100, 50).
        double zoom = view.getZoomFactor();
        return comp != null ? find(comp, x / zoom, y / zoom, false) : null;
    }

    /**
     * @param comp The top level component at the point, may be null.
     * @param x Point of the view (pixels).
     * @param y Point of the view (pixels).
     * @return The object at the point whose tooltip applies, or null.
     */
    public MapObject getTooltipInGroup(LxComponent comp, int x, int y) {
        double zoom = view.getZoomFactor();
        return comp != null ? find(comp, x / zoom, y / zoom, true) : null;
    }

    /**
     * The innermost object at the point that has a tooltip (or hyperlink). A group whose object
     * has dynamic links enabled stands for all its members.
     *
     * @param x Point in the coordinates of the component's container.
     */
    private MapObject find(LxComponent comp, double x, double y, boolean tooltip) {
        MapObject own = model.get(comp);
        boolean has = own != null && (tooltip ? own.getTooltip() != null : own.getHyperlink() != null);
        // The search descends into a group unless the group's own object has the wanted link and
        // dynamic links enabled; in that case the group answers for all its members.
        if (comp instanceof LxAbstractGroup && !(has && own.isDynamicLinksEnabled())) {
            // Member bounds are relative to the group's origin, so the point is moved into that
            // frame.
            double mx = x - comp.getX();
            double my = y - comp.getY();
            LxComponent[] members = ((LxAbstractGroup) comp).getComponents();
            // Members are tried from last to first. The first one whose bounds hold the point and
            // that yields an object wins.
            for (int i = members.length - 1; i >= 0; i--) {
                LxComponent m = members[i];
                // Both edges count as inside.
                if (mx >= m.getX() && mx <= m.getX() + m.getWidth()
                    && my >= m.getY() && my <= m.getY() + m.getHeight()) {
                    MapObject inner = find(m, mx, my, tooltip);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        }
        // A group with no link of its own and no matching member gives null.
        return has ? own : null;
    }

    // ---- attributes ----

    /**
     * Stages a change of an attribute, to be written by saveAttributes; the object showing the
     * managed object is marked. With toggle, an attribute that is already staged is unstaged
     * instead. Property change listeners get "attributesEdited".
     *
     * @param id Name of the object showing the managed object, may be null.
     * @param moid The managed object.
     * @param name Name of the attribute.
     * @param value The new value.
     * @param toggle true to unstage an attribute that is already staged.
     */
    public void setAttribute(String id, MOID moid, String name, Object value, boolean toggle) {
        AttributeList list = attributes.get(moid);
        // toggle unstages only an attribute that is staged; otherwise it stages the value like a
        // plain call.
        if (toggle && list != null && list.getAttribute(name) != null) {
            list.removeAttribute(name);
            // Empty lists are dropped, so attributes.isEmpty() tells whether anything is staged,
            // as the event reports.
            if (list.isEmpty()) {
                attributes.remove(moid);
            }
            if (id != null) {
                LxComponent comp = getComponent(id);
                if (comp instanceof IMapPrimitive) {
                    ((IMapPrimitive) comp).restoreForeground();
                }
                changedObjects.remove(id);
            }
        } else {
            if (list == null) {
                // A LinkedHashMap keeps the order of first staging, which saveAttributes writes
                // in.
                attributes.put(moid, list = new AttributeList());
            }
            list.set(name, value);
            if (id != null) {
                LxComponent comp = getComponent(id);
                if (comp instanceof IMapPrimitive) {
                    ((IMapPrimitive) comp).setForeground(Color.blue);
                }
                changedObjects.add(id);
            }
        }
        firePropertyChange("attributesEdited", null, Boolean.valueOf(!attributes.isEmpty()));
    }

    /**
     * @return The staged attribute changes: an AttributeList for each managed object.
     */
    public Map<MOID, AttributeList> getAttributes() {
        // This is the live map, not a copy; changing it changes what is staged.
        return attributes;
    }

    /**
     * Writes the staged attribute changes and unmarks the objects. Changes that could not be
     * written stay staged.
     *
     * @throws Exception When a managed object refused the changes.
     */
    public void saveAttributes() throws Exception {
        Iterator<Map.Entry<MOID, AttributeList>> iter = attributes.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<MOID, AttributeList> entry = iter.next();
            MgtUtil.getInstance().setAttributes(entry.getKey(), entry.getValue());
            // Each entry is removed only after its write returns. On an exception the rest stay
            // staged, and the objects keep their blue color, since the method ends before
            // unmarking.
            iter.remove();
        }
        Iterator<String> ids = changedObjects.iterator();
        while (ids.hasNext()) {
            LxComponent comp = getComponent(ids.next());
            if (comp instanceof IMapPrimitive) {
                ((IMapPrimitive) comp).restoreForeground();
            }
        }
        changedObjects.clear();
        firePropertyChange("attributesEdited", null, Boolean.FALSE);
    }

    // ---- reading maps ----

    /**
     * Reads the map at the location in place of the one shown; the data is subscribed to on the
     * operation thread. The "moid" of the location tells the managed object the map is opened for.
     *
     * @param address Location of the map.
     * @param subscribe true to follow the data the objects are bound to.
     * @throws Exception When the map cannot be read.
     */
    public void open(Address address, boolean subscribe) throws Exception {
        showStatus("Reading " + address + "...");
        // The document is read before anything is cleared, so a map that cannot be read leaves the
        // shown one as it is.
        Document document = readDocument(address);
        Element root = document.getDocumentElement();

        // Old subscriptions and submaps are dropped before the drawing is cleared, so late data
        // changes find no objects.
        unsubscribe();
        submaps.clear();
        this.address = address;
        context.addContext("address", address);
        unselectAll();
        setWorkingSet(null);
        clear();
        attributes.clear();
        changedObjects.clear();

        // getMapData runs after clearing, so a document without mapdata leaves the map empty and
        // throws.
        readJLX(getMapData(root));
        String title = root.getAttribute("title");
        if (title.length() > 0) {
            setName(title);
        }
        if (root.getAttribute("background").length() > 0) {
            // The background is a decimal RGB integer: 16711680 (0xFF0000) is red. A value that is
            // not a number throws NumberFormatException.
            setBackground(new Color(Integer.parseInt(root.getAttribute("background"))));
        }
        // The size is applied only when both width and height are given.
        if (root.getAttribute("width").length() > 0 && root.getAttribute("height").length() > 0) {
            int width = Integer.parseInt(root.getAttribute("width"));
            int height = Integer.parseInt(root.getAttribute("height"));
            view.setOriginalSize(width, height);
            setSize(width, height);
        }
        // getAttribute returns "" for a missing attribute, and that becomes null here.
        help = root.getAttribute("help").length() > 0 ? root.getAttribute("help") : null;
        layers.refresh();
        setContextObject(null);
        setModel(MapModel.createModelFromDOM(document.getElementsByTagName("object"), this));
        setModified(false);

        if (subscribe) {
            // Subscribing is queued on the operation thread, so data may arrive after open
            // returns.
            subscribe(document, getMapMOID());
        }
        view.revalidate();
        view.repaint();
        showStatus(address + " read");
        firePropertyChange("file_read", null, address);
    }

    /**
     * Adds the objects of another map to this one, with their top left corner at the place
     * given, on the default layer. Objects whose names are taken are renamed.
     *
     * @param address Location of the map to add.
     * @param moid Managed object the added map is for, may be null.
     * @param rect Where to put the added objects; only its location is used.
     * @return The top level components added.
     * @throws Exception When the map cannot be read.
     */
    public LxComponent[] loadSubmap(Address address, MOID moid, Rectangle2D.Double rect) throws Exception {
        // Added maps are not subscribed to and have no parent object.
        return loadSubmap(address, moid, null, rect, false);
    }

    /**
     * Loads, queued on the operation thread and run on the event thread, the map at the location
     * in the place of an object: the object is hidden and the submap that was loaded for it before
     * is removed. The data of the submap is subscribed to.
     *
     * @param address Location of the submap.
     * @param moid Managed object the submap is for, may be null.
     * @param object The object to put the submap in the place of.
     * @param rect The bounds of the object, in page coordinates.
     */
    public void loadSubmapinThread(final Address address, final MOID moid, final MapObject object,
            final Rectangle2D rect) {
        if (opThread == null) {
            return;
        }
        opThread.addOp(new Operation() {
            public Object execute() {
                // The one-element array carries the result out of the inner Runnable, which can
                // only capture final locals.
                final Object[] result = new Object[1];
                try {
                    // This waits on the operation thread while the event thread does the loading.
                    // Work queued meanwhile, such as the submap's subscription, runs after this
                    // operation.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                // The earlier submap of the object is removed first, so repeated
                                // loads do not pile up.
                                LxComponent[] old = submaps.remove(object);
                                if (old != null) {
                                    for (int i = 0; i < old.length; i++) {
                                        remove(old[i]);
                                    }
                                }
                                LxComponent[] comps = loadSubmap(address, moid, object,
                                    new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), true);
                                submaps.put(object, comps);
                                // The object is hidden only after a successful load. On failure
                                // the earlier submap is already gone and the object stays as it
                                // was.
                                if (object.getComponent() != null) {
                                    object.getComponent().setVisible(false);
                                }
                                result[0] = SUCCESS;
                            } catch (Throwable t) {
                                log.error("Unable to load submap: " + address, t);
                                result[0] = ERROR;
                            }
                        }
                    });
                } catch (Throwable t) {
                    log.error("Unable to load submap: " + address, t);
                    return ERROR;
                }
                return result[0];
            }
        });
    }

    private LxComponent[] loadSubmap(Address address, MOID moid, MapObject parent,
            Rectangle2D.Double rect, boolean subscribe) throws Exception {
        Document document = readDocument(address);
        Element root = document.getDocumentElement();

        // The drawing is read into a graph of its own, so this map keeps its name, size and layers.
        MapGraph submap = new MapGraph() {
        };
        submap.readJLX(getMapData(root));
        NodeList objects = document.getElementsByTagName("object");
        MapModel subModel = parent != null
            ? MapModel.createModelFromDOM(objects, submap, parent)
            : MapModel.createModelFromDOM(objects, submap);
        // Names are recorded before the objects join this map's model, so the new names can be
        // matched back to the document ids.
        Map<MapObject, String> names = new HashMap<MapObject, String>();
        Iterator iter = subModel.values().iterator();
        while (iter.hasNext()) {
            MapObject o = (MapObject) iter.next();
            names.put(o, o.getName());
        }

        LxComponent[] comps = submap.getComponents();
        // The top level components are shifted so their top left lands at rect. Components at x 50
        // and 80 with rect.x 10 end at 10 and 40. An empty submap adds nothing.
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        for (int i = 0; i < comps.length; i++) {
            minX = Math.min(minX, comps[i].getX());
            minY = Math.min(minY, comps[i].getY());
        }
        // All added components share this one LxLayers instance.
        LxLayers defaultLayers = new LxLayers(true);
        defaultLayers.setLayer(layers.getDefaultLayer(), true);
        for (int i = 0; i < comps.length; i++) {
            // Each component is taken out of the submap graph before being added to this map.
            submap.remove(comps[i]);
            comps[i].setLocation(comps[i].getX() - minX + rect.x, comps[i].getY() - minY + rect.y);
            comps[i].setLayers(defaultLayers);
            add(comps[i]);
        }
        model.add(subModel);

        if (subscribe) {
            // The objects of the document get the names they have in this map.
            for (int i = 0; i < objects.getLength(); i++) {
                Element element = (Element) objects.item(i);
                Iterator o = names.keySet().iterator();
                while (o.hasNext()) {
                    MapObject object = (MapObject) o.next();
                    if (names.get(object).equals(element.getAttribute("id"))) {
                        element.setAttribute("id", object.getName());
                    }
                }
            }
            subscribe(document, moid);
        }
        return comps;
    }

    /**
     * The drawing of a map file, in the form readJLX reads.
     */
    private static InputStream getMapData(Element root) throws IOException {
        // Only the first mapdata element is used.
        NodeList list = root.getElementsByTagName("mapdata");
        if (list.getLength() == 0) {
            throw new IOException("No map data");
        }
        String data = list.item(0).getTextContent();
        // The text is encoded as US-ASCII, so any non-ASCII character becomes '?'.
        return new ByteArrayInputStream(data.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Reads the XML document of a map: a "file" location from the file system, any other from
     * the data source named by its protocol.
     */
    private static Document readDocument(Address address) throws Exception {
        String protocol = address.getProtocol();
        String path = address.getPath();
        if (path == null) {
            throw new FileNotFoundException("No map at " + address);
        }
        // A missing protocol or "file" in any case reads through the ResourceRepository.
        if (protocol == null || FILE_PROTOCOL.equalsIgnoreCase(protocol)) {
            File file = new File(path);
            if (!ResourceRepository.getInstance().exists(file)) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            InputStream in = ResourceRepository.getInstance().getResourceInputStream(file);
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                // The stream is closed even when parsing fails.
                in.close();
            }
        }
        IDataview<?> source = Storage.getInstance().getDataview(protocol);
        if (source == null) {
            throw new IOException("No data source for " + address);
        }
        Object data = source.get(path);
        byte[] bytes;
        // Bytes are parsed as they are, so the XML declaration decides the encoding; any other
        // value is converted with toString and encoded as UTF-8.
        if (data instanceof byte[]) {
            bytes = (byte[]) data;
        } else if (data != null) {
            bytes = data.toString().getBytes(StandardCharsets.UTF_8);
        } else {
            throw new FileNotFoundException("No map at " + address);
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    // ---- data subscriptions ----

    /**
     * Subscribes, on the operation thread, to the sources of the objects of the document.
     */
    private void subscribe(final Document document, final MOID moid) {
        if (opThread == null) {
            return;
        }
        opThread.addOp(new Operation() {
            public Object execute() {
                try {
                    DataSubscription subscription = new SubscriptionFactory().getDataSubcriptions(document, moid);
                    // Without sources there is no service lookup and nothing to unsubscribe later.
                    if (subscription.getSources().isEmpty()) {
                        return SUCCESS;
                    }
                    // The lock guards both dataService and the id list, since unsubscribe may run
                    // on another thread than this operation.
                    synchronized (subscriptions) {
                        if (dataService == null) {
                            dataService = (DynamicDataService) ServiceLocator.getInstance().lookup("DynamicDataService", true);
                        }
                        subscriptions.add(dataService.addSubscription(dataListener, subscription));
                    }
                    return SUCCESS;
                } catch (Throwable t) {
                    log.error("Unable to subscribe to the data of the map", t);
                    return ERROR;
                }
            }
        });
    }

    /**
     * Stops following the data of the objects.
     */
    public void unsubscribe() {
        synchronized (subscriptions) {
            // Each removal is tried on its own, so one failure does not keep the others. The list
            // is cleared even for failed ids.
            for (int i = 0; i < subscriptions.size(); i++) {
                try {
                    // dataService is set under this lock before the first id is added, so it is
                    // not null while the list has ids.
                    dataService.removeSubscription(subscriptions.get(i));
                } catch (Throwable t) {
                    log.warn("Unable to remove subscription " + subscriptions.get(i), t);
                }
            }
            subscriptions.clear();
        }
    }

    /**
     * Detaches the map from its view and from the data it follows, for a map that is no longer
     * shown.
     */
    public void removeListeners() {
        unsubscribe();
        view.removeMouseMotionListener(hyperlinkListener);
    }

    /**
     * Detaches the map and ends its operation thread.
     */
    public void cleanUp() {
        removeListeners();
        if (opThread != null) {
            opThread.endThread();
            // With the thread gone, subscribe and loadSubmapinThread do nothing and getOpThread
            // returns null.
            opThread = null;
        }
    }
}
