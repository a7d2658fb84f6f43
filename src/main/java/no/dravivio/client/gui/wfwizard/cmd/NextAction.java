package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wizard.IWizardOperations;

/**
 * An action to move to the next page in the wizard
 **/

public class NextAction extends AxxAction {

    /**
     * Creates a new instance of the class
     */
    public NextAction(String id, String name, String image, String desc, String accel, char mnemonic) {
        // This lets a subclass or caller reuse the next step with its own label, icon, tooltip and
        // accelerator.
        super(id, name, image, desc, accel, mnemonic);
    }

    /**
     * Creates a new instance of the class
     */
    public NextAction() {
        // The accelerator "alt RIGHT" pairs with "alt LEFT" on PreviousAction.
        super("Next",
                "<html><u>N</u>ext ></html>",
                null,
                "Goes to the next page. If disabled, you will need to select among the items above.",
                "alt RIGHT",
                'N');
    }

    /**
     * {@inheritDoc}
     */
    public AxxResult execute(AxxParam p) {
        // Only moves the wizard forward; whether the move is allowed is left to the wizard's
        // next().
        IWizardOperations wizard = (IWizardOperations) appContext.get(IWizardOperations.class);
        wizard.next();
        return OK;
    }
} // End of NextAction
