/*
 * Shows and edits one Boolean as a check box in table cells, list cells and forms, using two
 * shared boxes and pointing the `check` field at one of them on every call. The table and list
 * calls pick `flatCheck`; the form call picks `normalCheck` for editable constraints and
 * `flatCheck` otherwise. `addActionListener`, `removeActionListener` and `getComponent` act on
 * whichever box the last call chose, so call order matters. The table editor call stores the cell
 * value and table; a mouse release on either box then ends editing, and `getCellEditorValue`
 * compares the box against the stored value.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;

import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.client.gui.AxxFlatCheckbox;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;

/**
 * Renders and edits booleans in tables, lists and forms.
 */
public class AxxBooleanRendererEditor extends AxxTableRendererEditor implements ListCellRenderer, IFormEditor {

	/**
	 * Whenever the form constraint in `pc` is present and not editable, this box forces itself
	 * disabled, so no later `setEnabled(true)` can turn it back on.
	 */
	protected AxxFlatCheckbox flatCheck = new AxxFlatCheckbox() {
		public void setEnabled(boolean enable) {
			if (pc != null && !pc.isEditable()) {
				enable = false;
			}
			super.setEnabled(enable);
		}
	};
	
	protected AxxCheckBox normalCheck = new AxxCheckBox();
	
	/**
	 * Shared by every getter below; each one reassigns it before configuring, so it is only
	 * meaningful right after such a call.
	 */
	protected JToggleButton check = flatCheck;
	
	private Boolean value;
	private JTable table;
	
	/**
	 * One-shot flag: the table look is applied once per instance, on the first table render or
	 * edit.
	 */
	private boolean installTableLF = true;
	
	/**
	 * Set only by `getFormComponent`; the editor method uses its own local constraint, not this
	 * field.
	 */
	private PropertyConstraint pc;
	
	public AxxBooleanRendererEditor() {
		super();
		// The box set here is replaced by the first get*Component call.
		instansiateToggleButton();

		normalCheck.setBorder(null);
		final AxxBooleanRendererEditor editor = this;
		flatCheck.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// stop editing both on the table and on this editor
				if (table != null) {
					table.editingStopped(null);
					editor.fireEditingStopped();
				}
			}
		});
		normalCheck.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				// stop editing both on the table and on this editor
				if (table != null) {
					table.editingStopped(null);
					editor.fireEditingStopped();
				}
			}
		});
	}


	protected void instansiateToggleButton() {
		check = new AxxCheckBox();
	}
	
	private void installTableLF() {
		// Both table getters set `check` to `flatCheck` before calling this, so the one-time
		// styling lands on `flatCheck`.
		if (installTableLF) {
			check.setOpaque(true);
			check.setBorderPainted(true);
			if (check instanceof AxxFlatCheckbox) {
				((AxxFlatCheckbox) check).setInsets(INSETS);
			}
			check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
			check.setRequestFocusEnabled(false);
			installTableLF = false;
		}
	}

	protected void specificInstallTableLF() {
		((AxxFlatCheckbox) check).setInsets(INSETS);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// A null cell is shown unchecked.
		boolean val = value != null ? ((Boolean) value).booleanValue() : false;
		
		check = flatCheck;
		installTableLF();
		
		((AxxTable) table).setRendererColors(check, row, isSelected);
		check.setSelected(val);

		if (rConstraints != null) {
			check.setEnabled(rConstraints.isEnabled() && rConstraints.isEditable());
		} else {
			// Without renderer constraints a null cell is drawn disabled, while any Boolean cell
			// is enabled.
			check.setEnabled(value != null);
		}
		
		// check cell focus
		if (!hasFocus) {
			// The component is reused across cells, so the border must be reset on every call.
			check.setBorder(GUIConstants.NO_CELL_BORDER);
		} else if (isSelected && ((AxxTable) table).isShowCellFocus()) {
			check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
		}
		
		return check;

	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		check = flatCheck;
		installTableLF();
		
		// Kept so `getCellEditorValue` can tell whether the user toggled the box.
		this.value = (Boolean) value;
		this.table = table;

		check.setBackground(AxxTable.SELECTION_BACKGROUND);
		check.setForeground(AxxTable.SELECTION_FOREGROUND);
		check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
		
		check.setSelected(value != null ? (this.value).booleanValue() : false);
		
		//check enabled status
		PropertyConstraint pc = null;
		// In direction 1 the constraint is looked up per cell; otherwise the column name keys the
		// model's constraint map.
		if (((AxxTable) table).getDirection() == 1) {
			pc = ((AxxTableModel)table.getModel()).getPropertyConstraint(row, column);
		} else {
			String col = ((AxxTableModel) ((AxxTable) table).getModel()).getColumnName(column);
			Map constraints = (((AxxTableModel) table.getModel()).getConstraints());
			if (constraints != null) {
				pc = (PropertyConstraint) constraints.get(col);
			}
		}
		// With no constraint a null cell cannot be toggled, matching the renderer.
		if (pc != null) {
			check.setEnabled(pc.isEnabled());
		} else {
			check.setEnabled(value != null);
		}

		return check;
	}

	public Object getCellEditorValue() {
		// A new Boolean is returned only when a non-null value was toggled: TRUE unchecked gives
		// FALSE, while a null cell stays null whatever the box shows.
		if (value != null && check.isSelected() != value.booleanValue()) {
			return new Boolean(check.isSelected());
		}
		return value;
	}

	/**
	 * Returns how many mouse clicks are needed to start editing a cell value.
	 */

	public int getClickCountToStart() {
		return 1;
	}
	
	public JToggleButton getComponent() {
		return check;
	}
	public Component getListCellRendererComponent(JList list, Object value,
		   int index, boolean isSelected, boolean hasFocus) {
		this.value = (Boolean) value;
		
		check = flatCheck;
		// Unlike the table calls, this does not apply the one-time table look.
		check.setSelected(((Boolean) value).booleanValue());
		// check cell focus
		if (!hasFocus) {
			check.setBorder(GUIConstants.NO_CELL_BORDER);
		} else {
			check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
		}

		return check;
	}

	public void addActionListener(ActionListener l) {
		check.addActionListener(l);
	}
	
	public void removeActionListener(ActionListener l) {
		check.removeActionListener(l);
	}


	public JComponent getFormComponent(Component c, AxxFormModel model, AxxFormNode node, Object value) {		
		pc = node.getPropertyConstraint();

		if (pc != null && pc.isEditable()) {
			// `normalCheck` is used only for an editable constraint; a missing or read-only
			// constraint gets `flatCheck`, which is forced disabled when the constraint is
			// read-only.
			check = normalCheck;
		} else {
			check = flatCheck;
		}
		
		// Non-opaque so the form's background shows through the box.
		check.setOpaque(false);
		
		// A non-Boolean value clears the stored value and the box selection.
		if (value != null && value instanceof Boolean) {
			this.value = (Boolean) value;
			check.setSelected(value != null ? ((Boolean) value).booleanValue() : false);
		} else {
			this.value = null;
			check.setSelected(false);
		}

		return (JComponent) check;
	}	

	
}
