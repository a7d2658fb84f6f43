/*
 * Combo box of equipment entries backed by NeComboBoxModel and drawn with ComboBoxRenderer. A
 * listener on the model selects the first entry when items are added or removed while nothing is
 * selected. getSelectedNE reports only MOID selections; any other item gives null. cleanUp
 * detaches the listener and cleans up the model if it supports that.
 */
package no.dravivio.client.appl.xc;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import no.dravivio.client.gui.ne.ComboBoxRenderer;
import no.dravivio.client.gui.ne.NeComboBoxModel;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;

public class AxxNeComboBox extends JComboBox implements ICleanUp {
	private static final long serialVersionUID = -4046016884765532613L;

	private NeComboBoxModel model = null;
	private ListDataListener dataListener = new ListDataListener() {
		private void ensureSelection() {
			// Only a MOID at index 0 is auto-selected; a non-MOID first entry leaves the box
			// unselected.
			Object value = model.getElementAt(0);
			if (getSelectedNE() == null && value instanceof MOID) {
				setSelectedItem(value);
			}
		}

		public void intervalAdded(ListDataEvent e) {
			ensureSelection();
		}

		public void intervalRemoved(ListDataEvent e) {
			ensureSelection();
		}

		// Content changes alone do not trigger an automatic selection.
		public void contentsChanged(ListDataEvent e) {
		}
	};
	
	public AxxNeComboBox(String feature) {
		this(feature, null);
	}

	public AxxNeComboBox(String feature, String[] equipmentType) {
		this(feature, equipmentType, false, null);
	}

	public AxxNeComboBox(String feature, String[] equipmentType, boolean keepNoItemSelected, String noItemText) {
		setRenderer(new ComboBoxRenderer());
		// The one-argument model constructor is used only when there is no equipment filter and
		// no-selection mode is off; otherwise all four settings go to the model.
		if (!keepNoItemSelected && equipmentType == null) {
			model = new NeComboBoxModel(feature);
		} else {
			model = new NeComboBoxModel(feature, equipmentType, keepNoItemSelected, noItemText);
		}
		setModel(model);
		model.addListDataListener(dataListener);
		setMaximumRowCount(25);
	}

	public MOID getSelectedNE() {
		Object value = getSelectedItem();
		if (value instanceof MOID) {
			return (MOID) getSelectedItem();
		}
		return null;
	}

	/**
	 * Sets the selected equipment.
	 * @param moid The MOID can be null, in which case the first entry of the model is selected.
	 * A MOID that is not in the model is ignored.
	 */
	public void setSelectedNe(MOID moid) {
		Object o = moid;
		if (o == null && model.getSize() > 0) {
			Object item = model.getElementAt(0);
			model.setSelectedItem(item);
			super.setSelectedItem(item);
		} else if (o != null && model.getIndexOf(o) != -1) {
			try
			{
				// The MOID is wrapped as a GUIMOID before selection. Any exception during wrapping
				// or selection is swallowed, leaving the previous selection in place.
				if (!(o instanceof GUIMOID)) {
					o = GUIMOID.getInstance((MOID) o);
				}
				super.setSelectedItem(o);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	public void cleanUp() {
		model.removeListDataListener(dataListener);
		if (model instanceof ICleanUp) {
			((ICleanUp) model).cleanUp();
		}
	}
}
