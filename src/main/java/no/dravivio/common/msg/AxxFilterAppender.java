package no.dravivio.common.msg;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4J appender that filters logging by a set of packages given in the filterclass parameter.
 */
public class AxxFilterAppender extends AxxAppender {

	/** The filterclass. */
	String filterclass = "";

	/**
	 * Gets the filterclass.
	 * 
	 * @return the filterclass
	 */
	public String getFilterclass() {
		return filterclass;
	}

	/**
	 * Sets the filterclass.
	 * 
	 * @param filterclass the new filterclass
	 */
	public void setFilterclass(String filterclass) {
		// Any character other than letters, digits, underscore and dot separates entries, so "a.b,
		// c;d" gives a.b, c and d.
		String packages[] = filterclass.split("[^a-zA-Z_0-9\\.]");
		// Sorted by length, then alphabetically; the order does not affect matching, which uses a
		// plain contains test.
		Arrays.sort(packages, new Comparator<String>() {
			public int compare(String o1, String o2) {
				if (o1.length() != o2.length()) {
					return o1.length() - o2.length();
				}
				return o1.compareTo(o2);
			}
		});
		// Wrapped in commas so every entry, first and last included, can be found as ",name,".
		this.filterclass = "," + StringUtils.join(packages, ',') + ",";
	}

	/*
	 * (non-Javadoc)
	 * @see no.dravivio.common.msg.AxxAppender#append(org.apache.log4j.spi.LoggingEvent)
	 */
	protected void append(LoggingEvent event) {
		String prefix = event.getLoggerName();
		// Accept if no filter is set
		if (StringUtils.isEmpty(filterclass) || filterclass.contains(",*,")) {
			super.append(event);
			return;
		}
		// Filter out events whose logger name or any package prefix matches
		boolean filtered = false;
		// Tests each dot-delimited prefix in turn: for "a.b.c" it checks "a", "a.b" and "a.b.c";
		// any hit suppresses the event.
		for (int index = -1, next_dot = 0; index < prefix.length(); index = next_dot) {
			next_dot = prefix.indexOf('.', index + 1);
			if (next_dot == -1)
				next_dot = prefix.length();
			String p = prefix.substring(0, next_dot);
			if (filterclass.indexOf("," + p + ",") != -1) {
				filtered = true;
			}
		}
		if (!filtered)
			super.append(event);
	}

}
