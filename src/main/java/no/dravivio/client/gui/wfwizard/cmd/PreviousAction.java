package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wizard.IWizardOperations;

/**
 * An action to move to the previous page in the wizard
 **/

public class PreviousAction extends AxxAction {

    /**
     * Creates a new instance of the class
     */
    public PreviousAction(String id, String name, String image, String desc, String accel, char mnemonic) {
        // This lets a caller reuse the previous step with its own label, icon, tooltip and
        // accelerator.
        super(id, name, image, desc, accel, mnemonic);
    }

    /**
     * Creates a new instance of the class
     */
    public PreviousAction() {
        // The mnemonic is 'P' while the underlined letter in the label is B.
        super("Back",
                "<html>< <u>B</u>ack<html>",
                null,
                "Goes to the previous page",
                "alt LEFT",
                'P');
    }

    /**
     * {@inheritDoc}
     */
    public AxxResult execute(AxxParam p) {
        // Only moves the wizard back; which page it goes to is left to the wizard's previous().
        IWizardOperations wizard = (IWizardOperations) appContext.get(IWizardOperations.class);
        wizard.previous();
        return OK;
    }
} // End of PreviousAction
