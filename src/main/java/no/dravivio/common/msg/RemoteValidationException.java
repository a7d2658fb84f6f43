package no.dravivio.common.msg;

/**
 * Remote service reported invalid request.
 */
public class RemoteValidationException extends SystemException {
	private static final long serialVersionUID = -8378580933105135929L;

	/**
	 * Instantiates a new remote validation exception.
	 * 
	 * @param message the error message.
	 */
	public RemoteValidationException(String message) {
		// Category CAT_REMOTE with no id, so the string form is the bare text.
		super(new Msg(Msg.CAT_REMOTE, Msg.UNSPECIFIED_ID, message));
	}

}
