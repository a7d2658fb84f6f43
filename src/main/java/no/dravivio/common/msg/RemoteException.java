package no.dravivio.common.msg;

/**
 * Error communicating with or getting response from remote service.
 */
public class RemoteException extends SystemException {

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param message the message
	 */
	public RemoteException(String message) {
		// CAT_REMOTE equals CAT_SERVICE, so these cannot be told apart from service errors by
		// category.
		super(new Msg(Msg.CAT_REMOTE, Msg.UNSPECIFIED_ID, message));
	}

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param message the message
	 * @param t the cause
	 */
	public RemoteException(String message, Throwable t) {
		super(new Msg(Msg.CAT_REMOTE, Msg.UNSPECIFIED_ID, message), t);
	}

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 */
	public RemoteException(int msgId, String message) {
		super(new Msg(Msg.CAT_REMOTE, msgId, message));
	}

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param msgId the msg id
	 * @param message the message
	 * @param t the cause
	 */
	public RemoteException(int msgId, String message, Throwable t) {
		super(new Msg(Msg.CAT_REMOTE, msgId, message), t);
	}

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param msg the msg
	 */
	public RemoteException(Msg msg) {
		super(msg);
	}

	/**
	 * Instantiates a new remote exception.
	 * 
	 * @param msg the msg
	 * @param t the cause
	 */
	public RemoteException(Msg msg, Throwable t) {
		super(msg, t);
	}
}
