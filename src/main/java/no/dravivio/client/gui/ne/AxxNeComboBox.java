/*
 * Combo box listing MOID values from a NeComboBoxModel, which fills and filters the list. A
 * listener on the model selects the first entry after items are added or removed, as long as no
 * MOID is selected. Call cleanUp when discarding the box so the listener and the model's own
 * registration are removed.
 */
package no.dravivio.client.gui.ne;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;

/**
 * JComboBox for list of MOID's. Use <b>setSelectedNe()</b> and <b>
 * getSelectedNE()</b> for setting/getting selected Moid.
 */
public class AxxNeComboBox extends JComboBox implements ICleanUp {
	private NeComboBoxModel model = null;
	private ListDataListener dataListener = new ListDataListener() {
		private void ensureSelection() {
			Object value = model.getElementAt(0);
			// Only a MOID in the first slot is selected, so a placeholder string never becomes the
			// selection this way.
			if (getSelectedNE() == null && value instanceof MOID) {
				setSelectedItem(value);
			}
		}

		@Override
		public void intervalAdded(ListDataEvent e) {
			ensureSelection();
		}

		@Override
		public void intervalRemoved(ListDataEvent e) {
			ensureSelection();
		}

		@Override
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
		// The full model constructor is needed only for a type filter or a placeholder entry.
		if (keepNoItemSelected || equipmentType != null) {
			model = new NeComboBoxModel(feature, equipmentType, keepNoItemSelected, noItemText);
		} else {
			model = new NeComboBoxModel(feature);
		}
		setModel(model);
		model.addListDataListener(dataListener);
		setMaximumRowCount(25);
	}

	public MOID getSelectedNE() {
		Object value = getSelectedItem();
		// Returns null while a non-MOID entry, such as the placeholder text, is selected.
		return value instanceof MOID ? (MOID) getSelectedItem() : null;
	}

	public void setSelectedNe(MOID moid) {
		// Null selects the first entry, which may be the placeholder; an identifier not in the
		// list is ignored.
		if (moid == null && model.getSize() > 0) {
			Object item = model.getElementAt(0);
			model.setSelectedItem(item);
			super.setSelectedItem(item);
		} else if (moid == null || model.getIndexOf(moid) == -1) {
			return;
		} else {
			try {
				// Wrapped as GUIMOID to match the form the model stores its entries in.
				if (!(moid instanceof GUIMOID)) {
					moid = GUIMOID.getInstance(moid);
				}
				super.setSelectedItem(moid);
			} catch (Exception e) {
				// Do nothing.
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
