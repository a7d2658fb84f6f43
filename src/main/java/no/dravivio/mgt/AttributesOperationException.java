package no.dravivio.mgt;

import java.util.ArrayList;
import java.util.List;

/**
 * Getting or setting attributes of a managed object failed, for instance because the resource
 * holding it gave an error or has no mapping for them.
 */
public class AttributesOperationException extends OperationException {

	static final long serialVersionUID = 6914357271049236016L;

	/** The failures of single attributes gathered in this exception. */
	private List<AttributeOperationException> attributeExceptions =
			new ArrayList<AttributeOperationException>();

	/**
	 * Creates an exception to gather the failures of single attributes, see
	 * {@link #add(AttributeOperationException)}.
	 */
	public AttributesOperationException() {
		super("Attribute operations failed");
	}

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

	/**
	 * Adds the failure of a single attribute.
	 */
	public void add(AttributeOperationException e) {
		attributeExceptions.add(e);
	}

	/**
	 * The message, followed by the messages of the single attribute failures added.
	 */
	public String getMessage() {
		// String.valueOf keeps a null base message from failing; it shows as "null".
		StringBuffer sb = new StringBuffer(String.valueOf(super.getMessage()));
		for (int i = 0; i < attributeExceptions.size(); i++) {
			// The first failure follows a colon and later ones a semicolon, e.g. "Attribute
			// operations failed: a bad; b bad".
			sb.append(i == 0 ? ": " : "; ").append(attributeExceptions.get(i).getMessage());
		}
		return sb.toString();
	}
}
