/*
 * Defines the "TrafficRoutingApp" window context with TrafficRoutingView as its view; initialize
 * registers the Save, Close and Refresh actions plus context-sensitive help.
 */
package com.ericsson.client.appl.trafficrouting;

import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.template.CommonWindowApplicationContext;

public class TrafficRoutingApplicationContext extends CommonWindowApplicationContext
{
	public static String[] ACTIONS = new String[] { "Save", "Close", "Refresh" };

	public TrafficRoutingApplicationContext()
	{
		super("TrafficRoutingApp", TrafficRoutingView.class);
	}


	public void initialize()
	{
		addActions(ACTIONS);

		add(new ContextSensitiveHelp());
	}
}
