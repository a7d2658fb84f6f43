package no.dravivio.im.common.wfm.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.ChangeListener;
import no.dravivio.im.common.wfm.ClearListener;
import no.dravivio.im.common.wfm.SetListener;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

/**
 * The class represents a workflow attribute that may trough listeners
 * propagate changes to other attributes and activities. <p>
 *
 * <b>Attribute types:</b><br>
 * <ul>
 *  <li>Simple java objects: String, Integer, Long, Double</li>
 *  <li>Axx enums.</li>
 *  <li>AxxMOID.</li>
 *  <li>MOID.</li>
 * </ul><br>
 */
public class ModelAttribute implements ICleanUp, SetListener, ClearListener {
	/** The date formatter. */
	protected static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/** The attribute Id. */
	private String id;

	/** The attribute value. */
	private Object data = null;

	/** The attribute default value. */
	private Object defData = null;

	/** Indicates whether the attribute value has been changed. */
	private boolean dirty = false;

	/** The activity that the attribute is associated to in the workflow model. */
	private String actGroup = "";

	/** The management server reference. */
	private ManagementServer server = null;

	/** Reference to the workflow model. */
	private AbstractWFModel workflowModel = null;

	/** Specifies whether the attribute affects the workflow transition condition. */
	private boolean isWorkflowAffecting = false;
	
	/** The list of attribute set and change listeners. */
	private List setListeners = null;
	
	/** The list of attribute clear listeners. */
	private List clearListeners = null;

	/** The Dynamic Id that is currently valid for the attribute. */
	private String dynamicSetId = null;	
	
	
	/**
	 * Creates a model attribute.
	 *
	 * @param id the attribute id
	 * @param actGroup the attribute activity group
	 * @param defData the default data
	 */
	public ModelAttribute(String id, String actGroup, Object defData) {
		// Both an empty and a null id or activity group are rejected, so getId() and hashCode()
		// never see null.
		if (id == null || id.equals(""))
			throw new IllegalArgumentException("Attribute id can not be null");
		if (actGroup == null || actGroup.equals(""))
			throw new IllegalArgumentException("Attribute " + id + " must be associated to an activity");
		this.id = id;
		this.actGroup = actGroup;
		this.defData = defData;
		// The value starts as the default, so clear() returns the attribute to its constructed
		// value.
		data = defData;
	}

	/**
	 * Creates a model attribute.
	 *
	 * @param id the id
	 * @param actGroup the activity group
	 * @param defData the default data
	 * @param isWorkflowAffecting true if workflow affecting, else false.
	 */
	public ModelAttribute(String id, String actGroup, Object defData, boolean isWorkflowAffecting) {
		this(id, actGroup, defData);
		this.isWorkflowAffecting = isWorkflowAffecting;
	}

	/**
	 * Compares this attribute with another attribute.
	 *
	 * @param obj the object to compare
	 *
	 * @return true, if equal
	 */
	
	public boolean equals(Object obj) {
		// Equality and hashCode use only the id. Two attributes with the same id but different
		// values count as the same key in sets and maps.
		boolean r = false;
		if (obj instanceof ModelAttribute) {
			ModelAttribute a = (ModelAttribute) obj;
			r = id.equals(a.getId());
		}
		return r;
	}

	/**
	 * Returns the hashcode of the ModelAttribute / the attribute Id.
	 *
	 * @return the hash code
	 */
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * Checks if is workflow affecting.
	 *
	 * @return true, if is workflow affecting
	 */
	public boolean isWorkflowAffecting() {
		return isWorkflowAffecting;
	}

	/**
	 * Sets the management server.
	 *
	 * @param server the ManagementServer reference
	 */
	public void setManagementServer(ManagementServer server) {
		this.server = server;
	}

	/**
	 * Gets the management server.
	 *
	 * @return the management server
	 */
	public ManagementServer getManagementServer() {
		return server;
	}		

	/**
	 * Gets the attribute Id.
	 *
	 * @return the attribute Id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the attribute value.
	 *
	 * @return the value
	 */
	public Object getValue() {
		return data;
	}

    /**
     * Gets the current value of the attribute.
     * Default implementation does not add feedback.
     *
     * @param fb status feedback object
     * @return the value
     */    
    public Object getValue(IStatusFeedback fb) {
        return getValue();
    }

    /**
     * Gets the current value of the attribute.
     * Default implementation does not add feedback.
     *
     * @param fb multi status feedback object
     * @return the value
     */    
    public Object getValue(IMultiStatusFeedback fb) {
        return getValue();
    }
    
	/**
	 * Sets the attribute value. The value is not marked as committed.
	 *
	 * @param data the attribute value
	 */
	public void setValue(Object data) {
		this.data = data;
	}

