package no.dravivio.common.msg;

/**
 * Exception message helper.
 */
public class ExceptionUtil {

	/**
	 * Produce a joined string of the messages of the exception and all its causes.
	 * 
	 * @param t the topmost exception 
	 * @return the concatenated messages
	 */
	public static final String getConcatenatedMessages(Throwable t) {
		StringBuffer sb = new StringBuffer();
		// A null message appears as the text "null"; each deeper cause follows on its own line.
		sb.append(t.getMessage());
		Throwable cause = t.getCause();
		// Loops until a cause returns null, so a cause chain that loops back on itself never ends.
		while ((null != cause)) {
			sb.append("\ncause: " + cause.getMessage());
			cause = cause.getCause();
		}
		return sb.toString();
	}

	/**
	 * Get the message of the innermost cause.
	 * 
	 * @param t the topmost exception
	 * @return the message of the deepest exception
	 */
	public static final String getInnerMessage(Throwable t) {
		Throwable inner = t;
		// Walks to the last cause; t must not be null.
		while (null != inner.getCause()) {
			inner = inner.getCause();
		}
		return inner == null ? null : inner.getMessage();
	}

}
