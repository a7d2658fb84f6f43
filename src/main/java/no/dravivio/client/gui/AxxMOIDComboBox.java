package no.dravivio.client.gui;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import no.dravivio.common.lang.TranslationManager;

/**
 * Combo box choosing among MOID enumeration values, usually of an
 * {@link AxxMOIDEnumComboBoxModel}. The tool tip may be a translation key.
 */
public class AxxMOIDComboBox extends JComboBox
{
	private static final long serialVersionUID = 6409120651356183702L;

	/**
	 * Creates a combo box showing a model.
	 * @param model the model
	 */
	public AxxMOIDComboBox(ComboBoxModel model)
	{
		super(model);
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		// Every tool tip set on the box passes through the translation manager, also one set by
		// the superclass.
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}
}
