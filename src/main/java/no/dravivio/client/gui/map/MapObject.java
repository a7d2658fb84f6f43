package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGraph;
import com.loox.jloox.LxComponent;

import java.beans.PropertyChangeEvent;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/** Encapsulates properties and behavior for LxComponents */
public class MapObject {
    //
    // Property names
    //
    public static final String NAME          = "name";

    /** Map object name. */
    protected String name = "";
	/** Map object tooltip name. */
	protected String tooltip;
	/** Hyperlink to follow. */
	protected String hyperlink;
	/** Map object image map area. */
	protected LxComponent comp;
	/** Resource object attached to this object */
	protected DataEvent dataEvent;
	/** Event callback object */
	protected IBehavior behavior;
    /** Menu attached to this object */
    protected String menu;
    /** Feature reference */
    protected String feature;

    /**
     * Indication if group shall link to all sub-components or not.
     * Default is false.
     */

    protected boolean dynamicLinksEnabled = false;

    /**
     * Reference to propagate parent. Will only be set if this describes
     * an object in a propagating group.
     */
    protected MapObject parent = null;

    /** Create new MapObject. */

    public MapObject() {
        this(null, null);
	}

    /** Create new MapObject with specified MOID. */

	public MapObject(MOID moid) {
        this(moid, null);
    }

    /** Create new MapObject with specified LxComponent. */

	public MapObject(LxComponent comp) {
        this(null, comp);
    }

    /** Create new MapObject with specified MOID and LxComponent. */

	public MapObject(MOID moid, LxComponent comp) {
        // A DataEvent always exists after construction, so getMOID and setMOID never see a null
        // event unless setDataEvent(null) is called.
        dataEvent = new DataEvent(moid);
        setComponent(comp);
    }

    /** Get LxComponent associated with this object. */

    public LxComponent getComponent() {
        return comp;
    }

    /** Set LxComponent associated with this object. */

    public void setComponent(LxComponent comp) {
        this.comp = comp;
        // A null component keeps the current name, which is "" for a new object.
        if (comp != null)
            name = comp.getName();
    }

    /** Get hyperlink associated with this object. */

    public String getHyperlink() {
        return hyperlink;
    }

    /** Set hyperlink associated with this object. */

    public void setHyperlink(String hyperlink) {
        // An empty hyperlink is stored as null, so a null check is enough to detect "no
        // hyperlink".
        if (hyperlink != null && hyperlink.equals(""))
            hyperlink = null;
        this.hyperlink = hyperlink;
    }

    /** Get parent object of this object. */

    public MapObject getParent() {
        return parent;
    }

    /** Set parent object of this object. */

    public void setParent(MapObject p) {
        parent = p;
    }

    /** Get name of object. */

    public String getName() {
        return name;
    }

    /** Set name of object. */

    public void setName(String name) {
        String oldName = this.name;
        this.name = name;
        if (comp != null) {
            // Renames the component too, and notifies an AxxMap owner through a
            // PropertyChangeEvent named "name".
            comp.setName(name);
            LxAbstractGraph graph = comp.getGraph();
            if (graph instanceof AxxMap)
                ((AxxMap)graph).fireMapObjectChanged(new PropertyChangeEvent(this, NAME, oldName, name));
        }
    }

    /** Set moid for this object. */

    public void setMOID(MOID moid) {
        dataEvent.setMOID(moid);
    }

    /** Get moid for this object. */

    public MOID getMOID() {
        return dataEvent.getMOID();
    }

    /** Get dataEvent associated with this object. */

    public DataEvent getDataEvent() {
		return dataEvent;
	}

    /** Set dataEvent associated with this object. */

    public void setDataEvent(DataEvent event) {
		dataEvent = event;
	}

	/**
	 * Check if this map object is empty.
	 */

	public boolean isEmpty() {
        //
        // If object is a propagating group, check if dynamic links are enabled
        //
        boolean prop = false;
        if (comp instanceof MapGroup)
            prop = ((MapGroup)comp).isPropagate();
        // An object is non-empty only if it has a real name (not "" and not starting with
        // "Untitled"), a tooltip, a hyperlink, data or a behavior, and in addition is either not a
        // propagating group or has dynamic links enabled. A plain component that is not a MapGroup
        // counts as not propagating.
        return !((!name.equals("") && !name.startsWith("Untitled") ||
                  tooltip != null && !tooltip.equals("") ||
                  hyperlink != null && !hyperlink.equals("") ||
                  dataEvent != null && !dataEvent.isEmpty() ||
                  behavior != null) &&
                 (!prop || dynamicLinksEnabled));
    }

    /** Get event callback object. */

    public IBehavior getBehavior() {
        return behavior;
    }

    /** Set event callback object. */

    public void setBehavior(IBehavior behavior) {
        this.behavior = behavior;
    }

    /** Get tooltip. */

	public String getTooltip() {
		return tooltip;
	}

    /** Set tooltip. */

	public void setTooltip(String tooltip) {
        if (tooltip != null && tooltip.equals(""))
            tooltip = null;
		this.tooltip = tooltip;
	}

    /** Get menu attached to this object. */

    public String getMenu() {
        return menu;
    }

    /** Set menu attached to this object. */

    public void setMenu(String menu) {
        this.menu = menu;
    }

    /**
     * Get associated popup menu, if set.
     *
     * @return  JPopupMenu  Popup menu, if set, or null
     */

    public JPopupMenu getPopupMenu() {
        String id = menu;
        MOID moid = getMOID();
        JMenu menu = null;
        if (id != null) {
            // The placeholder menu id resolves through the MOID's class name; without a MOID, the
            // placeholder is looked up as an ordinary menu id.
            if (id.equals("%DEFAULT_MENU%") && moid != null)
                menu = ResourceService.getInstance().getMenuByParentID(moid.getClassname());
            else
                menu = ResourceService.getInstance().getMenu(id);
        }
        return menu != null ? menu.getPopupMenu() : null;
    }

    /**
     * Add default behavior, which is color behavior.
     */

    public void addDefaultBehavior() {
        behavior = new ColorBehavior();
        behavior.setTemplate("Standard Alarm Coloring");
    }

    /**
     * Check if dynamic links are enabled or not.
     * If enabled, map object should link to all sub-components.
     */

    public boolean isDynamicLinksEnabled() {
        return dynamicLinksEnabled;
    }

    /**
     * Enable/disable linking to sub-components.
     *
     * @param   b   boolean indicating if linking shall be enabled or not
     */

    public void setDynamicLinksEnabled(boolean b) {
        this.dynamicLinksEnabled = b;
    }

    /** Create shallow copy of this object (everything is copied by ref. except DataEvent) */

    public Object clone() {
        MapObject object = new MapObject();
        // setComponent after setName overwrites the name with the component's name whenever the
        // component is not null. It also leaves out the parent and the feature.
        object.setName(name);
        object.setTooltip(tooltip);
        object.setHyperlink(hyperlink);
        object.setComponent(comp);
        object.setDataEvent((DataEvent)dataEvent.clone());
        object.setBehavior(behavior);
        object.setMenu(menu);
        object.setDynamicLinksEnabled(dynamicLinksEnabled);
        return object;
    }

    public String toString() {
        return "MapObject(name: '"+name+"', component: "+comp+", tooltip: '"+tooltip+"', hyperlink: '"+hyperlink+"')";
    }

    /** Get feature reference */

    public String getFeature() {
        return feature;
    }

    /** Set feature reference */

    public void setFeature(String feature) {
        this.feature = feature;
    }

}
