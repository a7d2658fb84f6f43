package no.dravivio.mgt;

/**
 * Getting or setting an attribute of a managed object failed.
 */
public class AttributeOperationException extends OperationException {

	static final long serialVersionUID = -2315872306413306946L;

	/** The name of the attribute, may be null. */
	private String attributeName;

	/**
	 * Leaves the attribute name null. Only the constructors that take a name set it.
	 */
	public AttributeOperationException() {
		this("Attribute operation failed");
	}

	/**
	 * @param message the message
	 */
	public AttributeOperationException(String message) {
		super(message);
	}

	/**
	 * @param attributeName the attribute the operation was done on
	 * @param message the message
	 */
	public AttributeOperationException(String attributeName, String message) {
		super(message);
		this.attributeName = attributeName;
	}

	/**
	 * @param moid the managed object
	 * @param attributeName the attribute the operation was done on
	 * @param message the message
	 */
	public AttributeOperationException(MOID moid, String attributeName, String message) {
		// The MOID goes to the superclass, and the attribute name is kept here.
		super(message, moid);
		this.attributeName = attributeName;
	}
}
