/*
 * Registers the software upgrade wizard application under the name SoftwareUpgradeWizard. After
 * the base initialization, it adds context-sensitive help with the MLTN.TLS_SU identifier.
 */
package com.ericsson.client.appl.suwizard;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.ActivityWizardApplicationContext;

public class SoftwareUpgradeApplicationContext extends ActivityWizardApplicationContext {
    public SoftwareUpgradeApplicationContext() {
        super("SoftwareUpgradeWizard", SoftwareUpgradeWizard.class);
        
    }

    @Override
    public void initialize() {
        super.initialize();
        
        add(new ContextSensitiveHelp());
        setContextSensitiveHelp(null, "MLTN.TLS_SU", null, "MLCraftFormViewer");
    }


}
