package no.dravivio.client.gui;

import javax.swing.Action;
import javax.swing.JMenuItem;

import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.common.lang.TranslationManager;

/**
 * Menu item of the client. The text may be a translation key.
 * <p>
 * An item made from a configured command keeps that {@link CommandAction}
 * apart from the action it currently runs, so that the desktop can put the
 * action of the focused application in place and go back to the command.
 */
public class AxxMenuItem extends JMenuItem
{
	private static final long serialVersionUID = -3064785093373287714L;

	/** The configured command of the item, or null. */
	private CommandAction commandAction;

	/**
	 * Creates a menu item with a text.
	 * @param text the text or translation key
	 */
	public AxxMenuItem(String text)
	{
		super(text);
	}

	/**
	 * Creates a menu item running an action.
	 * @param a the action
	 */
	public AxxMenuItem(Action a)
	{
		super(a);
	}

	/**
	 * Sets the text, translating a translation key.
	 */
	public void setText(String text)
	{
		// The constructors also go through this method, and so does the text taken from an action.
		// A key given either way is translated.
		super.setText(TranslationManager.getInstance().getString(text));
	}

	/**
	 * Sets the tool tip, translating a translation key.
	 */
	public void setToolTipText(String text)
	{
		super.setToolTipText(TranslationManager.getInstance().getString(text));
	}

	/**
	 * Gets the configured command of the item.
	 * @return the command action, or null
	 */
	public CommandAction getCommandAction()
	{
		return commandAction;
	}

	/**
	 * Sets the configured command of the item.
	 * @param commandAction the command action
	 */
	public void setCommandAction(CommandAction commandAction)
	{
		// Does not change the action the item runs; the two are kept apart.
		this.commandAction = commandAction;
	}
}
