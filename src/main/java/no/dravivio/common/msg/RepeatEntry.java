package no.dravivio.common.msg;

import org.apache.log4j.spi.LoggingEvent;

/**
 * Holder for the last logged event of an appender.
 */
class RepeatEntry {

	/** The event. */
	public LoggingEvent event;
	
	/** The count. */
	public int count;
	
	/** The last time the event was seen. */
	public long lastTime;
}
