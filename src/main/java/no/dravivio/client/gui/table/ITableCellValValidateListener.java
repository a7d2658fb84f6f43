package no.dravivio.client.gui.table;

import java.util.EventListener;
import java.util.List;

/**
 * A table model listener (e.g. the table) that is also told of the validation of
 * cell values, so that invalid cells can be marked.
 */
public interface ITableCellValValidateListener extends EventListener {

    /**
     * A cell value has been validated.
     *
     * @param row the row
     * @param column the column; -1 for the whole row
     * @param validationResult true if the value is valid
     */
    void cellValueValidated(int row, int column, boolean validationResult);

    /**
     * The whole table has been validated.
     *
     * @param invalidCells the invalid cells, each as {row, column}
     */
    void tableValidated(List<int[]> invalidCells);
}
