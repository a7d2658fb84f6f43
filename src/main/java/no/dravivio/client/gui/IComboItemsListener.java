package no.dravivio.client.gui;

/**
 * Listener of the items of a {@link ComboItemsToolbar}: told when the user
 * selects, creates, renames or deletes an item.
 */
public interface IComboItemsListener
{
	/**
	 * An item has been selected.
	 * @param item the item
	 */
	public void selectedItem(Object item);

	/**
	 * A new item is created.
	 * @param item the name of the new item
	 * @return the item created, or null if it could not be created
	 */
	public Object newItem(String item);

	/**
	 * An item has been renamed.
	 * @param oldItem the old name
	 * @param newItem the new name
	 */
	public void renameItem(String oldItem, String newItem);

	/**
	 * An item has been deleted.
	 * @param item the item
	 */
	public void deletedItem(Object item);

	/**
	 * The creation of a new item starts.
	 */
	public void initNew();
}
