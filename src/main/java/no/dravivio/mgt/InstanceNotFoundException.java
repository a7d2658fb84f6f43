package no.dravivio.mgt;

/**
 * The managed object, or the resource that should hold it, does not exist.
 */
public class InstanceNotFoundException extends OperationException {

	static final long serialVersionUID = 7309219416497263460L;

	public InstanceNotFoundException() {
		// Uses a fixed message and no MOID, for when the missing object is not named.
		this("Instance not found");
	}

	/**
	 * @param message the message
	 */
	public InstanceNotFoundException(String message) {
		super(message);
	}

	/**
	 * @param message the message
	 * @param moid the managed object not found
	 */
	public InstanceNotFoundException(String message, MOID moid) {
		super(message, moid);
	}
}
