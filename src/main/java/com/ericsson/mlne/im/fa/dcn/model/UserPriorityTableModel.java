/*
 * Pushes table rows to the backend in batches and updates the table from the results.
 * processIterator pulls rows from the given iterator until it runs dry or inProgress is cleared.
 * It groups them into batches of batchSize and sends each batch as a delete, create or set,
 * depending on mode. Results are matched back to batch rows by position. The method then updates
 * or replaces those rows, reports progress to the window, and records any failure in the returned
 * Result.
 */
package com.ericsson.mlne.im.fa.dcn.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.model.AxxMultiPersistenceTableModel;
import no.dravivio.client.util.ConvUtil;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteValidationException;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;

public class UserPriorityTableModel extends AxxMBTableModel {
    private static final long serialVersionUID = 7719129482607677033L;

    /**
     * mode 0 deletes, 1 creates and 2 sets. soFar is the count already done before this call, and
     * num is the total used for the progress percentage.
     */
    protected AxxMultiPersistenceTableModel.Result processIterator(DesktopWindow app, Iterator iter, int mode, int batchSize, int soFar, int num) {

        AxxMultiPersistenceTableModel.Result result = new AxxMultiPersistenceTableModel.Result();

        ArrayList batch = new ArrayList();
        // result.soFar keeps the starting count; the running total advanced below is the soFar
        // parameter.
        result.soFar = soFar;

        int i = 1;
        // inProgress is checked before each row is taken. If it is cleared, rows already in an
        // unfinished batch are not sent.
        while (iter.hasNext() && inProgress) {
            batch.add(iter.next());

            // i counts rows from 1. With batchSize 10 and 23 rows, batches go out at rows 10, 20
            // and 23. A batchSize of 0 makes the modulo throw ArithmeticException outside the try.
            if ((i % batchSize == 0) || (!iter.hasNext())) { // perform batch
                                                             // execution
                int j = 0;

                try {
                    AxxIterator rIter = null;

                    // -----------------------------------
                    // Processing methods: delete (0), create (1), update (2)
                    if (mode == 0) {
                        // delete rows
                        rIter = fireDeleteRows(batch);
                        // Results are read in chunks of up to batchSize. j walks the batch in step
                        // with them, so result k is assumed to belong to the k-th batch row.
                        while ((rIter != null) && rIter.hasNext()) {
                            int k;
                            Object[] data = rIter.next_n(batchSize);
                            for (k = 0; k < data.length; k++) {
                                // For deletes only the count of results matters; each one consumes
                                // the next batch row.
                                Map row = (Map) batch.get(j++);
                                result.processed.add(row);
                                if (deleteRows) {
                                    removeRow(row);
                                } else {
                                    // When rows are kept after a delete, the row is repainted in
                                    // place instead of removed.
                                    int index = indexOf(row);
                                    fireTableRowsUpdated(index, index);
                                }
                            }
                        }
                    } else if (mode == 1) {
                        // create rows
                        rIter = fireCreateRows(batch);
                        while ((rIter != null) && rIter.hasNext()) {
                            int k;
                            Object[] data = rIter.next_n(batchSize);
                            for (k = 0; k < data.length; k++) {
                                AttributeList list = (AttributeList) data[k];
                                Map oldRow = (Map) batch.get(j++);
                                Map newRow = ConvUtil.toMap(list);
                                result.processed.add(oldRow);
                                result.newRows.add(newRow);

                                MOID moid = (MOID) newRow.get("Id");

                                // put the new data
                                int pos = indexOf(oldRow);
                                // The position is read before removeRow because the row's index is
                                // gone once it is removed. The new row is then inserted at that
                                // same slot under the MOID from its "Id" entry.
                                removeRow(oldRow);
                                add(newRow, GUIMOID.getInstance(moid), pos);
                                fireRowReplaced(oldRow, newRow);
                            }
                        }
                    } else if (mode == 2) {
                        // multi persistent set rows
                        int size = batch.size();
                        ArrayList attrs = new ArrayList(batchSize);
                        for (int k = 0; k < size; k++) {
                            // The pending attributes for each row are looked up in editedRows,
                            // keyed by the row map itself, and stay in batch order for
                            // fireSetRows.
                            attrs.add(editedRows.get(batch.get(k)));
                        }
                        rIter = fireSetRows(batch, attrs);
                        while ((rIter != null) && rIter.hasNext()) {
                            int k;
                            Object[] data = rIter.next_n(batchSize);
                            for (k = 0; k < data.length; k++) {
                                // Set results only replace the row through fireRowReplaced; unlike
                                // create, the row is not removed and re-added here.
                                AttributeList list = (AttributeList) data[k];
                                Map oldRow = (Map) batch.get(j++);
                                Map newRow = ConvUtil.toMap(list);
                                result.processed.add(oldRow);

                                int pos = indexOf(oldRow);
                                MOID moid = (MOID) newRow.get("Id");

                                // put the new data
                                fireRowReplaced(oldRow, newRow);
                            }
                        }
                    }
                    // Closed only after all result chunks are read, and only when a backend call
                    // returned an iterator.
                    if (rIter != null)
                        rIter.close();

                    if (app != null) {
                        soFar += batch.size();
                        // Percentage of rows done so far: 30 of 120 gives 25. Progress is reported
                        // only when a window was passed.
                        final int prog = (int) (((double) soFar / (double) num) * 100);
                        SwingUtilities.invokeLater(new Runnable() { // GUI update must be done inside the AWT thread
                            public void run() {
                                app.setStatusProgress(prog);
                            }
                        });
                    }

                } catch (Exception ex) {
                    // Every failure is kept in exceptions. ValidationException is logged only at
                    // debug level, RemoteValidationException is not logged, and anything else is
                    // logged as an error.
                    exceptions.add(ex);

                    /*
                     * ValidationException is only logged at debug level
                     */
                    if (ex instanceof ValidationException) {
                        if (Logger.getLogger().isDebugEnabled()) {
                            Logger.getLogger().debug("Exception during commit", ex);
                        }
                    } else if (!(ex instanceof RemoteValidationException)) {
                        Logger.getLogger().error("Exception during commit", ex);
                    }
                    result.success = false;
                }
                // A fresh batch starts whether or not this one failed, so one failed batch does
                // not stop the rows that follow.
                batch = new ArrayList();
            }
            i++;
        }
        return result;
    }
}
