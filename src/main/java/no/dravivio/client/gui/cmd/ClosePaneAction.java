/*
 * Keeps a toggle action and a ClosePane in step. The toggle starts from the pane's visibility, and
 * each execute flips it and then shows or hides the pane to match.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;

/**
 * Toggle action that enables open/close of named pane
 *  
 */
public class ClosePaneAction extends AxxToggleAction
{
	private ClosePane closePane;

	public ClosePaneAction(String title, String description, char mnemonic, ClosePane closePane)
	{
		super(title, title, null, description, null, mnemonic);
		this.closePane = closePane;
		setToggleState(closePane.isVisible());
		// The action listens to the pane, so events the pane fires reach it.
		closePane.addActionListener(this);
	}

	public AxxResult execute(AxxParam p)
	{
		setToggleState(!getToggleState());
		closePane.setVisible(getToggleState());
		return null;
	}
}
