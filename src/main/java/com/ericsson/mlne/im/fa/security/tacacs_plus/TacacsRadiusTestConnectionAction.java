/*
 * Handles the Start/Stop button in a TACACS+ or RADIUS server row, and the button text decides
 * which branch runs. Start writes 1 to TestConnection, shows status 1, and launches a worker that
 * polls TestStatus until it is no longer 1, then shows the result and resets the button. Stop
 * writes 0, flags the worker, reads TestStatus once and sets the button back to Start.
 */
package com.ericsson.mlne.im.fa.security.tacacs_plus;

import com.ericsson.mlcraft.client.gui.forms.table.AbstractTableButtonAction;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.SwingWorker;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.common.val.ButtonCommand;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;

public class TacacsRadiusTestConnectionAction extends AbstractTableButtonAction {

    private Logger log = Logger.getLogger();;

    /**
     * Holds the worker started by this instance's last Start; Stop flags it only when it is set.
     */
    private FetchTestResultWorker worker;

    private static final String ATTR_TEST_STATUS = "TestStatus";

    private static final String TEST_STATUS_CONSTRAINT = "RADIUS_TACACS_SERVER_STATUS";

    private static final String ATTR_TEST_CONNECTION = "TestConnection";

    private static final String START = "Start";

    private static final String STOP = "Stop";

    @Override
    public void actionPerformed(ActionEvent ae) {
        
        ManagedResource mo = SnmpUtil.getSnmpResource();

        JButton button = (JButton) ae.getSource();

        AxxTable table = (AxxTable) getValue("table");
        AxxMBTableModel tableModel = (AxxMBTableModel) table.getModel();

        Integer row = (Integer) getValue("row");
        // The stored row is a view index, converted here because the table may be sorted or
        // filtered.
        row = table.convertRowIndexToModel(row);

        // MOID of current row
        MOID rowMoid = (MOID) tableModel.getRow(row).get("Id");

        // Stays -1 when the model has no TestStatus column.
        int testStatusColumnIndex = -1;

        // get the column index of TestStatus
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            if (tableModel.getColumnName(i).equals(ATTR_TEST_STATUS)) {
                testStatusColumnIndex = i;
                break;
            }
        }

        // Text other than Start or Stop does nothing.
        if (START.equals(button.getText())) {
            try {
                // set the TestConnection to "start(1)", the agent has
                // automatically set the TestStatus to "processing(1)"
                MgtUtil.getInstance().setAttribute(rowMoid, ATTR_TEST_CONNECTION, 1);
                // Status 1 is shown at once, without waiting for a server read.
                tableModel.setValueAt(new AxxColorEnum(Integer.valueOf(1), TEST_STATUS_CONSTRAINT), row,
                        testStatusColumnIndex);
                button.setText(STOP);
                // A new worker is created on every Start and replaces the earlier reference.
                worker = new FetchTestResultWorker(rowMoid, table);
                worker.execute();
            } catch (Exception e) {
               log.error("Error occurs when clicking \"Start\" button", e);
            }

        } else if (STOP.equals(button.getText())) {
            try {
                // set the TestConnection to "stop(0)", the agent has
                // automatically set the TestStatus to "unknown(0)"
                MgtUtil.getInstance().setAttribute(rowMoid, ATTR_TEST_CONNECTION, 0);
                if (worker != null) {
                    // Only sets the worker's flag; it does not interrupt a worker that is already
                    // running.
                    worker.cancel();
                }

                // fetch the result again
                Integer testResult = (Integer) mo.getAttribute(rowMoid, ATTR_TEST_STATUS);
                tableModel.setValueAt(new AxxColorEnum(testResult, TEST_STATUS_CONSTRAINT), row, testStatusColumnIndex);

                button.setText(START);
            } catch (Exception e) {
                log.error("Error occurs when clicking \"Stop\" button", e);
            }

        }
    }

    /**
     * doInBackground runs off the event thread and polls the server, while done runs on the event
     * thread and updates the table.
     */
    private class FetchTestResultWorker extends SwingWorker {

        private AxxMBTableModel tableModel;

        private AxxTable table;

        private MOID rowMoid;

        /**
         * Stays -1 until the first read of TestStatus.
         */
        private Integer testResult = -1;

        /**
         * Volatile because the event thread sets it and the worker thread reads it.
         */
        private volatile boolean cancelled = false;

        public FetchTestResultWorker(MOID rowMoid, AxxTable table) {
            this.table = table;
            this.rowMoid = rowMoid;
            this.tableModel = (AxxMBTableModel) table.getModel();
        }

        @Override
        protected Object doInBackground() throws Exception {
            ManagedResource mo = SnmpUtil.getSnmpResource();
            //wait 200 ms 
            Util.sleepAtLeast(200);
           
            // The flag is read only here, once, after the 200 ms pause; the polling loop itself
            // never checks it.
            if (!cancelled) {
                while (true) {
                    // fetch TestStatus from server at the interval of 1s
                    testResult = (Integer) mo.getAttribute(rowMoid, ATTR_TEST_STATUS);
                    // A status of 1 means the test is still running. For example, reads of 1, 1,
                    // then 2 give two 1-second waits and a result of 2.
                    if (testResult != 1) {
                        break;
                    } else {
                        Util.sleepAtLeast(1000);
                    }
                }
            } else {
                // Resets the flag and takes a single status reading instead of polling.
                cancelled = false;
                testResult = (Integer) mo.getAttribute(rowMoid, ATTR_TEST_STATUS);
            }

            return null;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        protected void done() {
            int row = -1;
            int testStatusColumnIndex = -1, testConnectionColumnIndex = -1;

            // get the row index of the updated row
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                // The row is found again by comparing Id text, because rows may have moved while
                // the worker waited.
                if (rowMoid.toString().equals(tableModel.getRow(i).get("Id").toString())) {
                    row = i;
                    break;
                }
            }

            // get the column index of TestStatus and TestConnection
            for (int i = 0; i < tableModel.getColumnCount(); i++) {
                // A single pass finds both columns, and each index stays -1 if its column is
                // missing.
                if (tableModel.getColumnName(i).equals(ATTR_TEST_STATUS)) {
                    testStatusColumnIndex = i;
                } else if (tableModel.getColumnName(i).equals(ATTR_TEST_CONNECTION)) {
                    testConnectionColumnIndex = i;
                }
            }

            // The status cell is written only when both the row and the TestStatus column were
            // found.
            if (row != -1 && testStatusColumnIndex != -1) {
                tableModel.setValueAt(new AxxColorEnum(testResult, TEST_STATUS_CONSTRAINT), row, testStatusColumnIndex);
            }

            // If the row is no longer found, row stays -1 and is still passed to
            // convertRowIndexToView.
            int correctRowIdx = table.convertRowIndexToView(row);
            // The button goes back to Start only if the TestConnection cell's editor agrees to
            // stop editing; a new action instance is attached to the button.
            if (table.getCellEditor(correctRowIdx, table.convertColumnIndexToView(testConnectionColumnIndex)).stopCellEditing()) {
                tableModel.setValueAt(new ButtonCommand(START, new TacacsRadiusTestConnectionAction()), row,
                        testConnectionColumnIndex);
            }
        }
    }
}
