package com.ericsson.client.appl.aau;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the Save, Close and Refresh actions and context help for the window that creates a G.804
 * on the AAU, which shows G804View; opened as app://G804App.
 */
public class G804ApplicationContext extends CommonWindowApplicationContext
{
	public static String[] ACTIONS = new String[] { "Save", "Close", "Refresh" };

	public G804ApplicationContext()
	{
		// The name given here is the one used to open the window.
		super("G804App", G804View.class);
	}

	public void initialize()
	{
		// Save, Close and Refresh are registered first, then context help.
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}
}
