/*
 * Adds a repeat count to a log4j LoggingEvent; RepeatFilter sets it on the summary events it
 * builds, and AxxAppender reads it when deciding what to forward.
 */
package no.dravivio.common.msg;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Logging event that carries a repeat count.
 */
public class CountedLoggingEvent extends LoggingEvent {

    private int count;
	public CountedLoggingEvent(String loggerName, Category category, long timeStamp, Priority priority,
			Object message, Throwable throwable) {
		super(loggerName, category, timeStamp, priority, message, throwable);
	}
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
