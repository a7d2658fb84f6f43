/*
 * Registers the RL application's actions in a context named RL.
 */
package no.dravivio.client.appl.rl;

import no.dravivio.client.gui.ApplicationContext;

/**
 * The RLApplicationContext is the container used to store AxxAction objects
 * that belong to the RL application
 * 
 */
public class RLApplicationContext extends ApplicationContext {

	public RLApplicationContext() {
		super("RL", null);
	}

	/**
	 * Each of the fifteen actions is created once here; fields such as the cached hop MOID or the
	 * stored near-end test status belong to these single instances.
	 */
	public void initialize() {
		add(new OpenRLHopAction());
		add(new OpenRLConfigAction());
		add(new OpenFarEndMLCraftAction());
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
		add(new OpenRadioLinkHopsNewWinAction());
	}
}
