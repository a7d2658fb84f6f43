package no.dravivio.client.gui;

import javax.swing.JComboBox;

import no.dravivio.common.lang.TranslationManager;

/**
 * Combo box of the client. The tool tip may be a translation key.
 */
public class AxxComboBox extends JComboBox
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = 2930536212457187347L;

	/**
	 * Creates an empty combo box.
	 */
	public AxxComboBox()
	{
		super();
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		// The tool tip is passed through the translation manager, so it may be a translation key.
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}
}
