package no.dravivio.client.gui;

import javax.swing.Icon;

/**
 * Page of an {@link AxxTabScrollBar}: a named tab, with an optional icon
 * and user data.
 */
public class AxxSimpleTabPage
{
	private String name;
	private Icon icon;
	private Object userData;

	/**
	 * Creates a page.
	 * @param name the name shown on the tab
	 */
	public AxxSimpleTabPage(String name)
	{
		// A page with no icon and no data.
		this(null, name, null);
	}

	/**
	 * Creates a page.
	 * @param icon the icon shown on the tab, may be null
	 * @param name the name shown on the tab
	 * @param userData data of the page, may be null
	 */
	public AxxSimpleTabPage(Icon icon, String name, Object userData)
	{
		this.icon = icon;
		this.name = name;
		this.userData = userData;
	}

	/**
	 * Gets the name of the page.
	 * @return the name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the name of the page; the tab bar shows it after
	 * {@link AxxTabScrollBar#recalculateTabs()}.
	 * @param name the name
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Gets the icon of the tab.
	 * @return the icon, or null
	 */
	public Icon getIcon()
	{
		return icon;
	}

	/**
	 * Gets the data of the page.
	 * @return the data, or null
	 */
	public Object getUserData()
	{
		return userData;
	}

	/**
	 * Sets the data of the page.
	 * @param userData the data
	 */
	public void setUserData(Object userData)
	{
		this.userData = userData;
	}

	/**
	 * Gets the name of the page.
	 */
	public String toString()
	{
		// A page rendered as a string shows its name; with a null name this returns null.
		return name;
	}
}
