package no.dravivio.client.gui.table;

import java.util.EventListener;

import no.dravivio.client.gui.AxxCellEvent;

/**
 * A cell renderer that follows the mouse over its cells (e.g. a hyperlink that
 * is underlined while the mouse is over it).
 */
public interface IAxxCellListener extends EventListener {

    /**
     * The mouse has entered the cell.
     */
    void cellEntered(AxxCellEvent e);

    /**
     * The mouse has left the cell.
     */
    void cellExited(AxxCellEvent e);

    /**
     * The mouse has moved inside the cell.
     */
    void insideCell(AxxCellEvent e);
}
