package no.dravivio.common.msg;

/**
 * Denotes an error during normal user operation.
 */
public class ApplicationException extends SystemException {

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param message the message
	 */
	public ApplicationException(String message) {
		// Messages built here get category CAT_USER and the UNSPECIFIED_ID sentinel, so
		// Msg.toString shows the text with no id prefix.
		super(new Msg(Msg.CAT_USER, Msg.UNSPECIFIED_ID, message));
	}

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public ApplicationException(String message, Throwable t) {
		super(new Msg(Msg.CAT_USER, Msg.UNSPECIFIED_ID, message), t);
	}

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 */
	public ApplicationException(int msgId, String message) {
		// An explicit id makes Msg.toString prefix the text as "id:message", for example "42:bad
		// input".
		super(new Msg(Msg.CAT_USER, msgId, message));
	}

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 * @param t the cause
	 */
	public ApplicationException(int msgId, String message, Throwable t) {
		super(new Msg(Msg.CAT_USER, msgId, message), t);
	}

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param msg the msg
	 */
	public ApplicationException(Msg msg) {
		// The given Msg is passed on unchanged, so its own category is kept even if it is not
		// CAT_USER.
		super(msg);
	}

	/**
	 * Instantiates a new application exception.
	 * 
	 * @param msg the msg
	 * @param t the cause
	 */
	public ApplicationException(Msg msg, Throwable t) {
		super(msg, t);
	}
}
