package com.ericsson.client.appl.vcg;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

/**
 * Registers the Save, Close and Refresh actions and context help for the VCG capacity window,
 * which shows VCG_CapacityView.
 */
public class VCGCapacityApplicationContext extends CommonWindowApplicationContext
{
	/**
	 * Three build-in actions are used - "Save", "Close" and "Refresh".
	 */
	public static String[] ACTIONS = new String[] { "Save", "Close", "Refresh" };

	public VCGCapacityApplicationContext()
	{
		super("VCGCapacity", VCG_CapacityView.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public void initialize()
	{
		// Adds the system actions listed in the static field ACTIONS.
		addActions(ACTIONS);

		// Adds context sensitive help to the application
		add(new ContextSensitiveHelp());
	}
}
