package no.dravivio.common.lm;

/**
 * Thrown when a license for a feature cannot be granted, for example when the feature is not
 * licensed or its maximum number of active users has been reached.
 */
public class LicensingException extends LicenseManagementException
{
	private static final long serialVersionUID = 1L;

	/**
	 * The message is the only detail carried; there is no cause.
	 */
	public LicensingException(String message)
	{
		super(message);
	}
}
