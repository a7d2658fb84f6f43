/*
 * Application context with the id LagResetCounters that registers only the action resetting a
 * LAG's counters.
 */
package com.ericsson.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;

public class LagResetCountersApplicationContext extends ApplicationContext {

	public LagResetCountersApplicationContext() {
		super("LagResetCounters", LagResetCountersApplicationContext.class);
	}

	public void initialize() {
		add(new ResetLagCounters());
	}

}
