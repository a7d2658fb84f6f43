package no.dravivio.client.gui.toolbar;

import javax.swing.Action;
import javax.swing.Icon;

import no.dravivio.client.gui.AxxToggleButton;
import no.dravivio.client.gui.action.CommandAction;

/**
 * Toggle button for tool bars: not focusable, text below the icon, and the
 * long description of its action as tool tip. The desktop finds the
 * configured command of the button through {@link #getCommandAction()} to
 * follow the state of the focused window.
 */
public class ToggleToolbarButton extends AxxToggleButton
{
	private static final long serialVersionUID = 1L;

	private CommandAction commandAction;

	/**
	 * Creates a toggle button running an action.
	 * @param a the action, may be null
	 */
	public ToggleToolbarButton(Action a)
	{
		super(a);
		commandAction = ToolbarButton.init(this, a);
	}

	/**
	 * Creates a toggle button with text and icon.
	 * @param text the text or translation key, may be null
	 * @param icon the icon, may be null
	 */
	public ToggleToolbarButton(String text, Icon icon)
	{
		super(text, icon);
		ToolbarButton.init(this, null);
	}

	/**
	 * Sets the configured command behind the button.
	 * @param commandAction the command
	 */
	public void setCommandAction(CommandAction commandAction)
	{
		this.commandAction = commandAction;
	}

	/**
	 * Gets the configured command behind the button.
	 * @return the command, or null
	 */
	public CommandAction getCommandAction()
	{
		return commandAction;
	}
}
