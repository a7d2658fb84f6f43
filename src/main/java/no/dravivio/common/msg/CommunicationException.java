package no.dravivio.common.msg;

/**
 * Communication error.
 * 
 * Indicates an error communicating with an external resource.
 */
public class CommunicationException extends SystemException {

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param message the message
	 */
	public CommunicationException(String message) {
		// Category CAT_COMM with the UNSPECIFIED_ID sentinel, so the Msg string form is the bare
		// message text.
		super(new Msg(Msg.CAT_COMM, Msg.UNSPECIFIED_ID, message));
	}

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public CommunicationException(String message, Throwable t) {
		super(new Msg(Msg.CAT_COMM, Msg.UNSPECIFIED_ID, message), t);
	}

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 */
	public CommunicationException(int msgId, String message) {
		// An explicit id makes the string form "id:message".
		super(new Msg(Msg.CAT_COMM, msgId, message));
	}

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 * @param t the cause
	 */
	public CommunicationException(int msgId, String message, Throwable t) {
		super(new Msg(Msg.CAT_COMM, msgId, message), t);
	}

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param msg the msg
	 * @param t the cause
	 */
	public CommunicationException(Msg msg, Throwable t) {
		super(msg, t);
	}

	/**
	 * Instantiates a new communication exception.
	 * 
	 * @param msg the msg
	 */
	public CommunicationException(Msg msg) {
		// The given Msg keeps its own category, which need not be CAT_COMM.
		super(msg);
	}

}
