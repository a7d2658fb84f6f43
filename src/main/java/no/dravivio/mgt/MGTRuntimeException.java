package no.dravivio.mgt;

/**
 * A runtime failure in the management framework.
 */
public class MGTRuntimeException extends RuntimeException {

	static final long serialVersionUID = 6573344628407841632L;

	/**
	 * @param message the message
	 */
	public MGTRuntimeException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param cause the cause
	 */
	protected MGTRuntimeException(String message, Throwable cause) {
		// Protected, so only subclasses and this package can attach a cause.
		super(message, cause);
	}
}
