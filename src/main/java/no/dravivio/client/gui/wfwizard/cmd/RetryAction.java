package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wfwizard.ActivityWizard;

/**
 * An action that initiates a new commit attempt from the current position.
 **/

public class RetryAction extends AxxAction {

    /**
     * Creates a new instance of the class
     */
    public RetryAction() {
        super(
                "Retry",
                "Retry",
                null,
                "Initiates a new commit attempt from the current position",
                null,
                'R');
    }

    /**
     * Executes the action request
     */
    public AxxResult execute(AxxParam p) {
        // Retry does not pick a position; it hands over to the wizard, which starts a new commit
        // from its current position.
        ActivityWizard wizard = (ActivityWizard) appContext.get(ActivityWizard.class);
        wizard.retry();
        return OK;
    }
} // End of RetryAction
