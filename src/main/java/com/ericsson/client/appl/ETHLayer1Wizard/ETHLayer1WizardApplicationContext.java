/*
 * Binds ETHLayer1Wizard to its application context, exposing only the CLOSE action that initUI
 * passes to the base wizard, and adds context-sensitive help under the WIZARDS topic.
 */
package com.ericsson.client.appl.ETHLayer1Wizard;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.ActivityWizardApplicationContext;

public class ETHLayer1WizardApplicationContext extends ActivityWizardApplicationContext {

	public static final String[] ACTIONS = { "CLOSE" };

	public ETHLayer1WizardApplicationContext() {
		super("ETHLayer1Wizard", ETHLayer1Wizard.class);
	}

	/**
	 * Create context
	 */
	@Override
	public void initialize() {
		super.initialize();
		add(new ContextSensitiveHelp());
		setContextSensitiveHelp(null, "WIZARDS", null, "MLCraftFormViewer");
	}
}
