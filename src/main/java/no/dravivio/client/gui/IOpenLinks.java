package no.dravivio.client.gui;

import no.dravivio.client.gui.addressing.Address;

/**
 * Window that opens the links (addresses) chosen in it.
 */
public interface IOpenLinks
{
	/**
	 * Opens an address in this window.
	 * @param address the address
	 */
	public void openLink(Address address);

	/**
	 * Opens an address in a new window.
	 * @param address the address
	 */
	public void openLinkInNewWindow(Address address);
}
