/*
 * Edits a table cell that stacks several items, one item at a time. The cell is split into equal
 * horizontal bands, one per entry in the inherited items array, and the editor that the table's
 * custom editor supplies for that item is laid over its band. A mouse motion listener on the table
 * records the last pointer y, which picks the starting band when editing begins; later clicks and
 * Tab switch bands. Committed inner edits are written back into items, and getCellEditorValue
 * stops editing and returns a clone of the wrapper.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CellWrapper;
import no.dravivio.client.gui.table.CustomEditor;
import no.dravivio.common.Logger;

/**
 * Custom Grid table cell editor that allows us to place several values on each
 * row.
 */
public class CellWrapperEditor extends CellWrapperRenderer implements TableCellEditor {

	// main table instance
	private AxxTable table;
	//current cell editor
	private TableCellEditor current;
	//current value
	private CellWrapper value;
	// current mouse y position
	private int mouse_y;
	// current cell rect
	private Rectangle rect;
	// height of each item within the cell
	private int rowHeight;
	// current row
	private int row;
	// current column
	private int column;
	// current cell
	private int cell;
	// current cell editor component
	private Component comp;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param table the main table instance.
	 */
	public CellWrapperEditor(AxxTable table) {
		this.table = table;
		// Tracks y in table coordinates, so it must be made cell-relative before use.
		table.addMouseMotionListener(mouseListener);
		addMouseListener(
			new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The event is on this component, so its y is already relative to the cell
					// top.
					showCell(CellWrapperEditor.this.table, e.getY());
				}
			}
							 );
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
												 boolean isSelected,
												 int row, int column) {
		this.row = row;
		this.column = column;
		getTableCellRendererComponent(table, (this.value = (CellWrapper) value),
			true, true, row, column);
		if (items.length > 0) {
			rect = table.getCellRect(row, column, true);
			// Integer division: a 60-pixel cell with 3 items gives bands of 20 pixels.
			rowHeight = rect.height / items.length;
			// Subtracting the cell's top turns the table-space mouse position into an offset
			// within the cell.
			showCell(table, mouse_y - rect.y);
		}
		return this;
	}

	private void showCell(JTable table, int y) {
		CustomEditor ed = ((AxxTable) table).getCustomEditor();
		// Cancels and detaches the previous inner editor so it cannot write into items after the
		// switch.
		if (current != null) {
			current.cancelCellEditing();
			current.removeCellEditorListener(cellEditorListener);
			comp.removeKeyListener(keyListener);
		}
		cell = 0;
		for (int i = 0; i < items.length; i++) {
			// Picks the last band whose top is at or above y; with 20-pixel bands, y=45 gives cell
			// 2, and a y past the bottom selects the last item.
			if (y >= (rowHeight * i)) {
				cell = i;
			}
		}
		current = ed.getEditor(table, items[cell], row, column);
		if (current != null) {
			comp = current.getTableCellEditorComponent(table, items[cell],
				true, row, column);
			removeAll();
			add(comp);
			// Positions the inner editor over its band, using the same rowHeight as the selection
			// loop.
			comp.setLocation(0, rowHeight * cell);
			comp.setSize(rect.width, rowHeight);
			comp.setVisible(true);
			current.addCellEditorListener(cellEditorListener);
			comp.addKeyListener(keyListener);
		}
	}

	/**
	 * Cancels current cell editing.
	 */
	public void cancelCellEditing() {
		if (current != null) {
			current.cancelCellEditing();
			current.removeCellEditorListener(cellEditorListener);
			comp.removeKeyListener(keyListener);
		}
		current = null;
	}

	public boolean isCellEditable(EventObject e) {
		return true;
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/**
	 * Requests current value changes to be stored and current editing to be
	 * stopped.
	 */
	public boolean stopCellEditing() {
		if (current != null) {
			current.stopCellEditing();
			current.removeCellEditorListener(cellEditorListener);
			comp.removeKeyListener(keyListener);
		}
		current = null;
		return true;
	}

	/**
	 * Returns a clone of the current cell wrapper.
	 */
	public Object getCellEditorValue() {
		// Stopping first lets a pending inner edit land in items before the wrapper is cloned.
		stopCellEditing();
		try {
			return value.clone();
		} catch (CloneNotSupportedException e) {
			Logger.getLogger().error("Unable to get editor value", e);
		}
		// If cloning fails, the live wrapper is returned instead of a copy.
		return value;
	}

	/**
	 * Listeners are ignored, so the table is not notified through this editor.
	 */
	public void addCellEditorListener(CellEditorListener l) {
	}

	public void removeCellEditorListener(CellEditorListener l) {
	}

	// editor listener
	private CellEditorListener cellEditorListener = new CellEditorListener() {

		public void editingCanceled(ChangeEvent e) {
			items[cell] = items[cell];
		}

		public void editingStopped(ChangeEvent e) {
			// update value
			if (current != null) {
				// Writes the committed inner value back into the item slot being edited.
				items[cell] = current.getCellEditorValue();
			}
		}

	};

	private MouseMotionListener mouseListener = new MouseMotionAdapter() {
		public void mouseMoved(MouseEvent e) {
			mouse_y = e.getY();
		}
	};

	private KeyListener keyListener = new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// Escape ends the whole cell edit through the table, not just the inner editor.
				table.editingCanceled(null);
			} else if (e.getKeyCode() == KeyEvent.VK_TAB) {
				// Tab on an item other than the last commits it and opens the next band; consuming
				// the event keeps the table from moving on.
				if( cell < items.length-1 ) {
					stopCellEditing();
					showCell(table, (cell+1) * rowHeight);
					e.consume();

				} else {
					// On the last item, Tab reaches the table, and mouse_y is reset so the next
					// edit starts on the first band.
					mouse_y = 0;
				}
			}
		}
	};

}
