package no.dravivio.client.gui;

import javax.swing.Icon;
import javax.swing.JLabel;

import no.dravivio.common.lang.TranslationManager;

/**
 * Label of the client. Texts and tool tips may be translation keys
 * (starting with '$'); they are translated when set.
 */
public class AxxLabel extends JLabel
{
	private static final long serialVersionUID = -2314567785206839871L;

	/**
	 * Creates an empty label.
	 */
	public AxxLabel()
	{
		super();
	}

	/**
	 * Creates a label with the given (translatable) text.
	 * @param text the text or translation key
	 */
	public AxxLabel(String text)
	{
		super(text);
	}

	/**
	 * Creates a label with text, icon and horizontal alignment.
	 * @param text the text or translation key
	 * @param icon the icon
	 * @param horizontalAlignment one of the SwingConstants alignments
	 */
	public AxxLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		super.setText(TranslationManager.getInstance().getString(text));
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}
}
