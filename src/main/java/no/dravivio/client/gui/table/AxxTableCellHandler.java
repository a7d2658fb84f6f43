/*
 * Tracks which cell of which AxxTable the mouse is over and tells that table's cell listeners when
 * the mouse enters, moves inside or leaves a cell. The table, row and column fields hold the
 * current cell, and -1 means no cell. mouseMoved compares the new position with them, calls exit
 * on the old cell before storing the new one, and then fires entered and inside. Dragging counts
 * as moving, and leaving the component exits and clears the cell.
 */
package no.dravivio.client.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import no.dravivio.client.gui.AxxCellEvent;

/**
 * Mouse handler of an AxxTable that tells its cell listeners (IAxxCellListener)
 * when the mouse enters, moves inside and leaves a cell.
 */
public class AxxTableCellHandler extends MouseAdapter {

    private AxxTable table;
    private int row = -1;
    private int column = -1;

    public void mouseMoved(MouseEvent e) {
        AxxTable source = (AxxTable) e.getSource();
        int r = source.rowAtPoint(e.getPoint());
        int c = source.columnAtPoint(e.getPoint());
        // exit must run before the fields are overwritten, since it and createEvent read the old
        // table, row and column.
        if (source != table || r != row || c != column) {
            exit(e);
            table = source;
            row = r;
            column = c;
            // rowAtPoint and columnAtPoint give -1 outside the cells, for example below the last
            // row, so no entered event fires there.
            if (row != -1 && column != -1) {
                AxxCellEvent event = createEvent(e);
                IAxxCellListener[] listeners = table.getCellListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    listeners[i].cellEntered(event);
                }
            }
        }
        // Also runs on the move that entered, so listeners get cellEntered and then insideCell for
        // it.
        if (row != -1 && column != -1) {
            AxxCellEvent event = createEvent(e);
            IAxxCellListener[] listeners = table.getCellListeners();
            for (int i = 0; listeners != null && i < listeners.length; i++) {
                listeners[i].insideCell(event);
            }
        }
    }

    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    public void mouseExited(MouseEvent e) {
        exit(e);
        table = null;
        row = -1;
        column = -1;
    }

    /**
     * Tell the listeners that the mouse has left the current cell, if any.
     */
    private void exit(MouseEvent e) {
        if (table != null && row != -1 && column != -1) {
            AxxCellEvent event = createEvent(e);
            IAxxCellListener[] listeners = table.getCellListeners();
            for (int i = 0; listeners != null && i < listeners.length; i++) {
                listeners[i].cellExited(event);
            }
        }
    }

    private AxxCellEvent createEvent(MouseEvent e) {
        // Rows may have gone since the cell was entered; with row 5 stored and 3 rows left, the
        // value is null.
        Object value = row < table.getRowCount() && column < table.getColumnCount() ?
                table.getValueAt(row, column) : null;
        return new AxxCellEvent(table, e, row, column, value);
    }
}
