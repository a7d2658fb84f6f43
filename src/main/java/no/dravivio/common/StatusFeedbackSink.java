package no.dravivio.common;

import java.io.PrintStream;

import org.apache.log4j.Category;

/**
 * Implements IStatusFeedback to a single method of output 
 * which children's log messages are sent. A null stream
 * will send the messages into an dravivio.common package 
 * category 
 */
public class StatusFeedbackSink implements IStatusFeedback {

	/**
	 * Used only when no stream was given; messages then go to this log4j category at INFO.
	 */
	private static Category cat =
		Category.getInstance("dravivio.common.StatusFeedbackSink");

	private PrintStream os;

	public StatusFeedbackSink(PrintStream outStream) {
		this.os = outStream;
	}

	/**
	 * sends out the string; if a stream is set as the
	 * constructor argument, "\n[fbSink] " is added to the
	 * beginning of s and printed there, else s is logged
	 * to the category.
	 * @param s message to print out
	 */
	private void _out(String s) {
		if (null != this.os) {
			// Each message starts on a new line and none ends with one, so the last message may
			// stay unflushed on line-buffered output.
			this.os.print("\n[fbSink] " + s);
		} else {
			cat.info(s);
		}
	}

	public void setStatus(Object id, Object statusValue) {
		_out("id: " + id + ", statusValue: " + statusValue);
	}

	public void setStatusProgress(int value) {
		_out("progress: " + value + "%(?)");
	}

	public void setStatusText(String status, int mode) {
		String modeString = "(?)";
		// Codes that are not listed below print as "(?)".
		switch (mode) {
			case -2 :
				modeString = "INDETERMINATE";
				break;
			case 0 :
				modeString = "MODE_NORMAL";
				break;
			case 1 :
				modeString = "MODE_LOCKED";
				break;
			case 2 :
				modeString = "MODE_UNLOCKED";
				break;
			case 3 :
				modeString = "MODE_TEMPORARY";
				break;
		}
		_out("" + status + ": " + modeString);
	}

	public void setStatusText(String status) {
		_out("Status: " + status);
	}

}
