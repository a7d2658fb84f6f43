package no.dravivio.common.lm;

import javax.security.auth.Subject;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.Session;
import no.dravivio.common.as.SubjectUtil;

/**
 * This class gives easy access to the LicenseManagement and licensed session
 */
public class LicenseUtil
{
	private static Logger log = Logger.getLogger();
	private static ILM    licenseService = null;

	/**
	 * Looks up and caches the interface to the License management service<br>
	 * @return the cached interface - or a newly fetched, if cache is null
	 */
	public static synchronized ILM getLicenseService()
	{
		if (null == licenseService)
		{
			ServiceLocator sLocator = ServiceLocator.getInstance();
			// Looks up "ServiceManager" and keeps the result for the life of the class. A null
			// result is not kept, so the lookup is retried.
			licenseService = (ILM) sLocator.lookup("ServiceManager",false);
		}
		return licenseService;		
	}
	
	/**
	 * Get a license for a sertain subject.
	 * @param feature The feature which the license represents.
	 * @param subject The subject to get the license for.
	 * @return True if the license is accquired.
	 */
	public static boolean acquireLicense(String feature, Subject subject)
	{
		// A null subject counts as licensed and has nothing to release.
		if (subject == null)
		{
			// No subject, no check... Can happen legal...
			log.info("Subject is null");
			return true;
		}
		
		// The session comes from the subject's public credentials. Without one, acquiring fails.
		Session session = (Session) SubjectUtil.getPubCred(subject, Session.class);
		if (session != null)
		{
			try
			{
				return session.acquireLicense(feature);
			}
			catch (Exception e)
			{
				log.error("Failed aquiring license", e);
				return false;
			}
		}
		
		log.error("Failed aquiring session for " + subject);
		return false;
	}	


	/**
	 * Release a subjects license.
	 * @param feature The feature to release.
	 * @param subject The subject which this release applies to.
	 */
	public static void releaseLicense(String feature, Subject subject)
	{
		if (subject == null)
		{
			// No subject, no check... Can happen legal...
			log.info("Subject is null");
			return;
		}
		
		Session session = (Session) SubjectUtil.getPubCred(subject, Session.class);
		if (session != null)
		{
			try
			{
				session.releaseLicense(feature);
			}
			catch (Exception e)
			{
				log.error("Failed release license", e);
				return;
			}
		}
		else
		{
			log.error("Failed aquiring session for " + subject);
		}
	}	

	
	/**
	 * get the license for the application using the License manager.
	 * @param feature the feature licens should be aquired for
	 * @return license.
	 * @throws LicensingException
	 */
	public static LicenseHandle aquireLicense(String feature)
    	throws LicensingException
	{
		LicenseHandle  lh = null;
		ServiceLocator sLocator = ServiceLocator.getInstance();
		// Uses "LicenseManager", not the cached service, and looks it up on every call. Returns
		// null when it is absent.
		ILM lm = (ILM) sLocator.lookup("LicenseManager",false);
		if (lm != null)
		{
			lh = lm.acquireLicense(feature);
		}	
		return lh;
	}

	/**
	 * Check whether a feature is licensed using the License manager.
	 * @param feature the feature to check
	 * @return true if the feature is licensed.
	 */
	public static boolean isLicensed(String feature)
	{
		ServiceLocator sLocator = ServiceLocator.getInstance();
		ILM lm = (ILM) sLocator.lookup("LicenseManager",false);
		if (lm != null)
		{	
			try
			{
				return lm.isLicensed(feature);	
			}
			catch (LicenseManagementException e)
			{
				log.error("Caught exeption",e);
			}
		}
		// False when no manager is found or the check throws.
		return false;
	}
}
