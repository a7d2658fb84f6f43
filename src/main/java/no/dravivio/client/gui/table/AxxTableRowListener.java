package no.dravivio.client.gui.table;

import java.util.Map;

/**
 * Makes the changes of the rows of an AxxPersistenceTableModel persistent, one
 * row at a time. See AxxTableRowAdapter.
 */
public interface AxxTableRowListener {

    /**
     * Create a row that the user has added.
     *
     * @param originalRow the row as added
     * @return the row as created (replaces the added row), or null to keep the added row
     * @throws Exception if the row cannot be created
     */
    Map createRow(Map originalRow) throws Exception;

    /**
     * A row has been replaced by the row returned from createRow.
     */
    void rowReplaced(Map oldRow, Map newRow) throws Exception;

    /**
     * Delete a row that the user has deleted.
     *
     * @param row the row
     * @return true if the row is deleted and shall be removed from the table
     * @throws Exception if the row cannot be deleted
     */
    boolean rowDeleted(Map row) throws Exception;

    /**
     * Write the changed values of a row.
     *
     * @param row the row
     * @param attributes the changed values by column id
     * @throws Exception if the values cannot be written
     */
    void setAttributes(Map row, Map attributes) throws Exception;
}
