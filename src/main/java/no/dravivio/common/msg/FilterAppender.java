package no.dravivio.common.msg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.dravivio.common.ICallback;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender that collects events from selected classes and passes them to a callback.
 */
public class FilterAppender extends AppenderSkeleton {
	private ICallback callback;

	private List<LoggingEvent> list = new ArrayList<LoggingEvent>();
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String classes[];

	/**
	 * Append.
	 * 
	 * @param event <code>LoggingEvent</code> to append
	 */
	public void append(LoggingEvent event) {
		String c = event.categoryName;
		// With no classes set nothing is kept. A class matches on a substring of the category
		// name, and one event matching several entries is added several times.
		if (classes != null)
			for (int i = 0; i < classes.length; i++)
				if (classes[i].equals("*") || c.indexOf(classes[i]) != -1)
					actualAppend(event);
	}

	/**
	 * Actual append.
	 * 
	 * @param event <code>LoggingEvent</code> to append
	 */
	private void actualAppend(LoggingEvent event) {
		list.add(event);
		// The formatted date is discarded.
		df.format(new Date(event.timeStamp));
		if (callback != null) {
			// The callback is optional; the event is stored in the list either way.
			callback.call(event);
		}
	}

	/**
	 * Sets the classes.
	 * 
	 * @param classes the classes
	 */
	public void setClasses(String classes[]) {
		this.classes = classes;
	}

	/**
	 * Adds the callback.
	 * 
	 * @param callback the callback to add
	 */
	public void addCallback(ICallback callback) {
		this.callback = callback;
	}

	/**
	 * Get logs.
	 * 
	 * @return the logs
	 */
	public synchronized LoggingEvent[] getLogs() {
		LoggingEvent events[] = list
				.toArray(new LoggingEvent[0]);
		// Unlike append, this needs an exact category name or "*"; entries stored by substring
		// match may be left out here.
		String classSig=";"+StringUtils.join(classes,";")+";";
		List<LoggingEvent> msgs=new ArrayList<LoggingEvent>();
		for (LoggingEvent e:list) {
			if (classSig.contains(";*;") || classSig.contains(";" + e.categoryName + ";")) {
				msgs.add(e);
			}
		}
 		// Returns a new array; clear() still empties the shared list.
 		return msgs.toArray(new LoggingEvent[0]);
	}

	/**
	 * Close.
	 */
	public void close() {
	}

	/**
	 * Clear.
	 */
	public synchronized void clear() {
		list.clear();

	}

	/**
	 * This appender does not use a layout.
	 * 
	 * @return false
	 */
	public boolean requiresLayout() {
		return false;
	}
}
