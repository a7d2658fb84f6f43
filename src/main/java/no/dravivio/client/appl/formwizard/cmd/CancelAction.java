package no.dravivio.client.appl.formwizard.cmd;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Action for cancel wizard.
 */
public class CancelAction extends AxxAction
{
	/**
	 * Create action instance
	 */
	public CancelAction()
	{
		// The uFFFF mnemonic value is used here in place of a letter key.
		super("Cancel", "$CANCEL", null, null, null, '\uFFFF');
	}

	/**
	 * Execute action
	 *
	 * @param p Parameter object.
	 * @return Result code
	 */
	public AxxResult execute(AxxParam p)
	{
		// Closes the whole desktop window without finishing or saving the wizard.
		DesktopWindow d = appContext.getDesktopWindow();
		d.dispose();

		return OK;
	}
}
