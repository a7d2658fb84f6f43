package com.ericsson.client.appl.gui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.table.AxxComboTableCell;

/**
 * Enum combo cell of the wizard tables that is drawn disabled where the given model does not let
 * the cell be edited.
 */
public class WzComboTableCell extends AxxComboTableCell {

    private static final long serialVersionUID = 1L;

    private TableModel model;

    /**
     * @param model the model asked whether a cell can be edited
     */
    public WzComboTableCell(TableModel model) {
        this.model = model;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Unlike the check box cell, an empty value is still drawn enabled where the model allows
        // editing.
        c.setEnabled(isEditable(model, table, row, column));
        return c;
    }

    /**
     * Also used by {@link WzBooleanRendererEditor}.
     *
     * @return true if the model lets the cell at the given view row and column be edited
     */
    static boolean isEditable(TableModel model, JTable table, int row, int column) {
        // row and column are view indices. They are converted through this table, so a sorted,
        // filtered or reordered table asks about the right model cell. The model must have this
        // table's rows and columns.
        return model.isCellEditable(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
    }
}
