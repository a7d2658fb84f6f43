package no.dravivio.client.gui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

import no.dravivio.common.lang.TranslationManager;

/**
 * Check box menu item of the client. The text may be a translation key.
 */
public class AxxCheckBoxMenuItem extends JCheckBoxMenuItem
{
	/**
	 * The number identifies the serialized form of this class.
	 */
	private static final long serialVersionUID = 2306270830862271874L;

	/**
	 * Creates a check box item.
	 * @param text the text or translation key
	 * @param selected the initial state
	 */
	public AxxCheckBoxMenuItem(String text, boolean selected)
	{
		super(text, selected);
	}

	/**
	 * Creates a check box item running an action.
	 * @param a the action
	 */
	public AxxCheckBoxMenuItem(Action a)
	{
		super(a);
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		// Every text set through this method, including the name of an action, is passed through
		// the translation manager, so a translation key shows as its translation.
		super.setText(TranslationManager.getInstance().getString(text));
	}
}
