package no.dravivio.common.msg;

/**
 * {@link RuntimeException} indicating an operation is not implemented.
 */
public class NotImplementedException extends AxxRuntimeException {
	private static final long serialVersionUID = 6151255257262682981L;

	public NotImplementedException(String message) {
		// Goes through the AxxRuntimeException string form, so its Msg is CAT_PROG with id
		// -999999.
		super(message);
	}
}
