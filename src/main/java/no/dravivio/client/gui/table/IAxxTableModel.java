package no.dravivio.client.gui.table;

import javax.swing.table.TableModel;

/**
 * A table model that keeps track of the rows changed by the user, so that the
 * table can show them (e.g. in the edit or delete color).
 */
public interface IAxxTableModel extends TableModel {

    /**
     * @param row the row index
     * @return true if the row is marked for deletion
     */
    boolean isRowDeleted(int row);

    /**
     * @param row the row index
     * @return true if the row has been changed
     */
    boolean isRowEdited(int row);

    /**
     * @param row the row index
     * @return true if the row has been added
     */
    boolean isRowAdded(int row);
}
