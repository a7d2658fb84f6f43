/*
 * Application context for the spectrum diagnostics window, opening SpectrumDiagnosticsView with
 * Save, Close and Refresh actions and context-sensitive help.
 */
package com.ericsson.client.appl.radiolink;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class SpectrumDiagnosticAppContext extends CommonWindowApplicationContext {
	
	public static String[] ACTIONS = { "Save", "Close", "Refresh" };
	public SpectrumDiagnosticAppContext() {
	    super("SpectrumDiagnosticsApp", SpectrumDiagnosticsView.class);
	}

	/**
	 * Registers the three action names and a help command with the context.
	 */
	public void initialize() {
		  addActions(ACTIONS);
		  add(new ContextSensitiveHelp());
	  }
}
