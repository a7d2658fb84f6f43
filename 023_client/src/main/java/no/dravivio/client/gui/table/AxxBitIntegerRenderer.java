package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renders a bit integer as its text, in table cells and in the field of its editor's
 * combo box.
 */
public class AxxBitIntegerRenderer extends AxxTableRenderer implements ListCellRenderer {

    private static final long serialVersionUID = 1L;

    public AxxBitIntegerRenderer() {
        setOpaque(false);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        setValue(value);
        setFont(list.getFont());
        return this;
    }
}
