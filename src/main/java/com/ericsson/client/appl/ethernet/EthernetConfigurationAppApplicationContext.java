/*
 * Registers the EthernetConfigurationApp application context with EthernetConfigurationApp as its
 * controlling class, and on initialize adds the Save, Close and Refresh actions plus
 * context-sensitive help.
 */
package com.ericsson.client.appl.ethernet;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class EthernetConfigurationAppApplicationContext extends
		CommonWindowApplicationContext {

	/** The components actions. */
	public static String[] ACTIONS = { "Save", "Close", "Refresh" };

	/**
	 * Instantiates a new EthernetConfigurationApp application context.
	 */
	public EthernetConfigurationAppApplicationContext() {
		super("EthernetConfigurationApp", EthernetConfigurationApp.class);
	}

	/**
	 * Initialize.
	 */
	public void initialize() {
		// The action names are read from the shared ACTIONS array at the time initialize runs.
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}
}
