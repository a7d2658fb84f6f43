package no.dravivio.common.msg;

/**
 * Required resource is unavailable.
 * 
 * This exception is thrown when the system lacks the resources required to perform the requested operation.
 */
public class EnvironmentException extends SystemException 
{
	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param message the message
	 */
	public EnvironmentException(String message) {
		// Category CAT_ENV with the UNSPECIFIED_ID sentinel, so the string form is the bare text.
		super(new Msg(Msg.CAT_ENV, Msg.UNSPECIFIED_ID, message));
	}

	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public EnvironmentException(String message, Throwable t) {
		super(new Msg(Msg.CAT_ENV, Msg.UNSPECIFIED_ID, message), t);
	}

	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 */
	public EnvironmentException(int msgId, String message) {
		// An explicit id gives the string form "id:message".
		super(new Msg(Msg.CAT_ENV, msgId, message));
	}

	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 * @param t the cause
	 */
	public EnvironmentException(int msgId, String message, Throwable t) {
		super(new Msg(Msg.CAT_ENV, msgId, message), t);
	}

	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param msg the msg
	 */
	public EnvironmentException(Msg msg) {
		// The given Msg keeps its own category, which need not be CAT_ENV.
		super(msg);
	}

	/**
	 * Instantiates a new environment exception.
	 * 
	 * @param msg the msg
	 * @param t the cause
	 */
	public EnvironmentException(Msg msg, Throwable t) {
		super(msg, t);
	}
}
