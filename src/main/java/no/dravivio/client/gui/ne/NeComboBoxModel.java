/*
 * List model of the root MOIDs returned by BSLookup, each wrapped as GUIMOID, sorted at load, and
 * filtered on entry by optional equipment types and feature. It registers with MgtUtil to add and
 * remove entries as elements appear and vanish, so cleanUp must be called to unregister. A
 * placeholder string fills the list when it would otherwise be empty, or stays at the top when
 * keepNoItemSelected is set.
 */
package no.dravivio.client.gui.ne;

import java.util.Arrays;
import java.util.Vector;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.NeListener;
import no.dravivio.common.ICleanUp;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * List model for a combobox filled with all available MOIDs. Optionally
 * filtered by feature and/or equipment type.
 */
public class NeComboBoxModel extends MockupComboBoxModel implements ICleanUp {
	private String NO_ITEMS = "No item selected";

	private String feature = null;
	private String[] equipmentTypes = null;
	private boolean keepNoItemSelected;
	/**
	 * Keeps the list in step with MgtUtil notifications; an element already present is not added
	 * twice.
	 */
	private NeListener neListener = new NeListener() {
		public void addNe(MOID ne) {
			if (getIndexOf(ne) == -1) {
				addElement(ne);
			}
		}

		public void removeNe(MOID ne) {
			removeElement(ne);
		}
	};

	public NeComboBoxModel() {
		this(null);
	}

	public NeComboBoxModel(String feature) {
		this(feature, null);
	}

	public NeComboBoxModel(String feature, String[] equipmentTypes) {
		this(feature, equipmentTypes, false, null);
	}

	public NeComboBoxModel(String feature, String[] equipmentTypes, boolean keepNoItemSelected, String keepNoItemSelectedText) {
		super(new Vector());
		this.feature = feature;
		this.equipmentTypes = equipmentTypes;
		this.keepNoItemSelected = keepNoItemSelected;
		if (keepNoItemSelectedText != null) {
			NO_ITEMS = keepNoItemSelectedText;
		}
		MgtUtil.getInstance().addNeListener(neListener);
		MOIDList list = BSLookup.getNeRoots();
		Object[] array = new Object[list.size()];
		for (int i = 0; i < list.size(); i++) {
			array[i] = GUIMOID.getInstance(list.getMOID(i));
		}
		Arrays.sort(array);
		// Reads as keepNoItemSelected || (size 0 && no roots): the placeholder goes in when
		// requested or when there is nothing to show.
		if (keepNoItemSelected || getSize() == 0 && array.length == 0) {
			addElement(NO_ITEMS);
		}
		for (int i = 0; i < array.length; i++) {
			if (getIndexOf(array[i]) == -1) {
				addElement(array[i]);
			}
		}
	}

	public void cleanUp() {
		MgtUtil.getInstance().removeNeListener(neListener);
	}

	public String getFeature() {
		return feature;
	}

	public void addElement(Object item) {
		if (item instanceof MOID && !(item instanceof GUIMOID)) {
			item = GUIMOID.getInstance((MOID) item);
		}
		if (equipmentTypes != null && item instanceof MOID) {
			MOID ne = (MOID) item;
			// An item is kept only if its equipment type equals one of the listed types and, when
			// a feature is set, that feature is enabled on it. The loop stops after the first
			// matching type.
			String eType = MgtUtil.getInstance().getMgtService().getEquipmentType(ne.getResourceId());
			for (int i = 0; i < equipmentTypes.length; i++) {
				String s = equipmentTypes[i];
				if (s.equals(eType)) {
					if (feature != null) {
						if (MgtUtil.getInstance().isAnyFeatureEnabled(ne, feature)) {
							super.addElement(item);
							// Drops a selected placeholder once the first real entry arrives:
							// [placeholder] plus ne1 gives size 2, so index 0 is removed and [ne1]
							// remains.
							if (!keepNoItemSelected && getSize() == 2 && getSelectedItem() instanceof String) {
								removeElementAt(0);
							}
						}
					} else {
						super.addElement(item);
						if (!keepNoItemSelected && getSize() == 2 && getSelectedItem() instanceof String) {
							removeElementAt(0);
						}
					}
					return;
				}
			}
		} else {
			if (item instanceof String) {
				super.addElement(item);
			} else if (feature != null) {
				if (MgtUtil.getInstance().isAnyFeatureEnabled((MOID) item, feature)) {
					super.addElement(item);
					if (!keepNoItemSelected && getSize() == 2 && getSelectedItem() instanceof String) {
						removeElementAt(0);
					}
				}
			} else {
				super.addElement(item);
				if (!keepNoItemSelected && getSize() == 2 && getSelectedItem() instanceof String) {
					removeElementAt(0);
				}
			}
		}
	}

	public void removeElement(Object anObject) {
		super.removeElement(anObject);
		// Refills the placeholder so the list never stays empty.
		if (getSize() == 0) {
			addElement(NO_ITEMS);
		}
	}

	public void removeElementAt(int index) {
		// Removal happens only when a MOID or a String is selected. With a string selected, the
		// first backing entry is removed directly instead of the requested index.
		Object value = getSelectedItem();
		if (value instanceof MOID) {
			super.removeElementAt(index);
		} else if (value instanceof String) {
			objects.remove(0);
		}
	}
}
