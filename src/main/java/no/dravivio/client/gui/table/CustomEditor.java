/*
 * Delegating table cell editor that picks a concrete editor for each cell and forwards the editing
 * calls to it. getEditor looks for an editor by cell id and then by value class. The cell id is
 * the row id when the table direction is 1, and the column name otherwise. A PropertyConstraint
 * for that id can veto editing by returning no editor. getTableCellEditorComponent stores the
 * chosen editor in a field, and getCellEditorValue, stopCellEditing and cancelCellEditing then
 * delegate to it. A cell must therefore be opened for editing before those calls are made.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.spinner.NumberSpinnerComboBox;
import no.dravivio.client.util.StringUtil;
import no.dravivio.client.util.TooltipsUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;

public class CustomEditor extends AbstractCellEditor implements TableCellEditor {
	private static final long serialVersionUID = 5836216233594944401L;

	/**
	 * Editors keyed by cell id (a row id or a column name); getEditor consults this map before
	 * classEditors.
	 */
	protected HashMap<Object, TableCellEditor> idEditors = new HashMap<Object, TableCellEditor>();

	/**
	 * Editors keyed by the exact runtime class of the cell value, so a subclass value does not
	 * match an entry registered for its superclass.
	 */
	protected HashMap<Class<?>, TableCellEditor> classEditors = new HashMap<Class<?>, TableCellEditor>();

	/**
	 * When null, getEditor skips every constraint check and returns whatever editor it found.
	 */
	protected Map<Object, PropertyConstraint> constraints = null;

	/**
	 * Editor chosen by the most recent getTableCellEditorComponent call; null if that call found
	 * no editor or the table was not editable.
	 */
	private TableCellEditor editor;

	/**
	 * Default number of clicks needed to start editing; an editor implementing IAxxTableCellEditor
	 * overrides it for its own cells.
	 */
	private int clickCount = 2;

	private AxxExceptionTableCell exceptionEditor = new AxxExceptionTableCell();

	protected AxxTable table;
	protected TranslationManager translation = TranslationManager
			.getInstance();

	public CustomEditor(AxxTable table) {
		this.table = table;
	}

	public void addEditor(Object id, TableCellEditor editor) {
		idEditors.put(id, editor);
	}

	public void addEditor(Class<?> id, TableCellEditor editor) {
		classEditors.put(id, editor);
	}

	public Map<Class<?>, TableCellEditor> getClassEditors() {
		return classEditors;
	}

	public Map<Object, TableCellEditor> getIdEditors() {
		return idEditors;
	}

	public void setConstraints(Map constraints) {
		this.constraints = constraints;
	}

	public Map<Object, PropertyConstraint> getConstraints() {
		return constraints;
	}

	public TableCellEditor getEditor(JTable table, Object value, int row,
			int column) {
		if (value instanceof Exception)
			return exceptionEditor; // and no constraint checks needed here
		TableCellEditor editor = null;

		TableModel model = table.getModel();
		// The cast requires an AxxTable, and when the direction is 1 the model must be an
		// AxxAttributeTableModel.
		int dir = ((AxxTable) table).getDirection();
		Object id = null;
		if (dir == 1) {
			id = ((AxxAttributeTableModel) model).getRowId(row);
		} else {
			id = table.getColumnName(column);
		}

		editor = idEditors.get(id);
		//
		// Don't want to pick random editor for id property
		//
		if (editor == null && value != null && (dir != 1 || column != 0)) {
			editor = classEditors.get(value.getClass());
		}

		if (constraints != null) {
			PropertyConstraint pc = constraints.get(id);
			if (pc != null) {
				if (model instanceof AxxTableModel) {
					// A constrained cell loses its editor only when the property is neither
					// editable nor a hyperlink, unless it is creatable and the row is among the
					// model's added rows. A creatable but non-editable property therefore stays
					// editable in a newly added row.
					if (!pc.isCreatable()
							|| !((AxxTableModel) model).getAddedRows()
									.containsKey(
											((AxxTableModel) model).getRow(row)))
						if (!pc.isEditable() && !pc.isHyperlink())
							return null;
				} else {
					if (!pc.isEditable() && !pc.isHyperlink()) {
						return null;
					}
				}
			}

			// Runs even when pc is null, so a constraint-aware editor gets null constraints for
			// ids that have no entry.
			if (editor instanceof IAxxTableCellConstraints) {
				((IAxxTableCellConstraints) editor).setEditorConstraints(pc);
			}
		}
		return editor;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		if (((AxxTable) table).isEditable()) {

			// Ends any edit in progress on the table before a new delegate replaces the editor
			// field.
			table.editingStopped(null);

			editor = getEditor(table, value, row, column);

			Component comp = (editor != null ? editor
					.getTableCellEditorComponent(table, value, isSelected, row,
							column) : null);

			// The cast assumes every column of the table is a TooltipTableColumn.
			TooltipTableColumn tc = (TooltipTableColumn) table
					.getColumn(table.getColumnName(column));

			String tooltip = tc.getTooltip();
			// Tooltips are set only on JComponent editors, and never for AxxString or
			// AxxStepDouble values.
			if ((value == null
					|| (!(value instanceof AxxString) && !(value instanceof AxxStepDouble)))
					&& comp instanceof JComponent) {
				String formatedTooltip = StringUtil.getFormatedToolTip(tooltip,
						null);
				if (comp instanceof NumberSpinnerComboBox) {
					/**
					 * For the NumberSpinnerComboBox we want to expand on the
					 * tooltip text to include overall limits for the spinner
					 * values.
					 */
					NumberSpinnerComboBox nsc = (NumberSpinnerComboBox) comp;
					formatedTooltip = TooltipsUtil.getFormatedToolTip(
							translation.getString(tooltip),
							null,
							nsc.getLimitationDescription());
				}
				((JComponent) comp).setToolTipText(formatedTooltip);
			}
			return comp;
		}
		return null;
	}

	@Override
	public Object getCellEditorValue() {
		// Requires a prior getTableCellEditorComponent that found an editor.
		return editor.getCellEditorValue();
	}

	/**
	 * Decides which mouse and key events start editing in table cells.
	 */
	@Override
	public boolean isCellEditable(EventObject event) {

		if (event instanceof MouseEvent) {
			JTable table = (JTable) event.getSource();
			MouseEvent e = (MouseEvent) event;

			Point p = e.getPoint();
			int row = table.rowAtPoint(p);
			int col = table.columnAtPoint(p);
			int click = e.getClickCount();
			int count = clickCount;

			// The value is read through the model index so that reordered columns still resolve to
			// the right model column.
			Object value = table.getModel().getValueAt(row,
					table.getColumnModel().getColumn(col).getModelIndex());

			ListSelectionModel model = table.getSelectionModel();
			TableCellEditor editor = getEditor(table, value, row, col);

			if (editor instanceof IAxxTableCellEditor) {
				count = ((IAxxTableCellEditor) editor).getClickCountToStart();
			}
			// With the table unfocused and a two-click editor, a mouse click never starts editing.
			// On a selected row, one click fewer is enough: with count 2, a single click (1 >= 1)
			// starts editing, while an unselected row needs 2.
			if (!table.hasFocus() && count == 2) // start editing when table
													// gains focus
				return false;
			else if (model.isSelectedIndex(row) && click >= count - 1)
				return true; // avoid doing specified number of click events to
								// make already selected row editable.
			else if (click >= count)
				return true;
			else
				return false;

		} else if (event instanceof KeyEvent) {
			// Among key events, only Enter starts editing.
			return ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ENTER;
		}
		return false;
	}

	public boolean isCellEditable(int row, int column) {

		Object value = table.getModel().getValueAt(row,
				table.getColumnModel().getColumn(column).getModelIndex());

		TableCellEditor editor = getEditor(table, value, row, column);
		// Uses the table passed to the constructor; a cell is editable exactly when getEditor
		// yields a non-null editor.
		return editor != null;

	}

	public void setClickCountToStart(int count) {
		clickCount = count;
	}

	@Override
	public boolean stopCellEditing() {
		// The delegate can veto stopping, for example on invalid input, and the event is then not
		// fired.
		if (editor != null && !editor.stopCellEditing())
			return false;
		return super.stopCellEditing();
	}

	@Override
	public void cancelCellEditing() {
		// The delegate is cancelled first, and then the superclass notifies listeners.
		if (editor != null)
			editor.cancelCellEditing();
		super.cancelCellEditing();
	}

}
