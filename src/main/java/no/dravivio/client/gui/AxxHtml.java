package no.dravivio.client.gui;

import javax.swing.JEditorPane;

/**
 * Read-only HTML pane of the client. Unless the page sets its own fonts
 * (see {@link #setOverrideFont(boolean)}), it is shown in the font of the
 * component.
 */
public class AxxHtml extends JEditorPane
{
	private static final long serialVersionUID = 8423981623958730183L;

	/**
	 * Creates an empty, read-only HTML pane.
	 */
	public AxxHtml()
	{
		super();
		setContentType("text/html");
		setEditable(false);
		setOverrideFont(true);
	}

	/**
	 * Chooses whether the font of the component is used for the text, or the
	 * fonts given by the page (its style sheet).
	 * @param override true to use the font of the component
	 */
	public void setOverrideFont(boolean override)
	{
		putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.valueOf(override));
	}
}
