/*
 * Writes pending edits from the attributes viewer back to the query provider, then resets the
 * status bar and reports any failures. In "Selected" mode the edited attributes of the vertical
 * table go out in one setProperties call. In the other mode either the table model saves itself,
 * or the horizontal table's deleted rows, then added rows, then edited rows are sent one at a
 * time. Rows that succeed are removed from the model's pending maps, so failed ones stay pending.
 * Failures are collected, shown together in one dialog and logged, and the viewer is refreshed
 * only when nothing failed and something set the refresh flag.
 */
package no.dravivio.client.appl.attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.table.AxxAttributeTableModel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.common.Logger;
import no.dravivio.common.Operation;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.mgt.Attribute;

/**
 * Implement background saving of attributes/table viewer.
 */
public class SaveOperation extends Operation {
    /** Reference to the application. */
    private AttributesViewer app;

    /** Save mode, table or attributes. */
    private String mode;

    /** The table for the selected properties. */
    private AxxTable vTable;

    /** The table for the table. */
    private AxxTable hTable;

    /**
     * Set only on the per-row path of the horizontal save, where its pending maps are emptied.
     */
    private AxxTableModel model = null;

    /** The query event. */
    private QueryEvent event;

    /** Map with maping from rows to query (table only). */
    private Map rowMap;

    /** Any exceptions thrown during save. */
    private ArrayList exceptions = new ArrayList();

    /**
     * Constructs a save operation.
     *
     * @param app    the application
     * @param event  the query event
     * @param mode   the save mode
     * @param vTable attributes table
     * @param hTable table for the table
     * @param rowMap the row to query mapping
     */
    public SaveOperation(AttributesViewer app, QueryEvent event, String mode,
                         AxxTable vTable, AxxTable hTable, Map rowMap) {
        this.app = app;
        this.mode = mode;
        this.vTable = vTable;
        this.hTable = hTable;
        this.event = event;
        this.rowMap = rowMap;
    }

    /**
     * The save loops iterate the key sets of these same maps, so saved rows are collected during
     * iteration and removed here afterwards.
     */
    private void removeInMap(Map map, ArrayList items) {
        for (int i = items.size() - 1; i >= 0; --i) {
            map.remove(items.get(i));
        }
    }

