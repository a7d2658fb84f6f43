package no.dravivio.client.gui.toolbar;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.SwingConstants;

import no.dravivio.client.gui.AxxButton;
import no.dravivio.client.gui.action.CommandAction;

/**
 * Flat button for tool bars: not focusable, text below the icon, and the
 * long description of its action as tool tip. A button built from a
 * configured command keeps that {@link CommandAction}.
 */
public class ToolbarButton extends AxxButton
{
	private static final long serialVersionUID = 1L;

	private CommandAction commandAction;

	/**
	 * Creates a button running an action.
	 * @param a the action, may be null
	 */
	public ToolbarButton(Action a)
	{
		super(a);
		commandAction = init(this, a);
	}

	/**
	 * Creates a button with text (shown as tool tip when the label is hidden) and icon.
	 * @param text the text or translation key, may be null
	 * @param icon the icon, may be null
	 */
	public ToolbarButton(String text, Icon icon)
	{
		super(text, icon);
		init(this, null);
	}

	/**
	 * Makes a button a tool bar button; {@link ToggleToolbarButton} is made the same way.
	 * @param b the button
	 * @param a its action, may be null
	 * @return the action if it is a configured command, else null
	 */
	static CommandAction init(AbstractButton b, Action a)
	{
		b.setFocusable(false);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		if (a != null && a.getValue(Action.LONG_DESCRIPTION) != null)
		{
			b.setToolTipText((String) a.getValue(Action.LONG_DESCRIPTION));
		}
		return a instanceof CommandAction ? (CommandAction) a : null;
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
