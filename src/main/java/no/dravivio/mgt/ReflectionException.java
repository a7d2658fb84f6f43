package no.dravivio.mgt;

/**
 * Wraps an exception thrown while the management framework used reflection on an MBean, for
 * instance a getter, setter or operation that could not be found or called.
 */
public class ReflectionException extends MBeanException {

	static final long serialVersionUID = -5810296298245470418L;

	/**
	 * Wraps the exception; its text becomes the message.
	 *
	 * @param e the exception thrown
	 */
	public ReflectionException(Exception e) {
		// The exception is handed to MBeanException to wrap.
		super(e);
	}

	/**
	 * Wraps the exception with a message of its own.
	 *
	 * @param e the exception thrown
	 * @param message the message
	 */
	public ReflectionException(Exception e, String message) {
		// Wraps the exception as the one-argument form does, with this message instead.
		super(e, message);
	}
}
