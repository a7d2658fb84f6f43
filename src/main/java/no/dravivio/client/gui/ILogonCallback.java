package no.dravivio.client.gui;

import java.util.Map;

/**
 * Callback of a logon dialog: it checks the input and does the logon.
 */
public interface ILogonCallback
{
	/**
	 * Tells whether the input is complete enough to log on.
	 * @param logonComponents the input components, by name
	 * @return true if the logon button may be pressed
	 */
	public boolean canLogon(Map logonComponents);

	/**
	 * Logs on with the input.
	 * @param logonComponents the input components, by name
	 * @param status where the progress of the logon is shown
	 * @throws Exception if the logon fails
	 */
	public void logon(Map logonComponents, IStatus status) throws Exception;

	/**
	 * The user has cancelled the logon.
	 */
	public void cancelLogon();
}
