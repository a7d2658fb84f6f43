package no.dravivio.mgt;

/**
 * The managed object has no attribute of the given name.
 */
public class AttributeNotFoundException extends OperationException {

	/**
	 * Kept fixed so serialized instances stay compatible between builds of the class.
	 */
	static final long serialVersionUID = -3302616541516412342L;

	/**
	 * @param message the message
	 */
	public AttributeNotFoundException(String message) {
		super(message);
	}
}
