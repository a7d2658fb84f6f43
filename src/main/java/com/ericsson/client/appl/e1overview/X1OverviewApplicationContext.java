/*
 * Sets up the X1OverviewApp window context bound to X1OverviewView. On initialize it registers the
 * Save, Close and Refresh actions by name, context-sensitive help, and one instance of each
 * overview action, among them the G804, IMA group and NPU open actions.
 */
package com.ericsson.client.appl.e1overview;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class X1OverviewApplicationContext extends CommonWindowApplicationContext {

    /**
     * Public and mutable; initialize passes whatever the array holds at call time to addActions.
     */
    public static String[] ACTIONS = {"Save", "Close", "Refresh"};

    public X1OverviewApplicationContext() {
        super("X1OverviewApp", X1OverviewView.class);
    }

    public void initialize() {
        addActions(ACTIONS);
        add(new ContextSensitiveHelp());
        add(new OpenCreateG804ViewAction());
        add(new OpenCreateIMAGroupViewAction());
        add(new OpenConfigIMAGroupViewAction());
        add(new OpenATMConfigAction());
        add(new Add2EthernetBridgeAction());
        add(new Add2PdhImeAction());
        add(new OpenConfigureG804ViewAction());
        add(new OpenNPUConfigureGeneralAction());

    }

}
