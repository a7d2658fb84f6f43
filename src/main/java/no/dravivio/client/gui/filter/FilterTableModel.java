package no.dravivio.client.gui.filter;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.gui.table.AxxAttributeTableModel;

/**
 * The rows of a {@link TableFilterPanel}: the id of each filter row (column 0) and its value
 * (column 1), which the user may edit; the panel's table runs down the rows, so its renderer and
 * editor take a row's id from the attribute table model's getRowId.
 */
public class FilterTableModel extends AxxAttributeTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "Field", "Value" };

	/**
	 * Each row is {id, value}, and a column index picks the element, so COLUMNS must keep exactly
	 * two entries.
	 */
	private List<Object[]> rows = new ArrayList<Object[]>();
	private boolean editable = true;

	/**
	 * Adds a row after the others.
	 * @param id The id of the row.
	 * @param value Its value.
	 */
	public void add(String id, Object value) {
		rows.add(new Object[] { id, value });
		// The index is taken after the add, so it is the new last row.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Removes all rows, told as a change of the whole table: the panel's listener reads the row an
	 * event names, which a deleted row no longer is.
	 */
	public void removeAll() {
		// The size is read before clearing, and an already empty model fires no event.
		int num = rows.size();
		rows.clear();
		if (num > 0) {
			fireTableStructureChanged();
		}
	}

	/**
	 * @param editable true to let the user edit the values.
	 */
	public void setEditable(boolean editable) {
		// No event is fired. The flag takes effect the next time the table asks whether a cell may
		// be edited.
		this.editable = editable;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Class getColumnClass(int column) {
		return column == 0 ? String.class : Object.class;
	}

	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	public void setValueAt(Object value, int row, int column) {
		rows.get(row)[column] = value;
		// Code may set either column here. Only the user is limited by isCellEditable.
		fireTableCellUpdated(row, column);
	}

	public boolean isCellEditable(int row, int column) {
		// The id column is never editable, whatever the flag.
		return column == 1 && editable;
	}
}
