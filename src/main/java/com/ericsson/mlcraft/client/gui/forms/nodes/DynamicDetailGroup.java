package com.ericsson.mlcraft.client.gui.forms.nodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import no.dravivio.bs.dyndata.DataChangeReport;
import no.dravivio.bs.dyndata.DynamicDataListener;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.nodes.Attribute;
import no.dravivio.client.gui.forms.nodes.Group;
import no.dravivio.mgt.MOID;

/**
 * Represent a UI composite node
 */
public class DynamicDetailGroup extends Group {
	private static final String ATTR_OLDMOID = "OldMoid";
	
	private AxxFormModel formModel;
	private MOID currentMoid;
	private String[] pollArray;

	// event buffer
	private Vector<DataChangeReport> msgCache = new Vector<DataChangeReport>();

	// map of all attribute formnodes contained in this dynamic detail group
	// we need access to them during event handling
	private Map<String, AxxFormNode> formNodes = new HashMap<String, AxxFormNode>();
	/**
	 * Called on a thread other than the event dispatch thread; the report is only queued here so
	 * that form nodes are changed on the EDT alone.
	 */
	private DynamicDataListener dynamicDataListener = new DynamicDataListener() {

		/**
		 * Get called when data are asynchronously sent from the poll request.
		 *
		 * Put incoming changereport on event buffer and notify brush thread
		 *
		 * @param report a data report
		 */
		public void handleDataChange(DataChangeReport report) {
			// put event on msgCache and will be picked up from the brush thread
			msgCache.add(report);

			// Move update operation to the brush thread (Event Dispatcher Thread)
			SwingUtilities.invokeLater(handleEvent);
		}
	};

	/** Default Constructor. */
	public DynamicDetailGroup() {
		this.setTag("dynamicdetailgroup");
		this.setProperty("track", false);
	}

	// temporary variable
	private List<String> bufferList = new ArrayList<String>();

	/**
	 * Set input value to this component
	 *
	 * @param value
	 *            the value to set
	 */
	public void setValue(Object value) {
		MOID oldMoid = (MOID) getProperty(ATTR_OLDMOID);
		MOID newMoid = (MOID) getProperty("moid");

		// unsubscribe old moid
		if (oldMoid != null && !oldMoid.equals(newMoid)) {
			formModel.unsubscribe(oldMoid);
		}

		// subscribe new data
		if (newMoid != null && !newMoid.equals(oldMoid)) {
			// Clears any subscription another node already holds on the new MOID before this one
			// subscribes.
			formModel.unsubscribe(newMoid);		// unsubscribe the elements that are newly defined ...
			formModel.subscribe(dynamicDataListener, newMoid, newMoid.toString(), pollArray);
			currentMoid = newMoid;
		}
		super.setValue(value);
	}

	/**
	 * Method overridden. Collects the contained attributes and builds the
	 * list of attributes to poll for.
	 * 
	 * @param model
	 *            the form model.
	 * @see no.dravivio.client.gui.forms.AxxFormNode#fetch(no.dravivio.client.gui.forms.AxxFormModel)
	 */
	public boolean fetch(AxxFormModel model) throws Exception {
		formModel = model;
		gatherAttributes(this);

		// build an array of attribute names to poll for
		pollArray = new String[bufferList.size()];
		bufferList.toArray(pollArray);

		return true;
	}

	public boolean commit(AxxFormModel model) throws Exception {
		// Do nothing for this instance
		return true;
	}


	public void cleanUp() {
		if (formModel != null) {
			formModel.unsubscribe(currentMoid);
		}
	}

	/**
	 * Runnable to be executed from Event Dispatcher Thread Using messageCache to parse out updates
	 *
	 */
	private Runnable handleEvent = new Runnable() {
		/**
		 * Set the data to the AxxFormNode.
		 */
		public void run() {
			DataChangeReport report = null;
			while (msgCache.size() > 0 && msgCache.elementAt(0) != null) {
				report = msgCache.remove(0);

				// getSubId() is matched against attribute ids collected in gatherAttributes; a
				// report for an unknown id gives a null child.
				AxxFormNode child = formNodes.get(report.getSubId());
				// Values the user is editing are not overwritten by incoming updates.
				if (child != null && !child.isEdited()) {
					child.setValue(report.getValue());
				}
			}
		}
	};

	/**
	 * Traverse the tree and gather all children of Attribute type.
	 * 
	 * @param parent
	 *            the node whose children are examined
	 */
	private void gatherAttributes(AxxFormNode parent) {
		int childCount = parent.getChildrenCount();
		for (int i = 0; i < childCount; i++) {
			AxxFormNode child = parent.getChild(i);

			// we collect the attributes; other nodes with children are traversed
			if (child instanceof Attribute ) {
				formNodes.put(child.getId(), child);
				bufferList.add(child.getId());
			} else if (child.getChildrenCount() > 0) {		// traverse all non Attribute subtrees
				gatherAttributes(child);
			}
		}
	}
}
