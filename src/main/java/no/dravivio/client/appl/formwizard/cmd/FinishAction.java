package no.dravivio.client.appl.formwizard.cmd;

import no.dravivio.client.appl.formwizard.FormWizard;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for finish wizard.
 */
public class FinishAction extends AxxAction
{
	/**
	 * Create action instance
	 */
	public FinishAction()
	{
		super("Finish", "Finish", null, null, null, 'F');
	}

	/**
	 * Execute action
	 * @param p Parameter object.
	 * @return Result code
	 */
	public AxxResult execute(AxxParam p)
	{
		// Only valid when the desktop window is a FormWizard; otherwise the cast throws.
		FormWizard app = (FormWizard) appContext.getDesktopWindow();
		app.finish();
		return OK;
	}
}
