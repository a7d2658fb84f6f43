package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.common.AxxIterator;

/**
 * Makes the changes of the rows of an AxxMultiPersistenceTableModel persistent,
 * a batch of rows at a time. The iterators give one result (an AttributeList of
 * the row as stored) for each row, in the order of the rows.
 */
public interface AxxMultiTableRowListener {

    /**
     * Create rows that the user has added.
     *
     * @param rows the rows (Map)
     * @return the created rows, or null
     * @throws Exception if the rows cannot be created
     */
    AxxIterator createRows(ArrayList rows) throws Exception;

    /**
     * A row has been replaced by the row as created or stored.
     */
    void rowReplaced(Map oldRow, Map newRow);

    /**
     * Delete rows that the user has deleted.
     *
     * @param rows the rows (Map)
     * @return one result for each deleted row, or null
     * @throws Exception if the rows cannot be deleted
     */
    AxxIterator deleteRows(ArrayList rows) throws Exception;

    /**
     * Write the changed values of rows.
     *
     * @param rows the rows (Map)
     * @param attributes for each row, its changed values by column id (Map)
     * @return the rows as stored, or null
     * @throws Exception if the values cannot be written
     */
    AxxIterator setRows(ArrayList rows, ArrayList attributes) throws Exception;
}
