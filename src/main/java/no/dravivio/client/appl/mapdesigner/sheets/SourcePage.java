/*
 * Edits the data-source binding of a map object: the class, object id and resource id of the
 * source, the event type, the watched attribute, the aggregation and an enabled flag. updateGUI
 * copies the object's DataEvent into the controls and apply builds a new DataEvent from them.
 * Stored codes and display labels are translated both ways through the shared static mapping
 * table. updateCombos re-runs the enable rules and refills the attribute list after every change
 * of type, enabled state, source-field focus or dropped MOID. For the Attribute Value Change type,
 * it fills that list from the management service's description of the current source.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import com.loox.jloox.LxComponent;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import no.dravivio.client.appl.mgttree.MOIDTransferable;
import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.PropertyPage;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.gui.map.DataEvent;
import no.dravivio.client.gui.map.MapObject;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.HashMapper;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

/**
 * A panel for data source of MapObjects.
 * 
 * 
 */
@SuppressWarnings( { "serial", "unchecked" })
public class SourcePage extends PropertyPage {

	// Event and aggregation types
	private final static String OBJECT = "Object";
	private final static String ME = "Managed Element";
	private final static String NONE = "None";
	private final static String ALARM = "Alarm";
	private final static String AVC = "Attribute Value Change";
	private final static String PROTECTION = "Protection";
	private final static String AVAILABILITY = "Availability";
	private final static String DEFINED = "Defined";
	private final static String LINK = "Link";
	private final static String TRUNK = "Trunk";
	
	// Pairs each stored code with its display label; setComboValue looks codes up forward, and
	// getComboValue turns a displayed label back into its code, e.g. "TOPOLOGYLINK" to "Link" and
	// back.
	private final static HashMapper mapping = new HashMapper();

	static {
		mapping.put("ALARM", ALARM);
		mapping.put("AVC", AVC);
		mapping.put("NONE", NONE);
		mapping.put("PROTECTION", PROTECTION);
		mapping.put("AVAILABILITY", AVAILABILITY);
		mapping.put("OBJECT", OBJECT);
		mapping.put("ME", ME);
		mapping.put("DEFINED", DEFINED);
		mapping.put("TOPOLOGYLINK", LINK);
		mapping.put("TOPOLOGYTRUNK", TRUNK);
	}

	private AxxTextField className = new AxxTextField();
	private JComboBox oid = new JComboBox(new Object[] { "", "eqroot",
			"alarmPort:", "bridge", "device",
			"mgmtPort", "pdh:", "port:", "power:",
			"sdh:", "slot:" });
	private JComboBox rid = new JComboBox(new Object[] { "", "%RID%",
			"%PARENT_RID%" });
	// Not editable, so getComboValue reads the selected item rather than editor text.
	private JComboBox type = new JComboBox(new Object[] { NONE, ALARM, AVC,
			AVAILABILITY, PROTECTION });
	// Holds only a blank entry until updateCombos adds attribute names for the Attribute Value
	// Change type.
	private JComboBox attr = new JComboBox(new Object[] { "" });
	private JComboBox aggType = new JComboBox(new Object[] { OBJECT, ME, LINK, TRUNK,
			DEFINED });
	private AxxCheckBox enabled = new AxxCheckBox("Enabled", true);
	// Every editable control in tab order; setSelected toggles all of them except the checkbox.
	private JComponent[] comps;
	// The order is relied on: index 4 is the attribute label and index 5 the aggregation label in
	// updateCombos.
	private JLabel[] labels;

	// Used when the component has no MapObject: all fields blank and enabled false, so updateGUI
	// greys the page out.
	private DataEvent emptyEvent = new DataEvent("", "", "", "", "", "", "",
			false);

	/**
	 * The constructor.
	 */
	public SourcePage() {
		JLabel classLabel = new JLabel("Class");
		JLabel objLabel = new JLabel("Object Id");
		JLabel ridLabel = new JLabel("Resource Id");
		JLabel typeLabel = new JLabel("Type");
		JLabel attrLabel = new JLabel("Attribute Name");
		JLabel aggrLabel = new JLabel("Aggregation");

		JPanel source = new JPanel(new GridBagLayout());
		source.setBorder(new TitledBorder("Source Object"));
		source.setOpaque(false);
		oid.setMaximumRowCount(20);

		setLayout(new GridBagLayout());

		source
				.add(classLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
		source.add(className, new GridBagConstraints(1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		source
				.add(objLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		source.add(oid, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));

		source
				.add(ridLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 0), 0, 0));
		source.add(rid, new GridBagConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		add(source, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));

		JPanel event = new JPanel(new GridBagLayout());
		event.setBorder(new TitledBorder("Event"));
		event.setOpaque(false);

		event
				.add(typeLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 0, 0), 0, 0));
		event.add(type, new GridBagConstraints(1, 3, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));

