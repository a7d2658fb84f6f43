package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wfwizard.ActivityWizard;

/**
 * An action that ignores errors and continues the current operation.
 **/

public class ContinueAction extends AxxAction {

    /**
     * Creates a new instance of the class
     */
    public ContinueAction() {
        super(
                "Continue",
                "Continue",
                null,
                "Ignore errors and continue",
                null,
                'I');
    }

    /**
     * Executes the action request
     */
    public AxxResult execute(AxxParam p) {
        // The wizard must be registered under the ActivityWizard class key; this cast and lookup
        // do not use the IWizardOperations key.
        ActivityWizard wizard = (ActivityWizard) appContext.get(ActivityWizard.class);
        wizard.continueOperation();
        return OK;
    }
} // End of ContinueAction
