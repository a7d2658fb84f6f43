package no.dravivio.client.gui.wfwizard.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.wizard.AbstractWizard;

/**
 * An action that finishes the wizard, saving its configuration.
 **/

public class SaveAction extends AxxAction {

    /**
     * Creates a new instance of class
     */
    public SaveAction(String id, String name, String image, String desc, String accel, char mnemonic) {
        // This lets a caller give the finish step its own label, icon, tooltip, accelerator and
        // mnemonic.
        super(
                id,
                name,
                image,
                desc,
                accel,
                mnemonic);
    }

    /**
     * Creates a new instance of class
     */
    public SaveAction() {
        // The id is "Save" but the label shows Finish, and execute() calls finish(). A blank
        // mnemonic means there is no mnemonic key, so control S is the only shortcut.
        super(
                "Save",
                "<html><u>F</u>inish<html>",
                null,
                "Saves the wizard configuration",
                "control S",
                ' ');
    }

    /**
     * Executes the action request
     */
    public AxxResult execute(AxxParam p) {
        // The wizard is looked up under the AbstractWizard class key, which is a different key
        // from the IWizardOperations key the other actions use.
        AbstractWizard wizard = (AbstractWizard) appContext.get(AbstractWizard.class);
        wizard.finish();
        return OK;
    }
} // End of SaveAction
