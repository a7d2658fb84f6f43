/*
 * Serializable, cloneable record of one feature: identity (key, version, description, additional
 * text) plus flags for enabled, locked, authorized and license state. The lock flag guards only
 * the enabled flag; every other setter writes unconditionally, so locking does not freeze the key,
 * version or license fields.
 */
package no.dravivio.common.feature;

import java.io.Serializable;

/**
 * This class presents a Feature
 * 
 */
public class Feature implements Cloneable, Serializable
{
	static final long serialVersionUID = 6197436778410591778L;
	public static final String NOT_INSTALLED = "Not installed";
	private String key;
	private String version;
	private String description;
	private String additionaltext;
	private boolean isEnabled = false;
	private boolean isLocked = false;
	private String licenseKey = null;
	private boolean isLicenseInstalled = false;
	/**
	 * A new feature starts authorized but disabled, unlocked and without a license key.
	 */
	private boolean isAuthorized = true;

	/**
	 * Leaves the additional text null; the four-argument form below also sets it.
	 */
	public Feature (String key, String version, String description)
	{
		setKey(key);
		setVersion(version);
		setDescription(description);
	}

	public Feature (String key, String version, String description, String additionalText)
	{
		setKey(key);
		setVersion(version);
		setDescription(description);
		setAdditionalText(additionalText);
	}

	public String getDescription ()
	{
		return description;
	}

	public String getAdditionalText ()
	{
		return additionaltext;
	}

	public boolean isEnabled ()
	{
		return isEnabled;
	}

	public String getKey ()
	{
		return key;
	}

	public String getVersion ()
	{
		return version;
	}

	public void setDescription (String description)
	{
		this.description = description;
	}

	public void setAdditionalText (String additionalText)
	{
		this.additionaltext = additionalText;
	}

	public void setEnabled (boolean isEnabled)
	{
		// A request on a locked feature is ignored silently, with no exception or return value to
		// signal it.
		if (!isLocked())
			this.isEnabled = isEnabled;
	}

	public void setKey (String key)
	{
		this.key = key;
	}

	public void setVersion (String version)
	{
		this.version = version;
	}

	public Object clone ()
	{
		try {
			// Object.clone copies the fields shallowly; all of them are strings or primitives, so
			// the copy shares only immutable data.
			return super.clone();
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
			return this;
		}
	}

	public boolean isLocked ()
	{
		return isLocked;
	}

	/**
	 * If a Feature is locked then it's value can no longer be changed
	 */
	public void setLocked (boolean isLocked)
	{
		this.isLocked = isLocked;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getKey());
		String ver = getVersion();
		// The version part is omitted when null, e.g. key A, version 2, description Demo gives "A
		// (V2) Demo Enabled=false Locked=false".
		if(ver != null) {
			sb.append(" (V").append(ver).append(")");
		}
		sb.append(" ").append(getDescription());
		sb.append(" Enabled=").append(isEnabled());
		sb.append(" Locked=").append(isLocked());
		return sb.toString();
	}

	public boolean isAuthorized ()
	{
		return isAuthorized;
	}

	/**
	 * If a Feature is Autherized the user has the roles to enable it
	 */
	public void setAuthorized (boolean isAuthorized)
	{
		this.isAuthorized = isAuthorized;
	}

	public boolean isLicensed ()
	{
		// Licensed means a key is recorded; whether that license is installed is tracked
		// separately by isLicenseInstalled.
		return licenseKey != null;
	}

	/**
	 * If a Feature is licenseInstalled then the license fot the Feature is installed
	 */
	public boolean isLicenseInstalled ()
	{
		return isLicenseInstalled;
	}

	public void setLicenseInstalled (boolean isLicenseInstalled)
	{
		this.isLicenseInstalled = isLicenseInstalled;
	}

	public String getLicenseKey ()
	{
		return licenseKey;
	}

	public void setLicenseKey (String licenseKey)
	{
		this.licenseKey = licenseKey;
	}
}
