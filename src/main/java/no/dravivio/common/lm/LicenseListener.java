package no.dravivio.common.lm;

/**
 * A listener for license change notifications.
 * 
 */
public interface LicenseListener
{
	/**
	 * The interface callback method
	 * @param msg a License message
	 * @return information about whether or not the message was handled or not
	 */
	boolean handleMsg(LicenseMessage msg);
}
