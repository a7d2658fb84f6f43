package no.dravivio.client.gui.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The selected cells of an AxxTable on the clipboard: as table data, to be pasted
 * into a table, and as text (values separated by the table's delimiter, rows by
 * new lines).
 */
public class TableTransferable implements Transferable {

    /**
     * The flavor of the table data (TableData).
     */
    public static final DataFlavor tableFlavor = new DataFlavor(TableData.class, "Table data");

    private static final DataFlavor[] FLAVORS = {tableFlavor, DataFlavor.stringFlavor};

    private TableData data;

    /**
     * Take the selected cells of the table (all columns if columns cannot be selected).
     *
     * @param table the table
     */
    public TableTransferable(AxxTable table) {
        // The values are read once, here, so the clipboard keeps the cells that were selected at
        // copy time even if the selection changes later.
        data = new TableData(table);
    }

    public DataFlavor[] getTransferDataFlavors() {
        // A copy is returned so that callers cannot change the shared array.
        return FLAVORS.clone();
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return tableFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (tableFlavor.equals(flavor)) {
            return data;
        }
        if (DataFlavor.stringFlavor.equals(flavor)) {
            return data.toString();
        }
        throw new UnsupportedFlavorException(flavor);
    }

    /**
     * Values of cells copied from a table, rows of columns.
     */
    public static class TableData {
        private Object[][] values;
        private char delimiter;

        TableData(AxxTable table) {
            int[] rows = table.getSelectedRows();
            int[] cols = table.getSelectedColumns();
            delimiter = table.getDelimiter();
            // One entry per selected row and column. With nothing selected the array is empty, and
            // the text form is an empty string.
            values = new Object[rows.length][cols.length];
            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < cols.length; j++) {
                    values[i][j] = table.getValueAt(rows[i], cols[j]);
                }
            }
        }

        /**
         * Paste the values into the table, from the first selected row and column
         * (the first column when columns cannot be selected). Cells that may not be
         * edited and values outside the table are skipped.
         *
         * @param table the table
         */
        public void paste(AxxTable table) {
            int row = table.getSelectedRow();
            if (row == -1) {
                return;
            }
            // Pasting starts at column 0 when columns cannot be selected, or when no column is
            // selected (-1).
            int col = table.getColumnSelectionAllowed() ? Math.max(table.getSelectedColumn(), 0) : 0;
            // Both loops stop at the table's edge, so values that would fall past the last row or
            // column are dropped.
            for (int i = 0; i < values.length && row + i < table.getRowCount(); i++) {
                for (int j = 0; j < values[i].length && col + j < table.getColumnCount(); j++) {
                    if (table.isCellEditable(row + i, col + j)) {
                        table.setValueAt(values[i][j], row + i, col + j);
                    }
                }
            }
        }

        /**
         * @return the values as text: separated by the delimiter, rows ended by a new line
         */
        public String toString() {
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < values[i].length; j++) {
                    // A null cell adds no text but keeps its delimiters, e.g. {1, null, "a"} with
                    // ';' gives "1;;a\n".
                    if (values[i][j] != null) {
                        buf.append(values[i][j].toString());
                    }
                    // No delimiter is written after the last value of a row.
                    if (j != values[i].length - 1) {
                        buf.append(delimiter);
                    }
                }
                buf.append('\n');
            }
            return buf.toString();
        }
    }
}
