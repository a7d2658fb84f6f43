package no.dravivio.mgt;

/**
 * No value could be had for an attribute, for instance because the equipment is not connected
 * or does not give the value. A resource puts it in an attribute list in place of the missing
 * value.
 */
public class AttributesNullValueException extends AttributesOperationException {

	static final long serialVersionUID = -1185290672950425310L;

	/**
	 * @param message why there is no value, e.g. "Value NA" or "Not connected"
	 */
	public AttributesNullValueException(String message) {
		// Unless failures are added to it, getMessage returns only this reason.
		super(message);
	}
}
