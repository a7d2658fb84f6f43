package no.dravivio.mgt;

import no.dravivio.common.msg.Msg;
import no.dravivio.common.msg.SystemException;

/**
 * An operation on a managed object failed. It is the base of the exceptions telling why a
 * management operation (get, set, create, delete, invoke) could not be carried out.
 */
public class OperationException extends SystemException {

	static final long serialVersionUID = 2880432404386318651L;

	/** The managed object the operation was done on, may be null. */
	private MOID moid;

	/**
	 * @param message the message
	 */
	public OperationException(String message) {
		// The text is wrapped as a run-category message with no specific id.
		super(new Msg(Msg.CAT_RUN, Msg.UNSPECIFIED_ID, message));
	}

	/**
	 * @param message the message
	 * @param moid the managed object the operation was done on
	 */
	public OperationException(String message, MOID moid) {
		// Delegates to the message constructor first, then records the MOID. The cause constructor
		// leaves moid null.
		this(message);
		this.moid = moid;
	}

	/**
	 * @param message the message
	 * @param cause the exception that made the operation fail
	 */
	public OperationException(String message, Throwable cause) {
		// The same message wrapping as the plain constructor, with the cause kept.
		super(new Msg(Msg.CAT_RUN, Msg.UNSPECIFIED_ID, message), cause);
	}
}
