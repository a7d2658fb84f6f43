package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wfwizard.ActivityWizard;

/**
 * An action that stops the current save.
 **/

public class StopAction extends AxxAction {

    /**
     * Creates a new instance of class
     */
    public StopAction() {
        super(
                "Stop",
                "Stop",
                null,
                "Stops the current save",
                null,
                'S');
    }

    /**
     * Executes the action request
     */
    public AxxResult execute(AxxParam p) {
        // Stopping is delegated to the wizard; this action does not track any save state itself.
        ActivityWizard wizard = (ActivityWizard) appContext.get(ActivityWizard.class);
        wizard.stop();
        return OK;
    }
} // End of StopAction
