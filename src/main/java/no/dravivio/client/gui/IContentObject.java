package no.dravivio.client.gui;

import java.awt.Component;

import javax.swing.Icon;

/**
 * Object shown in the content area of a {@link ContentPanel}, listed in a
 * {@link ContentFolder} of its content bar.
 */
public interface IContentObject
{
	/**
	 * Gets the title, shown in the content bar and above the content.
	 * @return the title
	 */
	public String getTitle();

	/**
	 * Gets the description, shown as tool tip.
	 * @return the description
	 */
	public String getDescription();

	/**
	 * Gets the icon of the content bar.
	 * @return the icon, may be null
	 */
	public Icon getIcon();

	/**
	 * Gets the small icon, shown above the content.
	 * @return the icon, may be null
	 */
	public Icon getSmallIcon();

	/**
	 * Gets the component shown in the content area.
	 * @return the component
	 */
	public Component getComponent();
}
