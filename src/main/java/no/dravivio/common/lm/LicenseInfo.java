package no.dravivio.common.lm;

import java.util.Date;

/**
 * Provides read only information about a license
 * 
 */
public interface LicenseInfo
{
	/**
	 * Retrieves the name of the feature to which this license applies <br>
	 * This is the feature that can be checked by isLicensed<br>
	 * <br>
	 * In case this Feature is a wildcard feature, then the method will return
	 * the plain name, and one of the actual expanded feature names will be
	 * returned at acquisition time
	 * 
	 * @return the feature to which this license applies
	 */
	String getFeature();

	/**
	 * Retrieves the date at which the license expires. If the expiration date
	 * is unknown it will indicate that the license expirity is unknown
	 * 
	 * @return the date at which the license expires, if applicable, or null
	 */
	Date getExpiryDate();

	/**
	 * Retrieves the maximum number of active counts for this license
	 * 
	 * @return the maximum number of active counts for this license
	 */
	long getMaxActive();

	/**
	 * @return the number of active instances
	 */
	int getCurrentActive();

	/**
	 * Checks to see whether or not a LicenseData instance is node locked. If it
	 * is, data pertaining to the locking can be fetched using the
	 * getNodeLockData() method.
	 * 
	 * @return true if this license is node locked, otherwise false.
	 */
	boolean isNodeLocked();

	/**
	 * verifies that the Foundation object matches the one used km.
	 * 
	 * @return true if the Foundation objects match, otherwise false.
	 */
	boolean verifyNodeLock();

	/**
	 * Returns the {@link NodeLockData} for this LicenseData instance. If the
	 * LicenseData is not NodeLocked, the method will return null.
	 * 
	 * @return the {@link NodeLockData} for this license, or null if it is not
	 *         node locked.
	 */
	NodeLockData getNodeLockData();

	/**
	 * @return the signature of this license - or null of unsigned.
	 */
	String getSignature();
}
