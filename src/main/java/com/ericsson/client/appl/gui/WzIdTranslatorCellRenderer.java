package com.ericsson.client.appl.gui;

import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.gui.table.AxxTableRendererEditor;

/**
 * Read-only cell of the wizard tables that shows an integer id as the name
 * {@link #translate(int)} gives for it.
 */
public abstract class WzIdTranslatorCellRenderer extends AxxTableRendererEditor {

    private static final long serialVersionUID = 1L;

    /**
     * The value of the cell being "edited"; it is given back unchanged.
     */
    private Object value;

    /**
     * @return the name shown for the id
     */
    protected abstract String translate(int id);

    public String getText(Object value) {
        // Any Number is cut to an int, e.g. 3.9 becomes 3. Other values, null included, get the
        // superclass text.
        if (value instanceof Number) {
            return translate(((Number) value).intValue());
        }
        return super.getText(value);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The editor is the renderer drawn selected and focused. The stored value is given back,
        // so editing never changes the cell.
        this.value = value;
        return getTableCellRendererComponent(table, value, true, true, row, column);
    }

    public Object getCellEditorValue() {
        return value;
    }
}
