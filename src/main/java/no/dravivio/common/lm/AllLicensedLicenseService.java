/*
 * Implements ILM as a license manager that grants everything: isLicensed and both addLicenses
 * calls return true, listLicenses returns a new empty list, and the listener and remove calls do
 * nothing. Its only state is the started flag, which startup sets, shutdown clears and isReady
 * reports.
 */
package no.dravivio.common.lm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import no.dravivio.common.as.BaseService;

public class AllLicensedLicenseService implements BaseService, ILM
{
	boolean started=false;

	public void init(Properties properties)
	{
	}

	public boolean isReady()
	{
		return this.started;
	}

	public void shutdown()
	{
		this.started=false;
	}

	public void startup()
	{
		this.started=true;
	}

	public LicenseHandle acquireLicense(String feature)
	{
		return null;
	}

	public void addLicenseListener(LicenseListener listener)
	{
	}

	public boolean addLicenses(File licenseFile)
	{
		return true;
	}

	public boolean addLicenses(byte[] key)
	{
		return true;
	}

	public boolean isLicensed(String feature)
	{
		return true;
	}

	public List<License> listLicenses()
	{
		return new ArrayList<License>();
	}

	public void releaseLicense(LicenseHandle license)
	{
	}

	public void removeLicense(String feature)
	{
	}

	public void removeLicenseListener(LicenseListener listener)
	{
	}

}
