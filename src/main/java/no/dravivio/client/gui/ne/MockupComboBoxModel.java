package no.dravivio.client.gui.ne;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Combo box model over a vector of items that subclasses may reach directly
 * ({@link #objects}), for models that keep placeholder entries such as "No item selected".
 * The first item added to an empty model becomes the selected one.
 */
public class MockupComboBoxModel extends AbstractListModel implements MutableComboBoxModel {

	private static final long serialVersionUID = 1L;

	/** The items, in the order shown. */
	protected Vector objects;
	/** The selected item, may be null. */
	protected Object selectedObject;

	/**
	 * @param v The items; the model works on this vector. The first one is selected.
	 */
	public MockupComboBoxModel(Vector v) {
		// The given vector is kept, not copied, so changes made to it outside the model fire no
		// events.
		objects = v;
		if (getSize() > 0) {
			selectedObject = getElementAt(0);
		}
	}

	public void setSelectedItem(Object anObject) {
		// The selection changes and fires only when the new item differs by equals, so choosing
		// the current item again is silent. The range -1 to -1 marks a change of selection rather
		// than of items.
		if ((selectedObject != null && !selectedObject.equals(anObject))
			|| (selectedObject == null && anObject != null)) {
			selectedObject = anObject;
			fireContentsChanged(this, -1, -1);
		}
	}

	public Object getSelectedItem() {
		return selectedObject;
	}

	public int getSize() {
		return objects.size();
	}

	public Object getElementAt(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < objects.size() ? objects.elementAt(index) : null;
	}

	/**
	 * @return The index of the item, -1 when the model does not hold it.
	 */
	public int getIndexOf(Object anObject) {
		return objects.indexOf(anObject);
	}

	public void addElement(Object anObject) {
		objects.addElement(anObject);
		fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
		// Only the first non-null item added to an empty model with no selection is selected.
		if (objects.size() == 1 && selectedObject == null && anObject != null) {
			setSelectedItem(anObject);
		}
	}

	public void insertElementAt(Object anObject, int index) {
		objects.insertElementAt(anObject, index);
		// Inserting never changes the selection, even when the model was empty.
		fireIntervalAdded(this, index, index);
	}

	/**
	 * Removes the item at the index; when it was the selected one, its neighbour is selected.
	 */
	public void removeElementAt(int index) {
		// The item is compared by identity, so an equal but different object is not seen as the
		// selected one.
		if (getElementAt(index) == selectedObject) {
			// The neighbour is chosen before the item is removed, while the indexes still hold. At
			// index 0 the next item is chosen, or null if it was the only one; elsewhere the item
			// before it is chosen.
			if (index == 0) {
				setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
			} else {
				setSelectedItem(getElementAt(index - 1));
			}
		}
		objects.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object anObject) {
		int index = objects.indexOf(anObject);
		if (index != -1) {
			removeElementAt(index);
		}
	}
}
