package no.dravivio.client.gui;

import javax.swing.JRadioButton;

import no.dravivio.common.lang.TranslationManager;

/**
 * Radio button of the client. Texts and tool tips may be translation keys.
 */
public class AxxRadioButton extends JRadioButton
{
	private static final long serialVersionUID = -7337416305924569542L;

	/**
	 * Creates an unselected radio button.
	 * @param text the text or translation key
	 */
	public AxxRadioButton(String text)
	{
		// The superclass constructor sets the text through the overridden setText, so a
		// translation key is translated from the start.
		super(text);
	}

	/**
	 * Creates a radio button.
	 * @param text the text or translation key
	 * @param selected the initial state
	 */
	public AxxRadioButton(String text, boolean selected)
	{
		super(text, selected);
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
