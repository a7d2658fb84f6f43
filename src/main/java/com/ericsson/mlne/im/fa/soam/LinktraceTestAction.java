package com.ericsson.mlne.im.fa.soam;

import javax.swing.SwingWorker;

import no.dravivio.mgt.MOID;

/**
 * The "Start" button action for one linktrace test row; the table and row are passed in through
 * putValue. It works as the loopback test action, but starts the test with the "Start" attribute
 * and fetches the result with a {@link LinktraceFetchTestResultWorker}.
 */
public class LinktraceTestAction extends LoopbackTestConnAction {

	@Override
	protected String getStartAttribute() {
		// The attribute that starts the test; the fetch worker below reads the result.
		return "Start";
	}

	@Override
	protected SwingWorker<?, ?> createWorker(MOID rowMoid) {
		// A new worker for every run, because a SwingWorker can be executed only once.
		return new LinktraceFetchTestResultWorker(rowMoid);
	}
}
