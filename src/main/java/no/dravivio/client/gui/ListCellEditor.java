package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.CellEditor;
import javax.swing.JList;

/**
 * Editor of the cells of an {@link AxxList}.
 */
public interface ListCellEditor extends CellEditor
{
	/**
	 * Gets the component editing a value of the list.
	 * @param list the list
	 * @param value the value of the cell
	 * @param isSelected true if the cell is selected
	 * @param index the index of the cell
	 * @return the component to put over the cell
	 */
	public Component getListCellEditorComponent(JList list, Object value, boolean isSelected, int index);
}
