package no.dravivio.client.gui.filter;

/**
 * A range of values of a filter row, from a lower to an upper limit; either limit may be empty,
 * which leaves that side open. Its text form is "from..to".
 */
public class LogicalValueRange {

	private static final String SEPARATOR = "..";

	private String from;
	private String to;

	/**
	 * @param from The lower limit, empty for none.
	 * @param to The upper limit, empty for none.
	 */
	public LogicalValueRange(String from, String to) {
		this.from = from != null ? from.trim() : "";
		this.to = to != null ? to.trim() : "";
	}

	/**
	 * @param data The text form, "from..to".
	 */
	public LogicalValueRange(String data) {
		// Only the first ".." splits. "1..2..3" gives "1" and "2..3". Text without ".." is a lower
		// limit only: "5" gives from "5" and an open upper side.
		int idx = data.indexOf(SEPARATOR);
		if (idx == -1) {
			from = data.trim();
			to = "";
		} else {
			from = data.substring(0, idx).trim();
			to = data.substring(idx + SEPARATOR.length()).trim();
		}
	}

	/**
	 * The term of a filter expression telling that the field lies in the range, for example
	 * "(Severity >= 2 AND Severity <= 4)".
	 *
	 * @param key The field.
	 * @param op "!=" for a field outside the range; any other operator gives a field inside it.
	 * @return The term.
	 */
	public String createExpression(String key, String op) {
		String term;
		if (from.length() > 0 && to.length() > 0) {
			// With key Severity, from "2" and to "4", this gives "(Severity >= 2 AND Severity <=
			// 4)".
			term = "(" + key + " >= " + value(from) + " AND " + key + " <= " + value(to) + ")";
		} else if (from.length() > 0) {
			term = key + " >= " + value(from);
		} else if (to.length() > 0) {
			term = key + " <= " + value(to);
		} else {
			// An open range holds every value.
			term = "TRUE";
		}
		// "!=" negates the whole term, so an open range gives "NOT (TRUE)".
		return "!=".equals(op) ? "NOT (" + term + ")" : term;
	}

	/**
	 * A number as it stands, any other text quoted.
	 */
	private static String value(String text) {
		try {
			// Any text Double.parseDouble accepts, such as "1e3", stays unquoted. "abc" becomes
			// 'abc'.
			Double.parseDouble(text);
			return text;
		} catch (NumberFormatException e) {
			return "'" + text + "'";
		}
	}

	public String toString() {
		// The text form can be read back by the one-argument constructor. An open side stays
		// empty, as in "..4".
		return from + SEPARATOR + to;
	}
}
