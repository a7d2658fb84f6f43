package no.dravivio.client.gui;

import no.dravivio.common.Env;

/**
 * Start of a desktop: the class no.dravivio.client.startup.ID of a desktop
 * with the id ID implements it, and is created and started by the client.
 */
public interface IStartup
{
	/**
	 * Starts the desktop.
	 * @param config the configuration, with the id of the desktop under "ID"
	 */
	public void startup(Env config);
}
