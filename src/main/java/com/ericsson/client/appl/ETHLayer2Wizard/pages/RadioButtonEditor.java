package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer and editor for a table column whose cells hold radio buttons: the button of the cell
 * is itself drawn and edited, so a click selects it (and its button group) directly.
 */
class RadioButtonEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    /**
     * The button group of a cell is its own, so the same button object is both drawn and edited.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The button being edited, or null when no cell is edited.
     */
    private AbstractButton button;

    /**
     * Draws the button of the cell in place; a click on it goes through the editor below.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // Cells that hold no button are left empty.
        if (!(value instanceof AbstractButton)) {
            return null;
        }
        AbstractButton b = (AbstractButton) value;
        // Opaque so the selection background set next is painted behind the button.
        b.setOpaque(true);
        b.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return b;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (!(value instanceof AbstractButton)) {
            return null;
        }
        // Drops the listener from any earlier button first, so only the button now edited ends
        // editing.
        stopListening();
        button = (AbstractButton) value;
        button.addActionListener(this);
        return button;
    }

    public Object getCellEditorValue() {
        AbstractButton b = button;
        // Editing is over once the value is taken, so the button stops reporting clicks to this
        // editor.
        stopListening();
        return b;
    }

    /**
     * Editing ends as soon as the button is clicked, so the table shows the new selection.
     */
    public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
    }

    /**
     * Safe to call when nothing is edited; it then does nothing.
     */
    private void stopListening() {
        if (button != null) {
            button.removeActionListener(this);
            button = null;
        }
    }
}
