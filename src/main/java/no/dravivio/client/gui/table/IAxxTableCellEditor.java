package no.dravivio.client.gui.table;

import javax.swing.table.TableCellEditor;

/**
 * A cell editor of AxxTable that tells how many clicks start editing.
 */
public interface IAxxTableCellEditor extends TableCellEditor {

    /**
     * @return the number of mouse clicks that start editing a cell
     */
    int getClickCountToStart();
}
