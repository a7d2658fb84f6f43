package no.dravivio.mgt;

/**
 * A class cannot be registered as an MBean because it does not follow the MBean rules.
 */
public class NotCompliantMBeanException extends OperationException {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after a recompile.
	 */
	static final long serialVersionUID = 1947120487238510738L;

	/**
	 * @param message the message
	 */
	public NotCompliantMBeanException(String message) {
		// No MOID is kept; the message alone names what failed.
		super(message);
	}
}
