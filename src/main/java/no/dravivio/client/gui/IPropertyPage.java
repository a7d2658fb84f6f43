package no.dravivio.client.gui;

/**
 * Page of a {@link PropertySheet}, showing and changing the properties of
 * an object.
 */
public interface IPropertyPage
{
	/**
	 * Shows the properties of the object in the page.
	 * @param param the object
	 */
	public void updateGUI(Object param);

	/**
	 * Puts the values of the page into the object.
	 * @param param the object
	 * @return true if the values were applied
	 */
	public boolean apply(Object param);
}
