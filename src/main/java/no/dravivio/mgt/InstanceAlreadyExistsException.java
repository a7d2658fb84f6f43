package no.dravivio.mgt;

/**
 * A managed object of the given MOID exists already.
 */
public class InstanceAlreadyExistsException extends OperationException {

	static final long serialVersionUID = -5011285451047018453L;

	/**
	 * @param message the message
	 * @param moid the managed object that exists
	 */
	public InstanceAlreadyExistsException(String message, MOID moid) {
		// This always carries the MOID, since the clash concerns that object.
		super(message, moid);
	}
}
