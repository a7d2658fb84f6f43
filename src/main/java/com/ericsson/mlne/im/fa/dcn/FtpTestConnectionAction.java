/*
 * Drives a per-row FTP connection test from a table button. Clicking Start writes 1 to the row's
 * TestCon attribute, marks the TestResult cell, relabels the button Stop and starts a background
 * SwingWorker that polls TestCon about once a second until it reads 0. Clicking Stop writes 0,
 * flags the worker and shows the current TestResult. When the worker ends, done() runs on the
 * Swing event thread, finds the row again by its Id and writes the result and a fresh Start button
 * into the table.
 */
package com.ericsson.mlne.im.fa.dcn;

import com.ericsson.mlcraft.client.gui.forms.table.AbstractTableButtonAction;
import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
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

public class FtpTestConnectionAction extends AbstractTableButtonAction {
	private Logger log = Logger.getLogger();

	/**
	 * Holds the worker from the latest Start click, so Stop can reach it; a later Start on any row
	 * replaces this reference.
	 */
	private FetchTestResultWorker worker;

	public static final String  ATTR_FTPMANAGERTABLE_TESTRESULT = "TestResult";

	public static final String START = "Start";
	public static final String STOP = "Stop";
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ManagedResource mo = SnmpUtil.getSnmpResource();
		JButton button = (JButton) e.getSource();
		AxxTable table = (AxxTable) getValue("table");
		AxxMBTableModel tableModel = (AxxMBTableModel)table.getModel();
		Integer row = (Integer) getValue("row");
		MOID rowMoid = (MOID) tableModel.getRow(row).get("Id");
		int testResultColumnIndex = -1;

		// The result column is found by its header text, not a fixed index.
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumnName(i).equals(ATTR_FTPMANAGERTABLE_TESTRESULT)) {
				testResultColumnIndex = i;
				break;
			}
		}

		// The button's own label picks the branch, so the label is the only record of whether a
		// test is running.
		if (START.equals(button.getText())) {
			try {
				MgtUtil.getInstance().setAttribute(rowMoid, "TestCon", 1);
				// Enumeration value 1 is shown at once, before the worker has read any real
				// result.
				table.setValueAt(new AxxColorEnum(Integer.valueOf(1), "FTP_TEST_RESULT"), row, testResultColumnIndex);
				button.setText(STOP);
				worker = new FetchTestResultWorker(rowMoid, table, button);
				worker.execute();
			} catch (Exception e1) {
				log.error("Error occurs when clicking \"Start\" button",e1);
			}
		} else if (STOP.equals(button.getText())) {
			try {
				MgtUtil.getInstance().setAttribute(rowMoid, "TestCon", 0);
				if (worker != null) {
					// This only sets a flag; the worker sees it at the top of its next loop pass,
					// up to about a second later, and still reads TestResult once before done().
					worker.cancel();
				}
				// Read here so the cell updates at once; done() later overwrites it with the value
				// the worker read.
				Integer testResult = (Integer) mo.getAttribute(rowMoid, "TestResult");
				table.setValueAt(new AxxColorEnum(testResult, "FTP_TEST_RESULT"), row, testResultColumnIndex);
				button.setText(START);
			} catch (Exception e1) {
				log.error("Error occurs when clicking \"Stop\" button",e1);
			}
		}
	}

	private class FetchTestResultWorker extends SwingWorker {
		private AxxTable table;
		private AbstractButton button;
		private MOID rowMoid;
		private Integer testConnection = -1;
		private Integer testResult = -1;
		/**
		 * Volatile because cancel() runs on the event thread while doInBackground reads the flag
		 * on the worker thread.
		 */
		private volatile boolean cancelled = false;

		public FetchTestResultWorker(MOID rowMoid, AxxTable table, AbstractButton button) {
			super();
			this.button = button;
			this.rowMoid = rowMoid;
			this.table = table;
		}

		@Override
		protected Object doInBackground() throws Exception {
			ManagedResource mo = SnmpUtil.getSnmpResource();
			// slow down the mr reading speed a bit, and show value to gui to sync the process
			Util.sleepAtLeast(200);
			do {
				if (cancelled) {
					cancelled = false;
					break;
				}
				testConnection = (Integer) mo.getAttribute(rowMoid, "TestCon");
				// A null TestCon throws here, which ends doInBackground; SwingWorker still calls
				// done() afterwards.
				if (testConnection.compareTo(0) == 0) {
					break;
				}
				Util.sleepAtLeast(1000);
			} while (true);
			// Read once after the loop ends, whether TestCon reached 0 or Stop was pressed.
			testResult = (Integer) mo.getAttribute(rowMoid, "TestResult"); 
			return null;
		}

		public void cancel() {
			cancelled = true;
		}
		
		@Override
		protected void done() {
			AxxMBTableModel tableModel = (AxxMBTableModel) table.getModel();
			int row = -1;
			int testResultColumnIndex = -1;
			// The row is matched again by Id text, so the result lands on the row with the same Id
			// even if row order changed since the click.
			for (int i = 0; i < table.getRowCount(); i++) {
				if (rowMoid.toString().equals(tableModel.getRow(i).get("Id").toString())) {
					row = i;
					break;
				}
			}
			for (int i = 0; i < table.getColumnCount(); i++) {
				if (table.getColumnName(i).equals(ATTR_FTPMANAGERTABLE_TESTRESULT)) {
					testResultColumnIndex = i;
					break;
				}
			}
			if (row != -1 && testResultColumnIndex != -1) {
				table.setValueAt(new AxxColorEnum(testResult, "FTP_TEST_RESULT"),
						row, testResultColumnIndex);
			}
			// This getValue belongs to the enclosing action and reads the column its button lives
			// in.
			Integer col = (Integer) getValue("column");
			button.setText(START);
			// Puts back a Start command bound to this same action, so the next click runs
			// actionPerformed again.
			table.setValueAt(new ButtonCommand(START, FtpTestConnectionAction.this), row, col);
		}
	}

}
