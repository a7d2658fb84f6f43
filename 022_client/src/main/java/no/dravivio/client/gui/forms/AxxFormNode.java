/*
 * A mutable tree node for form data, holding a tag, an optional id, a property map, a value, a
 * MOID, an edited flag and child nodes linked back to this node as their parent. Changes to
 * properties, value and the edited flag go to registered PropertyChangeListeners through
 * firePropertyChange. getContext turns a context id into text taken from the value, the MOID or a
 * property. The two clone methods copy the whole subtree, and differ in whether the copy keeps the
 * model and listeners. The parent searches climb the tree to the nearest "relatedtasks" node or to
 * the nearest "group" node that has an id.
 */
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

import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStringEnum;
import no.dravivio.mgt.MOID;

/**
 * Basic node in a tree structure for forms.
 */

public class AxxFormNode implements IContextProvider, Cloneable {

	/**
	 * Read by toString and by the group-parent search, which skips any group whose id is null or
	 * empty.
	 */
	private String id;
	private String tag;
	private boolean edited;

	// named properties of the node
	private Map<String, Object> properties; 

	private no.dravivio.client.gui.table.PropertyConstraint pc;

	// child nodes
	private List<AxxFormNode> children;
	/**
	 * Set only by add; remove and removeAll leave the removed child's parent reference as it was.
	 */
	private AxxFormNode parent;

	private Object value;

	private MOID moid;

	// listeners
	protected javax.swing.event.EventListenerList listenerList;

	/**
	 * Read by setEdited to check the model's save-failed state; clone clears it in the copy, and
	 * cloneWithModel keeps it.
	 */
	private AxxFormModel model;

	public AxxFormNode() {
		// With a null map, setProperties still creates an empty HashMap, so getProperty and
		// toString always have a map to read.
		this(null, null);
	}

	/**
	 * Constructor
	 * @param tag the tag of the node
	 * @param properties a map of properties of the element, if any
	 */

	public AxxFormNode(String tag, Map<String, ? extends Object> properties) {
		setTag(tag);
		// Each entry goes through setProperty, but no listener can be registered yet, so the
		// constructor fires no events.
		setProperties(properties);
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}

	/**
	 * Merges into the existing map rather than replacing it, so keys missing from newProperties
	 * keep their old values; keys must be Strings or the cast throws ClassCastException.
	 */
	void setProperties(Map<String, ? extends Object> newProperties) {
		if (properties == null)
			properties = new HashMap<String, Object>();

		if (newProperties != null) { 	// sanity check
			Iterator iter = newProperties.keySet().iterator();
			String key;
			while (iter.hasNext()) {
				key = (String) iter.next();
				setProperty(key, newProperties.get(key));
			}
		}
	}

	void add(AxxFormNode node) {
		if (children == null)
			children = new Vector<AxxFormNode>();

		node.setParent(this);
		children.add(node);
	}

	public void remove(AxxFormNode node) {
		if (children != null)
			children.remove(node);
	}

	public void removeAll() {
		if (children != null)
			children.clear();
	}

	public int getChildrenCount() {
		if (children != null)
			return children.size();
		else
			return 0;
	}

	/**
	 * Returns a fresh array, so changing it does not change the child list; with no children it is
	 * empty.
	 */
	public AxxFormNode[] getChildren() {
		AxxFormNode[] array = new AxxFormNode[getChildrenCount()];
		for (int i = 0; i < array.length; i++)
			array[i] = children.get(i);

		return array;
	}

