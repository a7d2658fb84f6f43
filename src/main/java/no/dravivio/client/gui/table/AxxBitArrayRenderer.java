package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a bit array (the positions of its bits that are set, e.g. "1,3-5") as
 * its text, in table cells and in the field of its editor's combo box. The
 * renderers of bit integers and integer ranges do the same for their values.
 */
public class AxxBitArrayRenderer extends AxxTableRenderer implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    public AxxBitArrayRenderer() {
        // The renderer paints no background, so the cell or field behind it shows through.
        setOpaque(false);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // In a list, the value is shown as in a table cell, with the list's font.
        setValue(value);
        setFont(list.getFont());
        return this;
    }
}
