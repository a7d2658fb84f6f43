/*
 * Each cell value is set on one shared progress bar with range 0 to 100, which is returned as the
 * cell component. Colors come from the AxxTable when the table is one, otherwise from the table's
 * own colors.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.table.AxxTable;

/**
 * Renders a percentage (Integer 0-100) as a progress bar.
 */
public class ProgressRenderer extends JProgressBar implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    public ProgressRenderer() {
        super(0, 100);
        setBorderPainted(false);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Any Number is truncated by intValue (42.7 shows as 42); null or a non-number shows an
        // empty bar.
        setValue(value instanceof Number ? ((Number) value).intValue() : 0);
        if (table instanceof AxxTable) {
            ((AxxTable) table).setRendererColors(this, row, isSelected);
        } else {
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        }
        return this;
    }
}
