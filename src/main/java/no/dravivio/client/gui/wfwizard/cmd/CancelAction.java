package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wizard.IWizardOperations;

/**
 * An action that cancels the wizard.
 **/

public class CancelAction extends AxxAction {

	/**
	 * Creates a new instance of the class
	 */
	public CancelAction() {
		super(
			"Cancel",
			"<html><u>C</u>ancel</html>",
			"",
			"Cancels the wizard",
			"",
			'C');
	}

	/**
	 * {@inheritDoc}
	 */
	public AxxResult execute(AxxParam p) {
		// The wizard is looked up by its IWizardOperations key in the application context, so this
		// action works with any wizard registered under that interface.
		IWizardOperations wizard = (IWizardOperations) appContext.get(IWizardOperations.class);
		wizard.cancel();
		return OK;
	}
} // End of CancelAction
