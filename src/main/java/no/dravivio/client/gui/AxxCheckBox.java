package no.dravivio.client.gui;

import javax.swing.JCheckBox;

import no.dravivio.common.lang.TranslationManager;

/**
 * Check box of the client. Texts and tool tips may be translation keys.
 */
public class AxxCheckBox extends JCheckBox
{
	private static final long serialVersionUID = 8786263540219913567L;

	/**
	 * Creates a check box without text.
	 */
	public AxxCheckBox()
	{
		super();
	}

	/**
	 * Creates a check box.
	 * @param text the text or translation key
	 */
	public AxxCheckBox(String text)
	{
		// JCheckBox's constructor passes the text through setText, so a key given here is
		// translated too.
		super(text);
	}

	/**
	 * Creates a check box.
	 * @param text the text or translation key
	 * @param selected the initial state
	 */
	public AxxCheckBox(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		// Every text passes through the translation manager, including texts set by the
		// constructors.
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
