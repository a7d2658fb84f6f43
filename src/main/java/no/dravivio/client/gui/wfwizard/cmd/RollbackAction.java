package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wfwizard.ActivityWizard;

/**
 * An action that rolls back the system to the state it was in before the
 * commit was started.
 **/

public class RollbackAction extends AxxAction {

    /**
     * Creates a new instance of the class
     */
    public RollbackAction() {
        super(
                "Rollback",
                "Rollback",
                null,
                "Rolls back the system to the state it was before commit was started",
                null,
                'B');
    }

    /**
     * {@inheritDoc}
     */
    public AxxResult execute(AxxParam p) {
        // Rollback is delegated to the wizard, which returns the system to its state before the
        // commit started.
        ActivityWizard wizard = (ActivityWizard) appContext.get(ActivityWizard.class);
        wizard.rollback();
        return OK;
    }
} // End of RollbackAction
