package no.dravivio.client.gui;

import java.util.Vector;

import no.dravivio.common.lang.TranslationManager;

/**
 * Folder of a {@link ContentBar}: a named list of items, each an Action
 * (shown as a button) or a Component (shown as it is).
 */
public class ContentFolder
{
	private String name;
	private Vector items = new Vector();

	/**
	 * Creates an empty folder.
	 * @param name the name or translation key
	 */
	public ContentFolder(String name)
	{
		setName(name);
	}

	/**
	 * Gets the name of the folder.
	 * @return the translated name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the folder.
	 * @param name the name or translation key
	 */
	public void setName(String name)
	{
		// The name is translated once, here; the key is not kept, so getName returns the
		// translated text.
		this.name = TranslationManager.getInstance().getString(name);
	}

	/**
	 * Adds an item, unless it is in the folder already.
	 * @param item an Action or a Component
	 */
	public void addItem(Object item)
	{
		// An item equal to one already in the folder is ignored, so each item is listed at most
		// once.
		if (!items.contains(item))
		{
			items.add(item);
		}
	}

	/**
	 * Removes an item.
	 * @param item the item
	 */
	public void removeItem(Object item)
	{
		items.remove(item);
	}

	/**
	 * Gets the items of the folder.
	 * @return the items, in the order added
	 */
	public Vector getItems()
	{
		// Returns the vector itself, not a copy; changes made through it change the folder.
		return items;
	}
}
