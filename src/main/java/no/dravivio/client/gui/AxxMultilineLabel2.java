package no.dravivio.client.gui;

import javax.swing.Icon;

/**
 * Message with an icon beside a text that wraps to the width it gets, as
 * the error and warning lines of the wizards. Setting a width with setSize
 * gives the preferred height the text needs at that width.
 */
public class AxxMultilineLabel2 extends AxxMultilineLabel
{
	private static final long serialVersionUID = -2650316474958364766L;

	/**
	 * Creates an empty message.
	 */
	public AxxMultilineLabel2()
	{
		this(null, null);
	}

	/**
	 * Creates a message.
	 * @param icon the icon, may be null
	 * @param text the text or translation key, may be null
	 */
	public AxxMultilineLabel2(Icon icon, String text)
	{
		// Always wraps, so the preferred height follows the width the message is given.
		super(text, true);
		setIcon(icon);
		// The gap is 6 pixels. It is also taken off the width left for the text.
		setIconTextGap(6);
	}
}
