package no.dravivio.mgt;

/**
 * The MBean information of a class could not be worked out.
 */
public class IntrospectionException extends OperationException {

	static final long serialVersionUID = -2713497853025263716L;

	/**
	 * @param message the message
	 */
	public IntrospectionException(String message) {
		// Carries only a message, with no MOID attached.
		super(message);
	}
}
