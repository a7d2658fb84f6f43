package com.ericsson.client.appl.aau;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the Save, Close and Refresh actions and context help for the window that configures an
 * IMA group of the AAU, which shows ImaGroupConfigView; opened as app://ImaGroupConfigApp.
 */
public class ImaGroupConfigApplicationContext extends CommonWindowApplicationContext
{
	public static String[] ACTIONS = new String[] { "Save", "Close", "Refresh" };

	public ImaGroupConfigApplicationContext()
	{
		super("ImaGroupConfigApp", ImaGroupConfigView.class);
	}

	public void initialize()
	{
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}
}
