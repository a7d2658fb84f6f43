package no.dravivio.im.common.wfm.impl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.WFTable;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

/**
 * The base class of the workflow models. A workflow model holds the attributes of a workflow,
 * each associated to the activity (activity group) where it is set, and commits them when the
 * workflow is done. <p>
 *
 * A subclass adds its attributes in {@link #initAttributes()} and writes them to the network in
 * the commit methods.
 */
public abstract class AbstractWFModel implements ICleanUp {

	/** The attributes, keyed by attribute id, in the order they were added. */
	private Map attributes = new LinkedHashMap();

	/**
	 * Adds the model attributes. Called when the model is attached to its engine.
	 */
	public abstract void initAttributes();

	/**
	 * Commits the model.
	 *
	 * @param fb receives the progress of the commit
	 * @throws CommitFailedException if attributes could not be committed
	 */
	public abstract void commit(IStatusFeedback fb) throws CommitFailedException;

	/**
	 * Commits the model.
	 *
	 * @param mfb receives the progress of the commit
	 * @throws CommitFailedException if attributes could not be committed
	 */
	public abstract void commit(IMultiStatusFeedback mfb) throws CommitFailedException;

	/**
	 * Adds an attribute. An attribute with the same id replaces the one added before.
	 *
	 * @param att the attribute
	 */
	public void add(ModelAttribute att) {
		// A LinkedHashMap keeps the original position for a key it already holds, so a replacing
		// attribute takes the old one's place in the order.
		att.setModel(this);
		attributes.put(att.getId(), att);
	}

	/**
	 * Adds a list of attributes.
	 *
	 * @param atts the model attributes
	 */
	public void addAll(List atts) {
		// The list must not be null. getInitialAttributes and getDynamicAttributes may return
		// null, so check their result before passing it here.
		Iterator iter = atts.iterator();
		while (iter.hasNext()) {
			add((ModelAttribute) iter.next());
		}
	}

	/**
	 * Gets an attribute.
	 *
	 * @param attId the attribute id
	 * @return the attribute, or null if the model has no attribute with this id
	 */
	public ModelAttribute getAttribute(String attId) {
		return (ModelAttribute) attributes.get(attId);
	}

	/**
	 * Checks if the model has an attribute.
	 *
	 * @param attId the attribute id
	 * @return true, if the model has the attribute
	 */
	public boolean hasAttribute(String attId) {
		return attributes.containsKey(attId);
	}

	/**
	 * Gets the attribute, which must exist.
	 */
	private ModelAttribute getExistingAttribute(String attId) {
		ModelAttribute att = getAttribute(attId);
		if (att == null) {
			throw new ApplicationException("No attribute " + attId + " in the workflow model");
		}
		return att;
	}

	/**
	 * Sets an attribute value, marks the attribute as changed and tells its set listeners.
	 *
	 * @param attId the attribute id
	 * @param value the new value
	 */
	public void set(String attId, Object value) {
		// An unknown id throws ApplicationException; it is not ignored.
		ModelAttribute att = getExistingAttribute(attId);
		att.setValue(value);
		// The value and the dirty flag are set before the listeners run, so a listener that reads
		// the attribute sees the new value.
		att.setDirty(true);
		att.notifySetListeners(att, attId, value);
	}

	/**
	 * Adds a row to a table attribute.
	 *
	 * @param attId the id of the table attribute
	 * @param value the row, an AttributeList
	 * @return the id of the new row
	 */
	public Object create(String attId, Object value) {
		ModelAttribute att = getExistingAttribute(attId);
		if (!(att instanceof WFTable)) {
			throw new ApplicationException("Can not add a row to attribute " + attId
					+ ", it is not a table");
		}
		// The value must be an AttributeList; any other type throws ClassCastException.
		MOID rowId = ((WFTable) att).addRow((AttributeList) value);
		// The attribute is marked dirty only if addRow returns normally. Row changes do not notify
		// set listeners.
		att.setDirty(true);
		return rowId;
	}

	/**
	 * Deletes a row of a table attribute.
	 *
	 * @param attId the id of the table attribute
	 * @param value the row id, a MOID
	 */
	public void delete(String attId, Object value) {
		ModelAttribute att = getExistingAttribute(attId);
		if (!(att instanceof WFTable)) {
			throw new ApplicationException("Can not delete a row of attribute " + attId
					+ ", it is not a table");
		}
		((WFTable) att).deleteRow((MOID) value);
		att.setDirty(true);
	}

	/**
	 * Checks if any attribute has been changed since it was last committed.
	 *
	 * @return true, if modified
	 */
	public boolean isModified() {
		Iterator iter = attributes.values().iterator();
		while (iter.hasNext()) {
			ModelAttribute att = (ModelAttribute) iter.next();
			if (att.isDirty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the attributes associated to an activity.
	 *
	 * @param actId the activity id
	 * @return the model attributes of the activity, in the order they were added
	 */
	public Set getActivityAttributes(String actId) {
		Set res = new LinkedHashSet();
		Iterator iter = attributes.values().iterator();
		while (iter.hasNext()) {
			ModelAttribute att = (ModelAttribute) iter.next();
			// Every attribute must have a non-null activity group, or this call throws.
			if (att.getActivityGroup().equals(actId)) {
				res.add(att);
			}
		}
		return res;
	}

	/**
	 * Resets the attributes of an activity to their default values and tells their clear
	 * listeners.
	 *
	 * @param actId the activity id
	 */
	public void clearAllActivityAttributes(String actId) {
		// The loop runs over a separate set, so a listener that adds attributes to the model does
		// not disturb it.
		Iterator iter = getActivityAttributes(actId).iterator();
		while (iter.hasNext()) {
			ModelAttribute att = (ModelAttribute) iter.next();
			// The attribute is cleared before its listeners are told, so they see the default
			// value.
			att.clear();
			att.notifyClearListeners(att, att.getId());
		}
	}

	/**
	 * Checks if all attributes of an activity have a value.
	 *
	 * @param actId the activity id
	 * @return true, if all are set
	 */
	public boolean isAllActivityAttributesSet(String actId) {
		return isAllActivityAttributesSet(actId, null);
	}

	/**
	 * Checks if the given attributes of an activity have a value.
	 *
	 * @param actId the activity id
	 * @param attIds the ids of the attributes to check; attributes of other activities are not
	 *          checked. Null checks all attributes of the activity.
	 * @return true, if all are set
	 */
	public boolean isAllActivityAttributesSet(String actId, Set attIds) {
		Iterator iter = getActivityAttributes(actId).iterator();
		while (iter.hasNext()) {
			ModelAttribute att = (ModelAttribute) iter.next();
			// Ids in attIds that are unknown or belong to other activities are ignored. A null
			// value counts as unset, and an activity with no attributes gives true.
			if ((attIds == null || attIds.contains(att.getId())) && att.getValue() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Cleans up the attributes and empties the model.
	 */
	public void cleanUp() {
		// The map is copied and emptied first, so the model already holds no attributes while each
		// attribute's cleanUp runs.
		List atts = new ArrayList(attributes.values());
		attributes.clear();
		Iterator iter = atts.iterator();
		while (iter.hasNext()) {
			((ModelAttribute) iter.next()).cleanUp();
		}
	}
}