	/**
	 * Sets the dirty flag.
	 *
	 * @param dirty true, if dirty
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * Checks if the attribute value has been modified since it was last commited.
	 *
	 * @return true, if is dirty
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Gets the attribute activity group.
	 *
	 * @return the activity group
	 */
	public String getActivityGroup() {
		return actGroup;
	}

	/**
	 * Sets the attribute activity group.
	 *
	 * @param actGroup the attribute activity group
	 */
	public void setActivityGroup(String actGroup) {
		this.actGroup = actGroup;
	}

	/**
	 * Resets the attribute value to the default value.
	 * Does not commit the attribute.
	 */
	public void clear() {
		this.data = defData;
		this.dirty = false;
	}

	/**
	 * Notify set listeners of a value change.
	 *
	 * @param setListener the set listener
	 * @param id the attribute id listeners
	 * @param value the attribute value
	 */
	protected void notifySetListeners(SetListener setListener, String id,
			Object value) {
		// Notification is depth-first: a listener is told, then its own listeners, before the next
		// sibling. A listener reachable by two paths is notified twice. The cycle check in
		// addSetListener keeps this recursion finite.
		if (setListener != null) {
			List changeListeners = setListener.getSetListeners();
			if (changeListeners != null) {
				Iterator it = changeListeners.iterator();
				while (it.hasNext()) {
					SetListener listener = (SetListener) it.next();
					if (listener != null) {
						listener.handleSet(id, value);
						// Recursive
						notifySetListeners(listener, id, value);
					}
				}
			}
		}

	}

	/**
	 * Notify clear listeners of a clear state.
	 *
	 * @param clearableListener the clearable listener
	 * @param id the attribute id listeners
	 */
	protected void notifyClearListeners(ClearListener clearableListener,
			String id) {
		// Uses the same depth-first order as the set notification, relying on the cycle check in
		// addClearListener.
		if (clearableListener != null) {
			List clearableListeners = clearableListener.getClearListeners();
			if (clearableListeners != null) {
				Iterator it = clearableListeners.iterator();

				while (it.hasNext()) {
					ClearListener listener = (ClearListener) it.next();
					if (listener != null) {
						listener.handleClear(id);
						// Recursive
						notifyClearListeners(listener, id);
					}
				}
			}
		}

	}

	/**
	 * Prints out the attribute id and value.
	 *
	 * @return the string
	 */
	public String toString() {
		return "Attribute[name=" + getId() + ",value=" + getValue() + "]";
	}

	/**
	 * Gets the default data.
	 *
	 * @return the default data
	 */
	public Object getDefaultData() {
		return defData;
	}

	/**
	 * Sets the default data.
	 *
	 * @param defData the default data
	 */
	public void setDefaultData(Object defData) {
		this.defData = defData;
	}

	/**
	 * Pretty prints an object value.
	 *
	 * @param value The value.
	 *
	 * @return the user friendly string representation of the value.
	 */
	public static String prettyPrint(Object value) {
		// A null value prints as "". A MOID whose label lookup throws falls back to its object id.
		// Lists are printed element by element and joined, so [a, b] gives "a, b".
		String res = null;
		if (value == null)
			return "";
		if (value instanceof MOID) {
			MOID moid = (MOID) value;
			try {
				res = IMUtil.getInstance().getLabel(moid);

			} catch (Exception e) {
				res = moid.getObjectId().toString();
			}
		} else if (value instanceof AxxMOIDEnum) {
			AxxMOIDEnum en = (AxxMOIDEnum) value;
			
			res = en.value();
		} else if (value instanceof AxxEnum) {
			AxxEnum e = (AxxEnum) value;
			res = e.getLabel();
		} else if (value instanceof Date) {
			res = dateFormatter.format((Date) value);
		} else if (value instanceof List) {
			StringBuffer sb = new StringBuffer();
			List l = (List) value;
			Iterator iter = l.iterator();
			while (iter.hasNext()) {
				Object _value = iter.next();
				sb.append(prettyPrint(_value));
				if (iter.hasNext())
					sb.append(", ");
			}
			res = sb.toString();
		} else {
			res = value.toString();
		}
		return res;
	}