		event
				.add(attrLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 0, 0), 0, 0));
		event.add(attr, new GridBagConstraints(1, 4, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));

		event
				.add(aggrLabel, new GridBagConstraints(0, 5, 1, 1, 0, 0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 0), 0, 0));
		event.add(aggType, new GridBagConstraints(1, 5, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		add(event, new GridBagConstraints(0, 1, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 0, 0), 0, 0));

		add(enabled, new GridBagConstraints(0, 7, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));
		add(new AxxSpace(), new GridBagConstraints(0, 8, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,
						0, 0, 0), 0, 0));

		labels = new JLabel[] { classLabel, objLabel, ridLabel, typeLabel,
				attrLabel, aggrLabel };

		for(int i=0; i<labels.length; i++){
			labels[i].setHorizontalAlignment(JLabel.RIGHT);
		}
		
		GUIUtil.adjustWidest(labels, 10);
		
		// The type combo starts at None, so the attribute combo starts disabled.
		attr.setEnabled(false);

		type.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// updateCombos then reapplies the full rules, which also depend on the enabled
				// checkbox.
				attr.setEnabled(type.getSelectedItem().equals(AVC));
				updateCombos();
			}

		});

		oid.setEditable(true);
		rid.setEditable(true);
		attr.setEditable(true);

		// Leaving any source field changes which object the attribute names come from, so the
		// attribute list is rebuilt.
		className.addFocusListener(focusListener);
		oid.addFocusListener(focusListener);
		rid.addFocusListener(focusListener);
		
		attr.setMaximumRowCount(25);


		comps = new JComponent[] { className, oid, rid, type, attr, aggType,
				enabled };

		// The same array serves as the set of watched controls and as the tab order.
		addModificationListener(comps);
		setTabOrder(comps);

		enabled.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// setSelected enables every control, so updateCombos must follow to disable the
				// aggregation and attribute combos again where the type does not allow them.
				setSelected(enabled.isSelected());
				updateCombos();
			}
		});

		// Droppables
		new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, dropListener,
				true);
		// The panels, the class field and the combo editor components are targets too, so a MOID
		// can be dropped anywhere on the page, even onto child components.
		new DropTarget(source, DnDConstants.ACTION_COPY_OR_MOVE, dropListener,
				true);
		new DropTarget(event, DnDConstants.ACTION_COPY_OR_MOVE, dropListener,
				true);
		new DropTarget(className, DnDConstants.ACTION_COPY_OR_MOVE,
				dropListener, true);
		new DropTarget(oid.getEditor().getEditorComponent(),
				DnDConstants.ACTION_COPY_OR_MOVE, dropListener, true);
		new DropTarget(rid.getEditor().getEditorComponent(),
				DnDConstants.ACTION_COPY_OR_MOVE, dropListener, true);
		new DropTarget(attr, DnDConstants.ACTION_COPY_OR_MOVE, dropListener,
				true);
	}

	// Sets the checkbox and enables or disables every other control and every label to match;
	// callers run updateCombos afterwards to apply the type-specific rules.
	private void setSelected(boolean flag) {
		enabled.setSelected(flag);

		for (int i = 0; i < comps.length; i++) {
			if (comps[i] != enabled) {
				comps[i].setEnabled(flag);
			}
		}
		for (int i = 0; i < labels.length; i++) {
			labels[i].setEnabled(flag);
		}
		attr.setEnabled(type.getSelectedIndex() == 1 && flag);
	}

	// A known code selects its label; any other value is selected as is and also written into the
	// editor text later on the event thread. Deferring matters for the attribute combo: updateGUI
	// calls updateCombos right after, which empties that combo's items, and the deferred write
	// puts the stored attribute name back into the editor.
	private void setComboValue(JComboBox combo, String value) {
		String mapped = (String) mapping.get(value);
		if (mapped != null) {
			combo.setSelectedItem(mapped);
		} else {
			combo.setSelectedItem(value);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Component c = combo.getEditor().getEditorComponent();
					JTextField field = (JTextField) c;
					field.setText(value);
				}
			});
		}
	}

	// Editable combos are read from the editor text, so typed values not in the list count; the
	// result is mapped back to its stored code when it matches a label, e.g. "Attribute Value
	// Change" becomes "AVC", while free text is returned unchanged.
	private String getComboValue(JComboBox combo) {
		String value = "";
		if (combo.isEditable()) {
			value = ((JTextField) combo.getEditor().getEditorComponent()).getText();
		} else {
			value = combo.getSelectedItem().toString();
		}
		if (value != null) {
			String mapped = (String) mapping.getKey(value);
			if (mapped != null) {
				value = mapped;
			}
		}
		return value;
	}

	/**
	 * Updates the GUI based on custom properties.
	 */
	public void updateGUI(Object target) {
		// The target must be an LxComponent on an AxxMap; the map model supplies the MapObject
		// that holds the DataEvent.
		LxComponent comp = (LxComponent) target;
		AxxMap map = (AxxMap) comp.getGraph();
		MapObject object = map.getModel().get(comp);
		DataEvent event = (object != null) ? object.getDataEvent() : emptyEvent;

		className.setText(event.getClassname());
		setComboValue(oid, event.getObjectId());
		setComboValue(rid, event.getResourceId());
		setComboValue(type, event.getType());
		setComboValue(aggType, event.getAggregation());
		// The attribute is set before updateCombos clears its items; setComboValue's deferred
		// editor write keeps the value visible.
		setComboValue(attr, event.getAttribute());
		
		boolean flag = event.isEnabled();

		// setSelected must run before updateCombos, which narrows the enabling it does.
		setSelected(flag);
		updateCombos();
	}

	/**
	 * Applies the GUI to custom properties.
	 */
	public boolean apply(Object target) {
		LxComponent comp = (LxComponent) target;
		AxxMap map = (AxxMap) comp.getGraph();
		MapObject object = map.getModel().get(comp);

		if (object != null) {
			String tmpClass = className.getText();
			String tmpOID = getComboValue(oid);
			String tmpRID = getComboValue(rid);
			String tmpType = getComboValue(type);
			String tmpAgg = getComboValue(aggType);
			String tmpId = getComboValue(attr);

			// The arguments are class, object id, resource id, type, attribute, aggregation, an
			// empty string and the enabled flag, matching the order used for emptyEvent.
			DataEvent event = new DataEvent(tmpClass, tmpOID, tmpRID, tmpType,
					tmpId, tmpAgg, "", enabled.isSelected());
			// The parent-RID flag is set only when the resource id text is exactly "%PARENT_RID%".
			event.setUseParentRID(tmpRID.equals("%PARENT_RID%"));
			object.setDataEvent(event);
		}
		// Returns true even when the component has no MapObject and nothing was stored.
		return true;
	}

	public boolean isCustomEdited(LxComponent comp) {
		return enabled.isSelected();
	}

	/**
	 * Returns the current source MOID.
	 */
	public MOID getDataSource() {
		// Built from the class text and object id text with an empty resource id; updateCombos
		// uses it to ask the management service for attribute names.
		MOID moid = new MOID(className.getText(), getComboValue(oid), new RID(
				""));
		return moid;
	}

	// Starts the attribute list again from a single blank entry. The aggregation combo is enabled
	// only for the Alarm type and the attribute combo only for the Attribute Value Change type, in
	// both cases only while the checkbox is on. If the management lookup throws, the list keeps
	// just the blank entry.
	private void updateCombos() {
		Object selected = type.getSelectedItem();
		attr.removeAllItems();
		attr.addItem("");

		boolean flag = selected.equals(ALARM) && enabled.isSelected();
		aggType.setEnabled(flag);
		labels[5].setEnabled(flag);

		attr.setEnabled(false);
		labels[4].setEnabled(false);

		if (selected.equals(AVC) && enabled.isSelected()) {
			attr.setEnabled(true);
			labels[4].setEnabled(true);
			try {
				MOID moid = getDataSource();
				MBeanInfo info = MgtUtil.getInstance().getMgtService().getMBeanInfo(
						moid);
				MBeanAttributeInfo[] infos = info.getAttributes();
				ArrayList list = new ArrayList();
				for (int i = 0; i < infos.length; i++) {
					list.add(infos[i].getName());
				}
				// Names are sorted so the list is in alphabetical order whatever order the service
				// returns them in.
				Object[] arr = ConvUtil.toStringArray(list);
				Arrays.sort(arr);
				for (int i = 0; i < arr.length; i++) {
					attr.addItem(arr[i]);
				}
			} catch (Throwable t) {

			}
		}
	}

	// updateCombos empties the attribute combo, so the typed attribute text is saved before the
	// rebuild and written back afterwards.
	private FocusListener focusListener = new FocusAdapter() {

		public void focusLost(FocusEvent e) {
			JTextField attrField = (JTextField) attr.getEditor().getEditorComponent();
			String current = attrField.getText();
			updateCombos();
			attrField.setText(current);
		}

	};

	DropTargetListener dropListener = new DropTargetListener() {

		public void dragEnter(DropTargetDragEvent e) {

		}

		public void dropActionChanged(DropTargetDragEvent e) {

		}

		public void dragExit(DropTargetEvent e) {

		}

		public void dragOver(DropTargetDragEvent e) {

		}

		// The drop is accepted as a copy before the data is read. If the data is not a MOID, the
		// fields are left as they are, yet the drop is still reported complete.
		public void drop(DropTargetDropEvent e) {
			Transferable trans = e.getTransferable();
			e.acceptDrop(DnDConstants.ACTION_COPY);
			try {
				MOID moid = (MOID) trans
						.getTransferData(MOIDTransferable.moidFlavor);
				className.setText(moid.getClassname());
				String objectId = moid.getObjectId().toString();
				oid.setSelectedItem(objectId);
				// An "eqroot" object id selects the Managed Element aggregation; any other id
				// selects Object.
				if (objectId.equals("eqroot")) {
					aggType.setSelectedItem(ME);
				} else {
					aggType.setSelectedItem(OBJECT);
				}
				rid.setSelectedItem(moid.getResourceId().toString());
				// A dropped source switches the binding on and refreshes the combos for the new
				// object.
				setSelected(true);
				updateCombos();
			} catch (Exception ex) {

			}
			e.dropComplete(true);

		}

	};
}
