/*
 * Value holder for one license notification: an id, a license number and name, a status and
 * optional text. Equality and hashing both go through toString, so the id and licenseFlag never
 * affect them. Status and message text can change after construction, which changes the hash code
 * of a message already stored in a hashed collection.
 */
package no.dravivio.client.appl.license;

public class LicenseNotificationMessage
{
	private String        id;
	private LicenseStatus status;
	private String        licenseName;
	private String        licenseNumber;
	private String        messageText;
	/**
	 * True when the device names a feature product for the license number.
	 */
	private boolean       licenseFlag;

	public LicenseNotificationMessage(String id, String licenseNumber, String licenseName, LicenseStatus status)
	{
		// Message text starts as null, which toString prints as "null".
		this(id, licenseNumber, licenseName, status, null);
	}
	public LicenseNotificationMessage(String id, String licenseNumber, String licenseName, LicenseStatus status, String messageText)
	{
		this.id = id;
		this.licenseNumber = licenseNumber;
		this.licenseName = licenseName;
		this.status = status;
		this.messageText = messageText;
	}
	public String getId()
	{
		return this.id;
	}

	public void setStatus(LicenseStatus newStatus)
	{
		this.status = newStatus;
	}
	public LicenseStatus getStatus()
	{
		return this.status;
	}

	public String getLicenseName()
	{
		return this.licenseName;
	}
	public String getLicenseNumber()
	{
		return this.licenseNumber;
	}
	public String getMessageText()
	{
		return this.messageText;
	}
	public void setMessageText(String messageText)
	{
		this.messageText = messageText;
	}
	public void setLicenseFlag(boolean licenseFlag)
	{
		this.licenseFlag = licenseFlag;
	}
	@Override
	public boolean equals(Object ob)
	{
		if (ob instanceof LicenseNotificationMessage)
		{
			// Two messages with equal number, name, status and text are equal even when their ids
			// differ.
			return this.toString().equals(ob.toString());
		}
		return false;
	}
	@Override
	public int hashCode()
	{
		return this.toString().hashCode();
	}
	@Override
	public String toString()
	{
		return "license number = " + this.licenseNumber + ", license name = " + this.licenseName + ", license status = " + this.status + ", message = " + this.messageText;
	}
}
