package no.dravivio.mgt;

/**
 * The value given for an attribute is not valid for it.
 */
public class InvalidAttributeValueException extends OperationException {

	static final long serialVersionUID = 2164571879317142449L;

	/**
	 * @param message the message
	 */
	public InvalidAttributeValueException(String message) {
		// Carries no attribute name or MOID, so the message must name them.
		super(message);
	}
}
