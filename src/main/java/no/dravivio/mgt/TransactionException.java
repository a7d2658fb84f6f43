package no.dravivio.mgt;

/**
 * A management operation could not be committed.
 */
public class TransactionException extends OperationException {

	static final long serialVersionUID = 8329043716523107291L;

	/**
	 * @param message the message
	 */
	public TransactionException(String message) {
		// Uses the plain message wrapping of OperationException, with no cause.
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the exception that made the commit fail
	 */
	public TransactionException(String message, Throwable cause) {
		// Keeps the exception that made the commit fail as the cause.
		super(message, cause);
	}
}
