package no.dravivio.mgt;

/**
 * No managed resource is known by the given RID.
 */
public class ResourceNotFoundException extends OperationException {

	static final long serialVersionUID = -6317213040381947258L;

	/**
	 * @param rid the id of the resource not found
	 */
	public ResourceNotFoundException(RID rid) {
		// The RID enters the message by string conversion, so a null rid reads "Resource not
		// found: null".
		super("Resource not found: " + rid);
	}
}
