/*
 * Values of a CellWrapper are drawn stacked in one table cell. getTableCellRendererComponent only
 * records state: the values, the cell size, the table, the selection, the row and the column.
 * paintComponent later uses that state to ask a renderer for each value and stamp it, through a
 * CellRendererPane, into an equal horizontal slice. The paint depends on the state set by the last
 * call to getTableCellRendererComponent.
 */
package no.dravivio.client.gui.renderers;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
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

    private final CellRendererPane rendererPane = new CellRendererPane();
    private JTable table;
    private boolean selected;
    private int row;
    private int column;

    public CellWrapperRenderer() {
        super(null);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // A value that is not a CellWrapper, or has null data, gives an empty array, so only the
        // background is painted.
        items = value instanceof CellWrapper && ((CellWrapper) value).getData() != null ?
                ((CellWrapper) value).getData() : new Object[0];
        removeAll();
        // The panel has no layout manager, so it is sized to the cell here; paintComponent divides
        // getHeight() among the values.
        Rectangle rect = table.getCellRect(row, column, true);
        setSize(rect.width, rect.height);
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        this.table = table;
        this.selected = isSelected;
        this.row = row;
        this.column = column;
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (table != null && items.length > 0) {
            // Integer division: a 50 px cell with 3 values gives 16 px slices at y = 0, 16 and 32,
            // leaving the bottom 2 px as plain background.
            int height = getHeight() / items.length;
            for (int i = 0; i < items.length; i++) {
                TableCellRenderer r = getRenderer(table, items[i], row, column);
                Component comp = r.getTableCellRendererComponent(table, items[i], selected, false, row, column);
                rendererPane.paintComponent(g, comp, this, 0, height * i, getWidth(), height, true);
            }
        }
    }

    private TableCellRenderer getRenderer(JTable table, Object value, int row, int column) {
        TableCellRenderer r = null;
        if (table instanceof AxxTable) {
            CustomRenderer custom = ((AxxTable) table).getCustomRenderer();
            if (custom != null) {
                r = custom.getRenderer(table, value, row, column);
            }
        }
        // Falling back when the custom renderer is a CellWrapperRenderer keeps a value from being
        // painted by this same class again. The default renderer is looked up by the value's
        // class, or by Object for null.
        if (r == null || r instanceof CellWrapperRenderer) {
            r = table.getDefaultRenderer(value != null ? value.getClass() : Object.class);
        }
        return r;
    }
}
