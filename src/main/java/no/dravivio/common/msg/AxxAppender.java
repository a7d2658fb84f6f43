/*
 * Formats each log4j event with a fixed pattern layout and forwards it as a program-category Msg
 * to the callback of the current user context, falling back to the default user context. When
 * neither context nor callback is available, the formatted event is printed to standard out with
 * any stack trace. createMessage builds the Msg and numbers it with the count field. Any failure
 * during delivery is caught and reported on standard error instead of reaching the logging caller.
 */
package no.dravivio.common.msg;

import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.user.DefaultUserContext;
import no.dravivio.common.user.UserContext;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;

/**
 * Appender that forwards log events as messages to the user context callback.
 */
public class AxxAppender extends AppenderSkeleton {
	Layout layout;

	/** The count. */
	long count = 0;
	
	/** The last message time. */
	private long lastMessageTime = 0;

	/**
	 * Instantiates a new axx appender.
	 */
	public AxxAppender() {
		// The layout is fixed here rather than configured, which is why requiresLayout returns
		// false; the pattern gives date, level padded to seven characters, logger name, nested
		// diagnostic context, message and a newline.
		layout = new PatternLayout("%d %-7p %c %x - %m%n");
	}

	/**
	 * This appender uses its own layout.
	 * 
	 * @return false
	 */
	public boolean requiresLayout() {
		return false;
	}

	/**
	 * Prints the event to standard out.
	 * 
	 * @param event the event
	 */
	protected void print(LoggingEvent event) {
		String message = layout.format(event);
		System.out.print(">>>:" + message);
		ThrowableInformation thInfo = event.getThrowableInformation();
		Throwable th = null;
		if (thInfo != null) {
			th = thInfo.getThrowable();
		}
		if (th != null) {
			th.printStackTrace(System.out);
		}
	}

	/**
	 * Append.
	 * 
	 * @param event <code>LoggingEvent</code> to append
	 */
	protected void append(LoggingEvent event) {
		try {
		// The calling thread's context is preferred; the default context is only the second
		// choice, and print is the last fallback.
		UserContext userContext = DefaultUserContext.getUserContext();
		if (userContext == null) {
			userContext = DefaultUserContext.getDefaultUserContext();
		}
		if (userContext == null) {
			print(event);
			return;
		}
		CallbackObject cb = userContext.getCallback();

		if (cb == null) {
			print(event);
			return;
		}
		Msg msg = createMessage(event);
		LoggingEvent ev = event;
		if (ev == event) {
			// Forwards the built message and records in lastMessageTime when a message was last
			// delivered.
			cb.msg(msg);
			lastMessageTime = System.currentTimeMillis();
		}

		else if (null == ev && 0 == lastMessageTime) {
			// Always send first message
			cb.msg(msg);
			lastMessageTime = System.currentTimeMillis();
		}

		else if (null != ev && 0 < lastMessageTime && ev instanceof CountedLoggingEvent && 1 < ((CountedLoggingEvent) ev).getCount()) {
			cb.msg(createMessage(ev));
			cb.msg(msg);
			lastMessageTime = System.currentTimeMillis();
		}

		else {
			if (null != ev && ev != event) {
				cb.msg(msg);
			} else if (null != ev && ev instanceof CountedLoggingEvent && 1 == ((CountedLoggingEvent) ev).getCount()) {
				cb.msg(msg);
			}
			lastMessageTime = System.currentTimeMillis();

		}
		}
		catch (Throwable t) {
			System.err.println("\nFailed to log message due to " + t.getClass().getName() + ": " + t.getMessage());
			System.err.println("Message was: " + event.getMessage());
		}
	}

	/**
	 * Creates the message.
	 * 
	 * @param event the event
	 * 
	 * @return the msg
	 */
	private Msg createMessage(LoggingEvent event) {
		ThrowableInformation thInfo = event.getThrowableInformation();
		Throwable th = null;
		if (thInfo != null) {
			th = thInfo.getThrowable();
		}
		
		String message = layout.format(event);
		Msg msg = new Msg(Msg.CAT_PROG, 0, message, th);
		// Id is the running count, starting at 0 for the first message this appender creates and
		// rising by one per message.
		msg.addAttributes("Id", new Long(count++));
		msg.addAttributes("Thread", event.getThreadName());
		msg.addAttributes("Time", new Long(System.currentTimeMillis()));
		msg.addAttributes("Severity", event.getLevel().toString());
		msg.addAttributes("Module", event.getLoggerName());
		msg.addAttributes("Message", event.getMessage());
		// Stored even when null, so the attribute is present whether or not the event carried a
		// throwable.
		msg.addAttributes("Exception", th);
		msg.addAttributes("Source", "Local");
		return msg;
	}

	/**
	 * Close.
	 */
	public void close() {
	}
}
