package no.dravivio.mgt;

/**
 * No managed resource is known by the given RID.
 */
public class ResourceNotFoundException extends OperationException {

	static final long serialVersionUID = -6317213040381947258L;

	/**
	 * @param message the message
	 */
	public ResourceNotFoundException(String message) {
		super(message);
	}
}
