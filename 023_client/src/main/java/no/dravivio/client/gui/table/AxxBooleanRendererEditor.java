/*
 * Supplies one boolean toggle component for table cells, list cells and forms, switching the
 * shared field check between a flat and a normal checkbox. Each public component method points
 * check at the button it needs and then loads the selected state into it. The editor path stores
 * the table and the starting value. A mouse release on either button then ends the edit, and
 * getCellEditorValue reports the result. The form path stores the property constraint, which the
 * flat button's setEnabled override reads to stay disabled.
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

public class AxxBooleanRendererEditor extends AxxTableRendererEditor implements ListCellRenderer, IFormEditor {
	// stays disabled while the form constraint is not editable
	protected AxxFlatCheckbox flatCheck = new AxxFlatCheckbox() {
		// pc is null until getFormComponent sets it, so in table and list use the requested state
		// passes through unchanged.
		public void setEnabled(boolean enable) {
			if (pc != null && pc.isEditable() == false) {
				enable = false;
			}
			super.setEnabled(enable);
		}
	};

	protected AxxCheckBox normalCheck = new AxxCheckBox();
	
	/**
	 * Every component method reassigns this, so listeners added through addActionListener stay on
	 * whichever button was current when they were added.
	 */
	protected JToggleButton check = flatCheck;
	private Boolean value;
	private JTable table;
	private boolean installTableLF = true;
	private PropertyConstraint pc;

	public AxxBooleanRendererEditor() {
		// The button this hook creates is only reachable through getComponent or addActionListener
		// until the first render, edit or form call replaces it.
		instansiateToggleButton();
		normalCheck.setBorder(null);
		// table is set only in getTableCellEditorComponent, so clicks made while the button serves
		// as a renderer or form field do not stop any edit.
		flatCheck.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (table != null) {
					table.editingStopped(null);
				}
			}     
		});
		normalCheck.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (table != null) {
					table.editingStopped(null);
				}
			}     
		});
	}

	/**
	 * Overridable hook called from the constructor.
	 */
	protected void instansiateToggleButton() {
		check = new AxxCheckBox();
	}
	
	private void installTableLF() {
		// This is a one-time setup, since the flag is cleared after the first call; later calls
		// only reset the per-cell border and state.
		if (installTableLF) {
			check.setOpaque(true);
			check.setBorderPainted(true);
			if (check instanceof AxxFlatCheckbox) {
				((AxxFlatCheckbox)check).setInsets(INSETS);
			}
			check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
			check.setRequestFocusEnabled(false);
			installTableLF = false;
		}
	}

	/**
	 * Casts check, so it throws ClassCastException unless check currently holds an
	 * AxxFlatCheckbox.
	 */
	protected void specificInstallTableLF() {
		((AxxFlatCheckbox)check).setInsets(INSETS);
	}
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// A null cell renders unchecked.
		boolean val = value != null ? ((Boolean)value).booleanValue() : false;

				check = flatCheck;
			
		installTableLF();
		((AxxTable)table).setRendererColors(check, row, isSelected);
		check.setSelected(val);
		// rConstraints comes from the superclass; when it is set, the box is enabled only if it is
		// both enabled and editable.
		if (rConstraints != null) {
			check.setEnabled(rConstraints.isEnabled() && rConstraints.isEditable());
		} else {
			check.setEnabled(value != null);
		}
		
		// When the cell has focus but is unselected or cell focus is off, the border left by the
		// previous call stays in place.
		if (!hasFocus) {
			check.setBorder(GUIConstants.NO_CELL_BORDER);
		} else if (isSelected && ((AxxTable)table).isShowCellFocus()) {
			check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
		}

		return check;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		check = flatCheck;
		
		installTableLF();

		this.value =(Boolean)value;
		this.table = table; 
		// The editor is always drawn in selection colours with the focus border, whatever
		// isSelected says.
		check.setBackground(AxxTable.SELECTION_BACKGROUND);
		check.setForeground(AxxTable.SELECTION_FOREGROUND);
		check.setBorder(GUIConstants.FOCUS_CELL_BORDER);
		check.setSelected(value != null ? this.value.booleanValue() : false);
		
		PropertyConstraint pc = null;
		
		// get the constraints
		if (((AxxTable)table).getDirection() == 1) {
			pc = ((AxxTableModel)table.getModel()).getPropertyConstraint(row, column);
		} else {
			String col = ((AxxTableModel)((AxxTable)table).getModel()).getColumnName(column);
			Map constraints = ((AxxTableModel)table.getModel()).getConstraints();
			if (constraints != null) {
				pc = (PropertyConstraint)constraints.get(col); 
			}
		}

		// Without a constraint a null cell cannot be toggled, matching the renderer.
		if (pc != null) {
			check.setEnabled(pc.isEnabled());
		} else {
			check.setEnabled(value != null);
		}		
		return check;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Example: a start value of TRUE with the box unchecked returns a new FALSE, and an
		// unchanged box returns the original instance; a null start value returns null whatever
		// the box shows.
		if (value != null) {
			if (check.isSelected() != value.booleanValue()) {
				return new Boolean(check.isSelected());
			}
		}
		return value;
	}
	
	public int getClickCountToStart() {
		// A single click starts editing, so one click both opens the editor and toggles the box.
		return 1;
	}

	public JToggleButton getComponent() {
		return check;
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
		this.value =(Boolean)value;
		check = flatCheck;
		// Unboxes without a null check, so list values must be non-null Booleans.
		check.setSelected(((Boolean)value).booleanValue());
		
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
	

	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		pc = node.getPropertyConstraint();
		// An editable constraint gets the normal checkbox; otherwise the flat one, which its
		// setEnabled override keeps disabled.
		if (pc != null && pc.isEditable()) {
			check = normalCheck;
		} else {
			check = flatCheck;
		}
		// Transparent so that the form container's background shows through.
		check.setOpaque(false);
		
		this.value = (Boolean)value;
		// A null value clears the selected state.
		check.setSelected(value != null ? ((Boolean)value).booleanValue() : false);
		
		return check;
	}

}
