package no.dravivio.client.gui.table;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * This class is used to send a TableModelEvent so we can have more information then just
 * which row/column withe type of event.
 * @param <T>
 */

public class AxxTableModelEvent<T> extends TableModelEvent {

    private static final long serialVersionUID = 8331050899295447395L;

    /**
     * This TableModelEvent is used to tell the AxxTableModel to mark rows which is selected as delete in the
     * database (The values should not change).
     */
    public static final int TABLEMODEL_EVENT_TYPE_MARK_AS_DELETE = 2;

    /**
     * This TableModelEvent is used to tell the AxxTableModel to undo rows which is selected as delete in the
     * database.
     */
    public static final int TABLEMODEL_EVENT_TYPE_UNDO_DELETE = 3;

    /**
     * This TableModelEvent is used to tell the AxxTableModel to resort.
     */
    public static final int TABLEMODEL_EVENT_TYPE_SORT_ROWS = 4;


    private T userData;

    /**
     * Constructor for a TableModelEvent with userData.
     * @param source
     * @param firstRow
     * @param lastRow
     * @param column
     * @param type
     * @param userData
     */
    public AxxTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type, T userData) {
        super(source, firstRow, lastRow, column, type);
        this.userData = userData;
    }

    /**
     * Constructor for a TableModelEvent.
     * @param source
     * @param firstRow
     * @param lastRow
     * @param column
     * @param type
     */
    public AxxTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type) {
        // The payload defaults to null.
        this(source, firstRow, lastRow, column, type, null);
    }

    /**
     * Returns the userData.
     * @return the userData.
     */
    public T getUserData() {
        return userData;
    }
}
