package com.ericsson.mlne.im.fa.soam;

import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.MOID;

/**
 * Added the automatic test result updating function for linktrace table model
 * to give result immediately after return back from test button. Users needs to 
 * come back to the previous page before the test is done. 
 *
 */
public class LinktraceTestTableModel extends AxxMBTableModel {
	/** <code> serialVersionUID </code> - for serialization */
	private static final long serialVersionUID = -7259387432842585822L;
	
	private Logger log = Logger.getLogger();
	
	/**
	* Loads the rows and starts listening for results of tests in progress.
	*/
	public void load(final DesktopWindow app) throws Exception {
		super.load(app);
		// Runs after every load, so a refresh or navigation back to the form restarts polling for
		// running tests.
		addListeningToInProgressTesting();
	}
	
	/**
	 * This method is called before the row data is updated, so that the test
	 * status and test result will not be set
	 */
	public void markRowAsEdited(int row, String columnId, Object value) {
		// Status and result columns change during polling and must not mark a row as edited, or
		// the row would be skipped and saved.
		if (!"TestStatus".equals(columnId) && !"Start".equals(columnId) && !"TestWithoutError".equals(columnId))
		super.markRowAsEdited(row, columnId, value);
	}
	
	/**
	 * Added the automatic test result updating function to give result immediately
	 * after returning from test button and viewing a different form.
	 */
	private void addListeningToInProgressTesting() {
		// Rows the user has edited are skipped so their pending values are not overwritten.
		for (Map<?, ?> row : getRows()) {
			if (isRowEdited(row)) 
				continue;
			
			final AxxColorEnum testStatus = (AxxColorEnum) row.get("TestStatus");
			// Status 1 marks a test in progress; only such rows get a worker.
			if (testStatus.value()== 1) {
				try {
					final MOID moid = (MOID) row.get("Id");
					final boolean isTestListening = (Boolean) MgtUtil.getInstance().getAttribute(moid, "TestListening");
					if (!isTestListening) {
						final LinktraceFetchTestResultWorker worker = new LinktraceFetchTestResultWorker(moid);
						worker.execute();
						// The flag is set after execute; the worker clears it in done.
						MgtUtil.getInstance().setAttribute(moid, "TestListening", true);
					} else {
						// Returns rather than continuing, so rows after the first one that is
						// already listening get no worker.
						return;
					}
				} catch (Exception e1) {
					log.error("Error occurs when start Linktrace result background listening", e1);
				} 
			}
		}
	}
}