	/**
	 * Creates an user friendly string representation of an attribute list.
	 *
	 * @param l the attribute list
	 * @return the attribute list as a string
	 */
	public static String prettyPrint(AttributeList l) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < l.size(); i++) {
			Attribute att = l.getAttribute(i);
			// The "Id" entry is left out. For example, Id=1 and Name=x give " Name=x", and a null
			// value prints as "Error Not Set".
			if (!att.getName().equals("Id")) {
				sb.append(" ");
				sb.append(att.getName());
				sb.append("=");

				Object val = att.getValue();
				if (val == null) {
					sb.append("Error Not Set");
				} else {
					sb.append(att.getValue().toString());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Cleans up the object.
	 */
	public void cleanUp() {
		// Nested values that implement ICleanUp are released before the references are dropped.
		// Listeners and the model reference are kept.
		if (data != null && data instanceof ICleanUp)
			((ICleanUp) data).cleanUp();
		if (defData != null && defData instanceof ICleanUp)
			((ICleanUp) defData).cleanUp();
		data = null;
		defData = null;
		server = null;

	}

	/**
	 * Set events are ignored here; only clear events change this attribute.
	 */
	public void handleSet(String attId, Object value) {
	}

	/**
	 * A clear from an upstream attribute resets this one to its default and resets the dirty flag.
	 */
	public void handleClear(String attId) {
		this.clear();
	}

	/**
	 * Adds the clearable listener.
	 *
	 * @param clearableListener the clearable listener
	 */
	public void addClearListener(ClearListener clearableListener) {
		if (clearListeners == null)
			clearListeners = new ArrayList(5);
		// The check runs before the add, so a listener that would close a cycle is never stored.
		assertNoCircularReferences(true, clearableListener, clearableListener);
		clearListeners.add(clearableListener);
	}

	/**
	 * Assert no circular references.
	 *
	 * @param isClear the is clear
	 * @param start the start
	 * @param changeListener the change listener
	 */
	private void assertNoCircularReferences(boolean isClear, ChangeListener start,
			ChangeListener changeListener) {

		// Walks every listener reachable from the new one. It throws if this attribute is the new
		// listener itself, or anything downstream of it, since notifying would then loop back
		// here.
		if (changeListener != null) {
			if (this == changeListener) {
				throw new ApplicationException(
						"Listener added to itself. " + this.toString());
			}
			List changeListeners = isClear ? ((ClearListener) changeListener)
					.getClearListeners() : ((SetListener) changeListener)
					.getSetListeners();
			if (changeListeners != null) {
				Iterator it = changeListeners.iterator();
				while (it.hasNext()) {
					ChangeListener listener = (ChangeListener) it.next();
					if (this == listener) {
						throw new ApplicationException(
								"Circular listener chain detected when adding "
										+ start.toString() + " to "
										+ this.toString());
					}
					assertNoCircularReferences(isClear, start, listener);
				}
			}
		}
	}

	/**
	 * Gets the clear listeners.
	 *
	 * @return the clear listeners
	 */
	public List getClearListeners() {
		// Null until the first clear listener is added.
		return clearListeners;
	}
	
	/**
	 * Removes a clear listener.
	 *
	 * @param clearableListener the clear listener
	 */
	public void removeClearableListener(ClearListener clearableListener) {
		// The list exists only after addClearListener has been called once.
		clearListeners.remove(clearableListener);
	}



	/**
	 * Adds a set listener.
	 *
	 * @param setListener the set listener
	 */
	public void addSetListener(SetListener setListener) {
		if (setListeners == null)
			setListeners = new ArrayList(5);
		// Same cycle check as for clear listeners, over the set-listener chain.
		assertNoCircularReferences(false, setListener, setListener);
		setListeners.add(setListener);
	}

	/**
	 * Adds the list of clear listeners.
	 *
	 * @param clearListeners the list of clear listeners
	 */
	public void addClearListeners(List clearListeners) {
		if (clearListeners != null) {
			for (int i = 0; i < clearListeners.size(); i++) {
				addClearListener((ClearListener) clearListeners.get(i));
			}
		}
	}	
	
	/**
	 * Adds the list of set listeners.
	 *
	 * @param setListeners the list of set listeners
	 */
	public void addSetListeners(List setListeners) {
		if (setListeners != null) {
			for (int i = 0; i < setListeners.size(); i++) {
				addSetListener((SetListener) setListeners.get(i));
			}
		}
	}	

	/**
	 * Gets the set listeners.
	 *
	 * @return the set listeners
	 */
	public List getSetListeners() {
		// Null until the first set listener is added.
		return setListeners;
	}
	
	/**
	 * Removes a set listener.
	 *
	 * @param changeListener the set listener
	 */
	public void removeChangeListener(SetListener changeListener) {
		// The list exists only after addSetListener has been called once.
		setListeners.remove(changeListener);
	}

	/**
	 * Sets the reference to the workflow model.
	 * 
	 * @param model the workflow model reference
	 */
	public void setModel(AbstractWFModel model) {
		workflowModel = model;
	}

	/**
	 * Gets the workflow model reference.
	 * 
	 * @return the workflow model reference
	 */
	public AbstractWFModel getModel() {
		return workflowModel;
	}

	protected void setDynamicSetId(String dynamicId) {
		dynamicSetId = dynamicId;
	}
	
	protected String getDynamicSetId() {
		return dynamicSetId;
	}	
	
}
