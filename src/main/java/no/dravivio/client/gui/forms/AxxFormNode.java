package no.dravivio.client.gui.forms;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.MOID;

/**
 * The <code>AxxFormNode</code> class represents a single node that exists within a form. It contains a tag that
 * represents the type of the element to be displayed on the form (e.g. label, textfield) and optionally some
 * properties for the form element.
 */
public class AxxFormNode
        implements IContextProvider, Cloneable {
    private String id;
    private String tag;
    private boolean edited;
    /**
     * A property map (name of property is the key)
     */
    private Map<String, Object> properties;
    /**
     * A property constraint (optional)
     */
    private PropertyConstraint pc;
    /**
     * Children
     */
    private List<AxxFormNode> children;
    private AxxFormNode parent;
    private Object value;
    private MOID moid;
    private EventListenerList listenerList;
    private AxxFormModel model;

    /**
     * Constructs a new form node
     */
    public AxxFormNode() {
        this(null, null);
    }

    /**
     * Constructs a new form node with the given tag and properties
     *
     * @param tag        the tag
     * @param properties the properties (key = tag name or label, value the property)
     */
    public AxxFormNode(String tag, Map<String, ? extends Object> properties) {
        setTag(tag);
        setProperties(properties);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Sets properties for this node (and firing property listeners)
     *
     * @param newProperties
     */
    void setProperties(Map<String, ? extends Object> newProperties) {
        // The map is created lazily and then merged into, so existing properties are overwritten
        // but never removed. Each entry fires its own change event.
        if (properties == null) {
            properties = new HashMap<String, Object>();
        }
        if (newProperties != null) {
            for (Iterator<String> iter = newProperties.keySet().iterator(); iter.hasNext();) {
                String key = iter.next();
                setProperty(key, newProperties.get(key));
            }
        }
    }

    /**
     * Adds a child node to this node. Sets the passed node's parent to this node.
     *
     * @param node the child
     */
    void add(AxxFormNode node) {
        if (children == null) {
            children = new Vector<AxxFormNode>();
        }
        // The node is re-parented but not taken out of its previous parent's children.
        node.setParent(this);
        children.add(node);
    }

    /**
     * Removes the given node from the children
     *
     * @param node the child node
     */
    public void remove(AxxFormNode node) {
        // The removed child's parent link is left as it was.
        if (children != null) {
            children.remove(node);
        }
    }

    /**
     * Removes all children
     */
    public void removeAll() {
        if (children != null) {
            children.clear();
        }
    }

    /**
     * Returns the number of children
     *
     * @return the number of children
     */
    public int getChildrenCount() {
        if (children != null) {
            return children.size();
        }
        return 0;
    }

    /**
     * Returns all childen
     *
     * @return the children
     */
    public AxxFormNode[] getChildren() {
        AxxFormNode[] array = new AxxFormNode[getChildrenCount()];
        for (int i = 0; i < array.length; i++) {
            array[i] = children.get(i);
        }
        return array;
    }

    /**
     * Returns the child at the given index
     *
     * @param index the index of the child to return
     * @return the child
     */
    public AxxFormNode getChild(int index) {
        // A node without children throws the same exception as an index out of range.
        if (children == null) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return children.get(index);
    }

    /**
     * Returns the property associated with the given name
     *
     * @param name the name of the property
     * @return the value of the property
     */
    public Object getProperty(String name) {
        // This fails with a NullPointerException only if properties was never set. Both
        // constructors set it, so it cannot fail for nodes created through them.
        return properties.get(name);
    }

    /**
     * Sets the property for this node (firing change events)
     *
     * @param name  the name of the property
     * @param value the value
     */
    public void setProperty(String name, Object value) {
        // An event fires even when the new value equals the old one. PropertyChangeEvent listeners
        // that compare values must handle that case.
        Object oldValue = properties.get(name);
        properties.put(name, value);
        firePropertyChange(name, oldValue, value);
    }

    /**
     * Removes a property from this node
     *
     * @param name the name of the property to remove
     * @return the property that was removed, or null if it didnt exist
     */
    Object removeProperty(String name) {
        // No change event fires for a removed property.
        return properties.remove(name);
    }

    /**
     * Returns the tag for this node
     *
     * @return the tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * Returns true if this element has been edited in any way, otherwise false
     *
     * @return true if edited, false otherwise
     */
    public boolean isEdited() {
        return edited;
    }

    /**
     * Sets wheter this element is tagged as edited or not
     *
     * @param edited
     */
    public void setEdited(boolean edited) {
        boolean oldValue = this.edited;
        // The old value is boxed so the event carries Boolean values for old and new.
        Boolean b = oldValue;
        this.edited = edited;
        firePropertyChange("edited", b, edited);
    }

    /**
     * Sets the value for this node (firing change events)
     *
     * @param value the value
     */
    public void setValue(Object value) {
        Object oldValue = this.value;
        this.value = value;
        firePropertyChange("value", oldValue, value);
    }

    /**
     * Returns the value for this node
     *
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * Returns true if this node has children, otherwise false
     *
     * @return true if this node has children, false otherwise
     */
    public boolean hasChildren() {
        return children != null && children.size() > 0;
    }

    /**
     * Returns the parent of this node
     *
     * @return the parent
     */
    public AxxFormNode getParent() {
        return parent;
    }

    /**
     * Sets the parent for this node
     *
     * @param parent the parent node
     */
    private void setParent(AxxFormNode parent) {
        this.parent = parent;
    }

    /**
     * Retuns the property constraint (used when censoring values/rejecting values)
     *
     * @return the constraint
     */
    public PropertyConstraint getPropertyConstraint() {
        return pc;
    }

    /**
     * Sets the property constraint (used when censoring values/rejecting values)
     *
     * @param pc the constraint
     */
    public void setPropertyConstraint(PropertyConstraint pc) {
        this.pc = pc;
    }

    /**
     * If a subclass wants to override the default fetching mechanism, this is where to do it. The default
     * implementation is empty and simply returns true
     *
     * @param formModel
     * @return
     * @throws Exception if anything goes wrong during fetch
     */
    public boolean fetch(AxxFormModel formModel)
            throws Exception {
        return true;
    }

    /**
     * If a subclass wants to override the default committing mechanism, this is where to do it. The default
     * implementation is empty and simply returns true
     *
     * @param formModel
     * @return
     * @throws Exception if anything goes wrong during commiting
     */
    public boolean commit(AxxFormModel formModel)
            throws Exception {
        return true;
    }

    public void commitEdit() {
    }

    public MOID getMOID() {
        return moid;
    }

    public void setMOID(MOID moid) {
        this.moid = moid;
    }

    /**
     * Adds a property change listener to this node
     *
     * @param l the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        listenerList.add(PropertyChangeListener.class, l);
    }

    /**
     * Removes a property change listener from this node
     *
     * @param l the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (listenerList != null) {
            listenerList.remove(PropertyChangeListener.class, l);
        }
    }

    /**
     * Fires a property event for any listeners registered with this node
     *
     * @param name     the name of the changed property
     * @param oldValue the old value
     * @param newValue the new value
     */
    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        // With no listener ever added, nothing is fired and the event object is not created.
        if (listenerList != null) {
            PropertyChangeEvent e = new PropertyChangeEvent(this, name, oldValue, newValue);
            PropertyChangeListener[] listeners = listenerList.getListeners(PropertyChangeListener.class);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].propertyChange(e);
            }
        }
    }

    protected void setModel(AxxFormModel model) {
        this.model = model;
    }

    public AxxFormModel getModel() {
        return model;
    }

    /**
     * Returns the tag, id and properties of this node (children are not included)
     *
     * @return
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(tag + "[" +
                (id != null ? "id=\"" + id + "\"" : ""));
        for (Iterator<String> iter = getProperties().keySet().iterator(); iter.hasNext();) {
            // This checks whether anything follows the opening "tag[". For "text[id=\"a\"" the
            // length is past tag.length()+1, so a comma is added before the first property.
            if (buf.length() > tag.length() + 1) {
                buf.append(", ");
            }
            String name = iter.next();
            buf.append(name + "=\"" + getProperty(name) + "\"");
        }
        buf.append("]");
        return buf.toString();
    }

    /**
     * Get the node context
     *
     * @param contextId the id of the context
     * @return
     */
    public String getContext(String contextId) {
        // An empty, null or "value" id returns the node value. Enum values return their label
        // rather than toString.
        if (contextId != null && contextId.length() != 0 && !contextId.equals("value")) {
            if (contextId.equals("moid")) {
                return (moid != null) ? moid.toString() : null;
            } else {
                Object property = getProperty(contextId);
                return (property != null) ? property.toString() : null;
            }
        } else if (value instanceof AxxEnum) {
            return ((AxxEnum) value).getLabel();
        } else if (value instanceof AxxStringEnum) {
            return ((AxxStringEnum) value).getLabel();
        } else {
            return (value != null) ? value.toString() : null;
        }
    }

    public Object clone()
            throws CloneNotSupportedException {
        // super.clone makes a shallow copy. Children, properties, listeners and model are then
        // replaced, so the clone shares none of these with the original.
        AxxFormNode node = (AxxFormNode) super.clone();
        AxxFormNode[] childNodes = getChildren();

        node.children = null;
        for (int i = 0; i < childNodes.length; i++) {
            // Each child clone is attached through add, which sets its parent to the new node.
            node.add((AxxFormNode) childNodes[i].clone());
        }
        node.properties = new HashMap<String, Object>(properties);
        node.listenerList = null;
        node.model = null;
        // The value is cloned reflectively because Object.clone is protected. A value without a
        // public clone method is logged and stays shared.
        if (node.value instanceof Cloneable) {
            try {
                Class cls = value.getClass();
                Method method = cls.getMethod("clone", (Class[]) null);
                node.value = method.invoke(value, (Object[]) null);
            } catch (Exception e) {
                Logger.getLogger().error("Unable to clone node value", e);
            }
        }
        return node;
    }

	/**
	 * Unlike clone, keeps the model reference and, except for LicensedAttribute nodes, shares the
	 * original listener list object.
	 */
	public Object cloneWithModel() throws CloneNotSupportedException {

		// shallow copy of fields
		AxxFormNode node = (AxxFormNode) super.clone();

		// Recursively clone children
		AxxFormNode[] childNodes = getChildren();

		// Remove children and add clones separately
		node.children = null;
		for(AxxFormNode child : childNodes) {
			node.add((AxxFormNode) child.cloneWithModel());
		}

        // licensed attributes do not keep the listeners of the original
        if(node instanceof no.dravivio.client.gui.forms.nodes.LicensedAttribute){
            node.listenerList = null;
        }

		// Clone shallow copy of property map
		node.properties = new HashMap<String, Object>(properties);

		// Clone the value through its public clone() method, if it has one
		if (node.value instanceof Cloneable) {
			try {
				Class cls = value.getClass();
				Method method = cls.getMethod( "clone", (Class[]) null );
				node.value = method.invoke(value, (Object[]) null);
			}
			catch(Exception e) {
				Logger.getLogger().error("Unable to clone node value", e);
			}
		}

		return node;
	}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

	private AxxFormNode getGroupParent2(AxxFormNode me) {

		// A "group" only counts when it has a non-empty id; groups without one are walked past
		// like any other node.
		while (me != null && (!me.getTag().equals("group") || (me.getTag().equals("group") && (me.getId() == null || me.getId().isEmpty())))) {
			me = me.getParent();
			if (me == null || (me.getTag().equals("group") && me.getId() != null && !me.getId().isEmpty())) {
				break;
			}
			me = getGroupParent2(me);
		}
		return me;

	}

	/**
	 * Returns null both when no qualifying group ancestor exists and when it has no id.
	 */
	public String getGroupParentID() {
		String id = null;
		AxxFormNode me = this;
		me = getGroupParent2(me);
		if (me != null) {
			id = me.getId();
		}
		return id;
	}
}
