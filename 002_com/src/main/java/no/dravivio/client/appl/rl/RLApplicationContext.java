/*
 * Registers the RL actions in one application context. The constructor passes the name "RL" and
 * null to the superclass, and initialize adds fourteen action instances, one for each action
 * class.
 */
package no.dravivio.client.appl.rl;

import no.dravivio.client.gui.ApplicationContext;

public class RLApplicationContext extends ApplicationContext {

    public RLApplicationContext() {
        super("RL", null);
    }

    /**
     * Creates a new instance of every action on each call. Nothing here checks for actions that
     * were already added.
     */
    public void initialize() {
        add(new OpenRLHopAction());
        add(new OpenFarEndMLCraftAction());
        add(new OpenFarEndPTAction());
        add(new OpenMsmAction());
        add(new OpenMLEAAction());
        add(new OpenTrafficIfSummaryAction());
        add(new OpenPerformance_Action());
        add(new OpenAlarmsAndStatusAction());
        add(new OpenSetupAction());
        add(new OpenPerformanceForMLCNAction());
		add(new OpenPerformanceForPODAction());
		add(new OpenNearEndTestViewAction());
		add(new StartNearEndTestAction());
		add(new ResetTerminalAction());
    }
}
