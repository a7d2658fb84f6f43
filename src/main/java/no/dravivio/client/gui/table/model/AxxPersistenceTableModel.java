package no.dravivio.client.gui.table.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxTableRowListener;
import no.dravivio.client.gui.table.AxxUserDataTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.common.Logger;

/**
 * This class supports persistence of table rows, one row at a time. Define an
 * {@link no.dravivio.client.gui.table.AxxTableRowListener}, add it to the listener
 * list, then save. See AxxMultiPersistenceTableModel for persistence in batches.
 */
public class AxxPersistenceTableModel extends AxxUserDataTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * The list of table row listeners
     */
    private List<AxxTableRowListener> listeners = new ArrayList<AxxTableRowListener>();

    /**
     * Exceptions from the listeners during the last save
     */
    protected List<Exception> exceptions = new ArrayList<Exception>();

    /**
     * @param filter the columns to show (may be null)
     */
    public AxxPersistenceTableModel(Filter filter) {
        super();
        setFilter(filter);
    }

    /**
     * adds a row listener
     * @param l the row listener to add
     */
    public void addRowListener(AxxTableRowListener l) {
        listeners.add(l);
    }

    /**
     * Saves the data model in its persistent form: deleted rows first, then added
     * rows, then edited rows, each row passed to the row listeners. A row that fails
     * stays marked, so that it can be saved again.
     *
     * @param application the window to report failures in (may be null: they are logged)
     * @return true if all rows were saved
     */
    public boolean save(final DesktopWindow application) {
        exceptions.clear();
        // This stays off while the save itself removes and adds rows, and is turned back on only
        // at the end.
        setMonitorAdd(false);
        Map deletedRows = getDeletedRows();
        Map addedRows = getAddedRows();
        Map editedRows = getEditedRows();

        // The loop runs over a copy of the keys, because entries are removed from the map inside
        // it.
        Iterator iter = new ArrayList(deletedRows.keySet()).iterator();
        while (iter.hasNext()) {
            Map row = (Map) iter.next();
            // A deleted row is neither created nor updated, even if its deletion fails.
            addedRows.remove(row);
            editedRows.remove(row);
            try {
                // The row leaves the table only when every listener agrees. Its mark is cleared
                // either way.
                if (fireRowDeleted(row)) {
                    removeRow(row);
                }
                // This is reached only when no listener threw, so a failed row stays marked and is
                // tried again by the next save.
                deletedRows.remove(row);
            } catch (Exception e) {
                exceptions.add(e);
            }
        }

        iter = new ArrayList(addedRows.keySet()).iterator();
        while (iter.hasNext()) {
            Map row = (Map) iter.next();
            // A created row is saved whole, so its pending edits are dropped.
            editedRows.remove(row);
            try {
                Map newRow = fireCreateRow(row);
                addedRows.remove(row);
                // A different map from a listener takes the old row's place. If the old row is no
                // longer in the model, the new one is appended.
                if (newRow != null && newRow != row) {
                    int pos = indexOf(row);
                    removeRow(row);
                    add(newRow, pos == -1 ? getRowCount() : pos);
                    fireRowReplaced(row, newRow);
                }
            } catch (Exception e) {
                exceptions.add(e);
            }
        }

        iter = new ArrayList(editedRows.keySet()).iterator();
        while (iter.hasNext()) {
            Map row = (Map) iter.next();
            try {
                fireSetAttributes(row, (Map) editedRows.get(row));
                // The mark is cleared only after all listeners succeeded.
                editedRows.remove(row);
            } catch (Exception e) {
                exceptions.add(e);
            }
        }
        removeEmptyEditedRows();
        fireTableDataChanged();
        evaluateBusinessRules();
        setMonitorAdd(true);

        if (exceptions.size() > 0) {
            if (application != null) {
                application.getApplicationContext().showExceptionDialog(null,
                        exceptions.toArray(new Throwable[exceptions.size()]));
            } else {
                for (int i = 0; i < exceptions.size(); i++) {
                    Logger.getLogger().error("Commit failed", exceptions.get(i));
                }
            }
        }
        // True only when no listener threw during this save.
        return exceptions.size() == 0;
    }

    private boolean fireRowDeleted(Map row) throws Exception {
        boolean remove = true;
        for (int i = 0; i < listeners.size(); i++) {
            // The listener is called before the && so that every listener is called, even after
            // one has refused.
            remove = listeners.get(i).rowDeleted(row) && remove;
        }
        return remove;
    }

    /**
     * @return the row as created by the last listener giving one, or null
     */
    private Map fireCreateRow(Map row) throws Exception {
        Map newRow = null;
        // Every listener is called, and a later non-null row overrides an earlier one.
        for (int i = 0; i < listeners.size(); i++) {
            Map created = listeners.get(i).createRow(row);
            if (created != null) {
                newRow = created;
            }
        }
        return newRow;
    }

    private void fireRowReplaced(Map oldRow, Map newRow) throws Exception {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).rowReplaced(oldRow, newRow);
        }
    }

    private void fireSetAttributes(Map row, Map attributes) throws Exception {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).setAttributes(row, attributes);
        }
    }
}
