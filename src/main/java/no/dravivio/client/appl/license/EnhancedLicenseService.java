package no.dravivio.client.appl.license;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * Looks up enhanced license status for managed objects and passes license notifications on to
 * registered handlers.
 */
public interface EnhancedLicenseService
{
	/**
	 * Adds notification handler for receiving notification messages
	 * @param eventHandler The notification handler
	 * @return true if eventHandler is unique and was added, otherwise false
	 */
	public boolean addNotificationHandler(LicenseNotificationHandler eventHandler);

	/**
	 * Removes notification handler
	 * @param eventHandler The notification handler to be removed
	 * @return true if eventHandler actually belongs to this service and was removed, otherwise false
	 */
	public boolean removeNotificationHandler(LicenseNotificationHandler eventHandler);

	/**
	 * Removes all notification handlers
	 */
	public void removeAllNotificationHandlers();

	/**
	 * Returns a snapshot of current notification handlers.
	 * @return a snapshot of current notification handlers
	 */
	public Collection<LicenseNotificationHandler> getAllNotificationHandlers();

	/**
	 * Getting a single enhanced license status for a MO attribute license
	 * @param MoID      MOID for MO in NE
	 * @param licenseId License attribute identifying what license to check status for
	 * @param indexHandler LicenseIndexHandler
	 * @return A list of all license paris (name - status)
	 */
	public List<LicenseNotificationMessage> getLicenseAttributeStatus(MOID MoID, String licenseId, LicenseAttributeIndexHandler indexHandler);

	/**
	 * Getting enhanced license status for a MO attribute licenses
	 * @param MoID      MOID for MO in NE
	 * @param licenseIds License attribute identifying what licenses to check status for
	 * @param indexHandler LicenseIndexHandler
	 * @return A list of all license paris (name - status)
	 */
	public Map<String, List<LicenseNotificationMessage>> getLicenseAttributeStatus(MOID MoID, String[] licenseIds, LicenseAttributeIndexHandler indexHandler);

	/**
	 * Getting all enhanced license status for a MO
	 * @return List of all license paris (name - status)
	 */
	public Map<String, List<LicenseNotificationMessage>> getLicenseAttributeStatus(MOID MoID, LicenseAttributeIndexHandler indexHandler);

	/**
	 * Checking if attribute is a license attribute
	 * @param MoID      MOID for MO in NE
	 * @param attribute Attribute name to check
	 * @return true if the attribute is a license attribute, otherwise false
	 */
	public boolean isValidLicenseAttribute(MOID MoID, String attribute);

	/**
	 * Checking if the NE is a supported for enhanced license
	 * @return true if the Network Element is supported, otherwise false.
	 */
	public boolean isSupportedEnhancedLicense();

	/**
	 * Checking license status of the CRAFT application.
	 * @return License notification message of the CRAFT application. 
	 */
	public LicenseNotificationMessage getCraftLicenseStatus();

	/**
	 * Checking license status of a MO attribute license.
	 */
	public List<LicenseNotificationMessage> getBasicLicenseAttributeStatus();

	/**
	 * Checking CCM connection state.
	 * @return true If the connection to CCM was OK, otherwise false.
	 */
	public boolean isConnectionOK();

}
