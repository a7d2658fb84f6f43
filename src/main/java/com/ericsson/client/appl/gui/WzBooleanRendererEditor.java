package com.ericsson.client.appl.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.table.AxxBooleanRendererEditor;

/**
 * Check box cell of the wizard tables that is drawn disabled where the given model does not let
 * the cell be edited.
 */
public class WzBooleanRendererEditor extends AxxBooleanRendererEditor {

    private static final long serialVersionUID = 1L;

    /**
     * Asked in place of the table's own model.
     */
    private TableModel model;

    /**
     * @param model the model asked whether a cell can be edited
     */
    public WzBooleanRendererEditor(TableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // An empty cell is drawn disabled even where the model allows editing. Editability is
        // asked with model indices, so it stays right in a sorted or rearranged table.
        c.setEnabled(value != null && WzComboTableCell.isEditable(model, table, row, column));
        return c;
    }
}
