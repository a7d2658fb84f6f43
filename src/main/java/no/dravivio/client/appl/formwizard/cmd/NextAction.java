package no.dravivio.client.appl.formwizard.cmd;

import no.dravivio.client.appl.formwizard.FormWizard;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for navigate to next step.
 */
public class NextAction extends AxxAction
{
	/**
	 * Create action instance
	 */
	public NextAction()
	{
		super("Next", "Next >", null, null, "alt RIGHT", 'N');
	}

	/**
	 * Execute action
	 * @param p Parameter object.
	 * @return Result code
	 */
	public AxxResult execute(AxxParam p)
	{
		// The desktop window must be a FormWizard, or this cast fails at run time.
		FormWizard app = (FormWizard) appContext.getDesktopWindow();
		app.next();
		return OK;
	}
}
