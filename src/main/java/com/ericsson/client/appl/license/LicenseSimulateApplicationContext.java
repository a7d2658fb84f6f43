/*
 * Binds the context name LicenseSimulateApp to LicenseSimulateView and, on initialize, registers
 * the Save, Close and Refresh actions plus context-sensitive help.
 */
package com.ericsson.client.appl.license;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class LicenseSimulateApplicationContext extends CommonWindowApplicationContext {

	public static String[] ACTIONS = new String[] {
			"Save", "Close",
			"Refresh", };

	public LicenseSimulateApplicationContext() {
		super("LicenseSimulateApp", LicenseSimulateView.class);
	}

	public void initialize() {
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}

}
