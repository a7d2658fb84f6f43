/*
 * Application context that ties the id "ETHWizard" to the ETHWizard window class and adds the help
 * and restart actions.
 */
package com.ericsson.client.appl.ETHWizard;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.ActivityWizardApplicationContext;
import no.dravivio.client.gui.wfwizard.cmd.RestartAction;

public class ETHWizardApplicationContext extends ActivityWizardApplicationContext {

	/**
	 * Action names that ETHWizard passes to initUI.
	 */
	public static final String[] ACTIONS = new String[] { 
		"CLOSE" 
	};
	
	public ETHWizardApplicationContext() {
		super("ETHWizard", ETHWizard.class);
	}

	public void initialize() {
		super.initialize();
		
		add(new ContextSensitiveHelp());
		add(new RestartAction());
		
		setContextSensitiveHelp(null, "WIZARDS", null, "MLCraftFormViewer");
		
	} // initialize
} // ETHWizardApplicationContext
