package no.dravivio.common.lm;

import java.io.File;
import java.util.List;

/**
 * License manager interface.
 *
 */
public interface ILM
{
	/**
	 * Used for logging categorisation <br>
	 * Value is "common.lm.LicenseManagement"
	 */
	public static final String CAT_LICENSE_MANAGEMENT =
		"common.lm.LicenseManagement";
		
	/** License status codes */
	public static final int LICENSE_OK = 1;
	/**
	 * Status codes: NO_LICENSE 0, LICENSE_OK 1, LICENSE_AVAILABLE 2, NO_LICENSE_FREE 3.
	 * Implementations keep an active count per feature. Every successful acquireLicense must be
	 * matched by a releaseLicense on its handle, or the count stays raised and later acquisitions
	 * can fail. Listeners receive LicenseMessage events such as ADDED when licenses change.
	 * addLicenses reports through its return value whether anything was installed, while other
	 * problems surface as LicenseManagementException.
	 */
	public static final int NO_LICENSE = 0;
	public static final int LICENSE_AVAILABLE = 2;
	public static final int NO_LICENSE_FREE = 3;

	/**
	 * Attempts to register the usage of a specified feature.
	 * It will evaluate if a License for the requested feature is available,
	 * and - if granted - increment the active counter.<br>
	 * <br>
	 * <b>IMPORTANT:</b><br>
	 * Any successful call of this method should be closed by a corresponding
	 * call to <code>releaseLicense()</code> in order to keep track of active
	 * licenses.
	 * @param feature The feature (component) to acquire a License handle for.
	 * @return A handle for the license of the feature
	 */
	LicenseHandle acquireLicense
		( String feature ) throws LicensingException;
	/**
	 * Attempts to indicate that the requested use of a feature no longer
	 * is active, whereby the active license counter will be decremented.<br>
	 * <br>
	 * <b>IMPORTANT:</b><br>
	 * This method should be called in order to keep track of active licenses
	 * for a feature!
	 * @param lh The License handle to release.
	 */
	void releaseLicense( LicenseHandle lh )
		throws LicenseManagementException;	
	/**
	 * Attempts to validate whether or not a feature is currently licensed or not.
	 * @param feature
	 * @return Information about whether or not the feature is licensed
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	boolean isLicensed( String feature )
		throws LicenseManagementException;	
	/**
	 * Attempts to list the current active licenses for this system
	 * @return A list of licenses belonging to this system
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	List<License> listLicenses() throws LicenseManagementException;
	/**
     * Attempts to add licenses to this system
	 * @param licenseFile a file containing the license key
	 * @return information about whether or not licenses were installed
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	boolean addLicenses( File licenseFile ) throws LicenseManagementException;
	/**
     * Attempts to add licenses to this system
	 * @param licenseKey a byte array containing the license key
	 * @return information about whether or not licenses were installed
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	boolean addLicenses( byte[] licenseKey ) throws LicenseManagementException;
	/**
	 * Attempts to remove a single feature from the current system.
	 * @param feature
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	void removeLicense( String feature ) throws LicenseManagementException;
	/**
	 * Attempts to add a license change listener
	 * @param listener a license change listener
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	void addLicenseListener( LicenseListener listener )
		throws LicenseManagementException;
	/**
	 * Attempts to remove a license change listener
	 * @param listener a license change listener
	 * @throws LicenseManagementException - in case any problems occur.
	 */
	void removeLicenseListener( LicenseListener listener )
		throws LicenseManagementException;
}
