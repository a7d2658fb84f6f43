package no.dravivio.common.msg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Filtering of identical consecutive messages to the same appender.
 */
public final class RepeatFilter {

	/** The appenders. */
	private static Map appenders = new HashMap();

	/** The date format. */
	private static SimpleDateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SS");

	/**
	 * Filter event unless it is identical to last unflushed message to the same appender.
	 * 
	 * @param appender the appender
	 * @param event the logging event
	 * 
	 * @return the event itself for the first message, a repeat summary when a different message follows, or null
	 */
	public static LoggingEvent getRepeatedMessage(Appender appender, LoggingEvent event) {
		CountedLoggingEvent rc = null;
		// All appenders share one map, so one lock guards the whole check and update.
		synchronized (appenders) {
			RepeatEntry lastMessage = (RepeatEntry) appenders.get(appender);

			// The first event for an appender is stored with count 1 and returned so it is logged
			// at once.
			if ((null == lastMessage) || (null == lastMessage.event)) {
				// First message for this appender
				lastMessage = new RepeatEntry();
				lastMessage.event = event;
				lastMessage.count = 1;
				lastMessage.lastTime = System.currentTimeMillis();
				appenders.put(appender, lastMessage);
				return event;
			}
			// A repeat needs equal message, logger and thread; a null message never counts as a
			// repeat, so a null message is always treated as new.
			if (((lastMessage.event.getMessage() != null) && lastMessage.event.getMessage().equals(event.getMessage())) && lastMessage.event.getLoggerName().equals(event.getLoggerName()) && lastMessage.event.getThreadName().equals(event.getThreadName())) {
				// Repeated message
				lastMessage.count++;
				lastMessage.lastTime = System.currentTimeMillis();
			} else {
				// New different
				rc = makeLoggingEvent(lastMessage);
				lastMessage.event = event;
				lastMessage.count = 1;
				lastMessage.lastTime = System.currentTimeMillis();
			}
			return rc;
		}
	}

	/**
	 * Clear cached information for log to given appender.
	 * 
	 * @param appender the appender to clear
	 * 
	 * @return a repeat summary event if the last message was seen more than once, otherwise <code>null</code>
	 */
	public static LoggingEvent getRepeatedMessage(Appender appender) {
		LoggingEvent rc = null;
		synchronized (appenders) {
			// Removes the entry, so the next event to this appender is treated as first again.
			RepeatEntry lastMessage = (RepeatEntry) appenders.remove(appender);
			// Only a message seen more than once yields a summary here.
			if ((null != lastMessage) && (1 < lastMessage.count)) {
				rc = makeLoggingEvent(lastMessage);
			}
		}
		return rc;
	}

	/**
	 * Create an informational message that the last message was seen repeatedly.
	 * 
	 * @param lastMessage the last message
	 * 
	 * @return the logging event
	 */
	private static CountedLoggingEvent makeLoggingEvent(RepeatEntry lastMessage) {
		// For example count 3 gives "Last message repeated 3 times, last seen at" plus the time of
		// the last repeat.
		String msg = "Last message repeated " + lastMessage.count + " times";
		if (1 < lastMessage.count) {
			// SimpleDateFormat is not thread safe; both callers reach this line only while holding
			// the lock on appenders.
			String timeString = dfmt.format(new Date(lastMessage.lastTime));
			msg = msg + ", last seen at " + timeString;
		} else {
			msg = msg + ".";
		}
		// Uses the original logger name at INFO level with no throwable; the count is kept for
		// callers that check getCount.
		CountedLoggingEvent rc = new CountedLoggingEvent(lastMessage.event.getLoggerName(), Logger.getInstance("common.msg.RepeatFilter"), System.currentTimeMillis(), Level.INFO, msg, (Throwable) null);
		rc.setCount(lastMessage.count);
		return rc;
	}

}
