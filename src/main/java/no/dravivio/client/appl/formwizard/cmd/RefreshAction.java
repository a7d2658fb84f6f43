package no.dravivio.client.appl.formwizard.cmd;

import no.dravivio.client.appl.formwizard.FormWizard;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for refresh current form.
 */
public class RefreshAction extends AxxAction
{
	/**
	 * Create instance.
	 */
	public RefreshAction()
	{
		super("Refresh", "Refresh", null, null, "F5", 'R');
	}

	/**
	 * Execute action
	 * @param p Parameter object.
	 * @return Result code
	 */
	public AxxResult execute(AxxParam p)
	{
		// Bound to F5; the cast requires the desktop window to be a FormWizard.
		FormWizard app = (FormWizard) appContext.getDesktopWindow();
		app.refresh();
		return OK;
	}
}
