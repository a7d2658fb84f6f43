package com.ericsson.client.appl.gui;

import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.gui.table.AxxTableStringCell;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxValue;

/**
 * Text cell of the wizard tables that shows its value followed by a unit, such as "20 ms". The
 * unit is not part of the edited text; the text is given back as a value of the edited value's
 * type (an AxxValue keeps its constraint), or the old value if it cannot be read.
 */
public class WzPrefixSuffixEditor extends AxxTableStringCell {

    private static final long serialVersionUID = 1L;

    private String suffix;

    /**
     * The value the editor was started with.
     */
    private Object editValue;

    /**
     * @param suffix the text shown after the value
     */
    public WzPrefixSuffixEditor(String suffix) {
        // A null suffix becomes the empty string so the rendered text never ends in "null".
        this.suffix = suffix == null ? "" : suffix;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (value != null) {
            // The unit is appended only to a non-null value, e.g. "20" and " ms" give "20 ms"; a
            // null value keeps the text the superclass set.
            label.setText(getText(value) + suffix);
        }
        return c;
    }

    /**
     * An AxxInteger is valid when its constraint allows it.
     */
    protected boolean isValid(Object value) {
        return !(value instanceof AxxInteger) || ((AxxInteger) value).isLegal();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        editValue = value;
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public Object getCellEditorValue() {
        String text = textField.getText().trim();
        // The trimmed unit is stripped when the user typed it too, so "20 ms" and "20" both read
        // as 20.
        String unit = suffix.trim();
        if (unit.length() > 0 && text.endsWith(unit)) {
            text = text.substring(0, text.length() - unit.length()).trim();
        }
        try {
            if (editValue instanceof AxxValue) {
                // setValue works on the clone, not on editValue, so a failed read can still give
                // back editValue.
                AxxValue value = (AxxValue) ((AxxValue) editValue).clone();
                value.setValue(text);
                return value;
            }
            if (editValue instanceof Integer) {
                return Integer.valueOf(text);
            }
        } catch (RuntimeException e) {
            // Text the value type cannot read keeps the old value.
            return editValue;
        }
        // Values of other types come back as the text, without the unit.
        return text;
    }
}
