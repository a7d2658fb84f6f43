package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CellWrapper;
import no.dravivio.client.gui.table.CustomRenderer;

/**
 * Renders a CellWrapper: its values above each other, each in an equal slice of
 * the cell, each by the table's renderer for that value.
 */
public class CellWrapperRenderer extends JPanel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * The values of the cell being rendered (the wrapper's own array).
     */
    protected Object[] items = new Object[0];

    public CellWrapperRenderer() {
        // No layout: each value is placed by setBounds.
        super(null);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A value that is not a wrapper, or has no data, renders as an empty cell in the
        // background colour.
        items = value instanceof CellWrapper && ((CellWrapper) value).getData() != null ?
                ((CellWrapper) value).getData() : new Object[0];
        // The one panel renders every cell, so the last cell's components are removed first.
        removeAll();
        Rectangle rect = table.getCellRect(row, column, true);
        // The size comes from the cell rectangle including spacing, so the slices fill the whole
        // cell.
        setSize(rect.width, rect.height);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        if (items.length > 0) {
            // Integer division, e.g. a 50 px cell with 3 values gives 16 px slices and leaves 2 px
            // of background at the bottom.
            int height = rect.height / items.length;
            for (int i = 0; i < items.length; i++) {
                TableCellRenderer r = getRenderer(table, items[i], row, column);
                // Slices get no focus border; hasFocus is passed as false.
                Component comp = r.getTableCellRendererComponent(table, items[i], isSelected, false, row, column);
                add(comp);
                comp.setBounds(0, height * i, rect.width, height);
            }
        }
        return this;
    }

    private TableCellRenderer getRenderer(JTable table, Object value, int row, int column) {
        TableCellRenderer r = null;
        if (table instanceof AxxTable) {
            CustomRenderer custom = ((AxxTable) table).getCustomRenderer();
            if (custom != null) {
                r = custom.getRenderer(table, value, row, column);
            }
        }
        // A custom renderer that is a CellWrapperRenderer would render the value again here, so
        // the table's default renderer for the value's class is used instead.
        if (r == null || r instanceof CellWrapperRenderer) {
            // A null value uses the renderer for Object.
            r = table.getDefaultRenderer(value != null ? value.getClass() : Object.class);
        }
        return r;
    }
}
