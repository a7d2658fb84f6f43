package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a integer range as its text, in table cells and in the field of its editor's
 * combo box.
 */
public class AxxIntegerRangeRenderer extends AxxTableRenderer implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    public AxxIntegerRangeRenderer() {
        setOpaque(false);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        setValue(value);
        setFont(list.getFont());
        return this;
    }
}
