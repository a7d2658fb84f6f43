package com.ericsson.client.appl.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.table.AxxBooleanRendererEditor;
import no.dravivio.client.gui.table.AxxColumnRenderer;
import no.dravivio.client.gui.table.AxxComboTableCell;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.client.gui.table.TooltipTableColumn;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;

/**
 * Table of the wizard pages. Its columns are tooltip columns that keep their settings (renderer,
 * editor, width, tooltip) when the model is replaced by one with the same column names, and take
 * the renderers and editors a {@link WzTableModel} gives for its columns. Rows keep the model
 * order (no sorting) and columns cannot be moved.
 */
public class WzTable extends AxxTable {

    private static final long serialVersionUID = 1L;

    /**
     * Room added around the widest cell by {@link #autoResizeColumns()}.
     */
    private static final int MARGIN = 10;

    /**
     * The column header renderer, kept because pages may wrap the header renderer.
     */
    private AxxColumnRenderer columnRenderer;

    public WzTable() {
        this(false);
    }

    /**
     * @param singleSelection true if only one row at a time may be selected
     */
    public WzTable(boolean singleSelection) {
        super();
        if (singleSelection) {
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        // With no sorting, a view row index is also the model row index.
        setAllowSorting(false);
        setAllowMoveColumn(false);

        AxxComboTableCell enumCell = new AxxComboTableCell();
        // One combo cell both renders and edits AxxEnum values.
        addRenderer(AxxEnum.class, enumCell);
        addEditor(AxxEnum.class, enumCell);
        AxxBooleanRendererEditor booleanCell = new AxxBooleanRendererEditor();
        setDefaultRenderer(Boolean.class, booleanCell);
        setDefaultEditor(Boolean.class, booleanCell);

        // The header renderer is kept only when it is an AxxColumnRenderer; otherwise
        // setFilterTableMenu does nothing.
        if (getTableHeader().getDefaultRenderer() instanceof AxxColumnRenderer) {
            columnRenderer = (AxxColumnRenderer) getTableHeader().getDefaultRenderer();
        }
        // Shows the tooltip of the column under the pointer on the header.
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                JTableHeader header = (JTableHeader) e.getSource();
                int col = header.getColumnModel().getColumnIndexAtX(e.getX());
                // col is -1 past the last column. A column with no tooltip leaves the header tip
                // as it was.
                if (col >= 0 && header.getColumnModel().getColumn(col) instanceof TooltipTableColumn) {
                    String tip = ((TooltipTableColumn) header.getColumnModel().getColumn(col)).getTooltip();
                    if (tip != null) {
                        // A tip starting with "$" is a translation key; any other tip is shown as
                        // it is.
                        header.setToolTipText(tip.startsWith("$") ? TranslationManager.getInstance().getString(tip) : tip);
                    }
                }
            }
        });
    }

    /**
     * Builds the columns from the model. A column whose name the table already shows is kept as
     * it is; a new one is a tooltip column with the renderer and editor its WzTableModel gives.
     */
    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m == null) {
            return;
        }
        TableColumnModel cm = getColumnModel();
        // Old columns are keyed by header value and matched against the model's column names. A
        // column whose header was changed from its name is not matched, and is replaced.
        Map<Object, TableColumn> old = new HashMap<Object, TableColumn>();
        while (cm.getColumnCount() > 0) {
            TableColumn column = cm.getColumn(0);
            old.put(column.getHeaderValue(), column);
            cm.removeColumn(column);
        }
        for (int i = 0; i < m.getColumnCount(); i++) {
            TableColumn column = old.get(m.getColumnName(i));
            if (column != null) {
                // A kept column may sit at another index in the new model, so its model index is
                // reset.
                column.setModelIndex(i);
            } else {
                // JTable.addColumn gives a column with no header value the model's column name.
                column = new TooltipTableColumn(i);
                if (m instanceof WzTableModel) {
                    AxxTableRendererEditor cell = ((WzTableModel) m).getColumnCell(i);
                    if (cell != null) {
                        column.setCellRenderer(cell);
                        column.setCellEditor(cell);
                    }
                }
            }
            // Columns are added in model order, whatever order the old ones had.
            addColumn(column);
        }
    }

    /**
     * Selects the given row only and scrolls it into view; a row outside the table is ignored.
     */
    public void setSelectedRow(int row) {
        if (row >= 0 && row < getRowCount()) {
            setRowSelectionInterval(row, row);
            // The selection is made first; then the whole first cell of the row, spacing included,
            // is scrolled into view.
            scrollRectToVisible(getCellRect(row, 0, true));
        }
    }

    /**
     * Hides the named columns from the show/hide menu of the column header.
     */
    public void setFilterTableMenu(HashSet<String> filter) {
        if (columnRenderer != null) {
            columnRenderer.setFilterTableMenu(filter);
        }
    }

    /**
     * Sets the preferred width of each column to fit its header and its widest cell.
     */
    public void autoResizeColumns() {
        TableColumnModel cm = getColumnModel();
        for (int c = 0; c < cm.getColumnCount(); c++) {
            TableColumn column = cm.getColumn(c);
            int width = 0;
            TableCellRenderer hr = column.getHeaderRenderer();
            if (hr == null && getTableHeader() != null) {
                hr = getTableHeader().getDefaultRenderer();
            }
            if (hr != null) {
                // Row -1 marks the header to the renderer.
                Component comp = hr.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, c);
                width = comp.getPreferredSize().width;
            }
            for (int r = 0; r < getRowCount(); r++) {
                // prepareRenderer measures each cell as it is shown, so this costs one renderer
                // call per cell.
                Component comp = prepareRenderer(getCellRenderer(r, c), r, c);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            // For example, a widest cell of 80 and the default spacing of 1 give 80 + 1 + 10 = 91.
            column.setPreferredWidth(width + getIntercellSpacing().width + MARGIN);
        }
    }
}
