package no.dravivio.client.gui;

/**
 * Combo box whose list shows only the items that start with the text
 * typed. {@link FilteredAutoComboBox} is such a combo box.
 */
public interface AutoFilteredComboBox
{
	/**
	 * Replaces the items.
	 * @param data the items
	 */
	public void setData(Object[] data);

	/**
	 * Filters the items.
	 * @param filter the start of the items shown, null for all
	 * @param flag true if the filter is set by the program rather than typed
	 */
	public void setFilter(String filter, boolean flag);

	/**
	 * Allows or prevents the popup from showing while filtering.
	 * @param flag true to allow it
	 */
	public void setPopupCouldVisible(boolean flag);

	/**
	 * Shows or hides the popup.
	 * @param visible true to show it
	 */
	public void setPopupVisible(boolean visible);

	/**
	 * Selects an item.
	 * @param item the item
	 */
	public void setSelectedItem(Object item);
}
