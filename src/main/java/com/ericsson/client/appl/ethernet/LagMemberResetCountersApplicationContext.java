/*
 * Application context with the id LagMemberResetCounters whose only command is the action that
 * clears a LAG member's counters.
 */
package com.ericsson.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;

public class LagMemberResetCountersApplicationContext extends
		ApplicationContext {

	public LagMemberResetCountersApplicationContext() {
		// The context passes its own class as the controlling class.
		super("LagMemberResetCounters",
				LagMemberResetCountersApplicationContext.class);
	}

	public void initialize() {
		add(new ResetLagMemberCounters());
	}

}
