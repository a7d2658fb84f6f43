package com.ericsson.client.appl.ETHLayer2Wizard;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.ActivityWizardApplicationContext;
import no.dravivio.client.gui.wfwizard.cmd.RestartAction;

/**
 * Wizard Application context (application wide methods and settings when running this wizard).
 */
public class ETHLayer2WizardApplicationContext extends ActivityWizardApplicationContext {

    /**
     * Passed to the wizard's initUI as its action set.
     */
    public static final String[] ACTIONS = new String[] { "CLOSE" };

    /**
     * Constructs the Application Context.
     */
    public ETHLayer2WizardApplicationContext() {
        super("ETHLayer2Wizard", ETHLayer2Wizard.class);
    }

    /**
     * Initialize the context.
     */
    @Override
    public void initialize() {
        // The parent's setup must run first, before this wizard adds its own actions.
        super.initialize();  // leave this  unchanged.
        add(new ContextSensitiveHelp());

        // Backs the restart button, which the wizard relabels to go to the task selection page.
        add(new RestartAction());

        //Define the help-topic for current wizard
        setContextSensitiveHelp(null, "WIZARDS", null, "MLCraftFormViewer");
    }
}