	/**
	 * With no child list this throws for any index, 0 included; otherwise Vector.get does the
	 * range check.
	 */
	public AxxFormNode getChild(int index) {
		if (children == null)
			throw new ArrayIndexOutOfBoundsException(index);

		return children.get(index);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	/**
	 * Listeners are notified on every call, even when the new value equals the old one, because
	 * firePropertyChange compares nothing.
	 */
	public void setProperty(String name, Object value) {
		Object oldValue = properties.get(name);
		properties.put(name, value);
		firePropertyChange(name, oldValue, value);
	}

	Object removeProperty(String name) {
		return properties.remove(name);
	}

	public String getTag() {
		return tag;
	}

	public boolean isEdited() {
		return edited;
	}

	/**
	 * Sets the edited flag and notifies listeners when it changes.
	 * @param edited
	 */

	public void setEdited(boolean edited) {
		// Boxed to Boolean so it can be passed as the event's old value.
		Object oldValue = this.edited;
		boolean saveFailed = false;
		AxxFormModel model = getModel();
		if (model != null)
			saveFailed = model.getSaveFailed();

		// After a failed save, setting edited is always reported and clears the failure
		if (saveFailed && edited) {
			// Cleared before the event fires, so listeners already see the model as not failed;
			// for example, with edited already true and a failed save, setEdited(true) fires true
			// to true once, and a second call fires nothing.
			model.setSaveFailed(false);
			this.edited = edited;
			firePropertyChange("edited", oldValue, edited);
		}
		else if (this.edited != edited) {
			this.edited = edited;
			firePropertyChange("edited", oldValue, edited);
		}
	}

	/**
	 * Sets the value of this node and notifies listeners.
	 * @param value
	 */

	public void setValue(Object value) {
		Object oldValue = this.value;
		this.value = value;
		// Fires on every call, even when the value is unchanged.
		firePropertyChange("value", oldValue, value);
	}

	public Object getValue() {
		return value;
	}

	public boolean hasChildren() {
		return children != null && children.size() > 0;
	}

	public AxxFormNode getParent() {
		return parent;
	}

	private void setParent(AxxFormNode parent) {
		this.parent = parent;
	}

	public no.dravivio.client.gui.table.PropertyConstraint getPropertyConstraint() {
		return pc;
	}

	public void setPropertyConstraint(no.dravivio.client.gui.table.PropertyConstraint pc) {
		this.pc = pc;
	}

	/**
	 * Hook for subclasses; the default does nothing and returns true.
	 */

	public boolean fetch(no.dravivio.client.gui.forms.AxxFormModel formModel) throws Exception {
		return true;
	}

	public boolean commit(no.dravivio.client.gui.forms.AxxFormModel formModel) throws Exception {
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

	public void addPropertyChangeListener(PropertyChangeListener l) {
		if (listenerList  == null)
			listenerList = new EventListenerList();

		listenerList.add(PropertyChangeListener.class, l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (listenerList != null)
			listenerList.remove(PropertyChangeListener.class, l);
	}

	/**
	 * The event is built only when the first listener is reached and the same object goes to every
	 * listener; with no list or no listeners nothing is allocated.
	 */
	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		if (listenerList != null) {
			PropertyChangeEvent e = null;

			// Notify all property change listeners, first to last
			PropertyChangeListener[] listeners = listenerList.getListeners(PropertyChangeListener.class);
			for (int i = 0; i < listeners.length; i++) {
				if (e == null)
					e = new PropertyChangeEvent(this, propertyName, oldValue, newValue);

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
	 * Debug function: List properties as node details.
	 */

	public String toString() {
		// The separator test relies on the buffer being exactly tag plus "[" before the first
		// property: for tag "field" and no id the length is 6, so no comma goes before the first
		// property, while an id makes it longer and adds one.
		StringBuffer buf = new StringBuffer(tag + "[" + (id != null ? "id=\"" + id + "\"" : ""));
		Iterator iter = getProperties().keySet().iterator();
		String name;
		while (iter.hasNext()) {
			if (buf.length() > tag.length() + 1)
				buf.append(", ");

			name = (String) iter.next();
			buf.append(name + "=\"" + getProperty(name) + "\"");
		}

		buf.append("]");

		return buf.toString();
	}

	public String getContext(String contextId) {

		// A null, empty or "value" id all select the node's value, and the enum types give their
		// label instead of toString.
		if (contextId == null || contextId.length() == 0 || contextId.equals("value")) {
			// First test the special case 'Enum'
			if (value instanceof AxxEnum)
				return ((AxxEnum) value).getLabel();
			if ( value instanceof AxxStringEnum )
				return ((AxxStringEnum) value).getLabel();

			// Just return default
			return value != null ? value.toString() : null;
		}
		else if (contextId.equals("moid"))
			return moid != null ? moid.toString() : null;
		else {
			// Any other id is read as a property name, and a missing property gives null.
			Object property = getProperty(contextId);
			return property != null ? property.toString() : null;
		}
	}

	/**
	 * Cloneable.
	 */

	public Object clone() throws CloneNotSupportedException {

		// shallow copy of fields
		AxxFormNode node = (AxxFormNode) super.clone();

		// Recursively clone children
		AxxFormNode[] childNodes = getChildren();

		// Remove children and add clones separately
		node.children = null;
		// Children are copied with clone, so the model and listeners are dropped through the whole
		// subtree; add makes each copied child point to the new node as its parent.
		for(AxxFormNode child : childNodes) {
			node.add((AxxFormNode) child.clone());
		}

		// Clone shallow copy of property map
		node.properties = new HashMap<String, Object>(properties);

		// The copy starts with no listeners and no model, so events on it reach no one until
		// listeners are added again.
		node.listenerList = null;
		node.model = null;

		// Clone the value through its public clone() method, if it has one
		if (node.value instanceof Cloneable) {
			try {
				// Reflection is needed because Object.clone is protected; getMethod finds only a
				// public clone, and any failure is logged and leaves the copy sharing the original
				// value object.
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

	public Object cloneWithModel() throws CloneNotSupportedException {

		// shallow copy of fields
		AxxFormNode node = (AxxFormNode) super.clone();

		// Recursively clone children
		AxxFormNode[] childNodes = getChildren();

		// Remove children and add clones separately
		node.children = null;
		for(AxxFormNode child : childNodes) {
			// Children are copied with cloneWithModel, so each copy in the subtree keeps its
			// model.
			node.add((AxxFormNode) child.cloneWithModel());
		}

        // licensed attributes do not keep the listeners of the original
        if(node instanceof no.dravivio.client.gui.forms.nodes.LicensedAttribute){
            // Other node types keep the original's EventListenerList object itself, so a listener
            // added to either node is notified by both.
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

	public AxxFormNode getRelatedTaskParent() {
		AxxFormNode me = this;
		me = getRelatedTaskParent2(me);
		return me;
	}

	private AxxFormNode getRelatedTaskParent2(AxxFormNode me) {

		// The search starts at this node, so a "relatedtasks" node returns itself; it returns null
		// when no ancestor matches, and the recursive call finishes the climb so the loop
		// condition then stops it.
		while (me != null && !me.getTag().equals("relatedtasks")) {
			me = me.getParent();
			if (me == null || me.getTag().equals("relatedtasks")) {
				break;
			}
			me = getRelatedTaskParent2(me);
		}
		return me;

	}

	public AxxFormNode getGroupParent() {
		AxxFormNode me = this;
		me = getGroupParent2(me);
		return me;
	}

	private AxxFormNode getGroupParent2(AxxFormNode me) {

		// A match is a "group" node with a non-empty id, and this node itself counts; for example,
		// a field inside a group with no id that sits in a group with id "g1" gets the "g1" node.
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
	 * Gives null both when no such group exists and when the search ends at null.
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
