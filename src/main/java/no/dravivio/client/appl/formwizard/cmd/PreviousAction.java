package no.dravivio.client.appl.formwizard.cmd;

import no.dravivio.client.appl.formwizard.FormWizard;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for navigate to previous step.
 */
public class PreviousAction extends AxxAction
{
	/**
	 * Default constructor.
	 */
	public PreviousAction()
	{
		// Bound to alt LEFT, pairing with the alt RIGHT binding on the next action.
		super("Back", "< Back", null, null, "alt LEFT", 'P');
	}

	/**
	 * Executes the command.
	 * @param p the paramater object
	 * @return an <code>AxxResult</code> object representing the status of the operation.
	 */
	public AxxResult execute(AxxParam p)
	{
		// Needs a FormWizard as desktop window; any other window makes the cast throw.
		FormWizard app = (FormWizard) appContext.getDesktopWindow();
		app.previous();
		return OK;
	}
}
