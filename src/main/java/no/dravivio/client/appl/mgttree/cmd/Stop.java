/*
 * Cancels whatever operation the application thread is currently running by calling cancelCurrent
 * with false. The params are unused, and the action always returns OK.
 */
package no.dravivio.client.appl.mgttree.cmd;

import no.dravivio.client.appl.mgttree.ManagementTreeConstants;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

/**
 * Cancel the current operation of the application thread.
 * 
 * @AxxActionCategory mgttree
 */
public class Stop extends AxxAction implements ManagementTreeConstants {
	private static final long serialVersionUID = 7046337953332378753L;

	/**
	 * Constructor.
	 */
	public Stop() {
		super("Stop", "$STOP", "Stop.gif", "$ManagementTree.STOP_DESCR", null, "$STOP_MNEMONIC");
	}

	/**
	 * Execute the action.
	 */
	@Override
	public AxxResult execute(AxxParam params) {
		appContext.getAppThread().cancelCurrent(false);
		return OK;
	}
}
