/*
 * Receiver of license notification messages: they are pushed singly or as lists, cleared singly or
 * all at once, and read back.
 */
package no.dravivio.client.appl.license;

import java.util.List;

public interface LicenseNotificationHandler
{
	public void notifyMessage(LicenseNotificationMessage notifyMessage);

	public void notifyMessage(List<LicenseNotificationMessage> notifyMessages);

	public void clearMessage(LicenseNotificationMessage clearMessage);

	public void clearAllMessages();

	public List<LicenseNotificationMessage> getAllMessages();
}
