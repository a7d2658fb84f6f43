/*
 * Prints each status call as one line to the given stream, or discards it when no stream was
 * given.
 */
package no.dravivio.common;

import java.io.PrintStream;

public class StatusDrain implements IStatusFeedback {
	private PrintStream ps = null;
	public StatusDrain() {
	}
	public StatusDrain( PrintStream ps ) {
		this.ps = ps;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.IStatusFeedback#setStatusText(java.lang.String)
	 */
	public void setStatusText(String status) {
		if ( null != this.ps ) {
			this.ps.println( status );
		}
	}

	/**
	 * The mode is ignored.
	 */
	public void setStatusText(String status, int mode) {
		this.setStatusText(status);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.IStatusFeedback#setStatusProgress(int)
	 */
	public void setStatusProgress(int value) {
		// Example: a value of 42 prints "42%".
		this.setStatusText("" + value + "%");
	}

	public void setStatus(Object id, Object statusValue) {
		this.setStatusText(id + ": " + statusValue);
	}

}
