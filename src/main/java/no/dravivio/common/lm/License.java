package no.dravivio.common.lm;

/**
 * A license adds mutable state to LicenseInfo: incActive must throw LicensingException instead of
 * passing the maximum, and each successful incActive should be balanced by decActive.
 */
public interface License extends LicenseInfo
{
	/**
	 * Used for logging categorisation <br>
	 * Value is "common.lm.Licensing"
	 */
	public static final String CAT_LICENSING = 
		"common.lm.Licensing";
		
	/**
	 * Checks to see whether or not a license is expired.
	 * @return true if this license is currently expired.
	 */
	boolean isExpired();

	/**
	 * Checks to see if it is possible to increase the number of active
	 * instances for this feature. This will only happen if the usage counter
	 * is not exceeding the max active counter. The method implementation will
	 * itself increase the active counter upon successful increase.
	 * @throws LicensingException In case the max active count has been exceeded.
	 */
	void incActive() throws LicensingException;

	/**
	 * Decreases the active instance count for this feature.
	 */
	void decActive();

	/**
	 * verifies that the Foundation object matches the one used km.
	 * @return true if the Foundation objects match, otherwise false.
	 */
	boolean verifyNodeLock();
	/**
	 * formats the data of the license in a human readable format.
	 * @return data representation of the license.
	 */
	String toString();
}
