/*
 * Stops the running operation. It uses the IDbOperations plugin when one is registered and
 * otherwise uses IRefreshOperations.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IDbOperations;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.lang.CommonConstants;

/**
 * Implements command stop running query
 * <i>IDbOperations.stop()</i> or <i>IRefreshOperations</i>
 */
public class StopAction extends AxxAction implements CommonConstants {

	public StopAction() {
		super("Stop", "$STOP", "Stop.gif", "$STOP_DESCR",
		        null, "$STOP_MNEMONIC");
	}

	public AxxResult execute(AxxParam p) {
		IDbOperations c = (IDbOperations) appContext
				.get(IDbOperations.class);
		// With no database plugin in the context, the refresh plugin must be present.
		if (c == null) {
		    IRefreshOperations r = (IRefreshOperations) appContext.get(IRefreshOperations.class);
		    r.stop();
		} else {
			c.stop();
		}
		return OK;
	}
}
