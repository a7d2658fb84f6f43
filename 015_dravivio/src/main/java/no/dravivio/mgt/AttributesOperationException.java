package no.dravivio.mgt;

/**
 * Getting or setting attributes of a managed object failed, for instance because the resource
 * holding it gave an error or has no mapping for them.
 */
public class AttributesOperationException extends OperationException {

	static final long serialVersionUID = 6914357271049236016L;

	/**
	 * @param message the message
	 */
	public AttributesOperationException(String message) {
		super(message);
	}

	/**
	 * @param moid the managed object
	 * @param message the message
	 */
	public AttributesOperationException(MOID moid, String message) {
		super(message, moid);
	}
}
