/*
 * Table model for the loopback test rows. After each load it starts a result-fetching worker for
 * the first unedited row whose test is running and that has no listener yet. While scanning in row
 * order, it stops at the first running row that already has a listener, so later rows are not
 * checked. Edits to the TestStatus and TestWithoutError result columns are never marked.
 */
package com.ericsson.mlne.im.fa.soam;

import java.util.Map;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxColorEnum;
import no.dravivio.mgt.MOID;

public class LoopbackTestTableModel extends AxxMBTableModel {

	private static final long serialVersionUID = 3532573150090625009L;
	private Logger log = Logger.getLogger();

	@Override
	public void load(DesktopWindow app) throws Exception {
		super.load(app);
		addListeningToInProgressTesting();
	}

	/**
	 * avoid <TestStatus> and <TestWithoutError> elements be edited
	 */
	@Override
	public void markRowAsEdited(int row, String columnId, Object value) {
		// Edits to these two result columns are ignored, so they are never sent in a save.
		if (!"TestStatus".equals(columnId) && !"TestWithoutError".equals(columnId)) {
			super.markRowAsEdited(row, columnId, value);
		}
	}

	/**
	 * listening result under current testing in background must can restart if refreshing panel
	 */
	private void addListeningToInProgressTesting() {
		for (Map<?, ?> row : getRows()) {
			if (!isRowEdited(row)) {

				AxxColorEnum testStatus = (AxxColorEnum) (row.get("TestStatus"));
				// Status 1 is the value the Start action sets when a test begins; only those rows
				// need a listener.
				if (testStatus.value() == 1) {
					try {
						MOID moid = (MOID) row.get("Id");
						boolean isTestListening = (Boolean) MgtUtil.getInstance().getAttribute(moid, "TestListening");
						if (!isTestListening) {
							LoopbackFetchTestResultWorker worker = new LoopbackFetchTestResultWorker(moid);
							worker.execute();
							// The flag is set after the worker starts, so the Start action and
							// later loads see this row as already listened to.
							MgtUtil.getInstance().setAttribute(moid, "TestListening", true);
						} else {
							// Scanning stops at the first running row that already has a listener,
							// so later rows are not checked.
							return;
						}
					} catch (Exception e1) {
						log.error("Error occurs when start Loopback result background listening", e1);
					}
				}
			}
		}
	}
}
