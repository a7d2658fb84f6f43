package no.dravivio.common.msg;

/**
 * Constraint violation.
 * 
 * Thrown when a condition that must be met is, in fact, not met.
 */
public class ConstraintViolationException extends ApplicationException
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -3331488105233629153L;

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 * @param t the cause
	 */
	public ConstraintViolationException(int msgId, String message, Throwable t) {
		// Category comes from ApplicationException, so these messages are CAT_USER.
		super(msgId, message, t);
	}

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 */
	public ConstraintViolationException(int msgId, String message) {
		super(msgId, message);
	}

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param msg the msg
	 * @param t the cause
	 */
	public ConstraintViolationException(Msg msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param msg the msg
	 */
	public ConstraintViolationException(Msg msg) {
		// The passed Msg is used as is, with whatever category it already holds.
		super(msg);
	}

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public ConstraintViolationException(String message, Throwable t) {
		super(message, t);
	}

	/**
	 * Instantiates a new constraint violation exception.
	 * 
	 * @param message the message
	 */
	public ConstraintViolationException(String message) {
		// Gets the UNSPECIFIED_ID sentinel, so the message text is shown without an id prefix.
		super(message);
	}
}