    /**
     * Starts the save operation.
     *
     * @return always Operation.SUCCESS
     */
    public Object execute() {
        Map attributes;
        boolean refresh = false;
        // Reset so that a second run of execute reports only its own failures.
        exceptions = new ArrayList();
        app.setStatusText("Saving...", 1);
        // Cleared again after the save, whichever branch was taken.
        app.setSaving(true);
        if (mode.equals("Selected")) {
            AxxAttributeTableModel model = (AxxAttributeTableModel)vTable.getModel();
            Map editedRows = model.getEditedRows();
            attributes = new HashMap();
            Iterator iter = editedRows.keySet().iterator();
            Attribute attr;
            boolean preventRefresh = false;

            // Edited rows are keyed by Attribute, and values are collected by name, so two edited
            // attributes with the same name leave a single entry.
            while (iter.hasNext()) {
                attr = (Attribute)iter.next();
                String name = attr.getName();
                attributes.put(name, attr.getValue());
            }
            // With nothing edited no call is made and refresh stays false.
            if (attributes.size() > 0) {
                try {
                    // All attributes go in one call; if it throws, the marked rows are not cleared
                    // and the edits stay pending.
                    event.provider.setProperties(event.query, attributes);

                    if (!preventRefresh) {
                        refresh = true;
                    }
                    ((AxxAttributeTableModel)vTable.getModel()).clearMarkedRows();
                } catch(Exception e) {
                    exceptions.add(e);
                }
            }
        } else {
            // A table event lets the model save itself; no progress is reported and refresh stays
            // false.
            if (event.isTable) {
                ((AxxMBTableModel)hTable.getModel()).save(app);
            } else {
                this.model = (AxxTableModel)hTable.getModel();
                Map editedRows = this.model.getEditedRows();
                ArrayList savedRows = new ArrayList();
                int soFar = 0;
                // num is the progress denominator: edited plus added plus deleted, lowered for
                // each row counted twice. With 3 edited, 2 added and 1 deleted that was also
                // added: 3 + 2 + 1 = 6, minus 1, giving 5.
                int num = editedRows.size();
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        app.setStatusProgress(0);
                    }
                });
                Map row;
                if (this.model.hasAddedRows() || this.model.hasDeletedRows()) {
                    AxxTableModel hModel = (AxxTableModel)hTable.getModel();
                    Iterator iter = this.model.getDeletedRows().keySet().iterator();
                    Map newRow;
                    Map addedRows = this.model.getAddedRows();
                    Map deletedRows = this.model.getDeletedRows();
                    num += addedRows.size() + deletedRows.size();
                    while (iter.hasNext()) {
                        row = (Map)iter.next();
                        // A row that was added and then deleted never reached the provider, so it
                        // is only removed locally, and it is dropped from the added and edited
                        // maps so it is not sent again.
                        boolean wasAdded = addedRows.containsKey(row);
                        if (wasAdded) {
                            addedRows.remove(row);
                            --num;
                        }
                        if (editedRows.containsKey(row)) {
                            editedRows.remove(row);
                            --num;
                        }
                        try {
                            if (!wasAdded) {
                                event.provider.delete(event.query, row);
                            }
                            hModel.removeRow(row);
                            savedRows.add(row);
                            // Percent done, for example soFar 2 of num 5 gives 40.
                            app.setStatusProgress((int)((double)++soFar / num * 100.0));
                        } catch(Exception e) {
                            exceptions.add(e);
                        }
                    }
                    // Only rows whose delete succeeded leave the deleted map.
                    removeInMap(deletedRows, savedRows);
                    iter = this.model.getAddedRows().keySet().iterator();
                    // Monitoring is off for the add loop; every add failure is caught inside the
                    // loop, so the re-enable below is always reached.
                    hModel.setMonitorAdd(false);
                    savedRows.clear();
                    while (iter.hasNext()) {
                        row = (Map)iter.next();
                        try {
                            // The provider returns the stored row. Its groupBy column is dropped
                            // before it replaces the local row in the model, and its "Id" becomes
                            // the query string later used for edits to that row.
                            newRow = event.provider.add(event.query, row);
                            newRow.remove(event.groupBy);
                            hModel.removeRow(row);
                            hModel.add(newRow);
                            savedRows.add(row);
                            Object id = newRow.get("Id");
                            if (id != null) {
                                rowMap.put(newRow, id.toString());
                            }
                            final int prog = (int)((double)++soFar / num * 100.0);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    app.setStatusProgress(prog);
                                }
                            });
                        } catch(Exception e) {
                            exceptions.add(e);
                        }
                        // Runs after the try whether or not the add succeeded, and lowers num for
                        // the edit that will not be sent.
                        if (editedRows.containsKey(row)) {
                            editedRows.remove(row);
                            --num;
                        }
                    }
                    removeInMap(addedRows, savedRows);
                    hModel.setMonitorAdd(true);
                    // Added or deleted rows force a refresh, even when only deletions happened.
                    refresh = true;
                }
                savedRows.clear();
                Iterator iter = editedRows.keySet().iterator();
                while (iter.hasNext()) {
                    row = (Map)iter.next();
                    // Each edited row is saved against the query recorded for it in rowMap.
                    String query = (String)rowMap.get(row);
                    try {
                        event.provider.setProperties(query,
                        (Map)editedRows.get(row));
                        savedRows.add(row);
                        final int prog = (int)((double)++soFar / num * 100.0);
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                app.setStatusProgress(prog);
                            }
                        });
                    } catch(Exception e) {
                        exceptions.add(e);
                    }
                }
                // Failed edits remain in the edited map for a later save.
                removeInMap(editedRows, savedRows);
            }
        }

        hTable.repaint();
        app.setSaving(false);
        // Progress is set to 100 on the event thread, whatever the outcome.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                app.setStatusProgress(100);
            }
        });

        app.setStatusText("$READY", 2);

        // All failures appear in one dialog. Each is then logged: AxxRuntimeException uses its own
        // message, other exceptions use "Commit failed", ValidationException is logged only at
        // debug level and the rest at error level.
        if (exceptions.size() > 0) {
            app.getApplicationContext().showExceptionDialog(null,
            (Throwable[])exceptions.toArray(new Throwable[0]));
            String msg;
            Throwable t;
            for (int i = 0; i < exceptions.size(); ++i) {
                msg = "Commit failed";
                t = (Throwable)exceptions.get(i);
                if (t instanceof AxxRuntimeException) {
                    msg = ((AxxRuntimeException)t).getMessage();
                }
                if (t instanceof ValidationException) {
                    if (Logger.getLogger().isDebugEnabled()) {
                        Logger.getLogger().debug(msg, t);
                    }
                } else {
                    Logger.getLogger().error(msg, t);
                }
            }
        } else {
            // Refresh is skipped when any save failed, so the pending edits stay visible.
            if (refresh) {
                app.refresh();
            }
        }

        // SUCCESS is returned even when saves failed; failures are reported only through the
        // dialog and the log.
        return SUCCESS;
    }
}
