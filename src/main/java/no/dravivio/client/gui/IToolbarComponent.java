package no.dravivio.client.gui;

import javax.swing.Action;

import no.dravivio.client.gui.action.CommandAction;

/**
 * Component of a tool bar that is made from a configured command. When the
 * focus moves to another application the desktop puts the action of that
 * application in place, or the command itself.
 */
public interface IToolbarComponent
{
	/**
	 * Gets the configured command of the component.
	 * @return the command action, or null
	 */
	public CommandAction getCommandAction();

	/**
	 * Sets the action the component runs.
	 * @param a the action
	 */
	public void setAction(Action a);
}
