package com.ericsson.client.appl.aau;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the Save, Close and Refresh actions and context help for the window that creates IMA
 * groups on the AAU, which shows ImaGroupView; opened as app://ImaGroupApp.
 */
public class ImaGroupApplicationContext extends CommonWindowApplicationContext
{
	public static String[] ACTIONS = new String[] { "Save", "Close", "Refresh" };

	public ImaGroupApplicationContext()
	{
		super("ImaGroupApp", ImaGroupView.class);
	}

	public void initialize()
	{
		addActions(ACTIONS);
		add(new ContextSensitiveHelp());
	}
}
