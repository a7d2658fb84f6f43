package no.dravivio.client.appl.nl;

/**
 * A window with tab pages that can be selected by name.
 */
public interface IPageSelection {

	/**
	 * Shows the page of the given name.
	 *
	 * @param page the name of the page
	 */
	void setSelectedPage(String page);
}
